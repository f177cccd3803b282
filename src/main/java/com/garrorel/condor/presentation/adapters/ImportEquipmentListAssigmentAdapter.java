/*
 * Shows assignments available to import as list rows and highlights one chosen row. The choice is
 * kept only as a position: setSelectedIndex stores it and getSelectedIndex returns it to the
 * caller, and the items themselves are not changed. Each row shows the plate, a readable state,
 * the formatted pick date, location, protocol and model, plus a VIN query icon when the assignment
 * uses a car id.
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
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

public class ImportEquipmentListAssigmentAdapter extends ArrayAdapter<EAssignmentToImport> {

    Context mContext;
    /**
     * A value of -1 means no row is highlighted, since no position is negative.
     */
    private int selectedIndex = -1;

    /**
     * The context must be an Activity, as getView casts it to get the inflater.
     */
    public ImportEquipmentListAssigmentAdapter(Context mContext, ArrayList<EAssignmentToImport> assigmentList) {
        super();
        this.mContext = mContext;
        addAll(assigmentList);
    }

    @Override
    public long getItemId(int i) {
        // Item ids come from hashCode, which hasStableIds declares stable across refreshes.
        return getItem(i).hashCode();
    }

    /**
     * This only records the position and redraws. Pressing the same row again keeps it highlighted
     * rather than clearing it.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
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

            convertView = vi.inflate(R.layout.custom_dialog_import_equipment_item, parent, false);

            assigmentItemHolder.licencePlate = (TextView) convertView.findViewById(R.id.licenseplateImport);
            assigmentItemHolder.state = (TextView) convertView.findViewById(R.id.expertOpinionState);
            assigmentItemHolder.date = (TextView) convertView.findViewById(R.id.expertOpinionDate);
            assigmentItemHolder.location = (TextView) convertView.findViewById(R.id.location);
            assigmentItemHolder.protocol = (TextView) convertView.findViewById(R.id.protocol);
            assigmentItemHolder.model = (TextView) convertView.findViewById(R.id.model);
            assigmentItemHolder.vinQueryImage = (ImageView) convertView.findViewById(R.id.vinqueryimage);
            convertView.setTag(assigmentItemHolder);
        } else {
            assigmentItemHolder = (AssigmentItemHolder) convertView.getTag();
        }

        // Every row is painted either grey or white, so a recycled view drops the highlight of the
        // row it showed before.
        if (selectedIndex == position) {
            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.verylightgray));
        } else {
            convertView.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
        }

        assigmentItemHolder.licencePlate.setText(getItem(position).getPlate());
        assigmentItemHolder.state.setText(Util.getInstance().getStateDescription(mContext, getItem(position).getState()));
        // The pick date is converted from its internal form to the long display form by DateUtils.
        assigmentItemHolder.date.setText(DateUtils.getInstance().internalDateToInterfaceDateLarge(getItem(position).getPickDate()));
        assigmentItemHolder.location.setText(getItem(position).getLocation());
        assigmentItemHolder.protocol.setText(getItem(position).getProtocol());
        assigmentItemHolder.model.setText(getItem(position).getModel());

        final EAssignmentToImport assigment = getItem(position);

        if (getItem(position).isUseIdCar()) {
            assigmentItemHolder.vinQueryImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space so the row's columns stay aligned.
            assigmentItemHolder.vinQueryImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class AssigmentItemHolder {
        TextView licencePlate;
        TextView state;
        TextView date;
        TextView location;
        TextView model;
        TextView protocol;
        ImageView vinQueryImage;
    }
}
