/*
 * Feeds navigation drawer rows from a list of NavigationMenu entries, each row showing the entry's
 * icon resource and title. The count and item lookups read the list passed in.
 */
package com.garrorel.condor.presentation.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.extensions.classes.NavigationMenu;

import java.util.ArrayList;

/**
 * Covers inflating with a null root, in which case inflate does not apply layout params from the
 * item layout's root to the row.
 */
@SuppressLint("InflateParams")
public class NavigationMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavigationMenu> navDrawerItems;

    public NavigationMenuAdapter(Context context, ArrayList<NavigationMenu> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids change if entries are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.navigation_menu_list_item, null);
        }

        // Child views are looked up on every bind because no holder is stored in the tag.
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

        imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());

        return convertView;
    }
}
