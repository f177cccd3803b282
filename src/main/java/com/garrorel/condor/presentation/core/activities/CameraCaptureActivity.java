/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API. onCreate
 * opens the default camera, picks picture and preview sizes, wires the zoom, flash, tap-to-focus
 * and settings controls, then starts the preview on the SurfaceView. A tap on the capture button
 * calls capture, whose JPEG callback writes the image to a path chosen by typeCapture. The write
 * happens at once when the user's fast-shot preference is on, and otherwise after an accept/retry
 * dialog. The camera, capture type and intent data sit in static fields shared across instances,
 * and safeToTakePicture gates each shot until the preview is running again.
 */
package com.garrorel.condor.presentation.core.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.presentation.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback, so preview attachment follows surface changes, and as
 * the item listener for the flash popup menu.
 */
public class CameraCaptureActivity extends Activity implements SurfaceHolder.Callback,  PopupMenu.OnMenuItemClickListener{

    /**
     * Static and shared with getCameraInstance, so whoever replaces it releases the previous
     * camera first, as onCreate, getCameraInstance, onBackPressed and onDestroy do.
     */
    private static Camera mCamera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Button capture_image;
    private ImageView flash, selectFlash, settings;
    /**
     * Filled from the intent in onCreate according to typeCapture and read later by the path
     * builders; being static, a value from an earlier launch stays until a later launch overwrites
     * it.
     */
    private static Long serviceId, assignID;
    private static String saveNamePartial;
    private static EOperation operation;
    /**
     * currentZoomLevel is moved only by the zoom buttons, while pinch zoom reads and writes the
     * camera's own zoom value, so the two can drift apart.
     */
    int currentZoomLevel = 0, maxZoomLevel = 0;
    private static MediaActionSound sound;
    /**
     * Values of the typeCapture extra: each one selects which extras onCreate reads and which path
     * builder capture uses, and any value other than 1 to 3 takes the general-gallery branch.
     */
    private static final int TYPE_CAPTURE_GENERAL = 1;
    private static final int TYPE_CAPTURE_OPERATION = 2;
    private static final int TYPE_CAPTURE_OPERATION_GALLERY = 3;
    private static final int TYPE_CAPTURE_GENERAL_GALLERY = 4;
    /**
     * The flash button cycles ON (0) to OFF (1) to AUTO (2) to TORCH (3) and back to ON, with
     * isFlashActivatedType holding the current step.
     */
    private static final int TYPE_FLASH_DESACTIVATED = 1;
    private static final int TYPE_FLASH_AUTO = 2;
    private static final int TYPE_FLASH_TORCH = 3;
    private static final int TYPE_FLASH_ACTIVATED = 0;
    private static int typeCapture;

    /**
     * Starts at 0, ON; the flashAuto call in onCreate moves it to AUTO only when the device
     * reports a flash.
     */
    int isFlashActivatedType =0;
    private TextView titleLabel;
    private String title;
    /**
     * Stays false until a surface callback runs, is cleared by each capture, and is set again once
     * the preview restarts, so takePicture is not called while a picture is pending.
     */
    private boolean safeToTakePicture = false;
    /**
     * Assigned only by the two gallery path builders, and appended to savedPictures after each
     * successful write.
     */
    private static String imageToSavePath;


    private Tracker tracker;
    private ZoomControls zoomControls;

    // distance between two fingers during pinch to zoom
    private float mDist;

    /**
     * Returned to the caller in onBackPressed, but only for the two gallery capture types.
     */
    private ArrayList<String> savedPictures;


