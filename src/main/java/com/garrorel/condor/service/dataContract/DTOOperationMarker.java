/*
 * Holds one marker that can be toggled on an operation. Only checked and code carry @Expose, and
 * with no @SerializedName their JSON keys are the field names themselves.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;

public class DTOOperationMarker
{
    @Expose
    private boolean checked;

    @Expose
    private String code;

    /**
     * Not exposed, like defaultChecked and description, so an Expose-only Gson neither reads nor
     * writes it; these three are set through their setters.
     */
    private String colorCode;

    private boolean defaultChecked;

    private String description;

    public String getCode() { return code; }

    public String getDescription() { return description; }

    public boolean isChecked() {        return checked;   }

    public void setCode(String code) { this.code = code;  }

    public void setDescription(String description) {     this.description = description;  }

    public void setChecked(boolean checked) { this.checked = checked;  }

    public void setDefaultChecked(boolean defaultChecked) { this.defaultChecked = defaultChecked; }

    public boolean isDefaultChecked() {    return defaultChecked;  }

    public String getColorCode() { return colorCode; }

    public void setColorCode(String colorCode) { this.colorCode = colorCode;}
}
