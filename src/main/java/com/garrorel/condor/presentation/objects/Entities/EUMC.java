/*
 * Record keyed by a code that groups equipment, rank equipment and bodywork lists. Its description
 * can only be written and is read back only through toString.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

public class EUMC {
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setDescription(String description)
	{
		this.description=description;
	}
	public ArrayList<EEquipment> getEquipmentList() {
		return equipmentList;
	}
	public void setEquipmentList(ArrayList<EEquipment> equipmentList) {
		this.equipmentList = equipmentList;
	}
	public ArrayList<ERankEquipment> getRankList() {
		return rankList;
	}
	public void setRankList(ArrayList<ERankEquipment> rankList) {
		this.rankList = rankList;
	}
	public ArrayList<EBodywork> getBodyworkList() {
		return bodyworkList;
	}
	public void setBodyworkList(ArrayList<EBodywork> bodyworkList) {
		this.bodyworkList = bodyworkList;
	}
	/**
	 * Returns the description, so the object shows as that text wherever it is turned into a
	 * string, and it yields null before setDescription is called.
	 */
	@Override
	public String toString()
	{
		return description;
	}
	/**
	 * The three lists start null and are stored and returned by reference.
	 */
	private String code;
	private String description;
	private ArrayList<EEquipment> equipmentList;
	private ArrayList<ERankEquipment> rankList;
	private ArrayList<EBodywork> bodyworkList;
	
}
