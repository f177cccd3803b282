/*
 * Builds the modal Android dialogs used to create, edit or only view the operations and paint
 * settings of AssignmentActivity.selectedAssignment, plus a login prompt and a paint-system
 * notice. Each operation dialog fills its views from the passed operation or from defaults, and
 * does its real work in the accept listener. A null operation is built anew and handed to
 * Util.addOperationAndRefresh; an existing one is changed in place and then
 * refreshSelectedOperations is called on the context cast to AssignmentActivity. An assignment in
 * state 3 turns the dialogs into disabled, cancel-less views. The two parameter dialogs can chain
 * straight into the matching paint-operation dialog, and the singleton's fields carry state from a
 * dialog's setup into its later listener calls.
 */
package com.garrorel.condor.presentation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.ManualOperationData;
import com.garrorel.condor.presentation.constants.PaintData;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.LoginActivity;
import com.garrorel.condor.presentation.core.fragments.GroupsFragment;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.LookupBooleanEntity;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;
import com.garrorel.condor.presentation.persistence.Persistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Lazily created singleton. Its instance fields and the static lastDescription outlive a single
 * dialog, so values set while one dialog is built are still seen by its listeners after the
 * building method has returned.
 */
public class DialogUtils {

    /**
     * Holds the unsolved operation built by the last accept of a new unsolved operation. The
     * delayed add used for action code "RE" reads this field when its timer fires, not at the
     * moment the click ran.
     */
    private EUnsolvedOperation repairOperation;
    private static DialogUtils instance;
    /**
     * Reset each time a forfait dialog opens: false when modifying, true otherwise. While false,
     * the description spinner's next selection event is swallowed and the flag is set back to
     * true, so later user choices refill the price or labor time fields.
     */
    private boolean createDialogForfaitOperationEventsEnabled;
    /**
     * Set when a manual operation is loaded, to null when it has no description, and updated to
     * the new name after each photo rename. On accept, a different description triggers the photo
     * rename with this value as the old name.
     */
    public static String lastDescription;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private DialogUtils() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * null check has no locking.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }



    /**
     * Shows a non-cancelable message dialog whose only button sends the user to LoginActivity. It
     * reuses the generic error layout and only replaces its title and message texts.
     */
    public void createDialogLogin(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_error);
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Not cancelable, so back or an outside tap cannot close it; pressing OK is the only way
        // out.
        dialog.setCancelable(false);


        final TextView txt = (TextView) dialog.findViewById(R.id.dialog_msg);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        final Button okButton = (Button) dialog.findViewById(R.id.btnOk);

        title.setText(activity.getResources().getString(R.string.needLogin));
        txt.setText(activity.getResources().getString(R.string.msgLogin));
        // Starts LoginActivity and finishes the calling activity, so the user cannot go back to
        // the screen that needed the login. The dialog is never dismissed here and goes away with
        // its activity.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();
    }


    /**
     * Shows the paint dialog for the PAINT_SYSTEM_CESVIMAP system. With a null operation it
     * prepares a new EPaintOperationCesvimap for part and selectedAction; otherwise operation must
     * be an EPaintOperationCesvimap and is edited in place. modify only changes the title.
     */
    public void createDialogCesvimapPaint(final EPart part, final EAvaliableAction selectedAction, final Context context, final EOperation operation, boolean modify) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_paint_operation);
        // Top-centered gravity with the keyboard hidden at start is the window setup shared by all
        // the operation dialogs in this class.
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.setCancelable(false);
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final TextView title = (TextView) dialog.findViewById(R.id.paintSystem);
        final TextView materialTitle = (TextView) dialog.findViewById(R.id.select_part_material);
        final LinearLayout metalLayout;
        final LinearLayout plasticLayout;

        plasticLayout = (LinearLayout) dialog.findViewById(R.id.layoutPlastic);
        metalLayout = (LinearLayout) dialog.findViewById(R.id.layoutMetal);

        final Spinner spinnerMaterial = (Spinner) dialog.findViewById(R.id.spinner_paint_system);
        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);


        // The list's positions are taken as fixed by the loading code: position 0 for the metal
        // material and position 1 for the other one.
        final ArrayList<LookupIntEntity> material = PaintData.getInstance().getmaterialCesvimap();

        ArrayAdapter<LookupIntEntity> adaptermaterial = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, material);
        adaptermaterial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMaterial.setAdapter(adaptermaterial);


        final Spinner spinnerDamageLevelMetal = (Spinner) dialog.findViewById(R.id.spinner_damage_levels);
        final Spinner spinnerDamageLevelPlastic = (Spinner) dialog.findViewById(R.id.spinner_damage_levels2);
        final Spinner spinnerFinished = (Spinner) dialog.findViewById(R.id.spinner_finished);
        final Spinner spinnerColor = (Spinner) dialog.findViewById(R.id.spinner_color);
        final TextView paintPercentage = (TextView) dialog.findViewById(R.id.edit_percent);
        final SeekBar skbar = (SeekBar) dialog.findViewById(R.id.level_seek);


        final ArrayList<LookupIntEntity> damageLevelMetallic = PaintData.getInstance().getpaintDamageLevelMetallic();

        ArrayAdapter<LookupIntEntity> metalDamageAdapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, damageLevelMetallic);
        metalDamageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDamageLevelMetal.setAdapter(metalDamageAdapter);
        // Default position for a new operation, the third entry. It is replaced when an existing
        // operation is loaded below.
        spinnerDamageLevelMetal.setSelection(2);


        final ArrayList<LookupIntEntity> damageLevelPlastic = PaintData.getInstance().getpaintDamageLevelPlastic();

        ArrayAdapter<LookupIntEntity> plasticDamageAdapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, damageLevelPlastic);
        plasticDamageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDamageLevelPlastic.setAdapter(plasticDamageAdapter);
        spinnerDamageLevelPlastic.setSelection(2);


        final ArrayList<LookupIntEntity> paintFinishTypeCesvimapList = PaintData.getInstance().getpaintFinishTypeCesvimap();

        ArrayAdapter<LookupIntEntity> finishAdapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, paintFinishTypeCesvimapList);
        finishAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFinished.setAdapter(finishAdapter);


        final ArrayList<LookupIntEntity> colorList = PaintData.getInstance().getpaintColorCesvimap();

        ArrayAdapter<LookupIntEntity> colorAdapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, colorList);
        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerColor.setAdapter(colorAdapter);
        // A new operation starts at 100 percent. The text view and the seek bar are set together
        // because the text only follows the seek bar through its listener.
        paintPercentage.setText(String.valueOf(100));
        skbar.setProgress(100);


        // Loads an existing operation into the views before any listener is attached, so none of
        // these setSelection or setText calls go through the listeners.
        if(operation!=null) {
            EPaintOperationCesvimap paintOperation=(EPaintOperationCesvimap) operation;

            // Material 1: metálico, 2: plástico
            if(paintOperation.getMaterialPart().equals(Constants.METAL_MATERIAL)) {
                plasticLayout.setVisibility(View.GONE);
                metalLayout.setVisibility(View.VISIBLE);
                spinnerMaterial.setSelection(0);
                // A spinner position is the stored level minus one; for example, a damage level of
                // 3 selects position 2. Codes are assumed to run from 1 in list order.
                spinnerDamageLevelMetal.setSelection(paintOperation.getDamageLevel() - 1);
                paintPercentage.setText(paintOperation.getPaintPercentage().toString());
                skbar.setProgress(paintOperation.getPaintPercentage());
            }else {
                spinnerMaterial.setSelection(1);
                metalLayout.setVisibility(View.GONE);
                plasticLayout.setVisibility(View.VISIBLE);
                spinnerDamageLevelPlastic.setSelection(paintOperation.getDamageLevel()-1);
                spinnerFinished.setSelection(paintOperation.getPaintFinish()-1);
                spinnerColor.setSelection(paintOperation.getColor()-1);

            }
        }

        // Copies each progress value into the percentage text, which the accept handler reads. The
        // text view cannot be typed into, so this listener is its only writer after the dialog is
        // built.
        skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                paintPercentage.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
                });




                // Switches between the metal and plastic input blocks. The spinner also reports
                // its initial selection once it is laid out, so the visible block ends up matching
                // the preselected material for both new and loaded operations; codes other than
                // the two constants leave the visibility unchanged.
                spinnerMaterial.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                LookupIntEntity material = (LookupIntEntity) spinnerMaterial.getSelectedItem();

                switch (material.getCode()) {
                    case Constants.METAL_MATERIAL:
                        plasticLayout.setVisibility(View.GONE);
                        metalLayout.setVisibility(View.VISIBLE);
                        break;
                    case Constants.PLASTIC_MATERIAL:
                        metalLayout.setVisibility(View.GONE);
                        plasticLayout.setVisibility(View.VISIBLE);
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });


        // Set before the state check so that the read-only title below wins when both apply.
        if (modify) {
            title.setText(context.getResources().getString(R.string.modify_paint_part));
        }

        // Estado 3: el diálogo es de solo lectura
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_paint_part));
            materialTitle.setText(context.getResources().getString(R.string.see_part_material));
            cancelButton.setVisibility(View.GONE);
            spinnerMaterial.setEnabled(false);
            spinnerDamageLevelMetal.setEnabled(false);
            spinnerDamageLevelPlastic.setEnabled(false);
            spinnerFinished.setEnabled(false);
            spinnerColor.setEnabled(false);
            paintPercentage.setEnabled(false);
            skbar.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }

        // Shown before the button listeners are attached; clicks are handled later on the same
        // thread, so the listeners are in place by the time any arrive.
        dialog.show();

        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast keeps the same object, so for an edit all setters below write straight
                // into the caller's operation. Cancel changes nothing, because nothing is written
                // before accept.
                EPaintOperationCesvimap operationCesvimap = null;

                if (operation != null) {

                    operationCesvimap = (EPaintOperationCesvimap) operation;
                } else {
                    operationCesvimap = new EPaintOperationCesvimap(selectedAction, part);
                }

                LookupIntEntity materialPart = (LookupIntEntity) spinnerMaterial.getSelectedItem();
                // Only the fields of the selected material are written next. Values that belong to
                // the other material stay on the object as they were.
                operationCesvimap.setMaterialPart(materialPart.getCode());

                if (materialPart.getCode() == Constants.METAL_MATERIAL) {

                    LookupIntEntity damageLevel = (LookupIntEntity) spinnerDamageLevelMetal.getSelectedItem();
                    operationCesvimap.setDamageLevel(damageLevel.getCode());

                    // Empty text leaves the stored percentage as it was, or as the constructor set
                    // it for a new operation.
                    if (!paintPercentage.getText().toString().isEmpty()) {
                        operationCesvimap.setPaintPercentage(Integer.valueOf(paintPercentage.getText().toString()));
                    }
                }


                if (materialPart.getCode() == Constants.PLASTIC_MATERIAL) {

                    LookupIntEntity damageLevel = (LookupIntEntity) spinnerDamageLevelPlastic.getSelectedItem();
                    operationCesvimap.setDamageLevel(damageLevel.getCode());

                    LookupIntEntity paintFinish = (LookupIntEntity) spinnerFinished.getSelectedItem();
                    operationCesvimap.setPaintFinish(paintFinish.getCode());

                    LookupIntEntity color = (LookupIntEntity) spinnerColor.getSelectedItem();
                    operationCesvimap.setColor(color.getCode());

                }



                // A new operation is added through Util, which also refreshes. An edited one only
                // needs the list refreshed, and that requires the context to be an
                // AssignmentActivity.
                if(operation==null) Util.getInstance().addOperationAndRefresh(operationCesvimap, context);
                else ((AssignmentActivity)context).refreshSelectedOperations();
                dialog.dismiss();

            }
        });



        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Shows the paint dialog for the PAINT_SYSTEM_MANUFACTURER system: one damage-level spinner
     * and a part-mounted check. A null operation creates a new EPaintOperationManufacturer on
     * accept; otherwise the given one, which must be of that type, is edited in place.
     */
    public void createDialogManufacturerPaint(final EPart part, final EAvaliableAction selectedAction, final Context context, final EOperation operation,boolean modify) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_paint_operation_manufacturer);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.setCancelable(false);
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final TextView title = (TextView) dialog.findViewById(R.id.paintSystem);
        final Spinner spinnerDamageLevel = (Spinner) dialog.findViewById(R.id.spinner_damagelevel);
        final CheckedTextView checkedPartMounted = (CheckedTextView) dialog.findViewById(R.id.checkedPartMounted);
        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

        final ArrayList<LookupIntEntity> damageLevelsPaint = PaintData.getInstance().getpaintDamageLevel();

        ArrayAdapter<LookupIntEntity> adapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, damageLevelsPaint);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDamageLevel.setAdapter(adapter);
        // New operations start at the third damage level entry. When loading, the position is the
        // stored level minus one, so level 1 selects the first entry.
        spinnerDamageLevel.setSelection(2);


        if(operation!=null) {
            EPaintOperationManufacturer manufacturerOperation=(EPaintOperationManufacturer)operation;

            spinnerDamageLevel.setSelection(manufacturerOperation.getDamageLevel()-1);

            if(manufacturerOperation.isPartMounted()) checkedPartMounted.setChecked(true);
            else checkedPartMounted.setChecked(false);

        }

        // A CheckedTextView does not toggle itself when clicked, so this listener flips its
        // checked state by hand.
        checkedPartMounted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedPartMounted.isChecked()) checkedPartMounted.setChecked(false);
                else checkedPartMounted.setChecked(true);
            }
        });

        // Writes the damage level and the mounted flag. Then either adds the new operation or
        // refreshes the list for the edited one, the same split as in the other paint dialog.
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EPaintOperationManufacturer manufacturerOperation=null;
                if (operation != null) {
                    manufacturerOperation = (EPaintOperationManufacturer) operation;
                }else manufacturerOperation = new EPaintOperationManufacturer(selectedAction, part);


                LookupIntEntity damageLevel = (LookupIntEntity) spinnerDamageLevel.getSelectedItem();
                manufacturerOperation.setDamageLevel(damageLevel.getCode());

                if(checkedPartMounted.isChecked()) manufacturerOperation.setPartMounted(true);
                else manufacturerOperation.setPartMounted(false);
                if(operation == null){
                    Util.getInstance().addOperationAndRefresh(manufacturerOperation, context);
                }else
                    ((AssignmentActivity) context).refreshSelectedOperations();
                dialog.dismiss();

            }
        });


        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        if(modify) {
            title.setText(context.getResources().getString(R.string.modify_paint_part));
        }

        // Read-only view for state 3: inputs disabled and Cancel hidden, while Accept still writes
        // back the unchanged values.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_paint_part));
            cancelButton.setVisibility(View.GONE);
            title.setText(context.getResources().getString(R.string.see_paint_part));
            spinnerDamageLevel.setEnabled(false);
            checkedPartMounted.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        dialog.show();

    }


    /**
     * Picks the paint-operation dialog for the given paint system constant. Any other value opens
     * no dialog; the second case needs no return because it is the last one in the switch.
     */
    public void createDialogPaint(int system,final EPart part,final EAvaliableAction selectedAction,final Context context, final EOperation operation,boolean modify) {
        switch (system){
            case Constants.PAINT_SYSTEM_CESVIMAP:{ // Cesvimap
                createDialogCesvimapPaint(part,selectedAction,context,operation,modify);
                return;
            }
            case Constants.PAINT_SYSTEM_MANUFACTURER:{ // Fabricante
                createDialogManufacturerPaint(part,selectedAction,context,operation,modify);
            }

        }

    }

    /**
     * Edits the general paint parameters for the PAINT_SYSTEM_CESVIMAP system in the current
     * expert opinion. When part and selectedActions are both non-null, a successful accept opens
     * the paint dialog for a new operation on that part, so the parameters are set before the
     * first paint operation is created.
     */
    public void createDialogParametersCesvimap(final EPart part, final EAvaliableAction selectedActions, final Context context, boolean modify){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_parameters_cesvimap);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.setCancelable(false);

        final TextView title = (TextView) dialog.findViewById(R.id.paintSystem);

        final Spinner spinnerPaintTypeCesvimap = (Spinner) dialog.findViewById(R.id.spinner_paint_type_cesvimap);
        final Spinner spinnerCtes = (Spinner) dialog.findViewById(R.id.spinner_ctes);
        final Spinner spinnerWeightts = (Spinner) dialog.findViewById(R.id.spinner_weightsEstimate);
        final Spinner spinnerAntiscratch = (Spinner) dialog.findViewById(R.id.spinner_antiscratchvamish);

        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

        final ArrayList<LookupIntEntity> paintTypeCesvimapList = PaintData.getInstance().getPainTypeCesvimap();

        ArrayAdapter<LookupIntEntity> adapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, paintTypeCesvimapList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaintTypeCesvimap.setAdapter(adapter);

        // One boolean list and one adapter serve all three yes/no spinners. Their positions are
        // looked up by value through getPositionBooleanSpinner.
        final ArrayList<LookupBooleanEntity> spinnerList = PaintData.getInstance().getBooleanSpinner();

        ArrayAdapter<LookupBooleanEntity> adapter2 = new ArrayAdapter<LookupBooleanEntity>
                (context, android.R.layout.simple_list_item_1, spinnerList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCtes.setAdapter(adapter2);
        spinnerWeightts.setAdapter(adapter2);
        spinnerAntiscratch.setAdapter(adapter2);

        // In state 3 nothing is saved and the dialog just closes.
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AssignmentActivity.selectedAssignment.getState() != 3) {
                    // A fresh parameters object replaces whatever the expert opinion held before,
                    // built with the assignment's paint system. Every field is taken from the
                    // spinners, so nothing from the old object carries over.
                    EPaintCesvimapParameters paintGeneralParameters=new EPaintCesvimapParameters(AssignmentActivity.selectedAssignment.getSystemPaint());

                LookupBooleanEntity antiScratch=(LookupBooleanEntity) spinnerAntiscratch.getSelectedItem();
                paintGeneralParameters.setAntiScratchVamish(antiScratch.isValue());

                LookupBooleanEntity ctesDrop=(LookupBooleanEntity) spinnerCtes.getSelectedItem();
                paintGeneralParameters.setCtesDrop(ctesDrop.isValue());

                LookupBooleanEntity weightsEstimate=(LookupBooleanEntity) spinnerWeightts.getSelectedItem();
                paintGeneralParameters.setWeigthsEstimate(weightsEstimate.isValue());

                LookupIntEntity paintType=(LookupIntEntity)spinnerPaintTypeCesvimap.getSelectedItem();
                paintGeneralParameters.setPaintType(paintType.getCode());
                AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().setPaintGeneralParameters(paintGeneralParameters);
                // The chained paint dialog is opened with a null operation and modify false, that
                // is, as a new operation. This dialog is dismissed right after.
                if(part != null && selectedActions != null ) createDialogCesvimapPaint(part,selectedActions,context,null,false);
            }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Default positions for a first-time setup, set after the listeners are attached. They are
        // replaced below when stored parameters of this system exist.
        spinnerPaintTypeCesvimap.setSelection(1);
        spinnerCtes.setSelection(1);
        spinnerWeightts.setSelection(0);
        spinnerAntiscratch.setSelection(1);
        // Only parameters of this system's class are loaded. Parameters saved for the other paint
        // system fail the instanceof check and leave the defaults above.
        if(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters()!=null
                && AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters() instanceof EPaintCesvimapParameters){
            EPaintCesvimapParameters paintParameters=(EPaintCesvimapParameters)AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters();
            // getPositionIntegerSpinner falls back to position 0 when the stored code is not in
            // the list.
            spinnerPaintTypeCesvimap.setSelection(getPositionIntegerSpinner(paintTypeCesvimapList,paintParameters.getPaintType()));
            spinnerAntiscratch.setSelection(getPositionBooleanSpinner(spinnerList,paintParameters.isAntiScratchVamish()));
            spinnerCtes.setSelection(getPositionBooleanSpinner(spinnerList,paintParameters.isCtesDrop()));
            spinnerWeightts.setSelection(getPositionBooleanSpinner(spinnerList,paintParameters.isWeigthsEstimate()));

        }

        if (modify) {
            title.setText(context.getResources().getString(R.string.modify_paint_parameters_cesvimap));
        }

        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_paint_parameters_cesvimap));
            cancelButton.setVisibility(View.GONE);
            spinnerPaintTypeCesvimap.setEnabled(false);
            spinnerCtes.setEnabled(false);
            spinnerWeightts.setEnabled(false);
            spinnerAntiscratch.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        dialog.show();

    }


    /**
     * Edits the general paint parameters for the PAINT_SYSTEM_MANUFACTURER system: paint type,
     * finish type, and a material cost given either as a fixed amount or as a percentage from the
     * seek bar. It chains into the matching paint-operation dialog the same way as the other
     * parameters dialog.
     */
    public void createDialogParametersManufacturer(final EPart part, final EAvaliableAction selectedActions, final Context context,boolean modify){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_parameters_manufacturer);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.setCancelable(false);

        final TextView title = (TextView) dialog.findViewById(R.id.paintSystem);
        final Spinner spinnerPaintTypeManufacturer = (Spinner) dialog.findViewById(R.id.spinner_paint_type);
        final Spinner spinnerPaintFinished = (Spinner) dialog.findViewById(R.id.spinner_paint_finished);
        final EditText fixedCost = (EditText) dialog.findViewById(R.id.edittextCost);
        final TextView percentageCost = (TextView) dialog.findViewById(R.id.edit_percent);
        final SeekBar seekbar = (SeekBar) dialog.findViewById(R.id.level_seek);
        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);


        final ArrayList<LookupIntEntity> paintTypeManufacturerList = PaintData.getInstance().getPainTypeManufacturer();
        ArrayAdapter<LookupIntEntity> adapter = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, paintTypeManufacturerList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaintTypeManufacturer.setAdapter(adapter);
        spinnerPaintTypeManufacturer.setSelection(1);

        final ArrayList<LookupIntEntity> paintFinishTypeList = PaintData.getInstance().getpaintFinishTypeManufacturer();
        ArrayAdapter<LookupIntEntity> adapter2 = new ArrayAdapter<LookupIntEntity>
                (context, android.R.layout.simple_list_item_1, paintFinishTypeList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaintFinished.setAdapter(adapter2);

        // The percentage starts at 0 and follows the seek bar through its listener; the text view
        // cannot be typed into.
        seekbar.setProgress(0);
        percentageCost.setText(String.valueOf(0));


        // Makes the cursor visible on the first touch. Returning false lets the EditText go on
        // with its normal touch handling, so focus and the keyboard still work.
        fixedCost.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fixedCost.setCursorVisible(true);
                return false;
            }
        });

        // Fixed cost and percentage are exclusive: any text in the fixed-cost field disables the
        // percentage controls, and clearing it enables them again.
        fixedCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    percentageCost.setEnabled(true);
                    seekbar.setEnabled(true);
                } else {
                    percentageCost.setEnabled(false);
                    seekbar.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Copies the progress into the percentage text, which accept parses as a float.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;
                percentageCost.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AssignmentActivity.selectedAssignment.getState() != 3) {
                    EPaintManufacturerParameters paintGeneralParameters=new EPaintManufacturerParameters(AssignmentActivity.selectedAssignment.getSystemPaint());

                    LookupIntEntity paintType=(LookupIntEntity) spinnerPaintTypeManufacturer.getSelectedItem();
                    paintGeneralParameters.setPaintType(paintType.getCode());

                    LookupIntEntity finishType=(LookupIntEntity) spinnerPaintFinished.getSelectedItem();
                    paintGeneralParameters.setPaintFinishType(finishType.getCode());

                    //MATERIAL FIXED COST
                    if(!fixedCost.getText().toString().isEmpty() && !fixedCost.getText().toString().equals("."))
                    {
                        try {
                            paintGeneralParameters.setMaterialFixedCost(Float.valueOf(fixedCost.getText().toString()));
                        }catch(Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else paintGeneralParameters.setMaterialFixedCost(null);


                    //MATERIAL PERCENTAGE COST
                    if(!percentageCost.getText().toString().isEmpty() && fixedCost.getText().toString().isEmpty())
                    {
                        try {
                            paintGeneralParameters.setMaterialPercentageCost(Float.valueOf(percentageCost.getText().toString()));
                        }catch(Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else paintGeneralParameters.setMaterialPercentageCost(null);

                    AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().setPaintGeneralParameters(paintGeneralParameters);
                    // When a part and an action were passed, this dialog is closed and the paint
                    // dialog for a new operation opens. The dismiss after the state check still
                    // runs afterwards.
                    if(part != null && selectedActions != null) {
                        dialog.dismiss();
                        createDialogManufacturerPaint(part, selectedActions, context, null,false);
                    }
            }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Restores stored parameters of this system's class only. This runs after the listeners
        // are attached, so the text and seek bar changes below do go through them.
        if(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters()!=null
                && AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters() instanceof EPaintManufacturerParameters){
            EPaintManufacturerParameters paintParameters=(EPaintManufacturerParameters)AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getPaintGeneralParameters();
            spinnerPaintTypeManufacturer.setSelection(getPositionIntegerSpinner(paintTypeManufacturerList,paintParameters.getPaintType()));
            spinnerPaintFinished.setSelection(getPositionIntegerSpinner(paintFinishTypeList,paintParameters.getPaintFinishType()));

            // Setting a fixed cost fires the text watcher, which disables the percentage controls,
            // just as user typing would.
            if (paintParameters.getMaterialFixedCost() != null) {
                String fixedCostValue = paintParameters.getMaterialFixedCost().toString();
                fixedCost.setText(fixedCostValue);
            }
            if (paintParameters.getMaterialPercentageCost() != null) {
                String materialPercentageCostValue = paintParameters.getMaterialPercentageCost().toString();
                percentageCost.setText(materialPercentageCostValue);
                // The seek bar only takes whole numbers, so the stored percentage is rounded: 12.6
                // gives 13. When the progress actually changes, the listener rewrites the text to
                // "13", replacing "12.6"; a value such as 0.4 rounds to the current 0, so no
                // change fires and "0.4" stays shown.
                int progress = Math.round(paintParameters.getMaterialPercentageCost());
                seekbar.setProgress(progress);
            }
        }

        if (modify) {
            title.setText(context.getResources().getString(R.string.modify_paint_parameters_manufacturer));
        }

        // State 3 disables every input and hides Cancel. Accept then only closes the dialog,
        // because its handler skips saving in this state.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_paint_parameters_manufacturer));
            cancelButton.setVisibility(View.GONE);
            spinnerPaintTypeManufacturer.setEnabled(false);
            spinnerPaintFinished.setEnabled(false);
            fixedCost.setEnabled(false);
            percentageCost.setEnabled(false);
            seekbar.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        dialog.show();




    }

    /**
     * Opens the parameters dialog for the given paint system constant; any other value opens
     * nothing. part and action are passed through and decide whether accept chains into the
     * paint-operation dialog.
     */
    public void createDialogParametersPaintSystem(int system, EPart part, EAvaliableAction action, final Context context, boolean modify) {
        switch(system){
            case Constants.PAINT_SYSTEM_CESVIMAP:{ // Cesvimap
                createDialogParametersCesvimap(part,action,context,modify);
                return;
            }
            case Constants.PAINT_SYSTEM_MANUFACTURER:{ // Fabricante
                createDialogParametersManufacturer(part,action,context,modify);
            }
        }
    }


    /**
     * Returns the index of the first entry whose value equals valueToFind, or 0 when none matches
     * or the list is empty. For example, a list holding true then false, searched for false, gives
     * 1.
     */
    public int getPositionBooleanSpinner(ArrayList<LookupBooleanEntity> list, boolean valueToFind) {
        int i = 0;
        for (LookupBooleanEntity lookupElement : list) {
            if (lookupElement.isValue() == valueToFind) return i;
            i++;
        }
        return 0;
    }

    /**
     * Returns the index of the first entry with the given code, or 0 when there is no match. For
     * example, codes 5, 7, 9 searched for 9 give 2, and searched for 4 give 0, the same as a match
     * on the first entry.
     */
    public int getPositionIntegerSpinner(ArrayList<LookupIntEntity> list, int valueToFind) {
        int i = 0;
        for (LookupIntEntity lookupElement : list) {
            if (lookupElement.getCode() == valueToFind) return i;
            i++;
        }
        return 0;
    }




    /**
     * Shows a plain notice in the generic error layout, reporting that there is no paint system
     * and asking for one to be selected. OK only closes the dialog.
     */
    public void createDialogSelectSystemPaint(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_error);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(false);

        final TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        final TextView txt = (TextView) dialog.findViewById(R.id.dialog_msg);
        title.setText(context.getResources().getString(R.string.noPaintSystem));
        txt.setText(context.getResources().getString(R.string.selectPaintSystem));

        final Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        dialog.show();

        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Creates or edits an EUnsolvedOperation given as labor time and/or price. user is stored only
     * on new operations. For user actions the two fields stay independently editable; otherwise
     * filling one locks the other.
     */
    public void createDialogUnsolvedOperation(final EPart part, final EAvaliableAction selectedAction, final Context context, final EOperation operation, boolean modify, final boolean user) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_repair_operation);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(false);

        final TextView title = (TextView) dialog.findViewById(R.id.repair_part);

        final EditText laborTime = (EditText) dialog.findViewById(R.id.editLaborTime);
        final EditText price = (EditText) dialog.findViewById(R.id.editPrice);
        if(operation!= null){
            EUnsolvedOperation  unsolvedOperation=(EUnsolvedOperation)operation;
            // Opening an existing operation outside modify mode while the selected group code is
            // "USEROPERATION" marks it manual right away, before accept or cancel.
            if(!modify && GroupsFragment.groupSelected.getGroupCode().equals("USEROPERATION")){
               unsolvedOperation.setManual(true);
            }
            // For non-user actions, a stored labor time disables price and a stored price disables
            // labor time. The text watchers are not attached yet, so these setText calls do not
            // toggle anything.
            if(unsolvedOperation.getLaborTime()!=null){
                laborTime.setText(String.valueOf(unsolvedOperation.getLaborTime()));
                if(!selectedAction.isUser()) price.setEnabled(false);
            }
            if(unsolvedOperation.getPrice()!=null){
                price.setText(String.valueOf(unsolvedOperation.getPrice()));
                if(!selectedAction.isUser()) laborTime.setEnabled(false);
            }
        }else{
            // A new operation for a user action is prefilled with the action's default time and
            // price.
            if(selectedAction.isUser()) {
                laborTime.setText(String.valueOf(selectedAction.getDefaultTime()));
                price.setText(String.valueOf(selectedAction.getDefaultPrize()));
            }
        }

        laborTime.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                laborTime.setCursorVisible(true);
                return false;
            }

        });
        // The time/price lock applies only to non-user actions. Emptying one field enables the
        // other again, so the user can switch which value is given.
        laborTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!selectedAction.isUser()) {
                    if (s.length() == 0) {
                        price.setEnabled(true);
                    } else {
                        price.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        price.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                price.setCursorVisible(true);
                return false;
            }

        });
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!selectedAction.isUser()) {
                if (s.length() == 0) {
                    laborTime.setEnabled(true);
                } else {
                    laborTime.setEnabled(false);
                }
            }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

        // Titles are chosen in sequence, so the last one that applies wins: the user-operation
        // title, then the modify titles, then the read-only titles of state 3.
        if(Util.getInstance().isUserOperation(part, selectedAction.getCode())) {
            title.setText(context.getResources().getString(R.string.cv_part));
        }

        if (modify) {
            title.setText(context.getResources().getString(R.string.modify_repair_part));
            if(Util.getInstance().isUserOperation(part, selectedAction.getCode())) {
                title.setText(context.getResources().getString(R.string.modify_cv_part));
            }
        }

        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_repair_part));
            if(Util.getInstance().isUserOperation(part, selectedAction.getCode())) {
                title.setText(context.getResources().getString(R.string.see_cv_part));
            }
            cancelButton.setVisibility(View.GONE);
            laborTime.setEnabled(false);
            price.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }

        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one of price and labor time must hold something other than empty or
                // ".". For example, price "." with labor time "" shows the mandatory-value toast
                // and keeps the dialog open.
                if(price.getText().toString().equals("") || (price.getText().toString().equals("."))){

                    if(laborTime.getText().toString().equals("") || (laborTime.getText().toString().equals(".")))

                    {
                        Toast.makeText(context, context.getResources().getString(R.string.unsolvedOperationMandatoryValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    }
                // The cast keeps the caller's object, so the setters below edit the operation in
                // place. An empty or "." field is written as null, so clearing a field clears the
                // stored value.
                if(operation != null) {
                    EUnsolvedOperation  unsolvedOperation=(EUnsolvedOperation)operation;
                    // The "USEROPERATION" group marks the operation manual on every accept,
                    // whatever the modify flag.
                    if(GroupsFragment.groupSelected.getGroupCode().equals("USEROPERATION")) {
                        unsolvedOperation.setManual(true);
                    }
                    if(!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                        try {
                            unsolvedOperation.setPrice(Float.valueOf(price.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else unsolvedOperation.setPrice(null);

                    if (!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                        try {
                            unsolvedOperation.setLaborTime(Float.valueOf(laborTime.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else
                        unsolvedOperation.setLaborTime(null);

                    ((AssignmentActivity)context).refreshSelectedOperations();
                }else {

                // The new operation is kept in the singleton field because the delayed add below
                // reads it later.
                repairOperation = new EUnsolvedOperation(selectedAction, part);
                    if(GroupsFragment.groupSelected.getGroupCode().equals("USEROPERATION")) {
                        repairOperation.setManual(true);
                    }
                repairOperation.setUser(user);

                // For a new operation an empty field is simply not set, leaving the constructor's
                // value; a bad number shows a toast and returns before anything is added.
                if (!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                    try {
                        repairOperation.setPrice(Float.valueOf(price.getText().toString()));
                    }catch(Exception e){
                        Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                    try {
                        repairOperation.setLaborTime(Float.valueOf(laborTime.getText().toString()));
                    }catch(Exception e){
                        Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // For action code "RE" the add is posted 400 ms later on the current thread's
                // looper. Meanwhile the dialog closes and
                // addNewPaintOperationAfterReplaceAndRepair runs at once, so that call happens
                // before the repair operation is added. Every other action code adds it
                // immediately.
                if(selectedAction.getCode().equals("RE")){

                    new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        Util.getInstance().addOperationAndRefresh(repairOperation, context);
                    }

                }, 400L);
                    dialog.dismiss();
                    Util.getInstance().addNewPaintOperationAfterReplaceAndRepair(part,context);

             }else  Util.getInstance().addOperationAndRefresh(repairOperation, context);}
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }


    /**
     * Creates or edits an EForfaitOperation whose description is the code of a forfait type chosen
     * from a spinner. Choosing a type prefills either the price or the labor time; the two fields
     * lock each other for all actions.
     */
    public void createDialogForfaitOperation(final EPart part, final EAvaliableAction selectedAction, final Context context, final EOperation operation, boolean modify, final boolean user) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_forfait_operation);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(false);



        final TextView title = (TextView) dialog.findViewById(R.id.forfait_part);

        final EditText laborTime = (EditText) dialog.findViewById(R.id.editLaborTime);
        final EditText price = (EditText) dialog.findViewById(R.id.editPrice);

        final Spinner spinnerDescriptionForfait = (Spinner)dialog.findViewById(R.id.spinnerDescriptionForfait);

        // The spinner's types are read through Persistence for the selected assignment's id.
        final ArrayList<EForfaitType> descriptionForfaitTypes = Persistence.getForfaitTypes(context, AssignmentActivity.selectedAssignment.getId());

        ArrayAdapter<EForfaitType> descriptionAdapter = new ArrayAdapter<EForfaitType>
                (context, android.R.layout.simple_list_item_1, descriptionForfaitTypes);
        descriptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDescriptionForfait.setAdapter(descriptionAdapter);

        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);


        //Al modificar, el primer evento de selección del spinner no sobrescribe los valores cargados.
        createDialogForfaitOperationEventsEnabled = !modify;

        // Modify mode sets the title and, for a non-null operation, restores the type, labor time
        // and price before the text watchers exist.
        if(modify) {
            title.setText(context.getResources().getString(R.string.modify_forfait_part));

            if(operation != null) {
                EForfaitOperation forfaitOperation = (EForfaitOperation) operation;

                if (forfaitOperation.getDescription() != null) {
                    // Scans all types and selects every match without stopping, so when codes
                    // repeat the last match wins. With no match the spinner stays at position 0.
                    int i = 0;
                    for (EForfaitType descriptionForfaitType : descriptionForfaitTypes) {
                        if (forfaitOperation.getDescription().equals(descriptionForfaitType.getCode())){
                            spinnerDescriptionForfait.setSelection(i);
                        }
                        i++;
                    }
                }
                // A stored labor time disables price and a stored price disables labor time. If
                // both are present, the second check disables labor time as well.
                if (forfaitOperation.getLaborTime() != null) {
                    laborTime.setText(String.valueOf(forfaitOperation.getLaborTime()));
                    price.setEnabled(false);
                }

                if (forfaitOperation.getPrice() != null) {
                    price.setText(String.valueOf(forfaitOperation.getPrice()));
                    laborTime.setEnabled(false);
                }

            }

        }


        laborTime.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                laborTime.setCursorVisible(true);
                return false;
            }

        });
        // Unlike the unsolved-operation dialog, this lock holds whether or not the action is a
        // user action.
        laborTime.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    price.setEnabled(true);
                }else{
                    price.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        price.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                price.setCursorVisible(true);
                return false;
            }

        });
        price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    laborTime.setEnabled(true);
                }else{
                    laborTime.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Selecting a type clears both fields, then fills price from the type's labour price when
        // it is above 0, otherwise labor time from its labour time when that is above 0. For
        // example, a labour price of 0 and a labour time of 1.5 leave price empty and set labor
        // time to "1.5", and the watcher then disables price.
        spinnerDescriptionForfait.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                EForfaitType forfaitType = (EForfaitType)parent.getItemAtPosition(position);

                // When the dialog opened in modify mode, the spinner's first reported selection
                // lands here with the flag false. It is skipped, so the loaded price and time
                // survive, and the flag is turned on for later selections.
                if (createDialogForfaitOperationEventsEnabled) {

                    price.setText("");
                    laborTime.setText("");

                    if (forfaitType != null) {
                        Double auxPrice = forfaitType.getLabourPrice();
                        if (auxPrice != null && auxPrice > 0) {
                            price.setText(String.valueOf(auxPrice));
                        } else {
                            Double auxLabour = forfaitType.getLabourTime();
                            if (auxLabour != null && auxLabour > 0) {
                                laborTime.setText(String.valueOf(auxLabour));
                            }
                        }
                    }
                } else {
                    createDialogForfaitOperationEventsEnabled = true;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });


        // Read-only view: the inputs and the type spinner are disabled, and Cancel is hidden.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_forfait_part));
            cancelButton.setVisibility(View.GONE);
            laborTime.setEnabled(false);
            price.setEnabled(false);
            spinnerDescriptionForfait.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }



        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same rule as the unsolved dialog: at least one of price and labor time must
                // be a real value, not empty or ".".
                if(price.getText().toString().equals("") || (price.getText().toString().equals("."))){

                    if(laborTime.getText().toString().equals("") || (laborTime.getText().toString().equals(".")))

                    {
                        Toast.makeText(context, context.getResources().getString(R.string.unsolvedOperationMandatoryValue), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                if(operation != null) {
                    EForfaitOperation  forfaitOperation=(EForfaitOperation)operation;

                    if(!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                        try {
                            forfaitOperation.setPrice(Float.valueOf(price.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else forfaitOperation.setPrice(null);

                    if (!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                        try {
                            forfaitOperation.setLaborTime(Float.valueOf(laborTime.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else
                        forfaitOperation.setLaborTime(null);

                    // The description always comes from the spinner, so editing an operation can
                    // also change its type.
                    EForfaitType forfaitType=(EForfaitType)spinnerDescriptionForfait.getSelectedItem();
                    forfaitOperation.setDescription(forfaitType.getCode());

                    ((AssignmentActivity)context).refreshSelectedOperations();
                }else {

                    // A new operation gets the user flag. Empty fields stay unset rather than set
                    // to null, and the operation is added through Util, which refreshes the list.
                    EForfaitOperation forfaitOperation = new EForfaitOperation(selectedAction, part);
                    forfaitOperation.setUser(user);

                    if (!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                        try {
                            forfaitOperation.setPrice(Float.valueOf(price.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    if (!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                        try {
                            forfaitOperation.setLaborTime(Float.valueOf(laborTime.getText().toString()));
                        } catch (Exception e) {
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    EForfaitType forfaitType=(EForfaitType)spinnerDescriptionForfait.getSelectedItem();
                    forfaitOperation.setDescription(forfaitType.getCode());

                    Util.getInstance().addOperationAndRefresh(forfaitOperation, context);}

                dialog.dismiss();



            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }



    /**
     * Creates or edits an EManualOperation with description, code, units, price, labor time or
     * labor price, information, job and technicity. Changing an existing description starts a
     * photo rename for assignmentId. A code clash with another manual operation in the current
     * expert opinion is rejected with a toast that keeps the dialog open.
     */
    public void createDialogManualOperation(final EPart part, final EAvaliableAction selectedAction, Context context, final EOperation operation, boolean modify, boolean isNewOperation, final long assignmentId) {


        final String originalOperationCode = operation == null? null : ((EManualOperation) operation).getCode();  //Se conserva el codigo original para tratar de cambiarlo

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_parameters_manualoperation);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setSoftInputMode(WindowManager
                .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(false);

        final TextView title = (TextView) dialog.findViewById(R.id.manualSystem);
        final EditText laborPrice = (EditText) dialog.findViewById(R.id.editPieceLaborPrize);
        final EditText price = (EditText) dialog.findViewById(R.id.editPrize);
        final EditText description = (EditText) dialog.findViewById(R.id.editPieceDescription);
        final EditText code = (EditText) dialog.findViewById(R.id.editPieceCode);
        final EditText units = (EditText) dialog.findViewById(R.id.editPieceUnits);
        final EditText laborTime = (EditText) dialog.findViewById(R.id.editPieceLaborTime);
        final EditText info = (EditText) dialog.findViewById(R.id.editPieceInfo);
        final EditText operationSelected = (EditText) dialog.findViewById(R.id.editPieceOperation);


        final TextView importLabel = (TextView) dialog.findViewById(R.id.importLabel);

        final Spinner spinnerManualOperationJob = (Spinner) dialog.findViewById(R.id.spinner_manualoperation_job);
        final Spinner spinnerManualOperationTecnicity = (Spinner) dialog.findViewById(R.id.spinner_manualoperation_tecnicity);

        final ArrayList<LookupIntEntity> tecnicityList = ManualOperationData.getInstance().getManualOperationTecnicity();
        ArrayAdapter<LookupIntEntity> adapter2 = new ArrayAdapter<LookupIntEntity>(context, android.R.layout.simple_list_item_1, tecnicityList);

        final ArrayList<LookupIntEntity> jobList = ManualOperationData.getInstance().getManualOperationJob();
        ArrayAdapter<LookupIntEntity> adapter1 = new ArrayAdapter<LookupIntEntity>(context, android.R.layout.simple_list_item_1, jobList);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerManualOperationJob.setAdapter(adapter1);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerManualOperationTecnicity.setAdapter(adapter2);


        final Button acceptButton = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);

        // Shows the action's description for its code, as a read-only field.
        operationSelected.setText(Util.getInstance().getActionDescriptionByCode(context, selectedAction.getCode()));
        operationSelected.setEnabled(false);

        // Default of one unit. It is overridden below for actions that do not use units, for
        // user-action defaults, and for loaded operations.
        units.setText("1");

        //Las operaciones de usuario cargan sus valores por defecto; la descripción y el código no se pueden modificar
        if(selectedAction.isUser()){
            // A value of -1 means the user action has no default. A default time disables labor
            // price, since the two are exclusive; the watchers are not attached yet, so the lock
            // is set by hand.
            if(selectedAction.getDefaultTime() != -1d){
                laborTime.setText(String.valueOf(selectedAction.getDefaultTime()));
                laborPrice.setEnabled(false);
            }

            if(selectedAction.getDefaultPrize() != -1d){
                price.setText(String.valueOf(selectedAction.getDefaultPrize()));
            }

            if(selectedAction.getDefaultUnits() != -1d){
                units.setText(String.valueOf(selectedAction.getDefaultUnits()));
            }

            // For user actions the description and code come from the part and cannot be edited.
            description.setText(String.valueOf(part.getPartDescription()));
            code.setText(String.valueOf(part.getPartCode()));
            description.setEnabled(false);
            code.setEnabled(false);
        }



        //Solo las acciones SU, PI y RL permiten introducir unidades y precio; el resto usa el importe de mano de obra
        if(!selectedAction.getCode().equals("SU") && !selectedAction.getCode().equals("PI") && !selectedAction.getCode().equals("RL"))
        {
            // For actions other than SU, PI and RL, units and price are fixed at "0" and disabled,
            // and the labor price field is shown instead. For example, action "PB" opens with
            // units "0", price "0" and an editable labor price.
            units.setText("0");
            units.setEnabled(false);
            price.setText("0");
            price.setEnabled(false);
            laborPrice.setVisibility(View.VISIBLE);
            importLabel.setVisibility(View.VISIBLE);
        }
        else
        {
            // For SU, PI and RL the labor price is hidden and set to "0", so accept stores a labor
            // price of 0 rather than null.
            laborPrice.setVisibility(View.GONE);
            units.setEnabled(true);
            price.setEnabled(true);
            laborPrice.setText("0");
            importLabel.setVisibility(View.GONE);
        }

        // Job preset: PB, TA and RL get the second job entry and cannot change it; every other
        // action gets the fourth entry and can change it. Technicity starts at the second entry in
        // both cases. A loaded operation can replace these below.
        if(!selectedAction.getCode().equals("PB") && !selectedAction.getCode().equals("TA") && !selectedAction.getCode().equals("RL")) {
            spinnerManualOperationJob.setSelection(3);
            spinnerManualOperationJob.setEnabled(true);
            spinnerManualOperationTecnicity.setSelection(1);
        }else{
            spinnerManualOperationJob.setSelection(1);
            spinnerManualOperationJob.setEnabled(false);
            spinnerManualOperationTecnicity.setSelection(1);
        }


        // When modifying an action outside SU, PI and RL, a stored labor price disables labor time
        // and a stored time disables labor price.
        if (modify && operation!=null) {
            EManualOperation manualOperation = (EManualOperation) operation;
            title.setText(context.getResources().getString(R.string.modify_manualoperation_part));
            if(!selectedAction.getCode().equals("SU") && !selectedAction.getCode().equals("PI") && !selectedAction.getCode().equals("RL"))
            {
                if (manualOperation.getLaborPrice() != null) {
                    laborPrice.setText(String.valueOf(manualOperation.getLaborPrice()));
                    laborTime.setEnabled(false);
                }
                if (manualOperation.getTime() != null) {
                    laborTime.setText(String.valueOf(manualOperation.getTime()));
                    laborPrice.setEnabled(false);
                }

            }
        }

        // Runs for any non-null operation, modify or not, and overwrites the defaults above with
        // the stored values. lastDescription is reset first, so a description left over from an
        // earlier dialog is never used as the old name.
        if(operation!=null) {
            EManualOperation manualOperation = (EManualOperation) operation;
            lastDescription=null;
            if(manualOperation.getDescription()!=null) {
                description.setText(manualOperation.getDescription());
                lastDescription=manualOperation.getDescription();
            }
            if(manualOperation.getCode()!=null) {
                code.setText(manualOperation.getCode());
            }
            if(manualOperation.getInformation()!=null) {
                info.setText(manualOperation.getInformation());
            }
            else info.setText("");
            // A job or technicity of 0 keeps the preset position; any other value selects the
            // entry with that code, and the last match wins if codes repeat.
            if(manualOperation.getJob()!=0) {
                int i=0;
                for(LookupIntEntity job:jobList){
                    if(manualOperation.getJob()==job.getCode()) spinnerManualOperationJob.setSelection(i);
                    i++;
                }
            }

            if(manualOperation.getTechnicity()!=0) {
                int i=0;
                for(LookupIntEntity tecnicity:tecnicityList){
                    if(manualOperation.getTechnicity()==tecnicity.getCode()) spinnerManualOperationTecnicity.setSelection(i);
                    i++;
                }
            }

            if(manualOperation.getUnits()!=null) {
                units.setText(String.valueOf(manualOperation.getUnits()));
            }

            // The labor price is restored for every action, even where the field is hidden.
            if(manualOperation.getLaborPrice()!=null) {
                laborPrice.setText(String.valueOf(manualOperation.getLaborPrice()));
            }

            if(manualOperation.getPrice()!=null) {
                price.setText(String.valueOf(manualOperation.getPrice()));
            }

            if(manualOperation.getTime()!=null) {
                laborTime.setText(String.valueOf(manualOperation.getTime()));
            }
        }


        // The watchers are attached only after all loading, so the setText calls above did not
        // change which field is enabled. From here on, typing in labor time or labor price locks
        // the other one.
        laborTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    laborPrice.setEnabled(true);
                }else{
                    laborPrice.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        laborPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    laborTime.setEnabled(true);
                }else{
                    laborTime.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Each touch listener only makes the cursor visible and returns false, so the field still
        // gets its normal focus and keyboard handling.
        laborPrice.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                laborPrice.setCursorVisible(true);
                return false;
            }
        });




        laborTime.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                laborTime.setCursorVisible(true);
                return false;
            }
        });

        units.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                units.setCursorVisible(true);
                return false;
            }

        });

        price.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                price.setCursorVisible(true);
                return false;
            }
        });

        // When the field loses focus, the soft keyboard is hidden through InputMethodManager,
        // using the field's window token.
        price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v.getId() == R.id.editPrize) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
        units.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v.getId() == R.id.editPieceUnits) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
        laborPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v.getId() == R.id.editPieceLaborPrize) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });
        price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v.getId() == R.id.editPrize) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        });


        // State 3 disables every input, including description and code, and hides Cancel. Accept
        // still runs the validation and save path below.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            title.setText(context.getResources().getString(R.string.see_manual_operation));
            cancelButton.setVisibility(View.GONE);
            laborPrice.setEnabled(false);
            price.setEnabled(false);
            info.setEnabled(false);
            description.setEnabled(false);
            code.setEnabled(false);
            laborTime.setEnabled(false);
            spinnerManualOperationJob.setEnabled(false);
            spinnerManualOperationTecnicity.setEnabled(false);
            units.setEnabled(false);
            dialog.getWindow().setSoftInputMode(WindowManager
                    .LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        }

        dialog.show();

        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {



                // Checks run in order and stop at the first failure: description, code, price,
                // then labor time or labor price. The price check also applies to actions whose
                // price is fixed, where the preset "0" passes it.
                if(description.getText().toString().equals("")){
                    Toast.makeText(context, context.getResources().getString(R.string.manualOperationMandatoryValueDescription), Toast.LENGTH_SHORT).show();
                    return;
                }
                if(code.getText().toString().equals("")){
                    Toast.makeText(context, context.getResources().getString(R.string.manualOperationMandatoryValueCode), Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if(price.getText().toString().equals("") || (price.getText().toString().equals("."))){
                    Toast.makeText(context, context.getResources().getString(R.string.manualOperationMandatoryValuePrice), Toast.LENGTH_SHORT).show();
                    return;}

                if(laborTime.getText().toString().equals("") || (laborTime.getText().toString().equals("."))){

                    // Labor time and labor price are alternatives: the check fails only when both
                    // are empty or ".".
                    if(laborPrice.getText().toString().equals("") || (laborPrice.getText().toString().equals(".")))

                    {  Toast.makeText(context, context.getResources().getString(R.string.manualOperationMandatoryValue), Toast.LENGTH_SHORT).show();
                        return;
                    }}

                if(operation != null) {
                    EManualOperation manualOperation=(EManualOperation)operation;

                    // A changed description starts RenamePhotosAsynkTask with the new text, the
                    // previous lastDescription and the assignment id, and then records the new
                    // text. If lastDescription is null, any description counts as changed and null
                    // is passed as the old name.
                    if(!description.getText().toString().equals("")) {
                        if(!description.getText().toString().equals(lastDescription)){
                            new RenamePhotosAsynkTask((Activity)context,description.getText().toString(),lastDescription,assignmentId).execute();
                            lastDescription=description.getText().toString();
                        }
                        manualOperation.setDescription(description.getText().toString());
                    }


                    // allowToUpdate becomes true only when isNewCode accepts the code, which
                    // includes keeping the loaded code unchanged.
                    boolean allowToUpdate = false;
                    if (!code.getText().toString().equals("")) {
                        if (isNewCode(code.getText().toString(), originalOperationCode)) {
                            manualOperation.setCode(code.getText().toString());
                            allowToUpdate = true;
                        }
                    }

                    if(!info.getText().toString().equals("")) {
                        manualOperation.setInformation(info.getText().toString());
                    }


                    // Empty units or a lone "." fall back to 1.
                    if(!units.getText().toString().equals("")  && (!units.getText().toString().equals("."))){

                        manualOperation.setUnits(Float.parseFloat(units.getText().toString()));
                    }else manualOperation.setUnits(1f);


                    if(!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                        try {
                            manualOperation.setTime(Float.valueOf(laborTime.getText().toString()));
                        }catch(Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else manualOperation.setTime(null);


                    if(!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                        try {
                            manualOperation.setPrice(Float.valueOf(price.getText().toString()));
                        }catch(Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else manualOperation.setPrice(null);

                    if(!laborPrice.getText().toString().equals("") && !laborPrice.getText().toString().equals(".")) {
                        try {
                            manualOperation.setLaborPrice(Float.valueOf(laborPrice.getText().toString()));
                        }catch(Exception e){
                            Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    else manualOperation.setLaborPrice(null);

                    // Technicity and job always come from the spinners, so the loaded or preset
                    // positions are what get stored.
                    LookupIntEntity tecnicity=(LookupIntEntity)spinnerManualOperationTecnicity.getSelectedItem();
                    manualOperation.setTechnicity(tecnicity.getCode());

                    LookupIntEntity job=(LookupIntEntity)spinnerManualOperationJob.getSelectedItem();
                    manualOperation.setJob(job.getCode());

                    // Only an accepted code refreshes the list and closes the dialog. A repeated
                    // code shows a toast and keeps the dialog open for another try.
                    if (allowToUpdate) {
                        ((AssignmentActivity) context).refreshSelectedOperations();
                    dialog.dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.repeatedCode), Toast.LENGTH_SHORT).show();
                    }

                }else {

                // A new operation is always marked manual. Empty description, code and information
                // are left unset, while units still fall back to 1.
                EManualOperation manualOperation = new EManualOperation(selectedAction, part);

                manualOperation.setManual(true);

                if(!description.getText().toString().equals("")) {
                    manualOperation.setDescription(description.getText().toString());
                }



                if(!code.getText().toString().equals("")) {
                    manualOperation.setCode(code.getText().toString());
                }

                if(!info.getText().toString().equals("")) {
                    manualOperation.setInformation(info.getText().toString());
                }

                if(!units.getText().toString().equals("")  && (!units.getText().toString().equals("."))){

                    manualOperation.setUnits(Float.parseFloat(units.getText().toString()));
                }else manualOperation.setUnits(1f);

                if(!laborTime.getText().toString().equals("") && !laborTime.getText().toString().equals(".")) {
                    try {
                        manualOperation.setTime(Float.valueOf(laborTime.getText().toString()));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else manualOperation.setTime(null);


                if(!price.getText().toString().equals("") && !price.getText().toString().equals(".")) {
                    try {
                        manualOperation.setPrice(Float.valueOf(price.getText().toString()));
                    }catch(Exception e){
                        Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if(!laborPrice.getText().toString().equals("") && !laborPrice.getText().toString().equals(".")) {
                    try {
                        manualOperation.setLaborPrice(Float.valueOf(laborPrice.getText().toString()));
                    }catch(Exception e){
                        Toast.makeText(context, context.getResources().getString(R.string.invalidValue), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                LookupIntEntity tecnicity=(LookupIntEntity)spinnerManualOperationTecnicity.getSelectedItem();
                manualOperation.setTechnicity(tecnicity.getCode());

                LookupIntEntity job=(LookupIntEntity)spinnerManualOperationJob.getSelectedItem();
                manualOperation.setJob(job.getCode());

                // Si la operación es nueva (cupi == 0000000000) se comprueba que el código no coincide con otro.
                if(manualOperation.getCupi().compareTo(Constants.CODE_MANUAL_PART) != 0 || isNewCode(manualOperation.getCode(), originalOperationCode)) {
                    // Util adds the operation and refreshes the list before the dialog closes. On
                    // a repeated code the toast appears and the dialog stays open.
                    Util.getInstance().addOperationAndRefresh(manualOperation, context);
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.repeatedCode), Toast.LENGTH_SHORT).show();
                }


            }

            }
        });

        // Cancel only closes the dialog. For an existing operation nothing has been written, since
        // all writes happen in accept.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns true when candidateCode may be used as a manual operation code in the current expert opinion.
     * Keeping the loaded code is always accepted. This means an edited operation whose code is
     * unchanged is never reported as repeated by its own entry. Example: existing codes {"A1",
     * "B2"}, original "A1". Then candidateCode "A1" gives true, candidateCode "B2" gives false and candidateCode "C3" gives true.
     */
    private boolean isNewCode(String candidateCode, String originalCode) {

        Set<String> manualOpCodes = new HashSet<>();

        if (originalCode != null && originalCode.equals(candidateCode)) return true;  //El nuevo código es el mismo que el que ya tenía, se puede usar porque este era único

        // The collected codes include the code of the operation being edited, which is why the
        // unchanged original code is accepted before this scan.
        for (EOperation op: AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations()) {
            if (op instanceof EManualOperation) {
                manualOpCodes.add(((EManualOperation) op).getCode());
            }
        }

        // A set gives the answer whatever the number or order of manual operations; duplicates
        // among the existing codes do not matter.
        return !manualOpCodes.contains(candidateCode);

    }

}
