package com.garrorel.condor.persistence.objects;

/**
 * Extends PEquipmentMaster with the code of its parent family. The code and description go to the
 * superclass constructor.
 */
public class PSubfamilyEquipmentMaster extends PEquipmentMaster {

	private String familyCode;

	public PSubfamilyEquipmentMaster() {
		super();
	}

	public PSubfamilyEquipmentMaster(String Code, String Description,
			String familyCode) {
		super(Code, Description);
		this.familyCode = familyCode;
	}

	public String getFamilyCode() {
		return familyCode;
	}

	public void setFamilyCode(String familyCode) {
		this.familyCode = familyCode;
	}

}
