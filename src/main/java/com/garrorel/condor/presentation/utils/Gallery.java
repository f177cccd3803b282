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

    public static File getUserImagesFile(Context a_Context, Long a_AssignmentOperationId) {
        File imagesFile = null;
        // External files dir | images path | user id | assignment operation id
        String path_foto = Device.getSDCardPath(a_Context);
        // The layout is external files dir, then /GarroRel/Condor/Images/, then user id, then
        // assignment operation id. This gives one folder per user and operation.
        if (path_foto != null) {
            path_foto = path_foto + "/GarroRel/Condor/Images/" + ConfigurationManager.getUser().getId() + "/" +
                    a_AssignmentOperationId;
            imagesFile = new File(path_foto);
            // Creates any missing directories. Every caller, including the counters and the delete
            // method, creates the folder as a side effect.
            imagesFile.mkdirs();
        }
        return imagesFile;
    }

    public static void deleteUserImagesFile(Context a_Context, Long a_OperationId) {
        // Removes the whole folder for that user and operation, including every image in it.
        Files.deleteFile(getUserImagesFile(a_Context, a_OperationId));
    }

    public static ArrayList<EImageItem> getBitmapsFromFile(File a_File, Context a_Context) {
        ArrayList<EImageItem> bitmaps = new ArrayList<>();
        ArrayList<String> fileNames = Files.getListFileNamesByExtension(a_File, Constants.IMAGE_FORMAT.name());
        //Convert dp to Pixels
        int imageWidthInDp = (int) (a_Context.getResources().getDimension(R.dimen.imageGridWidht) / a_Context.getResources().getDisplayMetrics().density);
        int imageWidthInPixels = Images.dpToPx(imageWidthInDp, a_Context);
        for (String currentFileName : fileNames) {
            // The EImageItem keeps the full path, the thumbnail, and the bare file name.
            String imagePath = a_File + "/" + currentFileName;
            Bitmap imageBitmap = Images.getBitmapThumb(imagePath, imageWidthInPixels);
            bitmaps.add(new EImageItem(imagePath, imageBitmap, currentFileName));
        }
        return bitmaps;
    }

    public static int getNumberOfImages(Context a_Context, long assignmentOperationId) {
        // Counts only files with the IMAGE_FORMAT extension in the folder.
        return Files.getListFileNamesByExtension(Gallery.getUserImagesFile(a_Context, assignmentOperationId), Constants.IMAGE_FORMAT.name()).size();
    }

    public static int renameManualOperationImages(String a_OldOperationCode, String a_NewOperationCode, Long a_AssignmentOperationId, Context a_Context){
        ArrayList<String> images = new ArrayList<>();
        File path_images = Gallery.getUserImagesFile(a_Context, a_AssignmentOperationId);
        int imagesToSave = 0;

        images = Files.getListFileNamesByExtension(path_images, Constants.IMAGE_FORMAT.toString());
        Iterator<String> image = images.iterator();
        while(image.hasNext()) {
            String fotoAux = image.next().toString();
            // The expected name is underscore-separated with at least 7 fields, such as
            // OPERATION_a_b_c_CODE_d_e, with the operation code at index 4. A name starting with
            // OPERATION but having fewer than 5 fields throws ArrayIndexOutOfBoundsException.
            String[] numFotoAux = fotoAux.split("_");
            // Only images whose name starts with the OPERATION field are considered.
            if(numFotoAux[0].equals("OPERATION")){
                if(numFotoAux[4].equals(a_OldOperationCode)){
                    // Replace the operation code part of the file name
                    String actualImagen = String.format("%s_%s_%s_%s_%s_%s_%s", numFotoAux[0], numFotoAux[1], numFotoAux[2], numFotoAux[3], a_NewOperationCode, numFotoAux[5], numFotoAux[6]);
                    File from = new File(path_images.getAbsolutePath() + "/" + fotoAux);
                    File to = new File(from.getParent() + "/" +actualImagen);
                    if (from.renameTo(to)) {
                        from.delete();
                        imagesToSave = imagesToSave + 1;
                    }
                }
            }

        }
        // Returns the number of matching images processed.
        return imagesToSave;
    }

}
