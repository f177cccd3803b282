/*
 * Renders each EMissingPart of a list as a row where the user reads and changes its value, and
 * writes every change straight back into the part objects the adapter was given. getView picks the
 * editor by the part's type: a text box with an edit icon for "STRING", a text box with calendar
 * and clear icons for "DATE", and a spinner of coded values for "VL". Choosing a spinner value
 * stores its code and builds, inside the row, editors for that value's additional fields. The icon
 * listeners open a text dialog or a date picker and write the result both to the model and to the
 * matching text box. The editing controls are disabled while the selected assignment's state
 * equals 3.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlAdditionalField;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Items are the EMissingPart objects of the list passed in, which is also kept in presenceItems
 * and read by position, so edits made through the rows land in the caller's objects.
 */
public class PresenceControlExtendedElementAdapter extends ArrayAdapter<EMissingPart> {

    /**
     * Tells the shared listener classes which model level to write to. PRESENCE writes the part's
     * own value and the row's text box. ADDITIONALFIELD searches the part's value list for a field
     * by code and writes that field and its own dynamic text box.
     */
    private enum EditTextLevel
    {
        PRESENCE,
        VALUE,
        ADDITIONALFIELD
    }

    /**
     * Caches the row's child views and is stored as the row view's tag, so a recycled row skips
     * findViewById. It also keeps the listeners last bound to the row so they can be detached
     * before the row is bound to another part.
     */
    private static class ViewHolder {
        TextView txtDescription;
        EditText etxtDescription;
        /**
         * Container for the label and editor rows built for the selected spinner value's
         * additional fields; it is emptied on each bind.
         */
        LinearLayout layoutAdditionalFieldList;
        Spinner spnrValueList;
        ImageView imgvEditText;
        ImageView imgvCalendar;
        ImageView imgvDeleteDate;

        ImgvEditTextOnClickListener imgvEditTextOnClickListener;
        ImgvCalendarOnClickListener imgvCalendarOnClickListener;
        ImgvDeleteDateOnClickListener imgvDeleteDateOnClickListener;

        CustomOnItemSelectedListener customOnItemSelectedListener;
    }

    /**
     * Used as the context for inflating rows, building views and dialogs, and as the source of the
     * fragment manager for the date picker.
     */
    private Activity activity;
    private List<EMissingPart> presenceItems;
    /**
     * selectedMissingPart and holder are overwritten by every getView call, so they describe only
     * the row being bound at that moment. Each listener receives its own part and holder when it
     * is created and never reads these fields.
     */
    private EMissingPart selectedMissingPart;
    private ViewHolder holder;

    public PresenceControlExtendedElementAdapter(Activity context, List<EMissingPart> vehiclePartsList) {
        super (context, R.layout.item_presence_control_extended_element, vehiclePartsList);
        this.activity = context;
        this.presenceItems = vehiclePartsList;
    }

