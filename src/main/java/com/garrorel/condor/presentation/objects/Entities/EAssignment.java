/*
 * Holds one assignment's data in memory: vehicle identity and description, state and dates,
 * amounts such as deductibles, discounts and labour rates, and lists of missing parts, operation
 * markers, vehicle info and forfait types. The accessors store and return values and references as
 * given, with no checks. Identity for equals and hashCode rests only on id, userId and
 * assignmentNumber. Two instances that differ in any other field therefore compare equal and hash
 * alike.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;
import java.util.Date;

public class EAssignment {
    private long id;
    private long userId;
    /**
     * Starts false and is read through hasVerifiedKms rather than a get accessor.
     */
    private boolean verifiedKms = false;
    private String vin;
    private String openField;
    private int state;
    /**
     * Kept as a String, unlike dateModified and finishDate, so its format is whatever the caller
     * supplies; deliveryEstimatedDate is stored the same way.
     */
    private String entryDate;
    private String licensePlate;
    private String model;
    private String location;
    private String protocol;
    private String brand;
    private String typeDescription;
    private String vehicleColor;
    private Date dateModified;
    private Date finishDate;
    private int type;
    private String assignmentNumber;
    /**
     * Starts null, as do operationMarkerList and AssignmentForfaitTypeList; callers must check
     * before iterating.
     */
    private ArrayList<EMissingPart> presenceList;
    private String notes;
    private ArrayList<EOperationMarker> operationMarkerList;
    /**
     * The only list created with the object, so getVehicleInfoList returns an empty list rather
     * than null until a setter replaces it.
     */
    private ArrayList<EVehicleInfo> vehicleInfoList = new ArrayList<EVehicleInfo>();
    /**
     * Boxed, so it may be null, whereas kmMax is a primitive that reads 0 until set.
     */
    private Integer kmCurrent;
    /**
     * Public as well as exposed through accessors, so it can be replaced without going through
     * setCurrentExpertOpinion.
     */
    public EExpertOpinion currentExpertOpinion;
    /**
     * Boxed like partDiscount, so both may be null and must be checked before unboxing.
     */
    private Float deductibles;
    private Float partDiscount;
    private int kmMax;
    private int systemPaint;
    private String technicalNotes;
    private ELabourRates labourRates;
    private String deliveryEstimatedDate;
    /**
     * Primitive, so it reads 0 until set.
     */
    private float expertOpinionMaxAmount;
    private String fleet;
    private String manufacturer;
    private int protocolYear;
    /**
     * Stored as an int and returned by an is-prefixed accessor that yields the int, not a boolean;
     * UseIdCar works the same way.
     */
    private int UseSpecifiedUMC;
    private int UseIdCar;

    private ArrayList<EForfaitType> AssignmentForfaitTypeList;

    // Builders

    public EAssignment(EExpertOpinion currentExpertOpinion) {
        // The only constructor: every other field keeps its Java default or initializer until its
        // setter is called.
        super();
        this.currentExpertOpinion = currentExpertOpinion;
    }

    // Getters & Setters

    public Integer getKmCurrent() {
        // May return null; unboxing it to int without a check would throw.
        return kmCurrent;
    }

    public void setKmCurrent(Integer kmCurrent) {
        this.kmCurrent = kmCurrent;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public ArrayList<EMissingPart> getPresenceList() {
        // Returns the stored list itself, so changes the caller makes show up in this assignment.
        return presenceList;
    }

    public void setPresenceList(ArrayList<EMissingPart> presenceList) {
        this.presenceList = presenceList;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getProtocolYear() {
        return protocolYear;
    }

    public void setProtocolYear(int protocolYear) {
        this.protocolYear = protocolYear;
    }

    public Float getDeductibles() {
        return deductibles;
    }

    public void setDeductibles(Float deductibles) {
        this.deductibles = deductibles;
    }

    public Float getPartDiscount() {
        return partDiscount;
    }

    public void setPartDiscount(Float partDiscount) {
        this.partDiscount = partDiscount;
    }

    public int getKmMax() {
        return kmMax;
    }

    public void setKmMax(int kmMax) {
        this.kmMax = kmMax;
    }

    public String getDeliveryEstimatedDate() {
        return deliveryEstimatedDate;
    }

    public void setDeliveryEstimatedDate(String deliveryEstimatedDate) {
        this.deliveryEstimatedDate = deliveryEstimatedDate;
    }

    public int getSystemPaint() {
        return systemPaint;
    }

    public void setSystemPaint(int systemPaint) {
        this.systemPaint = systemPaint;
    }

    public float getExpertOpinionMaxAmount() {
        return expertOpinionMaxAmount;
    }

    public void setExpertOpinionMaxAmount(float expertOpinionMaxAmount) {
        this.expertOpinionMaxAmount = expertOpinionMaxAmount;
    }

    public String getTechnicalNotes() {
        return technicalNotes;
    }

    public void setTechnicalNotes(String technicalNotes) {
        this.technicalNotes = technicalNotes;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

    public ELabourRates getLabourRates() {
        return labourRates;
    }

    public void setLabourRates(ELabourRates labourRates) {
        this.labourRates = labourRates;
    }

    public String getVin() {
        return vin;
    }

    public String getOpenField() {
        return openField;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getState() {
        return state;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getModel() {
        return model;
    }

    public String getLocation() {
        return location;
    }

    // Setters

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setOpenField(String openField) {
        this.openField = openField;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getAssignmentNumber() {
        return assignmentNumber;
    }

    public void setAssignmentNumber(String assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public ArrayList<EVehicleInfo> getVehicleInfoList() {
        return vehicleInfoList;
    }

    public void setVehicleInfoList(ArrayList<EVehicleInfo> vehicleInfoList) {
        // Stores the given reference; passing null undoes the empty-list default.
        this.vehicleInfoList = vehicleInfoList;
    }

    public EExpertOpinion getCurrentExpertOpinion() {
        return currentExpertOpinion;
    }

    public void setCurrentExpertOpinion(EExpertOpinion currentExpertOpinion) {
        this.currentExpertOpinion = currentExpertOpinion;
    }

    public boolean hasVerifiedKms() {
        return verifiedKms;
    }

    public void setVerifiedKms(boolean verifiedKms) {
        this.verifiedKms = verifiedKms;
    }

    public ArrayList<EForfaitType> getAssignmentForfaitTypeList() {
        // Returns null until setAssignmentForfaitTypeList has been called.
        return AssignmentForfaitTypeList;
    }

    public void setAssignmentForfaitTypeList(ArrayList<EForfaitType> assignmentForfaitTypeList) {
        this.AssignmentForfaitTypeList = assignmentForfaitTypeList;
    }

    public int isUseSpecifiedUMC() {
        return UseSpecifiedUMC;
    }

    public void setUseSpecifiedUMC(int useSpecifiedUMC) {
        this.UseSpecifiedUMC = useSpecifiedUMC;
    }

    public int isUseIdCar() {
        return UseIdCar;
    }

    public void setUseIdCar(int useIdCar) {
        this.UseIdCar = useIdCar;
    }

    // Methods

    @Override
    public String toString() {
        // Lists only descriptive fields, leaving out id and userId; entryDate is printed as date
        // and vehicleColor as carColor.
        return "Assignment [vin=" + vin + ", openField=" + openField + ", state=" + state + ", date=" + entryDate + ", plate="
               + licensePlate + ", model=" + model + ", location=" + location + ", brand=" + brand + ", carColor=" + vehicleColor
               + ", type=" + type + ", assignmentNumber=" + assignmentNumber + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof EAssignment))
            return false;
        EAssignment assignmentCompare = (EAssignment) obj;
        // assignmentNumber is compared null-safely: two nulls match, while one null and one value
        // do not.
        if (this.id == assignmentCompare.id && this.userId == assignmentCompare.userId
            && (this.assignmentNumber == null ? assignmentCompare.assignmentNumber == null
                : this.assignmentNumber.equals(assignmentCompare.assignmentNumber)))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Folds the long's upper and lower 32 bits together, the way Long.hashCode does; e.g. id
        // 5, userId 2 and a null number give 5, then 31*5+2=157, then 31*157+0=4867.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        // A null number contributes 0, in line with equals treating two nulls as equal.
        result = 31 * result + (assignmentNumber != null ? assignmentNumber.hashCode() : 0);
        return result;
    }

    /**
     * @param operationMarkerList the operationMarkerList to set
     */
    public void setOperationMarkerList(ArrayList<EOperationMarker> operationMarkerList) {
        // Stores the reference, so later changes to the caller's list show up here.
        this.operationMarkerList = operationMarkerList;
    }

    /**
     * @return the operationMarkerList
     */
    public ArrayList<EOperationMarker> getOperationMarkerList() {
        return operationMarkerList;
    }

}
