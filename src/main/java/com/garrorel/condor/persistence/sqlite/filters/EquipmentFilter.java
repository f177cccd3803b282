/*
 * Bundles a UMC, an item code, an expert-opinion id and a numeric type in a mutable bean. The
 * fields are package-private, so code in the same package can read or write them without the
 * accessors. The type is a boxed Integer, so it stays null until set.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class EquipmentFilter {
    String UMC;
    String itemCode;
    String expertOpinionId;
    Integer type;

    public String getExpertOpinionId() {
        return this.expertOpinionId;
    }

    public void setExpertOpinionId(String expertOpinionId) {
        this.expertOpinionId = expertOpinionId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUMC() {
        return this.UMC;
    }

    public void setUMC(String UMC) {
        this.UMC = UMC;
    }

    public String getItemCode() {
        return this.itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
