/*
 * Shows a non-cancelable warning with a title, a message and one confirming button from the
 * custom_dialog_warning layout. Confirming passes the caller object to the optional listener, then
 * dismisses. The constructors are the only source of the shown data, so an instance recreated by
 * the framework dismisses itself in onCreate without showing.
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

public class WarningDialog extends DialogFragment {

    private Button btnOK;

    private TextView txtTitle;
    private TextView txtMessage;
    /**
     * When null, confirming only closes the dialog.
     */
    private OkDialogListener listener = null;
    /**
     * Returned untouched to the listener; may be null.
     */
    private Object callerObject = null;

    private String title;
    private String message;

    /*Interface to declare the Ok actions*/
    public interface OkDialogListener {
        void doWorkOnOkAction(Object obj);
    }

    /*Dialog constructors*/
    public WarningDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public WarningDialog(String title, String message, OkDialogListener listener, Object callerObject) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.callerObject = callerObject;
    }

    /*
     * Used by the framework when it restores the dialog after the process ended. The caller's
     * fields are gone then, so the restored dialog closes instead of showing.
     */
    public WarningDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the dialog before dismissing keeps an empty warning from appearing after restore.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /*Create the dialog object*/
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining keeps title, message and listener through configuration changes, where
        // onCreate is skipped.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.custom_dialog_warning, null, false);
        builder.setView(rootView);
        // The confirming button is the one with id btnYes; the warning layout must contain it or
        // the listener call below throws.
        btnOK = (Button) rootView.findViewById(R.id.btnYes);
        txtTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        txtMessage = (TextView) rootView.findViewById(R.id.dialog_msg);
        txtTitle.setText(title);
        txtMessage.setText(message);
        // Only the button can close the dialog; back press and outside touches are ignored.
        setCancelable(false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // Runs before the dismiss, so the listener sees the dialog still open.
                    listener.doWorkOnOkAction(callerObject);
                }
                getDialog().dismiss();
            }
        });

        return builder.create();
    }

}
