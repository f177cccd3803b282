package com.garrorel.condor.persistence.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PSubfamilyEquipmentMaster;
import com.garrorel.condor.persistence.sqlite.filters.AssigmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.AvaliableActionFilter;
import com.garrorel.condor.persistence.sqlite.filters.EquipmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.persistence.sqlite.filters.SubFamilyMasterFilter;
import com.garrorel.condor.persistence.sqlite.filters.UMCFilter;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.EUMC;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local SQLite tables through one SQLiteDatabase, which must be open before
 * any method runs. Query methods build their WHERE clause from the non-null fields of an optional
 * filter, bind values as ? arguments, and close the cursor before returning.
 */
public class DDBBDataSource {

    // Database fields
    private SQLiteDatabase database;

    private Context context;

    public EPaintGeneralParameters getPaintGeneralParamentersManufacturer(GenericFilter genericFilter) {
        EPaintManufacturerParameters paintGeneralParameters = null;

        //region QUERY
        String[] columns = new String[]{
                "paintSystem",
                "paintType",
                "paintFinishType",
                "materialFixedCost",
                "materialPercentageCost"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        // Starting with 1=1 lets every optional condition be appended as " AND ..." without
        // checking whether one came before. With a null filter, or a filter without a code, the
        // query returns every row.
        builderWhereClause.append("1=1");

        // Arguments are added in the same order as the ? placeholders appended to the clause. The
        // two must stay in step, or values bind to the wrong columns.
        List<String> argsWhereClause = new ArrayList<String>();

        if (genericFilter != null) {
            if (genericFilter.getCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "expertOpinionId"));
                argsWhereClause.add(String.format("%s", genericFilter.getCode()));
            }
        }

        Cursor cursorPaintGeneralParameter = database.query(
                "PaintGeneralParameters",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion

        cursorPaintGeneralParameter.moveToFirst();
        // Every row overwrites paintGeneralParameters, so with several matches only the last row
        // read is returned, and with no match the result is null. Without a code in the filter,
        // every row of the table is read.
        while (!cursorPaintGeneralParameter.isAfterLast()) {
            int paintSystem = cursorPaintGeneralParameter.getInt(0);
            paintGeneralParameters = new EPaintManufacturerParameters(paintSystem);
            paintGeneralParameters.setPaintType(cursorPaintGeneralParameter.getInt(1));
            paintGeneralParameters.setPaintFinishType(cursorPaintGeneralParameter.getInt(2));
            Float materialFixedCost = cursorPaintGeneralParameter.getFloat(3);
            Float materialPercentageCost = cursorPaintGeneralParameter.getFloat(4);
            // A stored 0 is turned into null here, so a real zero fixed cost cannot be told apart
            // from no cost. The percentage cost below follows the same rule.
            if (materialFixedCost.floatValue() != 0.0F) {
                paintGeneralParameters.setMaterialFixedCost(materialFixedCost);
            } else {
                paintGeneralParameters.setMaterialFixedCost(null);
            }
            if (materialPercentageCost.floatValue() != 0.0F) {
                paintGeneralParameters.setMaterialPercentageCost(materialPercentageCost);
            } else {
                paintGeneralParameters.setMaterialPercentageCost(null);
            }
            cursorPaintGeneralParameter.moveToNext();
        }
        // The cursor is closed before returning, so nothing read from it may be used after this
        // point.
        cursorPaintGeneralParameter.close();
        return paintGeneralParameters;
    }

    public ArrayList<EPart> getParts(PartFilter partFilter) {
        ArrayList<EPart> partList = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "groupCode",
                "codeUMC",
                "partCode",
                "partDescription",
                "part_order"
        };

        StringBuilder builderWhereClause = new StringBuilder();
        builderWhereClause.append("1=1"); // Truco para no preocuparme de saber si tiene where clause o no.

        List<String> argsWhereClause = new ArrayList<String>();

