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

public class DDBBDataSource {

    private static final int MAX_QUERY_POOL_SIZE = 1000;
    private Context context;
    // Database fields
    private SQLiteDatabase database;
    private DDBBHelper ddbbHelper;
    private ArrayList<String> queries;
    private boolean isNotificationsTableBlocked;

    public boolean isNotificationsTableBlocked() {
        return isNotificationsTableBlocked;
    }

    public DDBBDataSource(Context context) {
        ddbbHelper = new DDBBHelper(context);
        this.context = context;
    }

    public void open() throws SQLException {
        database = ddbbHelper.getWritableDatabase();
    }

    public void close() {
        ddbbHelper.close();
    }

    public void addPoolInsertAssignment(EAssignment assignment) {

        AssigmentFilter filter = new AssigmentFilter();
        filter.setServiceId(assignment.getId());

        if (getSimpleAssignment(filter).size() > 0) {
            //borramos

            deleteAssignmentById(assignment.getId());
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
                assignment.getId() + "','" +
                assignment.getVin() + "'," +
                Util.getInstance().sqlEscapeString(assignment.getOpenField()) + ",'" +
                assignment.getState() + "','" +
                assignment.getEntryDate() + "','" +
                assignment.getLicensePlate() + "'," +
                Util.getInstance().sqlEscapeString(assignment.getModel()) + "," +
                Util.getInstance().sqlEscapeString(assignment.getBrand()) + ",'" +
                assignment.getType() + "','" +
                assignment.getTypeDescription() + "'," +
                Util.getInstance().sqlEscapeString(assignment.getVehicleColor()) + ",'" +
                assignment.getAssignmentNumber() + "'," +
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
        addQueryToPool(query);
        //Lo encolamos para insertar el current expert opinion
        addPoolInsertExpertOpinion(assignment.getCurrentExpertOpinion());


        //Recorremos la lista de VehicleInfo y hacemos los Insert correspondientes.
        for (Iterator<EVehicleInfo> iteratorVehicleInfo = assignment.getVehicleInfoList().iterator(); iteratorVehicleInfo.hasNext(); ) {
            EVehicleInfo vehicleInfoEntity = iteratorVehicleInfo.next();
            long auxAssignmentId = assignment.getId();
            String auxCodeUmc = vehicleInfoEntity.getUmc();

            //primero el insert del VehicleInfo
            addPoolInsertReferenceToVehicleInfo(auxAssignmentId, vehicleInfoEntity);
            //recorremos la lista de EquipmentItem del VehicleInfo
            if (vehicleInfoEntity.getEquipmentItemList() != null) {
                for (Iterator<EEquipmentItem> iteratorEquipmentItem = vehicleInfoEntity.getEquipmentItemList().iterator(); iteratorEquipmentItem.hasNext(); ) {
                    EEquipmentItem equipmentItemEntity = iteratorEquipmentItem.next();
                    long idAssignment = auxAssignmentId;
                    String codeUMC = auxCodeUmc;

                    //insertamos la relación del vehicleInfo con su EquipmentItem
                    addPoolInsertDefaulEquipment(idAssignment, codeUMC, equipmentItemEntity);

                }
            }

            //recorremos la lista de ERankEquipment del VehicleInfo
            if (vehicleInfoEntity.getRanksList() != null) {
                for (Iterator<ERankEquipment> iteratorEquipmentItem = vehicleInfoEntity.getRanksList().iterator(); iteratorEquipmentItem.hasNext(); ) {
                    ERankEquipment equipmentItemEntity = iteratorEquipmentItem.next();
                    long idAssignment = auxAssignmentId;
                    String codeUMC = auxCodeUmc;

                    //insertamos la relación del vehicleInfo con su RankEquipment
                    addPoolInsertRankDefaultEquipment(idAssignment, codeUMC, equipmentItemEntity);

                }
            }
        }

        //=================================================Insertamos las tarifas del operario===================================================================
        //comprobamos que las tarifas y su lista no sean null.
        if (assignment.getLabourRates() != null) {
            if (assignment.getLabourRates().geteLabourRatesGenericList() != null) {
                for (ELabourRatesGeneric labourRate : assignment.getLabourRates().geteLabourRatesGenericList()) {
                    addPoolInsertELabourRatesGenericAssignment(labourRate, assignment.getId());
                }
            }
        }
        //=======================================================================================================================================================


        //====================================================Insertamos la presence control===========================================================================

        if (assignment.getPresenceList() != null) {
            int chunkCounter = 0;
            for (EMissingPart missingPart : assignment.getPresenceList()) {

                Long missingPartValueListId = null;
                //inserta la lista de valores
                if (missingPart.getValueList() != null) {
                    if (missingPart.getValueList().size() != 0) {
                        missingPartValueListId = (assignment.getId() * 100L) + chunkCounter;
                        insertPresenceControlValueList(assignment.getId(), missingPartValueListId, missingPart.getValueList());

                    }
                }

                addPoolInsertPresenceControl(missingPart, assignment.getId(), missingPart.getType(), missingPartValueListId);
                chunkCounter++;


            }

        }
        //================================================================================================================================================================


        //=======================================================Insertamos los forfaittypes de la asignación======================================================================

        if (assignment.getAssignmentForfaitTypeList() != null) {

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

    public void addPoolInsertBodywork(PBodywork PBodywork, String codeUMC) {
        String query = "INSERT INTO Bodywork (" +
                "codeUMC," +
                "bodyworkCode) " +
                "VALUES ('" +
                codeUMC + "','" +
                PBodywork.getBodyworkCode() +
                "');";
        addQueryToPool(query);


        //añadimos los grupos al bodywork
        for (String groupCode : PBodywork.getGroupCodes()) {
            addPoolInsertGroupToBodywork(groupCode, PBodywork.getBodyworkCode(), codeUMC);
        }

    }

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
                eLabourRatesGenericAssignment.getCodeLabourRates() + "','" +
                eLabourRatesGenericAssignment.getT1() + "','" +
                eLabourRatesGenericAssignment.getT2() + "','" +
                eLabourRatesGenericAssignment.getT3() + "','" +
                ConfigurationManager.getUser().getId() +
                "');";
        addQueryToPool(query);
    }

    public void addPoolInsertEquipmentMaster(ArrayList<PEquipmentMaster> equipmentMasterList) {
        PEquipmentMaster equipmentMasterEntity;

        ArrayList<String> familyCodesMaster = getFamilyCodesMaster();
        ArrayList<String> subFamilyCodesMaster = getSubFamilyCodesMaster();

        for (Iterator<PEquipmentMaster> equipmentMasterIterator = equipmentMasterList.iterator(); equipmentMasterIterator.hasNext();
        ) {
            equipmentMasterEntity = equipmentMasterIterator.next();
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
                    String subFamilyCode = itemCode + subFamilyEquipment.getFamilyCode();

                    if (!subFamilyCodesMaster.contains(subFamilyCode)) {
                        subFamilyCodesMaster.add(subFamilyCode);
                        addPoolInsertSubFamilyEquipment((PSubfamilyEquipmentMaster) equipmentMasterEntity);
                    }
                }
            }
        }
    }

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
                int chunkCounter = 0;
                //recorremos la lista insertando en orden descargado
                for (Iterator<EMissingPart> iteratorMissingPart = expertOpinionEntity.getMissingParts().iterator(); iteratorMissingPart.hasNext(); ) {
                    missingPart = iteratorMissingPart.next();
                    Long missingPartValueListId = null;
                    //inserta la lista de valores
                    if (missingPart.getValueList() != null) {
                        if (missingPart.getValueList().size() != 0) {
                            missingPartValueListId = (expertOpinionEntity.getAssignmentId() * 100L) + chunkCounter;
                            insertMissingPartValueList(expertOpinionEntity.getExpertOpinionId(), missingPartValueListId, missingPart.getValueList());

                        }
                    }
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

    public void addPoolInsertOperation(EOperation operation, String expertOpinionId) {

        String query = "";
        if (operation.getType() == 3)//unsolvedOperation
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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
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

        } else if (operation.getType() == 1)//Tipo Pintura Cesvimap
        {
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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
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

        } else if (operation.getType() == 2)//Tipo Pintura Manufacturer
        {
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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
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
        } else if (operation.getType() == 5)//Tipo Forfait
        {
            EForfaitOperation forfaitOperation = (EForfaitOperation) operation;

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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "','" +
                    forfaitOperation.getDescription() + "','" +
                    forfaitOperation.getLaborTime() + "','" +
                    forfaitOperation.getPrice() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        } else if (operation.getType() == 6)//tipo manual
        {
            EManualOperation manualOperation = (EManualOperation) operation;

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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
                    (operation.isAssessmentUnnecessary() ? 1 : 0) + "','" +
                    (operation.isMissingPart() ? 1 : 0) + "','" +
                    (operation.isMo() ? 1 : 0) + "','" +
                    (operation.isUser() ? 1 : 0) + "'," +
                    Util.getInstance().sqlEscapeString(operation.getNotes()) + ",'" +
                    operation.getActionCode() + "','" +
                    manualOperation.getDescription() + "','" +
                    manualOperation.getTime() + "','" +
                    manualOperation.getInformation() + "','" +
                    manualOperation.getJob() + "','" +
                    manualOperation.getTechnicity() + "','" +
                    manualOperation.getUnits() + "','" +
                    manualOperation.getLaborPrice() + "','" +
                    manualOperation.getCode() + "','" +
                    manualOperation.getPrice() + "'," +
                    Sql.toQueryString(operation.getOperationMarkerListAsJson()) +
                    ");";
        } else //resto de operaciones
        {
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
                    operation.getCupi() + "','" +
                    operation.getOperationDescription() + "','" +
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
            addQueryToPool(query);
        }

    }

}
