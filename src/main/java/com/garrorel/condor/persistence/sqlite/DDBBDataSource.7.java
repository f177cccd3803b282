package com.garrorel.condor.persistence.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PForfaitType;
import com.garrorel.condor.persistence.objects.PRimDiameter;
import com.garrorel.condor.persistence.objects.PSubfamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PTyreLoadIndex;
import com.garrorel.condor.persistence.objects.PTyreProfile;
import com.garrorel.condor.persistence.objects.PTyreSpeedIndex;
import com.garrorel.condor.persistence.objects.PTyreWidth;
import com.garrorel.condor.persistence.sqlite.filters.ForfaitTypesFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.persistence.sqlite.filters.SubFamilyMasterFilter;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.RankCode;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's SQLite tables through the database field, which must be open before
 * any method here is called. Rows that belong to an expert opinion are keyed by the
 * expertOpinionId string the caller passes in.
 */
public class DDBBDataSource {

   private SQLiteDatabase database;
   private boolean isNotificationsTableBlocked;

   /**
    * Inserts a family only when no row with the same code exists. A repeated code is skipped, and
    * the stored description is not updated.
    */
   public void saveFamilyEquipment(PFamilyEquipmentMaster familyEquipment){
      ContentValues values = new ContentValues();
      values.put("familyCode", familyEquipment.getCode());
      values.put("familyDescription", familyEquipment.getDescription());

      GenericFilter filter = new GenericFilter();
      filter.setCode(familyEquipment.getCode());
      ArrayList<PFamilyEquipmentMaster> families = getFamilyEquipment(filter);
      if (families.size() <= 0) {
         database.insert("EquipmentFamilyMaster", null, values);
      }
   }

   public void saveIncidentsExpertOpinion(DTOIncidence incidence, String expertOpinionId){
      ContentValues values = new ContentValues();
      values.put("expertOpinionId", expertOpinionId);
      values.put("codeIncidence", incidence.getCode());
      values.put("descriptionIncidence", incidence.getDescription());
      values.put("showApp", incidence.getShowApp() ? 1 : 0);

      database.insert("IncidenceExpertOpinion", null, values);
   }

   public void saveMissingPart(EMissingPart missingPart, String expertOpinionId){
        ContentValues values = new ContentValues();
        values.put("expertOpinionId", expertOpinionId);
        values.put("cupi", missingPart.getCupi());
        values.put("misssingPartChecked", missingPart.getIsChecked() ? 1 : 0);
        values.put("descriptionItem", missingPart.getDescription());
        values.put("misssingPartType", missingPart.getType());
        values.put("misssingPartValue", missingPart.getValue());

        database.insert("MissingPart", null, values);

   }


    /**
     * Writes the common columns first, then the columns of the operation's type. Types without a
     * branch here store only the common columns.
     */
    public void saveOperation(EOperation operation, String expertOpinionId){

        ContentValues values = new ContentValues();
        values.put("expertOpinionId", expertOpinionId);
        values.put("operationType", operation.getType());
        values.put("cupi", operation.getCupi());
        values.put("assessmentUnnecessary", operation.isAssessmentUnnecessary() ? 1 : 0);
        values.put("misingPart",  operation.isMissingPart() ? 1 : 0);
        values.put("notes",  operation.getNotes());
        values.put("action",  operation.getActionCode());

        // Type-specific columns: 3 unsolved, 1 paint (Cesvimap), 2 paint (manufacturer), 5 forfait, 6 manual
        if(operation.getType() == 3){
            // The cast relies on getType() matching the subclass. A type 3 operation of another
            // class throws ClassCastException before anything is inserted.
            EUnsolvedOperation unsolvedOperation = (EUnsolvedOperation)operation;
            values.put("laborTime", unsolvedOperation.getLaborTime());
            values.put("price", unsolvedOperation.getPrice());
        }else if(operation.getType() == 1){
            EPaintOperationCesvimap cesvimapOperation = (EPaintOperationCesvimap)operation;
            values.put("materialPart", cesvimapOperation.getMaterialPart());
            values.put("damageLevel", cesvimapOperation.getDamageLevel());
            values.put("paintFinish", cesvimapOperation.getPaintFinish());
            values.put("paintPercentage", cesvimapOperation.getPaintPercentage());
            values.put("color", cesvimapOperation.getColor());
        }else if(operation.getType() == 2){
            EPaintOperationManufacturer manufacturerOperation = (EPaintOperationManufacturer)operation;
            values.put("damageLevel", manufacturerOperation.getDamageLevel());
            values.put("isPartMounted", manufacturerOperation.isPartMounted() ? 1 : 0);
        }
        else if(operation.getType() == 5){
            EForfaitOperation forfaitOperation = (EForfaitOperation)operation;
            values.put("description",  forfaitOperation.getDescription());
            values.put("laborTime", forfaitOperation.getLaborTime());
            values.put("price", forfaitOperation.getPrice());
        }
        else if (operation.getType() == 6) {
            EManualOperation manualOperation = (EManualOperation) operation;
            values.put("description", manualOperation.getDescription());
            values.put("laborTime", manualOperation.getTime());
            values.put("price", manualOperation.getPrice());
            values.put("manualInformation", manualOperation.getInformation());
            values.put("manualJob",  manualOperation.getJob());
            values.put("manualTechnicity",  manualOperation.getTechnicity());
            values.put("manualUnits",  manualOperation.getUnits());
            values.put("manualCode",  manualOperation.getCode());
            values.put("manualLaborPrice",  manualOperation.getLaborPrice());
        }


        database.insert("Operation", null, values);

    }

