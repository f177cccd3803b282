package com.garrorel.condor.persistence.sqlite;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.sqlite.filters.EquipmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.persistence.sqlite.filters.GroupFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.SortUtils;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local SQLite data source.
 */
public class DDBBDataSource {

    /**
     * This is passed to the ExtensionsConverter calls that turn persistence rows into presentation
     * entities.
     */
    private Context context;

    /**
     * Every method queries through this handle and dereferences it without a check.
     */
    private SQLiteDatabase database;


    /**
     * Method used to get a list of configurated default equipment.
     *
     * @param idDB filter by UMC code and assignment id.
     * @return list of available EEquipmentItems by equipment code.
     */
    public EquipmentItemList getDefaultEquipment(GenericFilter idDB) {
        EquipmentItemList eEquipments = new EquipmentItemList();
        String[] columnsDefaultEquipment = {"equipmentCode"};
        StringBuilder defaultEquipmentWhere = new StringBuilder();
        // Starting with "1=1" lets every condition, optional or fixed, be appended the same way as
        // " AND column=?".
        defaultEquipmentWhere.append("1=1");
        List<String> defaultEquipmentValues = new ArrayList<>();
        if (idDB != null) {
            if (idDB.getCode() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "codeUMC"));
                // Selection arguments are bound as text, which is why every value is formatted
                // into a String first.
                defaultEquipmentValues.add(String.format("%s", idDB.getCode()));
            }
            if (idDB.getId() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "assignmentId"));
                defaultEquipmentValues.add(String.format("%d", idDB.getId()));
            }
        }
        // Type 2 here and type 1 in getDefaulRanktEquipment split one table into the two default
        // lists. getEEquipments and getERankEquipments use the same two values.
        defaultEquipmentWhere.append(String.format(" AND %s=?", "equipmentType"));
        defaultEquipmentValues.add(String.format("%d", Integer.valueOf(2)));
        defaultEquipmentWhere.append(String.format(" AND %s=?", "userId"));
        // Rows are always restricted to the user currently held by ConfigurationManager, whatever
        // the filter says.
        defaultEquipmentValues.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursorDefaultEquipment = database.query("DefaultEquipment", columnsDefaultEquipment, defaultEquipmentWhere.toString(), defaultEquipmentValues.toArray(new String[defaultEquipmentValues.size()]), null, null, null);
        // On an empty cursor, isAfterLast is already true after moveToFirst, so zero rows gives an
        // empty result. Every read loop in this class relies on this.
        cursorDefaultEquipment.moveToFirst();
        while(!cursorDefaultEquipment.isAfterLast()) {
            EEquipmentItem eEquipmentItem = new EEquipmentItem();
            eEquipmentItem.setCode(cursorDefaultEquipment.getString(0));
            // Only the code column is queried, so the description is left empty.
            eEquipmentItem.setDescription("");
            eEquipments.add(eEquipmentItem);
            cursorDefaultEquipment.moveToNext();
        }
        cursorDefaultEquipment.close();
        return eEquipments;
    }

    /**
     * Method used to get a list of configurated default rank equipment.
     *
     * @param idDB filter by UMC code and assignment id.
     * @return list of available ERankEquipment by equipment code.
     */
    public ArrayList<ERankEquipment> getDefaulRanktEquipment(GenericFilter idDB) {
        ArrayList<ERankEquipment> eRankEquipments = new ArrayList<>();
        String[] columnsDefaultEquipment = {"equipmentCode", "familyCode", "rankValue"};
        StringBuilder defaultEquipmentWhere = new StringBuilder();
        defaultEquipmentWhere.append("1=1");
        List<String> defaultEquipmentValues = new ArrayList<>();
        if (idDB != null) {
            if (idDB.getCode() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "codeUMC"));
                defaultEquipmentValues.add(String.format("%s", idDB.getCode()));
            }
            if (idDB.getId() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "assignmentId"));
                defaultEquipmentValues.add(String.format("%d", idDB.getId()));
            }
        }
        defaultEquipmentWhere.append(String.format(" AND %s=?", "equipmentType"));
        // Type 1 is the rank counterpart of the type 2 used for plain default equipment.
        defaultEquipmentValues.add(String.format("%d", Integer.valueOf(1)));
        defaultEquipmentWhere.append(String.format(" AND %s=?", "userId"));
        defaultEquipmentValues.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursorDefaultEquipment = database.query("DefaultEquipment", columnsDefaultEquipment, defaultEquipmentWhere.toString(), defaultEquipmentValues.toArray(new String[defaultEquipmentValues.size()]), null, null, null);
        cursorDefaultEquipment.moveToFirst();
        while(!cursorDefaultEquipment.isAfterLast()) {
            ERankEquipment eRankEquipment = new ERankEquipment();
            eRankEquipment.setCode(cursorDefaultEquipment.getString(0));
            eRankEquipment.setFamilyCode(cursorDefaultEquipment.getString(1));
            // Unlike getDefaultEquipment, this also reads the family code and the rank value
            // stored with each item.
            eRankEquipment.setValue(cursorDefaultEquipment.getString(2));
            eRankEquipments.add(eRankEquipment);
            cursorDefaultEquipment.moveToNext();
        }
        cursorDefaultEquipment.close();
        return eRankEquipments;
    }

    /**
     * Method used to get a list of EEquipments by UMC.
     *
     * @param UMC
     * @return  list of EEquipments sorted by favourite.
     */
    public ArrayList<EEquipment> getEEquipments(String UMC) {
        ArrayList<EEquipment> eEquipments;
        EquipmentFilter filter = new EquipmentFilter();
        // Type 2 matches the equipmentType used for default equipment. A null UMC simply leaves
        // the filter's UMC unset.
        filter.setType(2);
        if (UMC != null) {
            filter.setUMC(UMC);
        }
        eEquipments = ExtensionsConverter.pEquipmentListToEEquipmentList(getPEquipments(filter), context);
        SortUtils.getInstance().sortFavouriteEquipment(eEquipments);
        return eEquipments;
    }

    /**
     * Method used to get a list of ELabourRates.
     *
     * @param idExpert order identifier.
     * @return  list of ElabourRatesGeneric.
     */
    public ELabourRates getELabourRates(long idExpert) {
        ELabourRates eLabourRates = new ELabourRates();
        ArrayList<ELabourRatesGeneric> eLabourRatesGenerics = new ArrayList<>();
        String[] columns = {"Code", "t1", "t2", "t3"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        where.append(String.format(" AND %s=?", "assignmentId"));
        // The order identifier is matched against assignmentId and combined with the current user.
        values.add(String.format("%s", idExpert));
        where.append(String.format(" AND %s=?", "userId"));
        values.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursor = database.query("LabourRates", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            // There is no ORDER BY, so the rates list follows whatever order the cursor returns.
            int code = cursor.getInt(0);
            ELabourRatesGeneric eLabourRatesGeneric = new ELabourRatesGeneric(code);
            eLabourRatesGeneric.setT1(cursor.getFloat(1));
            eLabourRatesGeneric.setT2(cursor.getFloat(2));
            eLabourRatesGeneric.setT3(cursor.getFloat(3));
            eLabourRatesGenerics.add(eLabourRatesGeneric);
            cursor.moveToNext();
        }
        eLabourRates.setLabourRatesGenericList(eLabourRatesGenerics);
        cursor.close();
        return eLabourRates;
    }

    /**
     * Method used to get a list of ERankEquipments by UMC.
     *
     * @param UMC
     * @return  list of ERankEquipments.
     */
    public ArrayList<ERankEquipment> getERankEquipments(String UMC) {
        ArrayList<ERankEquipment> eRankEquipments;
        EquipmentFilter filter = new EquipmentFilter();
        // Type 1 matches the equipmentType used for default rank equipment.
        filter.setType(1);
        if (UMC != null) {
            filter.setUMC(UMC);
        }
        eRankEquipments = ExtensionsConverter.pEquipmentListToERankEquipmentList(getPEquipments(filter), context);
        return eRankEquipments;
    }

    /**
     * Method used to get a list of ExpertOpinions.
     *
     * @param expertOpinionFilter expert opinion filter.
     * @param familyCode selects which paint general parameters are loaded.
     * @return  list of expert opinions.
     */
    public ArrayList<EExpertOpinion> getExpertOpinions(ExpertOpinionFilter expertOpinionFilter, int familyCode) {
        ArrayList<EExpertOpinion> eExpertOpinions = new ArrayList<>();
        String[] columns = {"userId", "pickDate", "finishDate", "typeExpertOpinion", "assignmentId", "kms", "verifyKms", "stateExpertOpinion", "incidents", "codeUMC", "expertOpinionServiceId"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        ArrayList<EMissingPart> eMissingParts = null;
        // With no filter, or a filter with no id, the query has no conditions and returns every
        // stored expert opinion for every user.
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getExpertOpinionId() != null) {
                where.append(String.format(" AND %s=?", "expertOpinionId"));
                values.add(String.format("%s", expertOpinionFilter.getExpertOpinionId()));
                // Missing parts are loaded once, and only when an id is given. The same list is
                // then handed to every row. Without an id, each opinion receives null.
                eMissingParts = getMissingParts(expertOpinionFilter.getExpertOpinionId());
            }
        }
        Cursor expertsCursor = database.query("ExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        // One filter is shared by all rows. Its code is reset to the current opinion's id before
        // it is used for operations and paint parameters.
        GenericFilter genericFilter = new GenericFilter();
        expertsCursor.moveToFirst();
        while(!expertsCursor.isAfterLast()) {
            EPaintGeneralParameters EPaintGeneralParameters = null;
            long userId = expertsCursor.getLong(0);
            String date = expertsCursor.getString(1);
            String finishDate = expertsCursor.getString(2);
            int type = expertsCursor.getInt(3);
            long idExpert = expertsCursor.getLong(4);
            int km = expertsCursor.getInt(5);
            EExpertOpinion eExpertOpinion = new EExpertOpinion(idExpert, userId, date, finishDate, type, eMissingParts, km);
            // Only a stored 1 counts as verified; any other value reads as false.
            eExpertOpinion.setVerifiedKms(expertsCursor.getInt(6) == 1 ? true : false);
            eExpertOpinion.setState(expertsCursor.getInt(7));
            String notes = expertsCursor.getString(8);
            // Notes stored as SQL NULL and notes stored as the text "null" both become an empty
            // string.
            if (notes == null || notes.equals("null")) {
                eExpertOpinion.setNotes("");
            } else {
                eExpertOpinion.setNotes(notes);
            }
            eExpertOpinion.setCodeCurrentUMC(expertsCursor.getString(9));
            eExpertOpinion.setServiceId(expertsCursor.getLong(10));
            // Each row issues further queries for equipment, rank equipment, operations, paint
            // parameters, incidents and tyre info, so the cost grows with the number of matching
            // rows.
            eExpertOpinion.setEquipmentItemList(getSelectedItemEquipment(eExpertOpinion.getExpertOpinionId()));
            eExpertOpinion.setRankEquipmentList(getSelectedRankEquipment(eExpertOpinion.getExpertOpinionId()));
            genericFilter.setCode(eExpertOpinion.getExpertOpinionId());
            eExpertOpinion.setSelectedOperationsList(getOperations(genericFilter, eExpertOpinion.getCodeCurrentUMC()));
            //Load paint general parameters if necessary
            if(familyCode == 2) {
                // Proveedor Maestro Cesvimap
                EPaintGeneralParameters = getPaintGeneralParamentersCesvimap(genericFilter);
            } else if (familyCode == 4) {
                EPaintGeneralParameters = getPaintGeneralParamentersManufacturer(genericFilter);
            }
            // Any familyCode other than 2 or 4 leaves the opinion's paint parameters unset.
            if (EPaintGeneralParameters != null) {
                eExpertOpinion.setPaintGeneralParameters(EPaintGeneralParameters);
            }
            eExpertOpinion.setIncidents(getIncidentsExpertOpinion(eExpertOpinion.getExpertOpinionId()));
            // Long.valueOf parses the string id, so an id that is not numeric throws
            // NumberFormatException.
            eExpertOpinion.setTyreInfoList(ExtensionsConverter.pTyreInfoListToEtyreInfoList(getTyreInfoListById(Long.valueOf(eExpertOpinion.getExpertOpinionId()))));
            eExpertOpinions.add(eExpertOpinion);
            expertsCursor.moveToNext();
        }
        expertsCursor.close();
        return eExpertOpinions;
    }

    /**
     * Method which returns the list of incidents of an expert opinion.
     *
     * @param expertOpinionId expert opinion id.
     * @return list of incidents.
     */
    public ArrayList<DTOIncidence> getIncidentsExpertOpinion(String expertOpinionId) {
        ArrayList<DTOIncidence> incidents = new ArrayList<>();
        String[] columns = {"codeIncidence", "descriptionIncidence", "showApp"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        where.append(String.format(" AND %s=?", "expertOpinionId"));
        values.add(String.format("%s", expertOpinionId));
        Cursor incidentsCursor = database.query("IncidenceExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        incidentsCursor.moveToFirst();
        while(!incidentsCursor.isAfterLast()) {
            String code = incidentsCursor.getString(0);
            String description = incidentsCursor.getString(1);
            // Only a stored 1 maps to true; any other value means the incidence is not shown.
            Boolean showApp = incidentsCursor.getInt(2) == 1 ? true : false;
            DTOIncidence incidence = new DTOIncidence(code, description, showApp);
            incidents.add(incidence);
            incidentsCursor.moveToNext();
        }
        incidentsCursor.close();
        return incidents;
    }

    /**
     * Method which returns expert opinion pick date.
     *
     * @param expertOpinionFilter expert opinion filter.
     * @return pick date.
     */
    public String getExpertOpinionPickDate(ExpertOpinionFilter expertOpinionFilter) {
        String date = null;
        // Despite the method name, this reads the finishDate column.
        String[] columns = {"finishDate"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // With no filter or no id, every opinion matches, and the value returned comes from
        // whichever row the cursor yields last.
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getExpertOpinionId() != null) {
                where.append(String.format(" AND %s=?", "expertOpinionId"));
                values.add(String.format("%s", expertOpinionFilter.getExpertOpinionId()));
            }
        }
        Cursor cursor = database.query("ExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        // If several rows match, each overwrites date, so the last row's value is kept.
        while(!cursor.isAfterLast()) {
            date = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        try {
            // date is only replaced when formatting succeeds, so on ParseException the raw stored
            // value is returned unchanged.
            date = DateUtils.getInstance().getDateWithFormat("yyyy-MM-dd HH:mm:ss", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Method which returns expert opinion id from different filters.
     *
     * @param expertOpinionFilter expert opinion filter.
     * @return list of expert opinion ids.
     */
    public ArrayList<String> getExpertOpinionIds(ExpertOpinionFilter expertOpinionFilter) {
        ArrayList<String> ids = new ArrayList<>();
        String[] columns = {"expertOpinionId"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // Each condition is optional; with neither set, the ids of all stored opinions are
        // returned.
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getUserId() != null) {
                where.append(String.format(" AND %s=?", "userId"));
                // The %d conversion needs an integral value. Any other type throws
                // IllegalFormatConversionException while the query is being built.
                values.add(String.format("%d", expertOpinionFilter.getUserId()));
            }
            if (expertOpinionFilter.getAssignmentId() != null) {
                where.append(String.format(" AND %s=?", "assignmentId"));
                values.add(String.format("%d", expertOpinionFilter.getAssignmentId()));
            }
        }
        Cursor cursor = database.query("ExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            ids.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return ids;
    }

    /**
     * Method which returns all family codes of the equipment family master.
     *
     * @return list of family codes.
     */
    public ArrayList<String> getFamilyCodesMaster() {
        ArrayList<String> familyCodes = new ArrayList<>();
        String[] columns = {"familyCode"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // With no conditions and no arguments, every family code in the master table is returned,
        // in cursor order.
        Cursor cursor = database.query("EquipmentFamilyMaster", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            familyCodes.add(cursor.getString(0));
            cursor.moveToNext();
        }
        cursor.close();
        return familyCodes;
    }

    /**
     * Method used to get the equipment families, optionally by family code.
     *
     * @param EQuipmentFilter filter by family code.
     * @return  list of PFamilyEquipmentMaster.
     */
    public ArrayList<PFamilyEquipmentMaster> getFamilyEquipment(GenericFilter EQuipmentFilter) {
        ArrayList<PFamilyEquipmentMaster> eFamilyEquipment = new ArrayList<>();
        String[] columns = {"familyCode", "familyDescription", "favourite", "orderFavourite"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // With no filter or no code, every family is returned.
        if (EQuipmentFilter != null) {
            if (EQuipmentFilter.getCode() != null) {
                where.append(String.format(" AND %s=?", "familyCode"));
                values.add(String.format("%s", EQuipmentFilter.getCode()));
            }
        }
        Cursor cursor = database.query("EquipmentFamilyMaster", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            PFamilyEquipmentMaster eEquipment = new PFamilyEquipmentMaster();
            eEquipment.setCode(cursor.getString(0));
            eEquipment.setDescription(cursor.getString(1));
            // Only a stored 1 marks a family as favourite.
            eEquipment.setFavourite(cursor.getInt(2) == 1 ? true : false);
            eEquipment.setOrder(cursor.getInt(3));
            eFamilyEquipment.add(eEquipment);
            cursor.moveToNext();
        }
        cursor.close();
        return eFamilyEquipment;
    }

    /**
     * Method which returns group codes related with a bodywork code for repainting process.
     *
     * @param bodyWorkCode bodywork code.
     * @param codeUMC umc.
     * @return list of groups codes.
     */
    public ArrayList<String> getGroupCodesByBodyworkCode(String bodyWorkCode, String codeUMC) {
        ArrayList<String> groupCodes = new ArrayList<>();
        String[] columns = {"groupCode"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        where.append(String.format(" AND %s=?", "bodyworkCode"));
        values.add(String.format("%s", bodyWorkCode));
        where.append(String.format(" AND %s=?", "codeUMC"));
        values.add(String.format("%s", codeUMC));
        Cursor cursor = database.query("GroupCodesBodywork", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String code = cursor.getString(0);
            groupCodes.add(code);
            cursor.moveToNext();
        }
        cursor.close();
        return groupCodes;
    }

    /**
     * Method which get the list of group codes of a umc.
     *
     * @param codeUMC umc.
     * @return list of available group codes.
     */
    public ArrayList<String> getGroupCodesByUMC(String codeUMC) {
        ArrayList<String> groupCodes = new ArrayList<>();
        String[] columns = {"groupCode"};
        StringBuilder where = new StringBuilder();
        List<String> values = new ArrayList<>();
        where.append(String.format("%s=?", "codeUMC"));
        values.add(String.format("%s", codeUMC));
        Cursor cursor = database.query("PartGroup", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String code = cursor.getString(0);
            groupCodes.add(code);
            cursor.moveToNext();
        }
        cursor.close();
        return groupCodes;
    }

    /**
     * Method which returns group related with filter.
     *
     * @param groupFilter group filter.
     * @return candidates list.
     */
    public ArrayList<EGroup> getGroups(GroupFilter groupFilter) {
        ArrayList<EGroup> groups = new ArrayList<>();
        String[] columns = {"groupCode", "codeUMC", "groupDescription"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // With no filter, every group of every UMC is returned, and each one also loads its parts.
        if (groupFilter != null) {
            if (groupFilter.getGroupCode() != null) {
                where.append(String.format(" AND %s=?", "groupCode"));
                values.add(String.format("%s", groupFilter.getGroupCode()));
            }
            if (groupFilter.getCodeUMC() != null) {
                where.append(String.format(" AND %s=?", "codeUMC"));
                values.add(String.format("%s", groupFilter.getCodeUMC()));
            }
        }
        Cursor cursor = database.query("PartGroup", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String groupCode = cursor.getString(0);
            String currentCode = cursor.getString(1);
            EGroup group = new EGroup();
            group.setGroupCode(groupCode);
            group.setGroupDescription(cursor.getString(2));
            PartFilter partFilter = new PartFilter();
            partFilter.setGroupCode(groupCode);
            // Parts are looked up with the UMC from the row itself, so when the filter has no UMC
            // each group still gets the parts of its own UMC.
            partFilter.setUMCCode(currentCode);
            // This is one extra query per group row.
            group.setParts(getParts(partFilter));
            groups.add(group);
            cursor.moveToNext();
        }
        cursor.close();
        return groups;
    }

    /**
     * Method which returns group list with related AvaliableActions.
     *
     * @param codeCurrentUMC current prescriptor.
     * @return AvaliableActions list with group data.
     */
    public ArrayList<EGroup> getGroupsOneQuery(String codeCurrentUMC) {
        // The inner joins drop groups that have no parts and parts that have no actions, so those
        // never reach the result. Ordering by group_order and then part_order is what keeps each
        // group's rows, and each part's rows, next to each other.
        String query = "SELECT a.groupCode, a.groupDescription, a.group_order, b.partCode, b.partDescription," +
                " c.avaliableActionCode, c.avaliableActionDescription, c.isUnsolved, c.isUser," +
                " c.defaultPrice, c.defaultTime, c.defaultUnits" +
                " FROM PartGroup a" +
                " JOIN Part b ON (a.groupCode = b.groupCode AND a" +
                ".codeUMC = b.codeUMC)" +
                " JOIN AvaliableAction c ON (b.partCode = c.partCode AND b.groupCode = c.groupCode AND b" +
                ".codeUMC = c.codeUMC)" +
                " WHERE a.codeUMC = ? ORDER BY a.group_order, b.part_order";
        String columnGrupoCode;
        String columnGrupoDescription;
        int columnGrupoOrder;
        String columnPieceCode;
        String columnPieceDescription;
        String columnActionCode;
        String columnActionDescription;
        boolean columnActionIsUnsolved;
        boolean columnActionIsUser;
        double columnActionDefaultPrice;
        double columnActionDefaultTime;
        double columnActionDefaultUnits;
        String previousGroupCode = "";
        String previousPieceCode = "";
        ArrayList<EAvaliableAction> avaliableActions = null;
        ArrayList<EPart> parts = null;
        ArrayList<EGroup> eGroups = new ArrayList<>();
        // Rows come ordered by group and part, so a new group or part starts when its code changes
        Cursor modelsCursor = database.rawQuery(query, new String[]{String.valueOf(codeCurrentUMC)});
        modelsCursor.moveToFirst();
        while(!modelsCursor.isAfterLast()) {
            columnGrupoCode = modelsCursor.getString(0);
            columnGrupoDescription = modelsCursor.getString(1);
            columnGrupoOrder = modelsCursor.getInt(2);
            columnPieceCode = modelsCursor.getString(3);
            columnPieceDescription = modelsCursor.getString(4);
            columnActionCode = modelsCursor.getString(5);
            columnActionDescription = modelsCursor.getString(6);
            columnActionIsUnsolved = modelsCursor.getInt(7) == 1 ? true : false;
            columnActionIsUser = modelsCursor.getInt(8) == 1 ? true : false;
            columnActionDefaultPrice = modelsCursor.getDouble(9);
            columnActionDefaultTime = modelsCursor.getDouble(10);
            columnActionDefaultUnits = modelsCursor.getDouble(11);
            // A new group is opened whenever this code differs from the previous row's. The
            // starting "" makes the first row open one, which also sets parts before it is used. A
            // group code that shows up again after another code opens a second EGroup instead of
            // merging into the first.
            if(!columnGrupoCode.equals(previousGroupCode)) {
                parts = new ArrayList<>();
                EGroup eGroup = new EGroup();
                eGroup.setGroupCode(columnGrupoCode);
                eGroup.setGroupDescription(columnGrupoDescription);
                eGroup.setParts(parts);
                eGroups.add(eGroup);
                eGroup.setOrder(columnGrupoOrder);
                previousGroupCode = columnGrupoCode;
            }
            // The same rule applies one level down: consecutive rows with one part code share one
            // EPart and its action list. For example, rows (G1,P1,A1), (G1,P1,A2), (G1,P2,A3),
            // (G2,P3,A4) yield G1 with P1[A1,A2] and P2[A3], then G2 with P3[A4].
            if(!columnPieceCode.equals(previousPieceCode)) {
                avaliableActions = new ArrayList<>();
                EPart ePart = new EPart();
                ePart.setPartCode(columnPieceCode);
                ePart.setPartDescription(columnPieceDescription);
                ePart.setAvaliableActions(avaliableActions);
                parts.add(ePart);
                previousPieceCode = columnPieceCode;
            }
            EAvaliableAction eAvaliableAction = new EAvaliableAction(
                    columnActionCode,
                    columnActionDescription,
                    columnActionIsUnsolved,
                    columnActionIsUser,
                    columnActionDefaultPrice,
                    columnActionDefaultTime,
                    columnActionDefaultUnits);
            avaliableActions.add(eAvaliableAction);
            modelsCursor.moveToNext();
        }
        modelsCursor.close();
        return eGroups;
    }

    /**
     * Method which get the list of incidents.
     *
     * @return lsit of available incidents.
     */
    public ArrayList<DTOIncidence> getIncidentsList() {
        ArrayList<DTOIncidence> incidents = new ArrayList<>();
        String[] columns = {"codeIncidence", "descriptionIncidence", "showApp"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // There are no conditions, so the whole incidence catalogue is returned.
        Cursor cursor = database.query("Incidence", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String code = cursor.getString(0);
            String description = cursor.getString(1);
            // Only a stored 1 maps to true, the same as for the incidents of a single opinion.
            Boolean showApp = cursor.getInt(2) == 1 ? true : false;
            DTOIncidence incidence = new DTOIncidence(code, description, showApp);
            incidents.add(incidence);
            cursor.moveToNext();
        }
        cursor.close();
        return incidents;
    }

    /**
     * HashMap getItemEquipmentUMC.
     * @return map of equipment item codes to their descriptions.
     */
    public Map<String, String> getItemEquipmentUMC(EquipmentFilter equipmentFilter) {
        Map<String, String> itemsEquipmentUMC = new HashMap<>();
        String[] columns = {"itemCode", "itemDescription"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        // Type and UMC are each optional; leaving both out returns items of every type and UMC.
        if (equipmentFilter != null) {
            if (equipmentFilter.getType() != null) {
                where.append(String.format(" AND %s=?", "equipmentType"));
                values.add(String.format("%d", equipmentFilter.getType()));
            }
            if (equipmentFilter.getUMC() != null) {
                where.append(String.format(" AND %s=?", "codeUMC"));
                values.add(String.format("%s", equipmentFilter.getUMC()));
            }
        }
        Cursor cursor = database.query("Equipment", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String itemCode = cursor.getString(0);
            String itemDescription = cursor.getString(1);
            // A repeated itemCode overwrites the earlier description, and the HashMap keeps no row
            // order.
            itemsEquipmentUMC.put(itemCode, itemDescription);
            cursor.moveToNext();
        }
        cursor.close();
        return itemsEquipmentUMC;
    }
}
