/*
 * Holds the SQLite table and column names as string constants, grouped under per-table headings
 * inside one nested holder class. Nothing here runs, and the values carry no column types, keys or
 * constraints. Each value is only an identifier, and any SQL that uses a constant must match it
 * exactly. Many constants share one value, and SQLite compares identifiers without regard to case.
 * Two constants whose values are equal, or differ only in case, therefore name the same column
 * when used against one table.
 */
package com.garrorel.condor.persistence.sqlite;

import android.provider.BaseColumns;

/**
 * The outer class declares no members of its own, so every name is reached through the nested
 * holder, for example DDBBDataContract.DDBBControl.COLUMN_NAME_PLATE.
 */
public class DDBBDataContract {

    /**
     * Declared abstract with no abstract methods, so it cannot be instantiated and serves only as
     * a namespace. Implementing BaseColumns adds the inherited _ID ("_id") and _COUNT ("_count")
     * names to the ones below. Each value is a compile-time constant that Java copies into every
     * class reading it, so a changed value reaches only classes compiled afterwards.
     */
    public static abstract class DDBBControl implements BaseColumns
    {
        /** Table Assignment */
        public static final String ASSIGNMENT_TABLE_NAME = "Assignment";
        /**
         * Changing a value changes the SQL built from the constant everywhere it is used. Tables
         * already created on a device keep the column under its old name.
         */
        public static final String COLUMN_NAME_ASSIGNMENTNUMBER = "assignmentNumber";
        public static final String COLUMN_NAME_TYPE_ID = "typeId";
        public static final String COLUMN_NAME_BRAND = "brand";
        public static final String COLUMN_NAME_MODEL = "model";
        public static final String COLUMN_NAME_PLATE = "plate";
        public static final String COLUMN_NAME_VIN = "vin";
        public static final String COLUMN_NAME_COLOR = "color";
        /**
         * "color" and "carColor" are two separate identifiers, so one constant cannot stand in for
         * the other.
         */
        public static final String COLUMN_NAME_CARCOLOR = "carColor";
        public static final String COLUMN_NAME_KMS = "kms";
        public static final String COLUMN_NAME_KM_MAX = "kmMax";
        public static final String COLUMN_NAME_KM_CURRENT = "kmCurrent";
        public static final String COLUMN_NAME_VERIFY_KMS = "verifyKms";
        public static final String COLUMN_NAME_MANUFACTURER = "manufacturer";
        public static final String COLUMN_NAME_FLEET = "fleet";
        public static final String COLUMN_NAME_LOCATION = "location";
        public static final String COLUMN_NAME_STATE = "state";
        /**
         * The date columns are all distinct identifiers. Watch finishDate against dateFinished:
         * the two constant names are close, but their values differ.
         */
        public static final String COLUMN_NAME_DATE = "date";
        public static final String COLUMN_NAME_PICK_DATE = "pickDate";
        public static final String COLUMN_NAME_FINISH_DATE = "finishDate";
        public static final String COLUMN_NAME_NOTES = "notes";
        public static final String COLUMN_NAME_TECHINICAL_NOTES = "technicalNotes";
        public static final String COLUMN_NAME_SHOWAPP = "showApp";
        public static final String COLUMN_NAME_DELIVERY_ESTIMATE_DATE = "deliveryEstimatedDate";
        public static final String COLUMN_NAME_DATE_FINISHED = "dateFinished";
        public static final String COLUMN_NAME_OPERATION_TYPE = "operationType";
        public static final String COLUMN_NAME_DATE_MODIFIED = "dateModified";
        public static final String COLUMN_NAME_USE_ID_CAR = "useIdCar";
        public static final String COLUMN_NAME_CUPI = "cupi";
        public static final String COLUMN_NAME_DEDUCTIBLES = "deductibles";
        public static final String COLUMN_NAME_WEIGTHS_ESTIMATE = "weigthsEstimate";
        public static final String COLUMN_NAME_ASSESSMENT_UNNECESSARY = "assessmentUnnecessary";