   /**
    * Paint system 2 adds the Cesvimap flags and 4 adds the manufacturer costs. Any other id stores
    * only type and system. The casts need the object's class to match its paint system id.
    */
   public void savePaintGeneralParameters(EPaintGeneralParameters paintGeneralParameters, String expertOpinionId){
      int paintSystemid = paintGeneralParameters.getPaintSystemId();
      ContentValues values = new ContentValues();
      values.put("expertOpinionId",expertOpinionId);
      values.put("paintType",paintGeneralParameters.getPaintType());
      values.put("paintSystem",paintSystemid);

      if(paintSystemid==2) {
         EPaintCesvimapParameters paintParams = (EPaintCesvimapParameters) paintGeneralParameters;
         values.put("ctesDrop", paintParams.isCtesDrop() ? 1 : 0);
         values.put("weigthsEstimate", paintParams.isWeigthsEstimate() ? 1 : 0);
         values.put("antiScratchVamish", paintParams.isAntiScratchVamish() ? 1 : 0);
      }
      if(paintSystemid==4) {
         EPaintManufacturerParameters paintParams = (EPaintManufacturerParameters) paintGeneralParameters;
         values.put("paintFinishType", paintParams.getPaintFinishType());
         values.put("materialFixedCost", paintParams.getMaterialFixedCost());
         values.put("materialPercentageCost", paintParams.getMaterialPercentageCost());
      }
      database.insert("PaintGeneralParameters", null, values);
   }

    /**
     * The Equipment row is always inserted, with no duplicate check. The family and subfamily
     * master rows that follow are added only if they are missing.
     */
    public void savePEquipment(PEquipment equipment){
        ContentValues values = new ContentValues();
        values.put("codeUMC", equipment.getCodeUMC());
        values.put("familyCode", equipment.getFamilyCode());
        values.put("subFamiliyCode", equipment.getSubfamilyCode());
        values.put("equipmentType", equipment.getEquipmentType());
        values.put("dataTypeRank", equipment.getDataType());
        values.put("itemDescription", equipment.getDescription());
        values.put("itemCode", equipment.getItemCode());
        values.put("rankValue", equipment.getValue());
        database.insert("Equipment", null, values);
        saveFamilyEquipment(new PFamilyEquipmentMaster(equipment.getFamilyCode(), equipment.getFamilyDescription(), equipment.isFavourite(), equipment.getOrder()));
        saveSubFamilyEquipment(new PSubfamilyEquipmentMaster(equipment.getSubfamilyCode(), equipment.getSubFamilyDescription(), equipment.getFamilyCode()));
    }

