/*
 * Defines and maintains the app's local SQLite schema as a SQLiteOpenHelper. CREATE TABLE strings
 * are built from shared type constants; onCreate runs all of them for a new file, and onUpgrade
 * runs a chain of version-guarded steps that brings an older file up to DATABASE_VERSION. The
 * framework compares the stored version with DATABASE_VERSION when the database is first opened
 * and calls onCreate, onUpgrade or onDowngrade; onDowngrade is routed into onUpgrade. Some upgrade
 * steps also backfill data: updateKmCurrent reads ExpertOpinion rows through
 * getExpertOpinionKMCurrent and copies kilometres into Assignment, and updateOperationDescription
 * fills Operation descriptions from Part. A few steps reset the UpdatePreferences shared
 * preferences so that only UmcUpdate=true remains.
 */
package com.garrorel.condor.persistence.sqlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every schema string is a static constant, and an upgrade step that creates a table reuses the
 * same constant as onCreate. This keeps a freshly created file and an upgraded file built from one
 * definition of that table.
 */
public class DDBBHelper extends SQLiteOpenHelper {


    //Constantes de Tipos
    private static final String INTEGER_TYPE = " INTEGER";
    /**
     * The type constants begin with a space so they can follow a column name directly: "kmMax" +
     * INTEGER_TYPE gives "kmMax INTEGER". Inside the String.format templates that space produces a
     * double space, which SQLite accepts. The upgrade steps that want the bare keyword call trim()
     * first.
     */
    private static final String REAL_TYPE = " REAL";
    private static final String TEXT_TYPE = " TEXT";
    /**
     * COMA goes between column definitions but never after the last one, because a comma right
     * before the closing parenthesis is a syntax error in SQLite.
     */
    private static final String COMA = ",";

    //Constantes de Base de datos
    public static final int DATABASE_VERSION = 81;
    /**
     * The file name is passed to SQLiteOpenHelper, which keeps the file in the app's private
     * databases directory.
     */
    public static final String DATABASE_NAME = "CondorMobile.db";

    //Constantes de tablas
    private static final String SQL_CREATE_ASSIGNMENT =
            "CREATE TABLE Assignment (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "serviceId" + INTEGER_TYPE + COMA +
                    "vin" + TEXT_TYPE + COMA +
                    "openField" + TEXT_TYPE + COMA +
                    "state" + INTEGER_TYPE + COMA +
                    "date" + TEXT_TYPE + COMA +
                    "plate" + TEXT_TYPE + COMA +
                    "model" + TEXT_TYPE + COMA +
                    "brand" + TEXT_TYPE + COMA +
                    "typeId" + TEXT_TYPE + COMA +
                    "typeDescription" + TEXT_TYPE + COMA +
                    "carColor" + TEXT_TYPE + COMA +
                    "assignmentNumber" + TEXT_TYPE + COMA +
                    "location" + TEXT_TYPE + COMA +
                    "notes" + "," +
                    "protocolDescription" + TEXT_TYPE + COMA +
                    "fleet" + TEXT_TYPE + COMA +
                    "manufacturer" + TEXT_TYPE + COMA +
                    "protocolYear" + INTEGER_TYPE + COMA +
                    "deductibles" + REAL_TYPE + COMA +
                    "partDiscount" + REAL_TYPE + COMA +
                    "kmMax" + INTEGER_TYPE + COMA +
                    "deliveryEstimatedDate" + TEXT_TYPE + COMA +
                    "paintSystem" + INTEGER_TYPE + COMA +
                    "expertOpinionMaxAmount" + REAL_TYPE + COMA +
                    "technicalNotes" + TEXT_TYPE + COMA +
                    "dateModified" + TEXT_TYPE + COMA +
                    "kmCurrent" + INTEGER_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "use_specified_umc" + INTEGER_TYPE + COMA +
                    "useIdCar" + INTEGER_TYPE +
                    " )";

    /**
     * Tables declared with "_id INTEGER PRIMARY KEY" make _id an alias of SQLite's rowid. An
     * insert that leaves _id out gets the next integer assigned automatically.
     */
    private static final String SQL_CREATE_EQUIPMENT =
            "CREATE TABLE Equipment (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "codeUMC" + TEXT_TYPE + COMA +
                    "familyCode" + TEXT_TYPE + COMA +
                    "subFamiliyCode" + TEXT_TYPE + COMA +
                    "equipmentType" + INTEGER_TYPE + COMA +
                    "dataTypeRank" + TEXT_TYPE + COMA +
                    "rankValue" + TEXT_TYPE + COMA +
                    "itemDescription" + TEXT_TYPE + COMA +
                    "itemCode" + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_UMC =
            "CREATE TABLE UMC (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "codeUMC" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_ASSIGNMENT_TO_UMC =
            "CREATE TABLE AssignmentToUMC (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "codeUMC" + TEXT_TYPE + COMA +
                    "assignmentId" + INTEGER_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "descriptionUMC" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_EQUIPMENT_FAMILY =
            "CREATE TABLE EquipmentFamilyMaster (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "familyCode" + TEXT_TYPE + COMA +
                    "favourite" + INTEGER_TYPE + COMA +
                    "orderFavourite" + INTEGER_TYPE + COMA +
                    "familyDescription" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_EQUIPMENT_SUBFAMILY =
            "CREATE TABLE EquipmentSubfamilyMaster (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "familyCode" + TEXT_TYPE + COMA +
                    "subFamiliyCode" + TEXT_TYPE + COMA +
                    "subfamilyDescription" + TEXT_TYPE +
                    " )";

