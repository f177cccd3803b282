package com.garrorel.condor.persistence.sqlite.filters;

/**
 * Holder for an assignment's plate, local id and service id. All three start null; each one that is
 * set adds a condition.
 */
public class AssigmentFilter {

    private String plate;
    private Long id;
    private Long serviceId;

    public String getPlate() {
        return this.plate;
    }

    public Long getId() {
        return this.id;
    }

    public Long getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }
}
