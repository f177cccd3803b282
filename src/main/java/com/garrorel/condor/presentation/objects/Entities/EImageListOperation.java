/*
 * Image list tied to one operation. It passes true as the operation flag and also keeps the CUPI,
 * the action and their descriptions, so the images can be linked back to that operation.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class EImageListOperation extends EImageList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cupi;

    private String action;

    private String actionDescription;

    private String partDescription;

    /**
     * The CUPI parameter is stored in the cupi field. All four strings and the image list are kept
     * as given, including null values.
     */
    public EImageListOperation(ArrayList<EImageItem> imageList, String CUPI, String action, String actionDescription, String partDescription) {
        super(imageList, true);
        this.cupi = CUPI;
        this.action = action;
        this.actionDescription = actionDescription;
        this.partDescription = partDescription;
    }

    public String getCupi() {
        return cupi;
    }

    public void setCupi(String cupi) {
        this.cupi = cupi;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }
}