        /** Table Avaliable Action */
        public static final String AVALIABLE_ACTION_TABLE_NAME = "AvaliableAction";
        public static final String COLUMN_NAME_AVALIABLE_ACTION_CODE = "avaliableActionCode";
        public static final String COLUMN_NAME_AVALIABLE_ACTION_DESCRIPTION = "avaliableActionDescription";

        /** Table Assignment To UMC */
        public final static String ASSIGNMENT_TO_UMC_TABLE_NAME = "AssignmentToUMC";
        public static final String COLUMN_NAME_CODE_UMC = "codeUMC";
        public static final String COLUMN_NAME_DESCRIPTION_UMC = "descriptionUMC";
        public static final String COLUMN_NAME_EXPERT_OPINION_MAX_AMOUNT = "expertOpinionMaxAmount";
        /**
         * This value uses underscores, unlike the camelCase values around it, so hand-written SQL
         * must keep the snake_case form.
         */
        public static final String COLUMN_NAME_USE_SPECIFIED_UMC = "use_specified_umc";

        /** Table Expert Opinion */
        public static final String EXPERT_OPINION_TABLE_NAME = "ExpertOpinion";
        public static final String COLUMN_NAME_CODE_INCIDENCE = "codeIncidence";
        /**
         * Its lowercase value "description" matches the Forfait type description value. Under
         * case-insensitive matching it also names the same identifier as the uppercase
         * "DESCRIPTION" values of later tables.
         */
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_ACTION = "action";
        /**
         * "laborTime" differs in spelling from the Forfait "labourTime" values, so they are
         * different identifiers.
         */
        public static final String COLUMN_NAME_LABOR_TIME = "laborTime";
        public static final String COLUMN_NAME_PRICE = "price";
        /**
         * "expertOpinionId" differs from expertOpinionServiceId here, and from the
         * "EXPERTOPINION_ID" and "EXO_NUM_ID" values declared under later headings.
         */
        public static final String COLUMN_NAME_EXPERT_OPINION_ID = "expertOpinionId";
        public static final String COLUMN_NAME_MATERIAL_PERCENTAGE_COST = "materialPercentageCost";
        public static final String COLUMN_NAME_MATERIAL_FIXED_COST = "materialFixedCost";
        public static final String COLUMN_NAME_EXPERT_OPINION_SERVICE_ID = "expertOpinionServiceId";
        public static final String COLUMN_NAME_DEFAULT_TIME = "defaultTime";
        public static final String COLUMN_NAME_DEFAULT_PRICE = "defaultPrice";
        public static final String COLUMN_NAME_STATE_EXPERT_OPINION = "stateExpertOpinion";
        /**
         * Its value "notes" is the same as COLUMN_NAME_NOTES. Both constants therefore name one
         * column, and a single table cannot hold them as two separate columns.
         */
        public static final String COLUMN_NAME_NOTES_OPERATION = "notes";
        public static final String COLUMN_NAME_TYPE_EXPERT_OPINION = "typeExpertOpinion";
        public static final String COLUMN_NAME_CTES_DROP = "ctesDrop";
        public static final String COLUMN_NAME_DEFAULT_UNITS = "defaultUnits";

        /** Table Incidence */
        public final static String INCIDENCE_TABLE_NAME = "Incidence";
        public static final String COLUMN_NAME_IS_FAVOURITE = "favourite";
        public static final String COLUMN_NAME_ORDER_FAVOURITE = "orderFavourite";
        public static final String COLUMN_NAME_DESCRIPCION_INCIDENCE = "descriptionIncidence";

        /** Table Incidence Expert Opinion */
        public final static String INCIDENCE_EXPERT_OPINION_TABLE_NAME = "IncidenceExpertOpinion";

