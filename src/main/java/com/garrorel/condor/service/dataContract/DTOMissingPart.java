/*
 * Holds a missing-part entry parsed by Gson, together with the list of values that can be chosen
 * for it. createAdditionalValueList turns the chosen value's extra fields into a flat list of
 * DTOAdditionalValue objects. Call it after type, value and valueList have been filled, because it
 * reads all three.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOMissingPart
{
    @Expose
    @SerializedName("AdditionalValueList")
    ArrayList<DTOAdditionalValue> additionalValueList;

    /**
     * The JSON key "Code" lands in the cupi field.
     */
    @Expose
    @SerializedName("Code")
    String cupi;

    @Expose
    @SerializedName("Description")
    String description;

    @Expose
    @SerializedName("Checked")
    Boolean isChecked;

    @Expose
    @SerializedName("Type")
    String type;

    @Expose
    @SerializedName("Value")
    String value;

    @Expose
    @SerializedName("ValueList")
    ArrayList<DTOPresenceControlValue> valueList;

    public Boolean getIsChecked()
    {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked)
    {
        this.isChecked = isChecked;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCupi()
    {
        return cupi;
    }

    public void setCupi(String cupi)
    {
        this.cupi = cupi;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public ArrayList<DTOAdditionalValue> getAdditionalValueList()
    {
        return additionalValueList;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public ArrayList<DTOPresenceControlValue> getValueList()
    {
        return valueList;
    }

    public void setValueList(ArrayList<DTOPresenceControlValue> valueList)
    {
        this.valueList = valueList;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Rebuilds additionalValueList only when type is "VL" and valueList is not null. In every
     * other case the existing list, possibly null, is left untouched. When the method does run,
     * the result is a fresh list and never null, even if no entry matches. For example, with codes
     * A and B in valueList, value "B", and B holding two additional fields, the result has two
     * entries. If two values share code "B", the fields of both are appended in list order.
     */
    public void createAdditionalValueList()
    {
        if(type!=null && type.equals("VL") && valueList!= null)
        {
            additionalValueList = new ArrayList<>();

            for (DTOPresenceControlValue v : valueList)
            {
                if(v.getCode().equals(value))
                {
                    if(v.getAdditionalFieldList()!= null)
                    {
                        for (DTOPresenceControlAdditionalField adf : v.getAdditionalFieldList())
                        {
                            // Each additional field becomes its own DTOAdditionalValue, with code,
                            // type and value copied one by one.
                            DTOAdditionalValue a = new DTOAdditionalValue();
                            a.setCode(adf.getCode());
                            a.setType(adf.getType());
                            a.setValue(adf.getValue());

                            additionalValueList.add(a);
                        }
                    }
                }
            }
        }
    }
}
