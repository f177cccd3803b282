package com.garrorel.condor.persistence.objects;

import com.garrorel.condor.presentation.objects.Entities.EGroup;

import java.util.ArrayList;

/**
 * Describes one vehicle code with its description, its equipment items, its groups and its
 * bodywork entries. The three lists are held by reference and are null until set.
 */
public class PUMC {
	private String UMC;
	private String description;
	private ArrayList<PEquipment> pEquipmentList;
	/**
	 * This list holds EGroup entities, not persistence objects like the other two lists.
	 */
	private ArrayList<EGroup> pGroupList;
	private ArrayList<PBodywork> pBodywork;

	public String getUMC() {
		return UMC;
	}

	public void setUMC(String uMC) {
		UMC = uMC;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<PEquipment> getPEquipmentList() {
		return pEquipmentList;
	}

	public void setPEquipmentList(ArrayList<PEquipment> pEquipmentList) {
		this.pEquipmentList = pEquipmentList;
	}

	public ArrayList<EGroup> getpGroupList() {
		return pGroupList;
	}

	public void setpGroupList(ArrayList<EGroup> pGroupList) {
		this.pGroupList = pGroupList;
	}

	public ArrayList<PBodywork> getpBodywork() {
		return pBodywork;
	}

	public void setpBodywork(ArrayList<PBodywork> pBodywork) {
		this.pBodywork = pBodywork;
	}

}
