package com.garrorel.condor.service.dataContract;

/**
 * Id/value pair. Keys follow the field names, and an absent id reads as 0.
 */
public class DTOTyreLoadIndex
{
    private long id;
    private String value;

    public long getId()
    {
        return id;
    }

    public String getValue()
    {
        return value;
    }
}
