/*
 * Shows assignments to export as list rows, and each tap adds an assignment to or removes it from
 * the shared export selection in AssignmentActivity. A tap arrives through setSelectedIndex, which
 * records the row, arms togglePending and redraws. The redraw makes getView for that row flip the
 * item's selected flag and its place in the shared list. Row backgrounds then follow each item's
 * own flag, so highlights survive scrolling and view recycling.
 */
package com.garrorel.condor.presentation.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToExport;
import com.garrorel.condor.presentation.utils.Util;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

public class ExportEquipmentListAssigmentAdapter extends ArrayAdapter<EAssignmentToExport> {

    Context mContext;
    /**
     * Position of the latest tap. It is -1 until the first tap, which matches no row because
     * positions start at 0.
     */
    private int selectedIndex = -1;

    /**
     * True until getView has applied the toggle for the latest tap, so each tap toggles once.
     */
    private boolean togglePending = false;

    /**
     * The context must be an Activity, because getView casts it to one to get the layout inflater.
     */
    public ExportEquipmentListAssigmentAdapter(Context mContext, ArrayList<EAssignmentToExport> assigmentList) {
        super();
        this.mContext = mContext;
        addAll(assigmentList);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the item's hashCode rather than its position, which hasStableIds declares
        // stable.
        return getItem(i).hashCode();
    }

    /**
     * Arms a single toggle for row ind and redraws; the toggle itself happens when getView reaches
     * that position.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        togglePending = true;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        final AssigmentItemHolder assigmentItemHolder;

        if (convertView == null) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            assigmentItemHolder = new AssigmentItemHolder();

            convertView = vi.inflate(R.layout.custom_dialog_export_equipment_item, parent, false);

            assigmentItemHolder.licencePlate = (TextView) convertView.findViewById(R.id.licenseplateExport);
            assigmentItemHolder.state = (TextView) convertView.findViewById(R.id.expertOpinionState);
            assigmentItemHolder.location = (TextView) convertView.findViewById(R.id.location);
            assigmentItemHolder.protocol = (TextView) convertView.findViewById(R.id.protocol);
            assigmentItemHolder.brand = (TextView) convertView.findViewById(R.id.brand);
            assigmentItemHolder.model = (TextView) convertView.findViewById(R.id.model);
            assigmentItemHolder.vinQueryImage = (ImageView) convertView.findViewById(R.id.vinqueryimage);
            convertView.setTag(assigmentItemHolder);
        } else {
            assigmentItemHolder = (AssigmentItemHolder) convertView.getTag();
        }

        final EAssignmentToExport assigment = getItem(position);

        //BACKGROUND
        if (togglePending && selectedIndex == position && !AssignmentActivity.selectedAssignmentExportEquipmentList.contains(assigment)) {

            // The flag is cleared before the refresh below because that redraw calls getView for
            // this row again, which would otherwise flip the item straight back. Example: the user
            // taps row 2 and its item is not in the shared list, so the item is marked selected
            // and added; the next pass skips both branches.
            togglePending = false;
            assigment.setSelected(true);

            AssignmentActivity.selectedAssignmentExportEquipmentList.add(assigment);

            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.verylightgray));
            notifyDataSetChanged();
        } else if (togglePending && selectedIndex == position && AssignmentActivity.selectedAssignmentExportEquipmentList.contains(assigment)) {

            togglePending = false;
            // A second tap on a row already in the shared list removes the item and clears its
            // flag, so each tap alternates the row's state.
            AssignmentActivity.selectedAssignmentExportEquipmentList.remove(assigment);
            assigment.setSelected(false);

            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
            notifyDataSetChanged();
        }

        // Colour comes from the entity, not the position, so a recycled view that last showed a
        // selected row is repainted white for an unselected one.
        if (assigment.isSelected()) {
            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.verylightgray));
        } else {
            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
        }

        assigmentItemHolder.licencePlate.setText(assigment.getPlate());
        assigmentItemHolder.state.setText(Util.getInstance().getStateDescription(mContext, assigment.getState()));
        assigmentItemHolder.location.setText(assigment.getLocation());
        assigmentItemHolder.protocol.setText(assigment.getProtocol());
        assigmentItemHolder.brand.setText(assigment.getBrand());
        assigmentItemHolder.model.setText(assigment.getModel());

        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not it
        // shows.
        if (assigment.isUseIdCar()) {
            assigmentItemHolder.vinQueryImage.setVisibility(View.VISIBLE);
        } else {
            assigmentItemHolder.vinQueryImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds the row's child views in the view tag so recycled rows skip findViewById.
     */
    private static class AssigmentItemHolder {
        TextView licencePlate;
        TextView state;
        TextView location;
        TextView brand;
        TextView model;
        TextView protocol;
        ImageView vinQueryImage;
    }
}
