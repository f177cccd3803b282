/*
 * Lists assignments showing plate, VIN, brand and model in each row. It reuses the import item
 * layout, so the layout's other views, such as protocol and the VIN query icon, stay as they were
 * inflated.
 */
package com.garrorel.condor.presentation.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

public class NoCompletedListAssigmentAdapter extends ArrayAdapter<EAssignment> {

    Context mContext;

    /**
     * The context must be an Activity, as getView casts it for the inflater.
     */
    public NoCompletedListAssigmentAdapter(Context mContext, ArrayList<EAssignment> assigmentList) {
        super();
        this.mContext = mContext;
        addAll(assigmentList);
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
            convertView = vi.inflate(R.layout.custom_dialog_import_equipment_item, parent, false);
            assigmentItemHolder.licencePlate = (TextView) convertView.findViewById(R.id.licenseplateImport);
            // View ids from the import layout hold other fields here: the state view shows the
            // VIN, the date view the brand and the location view the model. Changing that layout
            // therefore changes this list too.
            assigmentItemHolder.vin = (TextView) convertView.findViewById(R.id.expertOpinionState);
            assigmentItemHolder.brand = (TextView) convertView.findViewById(R.id.expertOpinionDate);
            assigmentItemHolder.model = (TextView) convertView.findViewById(R.id.location);
            convertView.setTag(assigmentItemHolder);
        } else {
            assigmentItemHolder = (AssigmentItemHolder) convertView.getTag();
        }

        // All four fields are set on each bind, so a recycled row never keeps text from its
        // earlier item.
        assigmentItemHolder.licencePlate.setText(getItem(position).getLicensePlate());
        assigmentItemHolder.vin.setText(getItem(position).getVin());
        assigmentItemHolder.brand.setText(getItem(position).getBrand());
        assigmentItemHolder.model.setText(getItem(position).getModel());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class AssigmentItemHolder {
        TextView licencePlate;
        TextView vin;
        TextView brand;
        TextView model;
    }
}
