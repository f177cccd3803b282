/*
 * Lists the equipment items chosen for the current assignment, each row with a settings button
 * that opens a popup menu. Choosing delete removes the item from the current expert opinion and
 * resolves its family and subfamily codes through DDBBService. It then refreshes the
 * EquipmentFragment elements list for the matching subequipment of the current UMC, and asks the
 * hosting AssignmentActivity to refresh the selected equipment. The UndoAdapter methods supply the
 * row and button the swipe-dismiss undo shows.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.fragments.EquipmentFragment;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;

import java.util.ArrayList;

public class SelectedEquipmentLeftMenuAdapter extends ArrayAdapter<EEquipmentItem> implements UndoAdapter {

    /**
     * Must be an AssignmentActivity: getView casts it to Activity and the delete action casts it
     * to AssignmentActivity.
     */
    Context context;

    public SelectedEquipmentLeftMenuAdapter(Context context, ArrayList<EEquipmentItem> value) {
        this.context = context;
        addAll(value);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, and hasStableIds below reports them as stable.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        LayoutInflater inflater;
        final EquipmentItemHolder holder;
        if (row == null) {
            inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.custom_equipment_element_list_left_pane, parent, false);
            holder = new EquipmentItemHolder();
            holder.name = (TextView) row.findViewById(R.id.partName);
            holder.imgBtnSettings = (ImageButton) row.findViewById(R.id.imgbtnSettings);
            row.setTag(holder);
        }
        else {
            holder = (EquipmentItemHolder)row.getTag();
        }

        holder.name.setText(getItem(position).getDescription());

        // A focusable button inside a ListView row keeps taps on the rest of the row from reaching
        // the list's item click listener, so focus is turned off.
        holder.imgBtnSettings.setFocusable(false);

        // Set on every bind so a recycled row's button opens the menu for its current position.
        holder.imgBtnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                createPopupMenu(holder.imgBtnSettings, position);

            }
        });

        return row;

    }

    private void createPopupMenu(ImageButton imgBtnSettings, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, imgBtnSettings);

        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_equipment, popupMenu.getMenu());

        // In state 3 the delete entry is still shown but disabled, so its click is never handled.
        if(AssignmentActivity.selectedAssignment.getState() == 3){
            popupMenu.getMenu().findItem(R.id.delete).setEnabled(false);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:

                        // position indexes the expert opinion's item list, not this adapter's, so
                        // both must hold the same items in the same order.
                        EEquipmentItem currentEquipmentItem = AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().get(position);

                        AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().remove(currentEquipmentItem);

                        DDBBService ds = new DDBBService(context);
                        // The family and subfamily codes are read from the item loaded again by
                        // its code, not from the removed list entry.
                        EEquipmentItem equipmentItem = ds.getEEquipmentItemByItemCode(currentEquipmentItem.getCode());
                        String familyCode = equipmentItem.getFamilyCode();
                        String subFamilyCode = equipmentItem.getSubfamilyCode();

                        // Takes the first family whose code matches, then the first subequipment
                        // with the subfamily code; if either is absent this stays null and the
                        // elements list is not refreshed.
                        ESubEquipment subequipment = null;
                        outerloop:
                        for(EEquipment eEquipment:AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getCurrentUMC().getEquipmentList())
                        {
                            if(eEquipment.getFamilyCode().equals(familyCode)){

                                for(ESubEquipment subEquipment: eEquipment.getSubEquipment()){
                                    if(subEquipment.getSubFamilyCode().equals(subFamilyCode)){
                                        subequipment = subEquipment;
                                        // Links the found subequipment back to its family before
                                        // its elements are shown.
                                        subequipment.setParent(eEquipment);
                                        break outerloop;
                                    }

                                }
                                // Only the first matching family is searched
                                break outerloop;
                            }
                        }
                        if(subequipment!=null){
                            EquipmentFragment.refreshElementsList(subequipment.getElementsList(),subequipment.getSubFamilyDescription(),context);
                        }

                        ((AssignmentActivity)context).refreshSelectedEquipment();

                        // true consumes the click; any other menu item falls through to false.
                        return true;

                }
                return false;
            }
        });

        popupMenu.show();
    }

    @NonNull @Override
    public View getUndoView(int position, View row, @NonNull ViewGroup parent) {
        // A row passed in is reused as it is; otherwise the undo layout is inflated.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.undo_row_equipment, parent, false);
        }
        return row;
    }

    @NonNull @Override
    public View getUndoClickView(@NonNull View row) {
        // The button inside the undo row is the view whose click restores a dismissed row.
        return row.findViewById(R.id.undo_row_undobutton);
    }


    private static class EquipmentItemHolder {
        TextView name;
        ImageButton imgBtnSettings;
    }
}
