/*
 * Three on/off switches for the Cesvimap paint calculation, each bound by Gson to a JSON key. Each
 * flag reads false when its key is absent.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOPaintCesvimapParameters
{
    /**
     * Filled from the "PaintConstantDelete" key.
     */
    @Expose
    @SerializedName("PaintConstantDelete")
    boolean deleteCtes;

    /**
     * Filled from the "GrammageCalculation" key.
     */
    @Expose
    @SerializedName("GrammageCalculation")
    boolean grammagesCalculation;

    @Expose
    @SerializedName("ScratchproofVarnish")
    boolean scratchproofVarnish;

    public boolean isDeleteCtes()
    {
        return deleteCtes;
    }

    public void setDeleteCtes(boolean deleteCtes)
    {
        this.deleteCtes = deleteCtes;
    }

    public boolean isGrammagesCalculation()
    {
        return grammagesCalculation;
    }

    public void setGrammagesCalculation(boolean grammagesCalculation)
    {
        this.grammagesCalculation = grammagesCalculation;
    }

    public boolean isScratchproofVarnish()
    {
        return scratchproofVarnish;
    }

    public void setScratchproofVarnish(boolean scratchproofVarnish)
    {
        this.scratchproofVarnish = scratchproofVarnish;
    }
}
