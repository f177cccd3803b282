package com.garrorel.condor.persistence.sqlite;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.objects.PBodywork;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PEquipmentMaster;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PSubfamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PUMC;
import com.garrorel.condor.persistence.sqlite.filters.AssigmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.ESimpleAssignment;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Util;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes either run at once through database or are queued as SQL text in a pool that runs in
 * batches inside one transaction.
 */
public class DDBBDataSource {
    // Database fields
    private SQLiteDatabase database;
    private ArrayList<String> queries;

    /**
     * String.valueOf turns a null value into the four-letter text "null" before escaping, so the
     * column gets that text rather than SQL NULL.
     */
    private static String quoted(Object value){
        return Util.getInstance().sqlEscapeString(String.valueOf(value));
    }

    public void addPoolInsertPaintGeneralParameters(EPaintGeneralParameters paintGeneralParameters, String expertOpinionId) {

        String insetPaitConfigQuery="";

        // paint system 4: manufacturer parameters, 2: Cesvimap parameters
        if(paintGeneralParameters.getPaintSystemId()==4){
            // The object must really be an EPaintManufacturerParameters when the id is 4, or this
            // cast throws ClassCastException.
            EPaintManufacturerParameters values=(EPaintManufacturerParameters)paintGeneralParameters;
            insetPaitConfigQuery="INSERT INTO PaintGeneralParameters (expertOpinionId,paintType,paintSystem,paintFinishType,materialFixedCost,materialPercentageCost) VALUES ("+
                    quoted(expertOpinionId)+","
                    +quoted(paintGeneralParameters.getPaintType())+",'"
                    +paintGeneralParameters.getPaintSystemId()+"',"
                    + quoted(values.getPaintFinishType())+","
                    + quoted(values.getMaterialFixedCost())+","
                    + quoted(values.getMaterialPercentageCost())+");";

        }else if(paintGeneralParameters.getPaintSystemId()==2){
            EPaintCesvimapParameters values=(EPaintCesvimapParameters)paintGeneralParameters;
            insetPaitConfigQuery="INSERT INTO PaintGeneralParameters (expertOpinionId,paintType,paintSystem,ctesDrop,weigthsEstimate,antiScratchVamish) VALUES ("+
                    quoted(expertOpinionId)+","
                    +quoted(paintGeneralParameters.getPaintType())+",'"
                    +paintGeneralParameters.getPaintSystemId()+"','"
                    +(values.isCtesDrop()?1:0)+"','"
                    +(values.isWeigthsEstimate()?1:0)+"','"
                    +(values.isAntiScratchVamish()?1:0)+"');";
        }
        if(!insetPaitConfigQuery.isEmpty())
            addQueryToPool(insetPaitConfigQuery);

    }

    public void addPoolInsertPart(EPart part,String groupCode,String umcCode){
        String insertQuery=String.format("INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s);", "Part",
                "partCode",
                "partDescription",
                "groupCode",
                "codeUMC",
                "part_order",
                quoted(part.getPartCode()),
                Util.getInstance().sqlEscapeString(part.getPartDescription()),
                quoted(groupCode),
                quoted(umcCode),
                part.getOrder());
        addQueryToPool(insertQuery);

        // Action rows are queued after their part row, in list order.
        for(EAvaliableAction action:part.getAvaliableActions()){
            addPoolInsertAvaliableAction(action, part.getPartCode(), groupCode,  umcCode);
        }

    }

