/*
 * Lists operation markers as checkable rows, each with a colour swatch, a description and an
 * operation count, so the user can choose which markers to export. The constructor fills the
 * adapter and a parallel list of selection flags in the same order. It puts a "none" entry first
 * when the occurrence map reports operations with an empty marker code. getView reads the flags,
 * toggleChecked flips one, and getSelectedOperationMarkerCodes turns them back into codes. Both
 * getView and getSelectedOperationMarkerCodes index items and flags by the same position, so the
 * two lists must stay aligned.
 */
package com.garrorel.condor.presentation.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.extensions.CustomizableSquareDrawable;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OperationsToExportAdapter extends ArrayAdapter<EOperationMarker> {
    private Context mContext;
    /**
     * Maps a marker code to its number of operations; the empty code "" holds the count of
     * operations that have no marker.
     */
    private HashMap<String, Integer> markerOcurrences;

    // Booleans to control the selection of each operation checkbox
    private ArrayList<AtomicBoolean> selectedItems = new ArrayList<>();

    public OperationsToExportAdapter(Context context, ArrayList<EOperationMarker> operationsMarkersList, HashMap<String, Integer> ocurrences) {
        mContext = context;
        markerOcurrences = ocurrences;
        // if there are operations with no markers, we add the "none" option
        if(ocurrences.containsKey("") && ocurrences.get("")>0) {
            EOperationMarker noMarker = new EOperationMarker();
            noMarker.setCode("");
            noMarker.setDescription(context.getString(R.string.operation_markers_none));
            add(noMarker);
            // The flag for the "none" row is added before the markers' flags so that flag index 0
            // matches the item added just before it.
            selectedItems.add(new AtomicBoolean(true));
        }
        addAll(operationsMarkersList);

        // By default, all items are selected
        for (int i = 0; i < operationsMarkersList.size(); i++){
            // One flag per marker in the given list, so selectedItems ends up the same length as
            // the adapter's items.
            selectedItems.add(new AtomicBoolean(true));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the marker object's hashCode, so their stability depends on how
        // EOperationMarker defines hashCode.
        return getItem(position).hashCode();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperationsToExportItemHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            holder = new OperationsToExportItemHolder();
            convertView = inflater.inflate(R.layout.custom_dialog_operation_selection_item, parent, false);
            holder.cbOperationMarkerSelection = convertView.findViewById(R.id.cbOperationMarkerSelection);
            holder.imgvOpMarkColorCode = convertView.findViewById(R.id.imgvOpMarkColorCode);
            holder.txtOpMarkDescription = convertView.findViewById(R.id.txtOpMarkDescription);
            holder.txtOperationCount = convertView.findViewById(R.id.txtOperationCount);
            convertView.setTag(holder);
        } else {
            holder = (OperationsToExportItemHolder) convertView.getTag();
        }
        EOperationMarker item = getItem(position);
        // The check state is set from the flag on every bind, because a recycled row would
        // otherwise keep the check state of the row it last showed.
        holder.cbOperationMarkerSelection.setChecked(selectedItems.get(position).get());
        // If there is no marker code, there is no color associated to it either
        if(item.getCode().equals("")) {
            holder.imgvOpMarkColorCode.setBackground(null);
        } else {
            holder.imgvOpMarkColorCode.setBackground(new CustomizableSquareDrawable(item.getColorCode()));
        }
        holder.txtOpMarkDescription.setText(item.getDescription());
        // Codes missing from the map get an empty count text, which also clears a count left over
        // from a recycled row.
        if(markerOcurrences.containsKey(item.getCode())) {
            holder.txtOperationCount.setText(mContext.getResources().getQuantityString(R.plurals.count_operations, markerOcurrences.get(item.getCode()), markerOcurrences.get(item.getCode())));
        } else {
            holder.txtOperationCount.setText("");
        }
        return convertView;
    }

    public void toggleChecked(int position) {
        // Flips the stored flag only; the checkbox shows the change the next time the row is
        // bound.
        selectedItems.get(position).set(!selectedItems.get(position).get());
    }

    public ArrayList<String> getSelectedOperationMarkerCodes() {
        ArrayList<String> selectedCodes = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++){
           if(selectedItems.get(i).get()) {
               selectedCodes.add(getItem(i).getCode());
           }
        }
        // If all operation marker codes are selected, we return null
        if(selectedCodes.size() < getItems().size()) {
            // Only a partial selection is returned as a list, e.g. rows "", "A", "B" with only "B"
            // unchecked gives ["", "A"]; three of three checked falls through to null.
            return selectedCodes;
        }
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class OperationsToExportItemHolder {
        CheckBox cbOperationMarkerSelection;
        ImageView imgvOpMarkColorCode;
        TextView txtOpMarkDescription;
        TextView txtOperationCount;
    }
}
