/*
 * Shows each EEquipment family as a header row with its name, a favourite icon and a nested
 * ListView of its sub-equipment. Clicking the header toggles the nested list's visibility, arrow
 * icon and text colour. Clicking a sub-row sends that sub-equipment's elements to
 * EquipmentFragment's static refresh and moves a single highlight. The highlight is kept in
 * selectedView, which all rows share. The firstTime flag makes the first bind ever performed
 * toggle its own header once.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.fragments.EquipmentFragment;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;

import java.util.List;

public class EquipmentListAdapter extends ArrayAdapter<EEquipment> {

    Context context;
    int layoutResID;
    /**
     * Shared by every row of this adapter. It holds the last highlighted sub-row so that row
     * can be reset to white when another is picked.
     */
    public View selectedView;
    /**
     * Starts true and is cleared after the first getView, so only one header is ever auto-toggled.
     */
    boolean firstTime;
    EquipmentFragment parentFragment;

    public EquipmentListAdapter(Context context, EquipmentFragment parent, int layoutResourceId,
                                List<EEquipment> equipments) {
        super(context, layoutResourceId, equipments);
        this.context = context;
        this.parentFragment = parent;
        this.layoutResID = layoutResourceId;
        firstTime = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // There is no view holder; the child views are looked up again on every bind.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResID, parent, false);
        }

        final EEquipment item = getItem(position);

        final TextView name = convertView.findViewById(R.id.equipmentName);
        final ListView subEquipmentList = convertView.findViewById(R.id.subequipment_list);
        final View equipmentLayout = convertView.findViewById(R.id.relativeLayoutEquipment);
        final ImageView favouriteImage = convertView.findViewById(R.id.favourite);

        name.setText(item.getFamilyDescription());

        // GONE frees the icon's space when the family is not a favourite.
        if (item.isFavourite()) favouriteImage.setVisibility(View.VISIBLE);
        else favouriteImage.setVisibility(View.GONE);

        // A new sub-adapter is built on every bind and receives this row's position.
        SubEquipmentListAdapter adapter  = new SubEquipmentListAdapter(context, R.layout.custom_subequipment_list,item.getSubEquipment(), position);
        subEquipmentList.setAdapter(adapter);

        // A ListView nested inside another does not size itself, so its height is set explicitly.
        // The cast truncates the dimension before multiplying: 48.5px and 3 sub-items gives 48 × 3
        // = 144. An empty sub-list gives height 0.
        subEquipmentList.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.singleLineListRowHeight) * item.getSubEquipment().size();

        // A new listener is attached on each bind. It finds the nested list through the clicked
        // view's parent, so the header layout and subequipment_list must share the same parent.
        equipmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View clickedSubEquipmentList = ((View) v.getParent()).findViewById(R.id.subequipment_list);

                if (clickedSubEquipmentList.getVisibility() == View.GONE) {
                    /*Show arrow collapse_arrow*/
                    int id = context.getResources().getIdentifier("collapse_arrow_32", "drawable", context.getPackageName());
                    clickedSubEquipmentList.setVisibility(View.VISIBLE);
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                    name.setTextColor(context.getResources().getColor(R.color.bluecondor));
                } else {
                    int id = context.getResources().getIdentifier("expand_arrow_32", "drawable", context.getPackageName());
                    clickedSubEquipmentList.setVisibility(View.GONE);
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
                    name.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        });

        subEquipmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // This position is the sub-row index and shadows the outer one, so it indexes this
                // family's own sub-equipment list.
                ESubEquipment subEquipment = item.getSubEquipment().get(position);
                EquipmentFragment.refreshElementsList(subEquipment.getElementsList(),
                        subEquipment.getSubFamilyDescription(), context);
                // selectedView is shared across every family row, so picking a sub-row anywhere
                // clears the previous highlight before setting the new one.
                if(selectedView != null) selectedView.setBackgroundColor(context.getResources().getColor(R.color.white));
                if(view != null) view.setBackgroundColor(context.getResources().getColor(R.color.verylightgray));
                selectedView = view;
            }
        });

        // Only the first getView call in the adapter's life clicks its header. Later binds, even
        // of the same position, are not toggled automatically.
        if(firstTime) {
            equipmentLayout.callOnClick();
            firstTime = false;
        }

        return convertView;
    }

}
