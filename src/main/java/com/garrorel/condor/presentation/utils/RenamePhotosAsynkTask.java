/*
 * Renames an assignment's manual-operation images on a background thread while a progress dialog
 * blocks the screen. The constructor creates the dialog, onPreExecute shows it as non-cancelable,
 * doInBackground passes the old and new descriptions to Gallery.renameManualOperationImages, and
 * onPostExecute dismisses the dialog.
 */
package com.garrorel.condor.presentation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

public class RenamePhotosAsynkTask extends AsyncTask<Void, Void, Boolean> {

	private Activity activity;
	private String description;
	private String lastDescription;
	private Long assignmentId;
	private ProgressDialog dialog;

	public RenamePhotosAsynkTask(Activity activity, String description, String lastDescription, long assignmentId) {
		this.activity = activity;
		this.description = description;
		this.lastDescription = lastDescription;
		this.assignmentId = assignmentId;
		dialog = new ProgressDialog(activity);
	}

	@Override
	protected void onPreExecute() {
		dialog.setMessage(activity.getResources().getString(R.string.renamingPhotos));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Any exception from renaming goes to ExceptionHandler and true is still returned, so
		// onPostExecute always runs and closes the dialog whatever the outcome.
		try {
			Gallery.renameManualOperationImages(lastDescription, description, assignmentId, activity);
		} catch (Exception e) {
			ExceptionHandler.processException(e);
		}
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onPostExecute(Boolean result) {
		// Only dismiss when the dialog is still showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
