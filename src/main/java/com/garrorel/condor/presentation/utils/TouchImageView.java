package com.garrorel.condor.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch and pans with a finger. The zoom is applied on top of the
 * scale type, so at scale 1 the image shows as the scale type lays it out; it stays between
 * MIN_SCALE and MAX_SCALE and never pans past the view's edges. A new bitmap resets it.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private float scale = MIN_SCALE;
    private float translateX;
    private float translateY;

    private float lastX;
    private float lastY;

    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetZoom();
    }

    private void resetZoom() {
        scale = MIN_SCALE;
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    translateX += event.getX() - lastX;
                    translateY += event.getY() - lastY;
                    fixTranslation();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Keeps the zoomed view covering the whole view: the translation lies between
     * size - size * scale and 0 on each axis.
     */
    private void fixTranslation() {
        translateX = Math.min(0, Math.max(getWidth() - getWidth() * scale, translateX));
        translateY = Math.min(0, Math.max(getHeight() - getHeight() * scale, translateY));
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float factor = newScale / scale;

            // The point under the fingers stays where it is.
            translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
            translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
            scale = newScale;

            fixTranslation();
            invalidate();
            return true;
        }
    }
}
