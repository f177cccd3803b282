package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;

/**
 * Marker that tags operations: code, description, colour code and whether it is checked.
 * Serializable because operations, which hold their markers, travel in intents.
 */
public class EOperationMarker implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    private String description;

    private boolean checked;

    private String colorCode;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

}