        /** Table Default equipment */
        public final static String DEFAULT_EQUIPMENT_TABLE_NAME = "DefaultEquipment";
        public static final String COLUMN_NAME_EQUIPMENT_CODE = "equipmentCode";
        public static final String COLUMN_NAME_EQUIPMENT_DESCRIPTION = "equipmentDescription";
        public static final String COLUMN_NAME_EQUIPMENT_TYPE = "equipmentType";

        /** Table Selected Equipment */
        public final static String SELECTED_EQUIPMENT_TABLE_NAME = "SelectedEquipment";

        /** Table Equipment Family Master */
        public final static String EQUIPMENT_FAMILY_TABLE_NAME = "EquipmentFamilyMaster";
        public static final String COLUMN_NAME_FAMILY_CODE = "familyCode";
        public static final String COLUMN_NAME_FAMILY_DESCRIPTION = "familyDescription";

        /** Table Equipment Subfamily Master */
        public final static String EQUIPMENT_SUBFAMILY_TABLE_NAME = "EquipmentSubfamilyMaster";
        /**
         * Under the subfamily heading the columns are named groupCode and groupDescription. The
         * subfamily-named constants are declared under the Equipment heading below.
         */
        public static final String COLUMN_NAME_GROUP_CODE = "groupCode";
        public static final String COLUMN_NAME_GROUP_DESCRIPTION = "groupDescription";

        /** Table Equipment Table Master */
        public final static String EQUIPMENT_TABLE_NAME = "Equipment";
        /**
         * The value is "subFamiliyCode", spelled as shown and capitalised differently from
         * "subfamilyDescription". Queries must copy it letter for letter; SQLite would accept a
         * difference in case only.
         */
        public static final String COLUMN_NAME_SUBFAMILY_CODE = "subFamiliyCode";
        public static final String COLUMN_NAME_SUBFAMILY_DESCRIPTION = "subfamilyDescription";
        public static final String COLUMN_NAME_ITEM_CODE = "itemCode";
        public static final String COLUMN_NAME_ITEM_DESCRIPTION = "itemDescription";
        public static final String COLUMN_NAME_TYPE_DESCRIPTION = "typeDescription";

        /** Table Condor Notifications */
        public final static String CONDOR_NOTIFICATIONS_TABLE_NAME = "CONDOR_NOTIFICATIONS";
        /**
         * "ID" differs from the inherited "_id" by the underscore, so using _ID in place of this
         * constant targets a different column.
         */
        public static final String COLUMN_NAME_CONDOR_NOTIFICATIONS_ID = "ID";
        /**
         * "DATE" and the value of COLUMN_NAME_DATE ("date") differ only in case, so SQLite treats
         * them as one identifier.
         */
        public static final String COLUMN_NAME_CONDOR_NOTIFICATIONS_DATE = "DATE";
        public static final String COLUMN_NAME_CONDOR_NOTIFICATIONS_USER_ID = "USER_ID";
        /**
         * "ASG_ID" is also the value of two presence-control constants further down. Other
         * headings use "assignmentId", "assignment_id" and "ASSG_ID", and each of these is a
         * different identifier.
         */
        public static final String COLUMN_NAME_CONDOR_NOTIFICATIONS_ASSIGNMENT_ID = "ASG_ID";
        public static final String COLUMN_NAME_CONDOR_NOTIFICATIONS_TYPE = "TYPE";

        /** Table PRESENCE Control */
        public final static String PRESENCE_CONTROL_TABLE_NAME = "PresenceControl";
        public static final String COLUMN_NAME_SERVICE_ID = "serviceId";
        /**
         * "userId" and the notification value "USER_ID" differ by an underscore, not just by case,
         * so they are distinct columns.
         */
        public static final String COLUMN_NAME_USER_ID = "userId";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ITEM_DESCRIPTION = "descriptionItem";
        public static final String COLUMN_NAME_IS_USER = "isUser";