    /**
     * Needs intent extras holding typeCapture and title. The camera is opened before anything
     * reads its parameters, and every collected setting is applied in one setParameters call near
     * the end, before flashAuto and the preview start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_layout);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        capture_image = (Button) findViewById(R.id.capture_image);
        flash = (ImageView) findViewById(R.id.flashButton);
        settings = (ImageView)findViewById(R.id.settings);
        selectFlash = (ImageView)findViewById(R.id.selectFlash);
        titleLabel = (TextView)findViewById(R.id.title);
        zoomControls = (ZoomControls) findViewById(R.id.CAMERA_ZOOM_CONTROLS);
        savedPictures = new ArrayList<>();

        // With no flash hardware, both flash controls are hidden and the flash methods leave the
        // mode unchanged.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            selectFlash.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
        }
        // Releases a camera left in the static field by an earlier instance; otherwise Camera.open
        // would fail because this process already holds the device.
        if(mCamera!=null){
            mCamera.release();
            mCamera = null;
        }
        mCamera = Camera.open();
        // This one Parameters object collects picture size, preview size and focus mode, and is
        // applied in a single setParameters call further down.
        final Camera.Parameters params = mCamera.getParameters();

        capture_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Drops rapid repeat taps through Util's guard. The flag is cleared straight after
                // takePicture is issued, and the picture callback sets it back.
                if(!Util.getInstance().isMultipleClick()) {
                    if (safeToTakePicture) {
                        // A fresh read keeps any zoom or flash change made since onCreate, so only
                        // the JPEG quality is changed.
                        Camera.Parameters newParams = mCamera.getParameters();
                        newParams.setJpegQuality(100);
                        mCamera.setParameters(newParams);

                        capture();
                        safeToTakePicture = false;
                    }
                }
            }
        });

        
        flash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isFlashActivatedType == TYPE_FLASH_ACTIVATED) {
                    flashOff();
                } else if( isFlashActivatedType == TYPE_FLASH_DESACTIVATED){
                    flashAuto();
                } else if( isFlashActivatedType == TYPE_FLASH_AUTO){
                    flashTorch();
                } else if( isFlashActivatedType == TYPE_FLASH_TORCH){
                    flashOn();
                }

            }
        });

        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The camera stays open while ConfigurationActivity is shown; only the preview is
                // stopped.
                mCamera.stopPreview();
                Intent configurationIntent = new Intent(CameraCaptureActivity.this, ConfigurationActivity.class);
                startActivity(configurationIntent);
            }
        });

        findViewById(R.id.selectFlash).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Item clicks go to this activity's onMenuItemClick.
                PopupMenu popup = new PopupMenu(CameraCaptureActivity.this, v);
                popup.setOnMenuItemClickListener(CameraCaptureActivity.this);
                popup.inflate(R.menu.popup_flash_selection);
                popup.show();
            }
        });

        // Preview size must share the picture's aspect ratio; when no preview size matches, the
        // camera's default preview size is kept.
        Camera.Size size = getPictureSize(params);
        params.setPictureSize(size.width, size.height);
        
        Camera.Size previewSize = getPreviewSize(params, size);
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }

        // Without zoom support the buttons are hidden and pinch zoom is skipped by its own
        // isZoomSupported check.
        if (params.isZoomSupported()) {

            maxZoomLevel = params.getMaxZoom();

            this.zoomControls.setIsZoomInEnabled(true);
            this.zoomControls.setIsZoomOutEnabled(true);

            this.zoomControls.setOnZoomInClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Zoom buttons step by one within 0..10, capped at maxZoomLevel. Each
                    // step writes back a fresh read of the camera parameters.
                    if (currentZoomLevel < 10 && currentZoomLevel < maxZoomLevel) {
                        Log.d("ZOOM", "in");
                        currentZoomLevel++;
                        Camera.Parameters current = mCamera.getParameters();
                        current.setZoom(currentZoomLevel);
                        mCamera.setParameters(current);
                    }

                }
            });

            this.zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Lower bound is 0, one level per tap, read back from the camera each time.
                    if (currentZoomLevel > 0) {
                        Log.d("ZOOM", "out");
                        currentZoomLevel--;
                        Camera.Parameters current = mCamera.getParameters();
                        current.setZoom(currentZoomLevel);
                        mCamera.setParameters(current);
                    }

                }
            });

        } else {
            this.zoomControls.setVisibility(View.GONE);
        }

        // The extra keys are used as spelled: "assign" for the general type, "assingId" for both
        // gallery types, and a serialized EOperation for the operation type.
        typeCapture = getIntent().getExtras().getInt("typeCapture");
        title = getIntent().getExtras().getString("title");
        titleLabel.setText(title);

        if(typeCapture == CameraCaptureActivity.TYPE_CAPTURE_GENERAL){
            serviceId = getIntent().getExtras().getLong("assign");
        }else if (typeCapture == CameraCaptureActivity.TYPE_CAPTURE_OPERATION){
            operation = (EOperation) getIntent().getExtras().getSerializable("operation");
        }else if(typeCapture == TYPE_CAPTURE_OPERATION_GALLERY){
            saveNamePartial = getIntent().getExtras().getString("saveNamePartial");
            assignID = getIntent().getExtras().getLong("assingId");
        }else{
            assignID = getIntent().getExtras().getLong("assingId");
        }

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // Two or more pointers: mDist is recorded when the action equals ACTION_POINTER_DOWN, and
        // each move then steps the zoom. A single finger down starts autofocus. Returning true
        // consumes every event, so later moves keep arriving.
        surfaceView.setOnTouchListener(new SurfaceView.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Camera.Parameters params = null;
                // params stays null after the camera is released, which turns pinch handling off.
                if(mCamera!=null  && mCamera.getParameters()!=null) {
                    params = mCamera.getParameters();
                }
                final int action = event.getAction();

                // Let's check number of touches to handle
                if (event.getPointerCount() > 1 && params!=null) {

                    if(action == MotionEvent.ACTION_POINTER_DOWN) {
                        // Start pinch to zoom. Calculate distance between fingers
                        mDist = getFingerSpacing(event);
                    } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                        // Pinch to zoom
                        handleZoom(event, params);
                    }
                } else if (event.getPointerCount() == 1 && action == MotionEvent.ACTION_DOWN) {

                    focusOnTouch(event);
                }
                return true;
            }
        });

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // Sizes the surface buffers to the chosen picture size.
        surfaceHolder.setFixedSize(size.width, size.height);


        // AUTO focus is set only when supported. flashAuto runs after setParameters because it
        // reads the parameters back from the camera. A failed setPreviewDisplay is only logged.
        try {
            List<String> focusModes = mCamera.getParameters().getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                // set the focus mode
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(params);
            flashAuto();

            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The first pass tracks a running maximum area over all sizes and records a size only when it
     * sets a new maximum and passes the ratio check. If nothing is recorded, the second pass
     * returns the largest area, and the result is null only for an empty list.
     */
    private Camera.Size getMaxPictureSizeSupported(Camera.Parameters params) {
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        Camera.Size result = null;
        int areaMax = Integer.MIN_VALUE;
        int areaMaxSquare = Integer.MIN_VALUE;
        for (Camera.Size size : sizes) {
            final int area = size.width * size.height;
            float ratio;
            ratio = size.width / size.height;

            if (area > areaMaxSquare) {
                if (Math.abs(ratio - 1.0f) < 0.00001f) {
                    result = size;
                }
                areaMaxSquare = area;
            }
        }

        if (result == null) {
            for (Camera.Size size : sizes) {
                final int area = size.width * size.height;
                if (area > areaMax) {
                    result = size;
                    areaMax = area;
                }
            }
        }

        return result;
    }

