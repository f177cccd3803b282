/*
 * Shows an assignment's labour rates and paint system in a form, taking all data from the static
 * AssignmentActivity.selectedAssignment. onCreate fetches the analytics tracker that onResume
 * later uses to report a screen view. onCreateView binds fifteen rate fields and the paint-system
 * spinner, fills and locks any rate already present, and preselects and locks a valid paint
 * system. It also wires the spinner to write the chosen system back into the assignment. The
 * parameters button reads that stored value to choose its dialog, and an assignment in state 3
 * turns the whole form read-only.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.PaintData;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;
import com.garrorel.condor.presentation.utils.DialogUtils;
import com.garrorel.condor.presentation.utils.Util;

import java.util.ArrayList;

public class EditProtocolFragment extends Fragment {

    private Button modifyParameters;

    /**
     * Rate inputs laid out as five rows of three columns; onCreateView fills row 2 from the
     * mechanics code, 3 from body, 4 from paint, 5 from electricity and 6 from trim, with the
     * columns taking getT1, getT2 and getT3 of the matching entry.
     */
    private EditText t21,t22,t23,t31,t32,t33,t41,t42,t43,t51,t52,t53,t61,t62,t63;

    private Spinner spinnerPaintSystem;
    /**
     * Assigned in onCreate and only used in onResume, so the fragment lifecycle order guarantees
     * it is set before a screen view is sent.
     */
    private Tracker tracker;

    public EditProtocolFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the app to run under AnalyticsApplication; any other application class
        // makes this throw ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_protocol, container, false);

        // Keeps the soft keyboard hidden when the form first appears, even though it opens on
        // editable fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        spinnerPaintSystem = (Spinner) view.findViewById(R.id.spinnerpaintsystem);
        t21 =  (EditText) view.findViewById(R.id.t21);
        t22 =  (EditText) view.findViewById(R.id.t22);
        t23 =  (EditText) view.findViewById(R.id.t23);
        t31 =  (EditText) view.findViewById(R.id.t31);
        t32 =  (EditText) view.findViewById(R.id.t32);
        t33 =  (EditText) view.findViewById(R.id.t33);
        t41 =  (EditText) view.findViewById(R.id.t41);
        t42 =  (EditText) view.findViewById(R.id.t42);
        t43 =  (EditText) view.findViewById(R.id.t43);
        t51 =  (EditText) view.findViewById(R.id.t51);
        t52 =  (EditText) view.findViewById(R.id.t52);
        t53 =  (EditText) view.findViewById(R.id.t53);
        t61 =  (EditText) view.findViewById(R.id.t61);
        t62 =  (EditText) view.findViewById(R.id.t62);
        t63 =  (EditText) view.findViewById(R.id.t63);

        modifyParameters = (Button) view.findViewById(R.id.modifyParameters);

        // Spinner positions come straight from this list's order, and the code below relies on
        // positions 1 and 2 being the two known paint systems.
        ArrayList<LookupIntEntity> paintSystemArray = PaintData.getInstance().getpaintSystem();

        ArrayAdapter<LookupIntEntity> dataAdapter = new ArrayAdapter<LookupIntEntity>(getActivity(),
                android.R.layout.simple_list_item_1, paintSystemArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaintSystem.setAdapter(dataAdapter);

        // Get current labour rates
        ELabourRates labourRates = AssignmentActivity.selectedAssignment.getLabourRates();
        // Each rate entry fills the row chosen by its code. A non-null value is written and its
        // field disabled, so a rate that already exists can't be edited, while a null value leaves
        // that field empty and editable. Entries whose code matches no case are skipped, and a
        // later entry with the same code overwrites any non-null columns of an earlier one.
        if(labourRates != null){
            ArrayList<ELabourRatesGeneric> genericLabourRates = labourRates.geteLabourRatesGenericList();
            if(genericLabourRates != null){
                for(ELabourRatesGeneric elrg: genericLabourRates){
                    switch (elrg.getCodeLabourRates()){
                        case Constants.LABOUR_RATES_MECHANICS:
                            if(elrg.getT1() != null) {
                                t21.setText(String.valueOf(elrg.getT1()));
                                t21.setEnabled(false);
                            }
                            if(elrg.getT2() != null) {
                                t22.setText(String.valueOf(elrg.getT2()));
                                t22.setEnabled(false);
                            }
                            if(elrg.getT3() != null){
                                t23.setText(String.valueOf(elrg.getT3()));
                                t23.setEnabled(false);
                            }
                            break;
                        case Constants.LABOUR_RATES_BODY:
                            if(elrg.getT1() != null) {
                                t31.setText(String.valueOf(elrg.getT1()));
                                t31.setEnabled(false);
                            }
                            if(elrg.getT2() != null) {
                                t32.setText(String.valueOf(elrg.getT2()));
                                t32.setEnabled(false);
                            }
                            if(elrg.getT3() != null){
                                t33.setText(String.valueOf(elrg.getT3()));
                                t33.setEnabled(false);
                            }
                            break;
                        case Constants.LABOUR_RATES_PAINT:
                            if(elrg.getT1() != null) {
                                t41.setText(String.valueOf(elrg.getT1()));
                                t41.setEnabled(false);
                            }
                            if(elrg.getT2() != null) {
                                t42.setText(String.valueOf(elrg.getT2()));
                                t42.setEnabled(false);
                            }
                            if(elrg.getT3() != null){
                                t43.setText(String.valueOf(elrg.getT3()));
                                t43.setEnabled(false);
                            }
                            break;
                        case Constants.LABOUR_RATES_ELECTRICITY:
                            if(elrg.getT1() != null) {
                                t51.setText(String.valueOf(elrg.getT1()));
                                t51.setEnabled(false);
                            }
                            if(elrg.getT2() != null) {
                                t52.setText(String.valueOf(elrg.getT2()));
                                t52.setEnabled(false);
                            }
                            if(elrg.getT3() != null){
                                t53.setText(String.valueOf(elrg.getT3()));
                                t53.setEnabled(false);
                            }
                            break;
                        case Constants.LABOUR_RATES_TRIM:
                            if(elrg.getT1() != null) {
                                t61.setText(String.valueOf(elrg.getT1()));
                                t61.setEnabled(false);
                            }
                            if(elrg.getT2() != null) {
                                t62.setText(String.valueOf(elrg.getT2()));
                                t62.setEnabled(false);
                            }
                            if(elrg.getT3() != null){
                                t63.setText(String.valueOf(elrg.getT3()));
                                t63.setEnabled(false);
                            }
                            break;
                    }
                }
            }
        }

        // A valid paint system is shown and locked, mapping the CESVIMAP constant to position 1
        // and the manufacturer constant to position 2, the same positions the listener maps back.
        // An invalid value selects position 0 and leaves the spinner editable so the user can
        // choose.
        int currentPaintSystem = AssignmentActivity.selectedAssignment.getSystemPaint();
        if(!Util.getInstance().isValidPaintSystem(currentPaintSystem)){
            spinnerPaintSystem.setSelection(0);
        }else {

            spinnerPaintSystem.setEnabled(false);
            if(currentPaintSystem == Constants.PAINT_SYSTEM_CESVIMAP){
                spinnerPaintSystem.setSelection(1);
            }else if(currentPaintSystem == Constants.PAINT_SYSTEM_MANUFACTURER) {
                spinnerPaintSystem.setSelection(2);
            }
        }

        // Listener
        spinnerPaintSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Maps the spinner position to a paint-system constant: position 1 gives CESVIMAP,
            // position 2 gives manufacturer, and any other position, including 0, stores 0.
            // Android also calls this with the initial selection after layout, so the preselected
            // position is written back into the assignment.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                int selectedPaintSystem = 0;
                switch (arg2) {
                    case 1:
                        selectedPaintSystem = Constants.PAINT_SYSTEM_CESVIMAP;
                        break;
                    case 2:
                        selectedPaintSystem = Constants.PAINT_SYSTEM_MANUFACTURER;
                        break;
                }

                AssignmentActivity.selectedAssignment.setSystemPaint(selectedPaintSystem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        modifyParameters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the value the spinner listener last stored, not the spinner itself. Only
                // the two known systems open the parameters dialog; anything else, such as 0,
                // shows an OK dialog built from the paintParameters and parametersNotExist
                // strings.
                if(AssignmentActivity.selectedAssignment.getSystemPaint()==Constants.PAINT_SYSTEM_CESVIMAP || AssignmentActivity.selectedAssignment.getSystemPaint()==Constants.PAINT_SYSTEM_MANUFACTURER) {
                    DialogUtils.getInstance().createDialogParametersPaintSystem(AssignmentActivity.selectedAssignment.getSystemPaint(), null, null, getActivity(), true);
                }else{
                    String title = getResources().getString(R.string.paintParameters);
                    String text = getResources().getString(R.string.parametersNotExist);
                    OkDialogFragment newFragment = new OkDialogFragment(title, text);
                    newFragment.show(getActivity().getFragmentManager(), "okDialog");
                }
            }
        });

        // State 3 makes the form read-only. Every rate field and the spinner are disabled whatever
        // their stored values, and the button label becomes seeParameters, while its click still
        // opens the same dialogs.
        if(AssignmentActivity.selectedAssignment.getState() == 3){
            t21.setEnabled(false);
            t22.setEnabled(false);
            t23.setEnabled(false);
            t31.setEnabled(false);
            t32.setEnabled(false);
            t33.setEnabled(false);
            t41.setEnabled(false);
            t42.setEnabled(false);
            t43.setEnabled(false);
            t51.setEnabled(false);
            t52.setEnabled(false);
            t53.setEnabled(false);
            t61.setEnabled(false);
            t62.setEnabled(false);
            t63.setEnabled(false);
            spinnerPaintSystem.setEnabled(false);
            modifyParameters.setText(getResources().getString(R.string.seeParameters));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on every resume, so returning to this screen counts as a new screen view.
        tracker.setScreenName("Edit protocol");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
