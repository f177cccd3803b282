package com.garrorel.condor.persistence.sqlite.filters;

/**
 * Holder for a code and an id, read by whichever query takes it. Both start null.
 */
public class GenericFilter {

    private String code;
    private Long id;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
