/*
 * Collects two hand-drawn signatures from gesture overlays, the left one for the expert and the
 * right one for the other party. Pressing Accept writes each one as a bitmap into the public
 * Documents folder and closes the screen. If either pad is empty the save fails, a toast is shown
 * and the screen stays open for another attempt.
 */
package com.garrorel.condor.presentation.core.activities;

import android.app.Activity;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SignsActivity extends Activity
{
    private GestureOverlayView gestureLeft;
    private GestureOverlayView gestureRight;
    private Button btnAccept;
    /**
     * Fixed file names shared through these public constants, so other code can find the saved
     * images in the public Documents folder.
     */
    public static final String expertSignFile = "expertSign.jpg";
    public static final String otherWiseExpertSignFile = "otherWiseExpertSign.jpg";
    
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs);
        
        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        gestureLeft = (GestureOverlayView)findViewById(R.id.gestureLeft);
        gestureRight = (GestureOverlayView)findViewById(R.id.gestureRight);

        btnAccept = (Button)findViewById(R.id.btnAccept);

        btnAccept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    // mkdirs creates the Documents directory if it is missing, so opening the
                    // output file does not fail on a fresh device.
                    path.mkdirs();

                    //saves expert's signature
                    saveSign(gestureLeft,expertSignFile,path);

                    //saves otherWiseExpert's signature
                    saveSign(gestureRight,otherWiseExpertSignFile,path);
                    // Reached only when both saves succeed; the left signature is written first,
                    // so a missing right one still leaves the expert file on disk.
                    finish();
                } catch(Exception ex)
                {
                    ex.printStackTrace();
                    Toast.makeText(SignsActivity.this, "No draw on the string", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void saveSign(GestureOverlayView gestureOverlayView,String fileName, File path) throws Exception
    {
        try
        {
            // getGesture is null when nothing was drawn, and the call throws NullPointerException;
            // otherwise the strokes are rendered as a 100×100 bitmap with an 8-pixel inset in
            // black.
            Bitmap sign = gestureOverlayView.getGesture().toBitmap(100, 100, 8, Color.BLACK);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            sign.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            FileOutputStream out = new FileOutputStream(new File(path,fileName));
            try
            {
                bytes.writeTo(out);
            }
            finally
            {
                // Closing in finally releases the file handle even when writing the bytes fails.
                out.close();
            }
            bytes.close();
        }
        catch(NullPointerException ex)
        {
            // Nothing drawn: no gesture to save
            new File(path,fileName).delete();
            // The partial file is removed and the exception rethrown, so the Accept handler shows
            // its toast and does not finish.
            throw ex;
        }
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	tracker.setScreenName("Signs");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
