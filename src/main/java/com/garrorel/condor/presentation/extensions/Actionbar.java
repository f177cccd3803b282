/*
 * Static helpers that restyle the current activity's action bar for each screen mode: the main
 * list, sending or exporting selected assignments, selecting photos, and the gallery. Each mode
 * sets the bar's background color, its home and up flags and its title, then shows or hides items
 * of a menu kept in a static field (MainActivity.mainMenu or GalleryImagesActivity.galleryMenu).
 * When that field is null, only the bar changes and the menu is left alone. The reset methods
 * return the screen to its regular window state through WindowStateFactory.buildState.
 */
package com.garrorel.condor.presentation.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuItem;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.GalleryImagesActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactory;

public class Actionbar {

    /**
     * Builds the title from the configured user's name, " | " and the assignment-list string
     * resource. Any exception is caught, so a failure leaves the previous title in place.
     */
    public static void setActionbarTitleMainActivity(Activity context)
    {
        try
        {
            context.getActionBar().setTitle(ConfigurationManager.getUser().getName() + " | " + context.getResources().getString(R.string.assignmentList));
        }
        catch (Exception ms)
        {
            Thread.currentThread().getStackTrace();
        }
    }

    public static void setActionbarMainActivity(Activity context, int position)
    {

        // A null context falls back to the static MainActivity.mainActivity, so callers without an
        // activity still restyle the main screen.
        if(context==null)
        {
            context = MainActivity.mainActivity;
        }

        context.getActionBar().setIcon(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));

