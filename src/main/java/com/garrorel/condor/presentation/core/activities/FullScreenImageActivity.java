package com.garrorel.condor.presentation.core.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.utils.TouchImageView;

/**
 * Shows the photo at imagePath over the whole screen, with pinch zoom and pan. imagePath must be
 * set before this activity starts.
 */
public class FullScreenImageActivity extends Activity {

    /**
     * Largest side, in pixels, the photo is decoded at. Bigger photos are subsampled to stay
     * within it.
     */
    private static final int MAX_IMAGE_SIZE = 2048;

    public static String imagePath;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        setContentView(R.layout.activity_full_screen_image);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(Constants.ACTIVITY_TITLE_SPACING + getResources().getString(R.string.title_activity_full_screen_image));

        TouchImageView imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Halves the size until both sides fit; 4000x3000 is decoded at 2000x1500.
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        imgDisplay.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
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
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Gallery/Full screen image");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
