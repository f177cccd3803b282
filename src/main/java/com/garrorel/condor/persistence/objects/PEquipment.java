package com.garrorel.condor.persistence.objects;

/**
 * A flat record for one equipment item of a vehicle code. It carries the family and subfamily
 * codes with their descriptions, an item code, a data type, a value, a type number, a favourite
 * flag and an order. Every field is set through its own accessor, and the primitive fields read 0
 * or false until set.
 */
public class PEquipment {
	private long id;
	private String codeUMC;
	private String familyCode;
	private String subfamilyCode;
	private int equipmentType;
	private String dataType;
	private String itemCode;
	private String description;
	private String value;
	private String familyDescription;
	private String subFamilyDescription;
	/**
	 * The getter is named isFavourite and the setter setFavourite, so bean-style tools see the
	 * property as "favourite".
	 */
	private boolean isFavourite;
	private int order;

	public boolean isFavourite() {
		return isFavourite;
	}

	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getFamilyDescription() {
		return familyDescription;
	}

	public void setFamilyDescription(String familyDescription) {
		this.familyDescription = familyDescription;
	}

	public String getSubFamilyDescription() {
		return subFamilyDescription;
	}

	public void setSubFamilyDescription(String subFamilyDescription) {
		this.subFamilyDescription = subFamilyDescription;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCodeUMC() {
		return codeUMC;
	}

	public void setCodeUMC(String codeUMC) {
		this.codeUMC = codeUMC;
	}

	public String getFamilyCode() {
		return familyCode;
	}

	public void setFamilyCode(String familyCode) {
		this.familyCode = familyCode;
	}

	public String getSubfamilyCode() {
		return subfamilyCode;
	}

	public void setSubfamilyCode(String subfamilyCode) {
		this.subfamilyCode = subfamilyCode;
	}

	public int getEquipmentType() {
		return equipmentType;
	}

	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The favourite flag and the order are left out of this text. Two items that differ only in
	 * those fields print the same.
	 */
	@Override
	public String toString() {
		return "PEquipment [id=" + id + ", codeUMC=" + codeUMC
				+ ", familyCode=" + familyCode + ", subfamilyCode="
				+ subfamilyCode + ", equipmentType=" + equipmentType
				+ ", dataType=" + dataType + ", itemCode=" + itemCode
				+ ", description=" + description + ", value=" + value
				+ ", familyDescription=" + familyDescription
				+ ", subFamilyDescription=" + subFamilyDescription + "]";
	}

}
