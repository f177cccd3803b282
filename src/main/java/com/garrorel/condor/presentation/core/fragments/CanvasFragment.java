/*
 * Provides a signature pad: a DrawView on a light-grey background inside the RelativeLayout
 * rlayout, which can be swapped for an ImageView that shows an existing signature image. save
 * renders the whole layout through its drawing cache into a PNG in the public Documents directory,
 * hiding the grey pad background only for the capture and clearing the drawing afterwards.
 * fillWithPicture and unloadSignature swap the two views and keep preloadedSignature in step with
 * the one on screen. Every method except isPreloadedSignature uses parent, canvas or imageView, so
 * onCreateView must have run first.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.utils.DrawView;

import java.io.File;
import java.io.FileOutputStream;

public class CanvasFragment extends Fragment{
	private RelativeLayout parent;
	private boolean preloadedSignature = false;
	private ImageView imageView;
	private DrawView canvas;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_canvas, container, false);
		// Created once per view and reused by every fillWithPicture call; it is not added to the
		// layout until a picture is loaded.
		imageView = new ImageView(getActivity());
		imageView.setBackgroundColor(Color.LTGRAY);
		
		parent=(RelativeLayout) rootView.findViewById(R.id.rlayout);
		canvas=new DrawView(getActivity());
		canvas.setBackgroundColor(Color.LTGRAY);
	    parent.addView(canvas);
		return rootView;
	}
	
	public void clear(){
		canvas.clear();
	}
	
	public void save(String fileName){
		// The pad's grey background is made transparent only while the layout is captured, and it
		// is restored on both the failure and the success path.
		canvas.setBackgroundColor(Color.TRANSPARENT);
		parent.setDrawingCacheEnabled(true);
		Bitmap save=parent.getDrawingCache();
		FileOutputStream stream=null;
		try {
		    // For example, fileName "sig" writes sig.png in the public Documents directory; an
		    // existing file of that name is overwritten.
		    stream =new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/"+fileName+".png");
		} catch (Exception e) {
			Log.e("CanvasFragment", "Could not open signature file " + fileName + ".png", e);
			canvas.setBackgroundColor(Color.LTGRAY);
			// If the file cannot be opened, the drawing is kept so the user does not lose the
			// strokes.
			return;
		}
		// PNG is lossless, so the quality value 95 does not change the output.
		save.compress(Bitmap.CompressFormat.PNG, 95, stream);
		try {
			stream.close();
		} catch (Exception e) {
		}
		canvas.setBackgroundColor(Color.LTGRAY);
		// The pad is cleared only after a successful write.
		canvas.clear();
	}
    
	public void fillWithPicture(File image){
		Bitmap myBitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
		// The drawing pad is taken out of the layout and the image view takes its place;
		// unloadSignature reverses this.
		parent.removeView(canvas);
		imageView.setImageBitmap(myBitmap);
		parent.addView(imageView);
		preloadedSignature = true;
	}
	
	public void unloadSignature() {
		parent.removeView(imageView);
		parent.addView(canvas);
		// Reset so isPreloadedSignature reports false once the drawing pad is back in the layout.
		preloadedSignature = false;
	}
	
	public boolean isPreloadedSignature() {
		return preloadedSignature;
	}
}