    /**
     * Picks the narrowest width of at least 1280. Example: 4000x3000, 1920x1080, 1280x720 and
     * 640x480 give 1280x720, and with equal widths the later one wins through <=. If every width
     * is below 1280, for example 640x480 and 320x240, the largest area, 640x480, is returned.
     */
    private Camera.Size getPictureSize(Camera.Parameters params){
        int minResolution = 1280;
        List<Camera.Size> listSupportedResolution = params.getSupportedPictureSizes();
        Camera.Size size = null;
        int best = Integer.MAX_VALUE;
        for (Camera.Size s : listSupportedResolution) {
            if(s.width >= minResolution){
                if (s.width <= best){
                    best = s.width;
                    size = s;
                }
            }
        }
        if(size == null) {
            int areaMax = Integer.MIN_VALUE;
            for (Camera.Size s : listSupportedResolution) {
                final int area = s.width * s.height;
                if (area > areaMax) {
                    size = s;
                    areaMax = area;
                }
            }
        }

        return size;
    }

    /**
     * Returns the first supported preview size whose width/height ratio is within 1e-5 of the
     * picture's, or null. Example: a 1280x720 picture (1.7778) matches 1920x1080 but not 640x480
     * (1.3333).
     */
    private Camera.Size getPreviewSize(Camera.Parameters params, Camera.Size pictureSize){
        float ratio = (float) pictureSize.width / (float) pictureSize.height;
        List<Camera.Size> listSupportedResolution = params.getSupportedPreviewSizes();
        for (Camera.Size s : listSupportedResolution) {
            float ratioSize = (float) s.width / (float) s.height;
            if(Math.abs(ratioSize - ratio) < 0.00001f){
                return s;
            }
        }
        return null;
    }

