/*
 * Holds the summary of one candidate target assignment in fields filled through setters, with no
 * checks and no logic between them. A caller builds one per candidate and sets selected to record
 * the user's choice.
 */
package com.garrorel.condor.presentation.objects.Entities;

/**
 * Assignment offered as a target when the equipment and ranks of the current one are exported,
 * with the flag that marks it chosen.
 */
public class EAssignmentToExport {

    /**
     * Primitive, so it reads 0 until set, not null.
     */
    private long serviceId;

    private String plate;

    /**
     * The state code is kept as a bare int; this class gives its values no meaning.
     */
    private int state;

    private String location;

    private String protocol;

    private String brand;

    private String model;

    /**
     * A bare int as well; nothing here limits its range.
     */
    private int systemPaint;

    /**
     * False until set.
     */
    private boolean useIdCar;

    /**
     * Starts false on every new instance, so nothing is chosen until setSelected(true) is called;
     * the flag lives only in this object.
     */
    private boolean selected;

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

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

    public int getSystemPaint() {
        return systemPaint;
    }

    public void setSystemPaint(int systemPaint) {
        this.systemPaint = systemPaint;
    }

    public boolean isUseIdCar() {
        return useIdCar;
    }

    public void setUseIdCar(boolean useIdCar) {
        this.useIdCar = useIdCar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
