/*
 * Shows photo albums as grid cells. Each cell uses the album's first image as its cover and shows
 * a title and the image count in brackets. Operation albums are titled from their action and part
 * descriptions, and other albums get the general album string.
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
import com.garrorel.condor.presentation.objects.Entities.EImageList;
import com.garrorel.condor.presentation.objects.Entities.EImageListOperation;

import java.util.ArrayList;

public class GalleryAlbumsGridAdapter extends ArrayAdapter<EImageList> {

    private Context context;
    private int layoutResourceId;
    static class ViewHolder {
        ImageView image;
        TextView albumName;
        TextView albumImages;
    }

    public GalleryAlbumsGridAdapter(Context context, int layoutResourceId, ArrayList<EImageList> albums) {
        super(context, layoutResourceId, albums);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The context must be an Activity, since it is cast to one to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.albumName = (TextView) row.findViewById(R.id.albumName);
            holder.albumImages = (TextView) row.findViewById(R.id.albumImages);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        EImageList album = getItem(position);
        // The first image is the cover, so every album needs at least one image or get(0) fails.
        holder.image.setImageBitmap(album.getImageList().get(0).getImage());

        if(album.isOperationImageList()){
            // The cast is reached only when isOperationImageList is true, so that flag must mark
            // EImageListOperation instances.
            EImageListOperation operationList = (EImageListOperation)album;
            // Example: action "Replace" and part "Front Door" give "Replace front door"; only the
            // part is lowercased.
            String albumName = String.format("%s %s", operationList.getActionDescription(), operationList.getPartDescription().toLowerCase()) ;
            holder.albumName.setText(albumName);
        }
        else{
            holder.albumName.setText(getContext().getResources().getString(R.string.general_album));
        }

        // Example: an album holding 3 images shows "(3)".
        holder.albumImages.setText(String.format("(%d)", album.getImageList().size()));

        return row;
    }
}
