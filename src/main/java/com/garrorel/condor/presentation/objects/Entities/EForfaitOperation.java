/*
 * An operation of the forfait type, built through EOperation with Constants.FORFAIT_OPERATION. It
 * adds its own description, labour time and price, and formats one of the last two as a readable
 * detail line from Android string resources.
 */
package com.garrorel.condor.presentation.objects.Entities;

import android.content.Context;
import android.content.res.Resources;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;

public class EForfaitOperation extends EOperation {
    private static final long serialVersionUID = 1L;

    /**
     * Separate from the operationDescription kept by EOperation; getDescription returns this
     * field, not that one.
     */
    String Description;

    Float laborTime;

    Float price;

    public EForfaitOperation(String cupi, String actionCode, String operationDescription) {
        super(cupi, actionCode, Constants.FORFAIT_OPERATION, operationDescription);
    }
    public EForfaitOperation(EAvaliableAction action, EPart part) {
        super(part, action, Constants.FORFAIT_OPERATION);
    }

    public Float getLaborTime() {
        return laborTime;
    }

    public void setLaborTime(Float laborTime) {
        this.laborTime = laborTime;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getDescription(){
        return Description;
    }

    public void setDescription(String description){
        Description = description;
    }

    /**
     * Labour time takes precedence: when it is positive, the text uses the piece_time and hour
     * strings, and price is shown only when time is null or not positive. For example, laborTime
     * 1.5 gives the piece_time text, "1.5" and the hour text joined by single spaces. When neither
     * value is positive, an empty string comes back.
     */
    public String getActionDetails(Context cntxt) {
        String details = "";
        Resources res = cntxt.getResources();
        if (this.laborTime != null && this.laborTime > 0) {
            details = String.format("%s %s %s", res.getString(R.string.piece_time), String.valueOf(this.laborTime), res.getString(R.string.hour));
        } else if (this.price != null && this.price > 0) {
            details = String.format("%s %s %s", res.getString(R.string.piece_prize), String.valueOf(this.price), res.getString(R.string.euro));
        }
        return details;
    }
}
