/*
 * Holds one missing-part entry: its CUPI, description, checked flag and type, a value with an
 * optional value list id, a list of EPresenceControlValue choices and extra DTOAdditionalValue
 * items. getValue turns an absent value into an empty string.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.service.dataContract.DTOAdditionalValue;

import java.util.ArrayList;

public class EMissingPart {

    private ArrayList<DTOAdditionalValue> additionalValueList;

    private String cupi;

    private String description;

    /**
     * Boxed, so it reads as null until setIsChecked is called.
     */
    private Boolean isChecked;

    private String type;

    /**
     * Explicitly null, so no value list is linked until setValueListId is called.
     */
    private Long valueListId = null;

    private String value;

    /**
     * Starts as an empty list, unlike additionalValueList, which stays null until it is set.
     */
    private ArrayList<EPresenceControlValue> valueList = new ArrayList<>();

    /**
     * Get the Value.
     *
     * @return Value as String.
     */
    public String getValue() {
        // A null field and the literal text "null" both read back as "", and any other string is
        // returned unchanged. For example, setValue("null") followed by getValue() yields an empty
        // string.
        String destinationString = "";
        if (this.value!=null && !this.value.equals("null")) {
            destinationString = this.value;
        }
        return destinationString;
    }


    /**
     * Set the Value.
     *
     * @param value as String.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getCupi() {
        return cupi;
    }

    public void setCupi(String cupi) {
        this.cupi = cupi;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsChecked() {
        return this.isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public ArrayList<EPresenceControlValue> getValueList() {
        return valueList;
    }

    public void setValueList(ArrayList<EPresenceControlValue> presenceControlValue) {
        this.valueList = presenceControlValue;
    }

    public Long getValueListId() {
        return valueListId;
    }

    public void setValueListId(Long valueListId) {
        this.valueListId = valueListId;
    }

    public ArrayList<DTOAdditionalValue> getAdditionalValueList() {
        return this.additionalValueList;
    }

    public void setAdditionalValueList(ArrayList<DTOAdditionalValue> additionalValue) {
        this.additionalValueList = additionalValue;
    }
}
