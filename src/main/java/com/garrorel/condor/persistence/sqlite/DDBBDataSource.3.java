package com.garrorel.condor.persistence.sqlite;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.sqlite.filters.AssigmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.AvaliableActionFilter;
import com.garrorel.condor.persistence.sqlite.filters.BodyworkFilter;
import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToExport;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EBodywork;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.utils.DateUtils;
import java.util.ArrayList;
import java.util.List;

// Reads assignments, bodywork and available actions from the local database.
public class DDBBDataSource {

    // Database fields
    private SQLiteDatabase database;

    /**
     * Returns the current user's assignments matching the non-null fields of filter. A null filter
     * returns all of them. Each row runs further queries for expert opinion, labour rates, UMCs
     * and presence control.
     */
    public ArrayList<EAssignment> getAssignment(AssigmentFilter filter) {
        ArrayList<EAssignment> list = new ArrayList<>();

        //SQL Columns
        String[] columns = {
                "serviceId", "userId", "paintSystem", "vin", "openField", "state",
                "date", "plate", "model", "brand", "carColor", "assignmentNumber", "location", "notes",
                "typeId", "typeDescription", "fleet", "manufacturer", "protocolYear", "protocolDescription", "deductibles",
                "partDiscount", "kmMax", "deliveryEstimatedDate", "expertOpinionMaxAmount", "dateModified", "technicalNotes"
        };

        //Filters
        StringBuilder whereClause = new StringBuilder();
        List<String> valuesList = new ArrayList<>();

        // The userId condition always comes first, so each optional filter can start with " AND ".
        // Every appended condition adds its value in the same order, keeping values aligned with
        // the "?" placeholders.
        whereClause.append("userId=?");
        valuesList.add(String.format("%d", ConfigurationManager.getUser().getId()));

        if (filter != null) {
            if (filter.getPlate() != null) {
                whereClause.append(String.format(" AND %s=?", "plate"));
                valuesList.add(String.format("%s", filter.getPlate()));
            }
            if (filter.getId() != null) {
                whereClause.append(String.format(" AND %s=?", "_id"));
                valuesList.add(String.format("%d", filter.getId()));
            }
            if (filter.getServiceId() != null) {
                whereClause.append(String.format(" AND %s=?", "serviceId"));
                valuesList.add(String.format("%d", filter.getServiceId()));
            }
        }
        // values must match the "?" placeholders in both count and order.
        String[] values = valuesList.toArray(new String[valuesList.size()]);

        //SQL Execution
        Cursor cursor = database.query("Assignment", columns, whereClause.toString(), values, null, null, null);

        ExpertOpinionFilter expertOpinionFilter = new ExpertOpinionFilter();
        EAssignment assignment;
        EExpertOpinion expertOpinion;
        ArrayList<EExpertOpinion> expertOpinionList;
        ArrayList<String> expertOpinionsIds;
        ArrayList<EVehicleInfo> umcs;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The getters below read by position in columns, so adding or reordering a column
            // means updating every index. serviceId at index 0 becomes the assignment id.
            long id = cursor.getLong(0);
            long userId2 = cursor.getLong(1);
            int systemPaint = cursor.getInt(2);
            expertOpinion = null;
            expertOpinionFilter = new ExpertOpinionFilter();
            expertOpinionFilter.setUserId(ConfigurationManager.getUser().getId());
            expertOpinionFilter.setAssignmentId(id);
            expertOpinionsIds = getExpertOpinionIds(expertOpinionFilter);
            // Only the first expert opinion id is used. With none, the assignment is built with a
            // null expert opinion. The second filter carries the opinion id and assignment id but
            // not the user id.
            if (expertOpinionsIds.size() > 0) {
                expertOpinionFilter = new ExpertOpinionFilter();
                expertOpinionFilter.setExpertOpinionId(expertOpinionsIds.get(0));
                expertOpinionFilter.setAssignmentId(id);
                expertOpinionList = getExpertOpinions(expertOpinionFilter, systemPaint);
                expertOpinion = expertOpinionList.get(0);
            }
            assignment = new EAssignment(expertOpinion);
            assignment.setSystemPaint(systemPaint);
            assignment.setVin(cursor.getString(3));
            assignment.setOpenField(cursor.getString(4));
            assignment.setState(cursor.getInt(5));
            assignment.setEntryDate(cursor.getString(6));
            assignment.setLicensePlate(cursor.getString(7));
            assignment.setModel(cursor.getString(8));
            assignment.setBrand(cursor.getString(9));
            assignment.setVehicleColor(cursor.getString(10));
            assignment.setId(id);
            assignment.setAssignmentNumber(cursor.getString(11));
            assignment.setLocation(cursor.getString(12));
            assignment.setNotes(cursor.getString(13));
            assignment.setUserId(userId2);
            assignment.setType(cursor.getInt(14));
            assignment.setTypeDescription(cursor.getString(15));
            assignment.setFleet(cursor.getString(16));
            assignment.setManufacturer(cursor.getString(17));
            assignment.setProtocolYear(cursor.getInt(18));
            assignment.setProtocol(cursor.getString(19));
            assignment.setDeductibles(cursor.getFloat(20));
            assignment.setPartDiscount(cursor.getFloat(21));
            assignment.setKmMax(cursor.getInt(22));
            assignment.setDeliveryEstimatedDate(cursor.getString(23));
            assignment.setExpertOpinionMaxAmount(cursor.getFloat(24));
            // dateModified is stored as text and parsed with the pattern yyyy-MM-dd HH:mm:ss.
            assignment.setDateModified(DateUtils.getInstance().stringDateToDate(cursor.getString(25), "yyyy-MM-dd HH:mm:ss"));
            assignment.setTechnicalNotes(cursor.getString(26));
            assignment.setLabourRates(getELabourRates(id));
            umcs = getAssignmentPossibleUMCs(id);
            assignment.setVehicleInfoList(umcs);
            assignment.setPresenceList(getPresenceControlList(id));

            list.add(assignment);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Returns all assignments of the current user with no expert opinion attached. Only finished
     * ones (state 2) get a finish date, taken from the pick date of their first expert opinion.
     * Forfait types and operation markers are also loaded here, which getAssignment does not do.
     */
    public ArrayList<EAssignment> getAssignmentWithoutExpertOpinions(AssigmentFilter filter) {
        ArrayList<EAssignment> list = new ArrayList<>();

        //SQL Columns
        String sql = "SELECT " +
                "a.serviceId, a.userId, " +
                "a.paintSystem, a.vin, a.openField, " +
                "a.state, a.date, a.plate, " +
                "a.model, a.brand, a.carColor, " +
                "a.assignmentNumber, a.location, a.notes, " +
                "a.typeId, a.typeDescription, a.fleet, " +
                "a.manufacturer, a.protocolYear, a.protocolDescription, " +
                "a.deductibles, a.partDiscount, a.kmMax, " +
                "a.deliveryEstimatedDate, a.expertOpinionMaxAmount, a.technicalNotes, " +
                "a.kmCurrent, a.dateModified, a.use_specified_umc, a.useIdCar, " +
                "b.Code, b.t1, b.t2, b.t3 " +
                "FROM Assignment a " +
                "LEFT JOIN LabourRates b " +
                "ON (a.serviceId = b.assignmentId) " +
                "WHERE a.userId = " + String.format("%d", ConfigurationManager.getUser().getId()) + " " +
                "ORDER BY a.serviceId, b.Code";

        //SQL Execution
        Cursor cursor = database.rawQuery(sql, null);

        // Posibles objetos de las tablas relacionadas
        EAssignment assignment2;

        // Starting value that no serviceId is expected to equal, so the first row always starts a
        // new assignment.
        long prevAsgnId = -1;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long asgnId = cursor.getLong(0);

            // The LEFT JOIN returns one row per labour rate code, and ORDER BY serviceId keeps
            // those rows adjacent, so only the first row of each serviceId builds an assignment
            // and the rest are skipped. An assignment with no labour rates still yields one row,
            // with null b columns.
            if (asgnId != prevAsgnId) {
                assignment2 = new EAssignment(null);
                assignment2.setId(asgnId);
                assignment2.setUserId(cursor.getLong(1));
                assignment2.setSystemPaint(cursor.getInt(2));
                assignment2.setVin(cursor.getString(3));
                assignment2.setOpenField(cursor.getString(4));
                assignment2.setState(cursor.getInt(5));

                ELabourRates labourRates = new ELabourRates();
                labourRates = getELabourRates(asgnId);
                assignment2.setLabourRates(labourRates);
                // Obtener la fecha de finalizacion (para las asignaciones finalizadas)
                if (assignment2.getState() == 2) {

                    // Get expert opinion
                    ExpertOpinionFilter filter2 = new ExpertOpinionFilter();
                    filter2 = new ExpertOpinionFilter();
                    filter2.setUserId(ConfigurationManager.getUser().getId());
                    filter2.setAssignmentId(asgnId);
                    ArrayList<String> expertOpinionsIds = getExpertOpinionIds(filter2);

                    if (expertOpinionsIds.size() > 0) {
                        filter2 = new ExpertOpinionFilter();
                        filter2.setExpertOpinionId(expertOpinionsIds.get(0));

                        // Without any expert opinion, a finished assignment keeps no finish date.
                        String pickDate = getExpertOpinionPickDate(filter2);
                        assignment2.setFinishDate(DateUtils.getInstance().stringDateToDate(pickDate, "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                assignment2.setEntryDate(cursor.getString(6));
                assignment2.setLicensePlate(cursor.getString(7));
                assignment2.setModel(cursor.getString(8));
                assignment2.setBrand(cursor.getString(9));
                assignment2.setVehicleColor(cursor.getString(10));

                assignment2.setAssignmentNumber(cursor.getString(11));
                assignment2.setLocation(cursor.getString(12));
                assignment2.setNotes(cursor.getString(13));

                assignment2.setType(cursor.getInt(14));
                assignment2.setTypeDescription(cursor.getString(15));
                assignment2.setFleet(cursor.getString(16));
                assignment2.setManufacturer(cursor.getString(17));
                assignment2.setProtocolYear(cursor.getInt(18));
                assignment2.setProtocol(cursor.getString(19));
                assignment2.setDeductibles(cursor.getFloat(20));
                assignment2.setPartDiscount(cursor.getFloat(21));
                assignment2.setKmMax(cursor.getInt(22));
                assignment2.setDeliveryEstimatedDate(cursor.getString(23));
                assignment2.setExpertOpinionMaxAmount(cursor.getFloat(24));
                // Column positions differ from getAssignment: here technicalNotes is index 25 and
                // dateModified is 27, following the SELECT list above.
                assignment2.setTechnicalNotes(cursor.getString(25));
                assignment2.setKmCurrent(cursor.getInt(26));
                assignment2.setDateModified(DateUtils.getInstance().stringDateToDate(cursor.getString(27), "yyyy-MM-dd HH:mm:ss"));
                assignment2.setUseSpecifiedUMC(cursor.getInt(28));
                assignment2.setUseIdCar(cursor.getInt(29));

                // Related lists
                assignment2.setPresenceList(getPresenceControlList(asgnId));
                ArrayList<EVehicleInfo> umcs = getAssignmentPossibleUMCs(asgnId);
                assignment2.setVehicleInfoList(umcs);
                assignment2.setAssignmentForfaitTypeList(getForfaitTypes(asgnId));

                list.add(assignment2);
                assignment2.setOperationMarkerList(getOperationMarkerList(asgnId));
                prevAsgnId = asgnId;
            }

            cursor.moveToNext();

        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    public ArrayList<EVehicleInfo> getAssignmentPossibleUMCs(long assignmentId) {
        ArrayList<EVehicleInfo> list = new ArrayList<>();
        String selection;
        String[] selectionArgs;

        String[] columns = {"codeUMC", "descriptionUMC"};

        List<String> valuesList = new ArrayList<>();
        // "1=1" lets every condition be appended the same way, each starting with " AND ".
        selection = "1=1";

        selection += String.format(" AND %s=?", "userId");
        valuesList.add(String.format("%d", ConfigurationManager.getUser().getId()));

        selection += String.format(" AND %s=?", "assignmentId");
        valuesList.add(String.format("%d", assignmentId));

        selectionArgs = valuesList.toArray(new String[valuesList.size()]);

        //SQL Execution
        Cursor cursor = database.query("AssignmentToUMC", columns, selection, selectionArgs, null, null, null);

        String umcCode;
        EVehicleInfo vehicleInfo;
        cursor.moveToFirst();
        // One filter is reused across rows. Its code is overwritten before each pair of lookups,
        // so each UMC's default equipment and ranks use that row's code and this assignment id.
        GenericFilter filter = new GenericFilter();
        filter.setId(assignmentId);
        while (!cursor.isAfterLast()) {
            umcCode = cursor.getString(0);
            filter.setCode(umcCode);
            vehicleInfo = new EVehicleInfo();
            vehicleInfo.setUmc(umcCode);
            vehicleInfo.setDescription(cursor.getString(1));
            vehicleInfo.setEquipmentItemList(getDefaultEquipment(filter));
            vehicleInfo.setRanksList(getDefaulRanktEquipment(filter));

            list.add(vehicleInfo);

            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Lists the current user's assignments linked to umcCode, ordered by serviceId. Assignments in
     * state 3 and the one equal to avoidAssignment are excluded. umcCode is bound as a parameter,
     * while the user id and avoidAssignment are embedded as numbers.
     */
    public ArrayList<EAssignmentToExport> getAssigmentsToExportListOneQuery(String umcCode, long avoidAssignment) {
        ArrayList<EAssignmentToExport> list = new ArrayList<>();

        //SQL Columns
        String sql =
                "SELECT a.plate, a.state, " +
                        "a.location, a.protocolDescription, a.brand, " +
                        "a.model, a.serviceId, a.paintSystem, a.useIdCar " +
                        "FROM Assignment a " +
                        "JOIN AssignmentToUMC b " +
                        "ON (a.serviceId = b.assignmentId) " +
                        "WHERE (b.codeUMC=? AND a." +
                        "userId = " + String.format("%d", ConfigurationManager.getUser().getId()) +
                        " AND b.userId = " + String.format("%d", ConfigurationManager.getUser().getId()) +
                        " AND a.state!='3' AND a.serviceId!='" + avoidAssignment + "') " +
                        "ORDER BY a.serviceId";


        //SQL Execution
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(umcCode)});


        EAssignmentToExport att = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            att = new EAssignmentToExport();
            att.setPlate(cursor.getString(0));
            att.setState(cursor.getInt(1));
            att.setLocation(cursor.getString(2));
            att.setProtocol(cursor.getString(3));
            att.setBrand(cursor.getString(4));
            att.setModel(cursor.getString(5));
            att.setServiceId(cursor.getLong(6));
            att.setSystemPaint(cursor.getInt(7));
            att.setSelected(false);

            // Only the value 1 maps to true. Any other value maps to false.
            if (cursor.getInt(8) == 1)
                att.setUseIdCar(true);
            else
                att.setUseIdCar(false);

            list.add(att);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * For each assignment of the current user other than avoidAssignment, lists the equipment and
     * ranks selected in its expert opinions for umcCode. Unlike the export list, state is not
     * filtered here.
     */
    public ArrayList<EAssignmentToImport> getAssigmentsToImportListOneQuery(String umcCode, long avoidAssignment) {
        ArrayList<EAssignmentToImport> list = new ArrayList<>();

        //SQL Columns
        String sql =
                "SELECT a.serviceId, a.plate, a.state, " +
                        "a.location, a.protocolDescription, a.model, a.useIdCar, " +
                        "b.pickDate, b.finishDate, c.equipmentType, " +
                        "c.familyCode, c.equipmentCode, " +
                        "c.equipmentDescription, c.rankValue " +
                        "FROM Assignment a " +
                        "JOIN ExpertOpinion b " +
                        "ON (a.serviceId = b.assignmentId) " +
                        "JOIN SelectedEquipment c " +
                        "ON (b.expertOpinionId = c.expertOpinionId) " +
                        "WHERE (b.codeUMC=? AND a." +
                        "userId = " + String.format("%d", ConfigurationManager.getUser().getId()) +
                        " AND b.userId = " + String.format("%d", ConfigurationManager.getUser().getId()) +
                        " AND a.serviceId!='" + avoidAssignment + "') " +
                        "ORDER BY a.serviceId";


        //SQL Execution
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(umcCode)});


        EAssignmentToImport ati = null;
        EquipmentItemList equipmentItemList = null;
        ArrayList<ERankEquipment> ranksList = null;
        long prevAsgnId = -1;
        long currAsgnId = -1;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            currAsgnId = cursor.getLong(0);
            String plate = cursor.getString(1);
            int state = cursor.getInt(2);
            String location = cursor.getString(3);
            String protocol = cursor.getString(4);
            String model = cursor.getString(5);
            int useIdCar = cursor.getInt(6);
            String pickDate = cursor.getString(7);
            cursor.getString(8);

            // A new assignment starts a new equipment and rank list
            if (currAsgnId != prevAsgnId) {
                // The two joins yield one row per selected equipment item, ordered by serviceId,
                // so the rows of one assignment are adjacent. The lists are attached to ati before
                // the following rows are read, so later rows of the same assignment keep filling
                // these same lists. An assignment with no expert opinion for this UMC, or with no
                // selected equipment, produces no rows and is absent from the result.
                equipmentItemList = new EquipmentItemList();
                ranksList = new ArrayList<>();
                ati = new EAssignmentToImport();
                ati.setPlate(plate);
                ati.setState(state);
                ati.setLocation(location);
                ati.setProtocol(protocol);
                ati.setModel(model);
                if (useIdCar == 1)
                    ati.setUseIdCar(true);
                else
                    ati.setUseIdCar(false);
                // Pick date and the other assignment fields come from the first row of each
                // assignment. If an assignment has several expert opinions for this UMC, the pick
                // dates of later rows are ignored and their equipment is merged into the same
                // lists.
                ati.setPickDate(pickDate);
                ati.setEquipmentList(equipmentItemList);
                ati.setRankList(ranksList);
                list.add(ati);
                prevAsgnId = currAsgnId;
            }

            // Type 2 rows become equipment items marked as selected. Every other type value is
            // stored as a rank, together with its rankValue.
            final int EQUIPMENT = 2;
            int equipmentType = cursor.getInt(9);
            if (equipmentType == EQUIPMENT) {
                EEquipmentItem equipment = new EEquipmentItem();
                equipment.setFamilyCode(cursor.getString(10));
                equipment.setCode(cursor.getString(11));
                equipment.setDescription(cursor.getString(12));
                equipment.setSelected(true);
                equipmentItemList.add(equipment);
            } else {
                ERankEquipment rank = new ERankEquipment();
                rank.setFamilyCode(cursor.getString(10));
                rank.setCode(cursor.getString(11));
                rank.setDescription(cursor.getString(12));
                // The rank's UMC is the parameter, which equals b.codeUMC on every row because the
                // WHERE clause binds it.
                rank.setCodeUMC(umcCode);
                rank.setValue(cursor.getString(13));
                ranksList.add(rank);
            }

            cursor.moveToNext();

        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Returns actions matching the non-null filter fields. A null filter, or a filter with all
     * fields null, returns every row of AvaliableAction.
     */
    public ArrayList<EAvaliableAction> getAvaliableAction(AvaliableActionFilter filter) {
        ArrayList<EAvaliableAction> list = new ArrayList<>();

        //SQL Columns
        String[] columns = {
                "avaliableActionCode", "avaliableActionDescription", "isUnsolved", "isUser",
                "defaultPrice", "defaultTime", "defaultUnits"
        };

        //Filters
        StringBuilder whereClause = new StringBuilder();
        List<String> valuesList = new ArrayList<>();

        whereClause.append("1=1");

        if (filter != null) {
            if (filter.getPartCode() != null) {
                whereClause.append(String.format(" AND %s=?", "partCode"));
                valuesList.add(String.format("%s", filter.getPartCode()));
            }
            if (filter.getGroupCode() != null) {
                whereClause.append(String.format(" AND %s=?", "groupCode"));
                valuesList.add(String.format("%s", filter.getGroupCode()));
            }
            if (filter.getUmcCode() != null) {
                whereClause.append(String.format(" AND %s=?", "codeUMC"));
                valuesList.add(String.format("%s", filter.getUmcCode()));
            }
        }
        String[] values = valuesList.toArray(new String[valuesList.size()]);

        //SQL Execution
        Cursor cursor = database.query("AvaliableAction", columns, whereClause.toString(), values, null, null, null);


        String code;
        String description;
        boolean isUnsolved;
        boolean isUser;
        double defaultPrice;
        double defaultTime;
        double defaultUnits;

        EAvaliableAction avaliableAction;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            code = cursor.getString(0);
            description = cursor.getString(1);
            // Flags are stored as integers, and only 1 counts as true.
            isUnsolved = cursor.getInt(2) == 1;
            isUser = cursor.getInt(3) == 1;
            defaultPrice = cursor.getDouble(4);
            defaultTime = cursor.getDouble(5);
            defaultUnits = cursor.getDouble(6);

            avaliableAction = new EAvaliableAction(code, description, isUnsolved, isUser, defaultPrice, defaultTime, defaultUnits);

            list.add(avaliableAction);

            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Returns the bodywork codes of one UMC, not limited to the current user. Returns an empty
     * list when none match.
     */
    public ArrayList<String> getBodyworkCodesByUMC(String umcCode) {
        ArrayList<String> list = new ArrayList<>();
        String selection;
        String[] selectionArgs;

        String[] columns = {"bodyworkCode"};

        List<String> valuesList = new ArrayList<>();
        selection = "";

        selection += String.format("%s=?", "codeUMC");
        valuesList.add(String.format("%s", umcCode));

        selectionArgs = valuesList.toArray(new String[valuesList.size()]);

        //SQL Execution
        Cursor cursor = database.query("Bodywork", columns, selection, selectionArgs, null, null, null);

        String bodyworkCode;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bodyworkCode = cursor.getString(0);
            list.add(bodyworkCode);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Runs one group code query per bodywork, then loads all groups of the filter's UMC once and
     * matches them to bodyworks by code.
     */
    public ArrayList<EBodywork> getBodyworkList(BodyworkFilter filter) {
        ArrayList<EBodywork> list = new ArrayList<>();

        String[] columns = {"bodyworkCode", "codeUMC"};

        //Filters
        StringBuilder whereClause = new StringBuilder();
        List<String> valuesList = new ArrayList<>();

        whereClause.append("1=1");

        if (filter != null) {
            if (filter.getCodeUMC() != null) {
                whereClause.append(String.format(" AND %s=?", "codeUMC"));
                valuesList.add(String.format("%s", filter.getCodeUMC()));
            }
            if (filter.getBodyworkCode() != null) {
                whereClause.append(String.format(" AND %s=?", "bodyworkCode"));
                valuesList.add(String.format("%s", filter.getBodyworkCode()));
            }
        }
        String[] values = valuesList.toArray(new String[valuesList.size()]);


        //SQL Execution
        Cursor cursor = database.query("Bodywork", columns, whereClause.toString(), values, null, null, null);

        String code;
        String carId;
        ArrayList<String> groupCodesList;
        ArrayList<EGroup> groupList;

        EBodywork bodywork;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            code = cursor.getString(0);
            carId = cursor.getString(1);

            bodywork = new EBodywork();
            bodywork.setBodyworkCode(code);

            // carId holds the codeUMC column and is passed as the UMC for the group code lookup.
            groupCodesList = getGroupCodesByBodyworkCode(code, carId);
            bodywork.setGroupCodes(groupCodesList);
            bodywork.setGroupList(new ArrayList<>());

            list.add(bodywork);
            cursor.moveToNext();
        }

        // Load all groups of the UMC at once and assign them to their bodyworks
        groupList = getGroupsOneQuery(filter.getCodeUMC());
        // Groups are attached in groupList order, not in the order of the bodywork's codes. A code
        // with no matching group adds nothing.
        for (EBodywork bw : list) {
            ArrayList<String> codes = bw.getGroupCodes();
            for (EGroup group : groupList) {
                String groupCode = group.getGroupCode();
                // Removing a matched code means a second group with the same code in groupList is
                // not added again to this bodywork.
                if (codes.contains(groupCode)) {
                    bw.getGroupList().add(group);
                    codes.remove(groupCode);
                }
            }
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Same result shape as getBodyworkList, but group codes come from a single join instead of one
     * query per bodywork.
     */
    public ArrayList<EBodywork> getBodyworkListOneQuery(String umcCode) {
        ArrayList<EBodywork> list = new ArrayList<>();
        String sql =
                "SELECT a.bodyworkCode, b.groupCode " +
                        "FROM Bodywork a " +
                        "JOIN GroupCodesBodywork b " +
                        "ON (a.bodyworkCode = b.bodyworkCode AND a.codeUMC = b.codeUMC) " +
                        "WHERE a.codeUMC = ? " +
                        "ORDER BY a.bodyworkCode, b.groupCode";


        //SQL Execution
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(umcCode)});

        String prevCode = "";
        EBodywork bodywork = null;
        String bodyworkCode;
        ArrayList<String> codes = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bodyworkCode = cursor.getString(0);
            // ORDER BY bodyworkCode keeps all group rows of one bodywork adjacent, so a change of
            // code starts the next bodywork. The inner join leaves out any bodywork that has no
            // entry in GroupCodesBodywork.
            if (!bodyworkCode.equals(prevCode)) {
                codes = new ArrayList<>();
                bodywork = new EBodywork();
                bodywork.setBodyworkCode(bodyworkCode);
                bodywork.setGroupCodes(codes);
                list.add(bodywork);
                prevCode = bodyworkCode;
            }
            codes.add(cursor.getString(1));
            cursor.moveToNext();
        }
        // Load all groups of the UMC at once and assign them to their bodyworks
        ArrayList<EGroup> groupList = getGroupsOneQuery(umcCode);
        for (EBodywork bw : list) {
            ArrayList<EGroup> tempList = new ArrayList<>();
            ArrayList<String> c = bw.getGroupCodes();
            for (EGroup group : groupList) {
                String groupCode = group.getGroupCode();
                // Removing a matched code means a second group with the same code in groupList is
                // not added again to this bodywork.
                if (c.contains(groupCode)) {
                    tempList.add(group);
                    c.remove(groupCode);
                }
            }
            bw.setGroupList(tempList);
        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

}
