/*
 * Lists the possible incidents as checkbox rows and writes the user's choices straight into the
 * incidents of the current expert opinion of AssignmentActivity.selectedAssignment. Each checkbox
 * click calls checkIncidence, which either adds a copy of the incidence or removes the one with
 * the same code. getView recomputes the checked state from that list by code on every bind. The
 * incidence with code "OTHER" also drives the notes field passed in, which is enabled while that
 * incidence is chosen.
 */
package com.garrorel.condor.presentation.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

public class IncidentsListAdapter extends ArrayAdapter<DTOIncidence> {

    Context mContext;
    EditText notes;

    /**
     * notes is the free text field tied to the "OTHER" incidence; this adapter enables and
     * disables it but never reads it.
     */
    public IncidentsListAdapter(Context mContext, ArrayList<DTOIncidence> incidenceList, EditText notes) {
        super();
        this.mContext = mContext;
        addAll(incidenceList);
        this.notes = notes;
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AssigmentItemHolder assigmentItemHolder;

        if (convertView == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            assigmentItemHolder = new AssigmentItemHolder();
            convertView = vi.inflate(R.layout.custom_dialog_incidents_item, parent, false);
            assigmentItemHolder.incidence = (TextView) convertView.findViewById(R.id.incidence);
            assigmentItemHolder.checkIncidence = (CheckBox) convertView.findViewById(R.id.checkIncidence);
            convertView.setTag(assigmentItemHolder);
        } else {
            assigmentItemHolder = (AssigmentItemHolder) convertView.getTag();
        }

        final DTOIncidence incidence = getItem(position);

        // The checked state comes from the opinion's list, not the checkbox, so recycled rows show
        // the right tick.
        if (isChekedIncidence(incidence.getCode())) {
            assigmentItemHolder.checkIncidence.setChecked(true);

            if (incidence.getCode().equals("OTHER")) {
                notes.setEnabled(true);
            }
        } else {
            assigmentItemHolder.checkIncidence.setChecked(false);
            if (incidence.getCode().equals("OTHER")) {
                notes.setEnabled(false);
            }
        }

        // The listener is replaced on each bind, so it toggles the incidence this row shows now
        // and not one from an earlier use of the view.
        assigmentItemHolder.checkIncidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIncidence(incidence);
            }
        });

        assigmentItemHolder.incidence.setText(getItem(position).getDescription());

        if (incidence.getCode().equals("OTHER")) {
            // The colon marks the "OTHER" row, which is paired with the notes field.
            assigmentItemHolder.incidence.setText(getItem(position).getDescription() + ":");
        }

        // State 3: the assignment can no longer be edited
        if (AssignmentActivity.selectedAssignment.getState() == 3) {
            // This runs after the checked branch above, so it overrides any enabling done there
            // for "OTHER".
            notes.setEnabled(false);
            assigmentItemHolder.checkIncidence.setEnabled(false);
        }

        return convertView;
    }

    public boolean isChekedIncidence(String code) {
        // Matching is by code only, so a copy added by checkIncidence counts as checked even
        // though it is a different object.
        for (DTOIncidence incidence : AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getIncidents()) {
            if (incidence.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first incidence whose code matches.
     */
    public void removeIncidence(String code) {
        DTOIncidence incidenceToRemove = null;
        for (DTOIncidence incidence : AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getIncidents()) {
            if (incidence.getCode().equals(code)) {
                incidenceToRemove = incidence;
                break;
            }
        }
        AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getIncidents().remove(incidenceToRemove);
    }

    public void checkIncidence(DTOIncidence incidence) {
        boolean check = isChekedIncidence(incidence.getCode());
        if (check) {
            this.removeIncidence(incidence.getCode());

            if (incidence.getCode().equals("OTHER")) {
                notes.setEnabled(false);
            }

        } else {
            DTOIncidence newIncidence;
            if (incidence.getCode().equals("OTHER")) {
                // The "OTHER" copy gets an empty description, and notes is enabled for input.
                newIncidence = new DTOIncidence(incidence.getCode(), "", incidence.getShowApp());
                notes.setEnabled(true);
            } else {
                newIncidence = new DTOIncidence(incidence.getCode(), incidence.getDescription(), incidence.getShowApp());
            }
            AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getIncidents().add(newIncidence);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class AssigmentItemHolder {
        TextView incidence;
        CheckBox checkIncidence;
    }
}
