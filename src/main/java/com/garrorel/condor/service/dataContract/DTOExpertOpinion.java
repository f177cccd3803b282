/*
 * Carries one expert opinion for an assignment: selected ranks, operations, paint parameters,
 * incidents, missing parts, equipment, tyre data and a kilometre reading, all bound to JSON keys
 * by Gson. DTOAssignment holds a list of these, and the "AssignmentId" value ties an opinion to
 * the assignment with the same id. Several setters, such as setIncidents, setMissingParts,
 * setRanks and setOperations, are named after the JSON key rather than the field. That does not
 * affect the JSON, because Gson reads and writes fields directly.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOExpertOpinion {

    @SerializedName("RanksList")
    @Expose
    private ArrayList<DTOSelectedRank> ranksList;
    @SerializedName("Reason")
    @Expose
    private int reason;
    /**
     * Stored as codeUMC but keyed "Umc".
     */
    @Expose
    @SerializedName("Umc")
    private String codeUMC;
    @Expose
    @SerializedName("Notes")
    private String notes;
    @Expose
    @SerializedName("PickDate")
    private String pickDate;
    @SerializedName("UserId")
    @Expose
    private long userId;
    /**
     * Uses the same key as the serviceId field in DTOAssignment, which is how the two records
     * share an id.
     */
    @Expose
    @SerializedName("AssignmentId")
    private long AssignmentId;
    /**
     * Has a setter but no getter, so in this class it can only be written. It still reaches the
     * JSON, because Gson serialises the field itself.
     */
    @SerializedName("TyreInfoList")
    @Expose
    private ArrayList<DTOTyreInfo> tyreInfoList;

    @Expose
    @SerializedName("Operations")
    private ArrayList<DTOOperation> operationsList;
    @Expose
    @SerializedName("Paint")
    private DTOPaintGeneralParameters paintGeneralParameters;

    @Expose
    @SerializedName("Incidents")
    private ArrayList<DTOIncidence> incidentsList;

    @Expose
    @SerializedName("MissingParts")
    private ArrayList<DTOMissingPart> missingPartList;

    @Expose
    @SerializedName("EquipmentList")
    private ArrayList<DTOEquipmentItem> equipmentList;

    /**
     * Keyed "KMChecked". As a primitive it is false when absent, whether or not KMs was sent.
     */
    @Expose
    @SerializedName("KMChecked")
    private boolean verifiedKms;

    /**
     * Boxed, so an absent reading is null, not 0.
     */
    @Expose
    @SerializedName("KMs")
    private Integer KMs;

    /**
     * A plain accessor with no "is" or "get" prefix; Gson ignores method names, so this naming
     * does not affect the JSON.
     */
    public boolean verifiedKms() {
        return verifiedKms;
    }

    public void setVerifiedKms(boolean verifiedKms) {
        this.verifiedKms = verifiedKms;
    }

    public ArrayList<DTOIncidence> getIncidentsList() {
        return incidentsList;
    }

    public void setIncidents(ArrayList<DTOIncidence> incidentsList) {
        this.incidentsList = incidentsList;
    }

    public Integer getKMs() {
        return KMs;
    }

    public void setKMs(Integer kMs) {
        KMs = kMs;
    }

    public ArrayList<DTOMissingPart> getMissingPartList() {
        return missingPartList;
    }

    public void setMissingParts(ArrayList<DTOMissingPart> missingParts) {
        this.missingPartList= missingParts;
    }

    public ArrayList<DTOEquipmentItem> getEquipmentList() {
        return equipmentList;
    }

    public void setEquipmentList(ArrayList<DTOEquipmentItem> equipmentList) {
        this.equipmentList = equipmentList;
    }

    public ArrayList<DTOSelectedRank> getRanksList() {
        return ranksList;
    }

    public void setRanks(ArrayList<DTOSelectedRank> ranks) {
        this.ranksList = ranks;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCodeUMC() {
        return codeUMC;
    }

    public void setCodeUMC(String codeUMC) {
        this.codeUMC = codeUMC;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getAssignmentId() {
        return this.AssignmentId;
    }

    public void setAssignmentId(long assignmentId) {
        this.AssignmentId = assignmentId;
    }

    public DTOPaintGeneralParameters getPaintGeneralParameters() {
        return paintGeneralParameters;
    }

    public void setPaintGeneralParameters(DTOPaintGeneralParameters paintGeneralParameters) {
        this.paintGeneralParameters = paintGeneralParameters;
    }

    public ArrayList<DTOOperation> getOperationsList() {
        return operationsList;
    }

    public void setOperations(ArrayList<DTOOperation> operations) {
        this.operationsList = operations;
    }

    public void setTyreInfoList(ArrayList<DTOTyreInfo> tyreInfoList) {
        this.tyreInfoList = tyreInfoList;
    }
}
