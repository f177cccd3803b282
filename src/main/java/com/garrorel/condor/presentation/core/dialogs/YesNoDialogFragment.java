/*
 * Shows a non-cancelable Yes/No question inside a layout chosen by the caller, filling its title
 * and message views. Yes passes the caller object to the listener's onClickYes and dismisses; No
 * passes it to onClickNo and cancels. All data comes from the constructor, so an instance
 * recreated by the framework dismisses itself in onCreate rather than showing with a missing
 * layout.
 */
package com.garrorel.condor.presentation.core.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrorel.condor.R;

/**
 * Generic Dialog fragment to present a dialog with Yes and No buttons
 */
public class YesNoDialogFragment extends DialogFragment {

    /*Buttons*/
    private Button btnYes;
      private Button btnNo;

    /*TextViews*/
    private TextView txtTitle;
    private TextView txtMessage;

    private String title;
    private String message;

    /**
     * Optional; when null both buttons just close the dialog.
     */
    private YesNoDialogListener listener;
    /**
     * Layout resource id; it must contain btnYes, btnNo, dialog_title and dialog_msg, otherwise
     * findViewById returns null and the setText or setOnClickListener calls throw.
     */
    private int idLayout;

    /**
     * Same object goes to both callbacks, letting one listener serve several dialogs.
     */
    private Object callerObject = null;

    /*Interface to declare the actions*/
    public interface YesNoDialogListener {
        void onClickYes(Object obj);

        void onClickNo(Object obj);
    }

    /*Fragments constructors*/
    public YesNoDialogFragment(String title, String message, Object callerObject, YesNoDialogListener listener, int idLayout) {
        this.title = title;
        this.message = message;
        this.callerObject = callerObject;
        this.listener = listener;
        this.idLayout = idLayout;
    }

    /*
     * Used by the framework when it restores the dialog after the process ended. The caller's
     * fields are gone then, so the restored dialog closes instead of showing.
     */
    public YesNoDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance has idLayout 0, so it is hidden before dismissing instead of
        // inflating an invalid layout.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /*
     * Creation of the dialog
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the constructor fields across rotation; retained fragments skip onCreate then.
        setRetainInstance(true);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog provides the container.
        View rootView = inflater.inflate(idLayout, null, false);
        builder.setView(rootView);
        btnYes = (Button) rootView.findViewById(R.id.btnYes);
        btnNo = (Button) rootView.findViewById(R.id.btnNo);
        txtTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        txtMessage = (TextView) rootView.findViewById(R.id.dialog_msg);
        txtTitle.setText(title);
        txtMessage.setText(message);
        // Back press and outside touches are ignored, so one of the two buttons always decides.
        setCancelable(false);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // The answer is delivered before the dialog closes.
                    listener.onClickYes(callerObject);
                }
                getDialog().dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onClickNo(callerObject);
                }
                // cancel runs cancel callbacks and then dismisses, unlike the Yes path, which only
                // dismisses.
                getDialog().cancel();
            }
        });

        return builder.create();
    }

}