    /**
     * ExpertOpinion uses expertOpinionId as its key instead of _id. Operation, SelectedEquipment,
     * PaintGeneralParameters, MissingPart, Forfait and IncidenceExpertOpinion all carry an
     * expertOpinionId column. updateOperationDescription joins Operation to this table on that
     * column and reads codeUMC here.
     */
    private static final String SQL_CREATE_EXPERT_OPINION =
            "CREATE TABLE ExpertOpinion (" +
                    "expertOpinionId INTEGER PRIMARY KEY" + COMA +
                    "expertOpinionServiceId" + INTEGER_TYPE + COMA +
                    "pickDate" + TEXT_TYPE + COMA +
                    "finishDate" + TEXT_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "typeExpertOpinion" + INTEGER_TYPE + COMA +
                    "stateExpertOpinion" + INTEGER_TYPE + COMA +
                    "assignmentId" + INTEGER_TYPE + COMA +
                    "incidents" + TEXT_TYPE + COMA +
                    "kms" + INTEGER_TYPE + COMA +
                    "verifyKms" + INTEGER_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_SELECTED_EQUIPMENT =
            "CREATE TABLE SelectedEquipment (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "equipmentCode" + TEXT_TYPE + COMA +
                    "equipmentDescription" + TEXT_TYPE + COMA +
                    "familyCode" + TEXT_TYPE + COMA +
                    "equipmentType" + INTEGER_TYPE + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +
                    "rankValue" + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_GENERAL_PARAMETERS =
            "CREATE TABLE PaintGeneralParameters (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "paintType" + INTEGER_TYPE + COMA +
                    "ctesDrop" + INTEGER_TYPE + COMA +
                    "weigthsEstimate" + INTEGER_TYPE + COMA +
                    "antiScratchVamish" + INTEGER_TYPE + COMA +
                    "paintFinishType" + INTEGER_TYPE + COMA +

                    "materialFixedCost" + REAL_TYPE + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +
                    "materialPercentageCost" + INTEGER_TYPE + COMA +
                    "paintSystem" + INTEGER_TYPE +
                    " )";

    /**
     * updateOperationDescription reads cupi from this table to look up a Part row and writes the
     * result into operationDescription. Changing either column name also means changing that
     * method.
     */
    private static final String SQL_CREATE_OPERATION =
            "CREATE TABLE Operation (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +

                    "operationType" + INTEGER_TYPE + COMA +
                    "cupi" + TEXT_TYPE + COMA +
                    "assessmentUnnecessary" + INTEGER_TYPE + COMA +

                    "misingPart" + INTEGER_TYPE + COMA +
                    "mo" + INTEGER_TYPE + COMA +
                    "isUser" + INTEGER_TYPE + COMA +
                    "notes" + TEXT_TYPE + COMA +
                    "laborTime" + REAL_TYPE + COMA +
                    "price" + REAL_TYPE + COMA +
                    "materialPart" + INTEGER_TYPE + COMA +
                    "damageLevel" + INTEGER_TYPE + COMA +
                    "paintFinish" + INTEGER_TYPE + COMA +
                    "paintPercentage" + INTEGER_TYPE + COMA +
                    "color" + INTEGER_TYPE + COMA +
                    "action" + TEXT_TYPE + COMA +
                    "description" + TEXT_TYPE + COMA +
                    "manualInformation" + TEXT_TYPE + COMA +
                    "manualJob" + INTEGER_TYPE + COMA +
                    "manualTechnicity" + INTEGER_TYPE + COMA +
                    "manualUnits" + REAL_TYPE + COMA +
                    "manualLaborPrice" + TEXT_TYPE + COMA +
                    "manualCode" + TEXT_TYPE + COMA +
                    "operationDescription" + TEXT_TYPE + COMA +
                    "isPartMounted" + INTEGER_TYPE + COMA +
                    "MARKERS" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_GROUP =
            "CREATE TABLE PartGroup (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "groupCode" + TEXT_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE + COMA +
                    "groupDescription" + TEXT_TYPE + COMA +
                    "group_order" + INTEGER_TYPE +
                    " )";


    /**
     * updateOperationDescription looks up a Part row by the pair partCode and codeUMC. Only that
     * pair decides which partDescription an Operation row receives.
     */
    private static final String SQL_CREATE_PART =
            "CREATE TABLE Part (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "groupCode" + TEXT_TYPE + COMA +
                    "partCode" + TEXT_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE + COMA +
                    "partDescription" + TEXT_TYPE + COMA +
                    "part_order" + INTEGER_TYPE +
                    " )";


