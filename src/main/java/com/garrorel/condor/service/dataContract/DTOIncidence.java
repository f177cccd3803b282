/*
 * An incident with a code, a description and a show-in-app flag. equals and hashCode both use all
 * three fields, so incidents that compare equal also share a hash and act as one key in hash-based
 * collections.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOIncidence {
    @Expose
    @SerializedName("Code")
    private String code;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("ShowApp")
    private Boolean showApp;

    public DTOIncidence(String code, String description, Boolean showApp) {
        this.code = code;
        this.description = description;
        this.showApp = showApp;
    }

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

    public Boolean getShowApp() {
        return showApp;
    }

    public void setShowApp(Boolean showApp) {
        this.showApp = showApp;
    }

    @Override
    public boolean equals(Object o){
      if (this == o) return true;
      if (!(o instanceof DTOIncidence)) return false;
      DTOIncidence incidence = (DTOIncidence) o;

      // A null code or description matches only null. showApp is compared with ==, so two null
      // flags match.
      return ((this.code == null ? incidence.code == null : this.code.equals(incidence.code))
              && (this.description == null ? incidence.description == null : this.description.equals(incidence.description))
              && this.showApp==incidence.showApp);
    }

    @Override
    public int hashCode() {
      // Combines the three hashes with multiplier 31, using 0 for nulls. For example, code "A"
      // (hash 65) with both other fields null gives 65, then 31*65 = 2015, then 31*2015 = 62465.
      int result = code != null ? code.hashCode() : 0;
      result = 31 * result + (description != null ? description.hashCode() : 0);
      result = 31 * result + (showApp != null ? showApp.hashCode() : 0);
      return result;
    }
}