        /** Table Labour Rates */
        public final static String LABOUR_RATES_TABLE_NAME = "LabourRates";
        /**
         * "Code" equals "code" and "CODE" under SQLite's case-insensitive matching.
         */
        public static final String COLUMN_NAME_LABOUR_RATES_CODE = "Code";
        public static final String COLUMN_NAME_LABOUR_RATES_T1 = "t1";
        public static final String COLUMN_NAME_LABOUR_RATES_T2 = "t2";
        public static final String COLUMN_NAME_LABOUR_RATES_T3 = "t3";

        /** Table Protocol */
        public static final String COLUMN_NAME_PROTOCOL_DESCRIPTION = "protocolDescription";
        /**
         * The Forfait table names that follow have no heading of their own and sit under the
         * Protocol heading.
         */
        public static final String COLUMN_NAME_PROTOCOL_YEAR = "protocolYear";
        public final static String FORFAIT_TABLE_NAME = "Forfait";
        public final static String FORFAIT_TYPE_TABLE_NAME = "FORFAIT_TYPES";
        public static final String COLUMN_NAME_FORFAIT_TYPE_CODE = "code";
        public static final String COLUMN_NAME_FORFAIT_TYPE_DESCRIPTION = "description";
        public static final String COLUMN_NAME_FORFAIT_TYPE_LABOUR_TIME = "labourTime";
        /**
         * "price" is shared by three constants here and above. Since SQL sees only the string, any
         * of them names the same column.
         */
        public static final String COLUMN_NAME_FORFAIT_TYPE_LABOUR_PRICE = "price";
        /**
         * "assignment_id" is a different identifier from "assignmentId" under the Bodywork
         * heading. Using the wrong constant makes SQLite report no such column.
         */
        public static final String COLUMN_NAME_FORFAIT_ASSIGNMENT_ID = "assignment_id";
        /**
         * Both Forfait labour-time constants have the value "labourTime", so they are
         * interchangeable in SQL.
         */
        public static final String COLUMN_NAME_FORFAIT_LABOUR_TIME = "labourTime";
        public static final String COLUMN_NAME_FORFAIT_PRICE = "price";

        /** Table Bodywork */
        public static final String BODYWORK_TABLE_NAME = "Bodywork";
        /**
         * COLUMN_NAME_ASSIGNMENT_ID ("assignmentId") differs from COLUMN_NAME_ASSIGNMENTNUMBER,
         * and from the differently spelled assignment references of other tables.
         */
        public static final String COLUMN_NAME_ASSIGNMENT_ID = "assignmentId";
        public static final String COLUMN_NAME_BODYWORK_CODE = "bodyworkCode";
        public static final String COLUMN_NAME_MANUAL_CODE = "manualCode";
        public static final String COLUMN_NAME_MANUAL_JOB = "manualJob";
        /**
         * manualLaborTime, manualLaborPrice and manualPrice are three separate columns.
         */
        public static final String COLUMN_NAME_MANUAL_LABORTIME = "manualLaborTime";
        public static final String COLUMN_NAME_MANUAL_LABORPRICE = "manualLaborPrice";
        public static final String COLUMN_NAME_MANUAL_PRICE = "manualPrice";
        public static final String COLUMN_NAME_MANUAL_TECHNICITY = "manualTechnicity";
        public static final String COLUMN_NAME_MANUAL_INFORMATION = "manualInformation";
        public static final String COLUMN_NAME_MANUAL_UNITS = "manualUnits";
        public static final String COLUMN_NAME_INCIDENTS = "incidents";
        public static final String COLUMN_NAME_DAMAGE_LEVEL = "damageLevel";
        public static final String COLUMN_NAME_ANTI_SCRATCH_VAMISH = "antiScratchVamish";
        public static final String COLUMN_NAME_MATERIAL_PART = "materialPart";
        public static final String COLUMN_NAME_MISING_PART = "misingPart";
        public static final String COLUMN_NAME_OPENFIELD = "openField";