    /**
     * Step 64 of onUpgrade drops this table and rebuilds it from this constant. Any column added
     * here therefore reaches files upgraded from version 64 or lower without a separate ALTER.
     */
    private static final String SQL_CREATE_AVALIABLE_ACTION =
            "CREATE TABLE AvaliableAction (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "avaliableActionCode" + TEXT_TYPE + COMA +
                    "avaliableActionDescription" + TEXT_TYPE + COMA +
                    "isUnsolved" + INTEGER_TYPE + COMA +
                    "isUser" + INTEGER_TYPE + COMA +
                    "partCode" + TEXT_TYPE + COMA +
                    "groupCode" + TEXT_TYPE + COMA +
                    "defaultPrice" + REAL_TYPE + COMA +
                    "defaultTime" + REAL_TYPE + COMA +
                    "defaultUnits" + REAL_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_BODYWORK =
            "CREATE TABLE Bodywork (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "bodyworkCode" + TEXT_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_GROUPCODESBODYWORK =
            "CREATE TABLE GroupCodesBodywork (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "groupCode" + TEXT_TYPE + COMA +
                    "bodyworkCode" + TEXT_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_LABOUR_RATES =
            "CREATE TABLE LabourRates (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "assignmentId" + INTEGER_TYPE + COMA +
                    "Code" + INTEGER_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "t1" + TEXT_TYPE + COMA +
                    "t2" + TEXT_TYPE + COMA +
                    "t3" + TEXT_TYPE +
                    " )";


    private static final String SQL_CREATE_PRESENCE_CONTROL =
            "CREATE TABLE PresenceControl (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "assignmentId" + INTEGER_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "cupi" + TEXT_TYPE + COMA +
                    "descriptionItem" + TEXT_TYPE + COMA +
                    "TYPE" + TEXT_TYPE + COMA +
                    "VALUE_LIST_ID" + INTEGER_TYPE +
                    " )";


    private static final String SQL_CREATE_MISSING_PART =
            "CREATE TABLE MissingPart (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +
                    "cupi" + TEXT_TYPE + COMA +
                    "misssingPartChecked" + INTEGER_TYPE + COMA +
                    "descriptionItem" + TEXT_TYPE + COMA +
                    "misssingPartType" + TEXT_TYPE + COMA +
                    "misssingPartValue" + TEXT_TYPE + COMA +
                    "misssingPartValueListId" + INTEGER_TYPE +
                    " )";

    private static final String SQL_CREATE_DEFAULT_EQUIPMENT =
            "CREATE TABLE DefaultEquipment (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "assignmentId" + INTEGER_TYPE + COMA +
                    "codeUMC" + TEXT_TYPE + COMA +
                    "userId" + INTEGER_TYPE + COMA +
                    "equipmentType" + INTEGER_TYPE + COMA +
                    "equipmentCode" + TEXT_TYPE + COMA +
                    "familyCode" + TEXT_TYPE + COMA +
                    "rankValue" + TEXT_TYPE +
                    " )";

    /**
     * codeIncidence is a TEXT primary key, not a rowid alias. Inserting a second row with the same
     * code fails the primary key uniqueness check.
     */
    private static final String SQL_CREATE_INCIDENCE =
            "CREATE TABLE Incidence (" +
                    "codeIncidence TEXT PRIMARY KEY" + COMA +
                    "descriptionIncidence" + TEXT_TYPE + COMA +
                    "showApp" + INTEGER_TYPE +
                    " )";


    private static final String SQL_CREATE_INCIDENCE_EXPERT_OPINION =
            "CREATE TABLE IncidenceExpertOpinion (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +
                    "codeIncidence" + TEXT_TYPE + COMA +
                    "descriptionIncidence" + TEXT_TYPE + COMA +
                    "showApp" + INTEGER_TYPE +
                    " )";

    private static final String SQL_CREATE_FORFAIT =
            // Create the variables to create the 'Forfait table'
            "CREATE TABLE Forfait (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "expertOpinionId" + INTEGER_TYPE + COMA +
                    "cupi" + TEXT_TYPE + COMA +
                    "action" + TEXT_TYPE + COMA +
                    "labourTime" + REAL_TYPE + COMA +
                    "price" + REAL_TYPE + COMA +
                    "description" + TEXT_TYPE +
                    " )";

    private static final String SQL_CREATE_FORFAIT_TYPE =
            // Create the variables to create the 'Forfait Types table'
            "CREATE TABLE FORFAIT_TYPES (" +
                    "_id INTEGER PRIMARY KEY" + COMA +
                    "code" + TEXT_TYPE + COMA +
                    "description" + TEXT_TYPE + COMA +
                    "price" + REAL_TYPE + COMA +
                    "labourTime" + REAL_TYPE + COMA +
                    "assignment_id" + INTEGER_TYPE +
                    " )";

