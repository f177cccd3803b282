/*
 * Stores the app's assignments, expert opinions, vehicle catalogue data (UMC, equipment, groups,
 * parts, bodyworks), forfait types, tyre data and notifications in a local SQLite database, and
 * reads them back. It uses two ways of writing. The addPool*, delete*Pool* and insert* methods
 * build SQL text and queue it with addQueryToPool, and commitPool later runs the whole queue
 * inside one transaction. The save* methods and most delete* methods call the database at once.
 * The get* methods read rows through cursors and rebuild entity trees, and many of them call other
 * getters for each row. Many assignment queries are limited to ConfigurationManager.getUser();
 * open() must come first, and queued work is committed only by commitPool(false).
 */
package com.garrorel.condor.persistence.sqlite;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.objects.PBodywork;
import com.garrorel.condor.persistence.objects.PEquipmentMaster;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PSubfamilyEquipmentMaster;
import com.garrorel.condor.persistence.sqlite.filters.AssigmentFilter;
import com.garrorel.condor.persistence.utils.Sql;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOIncidence;
import java.util.ArrayList;
import java.util.Iterator;
import android.database.Cursor;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PUMC;
import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.ESimpleAssignment;
import java.util.List;
import com.garrorel.condor.persistence.sqlite.filters.AvaliableActionFilter;
import com.garrorel.condor.persistence.sqlite.filters.BodyworkFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToExport;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EBodywork;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.persistence.sqlite.filters.EquipmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.GroupFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.utils.SortUtils;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.presentation.objects.Entities.EOtherOperation;
import android.content.ContentValues;
import com.garrorel.condor.persistence.sqlite.filters.SubFamilyMasterFilter;
import com.garrorel.condor.persistence.sqlite.filters.UMCFilter;
import com.garrorel.condor.presentation.objects.Entities.EUMC;
import android.database.DatabaseUtils;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.objects.PForfaitType;
import com.garrorel.condor.persistence.objects.PRimDiameter;
import com.garrorel.condor.persistence.objects.PTyreLoadIndex;
import com.garrorel.condor.persistence.objects.PTyreProfile;
import com.garrorel.condor.persistence.objects.PTyreSpeedIndex;
import com.garrorel.condor.persistence.objects.PTyreWidth;
import com.garrorel.condor.persistence.sqlite.filters.ForfaitTypesFilter;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.RankCode;
import com.garrorel.condor.persistence.objects.PTyreBrand;
import com.garrorel.condor.persistence.objects.PTyreInfo;
import com.garrorel.condor.persistence.objects.PTyreMasterInfo;
import com.garrorel.condor.persistence.objects.PTyreSeason;
import com.garrorel.condor.persistence.objects.PTyreType;
import com.garrorel.condor.persistence.objects.POperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlAdditionalField;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlValue;

/**
 * One instance owns one database handle and one query pool. The pool is plain instance state with
 * no synchronization in this class. The usual order is: open(), queue and/or direct calls,
 * commitPool(false) to commit the queue, then close().
 */
public class DDBBDataSource {

    /**
     * Queue length at which addQueryToPool flushes by itself. The 1000th queued statement triggers
     * commitPool(true), which runs the batch but leaves the transaction open so that later
     * statements join it.
     */
    private static final int MAX_QUERY_POOL_SIZE = 1000;
    /**
     * Passed to ExtensionsConverter and to Util.getActionDescriptionByCode when operations and
     * equipment are rebuilt, because those conversions need app resources.
     */
    private Context context;
    // Database fields
    private SQLiteDatabase database;
    /**
     * Provides the database: open() asks it for the writable handle and close() releases it.
     */
    private DDBBHelper ddbbHelper;
    /**
     * SQL statements waiting to run, in the order they were queued. The list is created on the
     * first addQueryToPool call; while it is null, commitPool returns without doing anything.
     */
    private ArrayList<String> queries;
    /**
     * Parallel to queries: entry i holds the values for the ? marks of statement i, possibly an
     * empty array. Both lists are appended and cleared together so their indexes stay aligned.
     */
    private ArrayList<Object[]> queriesBindArgs;
    /**
     * Set by lockNotificationsTable and cleared by unlockNotificationsTable around each
     * notification read or delete. While it is true, the notification methods below skip their
     * work or wait.
     */
    private boolean isNotificationsTableBlocked;

    /**
     * Lets callers see whether a notification read or delete is currently between its lock and
     * unlock calls.
     */
    public boolean isNotificationsTableBlocked() {
        return isNotificationsTableBlocked;
    }

    /**
     * Only builds the helper; no database is opened here, so the database field stays null until
     * open() is called.
     */
    public DDBBDataSource(Context context) {
        ddbbHelper = new DDBBHelper(context);
        this.context = context;
    }

