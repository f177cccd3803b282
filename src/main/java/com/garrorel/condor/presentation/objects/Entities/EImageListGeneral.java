/*
 * Image list not attached to any operation: it wraps the given images and fixes the operation flag
 * to false.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class EImageListGeneral extends EImageList implements Serializable {
    private static final long serialVersionUID = 1L;
    public EImageListGeneral(ArrayList<EImageItem> imageList) {
        super(imageList, false);
    }
}
