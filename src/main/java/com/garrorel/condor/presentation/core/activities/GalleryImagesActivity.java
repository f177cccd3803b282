/*
 * Shows the photos of one image list (an operation's list or the general album) in a grid and lets
 * the user view, capture and delete them. The list to show comes from the static eImageList, which
 * must be set before the activity starts, and AssignmentActivity.selectedAssignment must also be
 * set because onCreate reads it. A window-state object switches between a regular mode, where a
 * tap opens the photo full screen, and a selection mode, where taps toggle photos into
 * selectedPhotos. Delete, capture and back actions all finish by rebinding the adapter and
 * re-enabling menu items from the list size, and onDestroy clears the static menu and window
 * state.
 */
package com.garrorel.condor.presentation.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.adapters.GalleryImagesGridAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.extensions.Actionbar;
import com.garrorel.condor.presentation.extensions.AssigmentCardPhoto;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;
import com.garrorel.condor.presentation.objects.Entities.EImageList;
import com.garrorel.condor.presentation.objects.Entities.EImageListOperation;
import com.garrorel.condor.presentation.states.windowState.IWindowState;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactory;
import com.garrorel.condor.presentation.utils.Files;
import com.garrorel.condor.presentation.utils.Images;

import java.io.File;
import java.util.ArrayList;

public class GalleryImagesActivity extends Activity implements OkDialogFragment.OkDialogListener {

    /**
     * Static, so it is shared with other classes through the getter and setter; it is null after
     * onDestroy until the next onCreate rebuilds it.
     */
    private static IWindowState windowMode;
    private GalleryImagesGridAdapter customGridAdapter;
    /**
     * Input set by the caller before launching; onCreate dereferences it without a null check.
     */
    public static EImageList eImageList;
    private ArrayList<EImageItem> imagesList;
    private GridView gridView;
    /**
     * Photos toggled in selection mode; recreated empty on every onCreate and cleared whenever the
     * selection is reset.
     */
    public static ArrayList<EImageItem> selectedPhotos;
    /**
     * Kept static so hideItemsMenu can reach it; null until onCreateOptionsMenu runs and again
     * after onDestroy.
     */
    public static Menu galleryMenu;
    public static String albumName;
    private EExpertOpinion currentExpertOpinion;
    private Tracker mTracker;


    public static IWindowState getWindowMode() {
        return windowMode;
    }

