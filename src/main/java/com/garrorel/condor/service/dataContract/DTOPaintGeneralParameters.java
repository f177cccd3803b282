/*
 * Groups the general paint settings: a system id, a paint type, and two nested parameter blocks,
 * one for Cesvimap and one for the manufacturer. Gson fills them from the JSON keys shown. Either
 * nested block is null when its key is missing, so callers check before reading from it. The two
 * int fields default to 0 when absent.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOPaintGeneralParameters
{
    @Expose
    @SerializedName("PaintSystemId")
    int paintSystemId;

    @Expose
    @SerializedName("PaintType")
    int paintType;

    /**
     * Bound to the key "CesvimapPaint", the same key DTOOperation uses for a different type.
     */
    @Expose
    @SerializedName("CesvimapPaint")
    DTOPaintCesvimapParameters paintCesvimapParameters;

    /**
     * Bound to the key "Manufacturer".
     */
    @Expose
    @SerializedName("Manufacturer")
    DTOPaintManufacturerParameters paintManufacturerParameters;

    public int getPaintSystemId()
    {
        return this.paintSystemId;
    }

    public void setPaintSystemId(int paintSystemId)
    {
        this.paintSystemId = paintSystemId;
    }

    public int getPaintType()
    {
        return paintType;
    }

    public void setPaintType(int paintType)
    {
        this.paintType = paintType;
    }

    public DTOPaintCesvimapParameters getPaintCesvimapParameters()
    {
        return paintCesvimapParameters;
    }

    public void setPaintCesvimapParameters(DTOPaintCesvimapParameters paintCesvimapParameters)
    {
        this.paintCesvimapParameters = paintCesvimapParameters;
    }

    public DTOPaintManufacturerParameters getPaintManufacturerParameters()
    {
        return paintManufacturerParameters;
    }

    public void setPaintManufacturerParameters(DTOPaintManufacturerParameters paintMauFacturerParameters)
    {
        this.paintManufacturerParameters = paintMauFacturerParameters;
    }
}
