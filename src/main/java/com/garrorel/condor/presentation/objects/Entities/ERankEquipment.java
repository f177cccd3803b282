/*
 * Plain holder for one equipment rank, filled through setters. Every field is a String, so value
 * keeps the entered text whatever dataType says, and nothing here converts or checks it.
 */
package com.garrorel.condor.presentation.objects.Entities;

/**
 * Rank of a UMC's equipment: family and subfamily code, description, data type and the value the
 * user entered.
 */
public class ERankEquipment {

    /**
     * Ties the rank to its UMC by code; null until set.
     */
    private String codeUMC;

    private String familyCode;

    private String code;

    private String description;

    /**
     * Only stored; this class never reads it to parse value.
     */
    private String dataType;

    /**
     * The raw entered text, null until set.
     */
    private String value;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