        // The light blue background marks regular mode; the selection modes below use
        // darkbluecondor instead.
        context.getActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bluecondor)));

        // The main list is the top-level screen, so it shows no home or up affordance.
        context.getActionBar().setHomeButtonEnabled(false);
        context.getActionBar().setDisplayHomeAsUpEnabled(false);

        Actionbar.setActionbarTitleMainActivity(context);

        // The menu is null until the activity has built its options menu. Until then, only the bar
        // itself is restyled.
        Menu menu = MainActivity.mainMenu;
        if(menu!=null) {
            MenuItem putExpertOpinionItem = menu.findItem(R.id.action_putExpertOpinion);
            MenuItem configurationItem = menu.findItem(R.id.configuration);
            MenuItem logoutItem = menu.findItem(R.id.logout);
            MenuItem sortItem = menu.findItem(R.id.action_sort);
            MenuItem searchItem = menu.findItem(R.id.search);

            // Regular mode shows all five items. This undoes what the send and export modes hid.
            putExpertOpinionItem.setVisible(true);
            configurationItem.setVisible(true);
            logoutItem.setVisible(true);
            sortItem.setVisible(true);
            searchItem.setVisible(true);
        }

    }
    /**
     * Enables up navigation even when assignment is null. In that case the title is left as it
     * was.
     */
    public static void setActionBarTitleAssigmentActivity(Activity context, EAssignment assignment)
    {
        context.getActionBar().setDisplayHomeAsUpEnabled(true);

        // For example, plate "AB12", model "X" and location "Y" give ACTIVITY_TITLE_SPACING +
        // "AB12  |  X  |  Y".
        if(assignment != null)
            context.getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + assignment.getLicensePlate() + "  |  " +  assignment.getModel() + "  |  " + assignment.getLocation());

    }

    public static void setActionbarTitleSendAssignments(Activity context, int selectedAssignments)
    {
        // The selection count fills the format specifier in the sendAssignments string resource.
        String title = String.format(context.getResources().getString(R.string.sendAssignments), selectedAssignments);
        context.getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + title);
    }

    public static void setActionbarTitleExportAssignments(Activity context, int selectedAssignments)
    {
        // Same as the send title, but it formats the count into the exportAssignments resource.
        String title = String.format(context.getResources().getString(R.string.exportAssignments), selectedAssignments);
        context.getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + title);
    }

    /**
     * context must really be an Activity, or the cast throws ClassCastException.
     */
    public static void resetActionbar(Context context, int position)
    {
        Activity activity = (Activity)context;

        Actionbar.setActionbarMainActivity(activity, position);
        // The bar is restyled first, then the regular window state is built for the same tab
        // position.
        WindowStateFactory.buildState(0, Constants.WindowMode.REGULAR, activity, position);
    }

    public static void setActionbarSendAssignments(int selectedAssignments, Activity context)
    {

        // The dark background and the enabled up button mark a selection mode, as opposed to the
        // regular list.
        context.getActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.darkbluecondor)));
        context.getActionBar().setHomeButtonEnabled(true);
        context.getActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleSendAssignments(context, selectedAssignments);

        Menu menu = MainActivity.mainMenu;
        if(menu!=null) {
            MenuItem putExpertOpinionItem = menu.findItem(R.id.action_putExpertOpinion);
            MenuItem configurationItem = menu.findItem(R.id.configuration);
            MenuItem logoutItem = menu.findItem(R.id.logout);
            MenuItem sortItem = menu.findItem(R.id.action_sort);
            MenuItem searchItem = menu.findItem(R.id.search);

            // While sending, only the expert-opinion action stays visible. Configuration, logout,
            // sort and search are hidden.
            putExpertOpinionItem.setVisible(true);
            configurationItem.setVisible(false);
            logoutItem.setVisible(false);
            sortItem.setVisible(false);
            searchItem.setVisible(false);
        }
    }

    public static void setActionbarExportAssignments(int selectedAssignments, Activity context)
    {

        context.getActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.darkbluecondor)));
        context.getActionBar().setHomeButtonEnabled(true);
        context.getActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleExportAssignments(context, selectedAssignments);

        Menu menu = MainActivity.mainMenu;
        if(menu!=null) {
            MenuItem putExpertOpinionItem = menu.findItem(R.id.action_putExpertOpinion);
            MenuItem configurationItem = menu.findItem(R.id.configuration);
            MenuItem logoutItem = menu.findItem(R.id.logout);
            MenuItem sortItem = menu.findItem(R.id.action_sort);
            MenuItem searchItem = menu.findItem(R.id.search);

            // Export mode hides all five items, including the expert-opinion action that send mode
            // keeps.
            putExpertOpinionItem.setVisible(false);
            configurationItem.setVisible(false);
            logoutItem.setVisible(false);
            sortItem.setVisible(false);
            searchItem.setVisible(false);
        }
    }

    public static void setActionbarSelectedPhotos(int selectedPhotos, Activity context)
    {
        // Photo selection works like assignment selection, but it acts on the gallery menu.
        context.getActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.darkbluecondor)));

        context.getActionBar().setHomeButtonEnabled(true);

        context.getActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleSelectedPhotos(context, selectedPhotos);

        Menu menu = GalleryImagesActivity.galleryMenu;

        if(menu!=null)
        {
            MenuItem takePhotoItem = menu.findItem(R.id.takePhoto);
            MenuItem deleteImagesItem = menu.findItem(R.id.deleteImages);
            MenuItem deleteAllImagesItem = menu.findItem(R.id.deleteAllImages);
            MenuItem deleteSelectedImagesItem = menu.findItem(R.id.deleteSelectedImages);

            // Only the delete-selected action is offered while photos are selected.
            deleteSelectedImagesItem.setVisible(true);
            takePhotoItem.setVisible(false);
            deleteImagesItem.setVisible(false);
            deleteAllImagesItem.setVisible(false);
        }
    }

    public static void setActionbarTitleSelectedPhotos(Activity context, int selectedPhotos)
    {
        String title = String.format(context.getResources().getString(R.string.sendPhotos), selectedPhotos);
        context.getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + title);
    }

    public static void setActionbarGalleryImagesActivity(Activity context)
    {
        context.getActionBar().setIcon(context.getPackageManager().getApplicationIcon(context.getApplicationInfo()));

        // Unlike the main screen, the gallery keeps home and up enabled so the user can navigate
        // back.
        context.getActionBar().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bluecondor)));

        context.getActionBar().setHomeButtonEnabled(true);

        context.getActionBar().setDisplayHomeAsUpEnabled(true);

        Actionbar.setActionbarTitleGalleryImagesActivity(context);

        Menu menu = GalleryImagesActivity.galleryMenu;
        if(menu!=null) {
            MenuItem takePhotoItem = menu.findItem(R.id.takePhoto);
            MenuItem deleteImagesItem = menu.findItem(R.id.deleteImages);
            MenuItem deleteAllImagesItem = menu.findItem(R.id.deleteAllImages);
            MenuItem deleteSelectedImagesItem = menu.findItem(R.id.deleteSelectedImages);

            // The default gallery layout shows take-photo and both delete actions, and hides
            // delete-selected.
            deleteSelectedImagesItem.setVisible(false);
            takePhotoItem.setVisible(true);
            deleteImagesItem.setVisible(true);
            deleteAllImagesItem.setVisible(true);

            // When the selected assignment's state is 3, take-photo is hidden and the two delete
            // items stay visible but disabled. AssignmentActivity.selectedAssignment must be
            // non-null whenever the gallery menu exists.
            if(AssignmentActivity.selectedAssignment.getState() == 3)
            {
                deleteSelectedImagesItem.setVisible(false);
                takePhotoItem.setVisible(false);
                deleteImagesItem.setEnabled(false);
                deleteAllImagesItem.setEnabled(false);
            }
        }

    }

    public static void setActionbarTitleGalleryImagesActivity(Activity context)
    {
        // The title shows the gallery string resource, " - ", and the static
        // GalleryImagesActivity.albumName.
        context.getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + context.getResources().getString(R.string.title_activity_gallery_images) + " - "  + GalleryImagesActivity.albumName);
    }

    public static void resetActionbarGalleryImages(Activity context)
    {
        // Unlike resetActionbar, this only rebuilds the REGULARPHOTOS state, with 0 as the
        // position. It does not call setActionbarGalleryImagesActivity here.
        WindowStateFactory.buildState(0, Constants.WindowMode.REGULARPHOTOS, context, 0);
    }
}
