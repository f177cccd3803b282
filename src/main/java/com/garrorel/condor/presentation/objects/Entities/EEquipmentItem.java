/*
 * Describes one selectable equipment item with its code, description, family and subfamily codes,
 * a selection flag and a link back to its parent ESubEquipment. Equality rests on the code and
 * description only.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class EEquipmentItem {

    private String code;

    private String description;

    /**
     * Starts as false, so an item that has not been touched reads as unselected rather than null.
     * setSelected takes a boxed Boolean, so null can still be stored later.
     */
    private Boolean selected = false;

    private ESubEquipment parent;

    private String familyCode;

    private String subfamilyCode;

    public String getCode(){
        return this.code;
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

    public void setCode(String code){
        this.code = code;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public Boolean getSelected(){
        return this.selected;
    }

    public void setSelected(Boolean selected){
        this.selected = selected;
    }

    public ESubEquipment getParent(){
        return this.parent;
    }

    public void setParent(ESubEquipment parent){
        this.parent = parent;
    }

    @Override
    public boolean equals(Object otherEquipmentItem){
        // Parent, selection and family codes play no part, so the same code and description under
        // two different parents compare equal.
        EEquipmentItem item = (EEquipmentItem)otherEquipmentItem;
        return description.equals(item.description) && code.equals(item.code);
    }

}
