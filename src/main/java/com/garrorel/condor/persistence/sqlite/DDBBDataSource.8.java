package com.garrorel.condor.persistence.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.objects.PRimDiameter;
import com.garrorel.condor.persistence.objects.PTyreBrand;
import com.garrorel.condor.persistence.objects.PTyreInfo;
import com.garrorel.condor.persistence.objects.PTyreLoadIndex;
import com.garrorel.condor.persistence.objects.PTyreMasterInfo;
import com.garrorel.condor.persistence.objects.PTyreProfile;
import com.garrorel.condor.persistence.objects.PTyreSeason;
import com.garrorel.condor.persistence.objects.PTyreSpeedIndex;
import com.garrorel.condor.persistence.objects.PTyreType;
import com.garrorel.condor.persistence.objects.PTyreWidth;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.extensions.POperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlAdditionalField;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlValue;
import java.util.ArrayList;

/**
 * Builds SQL for the tyre, presence-control, missing-part and operation-marker tables. Inserts are
 * only handed to addQueryToPool as text. Deletes and reads go straight to database.
 */
public class DDBBDataSource {
    private SQLiteDatabase database;

    /**
     * String.valueOf turns null into the text null, so a null value is stored as the quoted string
     * 'null', not as SQL NULL. sqlEscapeString wraps the text in single quotes and doubles any
     * quote inside, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void insertTyreBrand(PTyreBrand tyreBrand) {
        // The id goes in unquoted through %s, so a null id becomes the bare word null, which
        // SQLite reads as NULL.
        String query = String.format("INSERT INTO %s (%s, %s, %s) VALUES (%s, %s, %s)",
                "TYRE_BRAND", "ID", "CODE", "DESCRIPTION",
                tyreBrand.getId(), sqlLiteral(tyreBrand.getCode()), sqlLiteral(tyreBrand.getDescription()));
        addQueryToPool(query);
    }

    private void insertTyreBrands(ArrayList<PTyreBrand> tyreBrands) {
        for (PTyreBrand tb : tyreBrands)
            insertTyreBrand(tb);
    }

    private void insertTyreSeason(PTyreSeason tyreSeason) {
        String query = String.format("INSERT INTO %s (%s, %s, %s) VALUES (%s, %s, %s)",
                "TYRE_SEASON", "ID", "CODE", "DESCRIPTION",
                tyreSeason.getId(), sqlLiteral(tyreSeason.getCode()), sqlLiteral(tyreSeason.getDescription()));
        addQueryToPool(query);
    }

    private void insertTyreSeasons(ArrayList<PTyreSeason> tyreSeasons) {
        for (PTyreSeason ts : tyreSeasons)
            insertTyreSeason(ts);
    }

    private void insertTyreType(PTyreType tyreType) {
        String query = String.format("INSERT INTO %s (%s, %s, %s) VALUES (%s, %s, %s)",
                "TYRE_TYPE", "ID", "CODE", "DESCRIPTION",
                tyreType.getId(), sqlLiteral(tyreType.getCode()), sqlLiteral(tyreType.getDescription()));
        addQueryToPool(query);
    }

    private void insertTyreTypes(ArrayList<PTyreType> tyreTypes) {
        for (PTyreType tt : tyreTypes)
            insertTyreType(tt);
    }

    /**
     * Queue the inserts of all tyre master data.
     */
    public void createTyreMasters(PTyreMasterInfo tyreMasterInfo) {
        // Each list is queued in full before the next, in this order. A null list throws
        // NullPointerException in the for-each of the matching insert method.
        insertTyreWidths(tyreMasterInfo.getTyreWidths());
        insertTyreProfiles(tyreMasterInfo.getTyreProfiles());
        insertTyreDiameters(tyreMasterInfo.getTyreDiameters());
        insertTyreLoadIndexes(tyreMasterInfo.getTyreLoadIndexes());
        insertTyreSpeedIndexes(tyreMasterInfo.getTyreSpeedIndexes());
        insertTyreBrands(tyreMasterInfo.getTyreBrands());
        insertTyreSeasons(tyreMasterInfo.getTyreSeasons());
        insertTyreTypes(tyreMasterInfo.getTyreTypes());
    }