   /**
    * The user id is taken from ConfigurationManager at call time, so a user must be set by then.
    */
   public void savePresenceControlItem(EMissingPart missingPart, long assignmentId) {

       ContentValues values = new ContentValues();
      values.put("assignmentId", assignmentId);
      values.put("userId", ConfigurationManager.getUser().getId());
      values.put("cupi", missingPart.getCupi());
      values.put("descriptionItem", missingPart.getDescription());

      database.insert("PresenceControl", null, values);
   }

    /**
     * In SelectedEquipment, equipmentType 2 marks plain items and 1 marks rank items, which also
     * store familyCode and rankValue.
     */
    public void saveSelectedEquipment(EEquipmentItem selectedEquipment, String expertOpinionId) {
        ContentValues values = new ContentValues();
        values.put("equipmentCode", selectedEquipment.getCode());
        values.put("equipmentDescription", selectedEquipment.getDescription());
        values.put("equipmentType", 2);
        values.put("expertOpinionId", expertOpinionId);
        database.insert("SelectedEquipment", null, values);
    }

    public void saveSelectedRankEquipment(ERankEquipment selectedRankEquipment, String expertOpinionId) {
        ContentValues values = new ContentValues();
        values.put("equipmentCode", selectedRankEquipment.getCode());
        values.put("equipmentDescription", selectedRankEquipment.getDescription());
        values.put("familyCode", selectedRankEquipment.getFamilyCode());
        values.put("equipmentType", 1);
        values.put("expertOpinionId", expertOpinionId);
        values.put("rankValue", selectedRankEquipment.getValue());
        database.insert("SelectedEquipment", null, values);
    }

    /**
     * Duplicates are matched on the (subfamily code, family code) pair. The same subfamily code
     * under another family gets its own row.
     */
    public void saveSubFamilyEquipment(PSubfamilyEquipmentMaster subfamilyEquipment){
        ContentValues values = new ContentValues();
        values.put("familyCode", subfamilyEquipment.getFamilyCode());
        values.put("subFamiliyCode", subfamilyEquipment.getCode());
        values.put("subfamilyDescription", subfamilyEquipment.getDescription());

        SubFamilyMasterFilter filter = new SubFamilyMasterFilter();
        filter.setSubfamiliCode(subfamilyEquipment.getCode());
        filter.setFamilyCode(subfamilyEquipment.getFamilyCode());
        ArrayList<PSubfamilyEquipmentMaster> subfamiliesSubfamilyEquipmentMasters = getSubfamilyEquipment(filter);
        if (subfamiliesSubfamilyEquipmentMasters.size() <= 0) {
            database.insert("EquipmentSubfamilyMaster", null, values);
        }
    }

    /**
     * Returns the family and subfamily codes of rank equipment (equipmentType 1) for the given
     * codeUMC whose rank data type is "DateTime". The list is empty when nothing matches.
     */
    public ArrayList<RankCode> getRankCodesDatatypeDate(String codeUMC){
        ArrayList<RankCode> rankCodes = new ArrayList<RankCode>();
        String[] allColumns = {"familyCode", "subFamiliyCode"};

        StringBuilder strSql = new StringBuilder();
        // The "1=1" seed lets every condition be appended with a leading " AND".
        strSql.append("1=1");
        List<String> where = new ArrayList<String>();
        strSql.append(String.format(" AND %s=?","equipmentType"));
        where.add(String.format("%d",1));
        strSql.append(String.format(" AND %s=?","codeUMC"));
        where.add(String.format("%s",codeUMC));
        strSql.append(String.format(" AND %s=?","dataTypeRank"));
        where.add(String.format("%s","DateTime"));

        Cursor cursor = database.query("Equipment", allColumns, strSql.toString(), where.toArray(new String[where.size()]), null, null, null);

        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not run and an
        // empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RankCode rankCode = new RankCode();
            rankCode.setFamilyCode(cursor.getString(0));
            rankCode.setCode(cursor.getString(1));
            rankCodes.add(rankCode);
            cursor.moveToNext();
        }
        cursor.close();