    /**
     * String.format fills the table and column names in order. The result reads "CREATE TABLE
     * CONDOR_NOTIFICATIONS (ID INTEGER PRIMARY KEY, TYPE  TEXT, DATE  TEXT, USER_ID  TEXT, ASG_ID
     * INTEGER);". USER_ID is stored as TEXT here, unlike the INTEGER userId columns of the other
     * tables.
     */
    private static final String SQL_CREATE_CONDOR_NOTIFICATIONS = String.format("CREATE TABLE %s (" +
                    "%s INTEGER PRIMARY KEY, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s" +
                    ");",
            "CONDOR_NOTIFICATIONS",
            "ID",
            "TYPE", TEXT_TYPE,
            "DATE", TEXT_TYPE,
            "USER_ID", TEXT_TYPE,
            "ASG_ID", INTEGER_TYPE
    );

    /**
     * The TYRE_WIDTH, TYRE_ASPECT_RATIO, TYRE_DIAMETER, TYRE_LOAD_INDEX and TYRE_SPEED_INDEX
     * tables share one shape: an INTEGER ID primary key and one TEXT VALUE.
     */
    private static final String SQL_CREATE_TYRE_WIDTH = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s" +
                    ");",
            "TYRE_WIDTH",
            "ID", INTEGER_TYPE,
            "VALUE", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_ASPECT_RATIO = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s" +
                    ");",
            "TYRE_ASPECT_RATIO",
            "ID", INTEGER_TYPE,
            "VALUE", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_DIAMETER = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s" +
                    ");",
            "TYRE_DIAMETER",
            "ID", INTEGER_TYPE,
            "VALUE", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_LOAD_INDEX = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s" +
                    ");",
            "TYRE_LOAD_INDEX",
            "ID", INTEGER_TYPE,
            "VALUE", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_SPEED_INDEX = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s" +
                    ");",
            "TYRE_SPEED_INDEX",
            "ID", INTEGER_TYPE,
            "VALUE", TEXT_TYPE);

    /**
     * The TYRE_BRAND, TYRE_SEASON and TYRE_TYPE tables keep the INTEGER ID key and hold a
     * CODE/DESCRIPTION pair in place of a single VALUE.
     */
    private static final String SQL_CREATE_TYRE_BRAND = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s, " +
                    "%s %s" +
                    ");",
            "TYRE_BRAND",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_SEASON = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s, " +
                    "%s %s" +
                    ");",
            "TYRE_SEASON",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE);

    private static final String SQL_CREATE_TYRE_TYPE = String.format("CREATE TABLE %s (" +
                    "%s %s PRIMARY KEY, " +
                    "%s %s, " +
                    "%s %s" +
                    ");",
            "TYRE_TYPE",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE);

    /**
     * ASGEXOTYRE declares no primary key or uniqueness constraint, so SQLite stores duplicate rows
     * as given. Some template pieces join with "," and no space, which SQL tolerates.
     */
    private static final String SQL_CREATE_EXPERT_OPINION_TYRE = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s," +
                    "%s %s," +
                    "%s %s)",
            "ASGEXOTYRE",
            "EXO_NUM_ID", INTEGER_TYPE,
            "POSITION", TEXT_TYPE,
            "BRAND_CODE", TEXT_TYPE,
            "DIAMETER_ID", INTEGER_TYPE,
            "LOAD_INDEX_ID", INTEGER_TYPE,
            "PROFILE_ID", INTEGER_TYPE,
            "SEASON_CODE", TEXT_TYPE,
            "SPEED_INDEX_ID", INTEGER_TYPE,
            "TYPE_CODE", TEXT_TYPE,
            "WIDTH_ID", INTEGER_TYPE);

    /**
     * Like ASGEXOTYRE, PRES_CON_VALUE, PRES_CON_ADDITIONAL_FIELD, OPERATION_MARKER,
     * MissingPartValueList and MissingPartAdditionalField declare no key. Their rows are
     * identified only by SQLite's implicit rowid, and their ID columns are ordinary values.
     */
    private static final String SQL_CREATE_PRESENCE_CONTROL_VALUE = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s)",
            "PRES_CON_VALUE",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE,
            "ADDFIELDS_ID", INTEGER_TYPE,
            "ASG_ID", INTEGER_TYPE);

    private static final String SQL_CREATE_PRESENCE_CONTROL_ADDITIONAL_FIELD = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s)",
            "PRES_CON_ADDITIONAL_FIELD",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE,
            "TYPE", TEXT_TYPE,
            "ASG_ID", INTEGER_TYPE);

    /**
     * Despite its name, this constant holds the full CREATE statement for OPERATION_MARKER.
     * COLOR_CODE is already included, so a file that gets the table from onCreate or from step 77
     * already has that column.
     */
    private static final String SQL_CREATE_OPERATION_MARKERS_TABLE_NAME = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s, " +
                    "%s %s)",
            "OPERATION_MARKER",
            "ASSG_ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE,
            "CHECKED", INTEGER_TYPE,
            "COLOR_CODE", TEXT_TYPE);

    private static final String SQL_CREATE_MISSING_PART_VALUE_LIST = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s," +
                    "%s %s," +
                    "%s %s," +
                    "%s %s)",
            "MissingPartValueList",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE,
            "ADDFIELDS_ID", INTEGER_TYPE,
            "EXPERTOPINION_ID", INTEGER_TYPE);

    private static final String SQL_CREATE_MISSING_PART_ADDITIONAL_FIELD = String.format("CREATE TABLE %s (" +
                    "%s %s, " +
                    "%s %s," +
                    "%s %s," +
                    "%s %s," +
                    "%s %s," +
                    "%s %s)",
            "MissingPartAdditionalField",
            "ID", INTEGER_TYPE,
            "CODE", TEXT_TYPE,
            "DESCRIPTION", TEXT_TYPE,
            "TYPE", TEXT_TYPE,
            "VALUE", TEXT_TYPE,
            "EXPERTOPINION_ID", INTEGER_TYPE);

    /**
     * Kept only so onUpgrade can open the UpdatePreferences shared preferences; no schema work
     * uses it.
     */
    Context context;

    //region Constructor & Methods overrided
    public DDBBHelper(Context context) {
        // A null CursorFactory means default cursors. The file is not opened here: opening it, and
        // any onCreate or onUpgrade call, happens on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only when no database file exists, and it leaves the file at DATABASE_VERSION, so
     * onUpgrade never runs for that file afterwards. Every column or table an upgrade step adds
     * must also appear in the matching create constant, or new installs would lack it. No foreign
     * keys are declared, so the creation order has no effect.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ASSIGNMENT);
        db.execSQL(SQL_CREATE_EQUIPMENT);
        db.execSQL(SQL_CREATE_UMC);
        db.execSQL(SQL_CREATE_ASSIGNMENT_TO_UMC);
        db.execSQL(SQL_CREATE_EQUIPMENT_FAMILY);
        db.execSQL(SQL_CREATE_EQUIPMENT_SUBFAMILY);
        db.execSQL(SQL_CREATE_EXPERT_OPINION);
        db.execSQL(SQL_CREATE_SELECTED_EQUIPMENT);
        db.execSQL(SQL_CREATE_GENERAL_PARAMETERS);
        db.execSQL(SQL_CREATE_OPERATION);
        db.execSQL(SQL_CREATE_GROUP);
        db.execSQL(SQL_CREATE_PART);
        db.execSQL(SQL_CREATE_AVALIABLE_ACTION);
        db.execSQL(SQL_CREATE_BODYWORK);
        db.execSQL(SQL_CREATE_GROUPCODESBODYWORK);
        db.execSQL(SQL_CREATE_LABOUR_RATES);
        db.execSQL(SQL_CREATE_PRESENCE_CONTROL);
        db.execSQL(SQL_CREATE_MISSING_PART);
        db.execSQL(SQL_CREATE_DEFAULT_EQUIPMENT);
        db.execSQL(SQL_CREATE_INCIDENCE);
        db.execSQL(SQL_CREATE_INCIDENCE_EXPERT_OPINION);
        db.execSQL(SQL_CREATE_FORFAIT);
        db.execSQL(SQL_CREATE_FORFAIT_TYPE);
        db.execSQL(SQL_CREATE_CONDOR_NOTIFICATIONS);
        db.execSQL(SQL_CREATE_TYRE_WIDTH);
        db.execSQL(SQL_CREATE_TYRE_ASPECT_RATIO);
        db.execSQL(SQL_CREATE_TYRE_DIAMETER);
        db.execSQL(SQL_CREATE_TYRE_LOAD_INDEX);
        db.execSQL(SQL_CREATE_TYRE_SPEED_INDEX);
        db.execSQL(SQL_CREATE_TYRE_BRAND);
        db.execSQL(SQL_CREATE_TYRE_SEASON);
        db.execSQL(SQL_CREATE_TYRE_TYPE);
        db.execSQL(SQL_CREATE_EXPERT_OPINION_TYRE);
        db.execSQL(SQL_CREATE_PRESENCE_CONTROL_VALUE);
        db.execSQL(SQL_CREATE_PRESENCE_CONTROL_ADDITIONAL_FIELD);
        db.execSQL(SQL_CREATE_OPERATION_MARKERS_TABLE_NAME);
        db.execSQL(SQL_CREATE_MISSING_PART_VALUE_LIST);
        db.execSQL(SQL_CREATE_MISSING_PART_ADDITIONAL_FIELD);
    }

    /**
     * The helper runs this inside one transaction and records newVersion only after it returns. An
     * exception from any execSQL, for example adding a column that already exists, rolls back
     * every step of this call, and the next open retries from oldVersion. The SharedPreferences
     * writes are not part of that transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each step N runs for any database stored at version N or lower (step 78 only at version
        // 78), so a device several versions behind passes through every later step that applies,
        // in ascending order, in one call. The steps must keep this order. A new step needs a
        // guard above 80 and a higher DATABASE_VERSION.
        if (oldVersion <= 51 && newVersion > 51) {
            // Step 51 adds the Forfait table, which older files do not have.
            db.execSQL(SQL_CREATE_FORFAIT);
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences settings = context.getSharedPreferences("UpdatePreferences", 0);

            SharedPreferences.Editor editor = settings.edit();
            // The first commit applies the clear and removes every key in UpdatePreferences. The
            // second commit then writes only UmcUpdate, so the file ends holding UmcUpdate=true
            // and nothing else.
            editor.clear();
            editor.commit();

            editor.putBoolean("UmcUpdate", true); // value to store
            editor.commit();
        }
        if (oldVersion <= 52 && newVersion > 52) {
            // The DEFAULT is a string computed once in Java at upgrade time, in the form
            // yyyy-MM-dd HH:mm:ss. Every existing Assignment row, and every later insert that
            // omits dateModified, gets that same fixed timestamp.
            db.execSQL("ALTER TABLE " + "Assignment" + " ADD COLUMN " + "dateModified" + "  TEXT DEFAULT '" + DateUtils.getInstance().getCurrentStringDate("yyyy-MM-dd HH:mm:ss") + "'");
            // Existing ExpertOpinion and Operation rows read 0 for the new columns.
            db.execSQL("ALTER TABLE " + "ExpertOpinion" + " ADD COLUMN " + "verifyKms" + "  INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "mo" + "  INTEGER DEFAULT 0");
        }

        if (oldVersion <= 53 && newVersion > 53) {
            db.execSQL("ALTER TABLE " + "AvaliableAction" + " ADD COLUMN " + "isUser" + "  INTEGER DEFAULT 0");
        }

        if (oldVersion <= 54 && newVersion > 54) {
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "isUser" + "  INTEGER DEFAULT 0");
        }
        if (oldVersion <= 56 && newVersion > 56) {
            // Existing ExpertOpinion rows read -1 for expertOpinionServiceId, and so does any
            // later insert that omits it.
            db.execSQL("ALTER TABLE " + "ExpertOpinion" + " ADD COLUMN " + "expertOpinionServiceId" + "  INTEGER DEFAULT -1");
        }
        if (oldVersion <= 57 && newVersion > 57) {
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "description" + "  TEXT DEFAULT ''");
        }
        if (oldVersion <= 58 && newVersion > 58) {
            // Step 58 adds the manual* columns. Existing Operation rows get '' for text and 0 for
            // numbers.
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualInformation" + "  TEXT DEFAULT ''");
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualJob" + "  INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualTechnicity" + "  INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualUnits" + "  REAL DEFAULT 0");
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualLaborPrice" + "  REAL DEFAULT 0");
        }
        if (oldVersion <= 59 && newVersion > 59) {
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "manualCode" + "  TEXT DEFAULT ''");
        }
        if (oldVersion <= 61 && newVersion > 61) {
            // The column must exist before updateKmCurrent writes to it, so the ALTER comes first.
            // The preferences are then reset to UmcUpdate=true, as in step 51.
            db.execSQL("ALTER TABLE " + "Assignment" + " ADD COLUMN " + "kmCurrent" + "  INTEGER DEFAULT 0");
            updateKmCurrent(db);
            SharedPreferences settings = context.getSharedPreferences("UpdatePreferences", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
            editor.putBoolean("UmcUpdate", true); // value to store
            editor.commit();
        }
        if (oldVersion <= 62 && newVersion > 62) {
            // Existing AvaliableAction rows read -1 for defaultPrice and defaultTime. For files at
            // 64 or lower, step 64 rebuilds the table right after and discards these columns
            // together with the rows.
            db.execSQL("ALTER TABLE " + "AvaliableAction" + " ADD COLUMN " + "defaultPrice" + "  REAL DEFAULT -1");
            db.execSQL("ALTER TABLE " + "AvaliableAction" + " ADD COLUMN " + "defaultTime" + "  INTEGER DEFAULT -1");
        }
        if (oldVersion <= 63 && newVersion > 63) {
            db.execSQL("ALTER TABLE " + "AvaliableAction" + " ADD COLUMN " + "defaultUnits" + "  REAL DEFAULT -1");
        }
        if (oldVersion <= 64 && newVersion > 64) {
            // Dropping and recreating discards every AvaliableAction row. The rebuilt table takes
            // its column set from SQL_CREATE_AVALIABLE_ACTION, including isUser, defaultPrice,
            // defaultTime and defaultUnits, no matter which of steps 53, 62 and 63 ran before.
            db.execSQL("DROP TABLE IF EXISTS " + "AvaliableAction");

            db.execSQL(SQL_CREATE_AVALIABLE_ACTION);

            SharedPreferences settings = context.getSharedPreferences("UpdatePreferences", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
            editor.putBoolean("UmcUpdate", true); // value to store
            editor.commit();
        }
        if (oldVersion <= 65 && newVersion > 65) {
            // Column first, then backfill. Operation rows without a matching ExpertOpinion keep
            // the '' default.
            db.execSQL("ALTER TABLE " + "Operation" + " ADD COLUMN " + "operationDescription" + "  TEXT DEFAULT ''");
            updateOperationDescription(db);
        }
        if (oldVersion <= 66 && newVersion > 66) {
            db.execSQL("ALTER TABLE " + "ExpertOpinion" + " ADD COLUMN " + "finishDate" + "  TEXT DEFAULT ''");
        }
        if (oldVersion <= 67 && newVersion > 67) {
            // Step 67 creates FORFAIT_TYPES for files that predate it.
            db.execSQL(SQL_CREATE_FORFAIT_TYPE);
        }
        if (oldVersion <= 68 && newVersion > 68) {
            // trim() drops the constant's leading space. This produces "ALTER TABLE PartGroup ADD
            // COLUMN group_order INTEGER DEFAULT -1", so existing rows read -1. Part gets
            // part_order the same way.
            db.execSQL(
                    String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT -1",
                            "PartGroup",
                            "group_order",
                            INTEGER_TYPE.trim()));
            db.execSQL(
                    String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT -1",
                            "Part",
                            "part_order",
                            INTEGER_TYPE.trim()));
        }
        if (oldVersion <= 71 && newVersion > 71) {
            // Existing Assignment rows read 0 for use_specified_umc.
            db.execSQL(
                    String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT 0",
                            "Assignment",
                            "use_specified_umc",
                            INTEGER_TYPE.trim())
            );
        }
        if (oldVersion <= 72 && newVersion > 72) {
            // Step 72 creates the notifications table.
            db.execSQL(SQL_CREATE_CONDOR_NOTIFICATIONS);
        }
        // Step 77 creates fourteen tables without IF NOT EXISTS. This works only because the guard
        // limits it to files at 77 or lower, which never have these tables. After that it adds the
        // TYPE and VALUE_LIST_ID columns to PresenceControl, MARKERS to Operation, and three
        // misssingPart* columns to MissingPart, with no DEFAULT, so existing rows read NULL.
        if (oldVersion <= 77 && newVersion > 77) {
            db.execSQL(SQL_CREATE_TYRE_WIDTH);
            db.execSQL(SQL_CREATE_TYRE_ASPECT_RATIO);
            db.execSQL(SQL_CREATE_TYRE_DIAMETER);
            db.execSQL(SQL_CREATE_TYRE_LOAD_INDEX);
            db.execSQL(SQL_CREATE_TYRE_SPEED_INDEX);
            db.execSQL(SQL_CREATE_TYRE_BRAND);
            db.execSQL(SQL_CREATE_TYRE_SEASON);
            db.execSQL(SQL_CREATE_TYRE_TYPE);
            db.execSQL(SQL_CREATE_EXPERT_OPINION_TYRE);
            db.execSQL(SQL_CREATE_PRESENCE_CONTROL_VALUE);
            db.execSQL(SQL_CREATE_PRESENCE_CONTROL_ADDITIONAL_FIELD);
            db.execSQL(SQL_CREATE_OPERATION_MARKERS_TABLE_NAME);
            db.execSQL(SQL_CREATE_MISSING_PART_VALUE_LIST);
            db.execSQL(SQL_CREATE_MISSING_PART_ADDITIONAL_FIELD);

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "PresenceControl",
                    "TYPE",
                    TEXT_TYPE)
            );

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "PresenceControl",
                    "VALUE_LIST_ID",
                    TEXT_TYPE)
            );

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "Operation",
                    "MARKERS",
                    TEXT_TYPE)
            );

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "MissingPart",
                    "misssingPartType",
                    TEXT_TYPE)
            );

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "MissingPart",
                    "misssingPartValue",
                    TEXT_TYPE)
            );

            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "MissingPart",
                    "misssingPartValueListId",
                    INTEGER_TYPE)
            );
        }
        // If this guard used <= instead of ==, files that had just received OPERATION_MARKER in
        // step 77 would run this ALTER on a column they already have, and SQLite would throw.
        if (oldVersion == 78 && newVersion > 78) {
            // Step 77 already creates OPERATION_MARKER with COLOR_CODE for older files.
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "OPERATION_MARKER",
                    "COLOR_CODE",
                    TEXT_TYPE)
            );
        }
        if (oldVersion <= 79 && newVersion > 79) {
            // No DEFAULT is given, so existing Assignment rows read NULL for useIdCar.
            db.execSQL(
                    String.format("ALTER TABLE %s ADD COLUMN %s %s",
                            "Assignment",
                            "useIdCar",
                            INTEGER_TYPE.trim())
            );
        }
        // Existing rows read NULL for typeDescription. A file at 80 runs only this step; a file at
        // 79 runs step 79 and then this one.
        if (oldVersion <= 80 && newVersion > 80) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s",
                    "Assignment",
                    "typeDescription",
                    TEXT_TYPE)
            );
        }


    }

    /**
     * Every guard in onUpgrade needs oldVersion below newVersion (oldVersion <= N < newVersion, or
     * oldVersion 78 with newVersion > 78). On a downgrade such as 81 to 80 no step runs and the
     * schema stays as it is. Overriding this method replaces the framework default, which throws
     * on a downgrade; the helper then records the lower version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
    //endregion

    public void updateOperationDescription(SQLiteDatabase db) {
        Cursor c = db.rawQuery(
                String.format(
                        "SELECT a.%s, a.%s, b.%s from %s a join %s b where a.%s = b.%s"
                        , "_id"
                        , "cupi"
                        , "codeUMC"
                        , "Operation"
                        , "ExpertOpinion"
                        , "expertOpinionId", "expertOpinionId"
                ), null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and nothing is updated.
        c.moveToFirst();

        while (c.isAfterLast() == false) {

            // _id comes from the database as a long, so concatenating it into the WHERE clause
            // yields plain digits.
            Long id = c.getLong(0);

            // cupi and codeUMC are bound as arguments so quotes in the values cannot break the statement
            db.execSQL("UPDATE " + "Operation" + " SET " +
                    "operationDescription" + " = (" +
                    String.format(
                            "SELECT %s from %s where ? = %s and ? = %s"
                            , "partDescription"
                            , "Part"
                            , "partCode"
                            , "codeUMC"
                    ) + ") " +
                    "WHERE (" + "_id" + "=" + id + ")",
                    new Object[]{c.getString(1), c.getString(2)});
            c.moveToNext();
        }
        // The cursor is closed only after the loop; an exception inside the loop leaves it open.
        c.close();
    }

    /**
     * Builds the WHERE clause from the filter and reads assignmentId, userId and kms for each
     * matching ExpertOpinion row into a new EExpertOpinion. A null filter, or a filter without an
     * expert opinion id, returns every row. An empty table gives an empty list.
     */
    public ArrayList<EExpertOpinion> getExpertOpinionKMCurrent(ExpertOpinionFilter filter, SQLiteDatabase db) {
        ArrayList<EExpertOpinion> listExpertOpinion = new ArrayList<EExpertOpinion>();

        String[] projection = {
                "assignmentId",
                "userId",
                "kms"
        };

        StringBuilder selection = new StringBuilder();
        // "1=1" lets each optional clause start with " AND " without checking whether it is the
        // first. A filter with id 5 gives "1=1 AND expertOpinionId=?" with the arguments ["5"].
        selection.append("1=1");

        List<String> selectionArgsList = new ArrayList<String>();


        if (filter != null) {

            if (filter.getExpertOpinionId() != null) {
                selection.append(
                        String.format(
                                " AND %s=?"
                                , "expertOpinionId"
                        ));
                // The id is passed as a bound argument, not spliced into the SQL text.
                selectionArgsList.add(String.format("%s", filter.getExpertOpinionId()));
            }


        }

        // With no filter the argument array is empty, which matches a selection that has no
        // placeholders.
        Cursor cursor = db.query(
                "ExpertOpinion",              // The table to query
                projection,                   // The columns to return
                selection.toString(),         // The columns for the WHERE clause
                selectionArgsList.toArray(new String[selectionArgsList.size()]),             // The values for the WHERE clause
                null,                         // don't group the rows
                null,                         // don't filter by row groups
                null                          // The sort order
        );

        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            // The column indexes follow the projection order: 0 is assignmentId, 1 is userId, 2 is
            // kms.
            long assignmentId = cursor.getLong(0);
            long userId = cursor.getLong(1);
            int kms = cursor.getInt(2);

            // Passes the values in the order assignmentId, userId, kms.
            EExpertOpinion eExpertOpinion = new EExpertOpinion(assignmentId, userId, kms);
            listExpertOpinion.add(eExpertOpinion);
            cursor.moveToNext();
        }
        cursor.close();


        return listExpertOpinion;
    }

    /**
     * Copies each expert opinion's kms into kmCurrent of the Assignment rows whose serviceId
     * equals the opinion's assignmentId and whose userId matches. It must run after step 61 adds
     * kmCurrent.
     */
    private void updateKmCurrent(SQLiteDatabase db) {
        ArrayList<EExpertOpinion> listKMs = new ArrayList<EExpertOpinion>();
        listKMs = getExpertOpinionKMCurrent(null, db);
        for (int i = 0; i < listKMs.size(); i++) {
            long userId = listKMs.get(i).getUserId();
            // The match pairs ExpertOpinion.assignmentId with Assignment.serviceId. An opinion
            // with assignmentId 120, userId 7 and kms 45000 sets kmCurrent to 45000 on every
            // Assignment row with serviceId 120 and userId 7.
            long serviceId = listKMs.get(i).getAssignmentId();
            // All values are numbers, so they are concatenated straight into the SQL. When several
            // opinions share one serviceId and userId, each UPDATE overwrites the previous one, so
            // the last opinion in cursor order decides kmCurrent.
            db.execSQL("UPDATE " + "Assignment" + " SET " +
                    "kmCurrent" + " = " + listKMs.get(i).getKMs().intValue() +
                    " WHERE (" + "serviceId" + " = " + serviceId + " AND " + "userId" + "=" + userId + ")");
        }
    }

}
