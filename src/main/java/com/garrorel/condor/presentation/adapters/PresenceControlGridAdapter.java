/*
 * Shows one row per part with a three-way radio group (present, missing, not revised) and keeps
 * the caller's missingParts list in step with the choices. getView works out each row's checked
 * button from that list by matching cupi values. Each button's click listener edits the same list
 * through the private helpers, then calls notifyDataSetChanged so every visible row is rebound
 * from the updated list. The list reference is stored, not copied, so the caller sees each edit,
 * and rows become read-only when the selected assignment's state is 3.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;

import java.util.ArrayList;
import java.util.List;

public class PresenceControlGridAdapter extends BaseAdapter {

    private  ViewHolder holder;
    private Activity activity;
    private List<EMissingPart> presenceItems;
    private int layoutResourceID;
    private RadioGroup rbtngrpPresenceControl;
    private ArrayList<EMissingPart> missingParts;
    private EditText etxtKms;
    /**
     * Set once any part is marked present and never reset, so an empty missingParts list then
     * means every part is present rather than every part not revised. Example: the list holds only
     * A as missing; clicking Present on A empties the list, and with this flag set all rows show
     * Present.
     */
    private boolean presenceChosen;

    /**
     * presenceItem supplies the rows; missingParts is changed in place by the click handlers; kms
     * is only used to drop focus after each click.
     */
    public PresenceControlGridAdapter(Activity activity, int layoutResourceID, List<EMissingPart> presenceItem, ArrayList<EMissingPart> missingParts,EditText kms) {
        this.activity = activity;
        this.presenceItems = presenceItem;
        this.layoutResourceID = layoutResourceID;
        this.missingParts = missingParts;
        this.etxtKms = kms;
    }

    @Override
    public int getCount() {
        return presenceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return presenceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ViewHolder in its tag, so child views are looked up only when
        // a new row is inflated.
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(layoutResourceID, parent, false);

            holder = new ViewHolder();
            holder.txtDescription = (TextView) row.findViewById(R.id.txtDescription);
            holder.rbtngrpPresenceControl = (RadioGroup) row.findViewById(R.id.rbtngrpPresenceControl);
            holder.rbtnPresence = (RadioButton) row.findViewById(R.id.rbtnPresent);
            holder.rbtnMissing = (RadioButton) row.findViewById(R.id.rbtnMissing);
            holder.rbtnNotRevised = (RadioButton) row.findViewById(R.id.rbtnNotRevised);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final EMissingPart item = presenceItems.get(position);
        holder.txtDescription.setText(item.getDescription());

        // An empty list shows every row as not revised until a part is marked present. Otherwise, a
        // part absent from the list is present. A part listed with isChecked true is missing. A part
        // listed with false or null isChecked is not revised.
        if (missingParts.size() == 0 && !presenceChosen) {
            holder.rbtngrpPresenceControl.check(R.id.rbtnNotRevised);
        } else {
            // Worked case: the list holds B with isChecked true, so the row for A shows Present
            // and the row for B shows Missing.
            if (!isMissingPart(item.getCupi(), missingParts)) {
                holder.rbtngrpPresenceControl.check(R.id.rbtnPresent);

            } else {
                if (isMissingPartRevised(item.getCupi(), missingParts)) {
                    holder.rbtngrpPresenceControl.check(R.id.rbtnMissing);
                } else {
                    holder.rbtngrpPresenceControl.check(R.id.rbtnNotRevised);
                }
            }


        }
        // Listeners are replaced on every bind so a recycled row acts on its current item rather
        // than the one it showed before.
        holder.rbtnPresence.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                holder.rbtngrpPresenceControl.clearCheck();
                // Present is stored as the absence of an entry, and the flag keeps an emptied list
                // from turning rows back to not revised.
                removeMissingPart(item);
                presenceChosen = true;
                holder.rbtngrpPresenceControl.check(R.id.rbtnPresent);
                // All rows are rebound because one edit can change others: the first part marked
                // missing turns every unlisted part from not revised to present.
                notifyDataSetChanged();
                notifyDataSetInvalidated();
                etxtKms.clearFocus();

            }
        });

        holder.rbtnMissing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.rbtngrpPresenceControl.clearCheck();
                checkMissingPart(item);
                holder.rbtngrpPresenceControl.check(R.id.rbtnMissing);
                notifyDataSetChanged();
                notifyDataSetInvalidated();
                etxtKms.clearFocus();

            }
        });
        holder.rbtnNotRevised.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.rbtngrpPresenceControl.clearCheck();
                // The part stays listed with isChecked false, which the binding reads as not
                // revised rather than present.
                checkMissingPartNotRevised(item);
                holder.rbtngrpPresenceControl.check(R.id.rbtnNotRevised);
                notifyDataSetChanged();
                notifyDataSetInvalidated();
                etxtKms.clearFocus();

            }
        });

        // In state 3 every child of the radio group is disabled, so no choice can be changed.
        if(AssignmentActivity.selectedAssignment.getState() == 3){
            for(int j = 0; j<holder.rbtngrpPresenceControl.getChildCount();j++){
                holder.rbtngrpPresenceControl.getChildAt(j).setEnabled(false);
            }
        }

        return row;
    }

    private static class ViewHolder {
        TextView txtDescription;
        RadioGroup rbtngrpPresenceControl;
        RadioButton rbtnPresence;
        RadioButton rbtnMissing;
        RadioButton rbtnNotRevised;
    }

    /**
     * Matches by cupi and updates only the first matching entry. When none exists the row item
     * itself is added, so presenceItems and missingParts then share that object.
     */
    private void checkMissingPart(EMissingPart item) {
        boolean containsMissingPart = false;

        for (EMissingPart part : missingParts) {

            if (item.getCupi().equals(part.getCupi())) {
                part.setIsChecked(true);
                containsMissingPart = true;
                break;
            }
        }
        if (!containsMissingPart) {
            item.setIsChecked(true);
            missingParts.add(item);
        }
    }

    private void checkMissingPartNotRevised(EMissingPart item) {
        boolean containsMissingPart = false;
        for (EMissingPart part : missingParts) {

            if (item.getCupi().equals(part.getCupi())) {
                part.setIsChecked(false);
                containsMissingPart = true;
                break;
            }
        }
        if (!containsMissingPart) {
            item.setIsChecked(false);
            missingParts.add(item);
        }
    }

    /**
     * True for any listed entry, whatever its isChecked value.
     */
    private boolean isMissingPart(String partCupi, ArrayList<EMissingPart> missingParts) {
        for (EMissingPart part : missingParts) {
            if (part.getCupi().equals(partCupi)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMissingPartRevised(String partCupi, ArrayList<EMissingPart> missingParts) {
        for (EMissingPart part : missingParts) {
            // The null check comes before the Boolean is unboxed, so a listed part with a null
            // isChecked counts as not revised instead of throwing.
            if (part.getCupi().equals(partCupi) && part.getIsChecked() != null && part.getIsChecked()) {

                return true;
            }
        }

        return false;
    }

    /**
     * The match is found first and removed after the loop, so the list is not changed while being
     * iterated; only the first entry with that cupi is removed.
     */
    private void removeMissingPart(EMissingPart item) {
        EMissingPart missingPartToRemove = null;
        for (EMissingPart part : missingParts) {

            if (part.getCupi().equals(item.getCupi())) {
                missingPartToRemove = part;
                break;
            }
        }
        if (missingPartToRemove != null) {
            missingParts.remove(missingPartToRemove);
        }
    }

}