        return rankCodes;
    }




    public void deleteForfaitTypes() {
        database.delete("FORFAIT_TYPES", null, null);
    }

    /**
     * Removes only the types of this assignment. Common types, whose assignment_id is NULL, are
     * kept.
     */
    public void deleteForfaitTypes(long assignmentId){
        database.delete("FORFAIT_TYPES", String.format("%s=?", "assignment_id")
                , new String[]{String.format("%s", assignmentId)});
    }

    /**
     * Removes only the common types and keeps every assignment's own types.
     */
    public void deleteCommonForfaitTypes(){
        database.delete("FORFAIT_TYPES", String.format("%s IS NULL", "assignment_id"), null);
    }

    /**
     * Queues every type through addQueryToPool with no duplicate check.
     */
    public void insertForfaitTypes(ArrayList<PForfaitType> forfaitTypes) {
        for(PForfaitType p : forfaitTypes) {
            insertForfaitType(p);
        }
    }

    /**
     * Only types that carry an assignment id and whose (assignment, code) pair is not already
     * stored are inserted. Common types with a null assignment id are dropped. Every check runs
     * before any insert, so two list entries with the same assignment and code both pass.
     */
    public void insertNewerForfaitTypes(ArrayList<PForfaitType> forfaitTypes) {
        ArrayList<PForfaitType> newerForfaitTypes = new ArrayList<PForfaitType>();
        for(PForfaitType fType : forfaitTypes) {
            if(fType.getAssigmentID() != null) {
                if (isNewForfaitType(fType.getAssigmentID(), fType.getCode())) {
                    newerForfaitTypes.add(fType);
                }
            }
        }
        for(PForfaitType fType : newerForfaitTypes){
            insertForfaitType(fType);
        }

    }

    /**
     * Code and description are quoted with sqlEscapeString, and a null value becomes the text
     * 'null'. Price, time and assignment id go in unquoted. A null assignment id therefore prints
     * as null, which SQLite reads as NULL, so the row becomes a common forfait type.
     */
    public void insertForfaitType(PForfaitType p){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)"
                , "FORFAIT_TYPES", "code", "description", "price", "labourTime", "assignment_id"
                , DatabaseUtils.sqlEscapeString(String.valueOf(p.getCode()))
                , DatabaseUtils.sqlEscapeString(String.valueOf(p.getDescription()))
                , p.getLabourPrice(), p.getLabourTime(), p.getAssigmentID()));
    }

    /**
     * Filters on the assignment only and converts the rows to presentation objects.
     */
    public ArrayList<EForfaitType>  getForfaitTypes(long assignmentId) {
        ForfaitTypesFilter filter = new ForfaitTypesFilter();
        filter.setAssignmentId(assignmentId);
        return ExtensionsConverter.PForfaitTypesToEForfaitTypeList(this.getForfaitTypes(filter));
    }

    /**
     * A null filter, or one with every field null, returns all rows. Each non-null field adds an
     * equality test. Results are sorted by description.
     */
    public ArrayList<PForfaitType> getForfaitTypes(ForfaitTypesFilter clause) {
        ArrayList<PForfaitType> forfaitTypes = new ArrayList<PForfaitType>();
        String[] allColumns = {"code", "description", "price", "labourTime", "assignment_id"};

        StringBuilder strSql = new StringBuilder();
        strSql.append("1=1");
        List<String> where = new ArrayList<String>();
        if (clause != null) {
            if(clause.getCode() != null) {
                strSql.append(String.format(" AND %s=?", "code"));
                where.add(String.format("%s", clause.getCode()));
            }
            if(clause.getDescription() != null) {
                strSql.append(String.format(" AND %s=?", "description"));
                where.add(String.format("%s", clause.getDescription()));
            }
            if(clause.getLabourPrice() != null) {
                strSql.append(String.format(" AND %s=?", "price"));
                where.add(String.format("%s", clause.getLabourPrice()));
            }
            if(clause.getLabourTime() != null) {
                strSql.append(String.format(" AND %s=?", "labourTime"));
                where.add(String.format("%s", clause.getLabourTime()));
            }
            if(clause.getAssignmentId() != null) {
                strSql.append(String.format(" AND %s=?", "assignment_id"));
                where.add(String.format("%s", clause.getAssignmentId()));
            }

        }
        Cursor cursor = database.query("FORFAIT_TYPES", allColumns, strSql.toString(), where.toArray(new String[where.size()]), null, null, "description");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            PForfaitType p = new PForfaitType();
            p.setCode(cursor.getString(0));
            p.setDescription(cursor.getString(1));
            p.setLabourPrice(cursor.getDouble(2));
            p.setLabourTime(cursor.getDouble(3));
            p.setAssigmentID(cursor.getLong(4));
            forfaitTypes.add(p);
            cursor.moveToNext();
        }
        cursor.close();
        return forfaitTypes;
    }

    /**
     * Common types are the rows with a NULL assignment_id, so the assignment id is neither
     * selected nor set.
     */
    public ArrayList<PForfaitType>  getCommonForfaitTypes() {
        ArrayList<PForfaitType> forfaitTypes = new ArrayList<PForfaitType>();
        String[] allColumns = {"code", "description", "price", "labourTime"};

        StringBuilder strSql = new StringBuilder();
        strSql.append(String.format("%s IS NULL","assignment_id"));

        Cursor cursor = database.query("FORFAIT_TYPES", allColumns, strSql.toString(), null, null, null, "description");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PForfaitType p = new PForfaitType();
            p.setCode(cursor.getString(0));
            p.setDescription(cursor.getString(1));
            p.setLabourPrice(cursor.getDouble(2));
            p.setLabourTime(cursor.getDouble(3));
            forfaitTypes.add(p);
            cursor.moveToNext();
        }
        cursor.close();
        return forfaitTypes;
    }

    //Checks whether the given forfait type is new for a given assignment
    public boolean isNewForfaitType(long assignmentId, String code){
        String sql = String.format("select count(*) from %s where %s = %s and %s = ?", "FORFAIT_TYPES",
                "assignment_id", assignmentId, "code");
        int rows = 0;
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(code)});
        cursor.moveToFirst();
        rows = cursor.getInt(0);
        cursor.close();
        if(rows == 0){
            return true;
        }
        return false;
    }

    /**
     * The bind arguments follow the order of the ? marks: TYPE first, then DATE, both as strings.
     * User id and assignment id are formatted straight into the SQL as numbers.
     */
    public void insertCondorNotification(CondorNotification notification){
        String sql = String.format("INSERT INTO %s (%s, %s, %s, %s) VALUES(?, %s, ?, %s)"
                , "CONDOR_NOTIFICATIONS", "TYPE", "USER_ID", "DATE", "ASG_ID"
                , notification.getUserId(), notification.getAssignmentId());
        database.execSQL(sql, new Object[]{String.valueOf(notification.getNotificationType()), String.valueOf(notification.getDate())});
    }

    /**
     * The delete runs only while the notifications flag is clear. If it is set, the call returns
     * without deleting anything.
     */
    public void deleteCondorNotification(long id){
        if(!isNotificationsTableBlocked){
            lockNotificationsTable();
            String sql = String.format("DELETE FROM %s WHERE %s = %s", "CONDOR_NOTIFICATIONS", "ID", id);
            database.execSQL(sql);
            unlockNotificationsTable();
        }
    }

    /**
     * Returns at most 10 rows in no set order. If the flag is set, it returns an empty list at
     * once instead of waiting.
     */
    public ArrayList<CondorNotification> getPendingNotifications(){
        ArrayList<CondorNotification> pendingNotifications = new ArrayList<CondorNotification>();
        if(!isNotificationsTableBlocked){
            lockNotificationsTable();
            String sql = String.format("SELECT %s, %s, %s, %s, %s FROM %s LIMIT %s", "ID", "ASG_ID", "TYPE", "USER_ID",
                    "DATE", "CONDOR_NOTIFICATIONS", 10);
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                CondorNotification notification = new CondorNotification();
                notification.setId(cursor.getLong(0));
                notification.setAssignmentId(cursor.getLong(1));
                notification.setNotificationType(cursor.getString(2));
                notification.setUserId(cursor.getLong(3));
                notification.setDate(cursor.getString(4));

                pendingNotifications.add(notification);

                cursor.moveToNext();
            }
            cursor.close();
            unlockNotificationsTable();
        }

        return pendingNotifications;
    }

    /**
     * Unlike getPendingNotifications, this waits for the flag to clear and then returns every
     * notification of the assignment.
     */
    public ArrayList<CondorNotification> getAssignmentPendingNotifications(long assignmentId){
        ArrayList<CondorNotification> pendingNotifications = new ArrayList<CondorNotification>();

        // Busy-wait until the notifications table is released
        while(isNotificationsTableBlocked){};

        // The flag is tested again after the wait, and the lock is taken only if it is still
        // clear.
        if(!isNotificationsTableBlocked){
            lockNotificationsTable();
            String sql = String.format("SELECT %s, %s, %s, %s, %s FROM %s WHERE %s = %s",
                    "ID", "ASG_ID", "TYPE", "USER_ID", "DATE", "CONDOR_NOTIFICATIONS",
                    "ASG_ID", assignmentId);
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                CondorNotification notification = new CondorNotification();
                notification.setId(cursor.getLong(0));
                notification.setAssignmentId(cursor.getLong(1));
                notification.setNotificationType(cursor.getString(2));
                notification.setUserId(cursor.getLong(3));
                notification.setDate(cursor.getString(4));

                pendingNotifications.add(notification);

                cursor.moveToNext();
            }
            cursor.close();
            unlockNotificationsTable();
        }
        return pendingNotifications;
    }

    /**
     * The flag guards only the notification reads and deletes in this class. Each of them sets it
     * before its query and clears it after closing the cursor.
     */
    private void lockNotificationsTable(){
        isNotificationsTableBlocked = true;
    }

    private void unlockNotificationsTable(){
        isNotificationsTableBlocked = false;
    }

    /**
     * Empties all eight tyre master tables. Other tables are left as they are.
     */
    public void deleteTyreMasters(){
        database.delete("TYRE_WIDTH", null, null);
        database.delete("TYRE_ASPECT_RATIO", null, null);
        database.delete("TYRE_DIAMETER", null, null);
        database.delete("TYRE_LOAD_INDEX", null, null);
        database.delete("TYRE_SPEED_INDEX", null, null);
        database.delete("TYRE_BRAND", null, null);
        database.delete("TYRE_SEASON", null, null);
        database.delete("TYRE_TYPE", null, null);
    }

    /**
     * The id is written unquoted and the value as an escaped string. For example, a width id of 3
     * with value 205 produces VALUES (3, '205').
     */
    private void insertTyreWidth(PTyreWidth widths){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_WIDTH", "ID", "VALUE"
                , widths.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(widths.getValue()))));
    }

    private void insertTyreWidths(ArrayList<PTyreWidth> tyreWidth) {
        for(PTyreWidth p : tyreWidth) {
            insertTyreWidth(p);
        }
    }


    private void insertTyreProfile(PTyreProfile profile){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_ASPECT_RATIO", "ID", "VALUE"
                , profile.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(profile.getValue()))));
    }

    /**
     * Insert the given tyre profiles
     * @param profiles
     */
    private void insertTyreProfiles(ArrayList<PTyreProfile> profiles){
        for(PTyreProfile p : profiles){
            insertTyreProfile(p);
        }
    }


    private void insertTyreDiameter(PRimDiameter diameter){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_DIAMETER", "ID", "VALUE"
                , diameter.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(diameter.getValue()))));
    }

    /**
     * Insert the given tyre diameters
     * @param diameters
     */
    private void insertTyreDiameters(ArrayList<PRimDiameter> diameters){
        for(PRimDiameter p : diameters){
            insertTyreDiameter(p);
        }
    }


    private void insertTyreLoadIndex(PTyreLoadIndex index){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_LOAD_INDEX", "ID", "VALUE"
                , index.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(index.getValue()))));
    }

    /**
     * Insert the given tyre load indexes
     * @param indexes
     */
    private void insertTyreLoadIndexes(ArrayList<PTyreLoadIndex> indexes){
        for(PTyreLoadIndex p : indexes){
            insertTyreLoadIndex(p);
        }
    }

    private void insertTyreSpeedIndex(PTyreSpeedIndex index){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_SPEED_INDEX", "ID", "VALUE"
                , index.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(index.getValue()))));
    }

    /**
     * Insert the given tyre speed indexes
     * @param indexes
     */
    private void insertTyreSpeedIndexes(ArrayList<PTyreSpeedIndex> indexes){
        for(PTyreSpeedIndex p : indexes){
            insertTyreSpeedIndex(p);
        }
    }

}
