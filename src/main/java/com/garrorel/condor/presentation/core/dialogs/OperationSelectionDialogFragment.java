/*
 * Lets the user tick operation markers in a list and sends the chosen marker codes, together with
 * an isSigned flag, to MainActivity for export. The constructor supplies the markers, a per-key
 * occurrence map and the activity. onCreateDialog reads isSigned from the arguments and binds an
 * OperationsToExportAdapter to the list. A row tap toggles that row's check, Export calls
 * exportExpertOpinionsSelection and dismisses, and Cancel closes without exporting. A
 * framework-restored instance dismisses itself in onCreate because its constructor data is gone.
 */
package com.garrorel.condor.presentation.core.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.adapters.OperationsToExportAdapter;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationSelectionDialogFragment extends DialogFragment {

    private ListView listOperationMarkers;
    private Button btnExport;
    private Button btnCancel;
    private OperationsToExportAdapter operationsToExportAdapter;

    /**
     * Rows of the list; passed as is to the adapter, which owns the checked state.
     */
    private ArrayList<EOperationMarker> presentMarkers;
    /**
     * Passed unchanged to the adapter alongside the markers.
     */
    private HashMap<String, Integer> markerOcurrences;
    /**
     * Filled from the "isSigned" argument when the dialog is built and forwarded with the
     * selection on export.
     */
    private boolean isSigned = false;
    private MainActivity mainActivity = null;

    public OperationSelectionDialogFragment(ArrayList<EOperationMarker> presentMarkers, HashMap<String, Integer> markerOcurrences, MainActivity mainActivity) {
        this.presentMarkers = presentMarkers;
        this.markerOcurrences = markerOcurrences;
        this.mainActivity = mainActivity;
    }


    /*
     * Used by the framework when it restores the dialog after the process ended. The caller's
     * fields are gone then, so the restored dialog closes instead of showing.
     */
    public OperationSelectionDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.custom_dialog_operation_selection, null, false);
        builder.setView(rootView);
        listOperationMarkers = (ListView) rootView.findViewById(R.id.list_operation_mark_selection);
        btnExport = (Button) rootView.findViewById(R.id.btnExport);
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        setCancelable(false);
        // getArguments() is dereferenced, so the caller must set arguments before showing; a
        // bundle without the key gives false.
        isSigned = getArguments().getBoolean("isSigned", false);
        // The adapter is built with the MainActivity currently hosting the dialog, which
        // replaces the one passed to the constructor after a recreation.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        // mainActivity can still be null here if the constructor got null and the host is not a
        // MainActivity.
        operationsToExportAdapter = new OperationsToExportAdapter(mainActivity, presentMarkers, markerOcurrences);
        listOperationMarkers.setAdapter(operationsToExportAdapter);

        listOperationMarkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                operationsToExportAdapter.toggleChecked(position);
                // Without the notify, the toggled check state would not be redrawn until the list
                // scrolls.
                operationsToExportAdapter.notifyDataSetChanged();
            }
        });

        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no MainActivity, the selection is dropped and Export only closes the
                // dialog.
                if (mainActivity != null) {
                    mainActivity.exportExpertOpinionsSelection(operationsToExportAdapter.getSelectedOperationMarkerCodes(), isSigned);
                }
                getDialog().dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // cancel fires the dialog's cancel callbacks before dismissing, unlike the dismiss
                // used by Export.
                getDialog().cancel();
            }
        });

        return builder.create();
    }


}