    /**
     * Binds one row: position indexes presenceItems, and the part's type decides which controls
     * are shown.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        selectedMissingPart = presenceItems.get(position);
        // A null view means there is no row to recycle. One is inflated, its children are looked
        // up once and every optional control is hidden, so only the type branches below decide
        // what shows.
        if (view == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.item_presence_control_extended_element, parent, false);

            holder = new ViewHolder();

            holder.txtDescription = view.findViewById(R.id.txtDescription);
            holder.etxtDescription = view.findViewById(R.id.etxtDescription);
            holder.layoutAdditionalFieldList = view.findViewById(R.id.layouAdditionalFieldList);
            holder.spnrValueList = view.findViewById(R.id.spnrValueList);
            holder.imgvEditText = view.findViewById(R.id.imgvEditText);
            holder.imgvCalendar = view.findViewById(R.id.imgvCalendar);
            holder.imgvDeleteDate = view.findViewById(R.id.imgvDeleteDate);

            holder.txtDescription.setVisibility(View.GONE);
            holder.etxtDescription.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the container's space in the row until a spinner
            // selection sets it to GONE or VISIBLE.
            holder.layoutAdditionalFieldList.setVisibility(View.INVISIBLE);
            holder.imgvEditText.setVisibility(View.GONE);
            holder.imgvCalendar.setVisibility(View.GONE);
            holder.imgvDeleteDate.setVisibility(View.GONE);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Clears additional-field editors left from the part this row showed before. Only the
        // spinner's selection listener adds them back.
        holder.layoutAdditionalFieldList.removeAllViews();
        holder.txtDescription.setText(selectedMissingPart.getDescription());
        holder.txtDescription.setVisibility(View.VISIBLE);
        // Any type other than "VL" gets a text box holding the raw value. Only "STRING" and "DATE"
        // also get icons, so any other type shows its value with no icon.
        if (!selectedMissingPart.getType().equals("VL"))
        {
            holder.etxtDescription.setVisibility(View.VISIBLE);
            holder.spnrValueList.setVisibility(View.GONE);
            holder.etxtDescription.setText(selectedMissingPart.getValue());
            holder.imgvEditText.setVisibility(View.GONE);
            holder.imgvCalendar.setVisibility(View.GONE);
            holder.imgvDeleteDate.setVisibility(View.GONE);

            // Text values are changed through the dialog behind the edit icon, not by typing in
            // the box.
            if (selectedMissingPart.getType().equals("STRING"))
            {
                holder.imgvEditText.setVisibility(View.VISIBLE);
                holder.imgvCalendar.setVisibility(View.GONE);
                holder.imgvDeleteDate.setVisibility(View.GONE);
                if(holder.imgvEditTextOnClickListener != null)
                {
                    holder.imgvEditText.setOnClickListener(null);
                    holder.imgvEditTextOnClickListener = null;
                }
                // A fresh listener is built on every bind because a recycled row must edit the
                // part now at this position, not the one it was first built for.
                holder.imgvEditTextOnClickListener = new ImgvEditTextOnClickListener(EditTextLevel.PRESENCE, selectedMissingPart, holder);
                holder.imgvEditText.setOnClickListener(holder.imgvEditTextOnClickListener);
            }

            // A date part gets a calendar icon to pick a value and a clear icon to empty it. Both
            // listeners are rebound to the current part, because the row may be a recycled one.
            if (selectedMissingPart.getType().equals("DATE"))
            {
                holder.imgvEditText.setVisibility(View.GONE);
                holder.imgvCalendar.setVisibility(View.VISIBLE);
                holder.imgvDeleteDate.setVisibility(View.VISIBLE);

                if(holder.imgvCalendarOnClickListener != null)
                {
                    holder.imgvCalendar.setOnClickListener(null);
                    holder.imgvCalendarOnClickListener = null;
                }
                holder.imgvCalendarOnClickListener = new ImgvCalendarOnClickListener(EditTextLevel.PRESENCE, selectedMissingPart, holder);
                holder.imgvCalendar.setOnClickListener(holder.imgvCalendarOnClickListener);

                if (holder.imgvDeleteDateOnClickListener != null)
                {
                    holder.imgvDeleteDate.setOnClickListener(null);
                    holder.imgvDeleteDateOnClickListener = null;
                }
                holder.imgvDeleteDateOnClickListener = new ImgvDeleteDateOnClickListener(EditTextLevel.PRESENCE, selectedMissingPart, holder);
                holder.imgvDeleteDate.setOnClickListener(holder.imgvDeleteDateOnClickListener);

            }
        }
        else
        {
            // Value-list parts hide the text box and icons and take their value from a spinner
            // over getValueList().
            holder.etxtDescription.setVisibility(View.GONE);
            holder.imgvEditText.setVisibility(View.GONE);
            holder.imgvCalendar.setVisibility(View.GONE);
            holder.imgvDeleteDate.setVisibility(View.GONE);
            holder.spnrValueList.setVisibility(View.VISIBLE);

            if(holder.customOnItemSelectedListener != null)
            {
                holder.spnrValueList.setOnItemClickListener(null);
                holder.customOnItemSelectedListener = null;
            }

            // A new adapter is built on each bind so the spinner shows this part's own list.
            // simple_spinner_item displays each item through its toString().
            ArrayAdapter<EPresenceControlValue> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, selectedMissingPart.getValueList());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.spnrValueList.setAdapter(adapter);

            // Selects the entry whose code equals the stored value; getValue() must not be null
            // here, because compareTo is called on it. If several codes match, the last one wins.
            // With no match, the spinner keeps the new adapter's default selection.
            for (int i = 0; i < selectedMissingPart.getValueList().size(); i++)
            {
                if (selectedMissingPart.getValue().compareTo(selectedMissingPart.getValueList().get(i).getCode()) == 0)
                {
                    holder.spnrValueList.setSelection(i);
                }
            }

            // When the spinner reports a selection, this listener writes the chosen code to the
            // part and builds that value's additional fields in this holder's container.
            holder.spnrValueList.setOnItemSelectedListener(new CustomOnItemSelectedListener(holder, selectedMissingPart));

        }

        // When the selected assignment's state equals 3, the edit, calendar, clear and spinner
        // controls are disabled so the row cannot be changed.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            holder.imgvCalendar.setEnabled(false);
            holder.imgvDeleteDate.setEnabled(false);
            holder.imgvEditText.setEnabled(false);
            holder.spnrValueList.setEnabled(false);
        }

        return view;
    }

    /**
     * For each additional field in order, appends to the holder's container a styled label and
     * then an editor row chosen by type. "STRING" gets a box with an edit icon, "DATE" gets a box
     * with calendar and clear icons, and any other type gets only the label. The container is not
     * cleared here, so callers must empty it first.
     */
    private void buildLayoutAdditionalFields(ArrayList<EPresenceControlAdditionalField> additionalFieldList, EMissingPart part, ViewHolder viewHolder) {
        for (EPresenceControlAdditionalField additionalField : additionalFieldList) {
            TextView txtView = createTextView(additionalField.getDescription());
            viewHolder.layoutAdditionalFieldList.addView(txtView);
            RelativeLayout fieldRowLayout;
            if (additionalField.getType().equals("STRING"))
            {
                fieldRowLayout = createLayoutEditText(viewHolder, part, additionalField, additionalField.getDescription(), additionalField.getValue());
                viewHolder.layoutAdditionalFieldList.addView(fieldRowLayout);
            }

            if (additionalField.getType().equals("DATE"))
            {
                fieldRowLayout = createLayoutDateEditText(viewHolder, part, additionalField.getCode(), additionalField.getDescription(), additionalField.getValue());
                viewHolder.layoutAdditionalFieldList.addView(fieldRowLayout);
            }
        }
    }

