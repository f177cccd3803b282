package com.garrorel.condor.persistence.objects;

/**
 * Holds one tyre's attributes. Position, brand, season and type are codes or text. Width, profile,
 * diameter, load index and speed index are numbers, along with an expert opinion id. Every field
 * is plain state, with a setter and a getter.
 */
public class PTyreInfo {
    private String brandCode;
    private String position;
    /**
     * The numeric fields are primitive longs, so they read 0 until set, and a 0 that was never set
     * looks the same as one that was.
     */
    private long width;
    private long profile;
    private long diameter;
    private long loadIndex;
    private long speedIndex;
    private String seasonCode;
    private String typeCode;
    private long expertOpinionId;

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setProfile(long profile) {
        this.profile = profile;
    }

    public void setDiameter(long diameter) {
        this.diameter = diameter;
    }

    public void setLoadIndex(long loadIndex) {
        this.loadIndex = loadIndex;
    }

    public void setSpeedIndex(long speedIndex) {
        this.speedIndex = speedIndex;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setExpertOpinionId(long expertOpinionId) {
        this.expertOpinionId = expertOpinionId;
    }

    public long getExpertOpinionId() {
        return expertOpinionId;
    }

    public PTyreInfo() {

    }

    public String getPosition() {
        return position;
    }

    public long getWidth() {
        return width;
    }

    public long getProfile() {
        return profile;
    }

    public long getDiameter() {
        return diameter;
    }

    public long getLoadIndex() {
        return loadIndex;
    }

    public long getSpeedIndex() {
        return speedIndex;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public String getTypeCode() {
        return typeCode;
    }
}
