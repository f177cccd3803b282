/*
 * Sub-family inside an equipment family, holding its own code and description, a back link to the
 * parent EEquipment and the EEquipmentItem entries under it. The constructor creates an empty
 * element list, so the getter returns a list until setElementsList replaces it. Equality also
 * reads the parent's codeUMC and familyCode fields directly. The parent must therefore be set
 * before instances are compared.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

public class ESubEquipment {
	public String getSubFamilyCode() {
		return subFamilyCode;
	}
	public void setSubFamilyCode(String subFamilyCode) {
		this.subFamilyCode = subFamilyCode;
	}
	public String getSubFamilyDescription() {
		return subFamilyDescription;
	}
	public void setSubFamilyDescription(String subFamilyDescription) {
		this.subFamilyDescription = subFamilyDescription;
	}
	public ArrayList<EEquipmentItem> getElementsList() {
		return elements;
	}
	public void setElementsList(ArrayList<EEquipmentItem> elements) {
		this.elements = elements;
	}
	public EEquipment getParent() {
		return parent;
	}
	public void setParent(EEquipment parent) {
		this.parent = parent;
	}
	String subFamilyCode;
	String subFamilyDescription;
	EEquipment parent;
	ArrayList<EEquipmentItem> elements;
	
	public ESubEquipment()
	{
		this.elements=new ArrayList<EEquipmentItem>();
	}
	/**
	 * ArrayList.equals compares the element lists and needs the same items in the same order. Two
	 * sub-families that list the same items in a different order are not equal.
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		ESubEquipment otherPossibleSubEquipment = (ESubEquipment) otherObject;
		return this.subFamilyCode.equals(otherPossibleSubEquipment.subFamilyCode)
				&& this.subFamilyDescription.equals(otherPossibleSubEquipment.subFamilyDescription)
				&& this.parent.codeUMC.equals(otherPossibleSubEquipment.parent.codeUMC)
				&& this.parent.familyCode.equals(otherPossibleSubEquipment.parent.familyCode)
				&& this.elements.equals(otherPossibleSubEquipment.elements);
	}
	/**
	 * Uses the same codes as equals; the element list is left out of the hash.
	 */
	@Override
	public int hashCode()
	{
		// A null parent leaves only the two own codes in the hash, and with every code null the
		// result stays 0.
		int result = subFamilyCode == null ? 0 : subFamilyCode.hashCode();
		// Multiplying by 31 before each addition makes field order matter. For example, codes
		// hashing to 1 and 2 give 31*1+2 = 33, and swapped they give 31*2+1 = 63.
		result = 31 * result + (subFamilyDescription == null ? 0 : subFamilyDescription.hashCode());
		if (parent != null)
		{
			result = 31 * result + (parent.codeUMC == null ? 0 : parent.codeUMC.hashCode());
			result = 31 * result + (parent.familyCode == null ? 0 : parent.familyCode.hashCode());
		}
		return result;
	}
}
