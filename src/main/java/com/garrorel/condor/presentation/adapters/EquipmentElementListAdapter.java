/*
 * Lists EEquipmentItem rows, each with its description and a check mark. The mark is shown when
 * the item is among the equipment items of the current expert opinion on AssignmentActivity's
 * static selected assignment. Each bind also writes that result into the item's selected flag, so
 * the list model follows the opinion's list every time a row is shown. Rows reuse child views
 * through a holder kept in the tag.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;

import java.util.List;

public class EquipmentElementListAdapter extends ArrayAdapter<EEquipmentItem> {

    Context context;
    int layoutResID;

    /**
     * The list comes before the layout id here, unlike ArrayAdapter's own constructor order, so
     * callers must follow this order.
     */
    public EquipmentElementListAdapter(Context context, List<EEquipmentItem> equipments, int layoutResourceId) {
        super(context, layoutResourceId, equipments);
        this.context = context;
        this.layoutResID = layoutResourceId;
    }

    /*we are overriding the getView method here - this is what defines how each
        list item will look.*/
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row;

        final ElementItemHolder elementIHolder;
        // A holder is made only for newly inflated rows; recycled rows read theirs from the tag.
        if (convertView == null) {
            // The context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            elementIHolder = new ElementItemHolder();
            row = inflater.inflate(layoutResID, parent, false);
            elementIHolder.name = row.findViewById(R.id.partName);
            elementIHolder.imgCheck = row.findViewById(R.id.checkImg);
            row.setTag(elementIHolder);
        } else {
            row = convertView;
            elementIHolder = (ElementItemHolder) row.getTag();
        }

        EEquipmentItem item = getItem(position);

        // The description is rewritten on every bind, because recycled rows keep the previous
        // text.
        elementIHolder.name.setText(item.getDescription());

        /*Indicates if item is selected in current expert opinion*/
        if(AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().contains(item)){
            // Membership is tested with contains, so it depends on EEquipmentItem equality. It
            // also requires a non-null selected assignment and current expert opinion when any row
            // is bound.
            elementIHolder.imgCheck.setVisibility(View.VISIBLE);
            item.setSelected(true);
        } else {
            elementIHolder.imgCheck.setVisibility(View.INVISIBLE);
            // Clearing the flag here as well as setting it above keeps the item in step with the
            // opinion's list whenever the row is redrawn.
            item.setSelected(false);
        }

        return row;
    }

    /**
     * Caches a row's name label and check image so recycled rows skip the lookups.
     */
    private static class ElementItemHolder {
        private TextView name;
        private ImageView imgCheck;
    }
}