    /**
     * Must run before any query or delete. The direct methods dereference the database field, and
     * commitPool discards its queue unexecuted when the field is null.
     */
    public void open() throws SQLException {
        database = ddbbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's database. Queued statements are not run here, so commitPool(false) has
     * to be called first if they are to reach the database.
     */
    public void close() {
        ddbbHelper.close();
    }

    /**
     * Replaces one assignment. Any stored copy with the same service id is deleted at once, and
     * then rows are queued for the assignment, its current expert opinion, its vehicle infos with
     * default equipment, labour rates, presence control, forfait types and operation markers. The
     * deletes take effect immediately but the inserts wait in the pool, so the new data becomes
     * visible only after commitPool runs.
     */
    public void addPoolInsertAssignment(EAssignment assignment) {

        AssigmentFilter filter = new AssigmentFilter();
        // The existence check goes through getSimpleAssignment, which also filters on the current
        // user. An assignment with this service id stored for another user is therefore not found
        // and not deleted here.
        filter.setServiceId(assignment.getId());

        if (getSimpleAssignment(filter).size() > 0) {
            //borramos

            deleteAssignmentById(assignment.getId());
            // Presence control value lists and their additional fields are keyed by assignment id
            // in PRES_CON_VALUE and PRES_CON_ADDITIONAL_FIELD. deleteAssignmentById does not touch
            // those tables, so they are cleared here.
            deletePresenceControlValuesByAssignmentId(assignment.getId());
            deletePresenceControlAdditionaFieldsByAssignmentId(assignment.getId());

        }

        //Insertamos el assignment con sus datos de PD
        String query = "INSERT INTO Assignment (" +
                "serviceId," +
                "vin," +
                "openField," +
                "state," +
                "date," +
                "plate," +
                "model," +
                "brand," +
                "typeId," +
                "typeDescription," +
                "carColor," +
                "assignmentNumber," +
                "location," +
                "notes," +
                "protocolDescription," +
                "fleet," +
                "manufacturer," +
                "protocolYear," +
                "deductibles," +
                "partDiscount," +
                "kmMax," +
                "deliveryEstimatedDate," +
                "paintSystem," +
                "expertOpinionMaxAmount," +
                "technicalNotes," +
                "kmCurrent," +
                "dateModified," +
                "userId," +
                "use_specified_umc," +
                "useIdCar) " +
                "VALUES ('" +
                assignment.getId() + "',?," +
                Util.getInstance().sqlEscapeString(assignment.getOpenField()) + ",'" +
                assignment.getState() + "','" +
                assignment.getEntryDate() + "',?," +
                Util.getInstance().sqlEscapeString(assignment.getModel()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getBrand()) + ",'" +
                assignment.getType() + "',?," +
                Util.getInstance().sqlEscapeString(assignment.getVehicleColor()) + ",?," +
                Util.getInstance().sqlEscapeString(assignment.getLocation()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getNotes()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getProtocol()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getFleet()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getManufacturer()) + ",'" +
                assignment.getProtocolYear() + "','" +
                assignment.getDeductibles() + "','" +
                assignment.getPartDiscount() + "','" +
                assignment.getKmMax() + "','" +
                assignment.getDeliveryEstimatedDate() + "','" +
                assignment.getSystemPaint() + "','" +
                assignment.getExpertOpinionMaxAmount() + "'," +
                Util.getInstance().sqlEscapeString(assignment.getTechnicalNotes()) + ",'" +
                assignment.getKmCurrent() + "','" +
                DateUtils.getInstance().dateToStringDate(assignment.getDateModified(), "yyyy-MM-dd HH:mm:ss") + "','" +
                assignment.getUserId() + "','" +
                assignment.isUseSpecifiedUMC() + "','" +
                assignment.isUseIdCar() +
                "');";
        // The four bound values fill the ? marks in column order: vin, plate, typeDescription,
        // assignmentNumber. The other text columns are escaped with sqlEscapeString, and numbers,
        // flags and dates are inlined inside quotes. dateModified is written as yyyy-MM-dd
        // HH:mm:ss, the pattern that getSimpleAssignment and getAssignment parse back.
        addQueryToPool(query, assignment.getVin(), assignment.getLicensePlate(), assignment.getTypeDescription(), assignment.getAssignmentNumber());
        //Lo encolamos para insertar el current expert opinion
        addPoolInsertExpertOpinion(assignment.getCurrentExpertOpinion());


        //Recorremos la lista de VehicleInfo y hacemos los Insert correspondientes.
        for (Iterator<EVehicleInfo> iteratorVehicleInfo = assignment.getVehicleInfoList().iterator(); iteratorVehicleInfo.hasNext(); ) {
            EVehicleInfo vehicleInfoEntity = iteratorVehicleInfo.next();
            // The assignment id and the vehicle info's UMC code form the key that
            // getDefaultEquipment and getDefaulRanktEquipment later filter DefaultEquipment on.
            long auxAssignmentId = assignment.getId();
            String auxCodeUmc = vehicleInfoEntity.getUmc();

            //primero el insert del VehicleInfo
            addPoolInsertReferenceToVehicleInfo(auxAssignmentId, vehicleInfoEntity);
            //recorremos la lista de EquipmentItem del VehicleInfo
            if (vehicleInfoEntity.getEquipmentItemList() != null) {
                // Item equipment and rank equipment of one vehicle info go to the same
                // DefaultEquipment table. They are told apart by the equipmentType value that each
                // insert method writes.
                for (Iterator<EEquipmentItem> iteratorEquipmentItem = vehicleInfoEntity.getEquipmentItemList().iterator(); iteratorEquipmentItem.hasNext(); ) {
                    EEquipmentItem equipmentItemEntity = iteratorEquipmentItem.next();

                    //insertamos la relación del vehicleInfo con su EquipmentItem
                    addPoolInsertDefaulEquipment(auxAssignmentId, auxCodeUmc, equipmentItemEntity);

                }
            }

            //recorremos la lista de ERankEquipment del VehicleInfo
            if (vehicleInfoEntity.getRanksList() != null) {
                // Rank defaults also store the rank's family code and value, because a rank code
                // alone does not identify the rank entry in that table.
                for (Iterator<ERankEquipment> rankIterator = vehicleInfoEntity.getRanksList().iterator(); rankIterator.hasNext(); ) {
                    ERankEquipment rankEquipment = rankIterator.next();

                    //insertamos la relación del vehicleInfo con su RankEquipment
                    addPoolInsertRankDefaultEquipment(auxAssignmentId, auxCodeUmc, rankEquipment);

                }
            }
        }

        //=================================================Insertamos las tarifas del operario===================================================================
        //comprobamos que las tarifas y su lista no sean null.
        if (assignment.getLabourRates() != null) {
            // Either the rates object or its list may be null; in both cases no LabourRates rows
            // are queued for the assignment.
            if (assignment.getLabourRates().geteLabourRatesGenericList() != null) {
                for (ELabourRatesGeneric labourRate : assignment.getLabourRates().geteLabourRatesGenericList()) {
                    addPoolInsertELabourRatesGenericAssignment(labourRate, assignment.getId());
                }
            }
        }
        //=======================================================================================================================================================


        //====================================================Insertamos la presence control===========================================================================

        if (assignment.getPresenceList() != null) {
            // The counter advances for every presence item, including items without values. Each
            // value list id therefore encodes the item's position in the downloaded list, not a
            // count of lists.
            int chunkCounter = 0;
            for (EMissingPart missingPart : assignment.getPresenceList()) {

                // Stays null when the item has no values. It is then written as SQL NULL, which
                // getPresenceControlList reads back as 0 and treats as no list.
                Long missingPartValueListId = null;
                //inserta la lista de valores
                if (missingPart.getValueList() != null) {
                    if (missingPart.getValueList().size() != 0) {
                        // For assignment 4521, the third item (counter 2) gets list id 4521*100+2
                        // = 452102. Ids of different assignments stay apart while a list holds
                        // fewer than 100 items.
                        missingPartValueListId = (assignment.getId() * 100L) + chunkCounter;
                        // Like the item insert below, this only queues statements. The values and
                        // their additional fields are keyed by the list id computed just above.
                        insertPresenceControlValueList(assignment.getId(), missingPartValueListId, missingPart.getValueList());

                    }
                }

                // The item's type is passed as a separate argument and written to the TYPE column
                // of PresenceControl.
                addPoolInsertPresenceControl(missingPart, assignment.getId(), missingPart.getType(), missingPartValueListId);
                chunkCounter++;


            }

        }
        //================================================================================================================================================================


        //=======================================================Insertamos los forfaittypes de la asignación======================================================================

        if (assignment.getAssignmentForfaitTypeList() != null) {

            // The list is first converted to persistence objects. insertNewerForfaitTypes then
            // keeps only entries that have an assignment id and no stored row with the same
            // assignment and code.
            insertNewerForfaitTypes(ExtensionsConverter.EForfaitTypesToPForfaitTypeList(assignment.getAssignmentForfaitTypeList()));

        }
        //================================================================================================================================================================

        //=======================================================Insertamos la Operation Marker del assignment======================================================================
        //Primero borramos si hubiera duplicidades.
        deleteOperationMarkerList(assignment.getId());
        //insertamos las operation marker
        insertOperationMarkerList(assignment.getId(), assignment.getOperationMarkerList());
        //================================================================================================================================================================

    }

    /**
     * Queues one available action for a (part, group, UMC) triple. Only the description goes
     * through sqlEscapeString; the codes and numbers are placed inside quotes as given. The two
     * flags are stored as 1 or 0, and getAvaliableAction reads only 1 as true.
     */
    public void addPoolInsertAvaliableAction(EAvaliableAction avaliableAction, String partCode, String groupCode, String codeUmc) {
        String query = "INSERT INTO AvaliableAction (" +
                "avaliableActionCode," +
                "avaliableActionDescription," +
                "isUnsolved," +
                "isUser," +
                "defaultPrice," +
                "defaultTime," +
                "defaultUnits," +
                "partCode," +
                "groupCode," +
                "codeUMC) " +
                "VALUES ('" +
                avaliableAction.getCode() + "'," +
                Util.getInstance().sqlEscapeString(avaliableAction.getDescription()) + ",'" +
                (avaliableAction.isUnsolved() ? 1 : 0) + "','" +
                (avaliableAction.isUser() ? 1 : 0) + "','" +
                avaliableAction.getDefaultPrize() + "','" +
                avaliableAction.getDefaultTime() + "','" +
                avaliableAction.getDefaultUnits() + "','" +
                partCode + "','" +
                groupCode + "','" +
                codeUmc +
                "');";
        addQueryToPool(query);
    }

    /**
     * Queues the bodywork row and then one GroupCodesBodywork row per group code, all keyed by the
     * UMC. getBodyworkListOneQuery joins on that same pair of bodywork code and UMC.
     */
    public void addPoolInsertBodywork(PBodywork bodywork, String codeUMC) {
        String query = "INSERT INTO Bodywork (" +
                "codeUMC," +
                "bodyworkCode) " +
                "VALUES ('" +
                codeUMC + "','" +
                bodywork.getBodyworkCode() +
                "');";
        addQueryToPool(query);


        //añadimos los grupos al bodywork
        for (String groupCode : bodywork.getGroupCodes()) {
            addPoolInsertGroupToBodywork(groupCode, bodywork.getBodyworkCode(), codeUMC);
        }

    }

    /**
     * Queues an item default for the current user with the literal equipmentType 2, whereas
     * addPoolInsertRankDefaultEquipment writes 1. The readers filter by the SQLiteConstants
     * values, so the literals and those constants must agree.
     */
    public void addPoolInsertDefaulEquipment(long idAssignment, String codeUMC, EEquipmentItem equipment) {

        String query = "INSERT INTO DefaultEquipment (" +
                "assignmentId," +
                "codeUMC," +
                "userId," +
                "equipmentType," +
                "equipmentCode) " +
                "VALUES ('" +
                idAssignment + "','" +
                codeUMC + "','" +
                ConfigurationManager.getUser().getId() + "','" +
                "2" + "','" +
                equipment.getCode() +
                "');";
        addQueryToPool(query);
    }

    /**
     * Queues one rate row per rate code for the current user. t1 to t3 go through
     * nullableSqlLiteral, so an unset rate becomes SQL NULL, and getELabourRates turns NULL back
     * into null. For example, T1=12.5 and T2=null give the values '12.5' and NULL.
     */
    public void addPoolInsertELabourRatesGenericAssignment(ELabourRatesGeneric eLabourRatesGenericAssignment, long idAssignment) {

        String query = "INSERT INTO LabourRates (" +
                "assignmentId," +
                "Code," +
                "t1," +
                "t2," +
                "t3," +
                "userId) " +
                "VALUES ('" +
                idAssignment + "','" +
                eLabourRatesGenericAssignment.getCodeLabourRates() + "'," +
                nullableSqlLiteral(eLabourRatesGenericAssignment.getT1()) + "," +
                nullableSqlLiteral(eLabourRatesGenericAssignment.getT2()) + "," +
                nullableSqlLiteral(eLabourRatesGenericAssignment.getT3()) + ",'" +
                ConfigurationManager.getUser().getId() +
                "');";
        addQueryToPool(query);
    }

    /**
     * Queues family and subfamily master rows that are not stored yet. The existing codes are read
     * once at the start, and each newly queued code is added to those in-memory lists. Queued
     * inserts are not visible to later queries, so this is what prevents duplicates within one
     * batch as well as against the table.
     */
    public void addPoolInsertEquipmentMaster(ArrayList<PEquipmentMaster> equipmentMasterList) {
        PEquipmentMaster equipmentMasterEntity;

        ArrayList<String> familyCodesMaster = getFamilyCodesMaster();
        // Subfamily keys are the subfamily code followed by the family code with nothing between
        // them, the same form getSubFamilyCodesMaster returns. For example, subfamily S1 of family
        // F2 gives the key S1F2.
        ArrayList<String> subFamilyCodesMaster = getSubFamilyCodesMaster();

        for (Iterator<PEquipmentMaster> equipmentMasterIterator = equipmentMasterList.iterator(); equipmentMasterIterator.hasNext();
        ) {
            equipmentMasterEntity = equipmentMasterIterator.next();
            // Entries that are neither a family nor a subfamily master fall through both
            // instanceof checks and are ignored.
            String itemCode = equipmentMasterEntity.getCode();
            //Si es de tipo familia
            if (equipmentMasterEntity instanceof PFamilyEquipmentMaster) {
                //si no está la familia la insertamos
                if (!familyCodesMaster.contains(itemCode)) {
                    familyCodesMaster.add(itemCode);
                    PFamilyEquipmentMaster familyEquipment = (PFamilyEquipmentMaster) equipmentMasterEntity;
                    addPoolInsertFamilyEquipment(familyEquipment);
                }
            } else {
                // si es  subfamilia
                //comprobamos si en la tabla no existe la subfamilia con ese código y con ese código de familia
                //fijamos el código
                if (equipmentMasterEntity instanceof PSubfamilyEquipmentMaster) {
                    PSubfamilyEquipmentMaster subFamilyEquipment = (PSubfamilyEquipmentMaster) equipmentMasterEntity;
                    // The same concatenated key as the one read from the table, so a subfamily
                    // code that is reused under another family still counts as a new entry.
                    String subFamilyCode = itemCode + subFamilyEquipment.getFamilyCode();

                    if (!subFamilyCodesMaster.contains(subFamilyCode)) {
                        subFamilyCodesMaster.add(subFamilyCode);
                        addPoolInsertSubFamilyEquipment(subFamilyEquipment);
                    }
                }
            }
        }
    }

    /**
     * Queues the expert opinion row, then its selected rank and item equipment, operations, paint
     * parameters, missing parts with their value lists, and incidents, all keyed by the opinion
     * id. The rank, equipment and operation lists are iterated without a null check, so they must
     * not be null. Paint parameters, missing parts and incidents may be null and are then skipped.
     * A null current UMC code is stored as an empty string.
     */
    public void addPoolInsertExpertOpinion(EExpertOpinion expertOpinionEntity) {
        //Insertamos el expert opinion

        String query = "INSERT INTO ExpertOpinion (" +
                "expertOpinionId," +
                "expertOpinionServiceId," +
                "userId," +
                "assignmentId," +
                "typeExpertOpinion," +
                "stateExpertOpinion," +
                "pickDate," +
                "finishDate," +
                "incidents," +
                "kms," +
                "verifyKms," +
                "codeUMC) " +
                "VALUES ('" +
                expertOpinionEntity.getExpertOpinionId() + "','" +
                expertOpinionEntity.getServiceId() + "','" +
                expertOpinionEntity.getUserId() + "','" +
                expertOpinionEntity.getAssignmentId() + "','" +
                expertOpinionEntity.getReason() + "','" +
                expertOpinionEntity.getState() + "','" +
                expertOpinionEntity.getPickDate() + "','" +
                expertOpinionEntity.getFinishDate() + "'," +
                Util.getInstance().sqlEscapeString(expertOpinionEntity.getNotes()) + ",'" +
                expertOpinionEntity.getKMs() + "','" +
                (expertOpinionEntity.verifiedKms() ? 1 : 0) + "','" +
                (expertOpinionEntity.getCodeCurrentUMC() != null ? expertOpinionEntity.getCodeCurrentUMC() : "") +
                "');";

        addQueryToPool(query);
        ERankEquipment erank;
        EEquipmentItem equipment;
        EOperation operation;

            //Creamos las relaciones en SelectedRankEquipment entre el ExpertOpinion y el RankEquipment
            for (Iterator<ERankEquipment> erankIterator = expertOpinionEntity.getRankEquipmentList().iterator(); erankIterator.hasNext(); ) {
                erank = erankIterator.next();

                // Each selected rank goes to SelectedEquipment with equipmentType 1 and its value.
                // getSelectedRankEquipment reads it back by opinion id and that type.
                addPoolInsertSelectedRankEquipment(erank, expertOpinionEntity.getExpertOpinionId());
            }


            //Creamos las relaciones en SelectedEquipment entre el ExpertOpinion y el Equipment.
            for (Iterator<EEquipmentItem> equipmentIterator = expertOpinionEntity.getEquipmentItems().iterator(); equipmentIterator.hasNext(); ) {
                equipment = equipmentIterator.next();

                addPoolInsertSelectedEquipment(equipment, expertOpinionEntity.getExpertOpinionId());
            }


            //insertamos las operaciones de la peritación
            for (Iterator<EOperation> operationIterator = expertOpinionEntity.getSelectedOperations().iterator(); operationIterator.hasNext(); ) {
                operation = operationIterator.next();
                //le añadimos a cada operation el id del expertOpinion
                addPoolInsertOperation(operation, expertOpinionEntity.getExpertOpinionId());

            }
            //insertamos los parametros de pintura
            if (expertOpinionEntity.getPaintGeneralParameters() != null) {
                addPoolInsertPaintGeneralParameters(expertOpinionEntity.getPaintGeneralParameters(), expertOpinionEntity.getExpertOpinionId());
            }

            //==========================insertamos la lista de Missing Parts========================
            if (expertOpinionEntity.getMissingParts() != null) {

                EMissingPart missingPart;
                // Counts missing parts in download order. The list id is built from the opinion's
                // assignment id, not its opinion id, so it follows the same
                // assignmentId*100+position form as presence control. The values are stored in
                // MissingPartValueList rather than PRES_CON_VALUE.
                int chunkCounter = 0;
                //recorremos la lista insertando en orden descargado
                for (Iterator<EMissingPart> iteratorMissingPart = expertOpinionEntity.getMissingParts().iterator(); iteratorMissingPart.hasNext(); ) {
                    missingPart = iteratorMissingPart.next();
                    Long missingPartValueListId = null;
                    //inserta la lista de valores
                    if (missingPart.getValueList() != null) {
                        if (missingPart.getValueList().size() != 0) {
                            // For assignment 4521, the first missing part with values gets 452100,
                            // and the fourth part (counter 3) gets 452103 even if parts 1 to 3 had
                            // no values.
                            missingPartValueListId = (expertOpinionEntity.getAssignmentId() * 100L) + chunkCounter;
                            // The values and their additional fields are also stored under the
                            // opinion id, which is what deleteMissingPartsByExpertOpinionId
                            // deletes them by.
                            insertMissingPartValueList(expertOpinionEntity.getExpertOpinionId(), missingPartValueListId, missingPart.getValueList());

                        }
                    }
                    // The list id is concatenated into the SQL directly. A null Long becomes the
                    // word null, which SQLite reads as NULL, and getMissingParts reads that as 0
                    // and so as no list.
                    addPoolInsertMissingPart(missingPart, expertOpinionEntity.getExpertOpinionId(), missingPartValueListId);
                    chunkCounter = chunkCounter + 1;
                }


            }
            //=====================================================================================

            //===================================== insert de los incidentes========================================================
            if (expertOpinionEntity.getIncidents() != null) {
                DTOIncidence incidents;
                //recorremos la lista insertando cada incidente
                for (Iterator<DTOIncidence> iteratorIncidents = expertOpinionEntity.getIncidents().iterator(); iteratorIncidents.hasNext(); ) {
                    incidents = iteratorIncidents.next();
                    addPoolInsertIncidentsExpertOpinion(incidents, expertOpinionEntity.getExpertOpinionId());
                }
            }
            //=======================================================================================================================

    }

    /**
     * Incidents of one opinion go to IncidenceExpertOpinion, separate from the global Incidence
     * catalogue written by addPoolInsertIncidents. showApp is stored as 1 or 0.
     */
    public void addPoolInsertIncidentsExpertOpinion(DTOIncidence incidents, String expertOpinionId) {
        String query = "INSERT INTO IncidenceExpertOpinion (" +
                "expertOpinionId," +
                "codeIncidence," +
                "descriptionIncidence," +
                "showApp) " +
                "VALUES ('" +
                expertOpinionId + "','" +
                incidents.getCode() + "'," +
                Util.getInstance().sqlEscapeString(incidents.getDescription()) + ",'" +
                (incidents.getShowApp() ? 1 : 0) +
                "');";
        addQueryToPool(query);
    }

    /**
     * Stores the favourite flag as 1 or 0 and orderFavourite as given. getFamilyEquipment reads
     * both back, with only 1 counting as favourite.
     */
    public void addPoolInsertFamilyEquipment(PFamilyEquipmentMaster familyEquipment) {
        String query = "INSERT INTO EquipmentFamilyMaster (" +
                "familyCode," +
                "familyDescription," +
                "favourite," +
                "orderFavourite) " +
                "VALUES ('" +
                familyEquipment.getCode() + "'," +
                Util.getInstance().sqlEscapeString(familyEquipment.getDescription()) + ",'" +
                (familyEquipment.isFavourite() ? 1 : 0) + "','" +
                familyEquipment.getOrder() +
                "');";
        addQueryToPool(query);
    }

    /**
     * Queues the group row and then each of its parts with their actions. The description is
     * escaped, the UMC and group codes are wrapped in quotes by the format string, and the order
     * is written bare as a number. getGroupsOneQuery sorts by that group_order.
     */
    public void addPoolInsertGroup(EGroup group, String IdCodeUmc) {

        String query = String.format("INSERT INTO %s (%s, %s, %s, %s) VALUES ('%s', '%s', %s, %s);",
                "PartGroup",
                "codeUMC",
                "groupCode",
                "groupDescription",
                "group_order",
                IdCodeUmc,
                group.getGroupCode(),
                Util.getInstance().sqlEscapeString(group.getGroupDescription()),
                group.getOrder());
        addQueryToPool(query);


        //Insertamos las parts del grupo
        for (Iterator<EPart> partIterator = group.getParts().iterator(); partIterator.hasNext(); ) {
            EPart part = partIterator.next();
            //Insertamos Part
            addPoolInsertPart(part, group.getGroupCode(), IdCodeUmc);
        }
    }

    /**
     * Links a group code to a bodywork within one UMC. getGroupCodesByBodyworkCode reads these
     * links, and deleteGroupsToBodywork and deletePoolBodyworksByUMC remove them.
     */
    public void addPoolInsertGroupToBodywork(String groupCode, String bodyworkCode, String codeUmc)
    {

        String query = "INSERT INTO GroupCodesBodywork (" +
                "codeUMC," +
                "groupCode," +
                "bodyworkCode) " +
                "VALUES ('" +
                codeUmc + "','" +
                groupCode + "','" +
                bodyworkCode +
                "');";
        addQueryToPool(query);
    }

    /**
     * Queues an entry of the global incidence catalogue. deleteIncidensList clears that table
     * directly, and getIncidentsList reads it back.
     */
    public void addPoolInsertIncidents(DTOIncidence incidents) {

        String query = "INSERT INTO Incidence (" +
                "codeIncidence," +
                "descriptionIncidence," +
                "showApp) " +
                "VALUES ('" +
                incidents.getCode() + "'," +
                Util.getInstance().sqlEscapeString(incidents.getDescription()) + ",'" +
                (incidents.getShowApp() ? 1 : 0) +
                "');";
        addQueryToPool(query);
    }

    /**
     * A null checked flag is stored as 0, so after a round trip getMissingParts returns false
     * rather than null for that part.
     */
    public void addPoolInsertMissingPart(EMissingPart missingPartEntity, String expertOpinionId, Long missingPartValueListId) {
        int isChecked;
        if (missingPartEntity.getIsChecked() != null) {
            isChecked = missingPartEntity.getIsChecked() ? 1 : 0;
        } else {
            isChecked = 0;
        }

        String query = "INSERT INTO MissingPart (" +
                "expertOpinionId," +
                "cupi," +
                "misssingPartChecked," +
                "descriptionItem," +
                "misssingPartType," +
                "misssingPartValue," +
                "misssingPartValueListId) " +
                "VALUES ('" +
                expertOpinionId + "','" +
                missingPartEntity.getCupi() + "','" +
                isChecked + "'," +
                Util.getInstance().sqlEscapeString(missingPartEntity.getDescription()) + "," +
                Util.getInstance().sqlEscapeString(missingPartEntity.getType()) + "," +
                Util.getInstance().sqlEscapeString(missingPartEntity.getValue()) + "," +
                missingPartValueListId +
                ");";
        addQueryToPool(query);
    }

    /**
     * Queues one Operation row with the shared columns plus the columns of its concrete type,
     * chosen by getType(). The object is cast to the subclass matching that type code, so the code
     * and the class must agree. Notes are escaped inline, while descriptions, manual information
     * and manual code are bound through ? marks. MARKERS holds the marker list as JSON, converted
     * by Sql.toQueryString.
     */
    public void addPoolInsertOperation(EOperation operation, String expertOpinionId) {

        String query = "";
        // Descriptions and other typed text are bound, so a quote in them cannot break the insert
        Object[] bindArgs = {operation.getOperationDescription()};
        // Unsolved operations also store laborTime and price. getOperationUnsolved turns a stored
        // 0 back into null.
        if (operation.getType() == Constants.UNSOLVED_OPERATION)//unsolvedOperation
        {
            EUnsolvedOperation unsolvedOperation = (EUnsolvedOperation) operation;

            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "laborTime," +
                    "price," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "','" +
                    unsolvedOperation.getLaborTime() + "','" +
                    unsolvedOperation.getPrice() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";

        } else if (operation.getType() == Constants.PAINT_OPERATION_CESVIMAP)//Tipo Pintura Cesvimap
        {
            // Cesvimap paint operations store material, damage level, finish, percentage and
            // colour as numbers. getOperationPaintCesvimap reads them in that order.
            EPaintOperationCesvimap paintOperation = (EPaintOperationCesvimap) operation;

            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "materialPart," +
                    "damageLevel," +
                    "paintFinish," +
                    "paintPercentage," +
                    "color," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "','" +
                    paintOperation.getMaterialPart() + "','" +
                    paintOperation.getDamageLevel() + "','" +
                    paintOperation.getPaintFinish() + "','" +
                    paintOperation.getPaintPercentage() + "','" +
                    paintOperation.getColor() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";

        } else if (operation.getType() == Constants.PAINT_OPERATION_MANUFACTURER)//Tipo Pintura Manufacturer
        {
            // Manufacturer paint operations store a damage level and whether the part is mounted,
            // the latter as 1 or 0.
            EPaintOperationManufacturer paintOperationManufacturer = (EPaintOperationManufacturer) operation;

            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "damageLevel," +
                    "isPartMounted," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "','" +
                    paintOperationManufacturer.getDamageLevel() + "','" +
                    (paintOperationManufacturer.isPartMounted() ? 1 : 0) + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        } else if (operation.getType() == Constants.FORFAIT_OPERATION)//Tipo Forfait
        {
            EForfaitOperation forfaitOperation = (EForfaitOperation) operation;
            // Two marks here: operationDescription first, then the forfait's own description
            // placed after the action column.
            bindArgs = new Object[]{operation.getOperationDescription(), forfaitOperation.getDescription()};

            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "description," +
                    "laborTime," +
                    "price," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "',?,'" +
                    forfaitOperation.getLaborTime() + "','" +
                    forfaitOperation.getPrice() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        } else if (operation.getType() == Constants.MANUAL_OPERATION)//tipo manual
        {
            EManualOperation manualOperation = (EManualOperation) operation;
            // Four marks in query order: operationDescription, description, manualInformation and
            // manualCode. Time, job, technicity, units, labour price and price are inlined inside
            // quotes.
            bindArgs = new Object[]{operation.getOperationDescription(), manualOperation.getDescription(),
                    manualOperation.getInformation(), manualOperation.getCode()};

            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "description," +
                    "laborTime," +
                    "manualInformation," +
                    "manualJob," +
                    "manualTechnicity," +
                    "manualUnits," +
                    "manualLaborPrice," +
                    "manualCode," +
                    "price," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "',?,'" +
                    manualOperation.getTime() + "',?,'" +
                    manualOperation.getJob() + "','" +
                    manualOperation.getTechnicity() + "','" +
                    manualOperation.getUnits() + "','" +
                    manualOperation.getLaborPrice() + "',?,'" +
                    manualOperation.getPrice() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        } else //resto de operaciones
        {
            // Any other type code, including OTHER_OPERATION, stores only the common columns.
            // getOperations rebuilds OTHER_OPERATION rows from these columns plus the part
            // catalogue.
            query = "INSERT INTO Operation (" +
                    "expertOpinionId," +
                    "operationType," +
                    "cupi," +
                    "operationDescription," +
                    "assessmentUnnecessary," +
                    "misingPart," +
                    "mo," +
                    "isUser," +
                    "notes," +
                    "action," +
                    "MARKERS) " +
                    "VALUES ('" +
                    expertOpinionId + "','" +
                    operation.getType() + "','" +
                    operation.getCupi() + "',?,'" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        }

        if (!query.isEmpty()) {
            addQueryToPool(query, bindArgs);
        }

    }


    /**
     * String.valueOf runs before escaping, so numbers and codes can be passed directly, and a null
     * argument becomes the text null before Util escapes it.
     */
    private static String quoted(Object value){
        return Util.getInstance().sqlEscapeString(String.valueOf(value));
    }

    /**
     * Only PAINT_SYSTEM_MANUFACTURER and PAINT_SYSTEM_CESVIMAP produce a row. For any other system
     * id the query stays empty and nothing is queued. The object is cast to the parameter class of
     * its system, so the id and the class must agree.
     */
    public void addPoolInsertPaintGeneralParameters(EPaintGeneralParameters paintGeneralParameters, String expertOpinionId) {

        String insertPaintConfigQuery="";

        // paint system 4: manufacturer parameters, 2: Cesvimap parameters
        if(paintGeneralParameters.getPaintSystemId()==Constants.PAINT_SYSTEM_MANUFACTURER){
            EPaintManufacturerParameters values=(EPaintManufacturerParameters)paintGeneralParameters;
            // The manufacturer row holds the finish type and the fixed and percentage material
            // costs. getPaintGeneralParamentersManufacturer turns a cost read as 0 into null.
            insertPaintConfigQuery="INSERT INTO PaintGeneralParameters (expertOpinionId,paintType,paintSystem,paintFinishType,materialFixedCost,materialPercentageCost) VALUES ("+
                    quoted(expertOpinionId)+","
                    +quoted(paintGeneralParameters.getPaintType())+",'"
                    +paintGeneralParameters.getPaintSystemId()+"',"
                    + quoted(values.getPaintFinishType())+","
                    + quoted(values.getMaterialFixedCost())+","
                    + quoted(values.getMaterialPercentageCost())+");";

        }else if(paintGeneralParameters.getPaintSystemId()==Constants.PAINT_SYSTEM_CESVIMAP){
            EPaintCesvimapParameters values=(EPaintCesvimapParameters)paintGeneralParameters;
            // The three Cesvimap options are stored as 1 or 0, and
            // getPaintGeneralParamentersCesvimap treats only 1 as true.
            insertPaintConfigQuery="INSERT INTO PaintGeneralParameters (expertOpinionId,paintType,paintSystem,ctesDrop,weigthsEstimate,antiScratchVamish) VALUES ("+
                    quoted(expertOpinionId)+","
                    +quoted(paintGeneralParameters.getPaintType())+",'"
                    +paintGeneralParameters.getPaintSystemId()+"','"
                    +(values.isCtesDrop()?1:0)+"','"
                    +(values.isWeigthsEstimate()?1:0)+"','"
                    +(values.isAntiScratchVamish()?1:0)+"');";
        }
        if(!insertPaintConfigQuery.isEmpty())
            addQueryToPool(insertPaintConfigQuery);

    }

    /**
     * Queues the part with part_order as a bare number, then each of its actions. The actions
     * carry the same part, group and UMC codes, so getParts and getGroupsOneQuery can join them
     * back.
     */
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

        for(EAvaliableAction action:part.getAvaliableActions()){
            addPoolInsertAvaliableAction(action, part.getPartCode(), groupCode,  umcCode);
        }

    }

