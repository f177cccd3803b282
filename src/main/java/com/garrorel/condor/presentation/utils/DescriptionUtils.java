/*
 * Turns operation entities into one-line display texts by joining their field values with
 * localized strings from the given Context's resources. Codes and levels are turned into words
 * through the Util singleton. Manual operations also look up their job and technicity codes in the
 * ManualOperationData tables. Each method starts from an empty string and appends parts in a fixed
 * order, so when no branch applies the result is empty rather than null. The class holds no state
 * beyond its single, lazily created instance.
 */
package com.garrorel.condor.presentation.utils;

import android.content.Context;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.ManualOperationData;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.LookupIntEntity;

import java.util.ArrayList;

/**
 * Utility class to manage Description.
 */
public class DescriptionUtils {

    private static DescriptionUtils instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private DescriptionUtils() {
    }

    /**
     * Singleton of DescriptionUtils class
     *
     * @return instance: object
     */
    public static DescriptionUtils getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null) {
            instance = new DescriptionUtils();
        }
        return instance;
    }



    /**
     * Description of an Unsolved Operation, depends of its values
     *
     * @param myEUnsolved unsolved operation
     * @param context context
     * @return description
     */
    public String getDescriptionOperationUnsolved(EUnsolvedOperation myEUnsolved, Context context) {
        String description = "";
        // Labor time wins over price: when both are set, only the hour text is produced, and when
        // neither is set the result is empty.
        if (myEUnsolved.getLaborTime() != null) {
            description = Util.getInstance().UnsolvedAcronym(context, context.getResources().getString(R.string.labor_time)) + " " + myEUnsolved.getLaborTime().toString() + " " + context.getResources().getString(R.string.hour);
        } else if (myEUnsolved.getPrice() != null) {
            description = Util.getInstance().UnsolvedAcronym(context, context.getResources().getString(R.string.price)) + " " + myEUnsolved.getPrice().toString() + " " + context.getResources().getString(R.string.euro);
        }
        return description;
    }

    /**
     * Description of Manual operation
     *
     * @param eManualOperation manual operation
     * @param contextView context
     * @return description
     */
    public String getDescriptionOperationManual(EManualOperation eManualOperation, Context contextView) {
        String description = "";
        // Both lookup tables come from the ManualOperationData singleton and are scanned in full
        // on every call.
        ArrayList<LookupIntEntity> jobCodes = ManualOperationData.getInstance().getManualOperationJob();
        ArrayList<LookupIntEntity> tecnicityCodes = ManualOperationData.getInstance().getManualOperationTecnicity();

        // getJob must be non-null. If several job entries share the code, the last match wins
        // because description is overwritten; with no match it stays empty.
        for (LookupIntEntity lookupCode : jobCodes) {
            if (eManualOperation.getJob().equals(lookupCode.getCode())) {
                description = lookupCode.getDescription();
            }
        }

        // Technicity matches are appended, each after a space, rather than assigned, so with no
        // job match the text begins with a space.
        for (LookupIntEntity lookupCode : tecnicityCodes) {
            if (eManualOperation.getTechnicity().equals(lookupCode.getCode())) {
                description = description + " " + lookupCode.getDescription();
            }
        }
        // A zero price is skipped like a missing one. floatValue is used only for that test, while
        // toString puts the original value in the text.
        if (eManualOperation.getPrice() != null && eManualOperation.getPrice().floatValue() != 0f) {
            description = description + " " + contextView.getResources().getString(R.string.price_acronomy) + " " + eManualOperation.getPrice().toString() + " " + contextView.getResources().getString(R.string.euro);
        }

        // Time takes precedence over labor price, which is shown only when time is null and the
        // labor price is non-zero. For example, a matched job and technicity, price 10 and time
        // 1.5 give job, technicity, price acronym, 10, euro, time acronym, 1.5 and hour, joined by
        // spaces.
        if (eManualOperation.getTime() != null) {
            description = description + " " + contextView.getResources().getString(R.string.piece_time_acronomy) + " " + eManualOperation.getTime().toString() + " " + contextView.getResources().getString(R.string.hour);
        } else if (eManualOperation.getLaborPrice() != null && eManualOperation.getLaborPrice().floatValue() != 0f) {
            description = description + " " + contextView.getResources().getString(R.string.piece_labor_prize) + " " + eManualOperation.getLaborPrice().toString() + " " + contextView.getResources().getString(R.string.euro);
        }

        return description;
    }

    /**
     * Description of a CESVIMAP paint operation
     *
     * @param eOperationCesvimap paint operation
     * @param context context
     * @return description
     */
    public String getDescriptionOperationEPaintOperationCesvimap(EPaintOperationCesvimap eOperationCesvimap, Context context) {
        String description = "";
        String damageLevelsAcronym = Util.getInstance().paintCesvimapAcronym(context, context.getResources().getString(R.string.damage_levels));
        // Material is matched with == against the two constants, and any other value leaves the
        // description empty. For metal, the damage level goes through getDamageLevelMetallic and
        // is followed by the paint percentage and a % sign.
        if (eOperationCesvimap.getMaterialPart() == Constants.METAL_MATERIAL)
            description = damageLevelsAcronym + " " + Util.getInstance().getDamageLevelMetallic(eOperationCesvimap.getDamageLevel()) + ", " + eOperationCesvimap.getPaintPercentage() + "%";
        else if (eOperationCesvimap.getMaterialPart() == Constants.PLASTIC_MATERIAL) {
            // Plastic values are converted twice, first from code to text and then from that text
            // to its acronym form, for damage, finish and colour alike.
            String damageStr = Util.getInstance().getDamageLevelPlastic(eOperationCesvimap.getDamageLevel());
            damageStr = Util.getInstance().getDamageLevelCesvimapAcronym(context, damageStr);
            String finishedAcronym = Util.getInstance().paintCesvimapAcronym(context, context.getResources().getString(R.string.finished));
            String colorAcronym = Util.getInstance().paintCesvimapAcronym(context, context.getResources().getString(R.string.color));
            String finishStr = Util.getInstance().getPaintFinishCesvimap(eOperationCesvimap.getPaintFinish());
            finishStr = Util.getInstance().paintCesvimapAcronym(context, finishStr);
            String colorStr = Util.getInstance().getColorCesvimap(eOperationCesvimap.getColor());
            colorStr = Util.getInstance().paintCesvimapAcronym(context, colorStr);
            // The result is the damage acronym and value, the finished acronym and value, and the
            // colour acronym and value, separated by commas.
            description = damageLevelsAcronym + " " + damageStr + ", " + finishedAcronym + " " + finishStr + ", " + colorAcronym + " " + colorStr;
        }

        return description;
    }


    /**
     * Description of a manufacturer paint operation
     *
     * @param myEPaintOperation paint operation
     * @param context context
     * @return description
     */
    public String getDescriptionOperation(EPaintOperationManufacturer myEPaintOperation, Context context) {
        String description = "";
        String damageLevelStr = Util.getInstance().getDamageLevelManufacturer(myEPaintOperation.getDamageLevel());
        String damageLevelAcronym = Util.getInstance().paintCesvimapAcronym(context, context.getResources().getString(R.string.damage_levels));

        String partMountedText = "";
        // Part mounted is always stated, as yes or no, so this description is never empty.
        if (myEPaintOperation.isPartMounted()) {
            partMountedText = context.getResources().getString(R.string.part_mounted) + " " + context.getResources().getString(R.string.yes);
        } else {
            partMountedText = context.getResources().getString(R.string.part_mounted) + " " + context.getResources().getString(R.string.no);
        }
        // For example, the result is the damage acronym, the level text, a comma, then the
        // part-mounted label followed by yes or no.
        description = damageLevelAcronym + " " + damageLevelStr + ", " + partMountedText;
        return description;
    }

}
