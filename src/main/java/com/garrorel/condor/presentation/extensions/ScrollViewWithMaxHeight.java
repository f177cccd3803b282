/*
 * Caps the height a ScrollView measures to, using a pixel limit read from a dimension resource
 * when the view is built and changeable through setMaxHeight. onMeasure narrows the parent's
 * height spec to at most the smaller of the offered size and the limit. It also sets the layout
 * height to wrap content, then always hands measuring to ScrollView.
 */
package com.garrorel.condor.presentation.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

public class ScrollViewWithMaxHeight extends ScrollView {

    /**
     * Passing this to setMaxHeight removes the cap, so only the parent's offered size bounds the
     * height.
     */
    public static int WITHOUT_MAX_HEIGHT_VALUE = -1;
    
    private int maxHeight = (int) getResources().getDimension(R.dimen.scrollMaxHeight);

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE && h > maxHeight) {
                h = maxHeight;
            }
            // The mode becomes AT_MOST whatever the incoming mode was; e.g. offered 800 with a 500
            // limit gives AT_MOST 500, and offered 300 gives AT_MOST 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        catch (Exception e) {
            ExceptionHandler.processException(e);
        }

        finally {
            // This runs even after a handled exception, so the view is still measured; if the
            // layout-params step fails, the already narrowed spec is still passed on.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        // The new limit only applies at the next measure pass.
        this.maxHeight = maxHeight;
    }
}
