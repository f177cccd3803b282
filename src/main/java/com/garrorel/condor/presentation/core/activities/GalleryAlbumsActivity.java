/*
 * Reads the selected assignment's photos in a background task, groups them by file name into a
 * general album and per-operation albums, and shows those in a grid. The finished list is
 * published in the static listOfimagesList, and a tapped album is handed to GalleryImagesActivity.
 * Coming back to this screen calls notifyDataSetChanged on the adapter. Leaving by back or by the
 * home arrow always sets RESULT_OK.
 */
package com.garrorel.condor.presentation.core.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.presentation.adapters.GalleryAlbumsGridAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;
import com.garrorel.condor.presentation.objects.Entities.EImageList;
import com.garrorel.condor.presentation.objects.Entities.EImageListGeneral;
import com.garrorel.condor.presentation.objects.Entities.EImageListOperation;
import com.garrorel.condor.presentation.utils.Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Albums of the photos of AssignmentActivity.selectedAssignment: one general album and one per
 * operation, built from the photo file names (GENERAL_... and
 * OPERATION_cupi_actionCode_actionDescription_part_...). Albums without photos are not shown.
 * Tapping an album opens it in GalleryImagesActivity, which edits listOfimagesList in place.
 */
public class GalleryAlbumsActivity extends Activity {

    /**
     * Static, so it outlives this activity; it stays null until the first load finishes, and each
     * later load replaces it.
     */
    public static ArrayList<EImageList> listOfimagesList;
    /**
     * Null until onPostExecute builds it, which is why onResume checks it.
     */
    private GalleryAlbumsGridAdapter customGridAdapter;
    private GridView gridView;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        setContentView(R.layout.activity_gallery_albums_images);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + getResources().getString(R.string.title_activity_gallery_albums));

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Must be set before startActivity, because the album travels through this static
                // field instead of the Intent.
                GalleryImagesActivity.eImageList = customGridAdapter.getItem(position);
                Intent i = new Intent(GalleryAlbumsActivity.this, GalleryImagesActivity.class);
                startActivity(i);
            }
        });

        // Runs on each onCreate, including after a configuration change such as rotation, so the
        // photos are read again every time.
        loadAlbums();
    }

    /**
     * Reads the photos and their thumbnails off the main thread, then shows the albums.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadAlbums() {
        AsyncTask<Void, Void, ArrayList<EImageList>> asyncCall = new AsyncTask<Void, Void, ArrayList<EImageList>>() {

            private ProgressDialog dialog;
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
            // on the main thread, so the error is reported there.
            private Exception exception = null;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(GalleryAlbumsActivity.this);
                dialog.setMessage(getResources().getString(R.string.loadingPhotos));
                // Not cancelable, so the user cannot dismiss it before the albums are ready.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected ArrayList<EImageList> doInBackground(Void... params) {
                try {
                    return getAlbums();
                } catch (Exception ex) {
                    exception = ex;
                    // On failure an empty list is returned, so onPostExecute still takes its
                    // normal path and the grid shows no albums.
                    return new ArrayList<EImageList>();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<EImageList> albums) {
                // isShowing guards dismiss in case the dialog is no longer on screen.
                if (dialog.isShowing())
                    dialog.dismiss();

                if (exception != null)
                    ExceptionHandler.processException(GalleryAlbumsActivity.this, exception);

                listOfimagesList = albums;
                customGridAdapter = new GalleryAlbumsGridAdapter(GalleryAlbumsActivity.this, R.layout.custom_albums_grid, listOfimagesList);
                gridView.setAdapter(customGridAdapter);
            }
        };
        asyncCall.execute();
    }

    /**
     * The general album first, then one album per operation (same cupi and action code) in file
     * name order.
     */
    private ArrayList<EImageList> getAlbums() {
        File imagesFile = Gallery.getUserImagesFile(this, AssignmentActivity.selectedAssignment.getId());
        ArrayList<EImageItem> generalImages = new ArrayList<EImageItem>();
        // LinkedHashMap keeps keys in the order they first appear, which is the order Gallery
        // returns the images in.
        LinkedHashMap<String, EImageListOperation> operationAlbums = new LinkedHashMap<String, EImageListOperation>();

        for (EImageItem image : Gallery.getBitmapsFromFile(imagesFile, this)) {
            // For a name like OPERATION_7_A_desc_part_x.jpg, the split gives name[1] "7" and
            // name[2] "A", so the key is "7A".
            String[] name = new File(image.getPath()).getName().split("_");
            // Any other name, and an OPERATION name with fewer than five parts, goes to the
            // general album.
            if (name[0].equals("OPERATION") && name.length >= 5) {
                // The same key as AssignmentActivity.operationsWithPhoto: cupi and action code.
                String key = name[1] + name[2];
                EImageListOperation album = operationAlbums.get(key);
                if (album == null) {
                    // The album takes name[1] to name[4] from the first photo with this key; later
                    // photos with the same key only join its list.
                    album = new EImageListOperation(new ArrayList<EImageItem>(), name[1], name[2], name[3], name[4]);
                    operationAlbums.put(key, album);
                }
                album.getImageList().add(image);
            } else {
                generalImages.add(image);
            }
        }

        ArrayList<EImageList> albums = new ArrayList<EImageList>();
        // When there are no general photos, the first grid position holds the first operation
        // album instead.
        if (!generalImages.isEmpty())
            albums.add(new EImageListGeneral(generalImages));
        albums.addAll(operationAlbums.values());
        return albums;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // AssignmentActivity refreshes its gallery badge and operations list on any result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GalleryImagesActivity may have added or deleted photos, or removed an emptied album.
        if (customGridAdapter != null)
            customGridAdapter.notifyDataSetChanged();

        // The shared tracker holds one screen name, so it is set again before each screen-view
        // hit.
        mTracker.setScreenName("Gallery/Albums");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