    /** Determine the space between the first two fingers */
    private float getFingerSpacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; for example dx 30 and dy 40 give 50. At
        // least two pointers are required, which the touch listener checks.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Moves one zoom level per move event however far the fingers travel, clamped to 0 through
     * getMaxZoom, and equal spacing leaves it unchanged. Example: mDist 200, newDist 210, zoom 3
     * of max 30 gives 4. Since mDist is updated each call, direction is judged against the
     * previous move.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > mDist) {
            //zoom in
            if (zoom < maxZoom)
                zoom++;
        } else if (newDist < mDist) {
            //zoom out
            if (zoom > 0)
                zoom--;
        }
        mDist = newDist;
        params.setZoom(zoom);
        mCamera.setParameters(params);
    }

    /**
     * Stops and releases the shared camera, then tries the front-facing one. Any exception is
     * swallowed, so the result is null when no front camera exists or opening fails.
     */
    public static Camera getCameraInstance() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        try {
            mCamera = openFrontFacingCamera();
        } catch (Exception e) {
            // cannot get camera or does not exist
        }

        return mCamera;
    }

    /**
     * Whether or not metering areas are supported, this runs one autoFocus cycle when AUTO focus
     * is available, and the touch coordinates are not used. Errors from the camera are logged and
     * swallowed.
     */
    private void focusOnTouch(MotionEvent event) {
        try {
            Camera camera = mCamera;

            if (camera != null) {

                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();

                if (parameters.getMaxNumMeteringAreas() > 0){ // check that metering areas are supported
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // set the focus mode
                        camera.autoFocus(mAutoFocusTakePictureCallback);
                    }
                } else {

                    // currently set to auto-focus on single touch
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO); // set the focus mode
                        camera.autoFocus(mAutoFocusTakePictureCallback);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("AutoFocus", "AutoFocus error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome; capture does not wait for focus.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i("tap_to_focus","success!");
            } else {
                Log.i("tap_to_focus","fail!");

            }
        }
    };

    /**
     * Only the JPEG callback is supplied. The camera stops its preview once a picture is taken, so
     * every outcome below calls startPreview and sets safeToTakePicture again.
     */
    private void capture(){
        mCamera.takePicture(null, null, null,
                new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(final byte[] data, final Camera camera) {

                        //Playing sound
                        if(sound == null){
                            sound = new MediaActionSound();
                        }
                        // One static MediaActionSound is created lazily and reused across
                        // captures.
                        sound.play(MediaActionSound.SHUTTER_CLICK);

                        // The fast-shot flag lives in the preferences file named by a string
                        // resource, keyed by the current user's id; false, the default, leads to
                        // the confirmation dialog.
                        SharedPreferences pref = getSharedPreferences(CameraCaptureActivity.this.getResources().getString(R.string.fastShotPicture),0);
                        final boolean fastShot = pref.getBoolean(ConfigurationManager.getUser().getId().toString(), false);

                        final File pictureFile;
                        // Only the operation builder also sets
                        // AssignmentActivity.lastOperationPhotoName, and only the two gallery
                        // builders set imageToSavePath.
                        if(typeCapture == CameraCaptureActivity.TYPE_CAPTURE_GENERAL){
                            pictureFile = getOutputMediaFileGeneral();
                        } else if(typeCapture == CameraCaptureActivity.TYPE_CAPTURE_OPERATION) {
                            pictureFile = getOutputMediaFileOperation();
                        }else if(typeCapture == CameraCaptureActivity.TYPE_CAPTURE_OPERATION_GALLERY) {
                            pictureFile = getOutputMediaFileOperationGallery();
                        }else{
                            pictureFile = getOutputMediaFileGeneralGallery();
                        }

                        if(fastShot){
                            Toast.makeText(getApplicationContext(),CameraCaptureActivity.this.getResources().getString(R.string.picture_captured),Toast.LENGTH_SHORT).show();
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(pictureFile);
                                fos.write(data);
                                fos.close();
                                fos = null;

                                savedPictures.add(imageToSavePath);

                                if(typeCapture == CameraCaptureActivity.TYPE_CAPTURE_OPERATION) {
                                    // Stored as the operation's cupi value concatenated with its
                                    // action code.
                                    AssignmentActivity.lastPhoto = operation.getCupi()+operation.getActionCode();
                                }
                                camera.startPreview();
                                safeToTakePicture = true;

                            }
                            catch (IOException e) {
                                // On a failed write the preview and flag are restored and the
                                // method returns, so no result is set for this shot.
                                e.printStackTrace();
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException ignored) {}
                                }
                                Toast.makeText(getApplicationContext(), "Picture could not be saved", Toast.LENGTH_SHORT).show();
                                camera.startPreview();
                                safeToTakePicture = true;
                                return;
                            }

                            Intent myIntent = new Intent();
                            // Result code 1 stays pending while the screen remains open;
                            // onBackPressed later calls setResult with RESULT_OK, which replaces
                            // it.
                            setResult(1, myIntent);

                        }else{

                            // The preview is stopped and the controls hidden so the captured frame
                            // stays on screen under the dialog.
                            camera.stopPreview();
                            flash.setVisibility(View.GONE);
                            capture_image.setVisibility(View.GONE);
                            zoomControls.setVisibility(View.GONE);
                            settings.setVisibility(View.GONE);
                            titleLabel.setVisibility(View.GONE);
                            selectFlash.setVisibility(View.GONE);

                            // Use the builder class for convenient dialog construction
                            AlertDialog.Builder builder = new AlertDialog.Builder(CameraCaptureActivity.this);
                            builder.setTitle(CameraCaptureActivity.this.getResources().getString(R.string.picture_confirmation));
                            builder.setMessage(CameraCaptureActivity.this.getResources().getString(R.string.picture_confirmation_ask));
                            // Not cancelable, so only the two buttons close it, and both restore
                            // the preview, the controls and safeToTakePicture.
                            builder.setCancelable(false);
                            builder.setPositiveButton(CameraCaptureActivity.this.getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                    FileOutputStream fos;
                                    try {
                                        // The JPEG bytes captured by the callback are written only
                                        // after acceptance; a write failure shows a toast, and the
                                        // screen is still restored below.
                                        fos = new FileOutputStream(pictureFile);
                                        fos.write(data);
                                        fos.close();

                                        savedPictures.add(imageToSavePath);

                                        if(typeCapture == TYPE_CAPTURE_OPERATION) {
                                            AssignmentActivity.lastPhoto = operation.getCupi()+operation.getActionCode();
                                        }

                                        Intent myIntent = new Intent();
                                        setResult(1, myIntent);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "Picture could not be saved", Toast.LENGTH_SHORT).show();
                                    }

                                    camera.startPreview();
                                    flash.setVisibility(View.VISIBLE);
                                    capture_image.setVisibility(View.VISIBLE);
                                    zoomControls.setVisibility(View.VISIBLE);
                                    settings.setVisibility(View.VISIBLE);
                                    titleLabel.setVisibility(View.VISIBLE);
                                    selectFlash.setVisibility(View.VISIBLE);
                                    safeToTakePicture = true;
                                }
                            });
                            builder.setNegativeButton(CameraCaptureActivity.this.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User wants to retake the picture
                                    camera.startPreview();
                                    flash.setVisibility(View.VISIBLE);
                                    capture_image.setVisibility(View.VISIBLE);
                                    zoomControls.setVisibility(View.VISIBLE);
                                    settings.setVisibility(View.VISIBLE);
                                    titleLabel.setVisibility(View.VISIBLE);
                                    selectFlash.setVisibility(View.VISIBLE);
                                    safeToTakePicture = true;

                                }
                            });

                            // Create the AlertDialog object and show it
                            AlertDialog dialog = builder.create();

                            // The dialog window is docked to the bottom and does not dim what lies
                            // behind it.
                            Window window = dialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                            dialog.setTitle(null);
                            dialog.show();

                        }

                    }
                });
    }



    /** Create a File for saving an image **/
    private File getOutputMediaFileGeneral(){

        // Name is GENERAL_ plus a UTC timestamp to the second plus the image format extension,
        // inside the images folder for serviceId.
        String timeStamp = DateUtils.getInstance().getCurrentStringDateUTC("yyyyMMdd_HHmmss");
        String path = Gallery.getUserImagesFile(this, serviceId).getAbsolutePath() + "/GENERAL_" + timeStamp + "." + Constants.IMAGE_FORMAT.toString();
        File mediaFile = new File(path);
        return mediaFile;
    }

    /**
     * Uses the folder of AssignmentActivity.selectedAssignment and stores the name prefix without
     * timestamp in AssignmentActivity.lastOperationPhotoName. Example: cupi A1, action code 03,
     * action Paint and part Door/L give OPERATION_A1_03_Paint_Door.L_ followed by the timestamp.
     */
    private File getOutputMediaFileOperation(){

        String timeStamp = DateUtils.getInstance().getCurrentStringDateUTC("yyyyMMdd_HHmmss");
        File folderImages = Gallery.getUserImagesFile(this, AssignmentActivity.selectedAssignment.getId());
        EManualOperation manualOperation = null;
        if(operation instanceof EManualOperation) manualOperation = (EManualOperation) operation;
        String part = "";
        // For the manual-part code the part text comes from the EManualOperation description;
        // otherwise slashes in the part description become dots, so the part never adds a path
        // separator.
        if(operation.getCupi().equals(Constants.CODE_MANUAL_PART)){
            part = manualOperation.getDescription();
        }else{
            part = operation.getPart().getPartDescription().replace("/", ".");
        }
        System.out.println(part);
        AssignmentActivity.lastOperationPhotoName = folderImages.getAbsolutePath() + "/OPERATION_" + operation.getCupi() + "_" + operation.getActionCode() + "_" + operation.getAction().getDescription() + "_" + part;
        String path = AssignmentActivity.lastOperationPhotoName + "_" + timeStamp + "." + Constants.IMAGE_FORMAT.toString();
        File mediaFile = new File(path);
        return mediaFile;
    }

    private File getOutputMediaFileOperationGallery(){
        String timeStamp = DateUtils.getInstance().getCurrentStringDateUTC("yyyyMMdd_HHmmss");
        // saveNamePartial comes from the intent; the full path is also kept in imageToSavePath for
        // savedPictures.
        String filename = saveNamePartial + "_" + timeStamp + "." + Constants.IMAGE_FORMAT.toString();
        imageToSavePath = Gallery.getUserImagesFile(this, assignID).getAbsolutePath() + "/" + filename;
        File mediaFile = new File(imageToSavePath);
        return mediaFile;
    }

    private File getOutputMediaFileGeneralGallery(){
        String timeStamp = DateUtils.getInstance().getCurrentStringDateUTC("yyyyMMdd_HHmmss");
        // Same name form as the general builder, but inside the assignID folder, and the path is
        // kept in imageToSavePath.
        String filename =  "GENERAL_" + timeStamp + "." + Constants.IMAGE_FORMAT.toString();
        imageToSavePath = Gallery.getUserImagesFile(this, assignID).getAbsolutePath() + "/" + filename;
        File mediaFile = new File(imageToSavePath);
        return mediaFile;
    }



    /**
     * Each flash method reads fresh parameters, sets one mode, and changes the icon and state only
     * when setParameters succeeds. A rejected mode lands in the catch and shows a toast, and
     * nothing happens without flash hardware.
     */
    public void flashOn() {

        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                mCamera.setParameters(p);
                flash.setBackgroundResource(R.drawable.flash);

                isFlashActivatedType = TYPE_FLASH_ACTIVATED;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightOn()", Toast.LENGTH_SHORT).show();
        }
    }

    public void flashOff() {

        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(p);
                flash.setBackgroundResource(R.drawable.flashoff);

                isFlashActivatedType = TYPE_FLASH_DESACTIVATED;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightOff", Toast.LENGTH_SHORT).show();
        }
    }

    public void flashAuto() {

        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                mCamera.setParameters(p);
                flash.setBackgroundResource(R.drawable.flashauto);

                isFlashActivatedType = TYPE_FLASH_AUTO;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightAuto", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Torch keeps the light on continuously while the preview runs, not only during capture.
     */
    public void flashTorch() {

        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(p);
                flash.setBackgroundResource(R.drawable.flashlight);

                isFlashActivatedType = TYPE_FLASH_TORCH;


            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Exception flashLightTorch", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reattaches the holder and restarts the preview on every surface change, and sets the flag so
     * captures are accepted.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.e("Surface Changed", "format   ==   " + format +",   width  ===  "+width+", height   ===    "+ height);
        try {
            mCamera.setPreviewDisplay(holder);
            safeToTakePicture = true;
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only turns captures on; the preview itself is started in onCreate and surfaceChanged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("Surface Created", "");
        safeToTakePicture = true;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("Surface Destroyed", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCamera!=null){
            mCamera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause keeps the camera, so it is released here when the screen goes another way than back
        if(mCamera!=null){
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

    /**
     * Maps each popup item to a flash method; the toast appears even when the device has no flash
     * and the method changed nothing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_flahOff:

                flashOff();
                Toast.makeText(this,getResources().getString(R.string.cam_flash_off), Toast.LENGTH_SHORT).show();
                return true;

            case R.id.item_flahOn:

                flashOn();
                Toast.makeText(this,getResources().getString(R.string.cam_flash_on),Toast.LENGTH_SHORT).show();
                return true;

            case R.id.item_flashAuto:

                flashAuto();
                Toast.makeText(this,getResources().getString(R.string.cam_flash_auto), Toast.LENGTH_SHORT).show();
                return true;

            case R.id.item_flashTorch:

                flashTorch();
                Toast.makeText(this,getResources().getString(R.string.cam_flash_torch), Toast.LENGTH_SHORT).show();
                return true;



            default:
                return false;
        }
    }

    /**
     * Opens each front-facing camera found and returns the last one opened, or null when none
     * exists or Camera.open throws, since the RuntimeException is swallowed. cameraId ends at the
     * last front-facing index.
     */
    private static Camera openFrontFacingCamera()
    {
        int cameraId = -1;
        Camera cam = null;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                try {
                    cam = Camera.open(cameraId);
                } catch (RuntimeException e) {

                }
            }
        }
        return cam;
    }




    @Override
    public void onBackPressed() {
        Log.d("go", "back");
        // The result carries savedPictures only for the gallery types, and RESULT_OK replaces any
        // code 1 set by capture.
        Intent intent = new Intent();

        if(typeCapture == TYPE_CAPTURE_OPERATION_GALLERY || typeCapture == TYPE_CAPTURE_GENERAL_GALLERY){
            intent.putExtra("savedPictures",savedPictures);
        }
        setResult(RESULT_OK, intent);

        // This path and onDestroy release the shared camera. onPause only stops the preview, so the
        // camera stays open while the activity is in the background.
        if(mCamera!=null){
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        finish();
    }

    /**
     * Sends a screen view named Camera to the shared analytics tracker on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Send a screen view.
        tracker.setScreenName("Camera");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
