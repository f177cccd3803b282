/*
 * Holds one equipment family as a mutable bean with a family code, a description, a UMC code, a
 * list of ESubEquipment children, a favourite flag and an ordering number. Callers fill it through
 * setters. Equality depends on the codes, the description and the child list, and ignores order
 * and the favourite flag.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

public class EEquipment {
    String familyDescription;

    String familyCode;

    String codeUMC;

    /**
     * Created empty in the constructor, so getSubEquipment returns a list rather than null until
     * setSubEquipment replaces it. The getter returns this same list, so adding to it changes this
     * object.
     */
    ArrayList<ESubEquipment> subEquipment;

    boolean isFavourite;

    int order;

    public EEquipment(){
        subEquipment = new ArrayList<>();
    }

    /**
     * Get Order field.
     */
    public int getOrder(){
        return order;
    }

    /**
     * Set Order field.
     */
    public void setOrder(int order){
        this.order = order;
    }

    public String getFamilyDescription(){
        return familyDescription;
    }

    public void setFamilyDescription(String familyDescription){
        this.familyDescription = familyDescription;
    }

    public String getFamilyCode(){
        return familyCode;
    }

    public void setFamilyCode(String familyCode){
        this.familyCode = familyCode;
    }

    public String getCodeUMC(){
        return codeUMC;
    }

    public void setCodeUMC(String codeUMC){
        this.codeUMC = codeUMC;
    }

    public ArrayList<ESubEquipment> getSubEquipment(){
        return subEquipment;
    }

    public void setSubEquipment(ArrayList<ESubEquipment> subEquip){
        this.subEquipment = subEquip;
    }

    public boolean isFavourite(){
        return isFavourite;
    }

    public void setFavourite(boolean favourite){
        this.isFavourite = favourite;
    }


    @Override
    public boolean equals(Object otherEquipment){
        // Compares the family code, UMC code and description, then the sub-equipment lists element
        // by element. Order and isFavourite play no part, so two entries that differ only in those
        // count as equal.
        EEquipment equipment = (EEquipment)otherEquipment;
        return familyCode.equals(equipment.familyCode) && codeUMC.equals(equipment.codeUMC) && familyDescription.equals(equipment.familyDescription) && subEquipment.equals(equipment.subEquipment);
    }
}
