/*
 * Caps a ScrollView's measured height to a pixel limit from its own dimension resource, writing
 * the capped height into the layout params instead of wrapping content. The first measure records
 * the layout height the view started with. setMaxHeight writes that recorded value back, so the
 * parent builds the next spec from the original height rather than from the last capped one.
 * Measuring is always handed to ScrollView in the finally block.
 */
package com.garrorel.condor.presentation.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

public class ScrollViewWithMaxHeightProtocol extends ScrollView {

    public static int WITHOUT_MAX_HEIGHT_VALUE = -1;
    
    private int maxHeight = (int) getResources().getDimension(R.dimen.scrollMaxHeightProtocol);

    /**
     * Ensures the starting layout height is captured only once, before any capped value overwrites
     * it.
     */
    private boolean layoutHeightSaved = false;
    private int layoutHeight;

    public ScrollViewWithMaxHeightProtocol(Context context) {
        super(context);
    }

    public ScrollViewWithMaxHeightProtocol(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithMaxHeightProtocol(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            if (maxHeight != WITHOUT_MAX_HEIGHT_VALUE && h > maxHeight) {
                h = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            ViewGroup.LayoutParams params = getLayoutParams();
            if (!layoutHeightSaved) {
                layoutHeight = params.height;
                layoutHeightSaved = true;
            }
            // E.g. a MATCH_PARENT view offered 800 with a 500 cap gets params.height 500, which
            // later layout passes see as a fixed height.
            params.height = h;
        }
        catch (Exception e) {
            ExceptionHandler.processException(e);
        }

        finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Restoring the saved height lets a raised or removed cap use the full space again at the
        // next measure; before the first measure there is nothing to restore.
        if (layoutHeightSaved && params != null) {
            params.height = layoutHeight;
        }
    }
}