    /**
     * Get all tyre widths in the TYRE_WIDTH table.
     */
    public ArrayList<PTyreWidth> getTyreWidths() {
        ArrayList<PTyreWidth> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned. The column indexes in the loop follow the
            // projection order. On any exception, the handler is called and the rows read so far
            // are returned.
            cursor = database.query("TYRE_WIDTH", projection, null, null, null, null, "VALUE");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreWidth tyreWidth = new PTyreWidth();
                tyreWidth.setId(cursor.getLong(0));
                tyreWidth.setValue(cursor.getString(1));

                result.add(tyreWidth);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all tyre profiles in the TYRE_ASPECT_RATIO table.
     */
    public ArrayList<PTyreProfile> getTyreProfiles() {
        ArrayList<PTyreProfile> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
            cursor = database.query("TYRE_ASPECT_RATIO", projection, null, null, null, null, "VALUE");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreProfile item = new PTyreProfile();
                item.setId(cursor.getLong(0));
                item.setValue(cursor.getString(1));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all rim diameters in the TYRE_DIAMETER table.
     */
    public ArrayList<PRimDiameter> getRimDiameters() {
        ArrayList<PRimDiameter> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
            cursor = database.query("TYRE_DIAMETER", projection, null, null, null, null, "VALUE");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PRimDiameter item = new PRimDiameter();
                item.setId(cursor.getLong(0));
                item.setValue(cursor.getString(1));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all load indexes in the TYRE_LOAD_INDEX table.
     */
    public ArrayList<PTyreLoadIndex> getLoadIndexes() {
        ArrayList<PTyreLoadIndex> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
            // This is ordered by ID, while the other value tables are ordered by VALUE.
            cursor = database.query("TYRE_LOAD_INDEX", projection, null, null, null, null, "ID");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreLoadIndex item = new PTyreLoadIndex();
                item.setId(cursor.getLong(0));
                item.setValue(cursor.getString(1));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all speed indexes in the TYRE_SPEED_INDEX table.
     */
    public ArrayList<PTyreSpeedIndex> getSpeedIndexes() {
        ArrayList<PTyreSpeedIndex> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
            cursor = database.query("TYRE_SPEED_INDEX", projection, null, null, null, null, "VALUE");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreSpeedIndex item = new PTyreSpeedIndex();
                item.setId(cursor.getLong(0));
                item.setValue(cursor.getString(1));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all tyre brands in the TYRE_BRAND table.
     */
    public ArrayList<PTyreBrand> getTyreBrands() {
        ArrayList<PTyreBrand> result = new ArrayList<>();

        String[] projection = {"ID", "CODE", "DESCRIPTION" };
        Cursor cursor;

        try {
            cursor = database.query("TYRE_BRAND", projection, null, null, null, null, "DESCRIPTION");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreBrand item = new PTyreBrand();
                item.setId(cursor.getLong(0));
                item.setCode(cursor.getString(1));
                item.setDescription(cursor.getString(2));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all tyre seasons in the TYRE_SEASON table.
     */
    public ArrayList<PTyreSeason> getTyreSeasons() {
        ArrayList<PTyreSeason> result = new ArrayList<>();

        String[] projection = {"ID", "CODE", "DESCRIPTION" };
        Cursor cursor;

        try {
            // This is ordered by CODE, while brands and types are ordered by DESCRIPTION.
            cursor = database.query("TYRE_SEASON", projection, null, null, null, null, "CODE");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreSeason item = new PTyreSeason();
                item.setId(cursor.getLong(0));
                item.setCode(cursor.getString(1));
                item.setDescription(cursor.getString(2));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Get all tyre types in the TYRE_TYPE table.
     */
    public ArrayList<PTyreType> getTyreTypes() {
        ArrayList<PTyreType> result = new ArrayList<>();

        String[] projection = {"ID", "CODE", "DESCRIPTION" };
        Cursor cursor;

        try {
            cursor = database.query("TYRE_TYPE", projection, null, null, null, null, "DESCRIPTION");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreType item = new PTyreType();
                item.setId(cursor.getLong(0));
                item.setCode(cursor.getString(1));
                item.setDescription(cursor.getString(2));

                result.add(item);
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    /**
     * Queue the insert of the tyre data of one expert opinion into the ASGEXOTYRE table.
     */
    private void insertPtyreInfo(PTyreInfo tyreInfo) {
        // EXO_NUM_ID and the five *_ID columns go in unquoted as numbers. POSITION and the three
        // *_CODE columns are quoted text.
        String query = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s)",
                "ASGEXOTYRE", "EXO_NUM_ID", "POSITION", "WIDTH_ID",
                "PROFILE_ID", "DIAMETER_ID", "LOAD_INDEX_ID",
                "SPEED_INDEX_ID", "BRAND_CODE", "SEASON_CODE",
                "TYPE_CODE",
                tyreInfo.getExpertOpinionId(), sqlLiteral(tyreInfo.getPosition()), tyreInfo.getWidth(),
                tyreInfo.getProfile(), tyreInfo.getDiameter(), tyreInfo.getLoadIndex(),
                tyreInfo.getSpeedIndex(), sqlLiteral(tyreInfo.getBrandCode()), sqlLiteral(tyreInfo.getSeasonCode()),
                sqlLiteral(tyreInfo.getTypeCode()));
        addQueryToPool(query);
    }

    /**
     * One insert is queued per entry. A null list throws NullPointerException, and an empty list
     * queues nothing.
     */
    public void insertExpertOpinionTyreInfoList(ArrayList<PTyreInfo> tyreInfoList) {
        for (PTyreInfo tyreInfo : tyreInfoList)
            insertPtyreInfo(tyreInfo);
    }

    /*
     * Delete the tyre data of an expert opinion.
     */
    public void deleteExpertOpinionTyreInfoById(long expertOpinionId) {
    	// This runs against the database at once rather than through addQueryToPool. Its order
    	// relative to queued inserts for the same expert opinion depends on when the pool is
    	// executed.
    	database.delete(
                "ASGEXOTYRE",
                String.format("%s=?", "EXO_NUM_ID"),
                new String[] {String.valueOf(expertOpinionId)}
        );
    }

    /**
     * Get the tyre data stored for an expert opinion.
     */
    private ArrayList<PTyreInfo> getTyreInfoListById(long expertOpinionId) {
        ArrayList<PTyreInfo> result = new ArrayList<>();

        String[] projection = {"POSITION", "WIDTH_ID", "PROFILE_ID",
                "DIAMETER_ID", "LOAD_INDEX_ID", "SPEED_INDEX_ID",
                "BRAND_CODE", "SEASON_CODE", "TYPE_CODE"};
        Cursor cursor;

        try {
            // There is no ORDER BY, so rows come back in whatever order SQLite returns them, not
            // sorted by POSITION. Indexes 0 to 8 below must match the projection order.
            cursor = database.query(
                    "ASGEXOTYRE",
                    projection,
                    String.format("%s=?", "EXO_NUM_ID"),
                    new String[] {String.valueOf(expertOpinionId)}, null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                PTyreInfo item = new PTyreInfo();
                item.setPosition(cursor.getString(0));
                item.setWidth(cursor.getLong(1));
                item.setProfile(cursor.getLong(2));
                item.setDiameter(cursor.getLong(3));
                item.setLoadIndex(cursor.getLong(4));
                item.setSpeedIndex(cursor.getLong(5));
                item.setBrandCode(cursor.getString(6));
                item.setSeasonCode(cursor.getString(7));
                item.setTypeCode(cursor.getString(8));

                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

    // Each value's additional field list id is the parent id * 100 plus the value's position.
    private void insertPresenceControlValueList(Long assignmentId, Long parentAdditionalFieldsId, ArrayList<EPresenceControlValue> presenceControlValues) {
    	int cont = 0;
        for (EPresenceControlValue pcv : presenceControlValues) {
            // Example: for parent 7, the third value (cont 2) gets 702. Ids stay distinct between
            // parents only while each list holds at most 100 values. The 101st value of parent 7
            // would get 800, the same as the first value of parent 8. A null parent id throws
            // NullPointerException when it is unboxed for the multiplication.
            insertPresenceControlValue(assignmentId, parentAdditionalFieldsId, pcv, parentAdditionalFieldsId*100+cont);
            cont++;
        }
    }
    
    private void insertMissingPartValueList(String expertOpinionId, Long parentAdditionalFieldsId, ArrayList<EPresenceControlValue> presenceControlValues) {
    	int cont = 0;
        for (EPresenceControlValue pcv : presenceControlValues) {
            // This uses the same parent * 100 + position scheme as insertPresenceControlValueList,
            // with the same limit of 100 values per parent.
            insertMissingPartValue(expertOpinionId, parentAdditionalFieldsId, pcv, parentAdditionalFieldsId*100+cont);
            cont++;
        }
    }
    
    private void insertPresenceControlValue(Long assignmentId, Long parentAdditionalFieldsId, EPresenceControlValue value, Long id) {
    	// The fields are queued before the value row, and only for a non-empty list. The value row
    	// records its computed id in ADDFIELDS_ID either way, so reading a value without fields
    	// just finds no field rows.
    	if (value.getAdditionalFieldList() != null && value.getAdditionalFieldList().size() != 0) {
    		 insertPresenceControlAdditionalFieldList(assignmentId, id, value.getAdditionalFieldList());
    	}

        // The ID column gets the parent id, shared by every value in the list, and ADDFIELDS_ID
        // gets this value's own computed id. getPresenceControlValueListById reads the whole list
        // back through the shared ID. getAdditionalFieldListById finds each value's fields through
        // ADDFIELDS_ID.
        String query = String.format(
        		"INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
        		"PRES_CON_VALUE",
        		"ID",
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID",
        		"ASG_ID",
        		parentAdditionalFieldsId,
        		sqlLiteral(value.getCode()),
        		sqlLiteral(value.getDescription()),
        		id,
        		assignmentId);
        addQueryToPool(query);
    }
    
    private void insertMissingPartValue(String expertOpinionId, Long parentAdditionalFieldsId, EPresenceControlValue value, Long id) {
    	if (value.getAdditionalFieldList() != null && value.getAdditionalFieldList().size() != 0) {
    		 insertMissingPartAdditionalFieldList(expertOpinionId, id, value.getAdditionalFieldList());
    	}

        // The ID and ADDFIELDS_ID columns follow the same layout as PRES_CON_VALUE.
        // expertOpinionId is a String but goes in unquoted, so its text becomes part of the
        // statement as is. A numeric string such as 42 is stored as a number.
        String query = String.format(
        		"INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
        		"MissingPartValueList",
        		"ID",
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID",
        		"EXPERTOPINION_ID",
        		parentAdditionalFieldsId,
        		sqlLiteral(value.getCode()),
        		sqlLiteral(value.getDescription()),
        		id,
        		expertOpinionId);
        addQueryToPool(query);
    }
    
    private void insertPresenceControlAdditionalFieldList(long assignmentId, Long parentAdditionalFieldsId, ArrayList<EPresenceControlAdditionalField> additionalFieldList) {
        for (EPresenceControlAdditionalField af : additionalFieldList) {
            insertPresenceControlAdditionalField(assignmentId, parentAdditionalFieldsId, af);
        }
    }
    
    private void insertMissingPartAdditionalFieldList(String expertOpinionId, Long parentAdditionalFieldsId, ArrayList<EPresenceControlAdditionalField> additionalFieldList) {
        for (EPresenceControlAdditionalField af : additionalFieldList) {
            insertMissingPartAdditionalField(expertOpinionId, parentAdditionalFieldsId, af);
        }
    }
    
    private void insertPresenceControlAdditionalField(long assignmentId, Long parentAdditionalFieldsId, EPresenceControlAdditionalField additionalField) {
        String query = String.format(
                "INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
                "PRES_CON_ADDITIONAL_FIELD", 
                "ID", 
                "CODE", 
                "DESCRIPTION",
                "TYPE",
                "ASG_ID",
                parentAdditionalFieldsId,
                sqlLiteral(additionalField.getCode()),
                sqlLiteral(additionalField.getDescription()),
                sqlLiteral(additionalField.getType()),
                assignmentId);
        addQueryToPool(query);
    }
    
    private void insertMissingPartAdditionalField(String expertOpinionId, Long parentAdditionalFieldsId, EPresenceControlAdditionalField additionalField) {
        // Unlike the presence-control field, this row also stores VALUE, which
        // getMissingPartAdditionalFieldListById reads back.
        String query = String.format(
                "INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s, %s)",
                "MissingPartAdditionalField", 
                "ID", 
                "CODE", 
                "DESCRIPTION",
                "TYPE",
                "VALUE",
                "EXPERTOPINION_ID",
                parentAdditionalFieldsId,
                sqlLiteral(additionalField.getCode()),
                sqlLiteral(additionalField.getDescription()),
                sqlLiteral(additionalField.getType()),
                sqlLiteral(additionalField.getValue()),
                expertOpinionId);
        addQueryToPool(query);
    }

    /**
     * Field rows also carry ASG_ID. They are cleared by
     * deletePresenceControlAdditionaFieldsByAssignmentId, not by this call.
     */
    private void deletePresenceControlValuesByAssignmentId(long assignmentId) {
    	database.delete(
                "PRES_CON_VALUE",
                String.format("%s=?", "ASG_ID"),
                new String[] {String.format("%s",assignmentId)}
        );
    }

    /**
     * Clearing an assignment needs this call as well as deletePresenceControlValuesByAssignmentId,
     * since values and fields live in separate tables.
     */
    private void deletePresenceControlAdditionaFieldsByAssignmentId(long assignmentId) {
    	database.delete(
                "PRES_CON_ADDITIONAL_FIELD",
                String.format("%s=?", "ASG_ID"),
                new String[] {String.format("%s", assignmentId)}
        );
    }

    private ArrayList<EPresenceControlValue> getPresenceControlValueListById(Long id) {
    	ArrayList<EPresenceControlValue> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID"};
        Cursor cursor;

        try {
            cursor = database.query(
            		"PRES_CON_VALUE",
                    projection,
                    String.format("%s=?", "ID"),
                    new String[] {String.valueOf(id)},
                    null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
            	EPresenceControlValue emp = new EPresenceControlValue();
            	emp.setCode(cursor.getString(0));
            	emp.setDescription(cursor.getString(1));
            	// The id read here decides the nested lookup below; it is the ADDFIELDS_ID written
            	// by insertPresenceControlValue.
            	emp.setAdditionalFieldListId(cursor.getLong(2));
                // An id of 0 means no fields are loaded. Under the insert scheme, this also skips
                // the first value of parent 0, whose computed id is 0 * 100 + 0 = 0.
                if (emp.getAdditionalFieldListId() != null && emp.getAdditionalFieldListId() != 0) {
                	emp.setAdditionalFieldList(getAdditionalFieldListById(emp.getAdditionalFieldListId()));
                }

                result.add(emp);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }
    
    private ArrayList<EPresenceControlValue> getMissingPartValueListById(Long id) {
    	ArrayList<EPresenceControlValue> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID"};
        Cursor cursor;

        try {
            cursor = database.query(
            		"MissingPartValueList",
                    projection,
                    String.format("%s=?", "ID"),
                    new String[] {String.valueOf(id)},
                    null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
            	EPresenceControlValue emp = new EPresenceControlValue();
            	emp.setCode(cursor.getString(0));
            	emp.setDescription(cursor.getString(1));
            	// The id read here links to MissingPartAdditionalField rows whose ID equals it.
            	emp.setAdditionalFieldListId(cursor.getLong(2));
                if (emp.getAdditionalFieldListId() != null && emp.getAdditionalFieldListId() != 0) {
                	emp.setAdditionalFieldList(getMissingPartAdditionalFieldListById(emp.getAdditionalFieldListId()));
                }

                result.add(emp);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }
    
    private ArrayList<EPresenceControlAdditionalField> getAdditionalFieldListById(Long id) {
    	ArrayList<EPresenceControlAdditionalField> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"TYPE"};
        Cursor cursor;

        try {
            // Every field row of one value shares this ID, so one query returns the whole field
            // list. No order is applied.
            cursor = database.query(
            		"PRES_CON_ADDITIONAL_FIELD",
                    projection,
                    String.format("%s=?", "ID"),
                    new String[] {String.valueOf(id)},
                    null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
            	EPresenceControlAdditionalField af = new EPresenceControlAdditionalField();
                af.setCode(cursor.getString(0));
                af.setDescription(cursor.getString(1));
                af.setType(cursor.getString(2));

                result.add(af);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }
    
    private ArrayList<EPresenceControlAdditionalField> getMissingPartAdditionalFieldListById(Long id) {
    	ArrayList<EPresenceControlAdditionalField> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"TYPE",
        		"VALUE"};
        Cursor cursor;

        try {
            cursor = database.query(
            		"MissingPartAdditionalField",
                    projection,
                    String.format("%s=?", "ID"),
                    new String[] {String.valueOf(id)},
                    null, null, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
            	EPresenceControlAdditionalField af = new EPresenceControlAdditionalField();
                af.setCode(cursor.getString(0));
                af.setDescription(cursor.getString(1));
                af.setType(cursor.getString(2));
                af.setValue(cursor.getString(3));

                result.add(af);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }

	private void insertOperationMarkerList(long assignmentId, ArrayList<EOperationMarker> operationMarkerList) {
		// A null list queues nothing. Each converted marker gets its own insert.
		if (operationMarkerList != null) {
	    	for (POperationMarker pOperationMarker : ExtensionsConverter.eOperationMarkerListToPOperationMarkerList(assignmentId, operationMarkerList)) {
	    		insertOperationMarker(pOperationMarker);
			}
		}
	}
    
	private void insertOperationMarker(POperationMarker operationMarker) {
        // ASSG_ID and CHECKED go in unquoted. CODE, DESCRIPTION and COLOR_CODE are quoted text.
        String query = String.format("INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
        		"OPERATION_MARKER",
        		"ASSG_ID",
        		"CODE",
        		"DESCRIPTION",
        		"CHECKED",
        		"COLOR_CODE",
        		operationMarker.getAssignmentId(),
        		sqlLiteral(operationMarker.getCode()),
        		sqlLiteral(operationMarker.getDescription()),
        		operationMarker.getChecked(),
        		sqlLiteral(operationMarker.getColorCode()));
        addQueryToPool(query);
    }

    /**
     * Like the other deletes, this runs at once instead of being queued.
     */
    private void deleteOperationMarkerList(long assignmentId) {
    	database.delete(
    			"OPERATION_MARKER",
                String.format("%s=?", "ASSG_ID"),
                new String[] {String.format("%s", assignmentId)});
    }

    private ArrayList<EOperationMarker> getOperationMarkerList(long assignmentId) {
    	ArrayList<EOperationMarker> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"CHECKED",
        		"COLOR_CODE"};
        Cursor cursor;

        try {
            cursor = database.query(
            		"OPERATION_MARKER",
                    projection,
                    String.format("%s=?", "ASSG_ID"),
                    new String[] {String.valueOf(assignmentId)},
                    null, null,
                    "DESCRIPTION");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
            	EOperationMarker item = new EOperationMarker();
            	item.setCode(cursor.getString(0));
            	item.setDescription(cursor.getString(1));
            	// Any nonzero CHECKED value reads as true.
            	if (cursor.getInt(2) == 0) {
            		item.setChecked(false);
            	} else {
            		item.setChecked(true);
				}
            	item.setColorCode(cursor.getString(3));
            	
                result.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (Exception ex) {
            ExceptionHandler.processException(ex);
        }

        return result;
    }
}
