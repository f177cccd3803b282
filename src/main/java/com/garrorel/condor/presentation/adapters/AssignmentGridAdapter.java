/*
 * Fills grid cells from a list of EAssignment. getCount, getItem and getItemId guard against a
 * null list or a position past the end. getView reuses a recycled cell or inflates a new one, then
 * looks up every child view again and writes the assignment's text and state colours into it. For
 * state 2 it also shows the finish date. For states 2 and 3 it shows a check mark when the item is
 * in the static selection list of the finished or sent fragment. The child-view fields belong to
 * the adapter rather than to a cell, so they only point at the cell bound most recently.
 */
package com.garrorel.condor.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Util;

import java.util.List;

public class AssignmentGridAdapter extends BaseAdapter {
    private Context context;
    List<EAssignment> assignmentItemList;
    int layoutResID;
    LinearLayout linearListColor;
    /**
     * These fields are overwritten on every getView call, so they are scratch references for the
     * cell being bound and do not cache any one cell's views.
     */
    TextView model, location, date, state, type, plate, vin;
    TextView cardBrand, color, protocol, finishDate;
    ImageView vinQueryImage;
    RelativeLayout selectedLayout;

    public AssignmentGridAdapter(Context context, int layoutResID, List<EAssignment> assignmentItemList) {
        this.context = context;
        this.assignmentItemList = assignmentItemList;
        this.layoutResID = layoutResID;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows nothing instead of failing.
        if (assignmentItemList != null) {
            return assignmentItemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked: a position at or past the count returns null instead of
        // throwing, and with a null list every position does.
        if ((position < this.getCount())) return assignmentItemList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the assignment's own id instead of its position, and -1 for any position the
        // guard above rejects.
        if ((position < this.getCount())) return assignmentItemList.get(position).getId();
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new cell is inflated only when there is no recycled view to reuse.
        if ((v == null)) {
            v = new View(context);
            v = inflater.inflate(layoutResID, null);
        }

        // There is no view holder, so every id is looked up again on each bind. Each id must exist
        // in layoutResID, or the setters below get null.
        plate = v.findViewById(R.id.plate);
        model = v.findViewById(R.id.model);
        vin = v.findViewById(R.id.vin);
        date = v.findViewById(R.id.date);
        location = v.findViewById(R.id.location);
        type = v.findViewById(R.id.type);
        state = v.findViewById(R.id.state);
        protocol = v.findViewById(R.id.protocol);
        cardBrand = v.findViewById(R.id.carbrand);
        color = v.findViewById(R.id.color);
        linearListColor = v.findViewById(R.id.linearColor);
        selectedLayout = v.findViewById(R.id.selectedLayout);
        finishDate = v.findViewById(R.id.finishDate);
        vinQueryImage = v.findViewById(R.id.vinqueryimage);

        EAssignment item = assignmentItemList.get(position);

        vin.setText(item.getVin());
        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the cell does not
        // shift between cells with and without it.
        if (item.isUseIdCar() == 1) vinQueryImage.setVisibility(View.VISIBLE);
        else vinQueryImage.setVisibility(View.INVISIBLE);
        plate.setText(item.getLicensePlate());
        model.setText(item.getModel());
        location.setText(item.getLocation());
        date.setText(item.getEntryDate());
        // The text and colour both come from Util, keyed by the state code. The same colour is
        // reused below for the side strip, so label and strip always match.
        state.setText(Util.getInstance().getStateDescription(this.context, item.getState()));
        state.setTextColor(Util.getInstance().getColorState(context, item.getState()));
        // A non-empty description stored on the item wins. Otherwise Util derives one from the
        // numeric type code.
        if (item.getTypeDescription() != null && !(item.getTypeDescription().isEmpty()))
            type.setText(item.getTypeDescription());
        else type.setText(Util.getInstance().getTypeDescription(context, item.getType()));

        linearListColor.setBackgroundColor(Util.getInstance().getColorState(context, item.getState()));
        cardBrand.setText(item.getBrand());
        color.setText(item.getVehicleColor());
        protocol.setText((item.getProtocol()));
        // The date is cleared first because a recycled cell may still show the last item's date.
        // Only the state-2 branch fills it again.
        finishDate.setText("");
        // Both branches set colours, so a recycled cell that was red for a UMC-specified item
        // returns to the gray tones.
        if (item.isUseSpecifiedUMC() == 1) {
            model.setTextColor(context.getResources().getColor(R.color.redcondor));
            cardBrand.setTextColor(context.getResources().getColor(R.color.redcondor));
        } else {
            model.setTextColor(context.getResources().getColor(R.color.lightgray));
            cardBrand.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // Finished assignments show their finish date as "dd/MM/yyyy HH:mm". The selection check
        // uses List.contains, so it relies on EAssignment's equals.
        if (item.getState() == 2) {
            finishDate.setText(DateUtils.getInstance().dateToStringDate(item.getFinishDate(), "dd/MM/yyyy HH:mm"));
            /*Show checked icon if current assignment is in selectedAssignments list*/
            if (AssignmentFragmentFinished.selectedAssignments.contains(item))
                selectedLayout.setVisibility(View.VISIBLE);
            else selectedLayout.setVisibility(View.GONE);
        } else if (item.getState() == 3) {
            // State 3 checks the sent fragment's static list instead. For any other state the
            // check-mark visibility is left as the recycled cell had it.
            if (AssignmentFragmentSent.selectedAssignmentsSent.contains(item))
                selectedLayout.setVisibility(View.VISIBLE);
            else selectedLayout.setVisibility(View.GONE);
        }

        return v;
    }
}
