/*
 * Gathers the app's shared literal values in one class of public static finals and two enums:
 * relative REST paths with String.format placeholders, preference keys, sort and filter codes,
 * date patterns, lookup ids, activity request codes and short string codes for operations, results
 * and tyre positions. Nothing here holds state or runs. Other code compares against these values,
 * so changing a value alters every comparison and every stored or sent value at once, while
 * renaming a constant is only a compile-time change.
 */
package com.garrorel.condor.presentation.constants;

import android.graphics.Bitmap;

/**
 * Global constants
 */

public class Constants {

    // Urls API
    public static final String URL_API_OAUTH = "/oauth2/access_token";
    public static final String URL_AUTHENTICATION = "Authentications";
    public static final String URL_SESSION = "/SessionApp";
    /**
     * Each %s is filled in argument order by String.format; for example, assignment id 42 and
     * language code "es" give "assignments/42?languageCode=es". Arguments are inserted as they
     * are, with no URL encoding.
     */
    public static final String URL_ASSIGNMENT_GET = "assignments/%s?languageCode=%s";
    /**
     * Takes three arguments in order: assignment id, state, then incident.
     */
    public static final String URL_NOTIFY_CHANGE_STATUS = "assignments/%s/state/%s?incident=%s";
    public static final String URL_EQUIPMENT = "equipments/%s?language=%s&country=%s";
    public static final String URL_PARTS = "parts/%s?language=%s&country=%s&userCode=%s";
    public static final String URL_EXPERTOPINION_PUT = "expertOpinions";
    /**
     * Takes three arguments and leaves partCode empty. URL_IMAGES_PART_POST below is the same path
     * with a fourth argument that fills partCode. String.format throws
     * MissingFormatArgumentException if the four-placeholder form gets only three arguments.
     */
    public static final String URL_IMAGES_POST = "assignments/%s/attachments?expertOpinionId=%s&partCode=&userCode=%s";
    public static final String URL_IMAGES_PART_POST = "assignments/%s/attachments?expertOpinionId=%s&partCode=%s&userCode=%s";

    // Path
    public static final String CONDOR_PATH = "/GarroRel/Condor";
    /**
     * Resolves to "/GarroRel/Condor/Images"; changing CONDOR_PATH moves both folders.
     */
    public static final String IMAGES_PATH = CONDOR_PATH + "/Images";

    // Comparator
    public static final int ORDER_DEFAULT = 2;
    /**
     * Each even value sorts a field ascending and the next odd value sorts the same field
     * descending: 0/1 plate, 2/3 date, 4/5 location, 6/7 finish date. ORDER_DEFAULT is 2, the same
     * value as ORDER_ASCENDING_DATE, so the two cannot be told apart by value.
     */
    public static final int ORDER_ASCENDING_PLATE = 0;
    public static final int ORDER_DESCENDIG_PLATE = 1;
    public static final int ORDER_ASCENDING_DATE =  2;
    public static final int ORDER_DESCENDIG_DATE = 3;
    public static final int ORDER_ASCENDING_LOCATION = 4;
    public static final int ORDER_DESCENDIG_LOCATION = 5;
    public static final int ORDER_ASCENDING_DATEFINISH = 6;
    public static final int ORDER_DESCENDIG_DATEFINISH = 7;

    // SharedPreferences
    public static final String LAST_USER_ID = "LastUserId";
    /**
     * These are SharedPreferences key names. If a key's string changes, data saved under the old
     * key is no longer found by reads that use the new one.
     */
    public static final String LAST_USER_NAME = "LastUserName";
    public static final String LAST_LOGIN_DATE = "LastLoginDate";
    public static final String UPDATE_PREFERENCES = "UpdatePreferences";
    public static final String UMC_NO_UPDATE = "UmcUpdate";

    // Enum
    public enum SortOrder{
        ASC, DESC
    }

    /**
     * Filter codes run from 0 to 3 without gaps, with FILTER_ALL at 0.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_PENDING = 1;
    public static final int FILTER_FINISHED = 2;
    public static final int FILTER_SENT = 3;

    // Dates format
    public static final String DATE_FORMAT_VIEW_NOSEC = "dd/MM/yyyy HH:mm";
    /**
     * These use the java.text pattern letters: MM is month, mm is minutes and HH is a 24-hour
     * hour. DATE_FORMAT_INTERNAL puts the year first with zero-padded fields, so its strings sort
     * as text in time order; the dd/MM/yyyy view patterns do not.
     */
    public static final String DATE_FORMAT_VIEW_LARGE = "dd/MM/yyyy HH:mm:ss";
    public static final String DATE_FORMAT_VIEW = "dd/MM/yyyy";
    public static final String DATE_FORMAT_INTERNAL = "yyyy-MM-dd HH:mm:ss";

    // Format Images
    public static final Bitmap.CompressFormat IMAGE_FORMAT = Bitmap.CompressFormat.JPEG;

