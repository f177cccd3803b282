/*
 * Renders EAssignment rows in a list with the view-holder pattern. Each row's child views are
 * found once at inflation and kept in the row's tag. getView then only rebinds text, state
 * colours, the ID-car icon, the finish date and the selection mark. The default text colours of
 * model and brand are captured from the layout at inflation, so rows that are not UMC-specified
 * can be restored exactly after being shown in red. The context is cast to Activity, so the
 * adapter must be built with one.
 */
package com.garrorel.condor.presentation.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

public class AssignmentListAdapter extends ArrayAdapter<EAssignment> {

    Context context;
    int layoutResID;
    /**
     * This holds only the icon found in the most recently inflated row. Binding always reads each
     * row's own icon from its holder.
     */
    ImageView vinQueryImage;

    /* here we must override the constructor for ArrayAdapter
    the only variable we care about now is List<EAssignment> objects,
    because it is the list of objects we want to display.*/
    public AssignmentListAdapter(Context context, int layoutResourceId,
                                 List<EAssignment> _items) {
        // ArrayAdapter keeps the list, so getCount and getItem come from it and changes to the
        // data should go through it.
        super(context, layoutResourceId, _items);
        this.context = context;
        this.layoutResID = layoutResourceId;
    }

    /*we are overriding the getView method here - this is what defines how each
    list item will look.*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row;

        final  AssignmentItemHolder assignmentIHolder;

        // A holder is built only for a freshly inflated row and stored in its tag, so recycled
        // rows skip the findViewById calls.
        if (convertView == null) {
            // get the LayoutInflater for inflating the row layout
            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            assignmentIHolder = new AssignmentItemHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params, while
            // the ListView still attaches the row itself.
            row = inflater.inflate(layoutResID, parent, false);
            assignmentIHolder.vin = row.findViewById(R.id.vin);
            assignmentIHolder.model = row.findViewById(R.id.model);
            assignmentIHolder.location = row.findViewById(R.id.location);
            assignmentIHolder.plate = row.findViewById(R.id.plate);
            assignmentIHolder.date = row.findViewById(R.id.date);
            assignmentIHolder.state = row.findViewById(R.id.state);
            assignmentIHolder.type = row.findViewById(R.id.type);
            assignmentIHolder.linearListColor = row.findViewById(R.id.linearListColor);
            assignmentIHolder.cardBrand = row.findViewById(R.id.carBrand);
            assignmentIHolder.protocol = row.findViewById(R.id.protocol);
            assignmentIHolder.color = row.findViewById(R.id.color);
            assignmentIHolder.selectedLayout = row.findViewById(R.id.selectedLayoutList);
            assignmentIHolder.finishDate = row.findViewById(R.id.finishDate);
            // The layout's original colours are saved before anything changes them, because the
            // red highlight below would otherwise stay on a recycled row.
            assignmentIHolder.modelColors = assignmentIHolder.model.getTextColors();
            assignmentIHolder.cardBrandColors = assignmentIHolder.cardBrand.getTextColors();
            vinQueryImage = row.findViewById(R.id.vinqueryimage);
            assignmentIHolder.vinQueryImage = vinQueryImage;
            row.setTag(assignmentIHolder);
        } else {
            row = convertView;
            // The tag must be the holder set at inflation, so every row given to this adapter must
            // have been inflated here.
            assignmentIHolder = (AssignmentItemHolder) row.getTag();
        }

        EAssignment item = getItem(position);

        // Every field is rewritten on every bind, because a recycled row still holds the previous
        // item's values.
        assignmentIHolder.vin.setText(item.getVin());
        assignmentIHolder.plate.setText(item.getLicensePlate());
        assignmentIHolder.model.setText(item.getModel());
        assignmentIHolder.location.setText(item.getLocation());
        assignmentIHolder.date.setText(item.getEntryDate());
        assignmentIHolder.state.setText(Util.getInstance().getStateDescription(this.context, item.getState()));
        assignmentIHolder.state.setTextColor(Util.getInstance().getColorState(this.context, item.getState()));

        // A non-empty description stored on the item takes priority. Otherwise the text comes from
        // the type code through Util.
        if (item.getTypeDescription() != null && !(item.getTypeDescription().isEmpty()))
            assignmentIHolder.type.setText(item.getTypeDescription());
        else
            assignmentIHolder.type.setText(Util.getInstance().getTypeDescription(this.context, item.getType()));

        // The strip uses the same state colour as the state label, so both always agree.
        assignmentIHolder.linearListColor.setBackgroundColor(Util.getInstance().getColorState(this.context, item.getState()));
        assignmentIHolder.cardBrand.setText(item.getBrand());
        assignmentIHolder.color.setText(item.getVehicleColor());
        assignmentIHolder.protocol.setText((item.getProtocol()));
        // The date is cleared first, since only finished assignments set it again below.
        assignmentIHolder.finishDate.setText("");

        // INVISIBLE keeps the icon's space, so the row layout does not shift between items.
        if(item.isUseIdCar() == 1) assignmentIHolder.vinQueryImage.setVisibility(View.VISIBLE);
        else assignmentIHolder.vinQueryImage.setVisibility(View.INVISIBLE);

        // UMC-specified items show model and brand in red. Other items get the colours saved at
        // inflation, not fixed resources.
        if (item.isUseSpecifiedUMC() == 1) {
            assignmentIHolder.model.setTextColor(context.getResources().getColor(R.color.redcondor));
            assignmentIHolder.cardBrand.setTextColor(context.getResources().getColor(R.color.redcondor));
        } else {
            assignmentIHolder.model.setTextColor(assignmentIHolder.modelColors);
            assignmentIHolder.cardBrand.setTextColor(assignmentIHolder.cardBrandColors);
        }

        // Finished items show the date as "dd/MM/yyyy HH:mm". The selection lookup uses
        // List.contains on the fragment's static list, so it depends on EAssignment's equals.
        if (item.getState() == 2) {
            assignmentIHolder.finishDate.setText(DateUtils.getInstance().dateToStringDate(item.getFinishDate(), "dd/MM/yyyy HH:mm"));
            /*Show checked icon if current assignment is in selectedAssignments list*/
            if (AssignmentFragmentFinished.selectedAssignments.contains(item)) assignmentIHolder.selectedLayout.setVisibility(View.VISIBLE);
            else assignmentIHolder.selectedLayout.setVisibility(View.GONE);
        } else if (item.getState() == 3) {
            // State 3 uses the sent fragment's list. For other states the selection mark keeps
            // whatever visibility the recycled row had.
            if (AssignmentFragmentSent.selectedAssignmentsSent.contains(item)) assignmentIHolder.selectedLayout.setVisibility(View.VISIBLE);
            else assignmentIHolder.selectedLayout.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * Per-row cache of child views plus the default colour lists of model and brand, stored in the
     * row's tag.
     */
    private static class AssignmentItemHolder {
        LinearLayout linearListColor;
        TextView model, location, date, state, type, plate;
        TextView cardBrand, color, protocol, finishDate, vin;
        RelativeLayout selectedLayout;
        ImageView vinQueryImage;
        ColorStateList modelColors, cardBrandColors;
    }

}