    /**
     * Queues one Equipment row and returns the master entries it refers to, for the caller to pass
     * to addPoolInsertEquipmentMaster. Item equipment (EQUIPMENT_TYPE_ITEM) stores a description
     * and item code and yields a family master plus a subfamily master. Any other type stores the
     * rank data type and yields only the subfamily master.
     */
    public ArrayList<PEquipmentMaster> addPoolInsertPequipment(PEquipment pequipment){

        ArrayList<PEquipmentMaster> masters= new ArrayList<>();

        String familyCode=pequipment.getFamilyCode();
        String subFamilyCode=pequipment.getSubfamilyCode();

        String insertPequipmentQuery;

        if(pequipment.getEquipmentType()==SQLiteConstants.EQUIPMENT_TYPE_ITEM){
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

        if(pequipment.getEquipmentType()==SQLiteConstants.EQUIPMENT_TYPE_ITEM){
            // The family master carries the favourite flag and order taken from the equipment,
            // which addPoolInsertFamilyEquipment then stores.
            masters.add(new PFamilyEquipmentMaster(familyCode, pequipment.getFamilyDescription(), pequipment.isFavourite(), pequipment.getOrder()));
        }
        masters.add(new PSubfamilyEquipmentMaster(subFamilyCode, pequipment.getSubFamilyDescription(), familyCode));

        return  masters;

    }

    /**
     * Queues a presence control item for the current user. valueListId is formatted with %s, so a
     * null becomes NULL in the SQL, and getPresenceControlList reads that back as 0, meaning no
     * values.
     */
    public void addPoolInsertPresenceControl(EMissingPart missingPart,long assignmentId,String type, Long valueListId) {
        String insertPresenceControlQuery;

        insertPresenceControlQuery = String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s, %s)",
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
        addQueryToPool(insertPresenceControlQuery);
    }

