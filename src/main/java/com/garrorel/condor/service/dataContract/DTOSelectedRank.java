package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rank picked for equipment: family code, subfamily code and the chosen value, all strings
 * bound by Gson and settable for sending back.
 */
public class DTOSelectedRank
{
    @Expose
    @SerializedName("RankFamilyCode")
    String rankFamilyCode;

    @Expose
    @SerializedName("Value")
    String value;

    @Expose
    @SerializedName("RankSubFamilyCode")
    String rankSubFamilyCode;

    public String getRankFamilyCode()
    {
        return rankFamilyCode;
    }

    public void setRankFamilyCode(String rankFamilyCode)
    {
        this.rankFamilyCode = rankFamilyCode;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getRankSubFamilyCode()
    {
        return rankSubFamilyCode;
    }

    public void setRankSubFamilyCode(String rankSubFamilyCode)
    {
        this.rankSubFamilyCode = rankSubFamilyCode;
    }
}
