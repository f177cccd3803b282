/*
 * Shows a non-cancelable dialog with a title, a message and one OK button, using the
 * custom_dialog_error layout. Pressing OK passes the caller object to the optional listener and
 * then dismisses the dialog. Everything shown lives only in fields set by the constructors, so a
 * framework-restored instance dismisses itself in onCreate instead of showing. show adds the
 * fragment through its own transaction rather than the inherited one.
 */
package com.garrorel.condor.presentation.core.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrorel.condor.R;

public class OkDialogFragment extends DialogFragment {

    private Button btnOK;

    private TextView txtTitle;
    private TextView txtMessage;
    /**
     * When null, OK only closes the dialog.
     */
    private OkDialogListener listener = null;
    /**
     * Handed back unchanged to the listener on OK, so the caller can tell which request the answer
     * belongs to; may be null.
     */
    private Object callerObject = null;
    private String title;
    private String message;

    /*Interface to declare the Ok actions*/
    public interface OkDialogListener {
        void onClickOk(Object obj);
    }

    /*Dialog constructors*/
    public OkDialogFragment(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public OkDialogFragment(String title, String message, OkDialogListener listener, Object callerObject) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.callerObject = callerObject;
    }

    /*
     * Used by the framework when it restores the dialog after the process ended. The caller's
     * fields are gone then, so the restored dialog closes instead of showing.
     */
    public OkDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) must come before dismiss so that no dialog is built from the null
        // title and message.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /*Create the dialog object*/
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A retained instance keeps its fields across configuration changes such as rotation, and
        // onCreate is not called again then, so the dismiss branch only runs when the instance
        // itself was recreated.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflating with a null parent is intended here, since the AlertDialog supplies the
        // container; the SuppressLint silences that warning.
        View rootView = inflater.inflate(R.layout.custom_dialog_error, null, false);
        builder.setView(rootView);
        btnOK = (Button) rootView.findViewById(R.id.btnOk);
        txtTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        txtMessage = (TextView) rootView.findViewById(R.id.dialog_msg);
        txtTitle.setText(title);
        txtMessage.setText(message);
        // Back press and outside touches do nothing, so the OK button is the only way to close the
        // dialog.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener runs before the dismiss, while the dialog is still attached.
                if (listener != null) {
                    listener.onClickOk(callerObject);
                }
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

    /*Show the dialog using a fragment manager*/
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // Committing while allowing state loss avoids an IllegalStateException when show is called
        // after the activity saved its state, but the add can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


}