    // Gallery activity
    // Value of minimum interval between searches while writting.
    public static final int SEARCH_DELAY = 500;
    /**
     * Reordering these entries changes their ordinal() values and the order in which values()
     * returns them.
     */
    public enum WindowMode { REGULAR, SELECTION, SELECTIONPHOTOS, REGULARPHOTOS }

    // Max Length Texts
    public static final int MAX_LENGTH_STRING_OPERATION = 75;
    public static final int MAX_LENGTH_STRING = 85;
    public static final int MAX_HEIGHT_LIST = 510;
    public static final int MAX_HEIGHT_INCIDENTS_LIST = 480;

    // String Spaces
    public static final String SPACE = "   ";
    /**
     * SPACE is three blanks and ACTIVITY_TITLE_SPACING is seven; editing these literals changes
     * the visible gap wherever they are concatenated.
     */
    public static final String ACTIVITY_TITLE_SPACING = "       ";

    //Parts
    public static final String CODE_MANUAL_PART = "0000000000";

    // Paint codes
    public static final String OPERATION_PAINT = "PT";
    /**
     * The paint codes here and FF and PU below are two-letter codes, distinct from each other and
     * from the operation codes further down.
     */
    public static final String OPERATION_PAINT_ALWAYS = "PI";
    public static final String OPERATION_PAINT_MANUFACTURER = "PF";
    public static final String OPERATION_PAINT_CESVIMAP = "PC";
    public static final String OPERATION_PAINT_ZARAGOZA = "PZ";
    public static final String OPERATION_PAINT_MANUAL = "PA";
    /**
     * Holds four of the six paint codes above (PI, PF, PC and PA) and leaves out PT and PZ. The
     * literals are copied rather than taken from the constants, so editing one constant's value
     * does not update this array.
     */
    final static public String[] LIST_PAINT_OPERATIONS = {"PI","PF","PC","PA"};
    final static public String OPERATION_FORFAIT = "FF";
    final static public String OPERATION_PURGE = "PU";
    final static public String OPERATION_USER_CODE ="USEROPERATION";

    /**
     * These result codes are plain strings; testing them needs equals, since == compares
     * references.
     */
    public static final String CODE_OK = "OK";
    public static final String CODE_INVALID_CREDENTIALS = "INVALID_CREDENTIALS";
    public static final String CODE_FAIL_SENDING_IMAGES = "FAIL_SENDING_IMAGES";
    public static final String CODE_FAIL_SENDING_PDF = "FAIL_SENDING_PDF";
    public static final String CODE_INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String CODE_EXPIRED_SESSION = "EXPIRED_SESSION";
    public static final String CODE_ASSIGNMENT_MODULE_NOT_ACTIVE = "ASSIGNMENT_MODULE_NOT_ACTIVE";

    // ---------------------------------------------------------------
    // Paint empty values
    // ---------------------------------------------------------------
    public static final float OPERATION_FORFAIT_EMPTY = 0;
    public static final float COST_MANUFACTURER_EMPTY = 0;
    public static final float OPERATION_UNSOLVED_EMPTY = 0;


    // --------------------------------------------------------------
    // Paint System
    // --------------------------------------------------------------

    public static final int PAINT_SYSTEM_CESVIMAP=2;
    public static final int PAINT_SYSTEM_MANUFACTURER=4;

    // --------------------------------------------------------------
    // Paint Operations - Description
    // --------------------------------------------------------------
    public static final int PAINT_OPERATION_CESVIMAP=1;
    public static final int PAINT_OPERATION_MANUFACTURER=2;

    // --------------------------------------------------------------
    // Labour Rates
    // --------------------------------------------------------------
    public static final int LABOUR_RATES_MECHANICS =1;
    /**
     * Labour rate ids run from 1 to 5, one per trade.
     */
    public static final int LABOUR_RATES_BODY=2;
    public static final int LABOUR_RATES_PAINT=3;
    public static final int LABOUR_RATES_ELECTRICITY=4;
    public static final int LABOUR_RATES_TRIM=5;

    // --------------------------------------------------------------
    // Paint Materials
    // --------------------------------------------------------------
    public static final int METAL_MATERIAL=1;
    /**
     * These match ids 1 and 2 of PaintData.materialCesvimap, metal first and then plastic.
     */
    public static final int PLASTIC_MATERIAL=2;

    // --------------------------------------------------------------
    // Other user operations
    // --------------------------------------------------------------
    public static final int OTHER_OPERATION=4;
    /**
     * Together with PAINT_OPERATION_CESVIMAP at 1 and PAINT_OPERATION_MANUFACTURER at 2, UNSOLVED
     * 3, OTHER 4, FORFAIT 5 and MANUAL 6 make six distinct values, so one switch over an int can
     * separate all of these operation kinds.
     */
    public static final int UNSOLVED_OPERATION=3;

