/*
 * Draws a fixed 40 × 40 pixel square whose color comes from a hex text given to the constructor.
 * Six characters get a leading # and are parsed, and three characters are each doubled, so abc
 * becomes #aabbcc. Null, blank, any other length or a parse failure fall back to white.
 * Color.WHITE doubles as the marker for no color: draw then strokes a gray outline instead of
 * filling, so a code of ffffff also shows as an outline.
 */
package com.garrorel.condor.presentation.extensions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CustomizableSquareDrawable extends Drawable {
	
	private int color;
	private final Paint mPaint = new Paint ();
	private final RectF mRect = new RectF ();
	
	public CustomizableSquareDrawable (String colorCode) {
		super ();
		try {
			
			if ((colorCode == null) || colorCode.trim ().equals ("")) {
				color = Color.WHITE;
			} else if (colorCode.length () == 6) {
				colorCode = "#".concat (colorCode);
				color = Color.parseColor (colorCode);
			} else if (colorCode.length () == 3) {
				colorCode = "#" + colorCode.charAt (0)
								+ colorCode.charAt (0)
								+ colorCode.charAt (1)
								+ colorCode.charAt (1)
								+ colorCode.charAt (2)
								+ colorCode.charAt (2);
				color = Color.parseColor (colorCode);
			}
			else {
				color = Color.WHITE;
			}
		}
		catch (IllegalArgumentException e) {
			color = Color.WHITE;
		}
	}
	
	@Override
	public void draw (Canvas canvas) {
		if (color == Color.WHITE) {
			mPaint.setARGB (255, 82, 82, 82);
			mPaint.setDither (true);
			mPaint.setStrokeWidth (8);
			mPaint.setStrokeCap (Paint.Cap.BUTT);
			mPaint.setStyle (Paint.Style.STROKE);
		}
		else {
			mPaint.setColor (color);
			mPaint.setStyle (Paint.Style.FILL);
		}
		
		mRect.left = 0;
		mRect.top = 0;
		mRect.right = 40;
		mRect.bottom = 40;
		canvas.drawRect (mRect, mPaint);
	}
	
	@Override
	public int getIntrinsicHeight () {
		return 40;
	}
	
	@Override
	public int getIntrinsicWidth () {
		return 40;
	}
	
	@Override
	public int getOpacity () {
		return PixelFormat.TRANSLUCENT;
	}
	
	/**
	 * Alpha and color filters are ignored, and getOpacity reports TRANSLUCENT whatever the color.
	 */
	@Override
	public void setAlpha (int alpha) {
	}
	
	@Override
	public void setColorFilter (ColorFilter cf) {
	}
}
