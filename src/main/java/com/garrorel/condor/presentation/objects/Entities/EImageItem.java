package com.garrorel.condor.presentation.objects.Entities;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picture of a gallery album: its file path, its thumbnail and its file name. The thumbnail
 * is a Bitmap, which is not Serializable, so it is left out when the album is serialized.
 */
public class EImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    private transient Bitmap image;

    private String fileName;

    public EImageItem(String path, Bitmap image, String fileName) {
        this.path = path;
        this.image = image;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getImage() {
        return image;
    }

}
