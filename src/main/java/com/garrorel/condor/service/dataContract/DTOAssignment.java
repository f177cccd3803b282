/*
 * Holds one assignment record as Gson maps it to and from JSON: each field binds to a capitalised
 * key through @SerializedName, and @Expose marks it for a Gson instance set to skip unannotated
 * fields. The record nests lists of vehicle info, expert opinions, forfait types, operation
 * markers and presence entries, plus one labour-rates object, so a single parse fills the whole
 * tree. The accessors only read or replace fields. Nothing here validates, copies or converts, so
 * dates stay as the strings the JSON carried.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOAssignment {
    /**
     * The Java name differs from the key: this id travels as "AssignmentId", the same key
     * DTOExpertOpinion uses to link an opinion back to an assignment.
     */
    @SerializedName("AssignmentId")
    @Expose
    private long serviceId;
    @SerializedName(value = "LicensePlate")
    @Expose
    private String licensePlate;
    /**
     * Stored as brand but read and written under the key "Make".
     */
    @Expose
    @SerializedName("Make")
    private String brand;
    @Expose
    @SerializedName("Model")
    private String model;
    @Expose
    @SerializedName("OpenField")
    private String openField;
    @Expose
    @SerializedName("Location")
    private String location;
    @Expose
    @SerializedName("EntryDate")
    private String entryDate;
    @Expose
    @SerializedName("Vin")
    private String vin;
    @SerializedName("VehicleColor")
    @Expose
    private String vehicleColor;
    /**
     * A numeric reason code that pairs with the text in reasonName; the two are set independently
     * and nothing here keeps them in step.
     */
    @SerializedName("Reason")
    @Expose
    private int reason;
    @SerializedName("ReasonName")
    @Expose
    private String reasonName;
    @SerializedName("AssignmentNumber")
    @Expose
    private String assignmentNumber;
    @SerializedName("Notes")
    @Expose
    private String notes;
    /**
     * Package-private, unlike the fields around it, so classes in this package can reach the list
     * without going through the accessors.
     */
    @SerializedName("VehicleInfoList")
    @Expose
    ArrayList<DTOVehicleInfoListItem> vehicleInfoList;
    /**
     * Held as state in Java but carried as "Status" in JSON; because it is a primitive, it reads 0
     * when the key is absent.
     */
    @SerializedName("Status")
    @Expose
    private int state;
    @SerializedName("ExpertOpinionList")
    @Expose
    private ArrayList<DTOExpertOpinion> expertOpinionList;
    @SerializedName("AssignmentForfaitTypeList")
    @Expose
    private ArrayList<DTOForfaitType> AssignmentForfaitTypeList;
    @SerializedName("UseSpecifiedUMC")
    @Expose
    private boolean useSpecifiedUMC;
    @SerializedName("UseIdCar")
    @Expose
    private boolean useIdCar;
    /**
     * Has a getter but no setter, so outside deserialisation the list can only change through the
     * reference the getter returns.
     */
    @SerializedName("OperationMarkerList")
    @Expose
    private ArrayList<DTOOperationMarker> operationMarkerList;
    @Expose
    @SerializedName("Fleet")
    private String fleet;
    @Expose
    @SerializedName("Manufacturer")
    private String manufacturer;
    @Expose
    @SerializedName("ProtocolYear")
    private int protocolYear;
    @Expose
    @SerializedName("Protocol")
    private String protocol;
    /**
     * Boxed Float, as is partDiscount below, so a missing key leaves null rather than 0; callers
     * that unbox either value must check for null first.
     */
    @Expose
    @SerializedName("Deductibles")
    private Float deductibles;
    @Expose
    @SerializedName("PartDiscount")
    private Float partDiscount;
    /**
     * A primitive int: when "KMMax" is absent it stays 0, which can't be told apart from a zero
     * that was sent. kmCurrent below is boxed and stays null instead.
     */
    @Expose
    @SerializedName("KMMax")
    private int kmMax;
    @Expose
    @SerializedName("DeliveryEstimatedDate")
    private String deliveryEstimatedDate;
    @Expose
    @SerializedName("SystemPaint")
    private int systemPaint;
    /**
     * A primitive float, so an absent key yields 0.0f.
     */
    @Expose
    @SerializedName("ExpertOpinionMaxAmount")
    private float expertOpinionMaxAmount;
    @Expose
    @SerializedName("TechnicalNotes")
    private String technicalNotes;
    /**
     * One nested object grouping the per-trade rates; it is null when the key is absent.
     */
    @Expose
    @SerializedName("LabourRates")
    private DTOLabourRates labourRates;
    @Expose
    @SerializedName("PresenceList")
    private ArrayList<DTOPresenceList> presenceList;
    /**
     * Boxed, so null means no reading was sent, while 0 means a reading of zero.
     */
    @Expose
    @SerializedName("KMCurrent")
    private Integer kmCurrent;
    @Expose
    @SerializedName("DateModified")
    private String dateModified;
    /**
     * A boxed Boolean with three states: true, false, and null when absent. The primitive flags
     * useSpecifiedUMC and useIdCar only ever read true or false.
     */
    @Expose
    @SerializedName("UseLastExpertOpinion")
    private Boolean useLastExpertOpinion;

    public Boolean getUseLastExpertOpinion() {
        return useLastExpertOpinion;
    }

    public void setUseLastExpertOpinion(Boolean useLastExpertOpinion) {
        this.useLastExpertOpinion = useLastExpertOpinion;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public Integer getKmCurrent() {
        return kmCurrent;
    }

    public void setKmCurrent(Integer kmCurrent) {
        this.kmCurrent = kmCurrent;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * record.
     */
    public ArrayList<DTOPresenceList> getPresenceList() {
        return presenceList;
    }

    public void setPresenceList(ArrayList<DTOPresenceList> presenceList) {
        this.presenceList = presenceList;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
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

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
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

    public DTOLabourRates getLabourRates() {
        return labourRates;
    }

    public void setLabourRates(DTOLabourRates labourRates) {
        this.labourRates = labourRates;
    }

    /**
     * Reads the value bound to "AssignmentId".
     */
    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    /**
     * Returns the value bound to "Make".
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOpenField() {
        return openField;
    }

    public void setOpenField(String openField) {
        this.openField = openField;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getAssignmentNumber() {
        return assignmentNumber;
    }

    public void setAssignmentNumber(String assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public ArrayList<DTOVehicleInfoListItem> getVehicleInfoList() {
        return vehicleInfoList;
    }

    public void setVehicleInfoList(ArrayList<DTOVehicleInfoListItem> vehicleInfoList) {
        this.vehicleInfoList = vehicleInfoList;
    }

    /**
     * Returns the "Status" value, which is 0 when the JSON omitted it.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<DTOExpertOpinion> getExpertOpinionList() {
        return expertOpinionList;
    }

    public void setExpertOpinionList(ArrayList<DTOExpertOpinion> expertOpinionList) {
        this.expertOpinionList = expertOpinionList;
    }

    /**
     * Exposes the list kept under "AssignmentForfaitTypeList"; the setter below stores the
     * caller's list by reference, so later changes to that list show up here.
     */
    public ArrayList<DTOForfaitType> getAssignmentForfaitTypeList() {
        return AssignmentForfaitTypeList;
    }

    public void setAssignmentForfaitTypeList(ArrayList<DTOForfaitType> forfaitTypeList) {
        this.AssignmentForfaitTypeList = forfaitTypeList;
    }

    /**
     * Primitive flags: a missing key reads as false.
     */
    public boolean isUseSpecifiedUMC() { return useSpecifiedUMC; }

    public void setUseSpecifiedUMC(boolean useSpecifiedUMC) { this.useSpecifiedUMC = useSpecifiedUMC; }

    public boolean isUseIdCar() { return useIdCar; }

    public void setUseIdCar(boolean useIdCar) { this.useIdCar = useIdCar; }

    public ArrayList<DTOOperationMarker> getOperationMarkerList() {
        return operationMarkerList;
    }
}
