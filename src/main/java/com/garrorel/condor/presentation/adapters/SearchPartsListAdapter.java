/*
 * Lists part search results, each row showing the part and group descriptions, and highlights at
 * most one row chosen through setSelectedIndex. The items are loaded once in the constructor
 * through the library ArrayAdapter's addAll.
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
import com.garrorel.condor.presentation.objects.Entities.EPartSearch;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;

public class SearchPartsListAdapter extends ArrayAdapter<EPartSearch> {

    /**
     * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    Context mContext;

    public SearchPartsListAdapter(final Context context,ArrayList<EPartSearch> value) {
        this.mContext = context;
         addAll(value);
    }



    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, and hasStableIds reports them as stable.
        return getItem(position).hashCode();
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        // Redraws the list so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }



    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater;
        AssigmentItemHolder holder;
        if (row == null) {
            // The context must be an Activity; any other Context fails this cast.
            inflater = ((Activity) mContext).getLayoutInflater();
            holder = new AssigmentItemHolder();
            row = inflater.inflate(R.layout.custom_dialog_search_part_item, parent, false);
            holder.part = (TextView) row.findViewById(R.id.part);
            holder.group = (TextView) row.findViewById(R.id.groupP);
            row.setTag(holder);
        }
        else {
            holder = (AssigmentItemHolder)row.getTag();
        }

        // Both branches set a colour because a recycled row may still carry the highlight from
        // another position.
        if (selectedIndex == position)
            row.setBackgroundColor(mContext.getResources().getColor(R.color.verylightgray));
        else
            row.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        holder.part.setText(getItem(position).getPartDescription());
        holder.group.setText(getItem(position).getGroupDescription());

        return row;

    }
    private static class AssigmentItemHolder {
        TextView part;
        TextView group;

    }
    @Override
    public boolean hasStableIds() {
        return true;
    }


}
