/*
 * Vehicle summary holding a umc code, a description, an EquipmentItemList and a list of
 * ERankEquipment. All are set through setters and returned as the same references.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;

import java.util.ArrayList;

public class EVehicleInfo {
	private String umc;
	private String description;
	EquipmentItemList equipmentItemList;
	ArrayList<ERankEquipment> ranksList;
	public String getUmc() {
		return umc;
	}
	public void setUmc(String umc) {
		this.umc = umc;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public EquipmentItemList getEquipmentItemList() {
		return equipmentItemList;
	}
	public void setEquipmentItemList(EquipmentItemList equipmentItemList) {
		this.equipmentItemList = equipmentItemList;
	}
	public ArrayList<ERankEquipment> getRanksList() {
		return ranksList;
	}
	public void setRanksList(ArrayList<ERankEquipment> ranksList) {
		this.ranksList = ranksList;
	}
	/**
	 * Shows as the description alone, or null when none has been set.
	 */
	@Override
	public String toString()
	{
		return description;
	}
}