        /** Table Part */
        public static final String PART_TABLE_NAME = "Part";
        public static final String COLUMN_NAME_PART_CODE = "partCode";
        public static final String COLUMN_NAME_PART_DISCOUNT = "partDiscount";
        public static final String COLUMN_NAME_PART_DESCRIPTION = "partDescription";
        /**
         * This value uses snake_case, as does "group_order" under the PartGroup heading.
         */
        public static final String COLUMN_NAME_PART_ORDER = "part_order";
        public static final String COLUMN_NAME_PART_MOUNTED = "isPartMounted";

        /** Table PartGroup */
        public static final String GROUP_TABLE_NAME = "PartGroup";
        public static final String COLUMN_NAME_GROUP_ORDER = "group_order";

        /** Table Operation */
        public static final String OPERATION_TABLE_NAME = "Operation";
        public static final String COLUMN_NAME_OPERATION_DESCRIPTION = "operationDescription";
        public static final String COLUMN_NAME_RANK_VALUE = "rankValue";
        /**
         * The constant is named DATATYPE, but its value is "dataTypeRank".
         */
        public static final String COLUMN_NAME_DATATYPE = "dataTypeRank";

        /** Table Group codes Bodywork */
        public static final String GROUPCODESBODYWORK_TABLE_NAME = "GroupCodesBodywork";
        public static final String COLUMN_NAME_IS_UNSOLVED = "isUnsolved";

        /** Table Missing Part List */
        public static final String MISSING_PART_LIST_TABLE_NAME = "MissingPart";
        /**
         * All four values start with "misssingPart", spelled as shown, while the constant names
         * read MISSING_PART. Queries must use the values as written.
         */
        public static final String COLUMN_NAME_MISSING_PART_IS_CHECKED = "misssingPartChecked";
        public static final String COLUMN_NAME_MISSING_PART_TYPE = "misssingPartType";
        public static final String COLUMN_NAME_MISSING_PART_VALUE = "misssingPartValue";
        /**
         * This column holds a separate name from the value list table's own key "ID" declared
         * below.
         */
        public static final String COLUMN_NAME_MISSING_PART_VALUE_LIST_ID = "misssingPartValueListId";

        /** Table Missing Part Value List */
        public static final String MISSING_PART_VALUE_LIST_TABLE_NAME = "MissingPartValueList";
        public static final String COLUMN_NAME_MISSING_PART_VL_ID = "ID";
        public static final String COLUMN_NAME_MISSING_PART_VL_CODE = "CODE";
        public static final String COLUMN_NAME_MISSING_PART_VL_DESCRIPTION = "DESCRIPTION";
        /**
         * "ADDFIELDS_ID" is also the value of a presence-control value constant, so the two name
         * the same identifier.
         */
        public static final String COLUMN_NAME_MISSING_PART_VL_ADDITIONAL_FIELDS_ID = "ADDFIELDS_ID";
        public static final String COLUMN_NAME_MISSING_PART_VL_EXPERT_OPINION_ID = "EXPERTOPINION_ID";

        /** Table Missing Part Additional Field */
        public static final String MISSING_PART_ADDITIONAL_FIELD_TABLE_NAME = "MissingPartAdditionalField";
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_ID = "ID";
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_TYPE = "TYPE";
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_CODE = "CODE";
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_DESCRIPTION = "DESCRIPTION";
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_VALUE = "VALUE";
        /**
         * Its value "EXPERTOPINION_ID" repeats the value list constant above.
         */
        public static final String COLUMN_NAME_MISSING_PART_ADDITIONAL_FIELD_EXPERTOPINION_ID = "EXPERTOPINION_ID";

        /** Table PRESENCE CONTROL ADDITIONAL FIELD */
        public static final String PRESENCE_CONTROL_ADDITIONAL_FIELD_TABLE_NAME = "PRES_CON_ADDITIONAL_FIELD";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ADDITIONAL_FIELD_ID = "ID";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ADDITIONAL_FIELD_TYPE = "TYPE";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ADDITIONAL_FIELD_CODE = "CODE";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ADDITIONAL_FIELD_DESCRIPTION = "DESCRIPTION";
        /**
         * Its value matches COLUMN_NAME_CONDOR_NOTIFICATIONS_ASSIGNMENT_ID.
         */
        public static final String COLUMN_NAME_PRESENCE_CONTROL_ADDITIONAL_FIELD_ASSIGNMENT_ID = "ASG_ID";