    public static void setWindowMode(IWindowState windowMode) {
        GalleryImagesActivity.windowMode = windowMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Each new screen starts in regular mode with nothing selected.
        selectedPhotos = new ArrayList<EImageItem>();
        setWindowMode(WindowStateFactory.buildState(0, Constants.WindowMode.REGULARPHOTOS, this, 0));
        setContentView(R.layout.activity_gallery_albums_images);

        // Operation lists get a title from their action and lowercased part, so action "Replace"
        // with part "Door" gives "Replace door"; any other list uses the general album string.
        if ((GalleryImagesActivity.eImageList).isOperationImageList()) {
            EImageListOperation eImageListOp = (EImageListOperation) GalleryImagesActivity.eImageList;
            albumName = String.format("%s %s", eImageListOp.getActionDescription(), (eImageListOp.getPartDescription()).toLowerCase());
        }
        else {
            albumName = getResources().getString(R.string.general_album);
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + getResources().getString(R.string.title_activity_gallery_images) + " - " + albumName);
        this.currentExpertOpinion = AssignmentActivity.selectedAssignment.getCurrentExpertOpinion();
        // The grid adapter and the delete, capture and back logic all work on this same list
        // object.
        this.imagesList=eImageList.getImageList();
        gridView = (GridView) findViewById(R.id.gridView);
        customGridAdapter = new GalleryImagesGridAdapter(this, R.layout.custom_images_grid, imagesList);
        gridView.setAdapter(customGridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // In regular mode a tap opens the photo full screen, handing over its path through
                // a static field; in selection mode it toggles the photo and updates the title
                // count and window state.
                if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULARPHOTOS)) {
                    FullScreenImageActivity.imagePath = customGridAdapter.getItem(position).getPath();
                    Intent i = new Intent(GalleryImagesActivity.this, FullScreenImageActivity.class);
                    startActivity(i);

                } else {

                    View layoutSelection = (View) v.findViewById(R.id.selectedLayout);
                    AssigmentCardPhoto.selectCardGridPhoto(customGridAdapter.getItem(position), selectedPhotos, layoutSelection);
                    Actionbar.setActionbarTitleSelectedPhotos(GalleryImagesActivity.this, selectedPhotos.size());
                    // Selecting the last photo off again drops the count to 0, which returns the
                    // screen to regular mode.
                    manageWindowStatePhotos(selectedPhotos.size());
                }
            }
        });



        // Long press is the way into selection mode; it is not wired up when the assignment's
        // state is 3, so photos cannot be selected that way.
        if (AssignmentActivity.selectedAssignment.getState() != 3) {
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v,
                                               int position, long id) {

                    View layoutSelection = (View) v.findViewById(R.id.selectedLayout);
                    AssigmentCardPhoto.selectCardGridPhoto(customGridAdapter.getItem(position), selectedPhotos, layoutSelection);
                    Actionbar.setActionbarTitleSelectedPhotos(GalleryImagesActivity.this, selectedPhotos.size());
                    manageWindowStatePhotos(selectedPhotos.size());
                    return true;
                }
            });

        }
    }

    /**
     * Removes each selected photo from disk and from the list, skipping any already gone from the
     * list, then clears the selection and leaves selection mode.
     */
    public void deleteSelectedPhotos() {

        for (EImageItem eImageItem : selectedPhotos) {

            if (imagesList.contains(eImageItem)) {
                Files.deleteFile(new File(eImageItem.getPath()));
                imagesList.remove(eImageItem);
            }
        }

        resetWindowsStateAndActionBarGallery();
    }

    /**
     * Every file is deleted before the list is cleared, so the loop still sees all paths; the
     * selection itself is left as it is.
     */
    public void deleteAllPhotos() {

        for (EImageItem eImageItem : imagesList) {
            Files.deleteFile(new File(eImageItem.getPath()));
        }

        imagesList.clear();
        refreshContentGalleryImagesActivity(this);
    }

    /**
     * Launches the capture screen only if an activity can handle the intent, and passes along the
     * assignment id read from the current expert opinion.
     */
    private void takePicture() {

        Intent intent = new Intent(this, CameraCaptureActivity.class);

        if (intent.resolveActivity(getPackageManager()) != null) {

            if ((GalleryImagesActivity.eImageList).isOperationImageList()) {
                EImageListOperation eImageListOp = (EImageListOperation) GalleryImagesActivity.eImageList;
                // The partial save name joins cupi, action, action description and part
                // description with underscores after an OPERATION prefix.
                String photoFileName = "OPERATION_" + eImageListOp.getCupi() + "_" + eImageListOp.getAction() + "_" + eImageListOp.getActionDescription() + "_" + eImageListOp.getPartDescription();
                intent.putExtra("saveNamePartial", photoFileName);
                intent.putExtra("title", eImageListOp.getPartDescription());
                intent.putExtra("typeCapture", 3);
            }
            else {
                intent.putExtra("title", "GENERAL");
                intent.putExtra("typeCapture", 4);
            }


            intent.putExtra("assingId", this.currentExpertOpinion.getAssignmentId());

            startActivityForResult(intent, Constants.REQUEST_IMAGE_CAPTURE);

        }
    }

    /**
     * From regular mode any call enters selection mode with the given count; in selection mode
     * only a count of 0 switches back, so counts above zero leave it unchanged.
     */
    public void manageWindowStatePhotos(int numberSelectedPhotos) {

        if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULARPHOTOS))
            setWindowMode(WindowStateFactory.buildState(numberSelectedPhotos, Constants.WindowMode.SELECTIONPHOTOS, this, 0));

        else {
            if (numberSelectedPhotos == 0)
                setWindowMode(WindowStateFactory.buildState(numberSelectedPhotos, Constants.WindowMode.REGULARPHOTOS, this, 0));
        }
    }

    /**
     * Setting the same adapter again makes the grid redraw from the current list; the activity
     * argument is not used.
     */
    public void refreshContentGalleryImagesActivity(Activity activity) {

        if (gridView != null)
            gridView.setAdapter(customGridAdapter);

        hideItemsMenu(GalleryImagesActivity.galleryMenu);
    }

    public void resetWindowsStateAndActionBarGallery() {
        selectedPhotos.clear();
        manageWindowStatePhotos(selectedPhotos.size());
        refreshContentGalleryImagesActivity(this);
    }

    /**
     * Both delete items are enabled exactly when the list holds at least one photo, and disabled
     * when it is null or empty.
     */
    public void hideItemsMenu(Menu menu) {

        if (this.imagesList == null || this.imagesList.size() == 0)
            enabledMenu(menu, false);

        if (this.imagesList != null && this.imagesList.size() > 0)
            enabledMenu(menu, true);

    }

    public void enabledMenu(Menu menu, boolean enabled) {

        // The menu may not exist yet when this runs before onCreateOptionsMenu, so a null menu is
        // ignored.
        if (menu != null) {
            MenuItem deleteImagesItem = menu.findItem(R.id.deleteImages);
            MenuItem deleteAllImagesItem = menu.findItem(R.id.deleteAllImages);

            deleteImagesItem.setEnabled(enabled);
            deleteAllImagesItem.setEnabled(enabled);
        }
    }

    public void disableViewsOnSentAssignment(Menu menu) {
        if (menu != null) {
            // For an assignment in state 3 the capture item is hidden and both delete items are
            // disabled, overriding what hideItemsMenu just set.
            if (AssignmentActivity.selectedAssignment.getState() == 3) {
                menu.findItem(R.id.takePhoto).setVisible(false);
                menu.findItem(R.id.deleteImages).setEnabled(false);
                menu.findItem(R.id.deleteAllImages).setEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gallery_images, menu);

        this.galleryMenu = menu;
        // Delete-selected stays hidden at first; it is left to the window state to show it.
        this.galleryMenu.findItem(R.id.deleteSelectedImages).setVisible(false);
        hideItemsMenu(this.galleryMenu);
        disableViewsOnSentAssignment(this.galleryMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.takePhoto:
                takePicture();
                return true;

            case R.id.deleteImages:
                // With the current count this moves regular mode into selection mode so the user
                // can pick photos to delete.
                manageWindowStatePhotos(selectedPhotos.size());
                return true;

            case R.id.deleteAllImages:
                deleteAllPhotos();
                return true;

            case R.id.deleteSelectedImages:
                deleteSelectedPhotos();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // An emptied album is removed from the albums screen list, and an operation album is also
        // dropped from operationsWithPhoto under the key cupi plus action.
        if (this.imagesList.isEmpty()) {
            ((GalleryAlbumsActivity.listOfimagesList)).remove(GalleryImagesActivity.eImageList);

            if (eImageList.isOperationImageList()) {
                EImageListOperation eImageListOp = (EImageListOperation) GalleryImagesActivity.eImageList;
                AssignmentActivity.operationsWithPhoto.remove(eImageListOp.getCupi() + eImageListOp.getAction());
            }

        }


        // In selection mode, back only clears the selection; the activity closes only from regular
        // mode.
        if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.SELECTIONPHOTOS))
            resetWindowsStateAndActionBarGallery();
        else
            super.onBackPressed();
    }

    public void onClickOk(Object caller) {
        // Only a dialog raised by this activity closes it.
        if (caller.equals(this)) {
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            ArrayList<String> savedPhotos = data.getExtras().getStringArrayList("savedPictures");
            EImageItem eImageItem;

            // Each returned path gets a thumbnail scaled to the grid cell width in pixels; the
            // path is passed both as the path and as the item's third argument.
            for (int i = 0; i < savedPhotos.size(); i++) {
                int px = this.getResources().getDimensionPixelSize(R.dimen.imageGridWidht);
                Bitmap bitmap = Images.getBitmapThumb(savedPhotos.get(i), px);
                eImageItem = new EImageItem(savedPhotos.get(i), bitmap, savedPhotos.get(i));
                this.imagesList.add(eImageItem);
            }
            // The list is re-read from eImageList and the adapter reset so the grid shows the new
            // photos and the delete items become enabled.
            this.imagesList=eImageList.getImageList();
            gridView.setAdapter(customGridAdapter);
            hideItemsMenu(this.galleryMenu);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Gallery/Images");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        // These are static, so they are cleared here so they keep no reference to the menu or
        // state of a destroyed screen.
        galleryMenu = null;
        setWindowMode(null);
        super.onDestroy();
    }
}
