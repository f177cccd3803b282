package com.garrorel.condor.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.presentation.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class Images {

	public static int dpToPx(int dp, Context context){
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // Scales by physical horizontal dpi over DENSITY_DEFAULT (160) and rounds to the nearest
	    // pixel: 10 dp at an xdpi of 320 gives 20 px.
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}

	/**
	 * Get full image bitmap
	 * @param photoPath
	 * @return
	 */
	public static Bitmap getBitmapFromPath(String photoPath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at the file's own pixel size with 4 bytes per pixel and no density scaling, so
		// later rescaling works on the real dimensions.
		options.inScaled = false;
		options.inDither=false;
		options.inPreferredConfig=Bitmap.Config.ARGB_8888;

		return BitmapFactory.decodeFile(photoPath, options);
	}

	/**
	 * Get a thumb bitmap
	 * @param photoPath
	 * @param thumbSize
	 * @return
	 */
	public static Bitmap getBitmapThumb(String photoPath, int thumbSize) {
		Bitmap bitmapImage = BitmapFactory.decodeFile(photoPath, new BitmapFactory.Options());
		if(bitmapImage == null)
			return null;
		int width = bitmapImage.getWidth();
		int height = bitmapImage.getHeight();
		int newWidth = 0;
		int newHeight = 0;
		// Scales the shorter side to thumbSize, then crops a square. Landscape images are cropped
		// around the centre: 400x300 with thumbSize 100 becomes 133x100, cropped from x = 16.
		if(width >= height) {
			newWidth = (int)(width * ((float)thumbSize / (float)height));
			newHeight = thumbSize;
			Bitmap aux = Bitmap.createScaledBitmap(bitmapImage, newWidth, newHeight, false);
			return Bitmap.createBitmap(aux, (newWidth - thumbSize) / 2, 0, thumbSize, thumbSize);
		}
		// Portrait images are cropped from the top edge, not around the centre.
		newWidth = thumbSize;
		newHeight = (int)(height * ((float)thumbSize / (float)width));
		Bitmap aux = Bitmap.createScaledBitmap(bitmapImage, newWidth, newHeight, false);
		return Bitmap.createBitmap(aux, 0, 0, thumbSize, thumbSize);
	}

	/**
	 * Store the bitmap in the indicated path
	 * @param bitmap
	 * @param path
	 */
	public static File saveBitmap(Bitmap bitmap, String path){
		File savedBitmap = null;
		FileOutputStream fos = null;
		try{
			savedBitmap = new File(path);
			savedBitmap.createNewFile();
			fos = new FileOutputStream(savedBitmap);
			bitmap.compress(Constants.IMAGE_FORMAT, 100, fos);
			fos.flush();
		}catch (Exception e){
			// Any failure goes to ExceptionHandler and null is returned, so the caller knows the
			// image was not written.
			ExceptionHandler.processException(e);
			savedBitmap = null;
		}finally{
			if(fos != null){
				try{
					fos.close();
				}catch (Exception e){
					ExceptionHandler.processException(e);
				}
			}
		}
		return savedBitmap;
	}

	/**
	 * Free memory image
	 * @param bitmap
	 */
	public static void freeBitmapMemory(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	/**
	 * Rescale the image file so it fits in the given bounds and store it again in the same path
	 */
	public static File rescaleImageFile(File file, int maxWidth, int maxHeight){
		String path = file.getAbsolutePath();

		Bitmap bitmap = getBitmapFromPath(path);
		bitmap = reescaleImage(bitmap, maxWidth, maxHeight);
		// The bitmap is fully decoded before the original is deleted. The rescaled image is then
		// written back under the same path in Constants.IMAGE_FORMAT, and null is returned when
		// that write fails.
		file.delete();

		return saveBitmap(bitmap, path);
	}

	private static Bitmap reescaleImage(Bitmap bitmap, int maxWidth, int maxHeight) {
		float imageWidth = bitmap.getWidth();
		float imageHeight = bitmap.getHeight();

		int outWidth = 0;
		int outHeight = 0;

		float scale = 0.0f;

		// Landscape images must fit maxWidth x maxHeight, and portrait ones the swapped bounds.
		// The image is only shrunk, never enlarged: 4000x3000 in 1600x1200 gives scale 2.5 and
		// 1600x1200, and 3000x4000 gives 1200x1600.
		if(imageWidth >= imageHeight) {
			scale = Math.max((imageWidth / maxWidth), (imageHeight / maxHeight));
			if(scale > 1.0f) {
				outWidth = Math.round(imageWidth / scale);
				outHeight = Math.round(imageHeight / scale);
				bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
			}
		}
		else {
			scale = Math.max((imageWidth / maxHeight), (imageHeight / maxWidth));
			if(scale > 1.0f) {
				outWidth = Math.round(imageWidth / scale);
				outHeight = Math.round(imageHeight / scale);
				bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);	
				Log.i("REESCALE IMAGE VERTICAL" , "NUEVO ANCHO: " + outWidth + "     NUEVO ALTO: " + outHeight);
			}
		}
		return bitmap;
	}

}
