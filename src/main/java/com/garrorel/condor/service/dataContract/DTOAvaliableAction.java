/*
 * Describes one action choice with its code, description and default price, time and unit count,
 * filled by Gson from the keys named on each field.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOAvaliableAction {

    @SerializedName("ActionCode")
    @Expose
    String actionCode;
    @SerializedName("ActionDescription")
    @Expose
    String actionDescription;
    @SerializedName("IsUnsolved")
    @Expose
    boolean isUnsolved;
    /**
     * Boxed values stay null when the key is missing, so an unset default can be told apart from
     * zero; the same holds for defaultTime and defaultUnits.
     */
    @SerializedName("DefaultPrice")
    @Expose
    Double defaultPrice;

    @SerializedName("DefaultTime")
    @Expose
    Double defaultTime;

    @SerializedName("DefaultUnits")
    @Expose
    Integer defaultUnits;

    @SerializedName("IsUser")
    @Expose
    boolean isUser;

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }


    public String getActionCode() {
        return actionCode;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public boolean isUnsolved() {
        return isUnsolved;
    }

    /**
     * The accessor name differs from the field, but Gson binds through the field and the
     * "DefaultPrice" key, so renaming this method does not change the JSON.
     */
    public Double getDefaultPrize() {
        return defaultPrice;
    }

    public void setDefaultPrize(Double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public Double getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(Double defaultTime) {
        this.defaultTime = defaultTime;
    }

    public Integer getDefaultUnits() {
        return defaultUnits;
    }

    public void setDefaultUnits(Integer defaultUnits) {
        this.defaultUnits = defaultUnits;
    }

}