    /**
     * Queues a UMC and everything under it: equipment, groups with parts and actions, and
     * bodyworks with their group links. The returned list gathers the masters of every equipment
     * entry, duplicates included; addPoolInsertEquipmentMaster is the step that filters them.
     */
    public ArrayList<PEquipmentMaster> addPoolInsertPUMC(PUMC pumc){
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

    /**
     * Rank defaults use equipmentType 1 and also store the family code and the rank value, which
     * getDefaulRanktEquipment reads back.
     */
    public void addPoolInsertRankDefaultEquipment(long assignmentId,String umc,ERankEquipment rankEquipment){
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
        // The insert is built first but queued last. Any existing links of this assignment, and
        // their default equipment, are deleted directly in between.
        String assignmentUMCQuery="INSERT INTO AssignmentToUMC (assignmentId,codeUMC,descriptionUMC,userId)"+
            " VALUES ('"+assignmentId+"',"+quoted(vehicleInfo.getUmc())+","
            + Util.getInstance().sqlEscapeString(vehicleInfo.getDescription())+",'"
            +ConfigurationManager.getUser().getId()+"');";

        // This lookup sees only rows already executed. A link queued earlier in the same pool and
        // not yet committed is not found, so it is not deleted.
        ArrayList<EVehicleInfo> possibleUmcs= this.getAssignmentPossibleUMCs(assignmentId);
        if(possibleUmcs.size()>0){
            // Deletes the default equipment of every UMC linked to the assignment, then the links
            // themselves for the current user, all before the new link is queued.
            deleteAssignmetnReferencesToVehicleInfo(assignmentId);
        }

        addQueryToPool(assignmentUMCQuery);
    }

    /**
     * Item selections are written with equipmentType 2 and no family code or rank value.
     * getSelectedItemEquipment reads them back by the item constant.
     */
    public void addPoolInsertSelectedEquipment(EEquipmentItem equipmentItem, String currentExpertOpinionId){
        String equipmentQuery="INSERT INTO SelectedEquipment (equipmentCode,equipmentDescription,equipmentType,expertOpinionId) VALUES ("+
                quoted(equipmentItem.getCode())+","
                + Util.getInstance().sqlEscapeString(equipmentItem.getDescription())+",'"+
                "2',"+
                quoted(currentExpertOpinionId)+
                ");";
        addQueryToPool(equipmentQuery);
    }

    /**
     * Rank selections use equipmentType 1 and keep family code and value, both needed to rebuild
     * an ERankEquipment in getSelectedRankEquipment.
     */
    public void addPoolInsertSelectedRankEquipment(ERankEquipment rankEquipment, String currentExpertOpinionId){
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

    /**
     * Only queues the row. Duplicate checking happens in addPoolInsertEquipmentMaster against the
     * combined subfamily-plus-family key.
     */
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
     * @param bindArgs values for the query's ? placeholders, in their order
     */
    public void addQueryToPool(String query, Object... bindArgs){

        // Both lists are created together so that index i of each refers to the same statement.
        if(queries==null) {
            queries=new ArrayList<>();
            queriesBindArgs=new ArrayList<>();
        }

        queries.add(query);
        // A call without bind values stores an empty array, which execSQL accepts for a statement
        // that has no ? marks.
        queriesBindArgs.add(bindArgs);
        // Flushes with the transaction left open, so later statements join the same transaction
        // until someone calls commitPool(false).
        if(queries.size()>=MAX_QUERY_POOL_SIZE)
            commitPool(true);

    }

    /**
     * To exec querys in the pool
     * @param continueOpenedTransaction : if true leave transactions oppened
     */
    public void commitPool(boolean continueOpenedTransaction){
        // A pool that was never used has nothing to run and nothing to clear.
        if(queries==null)
            return;

        // Without an open database no statement runs, yet the clear at the end still empties both
        // lists.
        if(database!=null) {
            // Starts a transaction only when none is active, so a transaction left open by an
            // earlier automatic flush is continued rather than nested.
            if(!database.inTransaction())
                database.beginTransaction();

            // Statements run in queue order, so a delete queued before an insert for the same key
            // runs first.
            for(int i=0;i<queries.size();i++){
                try {
                    // A failing statement is passed to ExceptionHandler and the loop goes on with
                    // the next one. The remaining statements still run, and the transaction is
                    // still marked successful at the end.
                    database.execSQL(queries.get(i), queriesBindArgs.get(i));
                }catch (Exception ex){
                    ExceptionHandler.processException(ex);
                }
            }
            //if we want to continue in transaction leave transaction opened
            if(!continueOpenedTransaction) {
                // Marking success before ending commits everything run since beginTransaction,
                // including the batches of earlier automatic flushes.
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }

        queries.clear();
        queriesBindArgs.clear();
    }

    /**
     * Deletes directly, children first: the current user's expert opinion with its rows, UMC links
     * with their default equipment, labour rates, presence control items and forfait types, and
     * then the Assignment row. serviceId must not be null, since longValue() is called on it.
     */
    public void deleteAssignmentById(Long serviceId){
        deleteExpertOpinionByAssignmentId(serviceId);
        deleteAssignmetnReferencesToVehicleInfo(serviceId);
        deleteLabourRatesGenericAssignment(serviceId);
        deletePresenceControlList(serviceId);
        deleteForfaitTypes(serviceId.longValue());
        database.delete("Assignment", String.format("%s=? AND %s=?", "serviceId","userId"), new String[]{String.format("%d", serviceId),String.format("%d",ConfigurationManager.getUser().getId())});
    }

    /**
     * Default equipment is removed UMC by UMC before the links, because the link rows are where
     * the UMC codes come from.
     */
    public void deleteAssignmetnReferencesToVehicleInfo(long assignmentId){
        ArrayList<String> umcsCodes=getVehicleInfoUMCbyAssignmentId(assignmentId);
        for(String umcCode:umcsCodes)
            deleteEquipmentsDefault(assignmentId,umcCode);

        database.delete("AssignmentToUMC", String.format("%s=? AND %s=?", "assignmentId","userId"), new String[]{String.format("%d", assignmentId),String.format("%d",ConfigurationManager.getUser().getId())});
    }

    /**
     * Direct delete of the actions of one part, scoped by group and UMC, since a part code alone
     * does not identify a part.
     */
    public void deleteAvaliableActionsByPart(String partCode,String groupCode,String codeUMC){
        database.delete("AvaliableAction", String.format("%s=? AND %s=? AND %s=?", "partCode","groupCode","codeUMC"), new String[]{String.format("%s", partCode),String.format("%s", groupCode),String.format("%s", codeUMC)});

    }
    /**
     * Queued twin of deleteAvaliableActionsByPart. The codes are escaped into the SQL text because
     * no bind values are passed to the pool here.
     */
    public void deletePoolAvaliableActionsByPart(String partCode,String groupCode,String codeUMC){
        String query="DELETE FROM AvaliableAction WHERE "+
                "partCode= "+Util.getInstance().sqlEscapeString(partCode)+
                " AND groupCode= "+Util.getInstance().sqlEscapeString(groupCode)+
                " AND codeUMC= "+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    /**
     * Removes every action of a UMC in one queued statement, instead of one statement per part.
     */
    public void deletePoolAvaliableActionsByUmc(String codeUMC){
        String query="DELETE FROM AvaliableAction WHERE "+
                "codeUMC= "+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    /**
     * Removes the group links of each bodywork of the UMC before the bodyworks themselves, all
     * directly.
     */
    public void deleteBodyworksByUMC(String codeUMC){

        ArrayList<String> bodyworkcodes= getBodyworkCodesByUMC(codeUMC);
        for(String bodyworkCode:bodyworkcodes)
            deleteGroupsToBodywork(bodyworkCode, codeUMC);

        database.delete("Bodywork", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});

    }

    /**
     * Queued variant: deletes all group links of the UMC in one statement, then its bodyworks, in
     * that order within the pool.
     */
    public void deletePoolBodyworksByUMC(String codeUMC){

        String deleteGroupBodyworkRelationQuery="DELETE FROM GroupCodesBodywork WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(deleteGroupBodyworkRelationQuery);

        String deleteBodyworkQuery="DELETE FROM Bodywork WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(deleteBodyworkQuery);

    }

    /**
     * Removes both item and rank selections of the opinion, since both are stored in
     * SelectedEquipment.
     */
    public void deleteEquipmentByExpertOpinionId(String expertOpinionId){
        database.delete("SelectedEquipment", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deleteEquipmentsDefault(long assignmentId,String umcCode){
        database.delete("DefaultEquipment", String.format("%s=? AND %s=? AND %s=?", "assignmentId","codeUMC","userId"), new String[]{String.format("%d", assignmentId),String.format("%s", umcCode), String.format("%d",ConfigurationManager.getUser().getId())});

    }

    /**
     * Only the first id returned is deleted, together with its child rows. With no opinion for
     * this user and assignment, nothing happens.
     */
    public void deleteExpertOpinionByAssignmentId(Long assignmentId){
        ExpertOpinionFilter filter=new ExpertOpinionFilter();
        filter.setUserId(ConfigurationManager.getUser().getId());
        filter.setAssignmentId(assignmentId);
        ArrayList<String> expertOpinionIds=getExpertOpinionIds(filter);
        if(expertOpinionIds.size()>0)
            deleteExpertOpinionById(expertOpinionIds.get(0));
    }

    /**
     * Child rows go first: equipment, operations, paint parameters, missing parts with their value
     * lists, and incidents, then the opinion row.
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

    /**
     * Each group's parts and their actions are deleted before the groups of the UMC.
     */
    public void deleteGroupsByUMC(String codeUMC){
        ArrayList<String> groupCodes= getGroupCodesByUMC(codeUMC);
        for(String groupCode:groupCodes){
            deletePartsByGroup(groupCode, codeUMC);
        }

        database.delete("PartGroup", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});

    }

    /**
     * The part and action deletes are queued before the group delete, so the pool runs them in
     * child-first order.
     */
    public void deletePoolGroupsByUMC(String codeUMC){
        String query="DELETE FROM PartGroup WHERE codeUMC="+
                Util.getInstance().sqlEscapeString(codeUMC);

        deletePoolPartsByUmc(codeUMC);
        addQueryToPool(query);
    }

    public void deleteGroupsToBodywork(String bodyworkCode,String codeUMC){
        database.delete("GroupCodesBodywork", String.format("%s=? AND %s=?", "bodyworkCode","codeUMC"), new String[]{String.format("%s", bodyworkCode),String.format("%s", codeUMC)});
    }

    /**
     * Clears the whole global incidence catalogue; per-opinion incidents stay in
     * IncidenceExpertOpinion.
     */
    public void deleteIncidensList() {
        database.delete("Incidence", null, null);
    }

    public void deleteLabourRatesGenericAssignment(Long assignmentId) {
        database.delete("LabourRates", String.format("%s=? AND %s=?", "assignmentId","userId"),
                new String[]{String.format("%d", assignmentId), String.format("%d",ConfigurationManager.getUser().getId())});
    }

    /**
     * Also removes the value lists and additional fields stored under the same opinion id in
     * EXPERTOPINION_ID.
     */
    public void deleteMissingPartsByExpertOpinionId(String expertOpinionId) {
        database.delete("MissingPart", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});

        database.delete("MissingPartValueList", String.format("%s=?", "EXPERTOPINION_ID"), new String[]{String.format("%s", expertOpinionId)});
        database.delete("MissingPartAdditionalField", String.format("%s=?", "EXPERTOPINION_ID"), new String[]{String.format("%s", expertOpinionId)});

    }

    public void deleteOperationsByExpertOpinionId(String expertOpinionId){
        database.delete("Operation", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    public void deletePaintGeneralParametersByExpertOpinionId(String expertOpinionId){
        database.delete("PaintGeneralParameters", String.format("%s=?", "expertOpinionId"), new String[]{String.format("%s", expertOpinionId)});
    }

    /**
     * Deletes the actions of each part one by one, then the parts of the group, all directly.
     */
    public void  deletePartsByGroup(String groupCode,String codeUMC){

        ArrayList<String> partcodes= getPartCodesByGroup(groupCode, codeUMC);
        for(String partCode:partcodes){
            deleteAvaliableActionsByPart(partCode, groupCode, codeUMC);
        }

        database.delete("Part", String.format("%s=? AND %s=?", "groupCode","codeUMC"), new String[]{String.format("%s", groupCode),String.format("%s", codeUMC)});

    }

    /**
     * Reads the part codes now but only queues the deletes. The lookup sees only executed rows, so
     * parts still waiting in the pool get no action delete queued.
     */
    public void deletePoolPartsByGroup(String groupCode,String codeUMC){
        String query="DELETE FROM Part WHERE "+
                "groupCode="+Util.getInstance().sqlEscapeString(groupCode)+" AND "+
                "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        ArrayList<String> partcodes= getPartCodesByGroup(groupCode, codeUMC);
        for(String partCode:partcodes){
            deletePoolAvaliableActionsByPart(partCode, groupCode, codeUMC);
        }
        addQueryToPool(query);
    }

    /**
     * Queues the removal of all actions of the UMC before its parts, in one statement each.
     */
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
     * Direct removal of a UMC's equipment, then its groups with their parts and actions, then its
     * bodyworks with their group links, and finally the UMC row.
     */
    public void deleteUmcByCode(String codeUMC){

        deletePEquipmentByUMC(codeUMC);
        deleteGroupsByUMC(codeUMC);
        deleteBodyworksByUMC(codeUMC);

        database.delete("UMC", String.format("%s=?", "codeUMC"), new String[]{String.format("%s", codeUMC)});
    }

    /**
     * Queued counterpart of deleteUmcByCode, using UMC-wide statements instead of per-group or
     * per-bodywork lookups.
     */
    public void deletePoolUmcByCode(String codeUMC){

        deletePoolPEquipmentByUMC(codeUMC);
        deletePoolGroupsByUMC(codeUMC);
        deletePoolBodyworksByUMC(codeUMC);

        String query="DELETE FROM UMC WHERE "+
            "codeUMC="+Util.getInstance().sqlEscapeString(codeUMC);
        addQueryToPool(query);
    }

    /**
     * A UMC counts as unused when no AssignmentToUMC row of any user refers to it. Each such UMC
     * is removed directly with deleteUmcByCode.
     */
    public void deleteUnusuedUMCs(){
        ArrayList<String> ucodes=this.getUnusuedUmcCodes();
        for(String codeUMC:ucodes)
            deleteUmcByCode(codeUMC);
    }

    /**
     * Returns the service ids of the current user's assignments. Each non-null filter field adds
     * an AND condition, and a null filter returns every assignment of the user. Ids are formatted
     * with %d and the plate with %s, and all values are bound as text.
     */
    public ArrayList<Long> getAssignmentIds(AssigmentFilter filter){

        ArrayList<Long> serviceIds=new ArrayList<>();
        String [] columns = new String[] {"serviceId"};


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
            Long currentId =cursor.getLong(0);
            serviceIds.add(currentId);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return serviceIds;
    }

    /**
     * Reads the summary columns of matching assignments and parses dateModified with the pattern
     * used when writing it. addPoolInsertAssignment and saveAssignment use the size of this list
     * to decide whether an assignment already exists.
     */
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
            assigment.setDateModified(DateUtils.getInstance().stringDateToDate(cursor.getString(3),"yyyy-MM-dd HH:mm:ss"));
            assigment.setState(cursor.getInt(4));
            simpleAssignments.add(assigment);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return simpleAssignments;
    }

    // Reads assignments, bodywork and available actions from the local database.

    public ArrayList<EAssignment> getAssignment(AssigmentFilter filter) {
        // For each matching assignment of the current user, this loads the full expert opinion
        // through getExpertOpinions, then labour rates, possible UMCs with default equipment, and
        // the presence control list. That means many queries per assignment, with operations and
        // parts loaded as well.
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
            long id = cursor.getLong(0);
            long userId = cursor.getLong(1);
            // The assignment's paint system decides which paint parameters getExpertOpinions loads
            // for the opinion.
            int systemPaint = cursor.getInt(2);
            expertOpinion = null;
            expertOpinionFilter = new ExpertOpinionFilter();
            expertOpinionFilter.setUserId(ConfigurationManager.getUser().getId());
            expertOpinionFilter.setAssignmentId(id);
            expertOpinionsIds = getExpertOpinionIds(expertOpinionFilter);
            // When the assignment has opinions, only the first id is loaded. With none, the
            // assignment is built around a null opinion.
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
            assignment.setUserId(userId);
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
     * Builds assignments without their expert opinion, for listing. The LEFT JOIN with LabourRates
     * yields one row per rate, or a single row when there are none. Rows are therefore sorted by
     * serviceId, and only the first row of each id builds an assignment: with rates A and B,
     * assignment 7 appears in two rows and is built once.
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
        EAssignment assignment;

        // Starting at -1 makes the first row begin a new assignment, which works as long as no
        // service id is -1.
        long prevAsgnId = -1;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long asgnId = cursor.getLong(0);

            if (asgnId != prevAsgnId) {
                assignment = new EAssignment(null);
                assignment.setId(asgnId);
                assignment.setUserId(cursor.getLong(1));
                assignment.setSystemPaint(cursor.getInt(2));
                assignment.setVin(cursor.getString(3));
                assignment.setOpenField(cursor.getString(4));
                assignment.setState(cursor.getInt(5));

                // Labour rates are read with their own query, which keeps NULL rates as null.
                ELabourRates labourRates = getELabourRates(asgnId);
                assignment.setLabourRates(labourRates);
                // Obtener la fecha de finalizacion (para las asignaciones finalizadas)
                if (assignment.getState() == 2) {

                    // Get expert opinion
                    ExpertOpinionFilter expertOpinionFilter = new ExpertOpinionFilter();
                    // Only assignments in state 2 get a finish date, taken from their first expert
                    // opinion. The others leave it unset.
                    expertOpinionFilter = new ExpertOpinionFilter();
                    expertOpinionFilter.setUserId(ConfigurationManager.getUser().getId());
                    expertOpinionFilter.setAssignmentId(asgnId);
                    ArrayList<String> expertOpinionsIds = getExpertOpinionIds(expertOpinionFilter);

                    if (expertOpinionsIds.size() > 0) {
                        expertOpinionFilter = new ExpertOpinionFilter();
                        expertOpinionFilter.setExpertOpinionId(expertOpinionsIds.get(0));

                        // The returned text is the opinion's finishDate column reformatted to
                        // yyyy-MM-dd HH:mm:ss, which is parsed here with the same pattern.
                        String pickDate = getExpertOpinionPickDate(expertOpinionFilter);
                        assignment.setFinishDate(DateUtils.getInstance().stringDateToDate(pickDate, "yyyy-MM-dd HH:mm:ss"));
                    }
                }

                assignment.setEntryDate(cursor.getString(6));
                assignment.setLicensePlate(cursor.getString(7));
                assignment.setModel(cursor.getString(8));
                assignment.setBrand(cursor.getString(9));
                assignment.setVehicleColor(cursor.getString(10));

                assignment.setAssignmentNumber(cursor.getString(11));
                assignment.setLocation(cursor.getString(12));
                assignment.setNotes(cursor.getString(13));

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
                assignment.setTechnicalNotes(cursor.getString(25));
                assignment.setKmCurrent(cursor.getInt(26));
                assignment.setDateModified(DateUtils.getInstance().stringDateToDate(cursor.getString(27), "yyyy-MM-dd HH:mm:ss"));
                assignment.setUseSpecifiedUMC(cursor.getInt(28));
                assignment.setUseIdCar(cursor.getInt(29));

                // Related lists
                assignment.setPresenceList(getPresenceControlList(asgnId));
                ArrayList<EVehicleInfo> umcs = getAssignmentPossibleUMCs(asgnId);
                assignment.setVehicleInfoList(umcs);
                assignment.setAssignmentForfaitTypeList(getForfaitTypes(asgnId));

                list.add(assignment);
                assignment.setOperationMarkerList(getOperationMarkerList(asgnId));
                prevAsgnId = asgnId;
            }

            cursor.moveToNext();

        }
        // Make sure to close the cursor
        cursor.close();
        return list;
    }

    /**
     * Lists the UMCs linked to an assignment for the current user, each with its item and rank
     * default equipment. One GenericFilter is reused: its id stays the assignment, and its code is
     * set to the row's UMC before both lookups.
     */
    public ArrayList<EVehicleInfo> getAssignmentPossibleUMCs(long assignmentId) {
        ArrayList<EVehicleInfo> list = new ArrayList<>();
        String selection;
        String[] selectionArgs;

        String[] columns = {"codeUMC", "descriptionUMC"};

        List<String> valuesList = new ArrayList<>();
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
     * Lists the current user's assignments linked to a UMC, for choosing an export target. It
     * skips state 3 and the assignment given as avoidAssignment. The UMC code is bound, the user
     * id and excluded id are inlined, and every entry starts unselected.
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

            // Only the stored value 1 means useIdCar is true; any other number means false.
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
     * Lists the current user's assignments whose expert opinion was made on the given UMC,
     * together with the equipment selected in that opinion. The inner joins leave out opinions
     * without SelectedEquipment rows. Rows are sorted by serviceId: a new id starts an entry, and
     * that row and the rows that follow fill its equipment and rank lists.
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
                // Fresh lists are created for each assignment and handed to the entry before they
                // are filled, so the rows that follow add to the current entry's lists.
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
                ati.setPickDate(pickDate);
                ati.setEquipmentList(equipmentItemList);
                ati.setRankList(ranksList);
                list.add(ati);
                prevAsgnId = currAsgnId;
            }

            final int EQUIPMENT = SQLiteConstants.EQUIPMENT_TYPE_ITEM;
            int equipmentType = cursor.getInt(9);
            // Rows of the item type go to the equipment list marked as selected. Any other type is
            // treated as a rank and gets the requested UMC code and the stored rank value.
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
     * Reads actions matching the filter. A null filter or null fields drop their condition, so
     * actions of any part, group or UMC can be returned. Only a stored 1 makes isUnsolved or
     * isUser true.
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
     * Lists the bodywork codes of one UMC; deleteBodyworksByUMC uses them to remove the group
     * links of each bodywork first.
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
     * Builds bodyworks matching the filter with their group codes, then attaches groups from
     * getGroupsOneQuery for the filter's UMC. The filter must not be null, because its UMC is read
     * after the loop.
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
        String umcCode;
        ArrayList<String> groupCodesList;
        ArrayList<EGroup> groupList;

        EBodywork bodywork;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            code = cursor.getString(0);
            umcCode = cursor.getString(1);

            bodywork = new EBodywork();
            bodywork.setBodyworkCode(code);

            // umcCode holds the codeUMC column and is passed as the UMC for the group code lookup.
            groupCodesList = getGroupCodesByBodyworkCode(code, umcCode);
            bodywork.setGroupCodes(groupCodesList);
            bodywork.setGroupList(new ArrayList<>());

            list.add(bodywork);
            cursor.moveToNext();
        }

        // Load all groups of the UMC at once and assign them to their bodyworks
        groupList = getGroupsOneQuery(filter.getCodeUMC());
        // A matched code is removed from the bodywork's own code list, so a group is attached at
        // most once. Afterwards getGroupCodes holds only the codes that getGroupsOneQuery returned
        // no group for.
        for (EBodywork bw : list) {
            ArrayList<String> codes = bw.getGroupCodes();
            for (EGroup group : groupList) {
                String groupCode = group.getGroupCode();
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
     * Reads bodyworks and their group codes in one join, grouped by consecutive bodywork code
     * because the rows are sorted by it. The inner join leaves out bodyworks without
     * GroupCodesBodywork rows.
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

        // An empty start value makes the first row open a new bodywork.
        String prevCode = "";
        EBodywork bodywork = null;
        String bodyworkCode;
        ArrayList<String> codes = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bodyworkCode = cursor.getString(0);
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
        // Same matching as getBodyworkList, but into a new list for each bodywork. Groups are
        // added in getGroupsOneQuery order, which is group_order, not the order of the bodywork's
        // codes.
        for (EBodywork bw : list) {
            ArrayList<EGroup> tempList = new ArrayList<>();
            // c is the bodywork's own code list, so matched codes are removed from it here too.
            ArrayList<String> c = bw.getGroupCodes();
            for (EGroup group : groupList) {
                String groupCode = group.getGroupCode();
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

    /**
     * Local SQLite data source.
     */

    /**
     * Method used to get a list of configurated default equipment.
     *
     * @param filter filter by UMC code and assignment id.
     * @return list of available EEquipmentItems by equipment code.
     */
    public EquipmentItemList getDefaultEquipment(GenericFilter filter) {
        EquipmentItemList eEquipments = new EquipmentItemList();
        String[] columnsDefaultEquipment = {"equipmentCode"};
        StringBuilder defaultEquipmentWhere = new StringBuilder();
        defaultEquipmentWhere.append("1=1");
        List<String> defaultEquipmentValues = new ArrayList<>();
        if (filter != null) {
            if (filter.getCode() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "codeUMC"));
                defaultEquipmentValues.add(String.format("%s", filter.getCode()));
            }
            if (filter.getId() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "assignmentId"));
                defaultEquipmentValues.add(String.format("%d", filter.getId()));
            }
        }
        // Type and user conditions are added in every case, so even a null filter returns only the
        // current user's item defaults.
        defaultEquipmentWhere.append(String.format(" AND %s=?", "equipmentType"));
        defaultEquipmentValues.add(String.format("%d", Integer.valueOf(SQLiteConstants.EQUIPMENT_TYPE_ITEM)));
        defaultEquipmentWhere.append(String.format(" AND %s=?", "userId"));
        defaultEquipmentValues.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursorDefaultEquipment = database.query("DefaultEquipment", columnsDefaultEquipment, defaultEquipmentWhere.toString(), defaultEquipmentValues.toArray(new String[defaultEquipmentValues.size()]), null, null, null);
        cursorDefaultEquipment.moveToFirst();
        while(!cursorDefaultEquipment.isAfterLast()) {
            EEquipmentItem eEquipmentItem = new EEquipmentItem();
            eEquipmentItem.setCode(cursorDefaultEquipment.getString(0));
            // DefaultEquipment stores only codes, so descriptions are left empty here.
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
     * @param filter filter by UMC code and assignment id.
     * @return list of available ERankEquipment by equipment code.
     */
    public ArrayList<ERankEquipment> getDefaulRanktEquipment(GenericFilter filter) {
        ArrayList<ERankEquipment> eRankEquipments = new ArrayList<>();
        String[] columnsDefaultEquipment = {"equipmentCode", "familyCode", "rankValue"};
        StringBuilder defaultEquipmentWhere = new StringBuilder();
        defaultEquipmentWhere.append("1=1");
        List<String> defaultEquipmentValues = new ArrayList<>();
        if (filter != null) {
            if (filter.getCode() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "codeUMC"));
                defaultEquipmentValues.add(String.format("%s", filter.getCode()));
            }
            if (filter.getId() != null) {
                defaultEquipmentWhere.append(String.format(" AND %s=?", "assignmentId"));
                defaultEquipmentValues.add(String.format("%d", filter.getId()));
            }
        }
        // Same query as getDefaultEquipment but for the rank type, also reading family code and
        // rank value.
        defaultEquipmentWhere.append(String.format(" AND %s=?", "equipmentType"));
        defaultEquipmentValues.add(String.format("%d", Integer.valueOf(SQLiteConstants.EQUIPMENT_TYPE_RANK)));
        defaultEquipmentWhere.append(String.format(" AND %s=?", "userId"));
        defaultEquipmentValues.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursorDefaultEquipment = database.query("DefaultEquipment", columnsDefaultEquipment, defaultEquipmentWhere.toString(), defaultEquipmentValues.toArray(new String[defaultEquipmentValues.size()]), null, null, null);
        cursorDefaultEquipment.moveToFirst();
        while(!cursorDefaultEquipment.isAfterLast()) {
            ERankEquipment eRankEquipment = new ERankEquipment();
            eRankEquipment.setCode(cursorDefaultEquipment.getString(0));
            eRankEquipment.setFamilyCode(cursorDefaultEquipment.getString(1));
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
        // Loads item equipment of the UMC, or of every UMC when UMC is null, converts it, and
        // reorders it with SortUtils so favourites come first.
        ArrayList<EEquipment> eEquipments;
        EquipmentFilter filter = new EquipmentFilter();
        filter.setType(SQLiteConstants.EQUIPMENT_TYPE_ITEM);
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
     * @param assignmentId order identifier.
     * @return  list of ElabourRatesGeneric.
     */
    public ELabourRates getELabourRates(long assignmentId) {
        // Rates belong to the assignment and the current user. Each NULL column becomes a null
        // field, so an unset rate is not read as 0.
        ELabourRates eLabourRates = new ELabourRates();
        ArrayList<ELabourRatesGeneric> eLabourRatesGenerics = new ArrayList<>();
        String[] columns = {"Code", "t1", "t2", "t3"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        where.append(String.format(" AND %s=?", "assignmentId"));
        values.add(String.format("%s", assignmentId));
        where.append(String.format(" AND %s=?", "userId"));
        values.add(String.format("%d", ConfigurationManager.getUser().getId()));
        Cursor cursor = database.query("LabourRates", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            int code = cursor.getInt(0);
            ELabourRatesGeneric eLabourRatesGeneric = new ELabourRatesGeneric(code);
            eLabourRatesGeneric.setT1(cursor.isNull(1) ? null : cursor.getFloat(1));
            eLabourRatesGeneric.setT2(cursor.isNull(2) ? null : cursor.getFloat(2));
            eLabourRatesGeneric.setT3(cursor.isNull(3) ? null : cursor.getFloat(3));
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
        // Rank counterpart of getEEquipments, without the favourite sorting.
        ArrayList<ERankEquipment> eRankEquipments;
        EquipmentFilter filter = new EquipmentFilter();
        filter.setType(SQLiteConstants.EQUIPMENT_TYPE_RANK);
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
     * @param systemPaint selects which paint general parameters are loaded.
     * @return  list of expert opinions.
     */
    public ArrayList<EExpertOpinion> getExpertOpinions(ExpertOpinionFilter expertOpinionFilter, int systemPaint) {
        // Reads the opinions matching the filter and fills each with equipment, operations, paint
        // parameters, incidents and tyre data, each from its own queries. Missing parts are loaded
        // only when the filter names an opinion id, and that one list is given to every row read.
        ArrayList<EExpertOpinion> eExpertOpinions = new ArrayList<>();
        String[] columns = {"userId", "pickDate", "finishDate", "typeExpertOpinion", "assignmentId", "kms", "verifyKms", "stateExpertOpinion", "incidents", "codeUMC", "expertOpinionServiceId"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        ArrayList<EMissingPart> eMissingParts = null;
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getExpertOpinionId() != null) {
                where.append(String.format(" AND %s=?", "expertOpinionId"));
                values.add(String.format("%s", expertOpinionFilter.getExpertOpinionId()));
                eMissingParts = getMissingParts(expertOpinionFilter.getExpertOpinionId());
            }
        }
        Cursor expertsCursor = database.query("ExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        GenericFilter genericFilter = new GenericFilter();
        expertsCursor.moveToFirst();
        while(!expertsCursor.isAfterLast()) {
            EPaintGeneralParameters paintGeneralParameters = null;
            long userId = expertsCursor.getLong(0);
            String date = expertsCursor.getString(1);
            String finishDate = expertsCursor.getString(2);
            int type = expertsCursor.getInt(3);
            long assignmentId = expertsCursor.getLong(4);
            int km = expertsCursor.getInt(5);
            EExpertOpinion eExpertOpinion = new EExpertOpinion(assignmentId, userId, date, finishDate, type, eMissingParts, km);
            eExpertOpinion.setVerifiedKms(expertsCursor.getInt(6) == 1 ? true : false);
            eExpertOpinion.setState(expertsCursor.getInt(7));
            String notes = expertsCursor.getString(8);
            // Both SQL NULL and the stored text null become an empty note.
            if (notes == null || notes.equals("null")) {
                eExpertOpinion.setNotes("");
            } else {
                eExpertOpinion.setNotes(notes);
            }
            eExpertOpinion.setCodeCurrentUMC(expertsCursor.getString(9));
            eExpertOpinion.setServiceId(expertsCursor.getLong(10));
            eExpertOpinion.setEquipmentItemList(getSelectedItemEquipment(eExpertOpinion.getExpertOpinionId()));
            eExpertOpinion.setRankEquipmentList(getSelectedRankEquipment(eExpertOpinion.getExpertOpinionId()));
            genericFilter.setCode(eExpertOpinion.getExpertOpinionId());
            // Operations are rebuilt against the opinion's own UMC, so parts and actions are
            // looked up in that UMC's catalogue.
            eExpertOpinion.setSelectedOperationsList(getOperations(genericFilter, eExpertOpinion.getCodeCurrentUMC()));
            //Load paint general parameters if necessary
            if(systemPaint == Constants.PAINT_SYSTEM_CESVIMAP) {
                // Proveedor Maestro Cesvimap
                paintGeneralParameters = getPaintGeneralParamentersCesvimap(genericFilter);
            } else if (systemPaint == Constants.PAINT_SYSTEM_MANUFACTURER) {
                paintGeneralParameters = getPaintGeneralParamentersManufacturer(genericFilter);
            }
            // Any systemPaint other than 2 or 4 leaves the opinion's paint parameters unset.
            if (paintGeneralParameters != null) {
                eExpertOpinion.setPaintGeneralParameters(paintGeneralParameters);
            }
            eExpertOpinion.setIncidents(getIncidentsExpertOpinion(eExpertOpinion.getExpertOpinionId()));
            // The opinion id is parsed with Long.valueOf for the tyre table, so it must be numeric
            // text or a NumberFormatException is thrown.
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
        // Reads the incidents of one opinion; only a stored showApp of 1 is true.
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
        // Returns the finishDate column of the matching opinion (the last row if several match),
        // reformatted by DateUtils to yyyy-MM-dd HH:mm:ss. If parsing fails, the stack trace is
        // printed and the value is returned as read.
        String date = null;
        String[] columns = {"finishDate"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getExpertOpinionId() != null) {
                where.append(String.format(" AND %s=?", "expertOpinionId"));
                values.add(String.format("%s", expertOpinionFilter.getExpertOpinionId()));
            }
        }
        Cursor cursor = database.query("ExpertOpinion", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            date = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        try {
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
        // The filter's user and assignment ids each add a condition. A null filter returns the id
        // of every opinion in the table.
        ArrayList<String> ids = new ArrayList<>();
        String[] columns = {"expertOpinionId"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        if (expertOpinionFilter != null) {
            if (expertOpinionFilter.getUserId() != null) {
                where.append(String.format(" AND %s=?", "userId"));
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
        // Reads every family code in the master table. addPoolInsertEquipmentMaster uses the list
        // to skip families already stored.
        ArrayList<String> familyCodes = new ArrayList<>();
        String[] columns = {"familyCode"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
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
     * @param filter filter by family code.
     * @return  list of PFamilyEquipmentMaster.
     */
    public ArrayList<PFamilyEquipmentMaster> getFamilyEquipment(GenericFilter filter) {
        // With a code in the filter this returns at most the matching family entries;
        // saveFamilyEquipment uses it as an existence check.
        ArrayList<PFamilyEquipmentMaster> eFamilyEquipment = new ArrayList<>();
        String[] columns = {"familyCode", "familyDescription", "favourite", "orderFavourite"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        if (filter != null) {
            if (filter.getCode() != null) {
                where.append(String.format(" AND %s=?", "familyCode"));
                values.add(String.format("%s", filter.getCode()));
            }
        }
        Cursor cursor = database.query("EquipmentFamilyMaster", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            PFamilyEquipmentMaster eEquipment = new PFamilyEquipmentMaster();
            eEquipment.setCode(cursor.getString(0));
            eEquipment.setDescription(cursor.getString(1));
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
        // Group codes linked to one bodywork within one UMC, read from GroupCodesBodywork.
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
        // Every group code of one UMC; deleteGroupsByUMC walks them to delete each group's parts.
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
        // Builds groups with their parts by calling getParts per group, which queries actions once
        // per part. getGroupsOneQuery reads the same tree with a single join.
        ArrayList<EGroup> groups = new ArrayList<>();
        String[] columns = {"groupCode", "codeUMC", "groupDescription"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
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
            String umcCode = cursor.getString(1);
            EGroup group = new EGroup();
            group.setGroupCode(groupCode);
            group.setGroupDescription(cursor.getString(2));
            PartFilter partFilter = new PartFilter();
            partFilter.setGroupCode(groupCode);
            partFilter.setUMCCode(umcCode);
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
        // Groups without parts and parts without actions do not appear, because both joins are
        // inner joins.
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
        // Empty codes make the first row start a new group and part. Resetting the part code at
        // each new group lets a part code that also ended the previous group start a fresh part.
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
            if(!columnGrupoCode.equals(previousGroupCode)) {
                parts = new ArrayList<>();
                EGroup eGroup = new EGroup();
                eGroup.setGroupCode(columnGrupoCode);
                eGroup.setGroupDescription(columnGrupoDescription);
                eGroup.setParts(parts);
                eGroups.add(eGroup);
                eGroup.setOrder(columnGrupoOrder);
                previousGroupCode = columnGrupoCode;
                previousPieceCode = "";
            }
            // The same rule applies one level down: consecutive rows of one group with one part
            // code share one EPart and its action list. For example, rows (G1,P1,A1), (G1,P1,A2), (G1,P2,A3),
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
        // Reads the whole global incidence catalogue; only a stored showApp of 1 is true.
        ArrayList<DTOIncidence> incidents = new ArrayList<>();
        String[] columns = {"codeIncidence", "descriptionIncidence", "showApp"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
        Cursor cursor = database.query("Incidence", columns, where.toString(), values.toArray(new String[values.size()]), null, null, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String code = cursor.getString(0);
            String description = cursor.getString(1);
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
        // Maps item codes to descriptions for the filter. When two rows share an item code, the
        // row read later replaces the earlier one in the map.
        Map<String, String> itemsEquipmentUMC = new HashMap<>();
        String[] columns = {"itemCode", "itemDescription"};
        StringBuilder where = new StringBuilder();
        where.append("1=1");
        List<String> values = new ArrayList<>();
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
            itemsEquipmentUMC.put(itemCode, itemDescription);
            cursor.moveToNext();
        }
        cursor.close();
        return itemsEquipmentUMC;
    }


    /**
     * Reads the missing parts of one opinion with their value lists. A value list id of 0, which
     * is how a NULL column reads, means no list.
     */
    public ArrayList<EMissingPart> getMissingParts(String expertOpinionId) {
        ArrayList<EMissingPart> MissingParts = new ArrayList<EMissingPart>();

        String[] allColumns = {
            "cupi",
            "misssingPartChecked",
            "descriptionItem",
            "misssingPartType",  
            "misssingPartValue",
            "misssingPartValueListId"
        };

        String whereClause = "1=1";
        EMissingPart MissingPart;
        List<String> whereArgs = new ArrayList<String>();

        //Filter
           whereClause += String.format(
                                        " AND %s=?", 
                                        "expertOpinionId");   // WhereClause
                whereArgs.add(String.format("%s",expertOpinionId));


        Cursor cursor = database.query("MissingPart",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            //Object creation from data
            MissingPart = new EMissingPart();

            MissingPart.setCupi(cursor.getString(0));
            MissingPart.setIsChecked(cursor.getInt(1)==1);
            MissingPart.setDescription(cursor.getString(2));
            MissingPart.setType(cursor.getString(3));
            MissingPart.setValue(cursor.getString(4));
            Long valueListId = cursor.getLong(5);
            if(valueListId != 0)
                MissingPart.setValueListId(valueListId);

            if(MissingPart != null && MissingPart.getValueListId() != null)
            {
                MissingPart.setValueList(getMissingPartValueListById(MissingPart.getValueListId()));
            }
            //Add Object to the list
            MissingParts.add(MissingPart);
            cursor.moveToNext();  
        }
        cursor.close();
        
        return MissingParts;
    }


    /**
     * Rebuilds a Cesvimap paint operation from the row with this _id. The row must exist, since
     * the cursor is read right after moveToFirst. Both branches set the same paint fields and
     * marker text; they differ only in where the part and action come from.
     */
    public EPaintOperationCesvimap getOperationPaintCesvimap(long operationId, String umcCode) {

        EPaintOperationCesvimap operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription", 
            "MARKERS", 
            "materialPart",
            "damageLevel",
            "paintFinish",
            "paintPercentage",
            "color"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    actionCode = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(umcCode);
            // The first part matching cupi with umcCode as UMC code is taken. If nothing
            // matches, a bare part is built from the row's own code and description.
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                // An action code the catalogue part does not list still gets an action object,
                // with zero defaults, both flags false, and a description looked up by Util from
                // the code.
                if(eAAction == null)
                    eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationCesvimap(eAAction,eP);
                operation.setMaterialPart(cursor.getInt(4));
                operation.setDamageLevel(cursor.getInt(5));
                operation.setPaintFinish(cursor.getInt(6));
                operation.setPaintPercentage(cursor.getInt(7));
                operation.setColor(cursor.getInt(8));
                operation.setOperationMarkerList(markerList);
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationCesvimap(eAAction,eP);
                operation.setMaterialPart(cursor.getInt(4));
                operation.setDamageLevel(cursor.getInt(5));
                operation.setPaintFinish(cursor.getInt(6));
                operation.setPaintPercentage(cursor.getInt(7));
                operation.setColor(cursor.getInt(8));
                operation.setOperationMarkerList(markerList);
            }

            
        cursor.close();
        return operation;
    }

    /**
     * Same part and action lookup as getOperationPaintCesvimap. The damage level is read as a
     * number, and only a stored isPartMounted of 1 is true.
     */
    public EPaintOperationManufacturer getOperationPaintManufacturer(long operationId, String umcCode) {

        EPaintOperationManufacturer operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "MARKERS",
            "damageLevel",
            "isPartMounted"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    actionCode = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(umcCode);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationManufacturer(eAAction,eP);
                operation.setDamageLevel(cursor.getInt(4));
                operation.setPartMounted(cursor.getInt(5) == 1?true:false);
                operation.setOperationMarkerList(markerList);
                
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                operation = new EPaintOperationManufacturer(eAAction,eP);
                operation.setDamageLevel(cursor.getInt(4));
                operation.setPartMounted(cursor.getInt(5) == 1?true:false);
                operation.setOperationMarkerList(markerList);
            }
            
        cursor.close();
        return operation;
    }


    /**
     * Reads the operations of one opinion (the filter code is the opinion id) and rebuilds each by
     * type. The five typed kinds are reloaded by _id through their own getters, and
     * OTHER_OPERATION is built here. The flags, notes, description and markers of this row are
     * then set on the rebuilt operation, replacing values the getters set.
     */
    public OperationList getOperations(GenericFilter filter, String umcCode) {

        OperationList operations = new OperationList();

        String[] allColumns = {
            "_id",   
            "operationType",
            "action",  
            "cupi", 
            "operationDescription",
            "MARKERS",
            "assessmentUnnecessary",   
            "misingPart",
            "mo",  
            "isUser", 
            "notes"      
        };

        EOperation operation = null;
        String whereClause = "1=1";
        List<String> whereArgs = new ArrayList<String>();

        //Filter
        if(filter != null)
        {
            if (filter.getCode() != null) {
                whereClause += String.format(
                                        " AND %s=?", 
                                        "expertOpinionId");    // WhereClause
                whereArgs.add(String.format("%s",filter.getCode()));
            }
        }


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            "_id DESC"); // OperationList.add prepends, so the first saved row is read last

        cursor.moveToFirst();
        // One PartFilter is reused; both of its fields are set before each lookup.
        PartFilter pfilter = new PartFilter();
        ArrayList<EPart> parts;
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(0);
            int oType = cursor.getInt(1);
            String  actionCode = cursor.getString(2),
                    cupi = cursor.getString(3),
                    operationDescription = cursor.getString(4),
                    markerList = cursor.getString(5);
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            //Object creation from data
            if(oType == Constants.UNSOLVED_OPERATION)
            {
                operation = getOperationUnsolved(id,umcCode);   
            }
            else if(oType == Constants.PAINT_OPERATION_CESVIMAP)
            {
                operation = getOperationPaintCesvimap(id,umcCode);
            }
            else if(oType == Constants.PAINT_OPERATION_MANUFACTURER)
            {
                operation = getOperationPaintManufacturer(id,umcCode);
            }
            else if (oType == Constants.MANUAL_OPERATION) {
                    operation = getOperationManual(id, umcCode);
            }
            else if(oType == Constants.FORFAIT_OPERATION)
            {
                operation = getOperationForfait(id,umcCode);
            }
            else if(oType == Constants.OTHER_OPERATION)
            {
                // OTHER_OPERATION keeps the catalogue part when one is found. When none is, the
                // action's flags come from Util.isUnsolvedOperation and isUserOperation applied to
                // the bare part.
                eP = new EPart();
                pfilter.setPartCode(cupi);
                pfilter.setUMCCode(umcCode);
                parts = getParts(pfilter);

                if(parts.size() > 0)
                {
                    eP = parts.get(0);
                    eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                    if(eAAction == null)
                        eAAction = new EAvaliableAction(
                                            actionCode,
                                            Util.getInstance().getActionDescriptionByCode(this.context,actionCode),
                                            false,
                                            false,
                                            0.0,
                                            0.0,
                                            0.0);
                }
                else
                {
                    eP.setPartCode(cupi);
                    eP.setPartDescription(operationDescription);
                    eAAction = new EAvaliableAction(
                                                actionCode,
                                                Util.getInstance().getActionDescriptionByCode(this.context,actionCode),
                                                Util.getInstance().isUnsolvedOperation(eP, actionCode) ,
                                                Util.getInstance().isUserOperation(eP, actionCode),
                                                0.0,
                                                0.0,
                                                0.0);
                          
                }

                operation = new EOtherOperation(eAAction,eP); 
            }


            if(operation != null)
            {
                operation.setAssessmentUnnecessary(cursor.getInt(6) == 1);
                operation.setMissingPart(cursor.getInt(7) == 1);
                operation.setMo(cursor.getInt(8) == 1);
                operation.setUser(cursor.getInt(9) == 1);
                operation.setNotes(cursor.getString(10));
                operation.setOperationDescription(operationDescription);
                operation.setOperationMarkerList(markerList);
                //Add Object to the list
                operations.add(operation);
            }
            cursor.moveToNext();  
        }
        cursor.close();
        return operations;
    }

    /**
     * Rebuilds an unsolved operation by _id. laborTime or price read as 0, which includes NULL,
     * become null, so a stored 0 cannot be told from an unset value: price 0 gives null, while
     * price 35.5 stays 35.5.
     */
    public EUnsolvedOperation getOperationUnsolved(long operationId, String umcCode) {

        EUnsolvedOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "MARKERS",
            "laborTime",
            "price"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
    
            String  cupi = cursor.getString(0),
                    actionCode = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(3);
                    
                    

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
            partFilter.setPartCode(cupi);
            partFilter.setUMCCode(umcCode);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EUnsolvedOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(4),price = cursor.getFloat(5);

                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(markerList);
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EUnsolvedOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(4),price = cursor.getFloat(5);

                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(markerList);
            }
            
        cursor.close();
        return operation;
    }

     /**
      * Rebuilds a forfait operation by _id. laborTime is column 3, price 4 and description 5, and
      * zero time or price become null as in getOperationUnsolved.
      */
     public EForfaitOperation getOperationForfait(long operationId, String umcCode) {

        EForfaitOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            
            "laborTime",
            "price",
            "description",
            "MARKERS"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    actionCode = cursor.getString(1),
                    operationDescription = cursor.getString(2);                 

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
                partFilter.setPartCode(cupi);
                partFilter.setUMCCode(umcCode);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EForfaitOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(3),price = cursor.getFloat(4);

                operation.setDescription(cursor.getString(5));

                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

             
            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EForfaitOperation(eAAction,eP);

                Float laborTime = cursor.getFloat(3),price = cursor.getFloat(4);

                operation.setDescription(cursor.getString(5));
                if(laborTime != 0)
                    operation.setLaborTime(laborTime);
                else
                    operation.setLaborTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                operation.setOperationMarkerList(cursor.getString(6));
            }
            
        cursor.close();
        return operation;
    }

     /**
      * Rebuilds a manual operation by _id. Time, price, labour price and units read as 0 become
      * null, while job and technicity stay integers with 0 meaning none. The catalogue branch
      * closes the cursor and returns inside the if; the other branch closes it at the end.
      */
     public EManualOperation getOperationManual(long operationId, String umcCode) {

        EManualOperation operation = null;
        String[] allColumns = {
            "cupi",   
            "action",
            "operationDescription",
            "description",
            "MARKERS",
            "manualJob",
            "manualTechnicity",
            "manualInformation",
            "manualUnits",
            "laborTime",
            "manualLaborPrice",
            "price",
            "manualCode"
        };

        String whereClause = "_id=?";
        List<String> whereArgs = new ArrayList<String>();
        whereArgs.add(String.format("%d",operationId));


        Cursor cursor = database.query("Operation",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
            
            String  cupi = cursor.getString(0),
                    actionCode = cursor.getString(1),
                    operationDescription = cursor.getString(2),
                    markerList = cursor.getString(4);

            EPart eP = null;
            EAvaliableAction eAAction = null;
            PartFilter partFilter = new PartFilter();
                partFilter.setPartCode(cupi);
                partFilter.setUMCCode(umcCode);
            ArrayList<EPart> parts = getParts(partFilter);

            if(parts.size() > 0)
            {
                eP = parts.get(0);
                eAAction = Util.getInstance().getAvaliableActionFromPart(eP.getAvaliableActions(), actionCode);

                if(eAAction == null)
                    eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EManualOperation(eAAction,eP);


                int job,technicity;
                String description,information,code;
                Float units,time,laborPrice,price;

                description = cursor.getString(3);
                job = cursor.getInt(5);
                technicity = cursor.getInt(6);
                information = cursor.getString(7);
                units = cursor.getFloat(8);
                time = cursor.getFloat(9);
                laborPrice = cursor.getFloat(10);
                price = cursor.getFloat(11);
                code = cursor.getString(12);

                operation.setDescription(description);
                operation.setInformation(information);
                operation.setCode(code);

                if(time != 0)
                    operation.setTime(time);
                else
                    operation.setTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                if(laborPrice != 0)
                    operation.setLaborPrice(laborPrice);
                else
                    operation.setLaborPrice(null);  

                if(units != 0)
                    operation.setUnits(units);
                else
                    operation.setUnits(null);

                if(job != 0)
                    operation.setJob(job);
                else
                    operation.setJob(0);

                if(technicity != 0)
                    operation.setTechnicity(technicity);
                else
                    operation.setTechnicity(0);

                operation.setOperationMarkerList(markerList);
                cursor.close();
                return operation;

            }
            else
            {
                eP = new EPart();
                eP.setPartCode(cupi);
                eP.setPartDescription(operationDescription);
                eAAction = new EAvaliableAction(actionCode,Util.getInstance().getActionDescriptionByCode(this.context,actionCode),false,false,0.0,0.0,0.0);
          
                
                operation = new EManualOperation(eAAction,eP);

                   
                int job,technicity;
                String description,information,code;
                Float units,time,laborPrice,price;

                description = cursor.getString(3);
                job = cursor.getInt(5);
                technicity = cursor.getInt(6);
                information = cursor.getString(7);
                units = cursor.getFloat(8);
                time = cursor.getFloat(9);
                laborPrice = cursor.getFloat(10);
                price = cursor.getFloat(11);
                code = cursor.getString(12);

                operation.setDescription(description);
                operation.setInformation(information);
                operation.setCode(code);

                if(time != 0)
                    operation.setTime(time);
                else
                    operation.setTime(null);

                if(price != 0)
                    operation.setPrice(price);
                else
                    operation.setPrice(null);

                if(laborPrice != 0)
                    operation.setLaborPrice(laborPrice);
                else
                    operation.setLaborPrice(null);  

                if(units != 0)
                    operation.setUnits(units);
                else
                    operation.setUnits(null);

                if(job != 0)
                    operation.setJob(job);
                else
                    operation.setJob(0);

                if(technicity != 0)
                    operation.setTechnicity(technicity);
                else
                    operation.setTechnicity(0);              
            }

            cursor.close();
            operation.setOperationMarkerList(markerList);
            return operation;
    }

    


    /**
     * Reads the Cesvimap paint settings of the opinion given as the filter code. With several rows
     * the last one wins, with none the result is null, and each of the three options is true only
     * when stored as 1.
     */
    public EPaintGeneralParameters getPaintGeneralParamentersCesvimap(GenericFilter filter) {

        EPaintCesvimapParameters paintParameters = null;

        String[] allColumns = {
            "paintSystem",
            "paintType",   
            "ctesDrop",
            "weigthsEstimate",            
            "antiScratchVamish",         
        };

        String  whereClause = "1=1";

        List<String> whereArgs = new ArrayList<String>();

        //Filter
        if (filter != null && filter.getCode() != null) {
             whereClause += String.format(
                                    " AND %s=?", 
                                    "expertOpinionId");    // WhereClause
            whereArgs.add(String.format("%s",filter.getCode()));
        }


        Cursor cursor = database.query("PaintGeneralParameters",
            allColumns, 
            whereClause, 
            whereArgs.toArray(new String[whereArgs.size()]), 
            null, 
            null, 
            null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int paintSystem = cursor.getInt(0);
            paintParameters = new EPaintCesvimapParameters(paintSystem);
        
            paintParameters.setPaintType(cursor.getInt(1));
            paintParameters.setCtesDrop(cursor.getInt(2)==1);
            paintParameters.setWeigthsEstimate(cursor.getInt(3)==1);
            paintParameters.setAntiScratchVamish(cursor.getInt(4)==1);
            cursor.moveToNext();
        }
        
        cursor.close();
        return paintParameters;
    }


    /**
     * Reads manufacturer paint settings the same way. Fixed and percentage material costs read as
     * 0, which includes NULL, become null; for example 0 gives null and 12.5 stays 12.5.
     */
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
        builderWhereClause.append("1=1");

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
        while (!cursorPaintGeneralParameter.isAfterLast()) {
            int paintSystem = cursorPaintGeneralParameter.getInt(0);
            paintGeneralParameters = new EPaintManufacturerParameters(paintSystem);
            paintGeneralParameters.setPaintType(cursorPaintGeneralParameter.getInt(1));
            paintGeneralParameters.setPaintFinishType(cursorPaintGeneralParameter.getInt(2));
            Float materialFixedCost = cursorPaintGeneralParameter.getFloat(3);
            Float materialPercentageCost = cursorPaintGeneralParameter.getFloat(4);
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
        cursorPaintGeneralParameter.close();
        return paintGeneralParameters;
    }

    /**
     * Reads the parts matching the filter, each with its actions loaded by a separate query using
     * the part's group and UMC taken from the row. The action filter object is reused, and all
     * three of its fields are set for every row.
     */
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

            ePart.setAvaliableActions(getAvaliableAction(avaliableActionFilter));

            partList.add(ePart);
            cursor.moveToNext();
        }
        cursor.close();
        return partList;
    }

    /**
     * Lists part codes of one group in one UMC; both direct and queued part deletes use it to
     * reach each part's actions.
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

    /**
     * Results are sorted by family code ascending, then by subfamily code descending.
     */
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
        // Reads the current user's presence control items of one assignment. A VALUE_LIST_ID of 0,
        // which is how NULL reads, means no values; otherwise the values are loaded from
        // PRES_CON_VALUE.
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
        argsWhereClause.add(String.format("%s", assignmentId));

        //User ID
        String userIdWhereClause = String.format(" AND %s=?", "userId");
        builderWhereClause.append(userIdWhereClause);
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
            int index = 0;
            EMissingPart missingPart = new EMissingPart();
            missingPart.setCupi(cursor.getString(index++));
            missingPart.setDescription(cursor.getString(index++));
            missingPart.setType(cursor.getString(index++));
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

    /**
     * rankValue is read only for rank rows; item rows leave the value unset.
     */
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
            if (peEquipment.getEquipmentType() == SQLiteConstants.EQUIPMENT_TYPE_RANK) {
                peEquipment.setValue(cursor.getString(4));
            }
            peEquipmentList.add(peEquipment);
            cursor.moveToNext();
        }
        cursor.close();
        return peEquipmentList;
    }

    /**
     * Item selections of one opinion, converted to the presentation list type with the app
     * context.
     */
    public EquipmentItemList getSelectedItemEquipment(String expertOpinionId) {
        EquipmentFilter filter = new EquipmentFilter();
        filter.setExpertOpinionId(expertOpinionId);
        final int type = SQLiteConstants.EQUIPMENT_TYPE_ITEM;
        filter.setType(type);
        ArrayList<PEquipment> peSeletedEquip = getSelectedEquipment(filter);
        return ExtensionsConverter.pEquipmentListToEEquipmentItemList(peSeletedEquip, context);
    }

    /**
     * Rank selections of one opinion, converted by the selected-rank converter so the stored
     * values come along.
     */
    public ArrayList<ERankEquipment> getSelectedRankEquipment(String expertOpinionId) {
        EquipmentFilter filter = new EquipmentFilter();
        filter.setExpertOpinionId(expertOpinionId);
        final int rankType = SQLiteConstants.EQUIPMENT_TYPE_RANK;
        filter.setType(rankType);
        ArrayList<PEquipment> peSeletedEquip = getSelectedEquipment(filter);
        return ExtensionsConverter.pEquipmentListToSelectedERankEquipmentList(peSeletedEquip, context);
    }

    /**
     * Returns keys made of subfamily code plus family code with an empty separator, matching the
     * keys that addPoolInsertEquipmentMaster builds.
     */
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
            subfamilyEquipmentList.add(cursor.getString(0) + PRIMARY_KEY_SEPARATOR + cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return subfamilyEquipmentList;
    }

    /**
     * Each non-null filter code adds a condition; saveSubFamilyEquipment passes both codes to test
     * whether the pair is already stored.
     */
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

    /**
     * For each UMC this loads item equipment (favourites first), rank equipment, and bodyworks
     * with their groups, so one UMC costs several queries.
     */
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

    /**
     * Every UMC code stored, with no user or assignment condition.
     */
    public ArrayList<String> getUmcCodes() {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        List<String> argsWhereClause = new ArrayList<>();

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

    /**
     * The subquery spans the links of all users, so a UMC used by any assignment is kept.
     */
    public ArrayList<String> getUnusuedUmcCodes() {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        List<String> argsWhereClause = new ArrayList<>();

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

    /**
     * This lookup is not limited to the current user, while the link delete in
     * deleteAssignmetnReferencesToVehicleInfo is.
     */
    public ArrayList<String> getVehicleInfoUMCbyAssignmentId(long assignmentId) {
        ArrayList<String> umcs = new ArrayList<>();
        //region QUERY
        String[] columns = new String[]{
                "codeUMC"
        };

        /* Where */
        StringBuilder builderWhereClause = new StringBuilder();
        List<String> argsWhereClause = new ArrayList<>();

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

    /**
     * Direct-write counterpart of addPoolInsertAssignment. It replaces any stored copy and inserts
     * the assignment, its opinion, UMC links, labour rates and presence items at once through
     * ContentValues, without the pool. It does not write default equipment, forfait types,
     * operation markers or presence value lists.
     */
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
        String dateModified = dateUtils.dateToStringDate(assignment.getDateModified(), "yyyy-MM-dd HH:mm:ss");
        values.put("dateModified", dateModified);
        values.put("userId", assignment.getUserId());
        // delete before inserts

        AssigmentFilter filter = new AssigmentFilter();
        filter.setServiceId(assignment.getId());
        // Existence is tested for the current user, and an existing copy is removed with all its
        // child rows before the insert.
        if (getSimpleAssignment(filter).size() > 0) {
            deleteAssignmentById(assignment.getId());
        }

        database.insert("Assignment", null, values);

        // The current opinion must not be null, since saveExpertOpinion reads its fields straight
        // away.
        saveExpertOpinion(assignment.getCurrentExpertOpinion());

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


    /**
     * Writes a UMC link for the current user directly, without removing existing links first.
     */
    public void saveAssignmentReferenceToVehicleInfo(long assignmentId, EVehicleInfo eVehicleInfo) {
        ContentValues values = new ContentValues();
        values.put("assignmentId", assignmentId);
        values.put("codeUMC", eVehicleInfo.getUmc());
        values.put("descriptionUMC", eVehicleInfo.getDescription());
        values.put("userId", ConfigurationManager.getUser().getId());
        database.insert("AssignmentToUMC", null, values);
    }

    /**
     * Splits the entity into persistence rows through ExtensionsConverter and saves each together
     * with its master entries.
     */
    public void saveEEquipment(EEquipment equipment) {
        for (PEquipment equipmentItem : ExtensionsConverter.eEquipmentItemToPEquipmentList(equipment)) {
            savePEquipment(equipmentItem);
        }
    }

    /**
     * ContentValues.put accepts a null Float and stores NULL, matching what the pooled path writes
     * through nullableSqlLiteral.
     */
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
     * Deletes the opinion and its child rows by id, then inserts the opinion and its children
     * directly. Missing parts are stored here without value list ids.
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
        values.put("codeUMC", eExpertOpinion.getCodeCurrentUMC() != null ? eExpertOpinion.getCodeCurrentUMC() : "");

        //delete before
        deleteExpertOpinionById(eExpertOpinion.getExpertOpinionId());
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


   /**
    * Inserts only when no family with this code exists; favourite and order are not written by
    * this method.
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

   /**
    * A null checked flag is stored as 0.
    */
   public void saveMissingPart(EMissingPart missingPart, String expertOpinionId){
        ContentValues values = new ContentValues();
        values.put("expertOpinionId", expertOpinionId);
        values.put("cupi", missingPart.getCupi());
        values.put("misssingPartChecked", missingPart.getIsChecked() != null && missingPart.getIsChecked() ? 1 : 0);
        values.put("descriptionItem", missingPart.getDescription());
        values.put("misssingPartType", missingPart.getType());
        values.put("misssingPartValue", missingPart.getValue());

        database.insert("MissingPart", null, values);

   }


    /**
     * The common columns are written for every type, and type-specific columns are added per type,
     * the same columns addPoolInsertOperation writes.
     */
    public void saveOperation(EOperation operation, String expertOpinionId){

        ContentValues values = new ContentValues();
        values.put("expertOpinionId", expertOpinionId);
        values.put("operationType", operation.getType());
        values.put("cupi", operation.getCupi());
        values.put("operationDescription", operation.getOperationDescription());
        values.put("assessmentUnnecessary", operation.isAssessmentUnnecessary() ? 1 : 0);
        values.put("misingPart",  operation.isMissingPart() ? 1 : 0);
        values.put("mo", operation.isMo() ? 1 : 0);
        values.put("isUser", operation.isUser() ? 1 : 0);
        values.put("notes",  operation.getNotes());
        values.put("action",  operation.getActionCode());
        values.put("MARKERS", operation.getOperationMarkerListAsJson());

        // Type-specific columns: 3 unsolved, 1 paint (Cesvimap), 2 paint (manufacturer), 5 forfait, 6 manual
        if(operation.getType() == Constants.UNSOLVED_OPERATION){
            EUnsolvedOperation unsolvedOperation = (EUnsolvedOperation)operation;
            values.put("laborTime", unsolvedOperation.getLaborTime());
            values.put("price", unsolvedOperation.getPrice());
        }else if(operation.getType() == Constants.PAINT_OPERATION_CESVIMAP){
            EPaintOperationCesvimap cesvimapOperation = (EPaintOperationCesvimap)operation;
            values.put("materialPart", cesvimapOperation.getMaterialPart());
            values.put("damageLevel", cesvimapOperation.getDamageLevel());
            values.put("paintFinish", cesvimapOperation.getPaintFinish());
            values.put("paintPercentage", cesvimapOperation.getPaintPercentage());
            values.put("color", cesvimapOperation.getColor());
        }else if(operation.getType() == Constants.PAINT_OPERATION_MANUFACTURER){
            EPaintOperationManufacturer manufacturerOperation = (EPaintOperationManufacturer)operation;
            values.put("damageLevel", manufacturerOperation.getDamageLevel());
            values.put("isPartMounted", manufacturerOperation.isPartMounted() ? 1 : 0);
        }
        else if(operation.getType() == Constants.FORFAIT_OPERATION){
            EForfaitOperation forfaitOperation = (EForfaitOperation)operation;
            values.put("description",  forfaitOperation.getDescription());
            values.put("laborTime", forfaitOperation.getLaborTime());
            values.put("price", forfaitOperation.getPrice());
        }
        else if (operation.getType() == Constants.MANUAL_OPERATION) {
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
    * Writes the system's own columns when the id is Cesvimap or manufacturer. Any other id still
    * inserts a row holding only the opinion, paint type and system.
    */
   public void savePaintGeneralParameters(EPaintGeneralParameters paintGeneralParameters, String expertOpinionId){
      int paintSystemid = paintGeneralParameters.getPaintSystemId();
      ContentValues values = new ContentValues();
      values.put("expertOpinionId",expertOpinionId);
      values.put("paintType",paintGeneralParameters.getPaintType());
      values.put("paintSystem",paintSystemid);

      if(paintSystemid==Constants.PAINT_SYSTEM_CESVIMAP) {
         EPaintCesvimapParameters paintParams = (EPaintCesvimapParameters) paintGeneralParameters;
         values.put("ctesDrop", paintParams.isCtesDrop() ? 1 : 0);
         values.put("weigthsEstimate", paintParams.isWeigthsEstimate() ? 1 : 0);
         values.put("antiScratchVamish", paintParams.isAntiScratchVamish() ? 1 : 0);
      }
      if(paintSystemid==Constants.PAINT_SYSTEM_MANUFACTURER) {
         EPaintManufacturerParameters paintParams = (EPaintManufacturerParameters) paintGeneralParameters;
         values.put("paintFinishType", paintParams.getPaintFinishType());
         values.put("materialFixedCost", paintParams.getMaterialFixedCost());
         values.put("materialPercentageCost", paintParams.getMaterialPercentageCost());
      }
      database.insert("PaintGeneralParameters", null, values);
   }

    /**
     * Inserts the equipment row, then makes sure the family and subfamily masters exist through
     * the check-then-insert save methods.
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
    * Writes only assignment, user, cupi and description; TYPE and VALUE_LIST_ID are left unset,
    * unlike in addPoolInsertPresenceControl.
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
     * Item selection with the item type constant, read back by getSelectedItemEquipment.
     */
    public void saveSelectedEquipment(EEquipmentItem selectedEquipment, String expertOpinionId) {
        ContentValues values = new ContentValues();
        values.put("equipmentCode", selectedEquipment.getCode());
        values.put("equipmentDescription", selectedEquipment.getDescription());
        values.put("equipmentType", SQLiteConstants.EQUIPMENT_TYPE_ITEM);
        values.put("expertOpinionId", expertOpinionId);
        database.insert("SelectedEquipment", null, values);
    }

    /**
     * Rank selection with the rank type constant, including family code and value.
     */
    public void saveSelectedRankEquipment(ERankEquipment selectedRankEquipment, String expertOpinionId) {
        ContentValues values = new ContentValues();
        values.put("equipmentCode", selectedRankEquipment.getCode());
        values.put("equipmentDescription", selectedRankEquipment.getDescription());
        values.put("familyCode", selectedRankEquipment.getFamilyCode());
        values.put("equipmentType", SQLiteConstants.EQUIPMENT_TYPE_RANK);
        values.put("expertOpinionId", expertOpinionId);
        values.put("rankValue", selectedRankEquipment.getValue());
        database.insert("SelectedEquipment", null, values);
    }

    /**
     * Checks by family and subfamily code before inserting, so the same pair is not stored twice
     * through this method.
     */
    public void saveSubFamilyEquipment(PSubfamilyEquipmentMaster subfamilyEquipment){
        ContentValues values = new ContentValues();
        values.put("familyCode", subfamilyEquipment.getFamilyCode());
        values.put("subFamiliyCode", subfamilyEquipment.getCode());
        values.put("subfamilyDescription", subfamilyEquipment.getDescription());

        SubFamilyMasterFilter filter = new SubFamilyMasterFilter();
        filter.setSubfamiliCode(subfamilyEquipment.getCode());
        filter.setFamilyCode(subfamilyEquipment.getFamilyCode());
        ArrayList<PSubfamilyEquipmentMaster> existingSubfamilies = getSubfamilyEquipment(filter);
        if (existingSubfamilies.size() <= 0) {
            database.insert("EquipmentSubfamilyMaster", null, values);
        }
    }

    /**
     * Lists rank equipment of the UMC whose data type is the text DateTime, returning the family
     * and subfamily code of each row.
     */
    public ArrayList<RankCode> getRankCodesDatatypeDate(String codeUMC){
        ArrayList<RankCode> rankCodes = new ArrayList<RankCode>();
        String[] allColumns = {"familyCode", "subFamiliyCode"};

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("1=1");
        List<String> whereArgs = new ArrayList<String>();
        whereClause.append(String.format(" AND %s=?","equipmentType"));
        whereArgs.add(String.format("%d",SQLiteConstants.EQUIPMENT_TYPE_RANK));
        whereClause.append(String.format(" AND %s=?","codeUMC"));
        whereArgs.add(String.format("%s",codeUMC));
        whereClause.append(String.format(" AND %s=?","dataTypeRank"));
        whereArgs.add(String.format("%s","DateTime"));

        Cursor cursor = database.query("Equipment", allColumns, whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]), null, null, null);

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




    /**
     * Clears every forfait type, both the common ones and those tied to assignments.
     */
    public void deleteForfaitTypes() {
        database.delete("FORFAIT_TYPES", null, null);
    }

    /**
     * Removes only the forfait types tied to this assignment.
     */
    public void deleteForfaitTypes(long assignmentId){
        database.delete("FORFAIT_TYPES", String.format("%s=?", "assignment_id")
                , new String[]{String.format("%s", assignmentId)});
    }

    /**
     * Common forfait types are the rows whose assignment_id is NULL.
     */
    public void deleteCommonForfaitTypes(){
        database.delete("FORFAIT_TYPES", String.format("%s IS NULL", "assignment_id"), null);
    }

    /**
     * Queues every entry, common or assignment-specific, without checking for duplicates.
     */
    public void insertForfaitTypes(ArrayList<PForfaitType> forfaitTypes) {
        for(PForfaitType p : forfaitTypes) {
            insertForfaitType(p);
        }
    }

    /**
     * Entries without an assignment id are dropped. The others are queued only when
     * isNewForfaitType finds no stored row with that assignment and code. That check reads only
     * executed rows, so two entries with the same code in one call are both queued.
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
     * Code and description go through String.valueOf before escaping. Price, time and assignment
     * id are inlined, and a null assignment id becomes SQL NULL, which marks a common type.
     */
    public void insertForfaitType(PForfaitType p){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)"
                , "FORFAIT_TYPES", "code", "description", "price", "labourTime", "assignment_id"
                , DatabaseUtils.sqlEscapeString(String.valueOf(p.getCode()))
                , DatabaseUtils.sqlEscapeString(String.valueOf(p.getDescription()))
                , p.getLabourPrice(), p.getLabourTime(), p.getAssigmentID()));
    }

    /**
     * Reads the forfait types of one assignment and converts them to presentation objects.
     */
    public ArrayList<EForfaitType>  getForfaitTypes(long assignmentId) {
        ForfaitTypesFilter filter = new ForfaitTypesFilter();
        filter.setAssignmentId(assignmentId);
        return ExtensionsConverter.PForfaitTypesToEForfaitTypeList(this.getForfaitTypes(filter));
    }

    /**
     * Results are sorted by description. A NULL assignment_id reads as 0 through getLong.
     */
    public ArrayList<PForfaitType> getForfaitTypes(ForfaitTypesFilter filter) {
        ArrayList<PForfaitType> forfaitTypes = new ArrayList<PForfaitType>();
        String[] allColumns = {"code", "description", "price", "labourTime", "assignment_id"};

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("1=1");
        List<String> whereArgs = new ArrayList<String>();
        if (filter != null) {
            if(filter.getCode() != null) {
                whereClause.append(String.format(" AND %s=?", "code"));
                whereArgs.add(String.format("%s", filter.getCode()));
            }
            if(filter.getDescription() != null) {
                whereClause.append(String.format(" AND %s=?", "description"));
                whereArgs.add(String.format("%s", filter.getDescription()));
            }
            if(filter.getLabourPrice() != null) {
                whereClause.append(String.format(" AND %s=?", "price"));
                whereArgs.add(String.format("%s", filter.getLabourPrice()));
            }
            if(filter.getLabourTime() != null) {
                whereClause.append(String.format(" AND %s=?", "labourTime"));
                whereArgs.add(String.format("%s", filter.getLabourTime()));
            }
            if(filter.getAssignmentId() != null) {
                whereClause.append(String.format(" AND %s=?", "assignment_id"));
                whereArgs.add(String.format("%s", filter.getAssignmentId()));
            }

        }
        Cursor cursor = database.query("FORFAIT_TYPES", allColumns, whereClause.toString(), whereArgs.toArray(new String[whereArgs.size()]), null, null, "description");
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
     * Reads the common types, those with NULL assignment_id, sorted by description, without the
     * assignment column.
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
        // The assignment id is inlined as a number and the code is bound; a count of 0 means the
        // type is new.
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
     * Runs immediately, not through the pool. Type and date are bound as text, while user and
     * assignment ids are inlined.
     */
    public void insertCondorNotification(CondorNotification notification){
        String sql = String.format("INSERT INTO %s (%s, %s, %s, %s) VALUES(?, %s, ?, %s)"
                , "CONDOR_NOTIFICATIONS", "TYPE", "USER_ID", "DATE", "ASG_ID"
                , notification.getUserId(), notification.getAssignmentId());
        database.execSQL(sql, new Object[]{String.valueOf(notification.getNotificationType()), String.valueOf(notification.getDate())});
    }

    /**
     * While the flag is set the delete is skipped and the row stays, with nothing reported to the
     * caller.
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
     * Returns at most 10 pending notifications in table order. While the flag is set it returns an
     * empty list without reading.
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
     * Reads every notification of one assignment once the flag is clear, holding the flag during
     * the read.
     */
    public ArrayList<CondorNotification> getAssignmentPendingNotifications(long assignmentId){
        ArrayList<CondorNotification> pendingNotifications = new ArrayList<CondorNotification>();

        // Busy-wait until the notifications table is released
        while(isNotificationsTableBlocked){};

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

    private void lockNotificationsTable(){
        isNotificationsTableBlocked = true;
    }

    private void unlockNotificationsTable(){
        isNotificationsTableBlocked = false;
    }

    /**
     * Clears the eight tyre master tables directly; these are the same tables that
     * createTyreMasters fills through the pool.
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
     * The id is inlined as a number and the value escaped after String.valueOf; the other
     * single-value tyre inserts below follow the same form.
     */
    private void insertTyreWidth(PTyreWidth width){
        addQueryToPool(String.format("INSERT INTO %s (%s, %s) VALUES (%s, %s)"
                , "TYRE_WIDTH", "ID", "VALUE"
                , width.getId(), DatabaseUtils.sqlEscapeString(String.valueOf(width.getValue()))));
    }

    private void insertTyreWidths(ArrayList<PTyreWidth> tyreWidths) {
        for(PTyreWidth p : tyreWidths) {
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


    /**
     * DatabaseUtils.sqlEscapeString quotes the text and doubles single quotes, so O'Neil becomes
     * 'O''Neil'. A null value first becomes the text null.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /** As sqlLiteral, but a null value is stored as SQL NULL, not as the text null. */
    private static String nullableSqlLiteral(Object value) {
        // For example, 7 gives '7' and null gives NULL, which getters relying on isNull then read
        // back as null.
        return value == null ? "NULL" : sqlLiteral(value);
    }

    /**
     * Brand, season and type rows share one form: inlined id plus escaped code and description.
     */
    private void insertTyreBrand(PTyreBrand tyreBrand) {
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
        // Only queues the inserts. A final commitPool(false) writes them, and deleteTyreMasters
        // clears the tables directly.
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
        // Sorted by VALUE as stored. If a query fails, the exception goes to ExceptionHandler and
        // the rows read until then are returned.
        ArrayList<PTyreWidth> result = new ArrayList<>();

        String[] projection = {"ID", "VALUE" };
        Cursor cursor;

        try {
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
        // Same reading pattern as getTyreWidths, for the TYRE_ASPECT_RATIO table.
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
        // Same reading pattern, for rim diameters in TYRE_DIAMETER.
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
            // Load indexes are sorted by ID rather than by VALUE.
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
        // Speed indexes are sorted by their VALUE text.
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
        // Brands are sorted by description; seasons below are sorted by code.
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
        // Types are sorted by description; a failed read returns the rows gathered so far.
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
        // Queues one tyre position of an opinion. The width, profile, diameter, load and speed
        // index ids are inlined as numbers, while position and codes are escaped.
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
     * Queues every tyre entry in list order; an empty list queues nothing.
     */
    public void insertExpertOpinionTyreInfoList(ArrayList<PTyreInfo> tyreInfoList) {
        for (PTyreInfo tyreInfo : tyreInfoList)
            insertPtyreInfo(tyreInfo);
    }

    /*
     * Delete the tyre data of an expert opinion.
     */
    public void deleteExpertOpinionTyreInfoById(long expertOpinionId) {
    	// Runs at once, removing every tyre position stored for the opinion.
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
        // Reads the tyre positions of one opinion. On failure, the rows read until then are
        // returned after ExceptionHandler is called.
        ArrayList<PTyreInfo> result = new ArrayList<>();

        String[] projection = {"POSITION", "WIDTH_ID", "PROFILE_ID",
                "DIAMETER_ID", "LOAD_INDEX_ID", "SPEED_INDEX_ID",
                "BRAND_CODE", "SEASON_CODE", "TYPE_CODE"};
        Cursor cursor;

        try {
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
    private void insertPresenceControlValueList(Long assignmentId, Long valueListId, ArrayList<EPresenceControlValue> presenceControlValues) {
    	// For list id 452102 the values get additional-field ids 45210200, 45210201 and so on.
    	int cont = 0;
        for (EPresenceControlValue pcv : presenceControlValues) {
            insertPresenceControlValue(assignmentId, valueListId, pcv, valueListId*100+cont);
            cont++;
        }
    }
    
    /**
     * Missing-part counterpart, storing the opinion id instead of the assignment id.
     */
    private void insertMissingPartValueList(String expertOpinionId, Long valueListId, ArrayList<EPresenceControlValue> presenceControlValues) {
    	int cont = 0;
        for (EPresenceControlValue pcv : presenceControlValues) {
            insertMissingPartValue(expertOpinionId, valueListId, pcv, valueListId*100+cont);
            cont++;
        }
    }
    
    /**
     * Additional fields are queued before the value row. The value row stores the list id in ID
     * and its own additional-field id in ADDFIELDS_ID.
     */
    private void insertPresenceControlValue(Long assignmentId, Long valueListId, EPresenceControlValue value, Long id) {
    	if (value.getAdditionalFieldList() != null && value.getAdditionalFieldList().size() != 0) {
    		 insertPresenceControlAdditionalFieldList(assignmentId, id, value.getAdditionalFieldList());
    	}

        String query = String.format(
        		"INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
        		"PRES_CON_VALUE",
        		"ID",
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID",
        		"ASG_ID",
        		valueListId,
        		sqlLiteral(value.getCode()),
        		sqlLiteral(value.getDescription()),
        		id,
        		assignmentId);
        addQueryToPool(query);
    }
    
    /**
     * Same as insertPresenceControlValue, but for MissingPartValueList keyed by the opinion.
     */
    private void insertMissingPartValue(String expertOpinionId, Long valueListId, EPresenceControlValue value, Long id) {
    	if (value.getAdditionalFieldList() != null && value.getAdditionalFieldList().size() != 0) {
    		 insertMissingPartAdditionalFieldList(expertOpinionId, id, value.getAdditionalFieldList());
    	}

        String query = String.format(
        		"INSERT INTO %s (%s, %s, %s, %s, %s) VALUES (%s, %s, %s, %s, %s)",
        		"MissingPartValueList",
        		"ID",
        		"CODE",
        		"DESCRIPTION",
        		"ADDFIELDS_ID",
        		"EXPERTOPINION_ID",
        		valueListId,
        		sqlLiteral(value.getCode()),
        		sqlLiteral(value.getDescription()),
        		id,
        		expertOpinionId);
        addQueryToPool(query);
    }
    
    /**
     * Every field of one value is stored under the same parent id.
     */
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
    
    /**
     * All fields of one value share the parent id in ID, so getAdditionalFieldListById fetches
     * them together. Presence control fields store no VALUE column, while missing part fields do.
     */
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
    
    /**
     * VALUE goes through nullableSqlLiteral, so an empty field stays NULL and is read back as
     * null.
     */
    private void insertMissingPartAdditionalField(String expertOpinionId, Long parentAdditionalFieldsId, EPresenceControlAdditionalField additionalField) {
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
                nullableSqlLiteral(additionalField.getValue()),
                expertOpinionId);
        addQueryToPool(query);
    }

    /**
     * Direct delete of every value row stored for the assignment.
     */
    private void deletePresenceControlValuesByAssignmentId(long assignmentId) {
    	database.delete(
                "PRES_CON_VALUE",
                String.format("%s=?", "ASG_ID"),
                new String[] {String.format("%s",assignmentId)}
        );
    }

    /**
     * Direct delete of every additional field stored for the assignment.
     */
    private void deletePresenceControlAdditionaFieldsByAssignmentId(long assignmentId) {
    	database.delete(
                "PRES_CON_ADDITIONAL_FIELD",
                String.format("%s=?", "ASG_ID"),
                new String[] {String.format("%s", assignmentId)}
        );
    }

    /**
     * Reads the values that share a list id. An ADDFIELDS_ID of 0 means none; otherwise the
     * value's additional fields are loaded as well.
     */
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
            	emp.setAdditionalFieldListId(cursor.getLong(2));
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
    
    /**
     * Missing-part counterpart, reading MissingPartValueList and its fields.
     */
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
    
    /**
     * Reads every additional field stored under one parent id.
     */
    private ArrayList<EPresenceControlAdditionalField> getAdditionalFieldListById(Long id) {
    	ArrayList<EPresenceControlAdditionalField> result = new ArrayList<>();

        String[] projection = {
        		"CODE",
        		"DESCRIPTION",
        		"TYPE"};
        Cursor cursor;

        try {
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
    
    /**
     * Also reads VALUE, which presence control fields do not have.
     */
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

	/**
	 * A null list queues nothing. The converter attaches the assignment id to each marker.
	 */
	private void insertOperationMarkerList(long assignmentId, ArrayList<EOperationMarker> operationMarkerList) {
		if (operationMarkerList != null) {
	    	for (POperationMarker pOperationMarker : ExtensionsConverter.eOperationMarkerListToPOperationMarkerList(assignmentId, operationMarkerList)) {
	    		insertOperationMarker(pOperationMarker);
			}
		}
	}
    
	/**
	 * CHECKED is inlined as returned by getChecked. getOperationMarkerList reads 0 as unchecked
	 * and any other value as checked.
	 */
	private void insertOperationMarker(POperationMarker operationMarker) {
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
     * Runs directly before the new markers are queued, so the assignment's old markers do not
     * remain next to the new ones.
     */
    private void deleteOperationMarkerList(long assignmentId) {
    	database.delete(
    			"OPERATION_MARKER",
                String.format("%s=?", "ASSG_ID"),
                new String[] {String.format("%s", assignmentId)});
    }

    /**
     * Markers are sorted by description. On failure, the rows read until then are returned.
     */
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
