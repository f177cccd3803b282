/*
 * Toggles whether a photo is selected, showing its check image while it sits in the selection
 * list.
 */
package com.garrorel.condor.presentation.extensions;

import android.view.View;

import com.garrorel.condor.presentation.objects.Entities.EImageItem;

import java.util.ArrayList;

public class AssigmentCardPhoto {


    public static void selectCardGridPhoto(EImageItem p_Photo, ArrayList<EImageItem> p_SelectedPhotos, View p_CheckImage)
    {
        // A second tap on the same photo removes it and hides the check, so selecting twice means
        // deselecting.
        if(p_SelectedPhotos.contains(p_Photo))
        {
            p_CheckImage.setVisibility(View.GONE);
            p_SelectedPhotos.remove(p_Photo);
        }
        else
        {
            p_CheckImage.setVisibility(View.VISIBLE);
            p_SelectedPhotos.add(p_Photo);
        }
    }

}
