/*
 * Checks that what goes into SQLite through DDBBService comes back equal. Each test saves seed
 * data read from the stubs/server/data JSON files, or built in place, then reads it back and
 * compares serialised JSON. Comparisons go through helpers that make equal data serialise the same
 * way. rows sorts array rows so order does not count, dropEmpty removes empty lists, entity leaves
 * out named fields, and sent fills in what a read adds. The last two tests open the database
 * through DDBBHelper directly: one upgrades a stored schema, the other runs one upgrade step
 * alone.
 */
package com.garrorel.condor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.sqlite.DDBBHelper;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.persistence.sqlite.filters.ForfaitTypesFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.*;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.*;
import com.google.gson.*;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data layer through DDBBService (SQLite at its default mode): what is saved comes back equal. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Capitalises the first letter of each field name, so a Java field such as assignmentId maps
     * to the AssignmentId key the seed files use. The same instance writes both sides of every
     * comparison.
     */
    private static final Gson SERVICE = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private Context context;
    private DDBBService ddbb;

    /**
     * Runs before each test, so every test gets its own DDBBService on the Robolectric
     * application. User id 12 matches the "12" key read from assignments.json and the user id of
     * the notifications test.
     */
    @Before
    public void setUp() {
        User user = new User();
        user.setId(12L);
        ConfigurationManager.setUser(user);
        context = RuntimeEnvironment.getApplication();
        ddbb = new DDBBService(context);
    }

    /**
     * The path is relative to the working directory, so tests must run from the project root. A
     * missing file or bad JSON fails the test with the thrown exception.
     */
    private static JsonElement seed(String file) throws Exception {
        try (FileReader reader = new FileReader("stubs/server/data/" + file)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    /** The rows of a JSON array, order aside. */
    private static List<String> rows(JsonElement array) {
        // Each row is kept as its compact JSON text, and duplicates stay. For example
        // [{"a":2},{"a":1}] gives ["{\"a\":1}","{\"a\":2}"], whatever the order of the array.
        List<String> rows = new ArrayList<>();
        for (JsonElement row : array.getAsJsonArray()) {
            rows.add(row.toString());
        }
        Collections.sort(rows);
        return rows;
    }

    /** A list the read finds no rows for comes back empty where the saved one was null. */
    private static JsonElement dropEmpty(JsonElement e) {
        // Changes the element in place and returns it. A primitive or JSON null passes through
        // both loops unchanged, because it gets an empty array and an empty entry list to iterate.
        for (JsonElement i : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            dropEmpty(i);
        }
        // Iterates over a copy of the entries because it removes members during the loop, which
        // would break iteration over the live entry set.
        for (Map.Entry<String, JsonElement> m : e.isJsonObject() ? new ArrayList<>(e.getAsJsonObject().entrySet())
                : new ArrayList<Map.Entry<String, JsonElement>>()) {
            // Only empty arrays held as object members are removed; an empty array inside an array
            // stays. For example {"A":[],"B":{"C":[]}} becomes {"B":{}}.
            if (m.getValue().isJsonArray() && m.getValue().getAsJsonArray().size() == 0) {
                e.getAsJsonObject().remove(m.getKey());
            }
            dropEmpty(m.getValue());
        }
        return e;
    }

    /** The entity as JSON without the named fields (Class.field). */
    private static String entity(Object o, final List<String> skipped) {
        Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) {
                // Matches on the declaring class's simple name. A field inherited from a
                // superclass must therefore be listed under that superclass's name.
                return skipped.contains(f.getDeclaringClass().getSimpleName() + "." + f.getName());
            }

            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
        // Gson leaves out null fields by default. Together with dropEmpty, a null list and an
        // empty list therefore give the same text.
        return dropEmpty(gson.toJsonTree(o)).toString();
    }

    /** The opinion as the app sends it to the server. */
    private static String sent(EExpertOpinion opinion) {
        // Changes the opinion passed in, so a call fills the saved and the read opinion the same
        // way before they are compared.
        for (EOperation op : opinion.getSelectedOperations()) {
            if (op.getPart() == null) {
                // Operations taken from the server carry codes only; the read attaches their part.
                EPart part = new EPart();
                part.setPartCode(op.getCupi());
                part.setPartDescription(op.getOperationDescription());
                op.setPart(part);
                // Only the action code is carried over. The other action values are blanks, false
                // and zeros, so both sides get the same filler.
                op.setAction(new EAvaliableAction(op.getActionCode(), "", false, false, 0, 0, 0));
            }
        }
        return dropEmpty(SERVICE.toJsonTree(ExtensionsConverter.eExpertOpinionToDTOExpertOpinion(opinion))).toString();
    }

    /** An operation on a part of the saved catalogue, made as the operation dialogs make it. */
    private <T extends EOperation> T operation(String cupi, String action, BiFunction<EAvaliableAction, EPart, T> make) {
        // Looks the part up in the UMC001 catalogue, so the catalogue must be saved before this is
        // called. get(0) throws when the code has no part.
        PartFilter filter = new PartFilter();
        filter.setPartCode(cupi);
        filter.setUMCCode("UMC001");
        EPart part = ddbb.getParts(filter).get(0);
        // The action is picked by code from the part's own available actions, then the constructor
        // reference builds the operation from that action and the part.
        return make.apply(Util.getInstance().getAvaliableActionFromPart(part.getAvaliableActions(), action), part);
    }

    @Test
    public void assignmentWithItsExpertOpinionComesBackEqual() throws Exception {
        // The catalogue first, as Persistence.persistUMC saves it before the assignments.
        DTOUMC umc = new DTOUMC();
        umc.setCodeUMC("UMC001");
        umc.setVehicleInfo(SERVICE.fromJson(seed("equipments.json").getAsJsonObject().get("UMC001"), DTOVehicleInfo.class));
        umc.setVehicleParts(SERVICE.fromJson(seed("parts.json").getAsJsonObject().get("UMC001"), DTOVehiclePart.class));
        ddbb.savePoolPUMC(ExtensionsConverter.dtoUMCListToPUMCList(new ArrayList<>(Arrays.asList(umc))));

        // Assignment 1005 reuses its previous opinion; markers, a forfait type, flags, a type name
        // with a quote and a value's additional field are added to what the stand-in serves.
        JsonObject a = null;
        // Keeps the last entry whose AssignmentId is 1005. If none is found, a stays null and the
        // add below throws.
        for (JsonElement e : seed("assignments.json").getAsJsonObject().getAsJsonArray("12")) {
            a = e.getAsJsonObject().get("AssignmentId").getAsLong() == 1005 ? e.getAsJsonObject() : a;
        }
        // The read sorts the assignment's markers by description.
        for (Map.Entry<String, JsonElement> m : json("{OperationMarkerList:[{Code:'OLD',Description:'Old damage',ColorCode:'#0F0'},"
                + "{Code:'URG',Description:'Urgent',DefaultChecked:true,ColorCode:'#F00'}],Deductibles:150.0,PartDiscount:5.0,"
                + "AssignmentForfaitTypeList:[{Code:'FT09',Description:'Bumper refit',LabourPrice:20.0,LabourTime:0.5}],"
                + "UseSpecifiedUMC:true,UseIdCar:true,ReasonName:\"Owner's car\"}").getAsJsonObject().entrySet()) {
            // add replaces a member that already exists, so these values override the seed's own.
            a.add(m.getKey(), m.getValue());
        }
        // The index path depends on the seed's shape: the third presence control and its second
        // value.
        a.getAsJsonArray("PresenceList").get(2).getAsJsonObject().getAsJsonArray("ValueList").get(1).getAsJsonObject()
                .add("AdditionalFieldList", json("[{Code:'LIT',Description:'Litres',Type:'N'}]"));
        JsonObject previous = a.getAsJsonArray("ExpertOpinionList").get(0).getAsJsonObject();
        previous.getAsJsonArray("MissingParts").get(2).getAsJsonObject().add("AdditionalValueList", json("[{Code:'LIT',Type:'N',Value:'20'}]"));
        previous.getAsJsonArray("Operations").get(1).getAsJsonObject().add("OperationMarkerList",
                json("[{Code:'OLD',Description:'',Checked:true,ColorCode:'#0F0'}]"));
        // Converts the edited JSON the way a server answer is converted, so the saved entity
        // starts from the same DTO mapping the app uses.
        EAssignment saved = ExtensionsConverter.dtoAssignmentToEassignment(SERVICE.fromJson(a, DTOAssignment.class));
        EExpertOpinion opinion = saved.getCurrentExpertOpinion();
        opinion.getIncidents().add(new DTOIncidence("I01", "Scratched paint", true));

        // Operations added on the screens: paint (manufacturer), replace, forfait and manual.
        EPaintOperationManufacturer paint = operation("1011000001", "PF", EPaintOperationManufacturer::new);
        paint.setDamageLevel(2);
        paint.setPartMounted(true);
        paint.setOperationMarkerList("[{Code:'URG',Description:'Urgent',Checked:true,ColorCode:'#F00'}]");
        EOtherOperation replace = operation("1011000003", "SU", EOtherOperation::new);
        replace.setNotes("Broken glass");
        replace.setMissingPart(true);
        replace.setMo(true);
        EForfaitOperation forfait = operation("1011000004", "FF", EForfaitOperation::new);
        forfait.setDescription("FT01");
        forfait.setLaborTime(1.5f);
        forfait.setPrice(45f);
        forfait.setUser(true);
        EManualOperation manual = operation("0000000000", "PI", EManualOperation::new);
        manual.setDescription("Driver's tow hook");
        manual.setCode("M-01");
        manual.setInformation("Owner's spare");
        manual.setUnits(2f);
        manual.setTime(0.5f);
        manual.setLaborPrice(30f);
        manual.setPrice(12.5f);
        manual.setJob(1);
        manual.setTechnicity(2);
        manual.setAssessmentUnnecessary(true);
        manual.setOperationMarkerList("[{Code:'OLD',Description:'Old damage',Checked:false,ColorCode:'#0F0'}]");
        // The four operations are appended after the ones converted from the seed, so the save has
        // to keep both kinds.
        for (EOperation op : new EOperation[]{paint, replace, forfait, manual}) {
            opinion.getSelectedOperations().add(op);
        }
        // This first save stores the assignment with its opinion before any tyres exist. The
        // second save below has to update that stored record, not just create one.
        ddbb.savePoolAssignment(saved);

        // Tyres as TyresActivity saves them, then the opinion saved again as AssignmentActivity does.
        ArrayList<ETyreInfo> tyres = new Gson().fromJson("[{position:'FRI',width:3,profile:2,diameter:1,loadIndex:3,speedIndex:4,"
                + "brandCode:'MIC',seasonCode:'SUM',typeCode:'STD'},{position:'SPA',width:4,profile:3,diameter:2,loadIndex:1,"
                + "speedIndex:2,brandCode:'PIR',seasonCode:'ALL',typeCode:'RFT'}]", new TypeToken<ArrayList<ETyreInfo>>() { }.getType());
        // The opinion id is a string holding a number. A non-numeric id throws
        // NumberFormatException here.
        long id = Long.parseLong(opinion.getExpertOpinionId());
        // Deleting before saving replaces the tyre list rather than adding to it, so a repeated
        // save leaves exactly two tyres.
        ddbb.deleteExpertOpinionTyreInfoById(id);
        ddbb.saveExpertOpinionTyreInfoList(id, tyres);
        opinion.setTyreInfoList(tyres);
        ddbb.savePoolAssignment(saved);

        EAssignment read = ddbb.getAssignmentByServiceId(1005);
        // The opinion is read with the system paint of the assignment as it was read back, not as
        // it was saved.
        EExpertOpinion readOpinion = ddbb.getExpertOpinionByAssignmentId(1005L, read.getSystemPaint());
        // Both sides go through sent, so the parts and actions it fills in are applied equally to
        // each.
        assertEquals(sent(opinion), sent(readOpinion));
        assertEquals(sent(opinion), sent(read.getCurrentExpertOpinion()));
        // State and service id are joined into one string, so a failure shows both values
        // together.
        assertEquals(opinion.getState() + " " + opinion.getServiceId(), readOpinion.getState() + " " + readOpinion.getServiceId());

        // Row ids the read adds, presence-control fields that keep no value (only the opinion's
        // missing parts do) and default equipment stored by code alone are no part of the match.
        List<String> kept = new ArrayList<>(Arrays.asList("EAssignment.currentExpertOpinion", "EMissingPart.valueListId",
                "EPresenceControlValue.additionalFieldListId", "EPresenceControlAdditionalField.value", "EEquipmentItem.description"));
        EAssignment listed = null;
        // Keeps the last listed assignment with id 1005. Because this listing has no opinions,
        // currentExpertOpinion is among the skipped fields.
        for (EAssignment e : ddbb.getAllAssignmentsWithoutExpertOpinions()) {
            listed = e.getId() == 1005 ? e : listed;
        }
        assertEquals(entity(saved, kept), entity(listed, kept));
        // getAssignment leaves out the markers, the forfait types, the kilometres and the UMC flags.
        kept.addAll(Arrays.asList("EAssignment.operationMarkerList", "EAssignment.AssignmentForfaitTypeList",
                "EAssignment.kmCurrent", "EAssignment.UseSpecifiedUMC", "EAssignment.UseIdCar"));
        assertEquals(entity(saved, kept), entity(read, kept));

        // Saved once more the direct way, with a missing part whose checked flag was never set:
        // the operations come back whole.
        opinion.getMissingParts().get(0).setIsChecked(null);
        // Uses saveAssignment rather than savePoolAssignment. Only the Operations member is
        // compared afterwards.
        ddbb.saveAssignment(saved);
        assertEquals(json(sent(opinion)).getAsJsonObject().get("Operations"),
                json(sent(ddbb.getExpertOpinionByAssignmentId(1005L, read.getSystemPaint()))).getAsJsonObject().get("Operations"));
    }

    @Test
    public void aGroupStartingWithThePartThatEndsThePreviousGroupKeepsThatPart() throws Exception {
        // The three-door side starts with the part that ends the front.
        JsonObject parts = seed("parts.json").getAsJsonObject().getAsJsonObject("UMC001");
        JsonArray groups = parts.getAsJsonArray("Groups");
        JsonArray front = groups.get(0).getAsJsonObject().getAsJsonArray("PartCodes");
        // Copies the last part code of the first group and sets its Order to 0, so it comes first
        // when appended to the second group.
        JsonObject shared = front.get(front.size() - 1).getAsJsonObject().deepCopy();
        shared.addProperty("Order", 0);
        groups.get(1).getAsJsonObject().getAsJsonArray("PartCodes").add(shared);
        DTOUMC umc = new DTOUMC();
        umc.setCodeUMC("UMC001");
        umc.setVehicleInfo(SERVICE.fromJson(seed("equipments.json").getAsJsonObject().get("UMC001"), DTOVehicleInfo.class));
        umc.setVehicleParts(SERVICE.fromJson(parts, DTOVehiclePart.class));
        ddbb.savePoolPUMC(ExtensionsConverter.dtoUMCListToPUMCList(new ArrayList<>(Arrays.asList(umc))));

        List<String> read = new ArrayList<>();
        for (EBodywork bodywork : ddbb.getUMCbyCode("UMC001").getBodyworkList()) {
            for (EGroup group : bodywork.getGroupList()) {
                read.add(group.getGroupCode() + " " + group.getParts().size());
            }
        }
        // The message lists every group with its part count, so a failure shows the full read. The
        // expected counts count the shared part in both groups.
        assertTrue(read.toString(), read.contains("FRO 4") && read.contains("SID3 3"));
    }

    @Test
    public void tyreMastersComeBackAndAreCleared() throws Exception {
        JsonObject seed = seed("tyreMasters.json").getAsJsonObject();
        ddbb.saveTyreMasterInfo(ExtensionsConverter.DTOTyreMasterInfoToETyreMasterInfo(SERVICE.fromJson(seed, DTOTyreMasterInfo.class)));
        // Each seed key is paired with its reader; note that the TyreDiameters key is read through
        // getRimDiameters.
        Object[][] read = {{"TyreWidths", ddbb.getTyreWidths()}, {"TyreProfiles", ddbb.getTyreProfiles()},
                {"TyreDiameters", ddbb.getRimDiameters()}, {"TyreLoadIndexes", ddbb.getLoadIndexes()},
                {"TyreSpeedIndexes", ddbb.getSpeedIndexes()}, {"TyreBrands", ddbb.getTyreBrands()},
                {"TyreSeasons", ddbb.getTyreSeasons()}, {"TyreTypes", ddbb.getTyreTypes()}};
        for (Object[] master : read) {
            // Compared without regard to order, serialised with the same naming policy as the
            // seed.
            assertEquals((String) master[0], rows(seed.get((String) master[0])), rows(SERVICE.toJsonTree(master[1])));
        }
        ddbb.deleteTyreMasters();
        // Only two of the eight masters are checked after deleting.
        assertTrue(ddbb.getTyreWidths().isEmpty() && ddbb.getTyreBrands().isEmpty());
    }

    @Test
    public void forfaitTypesCommonAndOfAnAssignment() throws Exception {
        Type list = new TypeToken<ArrayList<DTOForfaitType>>() { }.getType();
        ArrayList<DTOForfaitType> common = SERVICE.fromJson(seed("forfaitTypes.json"), list);
        ArrayList<DTOForfaitType> own = SERVICE.fromJson("[{Code:'FT09',Description:'Bumper refit',LabourPrice:20.0,LabourTime:0.5}]", list);
        // A null assignment id makes the common types; the next line ties FT09 to assignment 1005.
        ArrayList<EForfaitType> commonTypes = ExtensionsConverter.DTOForfaitTypeToEForfaitTypeList(common, null);
        ArrayList<EForfaitType> ownTypes = ExtensionsConverter.DTOForfaitTypeToEForfaitTypeList(own, 1005L);
        ArrayList<EForfaitType> all = new ArrayList<>(commonTypes);
        all.addAll(ownTypes);
        // Both kinds go in one save, so each reader below must pick out its own kind from the same
        // stored rows.
        ddbb.saveForFaitTypes(all);

        assertEquals(rows(SERVICE.toJsonTree(commonTypes)), rows(SERVICE.toJsonTree(ddbb.getCommonForfaitTypes())));
        ForfaitTypesFilter filter = new ForfaitTypesFilter();
        filter.setAssignmentId(1005L);
        assertEquals(rows(SERVICE.toJsonTree(ownTypes)), rows(SERVICE.toJsonTree(ddbb.getForfaitTypes(filter))));
        // An assignment's own types win; one without any gets the common ones.
        assertEquals(rows(SERVICE.toJsonTree(ownTypes)), rows(SERVICE.toJsonTree(Persistence.getForfaitTypes(context, 1005))));
        // Assignment 1001 has no own types, so it gets the common ones.
        assertEquals(rows(SERVICE.toJsonTree(commonTypes)), rows(SERVICE.toJsonTree(Persistence.getForfaitTypes(context, 1001))));
        // A sync clears the common types only.
        ddbb.deleteCommonForfaitTypes();
        assertTrue(ddbb.getCommonForfaitTypes().isEmpty());
        // The one own type, FT09, survives the deletion of the common types.
        assertEquals(1, ddbb.getForfaitTypes(filter).size());
    }

    @Test
    public void pendingNotificationsComeBackPerAssignmentUntilDeleted() {
        // Holds type FINISHED, user 12 and assignment 1005. The second insert is for assignment
        // 1004, so the filter by assignment can be checked.
        CondorNotification finished = new CondorNotification("FINISHED", 12, 1005);
        ddbb.insertNotification(finished);
        ddbb.insertNotification(new CondorNotification("FINISHED", 12, 1004));
        assertEquals(2, ddbb.getPendingNotifications().size());
        ArrayList<CondorNotification> pending = ddbb.getAssignmentPendingNotifications(1005);
        assertEquals(1, pending.size());
        // Copies the id the database assigned, so the JSON comparison covers every other field.
        finished.setId(pending.get(0).getId());
        assertEquals(SERVICE.toJson(finished), SERVICE.toJson(pending.get(0)));
        ddbb.deleteCondorNotification(finished.getId());
        assertTrue(ddbb.getAssignmentPendingNotifications(1005).isEmpty());
        // Deleting one notification leaves the notification of 1004 pending.
        assertEquals(1, ddbb.getPendingNotifications().size());
    }

    @Test
    public void aDatabaseStoredAtVersion77OpensUpgraded() {
        // Only the tables that the later steps alter, as a device at version 77 holds them.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DDBBHelper.DATABASE_NAME), null);
        for (String table : new String[]{"PresenceControl", "Operation", "MissingPart", "Assignment"}) {
            old.execSQL("CREATE TABLE " + table + " (id INTEGER)");
        }
        // Closing before DDBBHelper opens the file leaves the file's only connection to the
        // helper.
        old.setVersion(77);
        old.close();

        SQLiteDatabase upgraded = new DDBBHelper(context).getWritableDatabase();
        // The stored version 77 is below DDBBHelper.DATABASE_VERSION, and the assertion expects
        // the helper to raise it.
        assertEquals(DDBBHelper.DATABASE_VERSION, upgraded.getVersion());
        // The upgrade must have created OPERATION_MARKER with a COLOR_CODE column; a missing table
        // or column fails the query. The new table is expected to be empty.
        try (Cursor marker = upgraded.rawQuery("SELECT COLOR_CODE FROM OPERATION_MARKER", null)) {
            assertEquals(0, marker.getCount());
        }
    }

    @Test
    public void theUpgradeThatAddsOperationDescriptionsTakesEachFromItsOwnPart() {
        // A fresh database, so the step is run on its own against rows inserted here.
        DDBBHelper helper = new DDBBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO ExpertOpinion (expertOpinionId, codeUMC) VALUES (7, 'UMC001')");
        // Two parts of the same UMC, so a step that took any part's description, such as the first
        // one Bonnet, would fail the check.
        db.execSQL("INSERT INTO Part (partCode, codeUMC, partDescription) VALUES ('P1', 'UMC001', 'Bonnet'), ('P2', 'UMC001', 'Front bumper')");
        db.execSQL("INSERT INTO Operation (expertOpinionId, cupi) VALUES (7, 'P2')");
        helper.updateOperationDescription(db);
        try (Cursor operation = db.rawQuery("SELECT operationDescription FROM Operation", null)) {
            operation.moveToFirst();
            assertEquals("Front bumper", operation.getString(0));
        }
    }
}