    public ArrayList<PEquipmentMaster> addPoolInsertPequipment(PEquipment pequipment){

        ArrayList<PEquipmentMaster> masters= new ArrayList<>();

        String familyCode=pequipment.getFamilyCode();
        String subFamilyCode=pequipment.getSubfamilyCode();

        String insertPequipmentQuery;

        // Type 2 stores item description and code. Every other type stores dataTypeRank instead.
        if(pequipment.getEquipmentType()==2){
            insertPequipmentQuery="INSERT INTO Equipment (codeUMC,familyCode,subFamiliyCode,equipmentType,itemDescription,itemCode) VALUES ("+
                    quoted(pequipment.getCodeUMC())+","+quoted(familyCode)+","+
                    quoted(subFamilyCode)+",'"+
                    pequipment.getEquipmentType()+"',"+
                    Util.getInstance().sqlEscapeString(pequipment.getDescription())+","+
                    quoted(pequipment.getItemCode())+");";
        }else{
            insertPequipmentQuery="INSERT INTO Equipment (codeUMC,familyCode,subFamiliyCode,equipmentType,dataTypeRank) VALUES ("+
                    quoted(pequipment.getCodeUMC())+","+quoted(familyCode)+","+
                    quoted(subFamilyCode)+",'"+
                    pequipment.getEquipmentType()+"',"+
                    quoted(pequipment.getDataType())+");";
        }

        addQueryToPool(insertPequipmentQuery);

        // A family master is produced only for type 2, while a subfamily master is always
        // produced. The masters are returned, not pooled.
        if(pequipment.getEquipmentType()==2){
            masters.add(new PFamilyEquipmentMaster(familyCode, pequipment.getFamilyDescription(), pequipment.isFavourite(), pequipment.getOrder()));
        }
        masters.add(new PSubfamilyEquipmentMaster(subFamilyCode, pequipment.getSubFamilyDescription(), familyCode));

        return  masters;

    }

