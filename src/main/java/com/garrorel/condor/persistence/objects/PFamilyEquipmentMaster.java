package com.garrorel.condor.persistence.objects;

/**
 * Builds on PEquipmentMaster's code and description, passing both to the superclass constructor,
 * and adds a favourite flag and a sort order. The no-argument constructor leaves these as false
 * and 0.
 */
public class PFamilyEquipmentMaster extends PEquipmentMaster {

	private boolean isFavourite;
	private int order;

	public PFamilyEquipmentMaster() {
		super();
	}

	public PFamilyEquipmentMaster(String Code, String Description,
			boolean isFavourite, int order) {
		super(Code, Description);
		this.isFavourite = isFavourite;
		this.order = order;
	}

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

}
