/*
 * Abstract serializable base for a list of EImageItem images. A boolean passed by each subclass
 * constructor tells general lists (false) from lists tied to an operation (true).
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class EImageList implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<EImageItem> imageList;
    /**
     * EImageListGeneral passes false and EImageListOperation passes true. The setter can still
     * change it afterwards.
     */
    private boolean operationImageList;

    public EImageList(ArrayList<EImageItem> imageList, boolean operationImageList) {
        this.imageList = imageList;
        this.operationImageList = operationImageList;
    }

    public ArrayList<EImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<EImageItem> imageList) {
        this.imageList = imageList;
    }

    public boolean isOperationImageList() {
        return operationImageList;
    }

    public void setOperationImageList(boolean operationImageList) {
        this.operationImageList = operationImageList;
    }
}
