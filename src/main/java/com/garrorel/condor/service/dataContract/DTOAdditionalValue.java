package com.garrorel.condor.service.dataContract;

/**
 * The value given to one additional field of a presence-control entry (keys Code, Type, Value).
 */
public class DTOAdditionalValue {

    private String code;

    private String type;

    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
