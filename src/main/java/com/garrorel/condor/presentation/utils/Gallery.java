/*
 * Manages the image folder for one user and one assignment: resolving and creating it, deleting
 * it, loading thumbnails, counting images and renaming operation images. getUserImagesFile is the
 * shared entry point, so the other methods all work on the same folder layout. Through it, they
 * also create the folder when it is absent. The Files and Images helpers do the file listing,
 * deletion and bitmap work.
 */
package com.garrorel.condor.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility class to manage the gallery creation.
 */
public class Gallery {

    public static File getUserImagesFile(Context a_Context, Long a_AssignmentId) {
        File imagesFile = null;
        // External files dir | images path | user id | assignment id
        String path_foto = Device.getSDCardPath(a_Context);
        // The layout is external files dir, then /GarroRel/Condor/Images/, then user id, then
        // assignment id. This gives one folder per user and assignment.
        if (path_foto != null) {
            path_foto = path_foto + "/GarroRel/Condor/Images/" + ConfigurationManager.getUser().getId() + "/" +
                    a_AssignmentId;
            imagesFile = new File(path_foto);
            // mkdirs runs on every call, so counting or deleting images first makes sure the
            // folder exists.
            imagesFile.mkdirs();
        }
        return imagesFile;
    }

    public static void deleteUserImagesFile(Context a_Context, Long a_AssignmentId) {
        // Removes the whole folder for that user and assignment, including every image in it.
        Files.deleteFile(getUserImagesFile(a_Context, a_AssignmentId));
    }

    public static ArrayList<EImageItem> getBitmapsFromFile(File a_File, Context a_Context) {
        ArrayList<EImageItem> bitmaps = new ArrayList<>();
        ArrayList<String> fileNames = Files.getListFileNamesByExtension(a_File, Constants.IMAGE_FORMAT.name());
        //Convert dp to Pixels
        int imageWidthInDp = (int) (a_Context.getResources().getDimension(R.dimen.imageGridWidht) / a_Context.getResources().getDisplayMetrics().density);
        int imageWidthInPixels = Images.dpToPx(imageWidthInDp, a_Context);
        for (String currentFileName : fileNames) {
            String imagePath = a_File + "/" + currentFileName;
            // Each file is passed to Images.getBitmapThumb with the grid width in pixels, and the
            // item keeps the full path, the bitmap and the file name.
            Bitmap imageBitmap = Images.getBitmapThumb(imagePath, imageWidthInPixels);
            bitmaps.add(new EImageItem(imagePath, imageBitmap, currentFileName));
        }
        return bitmaps;
    }

    public static int getNumberOfImages(Context a_Context, long a_AssignmentId) {
        return Files.getListFileNamesByExtension(Gallery.getUserImagesFile(a_Context, a_AssignmentId), Constants.IMAGE_FORMAT.name()).size();
    }

    public static int renameManualOperationImages(String a_OldDescription, String a_NewDescription, Long a_AssignmentId, Context a_Context){
        ArrayList<String> images = new ArrayList<>();
        File path_images = Gallery.getUserImagesFile(a_Context, a_AssignmentId);
        int imagesToSave = 0;

        images = Files.getListFileNamesByExtension(path_images, Constants.IMAGE_FORMAT.toString());
        Iterator<String> imageIterator = images.iterator();
        while(imageIterator.hasNext()) {
            String fileName = imageIterator.next();
            // Operation image names are split on underscores. For names starting with OPERATION,
            // the fifth part holds the description and at least seven parts are expected. For
            // example, OPERATION_a_b_c_Old_d_e becomes OPERATION_a_b_c_New_d_e when the old
            // description is Old.
            String[] nameParts = fileName.split("_");
            if(nameParts[0].equals("OPERATION")){
                if(nameParts[4].equals(a_OldDescription)){
                    // Replace the operation code part of the file name
                    String renamedFileName = String.format("%s_%s_%s_%s_%s_%s_%s", nameParts[0], nameParts[1], nameParts[2], nameParts[3], a_NewDescription, nameParts[5], nameParts[6]);
                    File from = new File(path_images.getAbsolutePath() + "/" + fileName);
                    File to = new File(from.getParent() + "/" +renamedFileName);
                    // Only successful renames are counted, so the return value is the number of
                    // files actually renamed.
                    if (from.renameTo(to)) {
                        from.delete();
                        imagesToSave = imagesToSave + 1;
                    }
                }
            }

        }
        return imagesToSave;
    }

}
