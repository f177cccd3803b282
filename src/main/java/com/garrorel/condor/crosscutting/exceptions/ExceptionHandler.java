package com.garrorel.condor.crosscutting.exceptions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;

/**
 * Reports errors in two ways: by logging, or, with a context, by showing a dialog.
 */
public class ExceptionHandler {

	public static void processException(Exception e) {
		Log.e("EXCEPCION", e.toString());
		e.printStackTrace();
	}

	/**
	 * The context must be an Activity, because the cast feeds the fragment manager. If it is not,
	 * or the dialog fails, the catch shows a toast. In that case the error is never logged,
	 * because logging runs only after show succeeds.
	 */
	public static void processException(Context context, Exception e) {
		try {
			// An exception with no message gets the localized nullException text instead of an
			// empty dialog.
			String message = e.getMessage() == null
					? context.getResources().getString(R.string.nullException)
					: e.getMessage();
			String title = context.getResources().getString(R.string.exceptionTitle);

			OkDialogFragment dialog = new OkDialogFragment(title, message);
			Activity a = (Activity) context;

			FragmentManager manager = a.getFragmentManager();
			dialog.show(manager, "ERROR");
			processException(e);

		} catch (Exception ex) {
			Toast.makeText(context,
					context.getResources().getString(R.string.fatal_error),
					Toast.LENGTH_LONG).show();
		}
	}
}
