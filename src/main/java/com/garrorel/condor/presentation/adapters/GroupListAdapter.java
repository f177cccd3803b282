/*
 * Lists groups by their description, one text row per group, inflated from the layout id given to
 * the constructor.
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
import com.garrorel.condor.presentation.objects.Entities.EGroup;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<EGroup> {

    Context context;
    int layoutResID;

    /**
     * The layout passed here must contain a TextView with id txtNamePart, which getView looks up.
     * The context must be an Activity, because getView casts it to one.
     */
    public GroupListAdapter(Context context, int layoutResourceID, List<EGroup> data) {
        super(context, layoutResourceID, data);
        this.context = context;
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GroupItemHolder groupItemHolder;

        if (convertView == null) {
            LayoutInflater vi = ((Activity) this.context).getLayoutInflater();
            groupItemHolder = new GroupItemHolder();

            convertView = vi.inflate(layoutResID, parent, false);

            groupItemHolder.name = (TextView) convertView.findViewById(R.id.txtNamePart);

            convertView.setTag(groupItemHolder);
        } else {
            // Recycled rows reuse the holder stored in their tag instead of finding the view
            // again.
            groupItemHolder = (GroupItemHolder) convertView.getTag();
        }

        final EGroup group = getItem(position);
        groupItemHolder.name.setText(group.getGroupDescription());

        return convertView;
    }

    private static class GroupItemHolder {
        TextView name;
    }
}
