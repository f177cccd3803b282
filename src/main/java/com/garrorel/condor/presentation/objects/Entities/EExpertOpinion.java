/*
 * Gathers what is recorded for one assessment of an assignment: dates, reason, kilometres, missing
 * parts, selected operations, equipment items and ranks, paint parameters, tyres, incidents, notes
 * and a state. The long constructor builds a ready-to-use record with fresh empty lists and
 * default values. The short constructor stores only the assignment, the user and the kilometres.
 * The identifier is derived once from the user and assignment ids and has no setter.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.util.ArrayList;

public class EExpertOpinion {

    private ArrayList<EMissingPart> missingParts;
    private EUMC currentUMC;
    private EPaintGeneralParameters paintGeneralParameters;
    private ArrayList<ETyreInfo> tyreInfoList;
    private Long assignmentId;
    private Long userId;
    private Integer kms;
    private String expertOpinionId;
    private Long serviceId;
    private String pickDate;
    private String finishDate;
    private int reason;
    private OperationList selectedOperationsList;
    private EquipmentItemList equipmentItemList;
    private ArrayList<ERankEquipment> rankEquipmentList;
    private String codeCurrentUMC;
    private String notes;
    /**
     * Set to 1 by the long constructor and left at the int default 0 by the short one.
     */
    private int state;
    private ArrayList<DTOIncidence> incidents;
    private boolean verifiedKms;




    /**
     * missingParts and both dates are stored as given. The operation, equipment, rank and incident
     * containers are created new here, so their getters return empty containers rather than null.
     */
    public EExpertOpinion(long assignmentId, long userId, final String pickDate, final String finishDate, int reason,
                          ArrayList<EMissingPart> missingParts, Integer kms) {
        this.assignmentId = assignmentId;
        this.userId = userId;
        // Joins the decimal user id and then the assignment id as text. For example, user 12 and
        // assignment 345 give "12345".
        this.expertOpinionId = String.valueOf(userId) + String.valueOf(assignmentId);
        // Starts at -1 rather than null, so getServiceId returns a number until setServiceId is
        // called.
        this.serviceId = -1L;
        this.pickDate = pickDate;
        this.finishDate = finishDate;
        this.reason = reason;
        this.selectedOperationsList = new OperationList();
        this.equipmentItemList = new EquipmentItemList();
        this.rankEquipmentList = new ArrayList<>();
        this.missingParts = missingParts;
        // Empty strings rather than null, so the code and notes can be read without a null check.
        this.codeCurrentUMC = "";
        this.notes = "";
        this.state = 1;
        this.kms = kms;
        this.incidents = new ArrayList<>();
        // Kilometres start unverified until setVerifiedKms(true) is called.
        this.verifiedKms = false;
    }


    /**
     * Only these three fields are set. expertOpinionId, serviceId, the dates, all lists, notes and
     * codeCurrentUMC stay null, state is 0 and verifiedKms is false. Callers of this form set what
     * they need through the setters.
     */
    public EExpertOpinion(long assignmentId, long userId, int kms) {
        this.assignmentId = assignmentId;
        this.userId = userId;
        this.kms = kms;
    }


    public Long getServiceId(){
        return this.serviceId;
    }

    public void setServiceId(Long serviceId){
        this.serviceId = serviceId;
    }

    public boolean verifiedKms(){
        return this.verifiedKms;
    }

    public void setVerifiedKms(boolean verifiedKms){
        this.verifiedKms = verifiedKms;
    }

    public ArrayList<DTOIncidence> getIncidents(){
        return this.incidents;
    }


    public void setIncidents(ArrayList<DTOIncidence> incidents){
        this.incidents = incidents;
    }

    public Integer getKMs(){
        return this.kms;
    }

    public void setKMs(Integer kms) {
        this.kms = kms;
    }

    public ArrayList<EMissingPart> getMissingParts() {
        return this.missingParts;
    }

    public void setMissingParts(ArrayList<EMissingPart> missingParts){
        this.missingParts = missingParts;
    }

    public Long getUserId(){
        return this.userId;
    }

    public Long getAssignmentId(){
        return this.assignmentId;
    }

    public String getExpertOpinionId(){
        return this.expertOpinionId;
    }

    public int getState(){
        return  this.state;
    }

    public void setState(int state){
        this.state = state;
    }


    public EPaintGeneralParameters getPaintGeneralParameters(){
        return this.paintGeneralParameters;
    }

    public void setPaintGeneralParameters(EPaintGeneralParameters val){
        this.paintGeneralParameters = val;
    }


    public String getCodeCurrentUMC() { return this.codeCurrentUMC; }

    public void setCodeCurrentUMC (String codeUMC){
        this.codeCurrentUMC = codeUMC;
    }

    public EUMC getCurrentUMC() { return this.currentUMC; }

    public void  setCurrentUMC (EUMC umc){
        this.currentUMC = umc;
    }

    public String getPickDate(){
        return this.pickDate;
    }

    public void setPickDate(String newDate) {
        this.pickDate = newDate;
    }

    public String getFinishDate(){
        return this.finishDate;
    }

    public void setFinishDate(String newDate) {
        this.finishDate = newDate;
    }


    public EquipmentItemList getEquipmentItems(){
        return this.equipmentItemList;
    }

    public void setEquipmentItemList(EquipmentItemList list){
        this.equipmentItemList = list;
    }


    public ArrayList<ERankEquipment> getRankEquipmentList(){
        return this.rankEquipmentList;
    }

    public void setRankEquipmentList(ArrayList<ERankEquipment> list){
        this.rankEquipmentList = list;
    }


    public int getReason() {
        return this.reason;
    }

    public void setReason(int reason){
        this.reason = reason;
    }

    public OperationList getSelectedOperations(){
        return this.selectedOperationsList;
    }

    public void setSelectedOperationsList(OperationList newSelectedOperationsList){
        this.selectedOperationsList = newSelectedOperationsList;
    }


    public String getNotes(){
        return this.notes;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }

    public void setTyreInfoList(ArrayList<ETyreInfo> newTyreInfoList){
        this.tyreInfoList = newTyreInfoList;
    }

    public ArrayList<ETyreInfo> getTyreInfoList(){
        return this.tyreInfoList;
    }

    @Override
    public boolean equals(Object otherExpertOpinion){
        EExpertOpinion expertOpinion = (EExpertOpinion)otherExpertOpinion;
        return pickDate.equals(expertOpinion.pickDate) && userId.equals(expertOpinion.userId) &&
                assignmentId.equals(expertOpinion.assignmentId) && reason == expertOpinion.reason && paintGeneralParameters.equals(expertOpinion.paintGeneralParameters) &&
                state == expertOpinion.state  && incidents.equals(expertOpinion.incidents) && equipmentItemList.equals(expertOpinion.equipmentItemList)
                && rankEquipmentList.equals(expertOpinion.rankEquipmentList) && selectedOperationsList.equals(expertOpinion.selectedOperationsList);
    }

}
