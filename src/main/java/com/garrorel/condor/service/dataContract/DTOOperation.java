/*
 * Describes a single repair operation on a part and is exchanged through Gson. Its flags mark how
 * the operation is handled. Nested objects carry its manual, forfait, unsolved and two kinds of
 * paint detail, and any of them may be null when absent from the JSON. The boolean flags default
 * to false and isManual to null when their keys are missing.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOOperation
{
    @Expose
    @SerializedName("Action")
    String action;

    /**
     * The JSON key is spelled "AssesmentUnnecesary", so renaming it would stop the flag from being
     * read from, or written to, matching JSON.
     */
    @Expose
    @SerializedName("AssesmentUnnecesary")
    boolean assessmentUnnecessary;

    @Expose
    @SerializedName("Cupi")
    String cupi;

    @Expose
    @SerializedName("ForfaitOperation")
    private DTOForfaitOperation forfaitOperation;

    /**
     * A Boolean rather than a boolean, so three states are possible: true, false, and null when
     * the key is absent.
     */
    @Expose
    @SerializedName("IsManual")
    Boolean isManual;

    /**
     * Filled from the "UserOperation" key and read through isUser/setUser.
     */
    @Expose
    @SerializedName("UserOperation")
    boolean isUser;

    @Expose
    @SerializedName("ManualOperation")
    private DTOManualOperation manualOperation;

    @Expose
    @SerializedName("MissingPart")
    boolean missingPart;

    /**
     * Filled from the "NoLabour" key and read through isMo/setMo.
     */
    @Expose
    @SerializedName("NoLabour")
    boolean mo;

    @Expose
    @SerializedName("Notes")
    private String notes;

    private  ArrayList<DTOOperationMarker> operationMarkerList;

    @Expose
    @SerializedName("CesvimapPaint")
    private DTOPaintOperationCesvimap paintOperationCesvimap;

    @Expose
    @SerializedName("ManufacturerPaintOperation")
    private DTOPaintOperationManufacturer paintOperationManufacturer;

    @Expose
    @SerializedName("PartDescription")
    private String partDescription;

    @Expose
    @SerializedName("UnsolvedOperation")
    private DTOUnsolvedOperation unsolvedOperation;

    public ArrayList<DTOOperationMarker> getOperationMarkerList() {   return operationMarkerList;}

    public String getPartDescription()
    {
        return this.partDescription;
    }

    public void setPartDescription(String partDescription)
    {
        this.partDescription = partDescription;
    }

    public String getNotes()
    {
        return this.notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public String getCupi()
    {
        return cupi;
    }

    public void setCupi(String cupi)
    {
        this.cupi = cupi;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public boolean isAssessmentUnnecessary()
    {
        return assessmentUnnecessary;
    }

    public void setAssessmentUnnecessary(boolean assessmentUnnecessary)
    {
        this.assessmentUnnecessary = assessmentUnnecessary;
    }

    public boolean isMissingPart()
    {
        return missingPart;
    }

    public void setMissingPart(boolean missingPart)
    {
        this.missingPart = missingPart;
    }

    public DTOUnsolvedOperation getUnsolvedOperation()
    {
        return this.unsolvedOperation;
    }

    public void setUnsolvedOperation(DTOUnsolvedOperation unsolvedOperation)
    {
        this.unsolvedOperation = unsolvedOperation;
    }

    public DTOPaintOperationCesvimap getPaintOperationCesvimap()
    {
        return paintOperationCesvimap;
    }

    public void setPaintOperationCesvimap(DTOPaintOperationCesvimap paintOperationCesvimap)
    {
        this.paintOperationCesvimap = paintOperationCesvimap;
    }

    public DTOPaintOperationManufacturer getPaintOperationManufacturer()
    {
        return paintOperationManufacturer;
    }

    public DTOForfaitOperation getForfaitOperation()
    {
        return this.forfaitOperation;
    }

    public void setForfaitOperation(DTOForfaitOperation forfaitOperation)
    {
        this.forfaitOperation = forfaitOperation;
    }

    public void setPaintOperationManufacturer(DTOPaintOperationManufacturer paintOperationManufacturer)
    {
        this.paintOperationManufacturer = paintOperationManufacturer;
    }

    public boolean isMo()
    {
        return mo;
    }

    public void setMo(boolean mo)
    {
        this.mo = mo;
    }

    public boolean isUser()
    {
        return isUser;
    }

    public void setUser(boolean isUser)
    {
        this.isUser = isUser;
    }

    public DTOManualOperation getManualOperation()
    {
        return manualOperation;
    }

    public void setManualOperation(DTOManualOperation manualOperation)
    {
        this.manualOperation = manualOperation;
    }

    public Boolean getIsManual()
    {
        return isManual;
    }

    public void setIsManual(Boolean isManual)
    {
        this.isManual = isManual;
    }

    public void setOperationMarkerList(ArrayList<DTOOperationMarker> operationMarkerList)
    {
        this.operationMarkerList = operationMarkerList;
    }
}
