/*
 * Binds sub-equipment items into list rows, showing each one's sub-family description in the
 * subEquipmentName view of the layout passed in. getView reuses a recycled row through a holder
 * kept in its tag.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;

import java.util.List;

public class SubEquipmentListAdapter extends ArrayAdapter<ESubEquipment> {

    Context context;
    int layoutResID;
    int equipment;

    public SubEquipmentListAdapter(Context context, int layoutResourceId, List<ESubEquipment> listOfValues, int equipmentPosition) {
        super(context, layoutResourceId, listOfValues);
        this.context = context;
        this.layoutResID = layoutResourceId;
        this.equipment=equipmentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SubEquipmentItemHolder holder;

        // A new row is inflated from the layout given to the constructor, which requires the
        // context to be an Activity; the holder caches the name view so recycled rows skip the
        // lookup.
        if (view == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            holder = new SubEquipmentItemHolder();

            view = inflater.inflate(layoutResID, parent,false);

            holder.name = (TextView)view.findViewById(R.id.subEquipmentName);
            view.setTag(holder);
        }
        else
        {
            holder = (SubEquipmentItemHolder)view.getTag();
        }

        // The text is set on every call because a recycled row still shows its previous item's
        // description.
        ESubEquipment subEquipment = getItem(position);
        holder.name.setText(subEquipment.getSubFamilyDescription());
        return view;
    }

    private static class SubEquipmentItemHolder {
        TextView name;
    }
}
