/*
 * Lists vehicle info entries, one description per row, and highlights the row at the selected
 * index, which callers move through setSelectedIndex.
 */
package com.garrorel.condor.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;

import java.util.ArrayList;

public class SelectUMCListAdapter extends ArrayAdapter<EVehicleInfo> {

    private Context context = null;
    private int selectedIndex = -1;

    public SelectUMCListAdapter(
            final Context context,
            final int textViewResourceId,
            final ArrayList<EVehicleInfo> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        // Replaces the -1 set on the field, so the first row is highlighted from the start.
        this.selectedIndex = 0;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // Triggers getView for the visible rows so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(final int position,
                        final View convertView,
                        final ViewGroup parent) {

        View row = null;
        LayoutInflater inflater;
        ItemHolder holder;
        if (convertView == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout is fixed here; the textViewResourceId given to the constructor plays
            // no part in this method.
            row = inflater.inflate(R.layout.custom_singleitem_list_row, parent, false);
            holder = new ItemHolder();
            holder.txt = (TextView) row.findViewById(R.id.rowMsg);
            row.setTag(holder);
        } else {
            row = convertView;
             holder = (ItemHolder) row.getTag();
        }
        holder.txt.setText(getItem(position).getDescription());

        // The background is set in both branches because convertView may be a row that was
        // highlighted at another position.
        if (selectedIndex == position)
            row.setBackgroundColor(context.getResources().getColor(R.color.verylightgray));
        else
            row.setBackgroundColor(context.getResources().getColor(R.color.white));

        return row;
    }

    private static class ItemHolder {
        TextView txt;

    }
}
