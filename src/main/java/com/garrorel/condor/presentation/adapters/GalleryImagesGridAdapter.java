/*
 * Shows gallery images as grid cells and marks the ones the user has picked. The selection lives
 * in GalleryImagesActivity's static selectedPhotos collection, and this adapter only reads it.
 * Redrawing the grid after that collection changes updates the marks.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.activities.GalleryImagesActivity;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;

import java.util.ArrayList;

public class GalleryImagesGridAdapter extends ArrayAdapter<EImageItem> {

    private int layoutResourceId;
    private Context context;

    static class ViewHolder {
        ImageView image;
        RelativeLayout selectedLayout;
    }

    public GalleryImagesGridAdapter(Context context, int layoutResourceId, ArrayList<EImageItem> images) {
        super(context, layoutResourceId, images);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity, since it is cast to one for the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.selectedLayout = (RelativeLayout) row.findViewById(R.id.selectedLayout);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Selection
        EImageItem mItem = getItem(position);

        // Both branches set visibility, so a recycled cell never keeps the overlay of the image it
        // showed before; GONE also removes the overlay from the layout.
        if (GalleryImagesActivity.selectedPhotos.contains(mItem)) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

        holder.image.setImageBitmap(mItem.getImage());
        return row;
    }

}