    /**
     * Labels take their text appearance from the PresenceControlExtendedElement style.
     */
    private TextView createTextView(String description) {
        TextView txtView = new TextView(activity);
        txtView.setTextAppearance(activity, R.style.PresenceControlExtendedElement);
        txtView.setText(description);

        return txtView;
    }

    /**
     * Boxes are disabled so that the value changes only through the icon listeners, which keep the
     * model and the box in step.
     */
    private EditText createEditText(String text){
        EditText edtText = new EditText(activity);
        edtText.setText(text);
        edtText.setEnabled(false);

        return edtText;
    }

    /**
     * Builds one row with the value box at the start edge and the edit icon at the end edge. The
     * placement rules refer to the sibling ids 0 and 1, so changing either id means changing the
     * rule that names it.
     */
    private RelativeLayout createLayoutEditText(ViewHolder viewHolder, EMissingPart part, EPresenceControlAdditionalField presenceControlAdditionalField, String description, String value){
        // Creación del RelativeLayout que contendrá el EditText y el ImageView
        RelativeLayout fieldRowLayout = new RelativeLayout(activity);
        fieldRowLayout.setLayoutParams(
                new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Creación del EditText
        EditText edtText = createEditText(value);
        // Id 0 is the id that the icon's RIGHT_OF rule refers to.
        edtText.setId(0);
        fieldRowLayout.addView(edtText);
        // The cast works only after addView, which gives the child the RelativeLayout's default
        // wrap-content LayoutParams. Before that call, getLayoutParams would return null.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)edtText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 1);
        edtText.setLayoutParams(layoutParams);

        // Creación del ImageView
        ImageView imgvEditIcon = new ImageView(activity);
        imgvEditIcon.setId(1);
        imgvEditIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.data_edit_48));
        fieldRowLayout.addView(imgvEditIcon);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)imgvEditIcon.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, 0);
        imgvEditIcon.setLayoutParams(layoutParams1);

        // In state 3 the icon is only disabled and has no listener. Otherwise its listener opens
        // the text dialog for this field and writes the accepted text into edtText.
        if (AssignmentActivity.selectedAssignment.getState() == 3)
            imgvEditIcon.setEnabled(false);
        else
            imgvEditIcon.setOnClickListener(new ImgvEditTextOnClickListener(EditTextLevel.ADDITIONALFIELD, presenceControlAdditionalField, part, viewHolder, edtText));

        return fieldRowLayout;
    }

    /**
     * Uses the same layout scheme as the text row, with three children: the box with id 0, the
     * calendar with id 1 and the clear icon with id 2. The calendar is placed left of the clear
     * icon, which sits at the end edge. The listeners get the field's code rather than the field
     * object, so they find the field by searching for that code.
     */
    private RelativeLayout createLayoutDateEditText(ViewHolder viewHolder, EMissingPart part, String additionalFieldCode, String description, String value){
        // Creación del RelativeLayout que contendrá el EditText y los ImageView
        RelativeLayout fieldRowLayout = new RelativeLayout(activity);
        fieldRowLayout.setLayoutParams(
                new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Creación del EditText
        EditText edtText = createEditText(value);
        edtText.setId(0);
        fieldRowLayout.addView(edtText);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)edtText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 1);
        edtText.setLayoutParams(layoutParams);

        // Creación del ImageView del calendario
        ImageView imgvCalendarIcon = new ImageView(activity);
        imgvCalendarIcon.setId(1);
        imgvCalendarIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.calendar_edit_48));
        fieldRowLayout.addView(imgvCalendarIcon);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)imgvCalendarIcon.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.LEFT_OF, 2);
        imgvCalendarIcon.setLayoutParams(layoutParams1);

        // Creación del ImageView de borrar
        ImageView imgvDeleteIcon = new ImageView(activity);
        imgvDeleteIcon.setId(2);
        imgvDeleteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.close_48));
        fieldRowLayout.addView(imgvDeleteIcon);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)imgvDeleteIcon.getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, 2);
        // setMargins works in pixels, so the 25 left pixels between the calendar and the clear
        // icon do not scale with screen density.
        layoutParams2.setMargins(25,0,0,0);

        imgvDeleteIcon.setLayoutParams(layoutParams2);

        // Listeners are attached only when the assignment's state is not 3. In that state both
        // icons are disabled instead.
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            imgvCalendarIcon.setEnabled(false);
            imgvDeleteIcon.setEnabled(false);
        }
        else
        {
            imgvCalendarIcon.setOnClickListener(new ImgvCalendarOnClickListener(EditTextLevel.ADDITIONALFIELD, part, additionalFieldCode, viewHolder, edtText));
            imgvDeleteIcon.setOnClickListener(new ImgvDeleteDateOnClickListener(EditTextLevel.ADDITIONALFIELD, part, additionalFieldCode, viewHolder, edtText));
        }

        return fieldRowLayout;
    }

    /**
     * Clears a date value. At either level it first empties the row's main text box. For PRESENCE
     * it then empties the part's value. For ADDITIONALFIELD it empties the matching additional
     * fields and the dynamic box.
     */
    private class ImgvDeleteDateOnClickListener implements View.OnClickListener {

        private EditTextLevel editTextLevel;
        private EMissingPart missingPart;
        private ViewHolder holderOnExt;
        private String additionalFieldCode;
        private EditText additionalEditText;

        public ImgvDeleteDateOnClickListener(EditTextLevel editTextLevel, EMissingPart missingPart, ViewHolder holder) {
            this.editTextLevel = editTextLevel;
            this.missingPart = missingPart;
            this.holderOnExt = holder;
        }

        /**
         * This constructor is used for additional fields. The shorter one leaves
         * additionalFieldCode and additionalEditText null, and the PRESENCE branch never reads
         * them.
         */
        public ImgvDeleteDateOnClickListener(EditTextLevel editTextLevel, EMissingPart missingPart, String additionalFieldCode, ViewHolder holder, EditText additionalEditText) {
            this.editTextLevel = editTextLevel;
            this.missingPart = missingPart;
            this.additionalFieldCode = additionalFieldCode;
            this.holderOnExt = holder;
            this.additionalEditText = additionalEditText;
        }

        @Override
        public void onClick(View v)
        {
            holderOnExt.etxtDescription.setText("");
            if (editTextLevel.equals(EditTextLevel.PRESENCE))
            {
                missingPart.setValue("");
            }
            else
                if (editTextLevel.equals(EditTextLevel.ADDITIONALFIELD))
                {
                    // Fields that share the code under different values are all cleared. Value
                    // entries whose field list is null are skipped.
                    for (EPresenceControlValue presenceControlValue : missingPart.getValueList())
                    {
                        if (presenceControlValue.getAdditionalFieldList() != null)
                        {
                            for (EPresenceControlAdditionalField additionalField : presenceControlValue.getAdditionalFieldList())
                            {
                                if (additionalField.getCode().equals(additionalFieldCode))
                                {
                                    additionalField.setValue("");
                                    additionalEditText.setText("");
                                }
                            }
                        }
                    }
                }
        }

    }

    /**
     * Opens a date picker and stores the picked date, as year-month-day text, in the target chosen
     * by the level.
     */
    private class ImgvCalendarOnClickListener implements View.OnClickListener {

        private EditTextLevel editTextLevel;
        private EMissingPart missingPart;
        private ViewHolder holderOnExt;
        /**
         * Holds the date from the most recent pick; each pick rewrites it.
         */
        private String selectedDate = "";
        private String additionalFieldCode;
        private EditText additionalEditText;

        public ImgvCalendarOnClickListener(EditTextLevel editTextLevel, EMissingPart missingPart, ViewHolder holder) {
            this.editTextLevel = editTextLevel;
            this.missingPart = missingPart;
            this.holderOnExt = holder;
        }

        public ImgvCalendarOnClickListener(EditTextLevel editTextLevel, EMissingPart missingPart, String additionalFieldCode, ViewHolder holder, EditText additionalEditText) {
            this.editTextLevel = editTextLevel;
            this.missingPart = missingPart;
            this.additionalFieldCode = additionalFieldCode;
            this.holderOnExt = holder;
            this.additionalEditText = additionalEditText;
        }

        @Override
        public void onClick(View v)
        {
            // The callback is built on each click so that it captures this listener's level, part
            // and target box.
            final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Month and day are padded to two digits, and DatePicker months count from 0.
                    // So month 0 and day 5 become "01" and "05", while the year is printed as it
                    // is.
                    DecimalFormat numberFormat = new DecimalFormat("00");

                    selectedDate = String.format("%s-%s-%s",
                            year,
                            numberFormat.format(month + 1),
                            numberFormat.format(dayOfMonth));

                    if (editTextLevel.equals(EditTextLevel.PRESENCE))
                    {
                        missingPart.setValue(selectedDate);
                        holderOnExt.etxtDescription.setText(selectedDate);
                    }
                    else
                    if (editTextLevel.equals(EditTextLevel.ADDITIONALFIELD))
                    {
                        // Uses the same search as the clear listener: every field with this code,
                        // in any value's list, gets the date, and the box shows it.
                        for (EPresenceControlValue presenceControlValue : missingPart.getValueList())
                        {
                            if (presenceControlValue.getAdditionalFieldList() != null)
                            {
                                for (EPresenceControlAdditionalField additionalField : presenceControlValue.getAdditionalFieldList())
                                {
                                    if (additionalField.getCode().equals(additionalFieldCode))
                                    {
                                        additionalField.setValue(selectedDate);
                                        additionalEditText.setText(selectedDate);
                                    }
                                }
                            }
                        }
                    }
                }
            };

            // The callback must be set before show, because onCreateDialog passes that field to
            // the dialog.
            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setCallBack(dateSetListener);
            datePickerFragment.show(activity.getFragmentManager(), "datePicker");
        }
    }

    /**
     * Shows a DatePickerDialog that opens on the current date and reports the pick to the callback
     * set through setCallBack.
     */
    public static class DatePickerFragment extends DialogFragment
    {
        DatePickerDialog.OnDateSetListener dateSetListener;
        /**
         * Read when the fragment is created, so the dialog's starting date is the moment of
         * creation.
         */
        Calendar calendar = Calendar.getInstance();

        /**
         * DialogFragment subclasses need a public no-argument constructor so the framework can
         * instantiate them.
         */
        public DatePickerFragment()
        {

        }

        public void setCallBack(DatePickerDialog.OnDateSetListener dateSetListener)
        {

            this.dateSetListener = dateSetListener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        }
    }

    /**
     * Opens a text dialog prefilled with the target's description and value. On accept, it writes
     * the entered text to the target and to its box.
     */
    private class ImgvEditTextOnClickListener implements View.OnClickListener {

        private EditTextLevel editTextLevel;
        private EPresenceControlAdditionalField additionalField;
        /**
         * Starts as the row box's text at construction, but it is replaced by the dialog's text
         * before any write, so only accepted text is stored.
         */
        private String newDescription = "";
        private EMissingPart missingPart;
        private ViewHolder holderOnExt;
        private EditText additionalFieldEditText;

        /**
         * Constructor for the PRESENCE level. additionalField and additionalFieldEditText stay
         * null here, and the PRESENCE branches never read them.
         */
        public ImgvEditTextOnClickListener(EditTextLevel editTextLevel, EMissingPart missingPart, ViewHolder holder) {
            this.editTextLevel = editTextLevel;
            this.missingPart = missingPart;
            newDescription = holder.etxtDescription.getText().toString();
            holderOnExt = holder;
        }

        public ImgvEditTextOnClickListener(EditTextLevel editTextLevel, EPresenceControlAdditionalField additionalField, EMissingPart missingPart, ViewHolder holder, EditText additionalFieldEditText) {
            this.editTextLevel = editTextLevel;
            this.additionalField = additionalField;
            this.missingPart = missingPart;
            newDescription = holder.etxtDescription.getText().toString();
            holderOnExt = holder;
            this.additionalFieldEditText = additionalFieldEditText;
        }

        @Override
        public void onClick(View v)
        {
            // A new dialog without a title is built per click and placed at the top of the screen.
            // Because it is not cancelable, back does not close it, and it closes only through its
            // two buttons.
            final Dialog descriptionDialog = new Dialog(activity);
            descriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            descriptionDialog.setContentView(R.layout.custom_dialog_edittext);
            descriptionDialog.setCancelable(false);
            descriptionDialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            final TextView txtDescription = descriptionDialog.findViewById(R.id.txtDescription);
            final EditText etxtValue = descriptionDialog.findViewById(R.id.etxtValue);
            final Button btnAccept = descriptionDialog.findViewById(R.id.btnAccept);
            final Button btnCancel = descriptionDialog.findViewById(R.id.btnCancel);

            // The label and box are filled only with non-null, non-empty values. Otherwise they
            // keep whatever the dialog layout sets.
            if (editTextLevel.equals(EditTextLevel.PRESENCE))
            {
                if (missingPart.getDescription() != null && !missingPart.getDescription().equals(""))
                    txtDescription.setText(missingPart.getDescription());
                if (missingPart.getValue() != null && !missingPart.getValue().equals(""))
                    etxtValue.setText(missingPart.getValue());
            }
            else
                if (editTextLevel.equals(EditTextLevel.ADDITIONALFIELD)) {
                    if (additionalField.getDescription() != null && !additionalField.getDescription().equals(""))
                        txtDescription.setText(additionalField.getDescription());
                    if (additionalField.getValue() != null && !additionalField.getValue().equals(""))
                        etxtValue.setText(additionalField.getValue());
                }
            descriptionDialog.show();

            // Accept closes the dialog and then writes the text. Cancel closes it and writes
            // nothing.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newDescription = etxtValue.getText().toString();
                    descriptionDialog.dismiss();

                    if (editTextLevel.equals(EditTextLevel.PRESENCE))
                    {
                        missingPart.setValue(newDescription);
                        holderOnExt.etxtDescription.setText(newDescription);
                    }
                    else
                    if (editTextLevel.equals(EditTextLevel.ADDITIONALFIELD))
                    {
                        // For each value of the part, updates the first stored field whose code
                        // matches. The break leaves only the inner loop, so a matching field under
                        // another value is updated too. Because matching is by code,
                        // additionalField need not be the stored object itself.
                        for (EPresenceControlValue presenceControlValue : missingPart.getValueList())
                        {
                            if (presenceControlValue.getAdditionalFieldList() != null)
                            {
                                for (EPresenceControlAdditionalField storedField : presenceControlValue.getAdditionalFieldList())
                                {
                                    if (storedField.getCode().equals(additionalField.getCode()))
                                    {
                                        storedField.setValue(newDescription);
                                        additionalFieldEditText.setText(newDescription);
                                        // Asks the list to redraw its rows, and getView then
                                        // rebinds them from the updated parts.
                                        PresenceControlExtendedElementAdapter.this.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    descriptionDialog.dismiss();
                }
            });
        }
    }

    /**
     * Reacts to a spinner choice by storing the chosen value's code in the part and rebuilding the
     * additional-field editors under the spinner.
     */
    private class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private ViewHolder holderOnExt;
        EMissingPart missingPart;

        public CustomOnItemSelectedListener(ViewHolder holder,  EMissingPart missingPart)
        {
            holderOnExt = holder;
            this.missingPart = missingPart;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The container is hidden and emptied first, so a value without additional fields
            // leaves it gone and empty.
            holderOnExt.layoutAdditionalFieldList.setVisibility(View.GONE);
            holderOnExt.layoutAdditionalFieldList.removeAllViews();

            // The item is an EPresenceControlValue from the spinner adapter built in getView.
            EPresenceControlValue presenceControlValueSelected = (EPresenceControlValue)parent.getItemAtPosition(position);

            missingPart.setValue(presenceControlValueSelected.getCode());

            if (presenceControlValueSelected.getAdditionalFieldList() != null)
            {
                buildLayoutAdditionalFields(presenceControlValueSelected.getAdditionalFieldList(), missingPart, holderOnExt);
                holderOnExt.layoutAdditionalFieldList.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Nothing is done here, so the part keeps its last stored value.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
}