        /** Table PRESENCE CONTROL VALUE */
        public static final String PRESENCE_CONTROL_VALUE_TABLE_NAME = "PRES_CON_VALUE";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_CODE = "CODE";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_ADDITIONAL_FIELDS_ID = "ADDFIELDS_ID";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_ASSIGNMENT_ID = "ASG_ID";
        /**
         * COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_ID is "ID", while
         * COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST below is "VALUE_LIST_ID". The constant names are
         * easy to swap by mistake.
         */
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_ID = "ID";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST = "VALUE_LIST_ID";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_TYPE = "TYPE";
        public static final String COLUMN_NAME_PRESENCE_CONTROL_VALUE_LIST_DESCRIPTION = "DESCRIPTION";

        /** Table Operation Markers */
        public static final String OPERATION_MARKERS_TABLE_NAME = "OPERATION_MARKER";
        public static final String COLUMN_NAME_OPERATION_MARKERS = "MARKERS";
        public static final String COLUMN_NAME_OPERATION_MARKERS_COLOR_CODE = "COLOR_CODE";
        public static final String COLUMN_NAME_OPERATION_MARKERS_CODE = "CODE";
        public static final String COLUMN_NAME_OPERATION_MARKERS_DESCRIPTION = "DESCRIPTION";
        /**
         * "ASSG_ID" has a doubled S, so it is a different identifier from "ASG_ID".
         */
        public static final String COLUMN_NAME_OPERATION_MARKERS_ASSG_ID = "ASSG_ID";
        public static final String COLUMN_NAME_OPERATION_MARKERS_CHECKED = "CHECKED";

        /** Table PAINT GENERAL PARAMETERS */
        public static final String PAINT_GENERAL_PARAMETERS_TABLE_NAME = "PaintGeneralParameters";
        public static final String COLUMN_NAME_MO = "mo";
        public static final String COLUMN_NAME_PAINT_SYSTEM = "paintSystem";
        /**
         * The constant ends in TYPE_CODE, but its value is "paintType".
         */
        public static final String COLUMN_NAME_PAINT_TYPE_CODE = "paintType";
        public static final String COLUMN_NAME_PAINT_PERCENTAGE = "paintPercentage";
        public static final String COLUMN_NAME_PAINT_FINISH = "paintFinish";
        public static final String COLUMN_NAME_PAINT_FINISH_TYPE = "paintFinishType";

        /** UMC Table */
        public final static String UMC_TABLE_NAME = "UMC";

        /** Expert Opinion Tyre Table */
        public final static String EXPERT_OPINION_TYRE_TABLE_NAME = "ASGEXOTYRE";

        // Tyre brand
        public final static String TYRE_BRAND_TABLE_NAME = "TYRE_BRAND";
        /**
         * Brand, type and season each declare ID, CODE and DESCRIPTION columns. Width, diameter,
         * speed index, profile and load index declare only ID and VALUE.
         */
        public final static String COLUMN_NAME_TYRE_BRAND_ID = "ID";
        public final static String COLUMN_NAME_TYRE_BRAND_CODE = "CODE";
        public final static String COLUMN_NAME_TYRE_BRAND_DESCRIPTION = "DESCRIPTION";

        // Tyre width
        public final static String TYRE_WIDTH_TABLE_NAME = "TYRE_WIDTH";
        public final static String COLUMN_NAME_TYRE_WIDTH_ID = "ID";
        public final static String COLUMN_NAME_TYRE_WIDTH_VALUE = "VALUE";

