/*
 * An operation entered by hand, built through EOperation with Constants.MANUAL_OPERATION. It adds
 * fields for labour price, time, information, description, code, job, technicity, price and units.
 * Both constructors turn isManual on after the superclass has set it to false.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.constants.Constants;

public class EManualOperation extends EOperation {
    private static final long serialVersionUID = 1L;

    /**
     * Every added field is boxed and stays null until its setter runs, so readers must handle
     * missing values.
     */
    protected Float laborPrice;
    protected Float time;
    protected String information;
    protected String description;
    protected String code;
    protected Integer job;
    protected Integer technicity;
    protected Float price;
    protected Float units;

    public EManualOperation(String cupi, String actionCode, String operationDescription) {
        super(cupi, actionCode, Constants.MANUAL_OPERATION, operationDescription);
        // This must run after super, because both EOperation constructors set isManual to false.
        // Without it, a manual operation would report isManual() as false.
        this.isManual = true;
    }

    public EManualOperation(EAvaliableAction action, EPart part) {
        super(part, action, Constants.MANUAL_OPERATION);
        this.isManual = true;
    }

    public Float getLaborPrice() {
        return laborPrice;
    }

    public void setLaborPrice (Float laborPrice) {
        this.laborPrice = laborPrice;
    }

    public Float getTime(){
        return time;
    }

    public void setTime(Float time){
        this.time = time;
    }

    public String getInformation(){
        return information;
    }

    public void setInformation(String information){
        this.information = information;
    }

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code = code;
    }

    public Integer getJob(){
        return job;
    }

    public void setJob(Integer job){
        this.job = job;
    }

    public Integer getTechnicity(){
        return technicity;
    }

    public void setTechnicity(Integer technicity){
        this.technicity = technicity;
    }

    public Float getPrice(){
        return price;
    }

    public void setPrice(Float price){
        this.price = price;
    }

    public Float getUnits(){
        return units ;
    }

    public void setUnits(Float units){
        this.units = units;
    }
}
