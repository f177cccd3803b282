package com.garrorel.condor.service.dataContract;

/**
 * Tyre details built up through setters only, with no getters and no Gson annotations. Any Gson
 * output therefore uses the field names as keys. Each long field stays 0 and each string null
 * unless it is set.
 */
public class DTOTyreInfo
{
    private String brandCode;

    private long diameter;

    private long loadIndex;

    private String position;

    private long profile;

    private String seasonCode;

    private long speedIndex;

    private String typeCode;

    private long width;

    public void setPosition(String position)
    {
        this.position = position;
    }

    public void setWidth(long width)
    {
        this.width = width;
    }

    public void setProfile(long profile)
    {
        this.profile = profile;
    }

    public void setDiameter(long diameter)
    {
        this.diameter = diameter;
    }

    public void setLoadIndex(long loadIndex)
    {
        this.loadIndex = loadIndex;
    }

    public void setSpeedIndex(long speedIndex)
    {
        this.speedIndex = speedIndex;
    }

    public void setBrandCode(String brandCode)
    {
        this.brandCode = brandCode;
    }

    public void setSeasonCode(String seasonCode)
    {
        this.seasonCode = seasonCode;
    }

    public void setTypeCode(String typeCode)
    {
        this.typeCode = typeCode;
    }
}