    /**
     * assignmentId, userId and valueListId go in unquoted. A null valueListId formats as the bare
     * word null, which SQL reads as NULL. The other fields are escaped strings.
     */
    public void addPoolInsertPresenceControl(EMissingPart missingPart,long assignmentId,String type, Long valueListId) {
        String idPresenceControlPart;

        idPresenceControlPart = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s, %s)",
                "PresenceControl",
                "assignmentId",
                "userId",
                "cupi",
                "descriptionItem",
                "TYPE",
                "VALUE_LIST_ID",
                assignmentId,
                ConfigurationManager.getUser().getId(),
                quoted(missingPart.getCupi()),
                Util.getInstance().sqlEscapeString(missingPart.getDescription()),
                quoted(type),
                valueListId
        );
        addQueryToPool(idPresenceControlPart);
    }

    public ArrayList<PEquipmentMaster> addPoolInsertPUMC(PUMC pumc){
        // The UMC row is queued before its equipment, groups and bodywork. The masters from all
        // equipment are gathered into one list.
        String insertPUMCQuery="INSERT INTO UMC (codeUMC) VALUES ("+
                quoted(pumc.getUMC())+");";

        addQueryToPool(insertPUMCQuery);
        ArrayList<PEquipmentMaster> masters= new ArrayList<>();
        for(PEquipment pequipment:pumc.getPEquipmentList()){
            masters.addAll(addPoolInsertPequipment(pequipment));
        }

        for(EGroup group:pumc.getpGroupList()){
            addPoolInsertGroup(group, pumc.getUMC());
        }

        for(PBodywork pBodywork:pumc.getpBodywork()){
            addPoolInsertBodywork(pBodywork, pumc.getUMC());
        }

        return masters;
    }

    public void addPoolInsertRankDefaultEquipment(long assignmentId,String umc,ERankEquipment rankEquipment){
        // Rank default equipment always gets equipmentType '1'. The numeric ids are wrapped in
        // quotes as text literals.
        String equipmentQuery="INSERT INTO DefaultEquipment (assignmentId,codeUMC,userId,equipmentType,equipmentCode,familyCode,rankValue)"+
                " VALUES ('"+assignmentId+"',"+quoted(umc)+",'"+ ConfigurationManager.getUser().getId()+"','1',"+quoted(rankEquipment.getCode())+","+quoted(rankEquipment.getFamilyCode())+","+Util.getInstance().sqlEscapeString(rankEquipment.getValue())+");";
        addQueryToPool(equipmentQuery);
    }

    /**
     *SINGLE REASSIGNMENT:
     * This function adds a possible umc to an assignment.
     * I.e. this delete references to others UMCs because an assignemnt only can reassigned to one UMC
     * @param assignmentId
     * @param vehicleInfo
     */
    public void addPoolInsertReferenceToVehicleInfo(long assignmentId, EVehicleInfo vehicleInfo){
        String assignmentUMCQuery="INSERT INTO AssignmentToUMC (assignmentId,codeUMC,descriptionUMC,userId)"+
            " VALUES ('"+assignmentId+"',"+quoted(vehicleInfo.getUmc())+","
            + Util.getInstance().sqlEscapeString(vehicleInfo.getDescription())+",'"
            +ConfigurationManager.getUser().getId()+"');";

        // The old references are removed by a direct delete that runs at once. The new insert is
        // only pooled, so it executes later, after the delete.
        ArrayList<EVehicleInfo> possibleUmcs= this.getAssignmentPossibleUMCs(assignmentId);
        if(possibleUmcs.size()>0){
            deleteAssignmetnReferencesToVehicleInfo(assignmentId);
        }

        addQueryToPool(assignmentUMCQuery);
    }

    public void addPoolInsertSelectedEquipment(EEquipmentItem equipmentItem, String currentExpertOpinionId){
        // Item selections are stored with equipmentType '2', matching the type-2 item rows in
        // Equipment.
        String equipmentQuery="INSERT INTO SelectedEquipment (equipmentCode,equipmentDescription,equipmentType,expertOpinionId) VALUES ("+
                quoted(equipmentItem.getCode())+","
                + Util.getInstance().sqlEscapeString(equipmentItem.getDescription())+",'"+
                "2',"+
                quoted(currentExpertOpinionId)+
                ");";
        addQueryToPool(equipmentQuery);
    }

    public void addPoolInsertSelectedRankEquipment(ERankEquipment rankEquipment, String currentExpertOpinionId){
        // Rank selections are stored with equipmentType '1' and also carry familyCode and
        // rankValue.
        String equipmentQuery="INSERT INTO SelectedEquipment (equipmentCode,familyCode,equipmentDescription,equipmentType,expertOpinionId,rankValue)"+
                " VALUES ("+
                quoted(rankEquipment.getCode())+","+
                quoted(rankEquipment.getFamilyCode())+","+
                Util.getInstance().sqlEscapeString(rankEquipment.getDescription())+",'"+
                "1',"+
                quoted(currentExpertOpinionId)+","+
                quoted(rankEquipment.getValue())+
                ");";
        addQueryToPool(equipmentQuery);
    }

    public void addPoolInsertSubFamilyEquipment(PSubfamilyEquipmentMaster subfamilyEquipmentMaster){
        String insertSubFamilyQuery="INSERT INTO EquipmentSubfamilyMaster (familyCode,subFamiliyCode,subfamilyDescription) VALUES ("+
                quoted(subfamilyEquipmentMaster.getFamilyCode())+","+quoted(subfamilyEquipmentMaster.getCode())+","+
                Util.getInstance().sqlEscapeString(subfamilyEquipmentMaster.getDescription())+");";
        addQueryToPool(insertSubFamilyQuery);

    }

    /**
     * This function adds a query to the query pool and when this
     * things exceeds 1000 querys the function inserts it into BD
     * This function has to be used only to perform POST operations on BD
     * @param query
     */
    public void addQueryToPool(String query){

        if(queries==null)
            queries=new ArrayList<>();

        queries.add(query);
        // A full pool flushes with continueOpenedTransaction true, so the transaction stays open
        // across flushes. Some later commitPool(false) must end it, or nothing is committed.
        if(queries.size()>=1000)
            commitPool(true);

    }

    /**
     * To exec querys in the pool
     * @param continueOpenedTransaction : if true leave transactions oppened
     */
    public void commitPool(boolean continueOpenedTransaction){
        // A null pool means nothing was ever queued, so no transaction is touched.
        if(queries==null)
            return;

        if(database!=null) {
            // Begins a transaction only when none is open. Successive flushes, and any transaction
            // a caller already opened, all share one transaction.
            if(!database.inTransaction())
                database.beginTransaction();

            for(String query:queries){
                try {
                    // A failing statement is reported and skipped. The rest of the pool still
                    // runs, and the transaction is still marked successful below.
                    database.execSQL(query);
                }catch (Exception ex){
                    ExceptionHandler.processException(ex);
                }
            }
            //if we want to continue in transaction leave transaction opened
            if(!continueOpenedTransaction) {
                // Marking the transaction successful before ending it is what commits it.
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

        // The pool is emptied even when database is null, so the statements are dropped without
        // being run.
        queries.clear();
    }

    /**
     * Dependent rows are deleted before the Assignment row. Every step is a direct delete, not
     * pooled, and every step except the expert opinion removal is limited to the current user.
     */
    public void deleteAssignmentById(Long serviceId){
        deleteExpertOpinionByAssignmentId(serviceId);
        deleteAssignmetnReferencesToVehicleInfo(serviceId);
        deleteLabourRatesGenericAssignment(serviceId);
        deletePresenceControlList(serviceId);
        // serviceId must not be null: longValue() throws here before the Assignment delete runs.
        deleteForfaitTypes(serviceId.longValue());
        database.delete("Assignment", String.format("%s=? AND %s=?", "serviceId","userId"), new String[]{String.format("%d", serviceId),String.format("%d",ConfigurationManager.getUser().getId())});
    }

    public void deleteAssignmetnReferencesToVehicleInfo(long assignmentId){
        // The UMC codes are gathered before the AssignmentToUMC rows are deleted below, and each
        // code's default equipment is removed first.
        ArrayList<String> umcsCodes=getVehicleInfoUMCbyAssignmentId(assignmentId);
        for(String umcCode:umcsCodes)
            deleteEquipmentsDefault(assignmentId,umcCode);

        database.delete("AssignmentToUMC", String.format("%s=? AND %s=?", "assignmentId","userId"), new String[]{String.format("%d", assignmentId),String.format("%d",ConfigurationManager.getUser().getId())});
    }

    public void deleteAvaliableActionsByPart(String partCode,String groupCode,String codeUMC){
        // String.format("%s", null) yields the text "null". A null code therefore matches rows
        // holding that text, never rows with SQL NULL.
        database.delete("AvaliableAction", String.format("%s=? AND %s=? AND %s=?", "partCode","groupCode","codeUMC"), new String[]{String.format("%s", partCode),String.format("%s", groupCode),String.format("%s", codeUMC)});

    }
    public void deletePoolAvaliableActionsByPart(String partCode,String groupCode,String codeUMC){
        String query="DELETE FROM AvaliableAction WHERE "+
                "partCode= "+Util.getInstance().sqlEscapeString(partCode)+
                " AND groupCode= "+Util.getInstance().sqlEscapeString(groupCode)+
                " AND codeUMC= "+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    /**
     * This removes every action of the UMC, whatever part or group it belongs to.
     */
    public void deletePoolAvaliableActionsByUmc(String codeUMC){
        String query="DELETE FROM AvaliableAction WHERE "+
                "codeUMC= "+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    public void deleteBodyworksByUMC(String codeUMC){

        // Group links are deleted per bodywork code before the Bodywork rows themselves.
        ArrayList<String> bodyworkcodes= getBodyworkCodesByUMC(codeUMC);
        for(String bodyworkCode:bodyworkcodes)
            deleteGroupsToBodywork(bodyworkCode, codeUMC);

        database.delete("Bodywork", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});

    }

    public void deletePoolBodyworksByUMC(String codeUMC){

        // One statement removes every group-bodywork link for the UMC. The direct path removes
        // them one bodywork code at a time instead.
        String deleteGroupBodyworkRelationQuery="DELETE FROM GroupCodesBodywork WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(deleteGroupBodyworkRelationQuery);

        String deleteGroupBodyworkQuery="DELETE FROM Bodywork WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(deleteGroupBodyworkQuery);

    }

    public void deleteEquipmentByExpertOpinionId(String expertOpinionId){
        database.delete("SelectedEquipment", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deleteEquipmentsDefault(long assignmentId,String umcCode){
        database.delete("DefaultEquipment", String.format("%s=? AND %s=? AND %s=?", "assignmentId","codeUMC","userId"), new String[]{String.format("%d", assignmentId),String.format("%s", umcCode), String.format("%d",ConfigurationManager.getUser().getId())});

    }

    public void deleteExpertOpinionByAssignmentId(Long assignmentId){
        ExpertOpinionFilter filter=new ExpertOpinionFilter();
        filter.setUserId(ConfigurationManager.getUser().getId());
        filter.setAssignmentId(assignmentId);
        ArrayList<String> expertOpinionIds=getExpertOpinionIds(filter);
        // Only the first matching expert opinion is removed; any further ones for the assignment
        // remain.
        if(expertOpinionIds.size()>0)
            deleteExpertOpinionById(expertOpinionIds.get(0));
    }

    /**
     * Child tables are cleared before the ExpertOpinion row. These deletes filter on
     * expertOpinionId alone, with no userId condition.
     */
    public void deleteExpertOpinionById(String expertOpinionId){
        deleteEquipmentByExpertOpinionId(expertOpinionId);
        deleteOperationsByExpertOpinionId(expertOpinionId);
        deletePaintGeneralParametersByExpertOpinionId(expertOpinionId);
        deleteMissingPartsByExpertOpinionId(expertOpinionId);
        deleteIncidentsListExpertOpinion(expertOpinionId);
        database.delete("ExpertOpinion", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deleteIncidentsListExpertOpinion(String expertOpinionId){
        database.delete("IncidenceExpertOpinion", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deleteGroupsByUMC(String codeUMC){
        ArrayList<String> groupCodes= getGroupCodesByUMC(codeUMC);
        for(String groupCode:groupCodes){
            deletePartsByGroup(groupCode, codeUMC);
        }

        database.delete("PartGroup", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});

    }

    public void deletePoolGroupsByUMC(String codeUMC){
        String query="DELETE FROM PartGroup WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);

        // Parts and their actions are queued ahead of the PartGroup delete. The pool runs
        // statements in insertion order, so child rows go first.
        deletePoolPartsByUmc(codeUMC);
        addQueryToPool(query);
    }

    public void deleteGroupsToBodywork(String bodyworkCode,String codeUMC){
        database.delete("GroupCodesBodywork", String.format("%s=? AND %s=?", "bodyworkCode","codeUMC"), new String[]{String.format("%s", bodyworkCode),String.format("%s", codeUMC)});
    }

    /**
     * Deletes every Incidence row, with no user or assignment filter.
     */
    public void deleteIncidensList() {
        database.delete("Incidence", null, null);
    }

    public void deleteLabourRatesGenericAssignment(Long assignmentId) {
        database.delete("LabourRates", String.format("%s=? AND %s=?", "assignmentId","userId"),
                new String[]{String.format("%d", assignmentId), String.format("%d",ConfigurationManager.getUser().getId())});
    }

    public void deleteMissingPartsByExpertOpinionId(String expertOpinionId) {
        database.delete("MissingPart", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});

        // These two tables key on EXPERTOPINION_ID rather than expertOpinionId.
        database.delete("MissingPartValueList", String.format("%s=?", "EXPERTOPINION_ID"), new String[]{String.format("%s", expertOpinionId)});
        database.delete("MissingPartAdditionalField", String.format("%s=?", "EXPERTOPINION_ID"), new String[]{String.format("%s", expertOpinionId)});

    }

    public void deleteOperationsByExpertOpinionId(String expertOpinionId){
        database.delete("Operation", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deletePaintGeneralParametersByExpertOpinionId(String expertOpinionId){
        database.delete("PaintGeneralParameters", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void  deletePartsByGroup(String groupCode,String codeUMC){

        ArrayList<String> partcodes= getPartCodesByGroup(groupCode, codeUMC);
        for(String partCode:partcodes){
            deleteAvaliableActionsByPart(partCode, groupCode, codeUMC);
        }

        database.delete("Part", String.format("%s=? AND %s=?", "groupCode","codeUMC"), new String[]{String.format("%s", groupCode),String.format("%s", codeUMC)});

    }

    public void deletePoolPartsByGroup(String groupCode,String codeUMC){
        String query="DELETE FROM Part WHERE "+
                "groupCode="+Util.getInstance().sqlEscapeString(groupCode)+" AND "+
                "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        ArrayList<String> partcodes= getPartCodesByGroup(groupCode, codeUMC);
        for(String partCode:partcodes){
            // Action deletes are queued before the Part delete. The part codes come from the
            // database as it is now, not from pending pooled statements.
            deletePoolAvaliableActionsByPart(partCode, groupCode, codeUMC);
        }
        addQueryToPool(query);
    }

    public void deletePoolPartsByUmc(String codeUMC){
        String query="DELETE FROM Part WHERE "+
            "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        deletePoolAvaliableActionsByUmc(codeUMC);
        addQueryToPool(query);
    }

    public void deletePEquipmentByUMC(String codeUMC){
        database.delete("Equipment", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});
    }

    public void deletePoolPEquipmentByUMC(String codeUMC){
        String query="DELETE FROM Equipment WHERE "+
            "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    public void deletePresenceControlList(Long assignmentId) {
        database.delete("PresenceControl", String.format("%s=? AND %s=?", "assignmentId","userId"), new String[]{String.format("%d", assignmentId),String.format("%d",ConfigurationManager.getUser().getId())});
    }

    /**
     * Equipment goes first, then groups (with their parts and actions), then bodyworks, and the
     * UMC row last.
     */
    public void deleteUmcByCode(String codeUMC){

        deletePEquipmentByUMC(codeUMC);
        deleteGroupsByUMC(codeUMC);
        deleteBodyworksByUMC(codeUMC);

        database.delete("UMC", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});
    }

    /**
     * This mirrors deleteUmcByCode but only queues statements. They run on commitPool, or at an
     * automatic flush if the pool reaches 1000.
     */
    public void deletePoolUmcByCode(String codeUMC){

        deletePoolPEquipmentByUMC(codeUMC);
        deletePoolGroupsByUMC(codeUMC);
        deletePoolBodyworksByUMC(codeUMC);

        String query="DELETE FROM UMC WHERE "+
            "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    public void deleteUnusuedUMCs(){
        ArrayList<String> ucodes=this.getUnusuedUmcCodes();
        for(String codeUMC:ucodes)
            deleteUmcByCode(codeUMC);
    }

    public ArrayList<Long> getAssignmentIds(AssigmentFilter filter){

        ArrayList<Long> serviceIds=new ArrayList<>();
        String [] columns = new String[] {"serviceId"};


        StringBuilder where=new StringBuilder();
        List<String> whereParams = new ArrayList<>();

        where.append("userId=?");
        // userId is always the first condition. A null filter returns every assignment of the
        // current user. Filter values are bound through ? placeholders rather than spliced into
        // the SQL.
        whereParams.add(String.format("%d", ConfigurationManager.getUser().getId()));
        if(filter!=null){
            if(filter.getPlate()!=null){
                where.append(String.format(" AND %s=?", "plate"));
                whereParams.add(String.format("%s", filter.getPlate()));
            }

            if(filter.getId()!=null){
                where.append(String.format(" AND %s=?", "_id"));
                whereParams.add(String.format("%d", filter.getId()));
            }

            if(filter.getServiceId()!=null){
                where.append(String.format(" AND %s=?", "serviceId"));
                whereParams.add(String.format("%d", filter.getServiceId()));
            }

        }

        Cursor cursor =
                database.query("Assignment",
                        columns, where.toString(), whereParams.toArray(new String[whereParams.size()]), null, null, null);

        // On an empty cursor isAfterLast is already true after moveToFirst, so the loop is skipped
        // and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Long currentId =cursor.getLong(0);
            serviceIds.add(currentId);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return serviceIds;
    }

    public ArrayList<ESimpleAssignment> getSimpleAssignment(AssigmentFilter filter){
        ArrayList<ESimpleAssignment> simpleAssignments=new ArrayList<>();
        String [] columns = new String[] {"serviceId",
                "typeId",
                "typeDescription",
                "dateModified",
                "state"
        };


        StringBuilder where=new StringBuilder();
        List<String> whereParams = new ArrayList<>();

        where.append("userId=?");
        whereParams.add(String.format("%d", ConfigurationManager.getUser().getId()));
        if(filter!=null){
            if(filter.getPlate()!=null){
                where.append(String.format(" AND %s=?", "plate"));
                whereParams.add(String.format("%s", filter.getPlate()));
            }

            if(filter.getId()!=null){
                where.append(String.format(" AND %s=?", "_id"));
                whereParams.add(String.format("%d", filter.getId()));
            }

            if(filter.getServiceId()!=null){
                where.append(String.format(" AND %s=?", "serviceId"));
                whereParams.add(String.format("%d", filter.getServiceId()));
            }

        }

        Cursor cursor =
                database.query("Assignment",
                        columns, where.toString(), whereParams.toArray(new String[whereParams.size()]), null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ESimpleAssignment assigment=new ESimpleAssignment();
            assigment.setServiceId(cursor.getLong(0));
            assigment.setType(cursor.getInt(1));
            assigment.setTypeDescription(cursor.getString(2));
            // Column indexes follow the order of the columns array. dateModified must be stored in
            // the yyyy-MM-dd HH:mm:ss pattern to parse.
            assigment.setDateModified(DateUtils.getInstance().stringDateToDate(cursor.getString(3),"yyyy-MM-dd HH:mm:ss"));
            assigment.setState(cursor.getInt(4));
            simpleAssignments.add(assigment);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return simpleAssignments;
    }
}