    // Paint operation types
    // -----------------------------------------------------------
    public static final int FORFAIT_OPERATION=5;
    public static final int MANUAL_OPERATION=6;

    // --------------------------------------------------------------
    // Paint Fragment Equipment List --> Accordion Fragment groups
    // --------------------------------------------------------------
    public static final int EQUIPMENT_FRAGMENT=1;
    /**
     * Accordion group ids: 1 for equipment and 2 for operations.
     */
    public static final int OPERATIONS_FRAGMENT=2;
    // --------------------------------------------------------------
    // Paint - other Percentages
    // --------------------------------------------------------------
    public static final int MATERIAL_PERCENTAGE=0;
    public static final int PAINT_PERCENTAGE=100;

    // --------------------------------------------------------------
    // Paint imageTypes
    // --------------------------------------------------------------
    public static final String IMAGE_TYPE_OPERATION = "OPERATION";
    public static final String IMAGE_TYPE_GENERAL = "GENERAL";

    // --------------------------------------------------------------
    // Activity request codes
    // --------------------------------------------------------------
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * The request codes 1 to 4 are distinct, so a result can be matched to its request by the code
     * alone.
     */
    public static final int REQUEST_GALLERY_ALBUMS = 2;
    public static final int REQUEST_GALLERY_IMAGES = 3;
    public static final int REQUEST_PRESENCE_CONTROL = 4;

    // --------------------------------------------------------------
    // Presence Control types
    // --------------------------------------------------------------
    public static final String PRESENCE_CONTROL_CHECK_LIST = "CHECKLIST";
    public static final String PRESENCE_CONTROL_VALUE_LIST = "VL";
    public static final String PRESENCE_CONTROL_STRING = "STRING";
    public static final String PRESENCE_CONTROL_DATE = "DATE";

    /**
     * These two-letter operation codes are all distinct within this group.
     */
    public static final String OPERATION_DISASSEMBLE = "DM";
    public static final String OPERATION_DISARM = "DA";
    public static final String OPERATION_CLEAN = "LI";
    public static final String OPERATION_FILL = "RL";
    public static final String OPERATION_EMPTY = "VL";
    public static final String OPERATION_DOWNPAINTED = "PB";
    public static final String OPERATION_ADJUST = "AJ";
    public static final String OPERATION_ALIGN = "AL";
    public static final String OPERATION_CHECK = "VE";
    public static final String OPERATION_RUSTPROOFING = "TA";
    public static final String OPERATION_REPAIR = "RE";
    public static final String OPERATION_REPLACE = "SU";

    // --------------------------------------------------------------
    // Presence Control vehicles
    // --------------------------------------------------------------
    public static final String BODYWORK_FAMILY = "CAR";

    // --------------------------------------------------------------
    // Assignment Types
    // --------------------------------------------------------------
    public static final int ASSIGNMENT_TYPE_FIRST = 1;
    /**
     * Assignment types are numbered 1 to 11 without gaps, ending with ASSIGNMENT_TYPE_UNKNOWN at
     * 11.
     */
    public static final int ASSIGNMENT_TYPE_CONTRA = 2;
    public static final int ASSIGNMENT_TYPE_REVIEW = 3;
    public static final int ASSIGNMENT_TYPE_CONTROL_REPAIR = 4;
    public static final int ASSIGNMENT_TYPE_PRE_REPAIR = 5;
    public static final int ASSIGNMENT_TYPE_KM_INSP_DATE = 6;
    public static final int ASSIGNMENT_TYPE_PRE_SALE = 7;
    public static final int ASSIGNMENT_TYPE_COMMERCIAL = 8;
    public static final int ASSIGNMENT_TYPE_USOCC = 9;
    public static final int ASSIGNMENT_TYPE_COMMERCIAL_RAC = 10;
    public static final int ASSIGNMENT_TYPE_UNKNOWN = 11;

    // User Incidence Codes
    public static final String CODE_INCIDENCE_VIN = "INVALID_VIN";
    public static final String CODE_INCIDENCE_OTHER = "OTHER";

    // Rank dates
    public static final String RANK_DATETIME = "DateTime";
    /**
     * yyyyMMdd gives eight digits with the year first, so these strings sort in date order both as
     * text and as numbers.
     */
    public static final String RANK_DATE_FORMAT_INTERAL = "yyyyMMdd";

    // Tyre positions
    public static final String FRONT_RIGHT_TIRE_POSITION = "FRI";
    /**
     * Three-letter tyre codes: F or R for front or rear, followed by RI or LE for right or left,
     * and SPA for the spare.
     */
    public static final String FRONT_LEFT_TYRE_POSITION = "FLE";
    public static final String REAR_RIGHT_TYRE_POSITION = "RRI";
    public static final String REAR_LEFT_TYRE_POSITION = "RLE";
    public static final String SPARE_TYRE_POSITION = "SPA";

}