        // Rim Diameter
        public final static String RIM_DIAMETER_TABLE_NAME = "TYRE_DIAMETER";
        /**
         * The RIM_DIAMETER constants name a table stored as "TYRE_DIAMETER". SQL written from the
         * constant name alone would not find it.
         */
        public final static String COLUMN_NAME_RIM_DIAMETER_ID = "ID";
        public final static String COLUMN_NAME_RIM_DIAMETER_VALUE = "VALUE";

        // Tyre Speed Index
        public final static String TYRE_SPEED_INDEX_TABLE_NAME = "TYRE_SPEED_INDEX";
        public final static String COLUMN_NAME_TYRE_SPEED_INDEX_ID = "ID";
        public final static String COLUMN_NAME_TYRE_SPEED_INDEX_VALUE = "VALUE";

        // Tyre Profile
        public final static String TYRE_PROFILE_TABLE_NAME = "TYRE_ASPECT_RATIO";
        /**
         * The profile constants name the table "TYRE_ASPECT_RATIO".
         */
        public final static String COLUMN_NAME_TYRE_PROFILE_ID = "ID";
        public final static String COLUMN_NAME_TYRE_PROFILE_VALUE = "VALUE";

        // Tyre Type
        public final static String TYRE_TYPE_TABLE_NAME = "TYRE_TYPE";
        public final static String COLUMN_NAME_TYRE_TYPE_ID = "ID";
        public final static String COLUMN_NAME_TYRE_TYPE_CODE = "CODE";
        public final static String COLUMN_NAME_TYRE_TYPE_DESCRIPTION = "DESCRIPTION";

        // Tyre Season
        public final static String TYRE_SEASON_TABLE_NAME = "TYRE_SEASON";
        public final static String COLUMN_NAME_TYRE_SEASON_ID = "ID";
        public final static String COLUMN_NAME_TYRE_SEASON_CODE = "CODE";
        public final static String COLUMN_NAME_TYRE_SEASON_DESCRIPTION = "DESCRIPTION";

        // Tyre Load Index
        public final static String TYRE_LOAD_INDEX_TABLE_NAME = "TYRE_LOAD_INDEX";
        public final static String COLUMN_NAME_TYRE_LOAD_INDEX_ID = "ID";
        public final static String COLUMN_NAME_TYRE_LOAD_INDEX_VALUE = "VALUE";

        /** Table Expert Opinion Tyre */
        public static final String COLUMN_NAME_EXOTYRE_EXPERT_OPINION_ID = "EXO_NUM_ID";
        /**
         * The position column sits with references to the lookup tables above. Brand, type and
         * season are referenced through code columns, matching the three lookups that declare
         * CODE. The other five are referenced through ID columns, matching the lookups that hold
         * only ID and VALUE.
         */
        public static final String COLUMN_NAME_EXOTYRE_POSITION = "POSITION";
        public static final String COLUMN_NAME_EXOTYRE_BRAND_CODE = "BRAND_CODE";
        public static final String COLUMN_NAME_EXOTYRE_TYRE_TYPE_CODE = "TYPE_CODE";
        public static final String COLUMN_NAME_EXOTYRE_SEASON_CODE = "SEASON_CODE";
        /**
         * The constant is named TYRE_WIDTH, but its value is "WIDTH_ID".
         */
        public static final String COLUMN_NAME_EXOTYRE_TYRE_WIDTH = "WIDTH_ID";
        public static final String COLUMN_NAME_EXOTYRE_PROFILE_ID= "PROFILE_ID";
        public static final String COLUMN_NAME_EXOTYRE_LOAD_INDEX_ID= "LOAD_INDEX_ID";
        public static final String COLUMN_NAME_EXOTYRE_DIAMETER_ID= "DIAMETER_ID";
        /**
         * Like the other reference columns here, its value ends in "_ID". The lookup tables' own
         * key is the plain "ID".
         */
        public static final String COLUMN_NAME_EXOTYRE_SPEED_INDEX_ID= "SPEED_INDEX_ID";
    }
}