        if (partFilter != null) {
            if (partFilter.getGroupCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "groupCode"));
                argsWhereClause.add(String.format("%s", partFilter.getGroupCode()));
            }

            if (partFilter.getUMCCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "codeUMC"));
                argsWhereClause.add(String.format("%s", partFilter.getUMCCode()));
            }

            if (partFilter.getPartCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "partCode"));
                argsWhereClause.add(String.format("%s", partFilter.getPartCode()));
            }
        }


        Cursor cursor = database.query(
                "Part",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        EPart ePart = null;
        // One filter object is reused for every row, so the three setters below must run on each
        // pass to keep values from leaking out of the previous part. A field added to the filter
        // later would carry over between rows unless it is also set here.
        AvaliableActionFilter avaliableActionFilter = new AvaliableActionFilter();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String groupCode = cursor.getString(0);
            String umcCode = cursor.getString(1);

            ePart = new EPart();
            ePart.setPartCode(cursor.getString(2));
            ePart.setPartDescription(cursor.getString(3));

            avaliableActionFilter.setPartCode(ePart.getPartCode());
            avaliableActionFilter.setGroupCode(groupCode);
            avaliableActionFilter.setUmcCode(umcCode);

            // This is one more lookup per part row, so the cost grows with the number of parts
            // returned.
            ePart.setAvaliableActions(getAvaliableAction(avaliableActionFilter));

            partList.add(ePart);
            cursor.moveToNext();
        }
        cursor.close();
        return partList;
    }

    /**
     * Both values are always bound. String.format("%s", null) yields the text "null", so a null
     * argument matches that literal text rather than rows whose column is NULL.
     */
    public ArrayList<String> getPartCodesByGroup(final String groupCode, final String umcCode) {
        ArrayList<String> lPartCodes = new ArrayList<>();
        String[] columns = new String[]{"partCode"};
        StringBuilder builderWhereClause = new StringBuilder();
        List<String> argsWhereClause = new ArrayList<>();

        builderWhereClause.append("groupCode=? AND codeUMC=?");
        argsWhereClause.add(String.format("%s", groupCode));
        argsWhereClause.add(String.format("%s", umcCode));

        Cursor cursor = database.query("Part", columns,
                builderWhereClause.toString(), argsWhereClause.toArray(new String[argsWhereClause.size()]), null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            lPartCodes.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return lPartCodes;
    }

    public ArrayList<PEquipment> getPEquipments(EquipmentFilter equipmentFilter) {
        ArrayList<PEquipment> peEquipmentList = new ArrayList<>();
        //region QUERY
        String columns[] = new String[]{
                "_id",
                "codeUMC",
                "familyCode",
                "subFamiliyCode",
                "equipmentType",
                "dataTypeRank",
                "itemDescription",
                "itemCode",
                "rankValue"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        builderWhereClause.append("1=1"); // Truco para no preocuparme de saber si tiene where clause o no.

        List<String> argsWhereClause = new ArrayList<String>();
        if (equipmentFilter != null) {
            if (equipmentFilter.getType() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "equipmentType"));
                // %d needs an integer type. Any other type raises IllegalFormatConversionException
                // at run time.
                argsWhereClause.add(String.format("%d", equipmentFilter.getType()));
            }
            if (equipmentFilter.getUMC() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "codeUMC"));
                argsWhereClause.add(String.format("%s", equipmentFilter.getUMC()));
            }
            if (equipmentFilter.getItemCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "itemCode"));
                argsWhereClause.add(String.format("%s", equipmentFilter.getItemCode()));
            }
        }
        Cursor cursor = database.query(
                "Equipment", //Table
                columns, //Columns
                builderWhereClause.toString(), //Where
                argsWhereClause.toArray(new String[argsWhereClause.size()]), //Args of where
                null,
                null,
                String.format("%s, %s DESC",
                        "familyCode",
                        "subFamiliyCode"
                )
        );
        //endregion

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PEquipment peEquipment = new PEquipment();
            peEquipment.setId(cursor.getLong(0));
            peEquipment.setCodeUMC(cursor.getString(1));
            peEquipment.setFamilyCode(cursor.getString(2));
            peEquipment.setSubfamilyCode(cursor.getString(3));
            peEquipment.setEquipmentType(cursor.getInt(4));
            peEquipment.setDataType(cursor.getString(5));
            peEquipment.setDescription(cursor.getString(6));
            peEquipment.setItemCode(cursor.getString(7));
            peEquipment.setValue(cursor.getString(8));
            peEquipmentList.add(peEquipment);
            cursor.moveToNext();
        }
        cursor.close();
        return peEquipmentList;
    }

    //PRESENCE CONTROL
    public ArrayList<EMissingPart> getPresenceControlList(long assignmentId) {
        ArrayList<EMissingPart> missingPartList = new ArrayList<>();

        //region QUERY
        String[] columns = new String[]{
                "cupi",
                "descriptionItem",
                "TYPE",
                "VALUE_LIST_ID"
        };

        /* Where Clause */
        List<String> argsWhereClause = new ArrayList<String>();

        StringBuilder builderWhereClause = new StringBuilder();

        builderWhereClause.append("1=1"); // Truco para no preocuparme de saber si tiene where clause o no.

        //Assigment ID
        String assigmenIdWhereClause = String.format(" AND %s=?", "assignmentId");
        builderWhereClause.append(assigmenIdWhereClause);
        // For a long, %s gives the same decimal text as %d: 42 becomes "42".
        argsWhereClause.add(String.format("%s", assignmentId));

        //User ID
        String userIdWhereClause = String.format(" AND %s=?", "userId");
        builderWhereClause.append(userIdWhereClause);
        // Rows are limited to the session user, so ConfigurationManager.getUser() must return a
        // user before this runs.
        argsWhereClause.add(String.format("%d", ConfigurationManager.getUser().getId()));

        Cursor cursor = database.query(
                "PresenceControl",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // index walks the columns in the order of the columns array. Reordering that array
            // means reordering these reads.
            int index = 0;
            EMissingPart missingPart = new EMissingPart();
            missingPart.setCupi(cursor.getString(index++));
            missingPart.setDescription(cursor.getString(index++));
            missingPart.setType(cursor.getString(index++));
            // A VALUE_LIST_ID of 0 is treated as no value list, so 0 cannot serve as a real list
            // id.
            Long valueListId = cursor.getLong(index);
            if (valueListId != 0) {
                missingPart.setValueListId(valueListId);
            }
            if (missingPart != null && missingPart.getValueListId() != null) {
                missingPart.setValueList(getPresenceControlValueListById(missingPart.getValueListId()));
            }
            missingPartList.add(missingPart);
            cursor.moveToNext();
        }
        cursor.close();
        return missingPartList;
    }

    public ArrayList<PEquipment> getSelectedEquipment(EquipmentFilter equipmentFilter) {
        ArrayList<PEquipment> peEquipmentList = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "equipmentCode",
                "equipmentDescription",
                "equipmentType",
                "familyCode",
                "rankValue"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        builderWhereClause.append("1=1"); // Truco para no preocuparme de saber si tiene where clause o no.

        List<String> argsWhereClause = new ArrayList<String>();

        if (equipmentFilter != null) {
            if (equipmentFilter.getExpertOpinionId() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "expertOpinionId"));
                argsWhereClause.add(String.format("%s", equipmentFilter.getExpertOpinionId()));
            }

            if (equipmentFilter.getType() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "equipmentType"));
                argsWhereClause.add(String.format("%d", equipmentFilter.getType()));
            }
        }


        Cursor cursor = database.query(
                "SelectedEquipment",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PEquipment peEquipment = new PEquipment();
            peEquipment.setItemCode(cursor.getString(0));
            peEquipment.setDescription(cursor.getString(1));
            peEquipment.setEquipmentType(cursor.getInt(2));
            peEquipment.setFamilyCode(cursor.getString(3));
            // rankValue is read only for type 1 rows. Rows of any other type keep their value
            // unset.
            if (peEquipment.getEquipmentType() == 1) {
                peEquipment.setValue(cursor.getString(4));
            }
            peEquipmentList.add(peEquipment);
            cursor.moveToNext();
        }
        cursor.close();
        return peEquipmentList;
    }

    public EquipmentItemList getSelectedItemEquipment(String expertOpinionId) {
        EquipmentFilter filter = new EquipmentFilter();
        filter.setExpertOpinionId(expertOpinionId);
        // Type 2 rows come back without their rankValue, because getSelectedEquipment reads it
        // only for type 1.
        final int type = 2;
        filter.setType(type);
        ArrayList<PEquipment> peSeletedEquip = getSelectedEquipment(filter);
        return ExtensionsConverter.pEquipmentListToEEquipmentItemList(peSeletedEquip, context);
    }

    public ArrayList<ERankEquipment> getSelectedRankEquipment(String expertOpinionId) {
        EquipmentFilter filter = new EquipmentFilter();
        filter.setExpertOpinionId(expertOpinionId);
        // Type 1 matches the check in getSelectedEquipment that reads rankValue only for type 1,
        // so the two must change together.
        final int rankType = 1;
        filter.setType(rankType);
        ArrayList<PEquipment> peSeletedEquip = getSelectedEquipment(filter);
        return ExtensionsConverter.pEquipmentListToSelectedERankEquipmentList(peSeletedEquip, context);
    }

    public ArrayList<String> getSubFamilyCodesMaster() {
        ArrayList<String> subfamilyEquipmentList = new ArrayList<>();
        //region QUERY
        final String PRIMARY_KEY_SEPARATOR = "";
        String[] columns = new String[]{
                "subFamiliyCode",
                "familyCode"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        builderWhereClause.append("1=1"); // Truco para no preocuparme de saber si tiene where clause o no.

        List<String> argsWhereClause = new ArrayList<String>();

        Cursor cursor = database.query(
                "EquipmentSubfamilyMaster",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each key is the subfamily code followed by the family code, with
            // PRIMARY_KEY_SEPARATOR between them. Code that compares against these keys must build
            // them in the same order. A null string from the cursor is concatenated as the text
            // "null".
            subfamilyEquipmentList.add(cursor.getString(0) + PRIMARY_KEY_SEPARATOR + cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return subfamilyEquipmentList;
    }

    public ArrayList<PSubfamilyEquipmentMaster> getSubfamilyEquipment(SubFamilyMasterFilter subFamilyMasterFilter) {
        ArrayList<PSubfamilyEquipmentMaster> peSubfamilyEquipmentList = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "subFamiliyCode",
                "subfamilyDescription",
                "familyCode"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();

        builderWhereClause.append("1=1");
        List<String> argsWhereClause = new ArrayList<String>();

        if (subFamilyMasterFilter != null) {
            if (subFamilyMasterFilter.getFamilyCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "familyCode"));
                argsWhereClause.add(String.format("%s", subFamilyMasterFilter.getFamilyCode()));
            }

            if (subFamilyMasterFilter.getSubfamiliCode() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "subFamiliyCode"));
                argsWhereClause.add(String.format("%s", subFamilyMasterFilter.getSubfamiliCode()));
            }
        }


        Cursor cursor = database.query(
                "EquipmentSubfamilyMaster",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );

        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PSubfamilyEquipmentMaster peSubfamilyEquipmentMaster = new PSubfamilyEquipmentMaster();
            peSubfamilyEquipmentMaster.setCode(cursor.getString(0));
            peSubfamilyEquipmentMaster.setDescription(cursor.getString(1));
            peSubfamilyEquipmentMaster.setFamilyCode(cursor.getString(2));
            peSubfamilyEquipmentList.add(peSubfamilyEquipmentMaster);
            cursor.moveToNext();
        }
        cursor.close();
        return peSubfamilyEquipmentList;
    }

    public ArrayList<EUMC> getUMCs(UMCFilter umcFilter) {
        ArrayList<EUMC> umcList = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        builderWhereClause.append("1=1");

        List<String> argsWhereClause = new ArrayList<String>();

        if (umcFilter != null) {
            if (umcFilter.getUMC() != null) {
                builderWhereClause.append(String.format(" AND %s=?", "codeUMC"));
                argsWhereClause.add(String.format("%s", umcFilter.getUMC()));
            }
        }

        Cursor cursor = database.query(
                "UMC",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        // Each UMC row triggers three further calls keyed by its code, so the cost grows with the
        // number of UMCs.
        while (!cursor.isAfterLast()) {
            String umcCode = cursor.getString(0);
            EUMC umc = new EUMC();
            umc.setCode(umcCode);
            umc.setEquipmentList(getEEquipments(umcCode));
            umc.setRankList(getERankEquipments(umcCode));
            umc.setBodyworkList(getBodyworkListOneQuery(umcCode));
            umcList.add(umc);
            cursor.moveToNext();
        }
        cursor.close();
        return umcList;
    }

    public ArrayList<String> getUmcCodes() {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        List<String> argsWhereClause = new ArrayList<>();

        // With "1=1" and no arguments, every UMC row is returned.
        Cursor cursor = database.query(
                "UMC",
                columns,
                "1=1",
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            umcs.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return umcs;
    }

    public ArrayList<String> getUnusuedUmcCodes() {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        List<String> argsWhereClause = new ArrayList<>();

        // Returns UMC codes that no AssignmentToUMC row names, across all users, because the
        // subquery has no userId condition. Under SQL NOT IN rules, a single NULL codeUMC in
        // AssignmentToUMC makes the condition match nothing, and the list comes back empty.
        Cursor cursor = database.query(
                "UMC",
                columns,
                "codeUMC NOT IN (SELECT DISTINCT codeUMC FROM AssignmentToUMC)",
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            umcs.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return umcs;
    }

    public ArrayList<String> getVehicleInfoUMCbyAssignmentId(long assignmentId) {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        List<String> argsWhereClause = new ArrayList<>();

        // Only the assignment id is matched. The userId stored on these rows is not checked.
        builderWhereClause.append("assignmentId=?");
        argsWhereClause.add(String.format("%d", assignmentId));

        Cursor cursor = database.query(
                "AssignmentToUMC",
                columns,
                builderWhereClause.toString(),
                argsWhereClause.toArray(new String[argsWhereClause.size()]),
                null,
                null,
                null
        );
        //endregion
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            umcs.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return umcs;
    }

    public void saveAssignment(EAssignment assignment) {
        ContentValues values = new ContentValues();

        values.put("serviceId", assignment.getId());
        values.put("vin", assignment.getVin());
        values.put("openField", assignment.getOpenField());
        values.put("state", assignment.getState());
        values.put("date", assignment.getEntryDate());
        values.put("plate", assignment.getLicensePlate());
        values.put("model", assignment.getModel());
        values.put("brand", assignment.getBrand());
        values.put("typeId", assignment.getType());
        values.put("typeDescription", assignment.getTypeDescription());
        values.put("carColor", assignment.getVehicleColor());
        values.put("assignmentNumber", assignment.getAssignmentNumber());
        values.put("location", assignment.getLocation());
        values.put("notes", assignment.getNotes());
        values.put("protocolDescription", assignment.getProtocol());
        values.put("fleet", assignment.getFleet());
        values.put("manufacturer", assignment.getManufacturer());
        values.put("protocolYear", assignment.getProtocolYear());
        values.put("deductibles", assignment.getDeductibles());
        values.put("partDiscount", assignment.getPartDiscount());
        values.put("kmMax", assignment.getKmMax());
        values.put("deliveryEstimatedDate", assignment.getDeliveryEstimatedDate());
        values.put("paintSystem", assignment.getSystemPaint());
        values.put("expertOpinionMaxAmount", assignment.getExpertOpinionMaxAmount());
        values.put("technicalNotes", assignment.getTechnicalNotes());
        values.put("kmCurrent", assignment.getKmCurrent());

        DateUtils dateUtils = DateUtils.getInstance();
        // Stored as text in the fixed "yyyy-MM-dd HH:mm:ss" layout. With fixed-width fields in
        // this order, string comparison follows time order. Readers must parse the same pattern.
        String dateModified = dateUtils.dateToStringDate(assignment.getDateModified(), "yyyy-MM-dd HH:mm:ss");
        values.put("dateModified", dateModified);
        values.put("userId", assignment.getUserId());
        // delete before inserts

        AssigmentFilter filter = new AssigmentFilter();
        filter.setServiceId(assignment.getId());
        // An existing row with the same serviceId is deleted first, so the insert below replaces
        // it instead of adding a second one. The delete must stay before the insert.
        if (getSimpleAssignment(filter).size() > 0) {
            deleteAssignmentById(assignment.getId());
        }

        database.insert("Assignment", null, values);

        // The current expert opinion must not be null, because saveExpertOpinion reads from it at
        // once. The vehicle info list below must not be null either, unlike the labour rates and
        // presence list, which are checked.
        saveExpertOpinion(assignment.getCurrentExpertOpinion());

        // Each vehicle info becomes one AssignmentToUMC row keyed by the assignment id.
        for (EVehicleInfo vehicleInfo : assignment.getVehicleInfoList()) {
            saveAssignmentReferenceToVehicleInfo(assignment.getId(), vehicleInfo);
        }

        if (assignment.getLabourRates() != null) {
            ArrayList<ELabourRatesGeneric> labourRatesGenericList = assignment.getLabourRates().geteLabourRatesGenericList();
            if (labourRatesGenericList != null) {
                for (ELabourRatesGeneric labourRatesGeneric : labourRatesGenericList) {
                    saveELabourRatesGenericAssignment(labourRatesGeneric, assignment.getId());
                }
            }
        }
        if (assignment.getPresenceList() != null) {
            for (EMissingPart missingPart : assignment.getPresenceList()) {
                savePresenceControlItem(missingPart, assignment.getId());
            }
        }
    }


    public void saveAssignmentReferenceToVehicleInfo(long assignmentId, EVehicleInfo eVehicleInfo) {
        ContentValues values = new ContentValues();
        values.put("assignmentId", assignmentId);
        values.put("codeUMC", eVehicleInfo.getUmc());
        values.put("descriptionUMC", eVehicleInfo.getDescription());
        // The owner here is the session user from ConfigurationManager, while the Assignment row
        // takes userId from the assignment itself. The two only agree when the assignment belongs
        // to the session user.
        values.put("userId", ConfigurationManager.getUser().getId());
        database.insert("AssignmentToUMC", null, values);
    }

    public void saveEEquipment(EEquipment equipment) {
        // The converter may turn one EEquipment into several rows, and each one is saved on its
        // own.
        for (PEquipment equipmentItem : ExtensionsConverter.eEquipmentItemToPEquipmentList(equipment)) {
            savePEquipment(equipmentItem);
        }
    }

    public void saveELabourRatesGenericAssignment(ELabourRatesGeneric labourRatesGeneric, long assignmentId) {
        ContentValues values = new ContentValues();
        values.put("assignmentId", assignmentId);
        values.put("Code", labourRatesGeneric.getCodeLabourRates());
        values.put("t1", labourRatesGeneric.getT1());
        values.put("t2", labourRatesGeneric.getT2());
        values.put("t3", labourRatesGeneric.getT3());
        values.put("userId", ConfigurationManager.getUser().getId());

        database.insert("LabourRates", null, values);

    }

    public void saveERankEquipment(ERankEquipment rankEquipmentItem) {
        savePEquipment(ExtensionsConverter.eRankEquipmentToPEquipment(rankEquipmentItem));
    }

    /**
     * Writes the opinion row, then its rank equipment, equipment items, operations, optional paint
     * parameters, missing parts and incidents, each tagged with the expertOpinionId. All of these
     * lists must be non-null; only the paint parameters are checked.
     */
    public void saveExpertOpinion(EExpertOpinion eExpertOpinion) {
        ContentValues values = new ContentValues();
        values.put("expertOpinionId", eExpertOpinion.getExpertOpinionId());
        values.put("userId", eExpertOpinion.getUserId());
        values.put("assignmentId", eExpertOpinion.getAssignmentId());
        values.put("typeExpertOpinion", eExpertOpinion.getReason());
        values.put("stateExpertOpinion", eExpertOpinion.getState());
        values.put("pickDate", eExpertOpinion.getPickDate());
        values.put("finishDate", eExpertOpinion.getFinishDate());
        values.put("incidents", eExpertOpinion.getNotes());
        values.put("kms", eExpertOpinion.getKMs());
        // A missing UMC code is stored as an empty string, so this column never receives NULL from
        // here.
        values.put("codeUMC", eExpertOpinion.getCodeCurrentUMC() != null ? eExpertOpinion.getCodeCurrentUMC() : "");

        //delete before
        deleteExpertOpinionById(eExpertOpinion.getExpertOpinionId());
        // Deleting by expertOpinionId first keeps one row per id when the same opinion is saved
        // again.
        database.insert("ExpertOpinion", null, values);

        for (ERankEquipment rankEquipment : eExpertOpinion.getRankEquipmentList()) {
            saveSelectedRankEquipment(rankEquipment, eExpertOpinion.getExpertOpinionId());
        }

        for (EEquipmentItem equipment : eExpertOpinion.getEquipmentItems()) {
            saveSelectedEquipment(equipment, eExpertOpinion.getExpertOpinionId());
        }

        for (EOperation operation : eExpertOpinion.getSelectedOperations()) {
            saveOperation(operation, eExpertOpinion.getExpertOpinionId());
        }


        if (eExpertOpinion.getPaintGeneralParameters() != null) {
            savePaintGeneralParameters(eExpertOpinion.getPaintGeneralParameters(), eExpertOpinion.getExpertOpinionId());
        }

        for (EMissingPart missingPart : eExpertOpinion.getMissingParts()) {
            saveMissingPart(missingPart, eExpertOpinion.getExpertOpinionId());
        }

        for (DTOIncidence incident : eExpertOpinion.getIncidents()) {
            saveIncidentsExpertOpinion(incident, eExpertOpinion.getExpertOpinionId());
        }
    }


}
