/*
 * Wraps one DDBBDataSource behind methods that each open it, make one or a few data-source calls,
 * and close it again, so callers never handle the connection themselves. Reads return the data
 * source's lists or entities as given, or the first match (or null when there is none) for lookups
 * by code. Writes either call the data source directly or queue rows with the addPoolInsert
 * methods, insertForfaitTypes, createTyreMasters or insertExpertOpinionTyreInfoList, and then call
 * commitPool(false) before closing. Some methods convert between persistence objects and
 * presentation entities with ExtensionsConverter, doing so while the source is still open.
 */
package com.garrorel.condor.persistence.sqlite;

import android.content.Context;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PEquipmentMaster;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PForfaitType;
import com.garrorel.condor.persistence.objects.PRimDiameter;
import com.garrorel.condor.persistence.objects.PSubfamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PTyreBrand;
import com.garrorel.condor.persistence.objects.PTyreInfo;
import com.garrorel.condor.persistence.objects.PTyreLoadIndex;
import com.garrorel.condor.persistence.objects.PTyreMasterInfo;
import com.garrorel.condor.persistence.objects.PTyreProfile;
import com.garrorel.condor.persistence.objects.PTyreSeason;
import com.garrorel.condor.persistence.objects.PTyreSpeedIndex;
import com.garrorel.condor.persistence.objects.PTyreType;
import com.garrorel.condor.persistence.objects.PTyreWidth;
import com.garrorel.condor.persistence.objects.PUMC;
import com.garrorel.condor.persistence.sqlite.filters.AssigmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.EquipmentFilter;
import com.garrorel.condor.persistence.sqlite.filters.ExpertOpinionFilter;
import com.garrorel.condor.persistence.sqlite.filters.ForfaitTypesFilter;
import com.garrorel.condor.persistence.sqlite.filters.GenericFilter;
import com.garrorel.condor.persistence.sqlite.filters.PartFilter;
import com.garrorel.condor.persistence.sqlite.filters.SubFamilyMasterFilter;
import com.garrorel.condor.persistence.sqlite.filters.UMCFilter;
import com.garrorel.condor.presentation.extensions.ExtensionsConverter;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToExport;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.ESimpleAssignment;
import com.garrorel.condor.presentation.objects.Entities.ETyreInfo;
import com.garrorel.condor.presentation.objects.Entities.ETyreMasterInfo;
import com.garrorel.condor.presentation.objects.Entities.EUMC;
import com.garrorel.condor.presentation.objects.Entities.RankCode;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDBBService {

	// /////////////////////////////////////////////////////////////////////
	// Fields and properties.
	// /////////////////////////////////////////////////////////////////////

	private Context context;
	/**
	 * Single data source created once in the constructor and reused by every method; each method
	 * brackets its calls with open() and close(), so the methods are meant to be called one after
	 * another, not nested inside each other.
	 */
	private DDBBDataSource ddbbDataSource = null;

	// /////////////////////////////////////////////////////////////////////
	// Constructors.
	// /////////////////////////////////////////////////////////////////////

	public DDBBService(Context context) {
		this.context = context;
		// The same context is kept for Gallery and ExtensionsConverter, which need it besides the
		// data source.
		ddbbDataSource = new DDBBDataSource(this.context);
	}

	// /////////////////////////////////////////////////////////////////////
	// Public's methods.
	// /////////////////////////////////////////////////////////////////////

	public void deleteAssignmentByServiceId(Long serviceId) {

		ddbbDataSource.open();
		ddbbDataSource.deleteAssignmentById(serviceId);
		ddbbDataSource.close();

		// Runs after the database row is deleted and the source is closed, removing the user
		// images stored for the same service id.
		Gallery.deleteUserImagesFile(this.context, serviceId);

	}

	/**
	 * Declares Exception, so a failure from the data-source delete reaches the caller instead of
	 * being handled here.
	 */
	public void deleteExpertOpinionById(String expertOpinionId) throws Exception {

		ddbbDataSource.open();
		ddbbDataSource.deleteExpertOpinionById(expertOpinionId);
		ddbbDataSource.close();

	}
	
	public void deleteUnusuedUMCs() {

		ddbbDataSource.open();
		ddbbDataSource.deleteUnusuedUMCs();
		ddbbDataSource.close();

	}

	public void deleteSelectedEquipmentToExport(String expertOpinionCode) {

		ddbbDataSource.open();
		// The expert opinion code is passed as the id that selects which equipment rows are
		// deleted.
		ddbbDataSource.deleteEquipmentByExpertOpinionId(expertOpinionCode);
		ddbbDataSource.close();

	}

	public ArrayList<EAssignment> getAllAssignmentsWithoutExpertOpinions() {
		ddbbDataSource.open();
		// A null filter is passed, so no assignment filter criteria are set here.
		ArrayList<EAssignment> assignmentList = ddbbDataSource.getAssignmentWithoutExpertOpinions(null);
		ddbbDataSource.close();

		return assignmentList;
	}

	public ArrayList<EAssignment> getAllAssignments() {
		ddbbDataSource.open();
		ArrayList<EAssignment> assigmentList = ddbbDataSource.getAssignment(null);
		ddbbDataSource.close();
		return assigmentList;
	}

	public EAssignment getAssignmentByServiceId(long serviceId) {
		EAssignment eAssignment = null;
		AssigmentFilter assignmentFilter = null;

		try {
			
			assignmentFilter = new AssigmentFilter();
			assignmentFilter.setServiceId(serviceId);
			ddbbDataSource.open();
			// get(0) throws when no assignment has this service id; the catch hands the exception
			// to ExceptionHandler and the method then returns null. The finally block closes the
			// source on both paths.
			eAssignment = ddbbDataSource.getAssignment(assignmentFilter).get(0);

		} catch (Exception e) {
			ExceptionHandler.processException(e);
		} finally {
			ddbbDataSource.close();
		}

		return eAssignment;

	}

	public ArrayList<PFamilyEquipmentMaster> getAllFamiliesEquipment() {
		ddbbDataSource.open();
		ArrayList<PFamilyEquipmentMaster> familyEquipment = ddbbDataSource.getFamilyEquipment(null);
		ddbbDataSource.close();

		return familyEquipment;
	}

	public ArrayList<PSubfamilyEquipmentMaster> getAllSubFamiliesEquipment() {
		ddbbDataSource.open();
		ArrayList<PSubfamilyEquipmentMaster> familyEquipment = ddbbDataSource.getSubfamilyEquipment(null);
		ddbbDataSource.close();

		return familyEquipment;
	}

	public ArrayList<EAssignmentToExport> getAssigmentsToExportList(String umcCode, long excludedAssignmentId) {
		ArrayList<EAssignmentToExport> assignmentList = new ArrayList<EAssignmentToExport>();
		

		ddbbDataSource.open();
		// The empty list created above is replaced by the data source's result, which is built in
		// one query for the UMC code while leaving out excludedAssignmentId.
		assignmentList = ddbbDataSource.getAssigmentsToExportListOneQuery(umcCode, excludedAssignmentId);
		ddbbDataSource.close();

		return assignmentList;
	}
	
	public ArrayList<EAssignmentToImport> getAssigmentsToImportList(String umcCode, long excludedAssignmentId) {
		ArrayList<EAssignmentToImport> assignmentList = new ArrayList<EAssignmentToImport>();

		ddbbDataSource.open();
		// Same pattern as the export list: the data source's single-query result replaces the
		// initial empty list.
		assignmentList = ddbbDataSource.getAssigmentsToImportListOneQuery(umcCode, excludedAssignmentId);
		ddbbDataSource.close();

		return assignmentList;
	}

	public ArrayList<ESimpleAssignment> getAssignmentIds(String code) {
		ArrayList<ESimpleAssignment> eSimpleAssignment = null;

		ddbbDataSource.open();
		eSimpleAssignment = ddbbDataSource.getSimpleAssignment(null);
		ddbbDataSource.close();

		return eSimpleAssignment;
	}

	public EEquipmentItem getEEquipmentItemByItemCode(String itemCode) {
		ArrayList<PEquipment> pEquipmentItemList = new ArrayList<PEquipment>();
		ArrayList<EEquipmentItem> eEquipmentItemList = new ArrayList<EEquipmentItem>();
		EquipmentFilter equipmentFilter = new EquipmentFilter();
		equipmentFilter.setItemCode(itemCode);

		ddbbDataSource.open();
		// Equipment is looked up by item code and converted to presentation items before the
		// source is closed.
		pEquipmentItemList = ddbbDataSource.getPEquipments(equipmentFilter);
		eEquipmentItemList = ExtensionsConverter.pEquipmentListToEEquipmentItemList(pEquipmentItemList, this.context);
		ddbbDataSource.close();

		// Returns only the first converted item; for example, two rows with the same item code
		// yield the first, and none yields null.
		return eEquipmentItemList.size() > 0 ? eEquipmentItemList.get(0) : null;
	}

	public EExpertOpinion getExpertOpinionByAssignmentId(Long assignmentId, int systemPaint) {
		EExpertOpinion expertOpinion = null;
		ExpertOpinionFilter expertOpinionFilter = null;

		expertOpinionFilter = new ExpertOpinionFilter();
		// The first query is limited to the logged-in user's opinions;
		// ConfigurationManager.getUser() must return a user, or calling getId() throws.
		expertOpinionFilter.setUserId(ConfigurationManager.getUser().getId());
		expertOpinionFilter.setAssignmentId(assignmentId);

		ddbbDataSource.open();
		// Two steps: find matching opinion ids, then load the full opinion for the first id, with
		// the paint parameters of the given paint system.
		ArrayList<String> eExpertOpinionId = ddbbDataSource.getExpertOpinionIds(expertOpinionFilter);
		// When no opinion id matches, the second query is skipped and the method returns null.
		if (eExpertOpinionId.size() > 0) {
			// A fresh filter is built for the second query, keyed by the first opinion id and the
			// assignment id, without the user id.
			expertOpinionFilter = new ExpertOpinionFilter();
			expertOpinionFilter.setExpertOpinionId(eExpertOpinionId.get(0));
			expertOpinionFilter.setAssignmentId(assignmentId);
			// get(0) throws when this second query finds nothing, and no handler here closes the
			// source in that case.
			expertOpinion = ddbbDataSource.getExpertOpinions(expertOpinionFilter, systemPaint).get(0);
		}
		ddbbDataSource.close();

		return expertOpinion;

	}

	public PFamilyEquipmentMaster getFamilyEquipment(String code) {

		GenericFilter genericFilter = new GenericFilter();
		genericFilter.setCode(code);

		ddbbDataSource.open();
		ArrayList<PFamilyEquipmentMaster> familyEquipment = ddbbDataSource.getFamilyEquipment(genericFilter);
		ddbbDataSource.close();

		// First family with the given code, or null when none exists.
		return familyEquipment.size() > 0 ? familyEquipment.get(0) : null;
	}

	public ArrayList<RankCode> getRankCodesDatatypeDate(String codeUMC) {
		ArrayList<RankCode> rankCodeList = new ArrayList<RankCode>();

		ddbbDataSource.open();
		rankCodeList = ddbbDataSource.getRankCodesDatatypeDate(codeUMC);
		ddbbDataSource.close();

		return rankCodeList;
	}

	public ArrayList<DTOIncidence> getIncidentsList() {
		ArrayList<DTOIncidence> incidenceList;

		ddbbDataSource.open();
		incidenceList = ddbbDataSource.getIncidentsList();
		ddbbDataSource.close();

		return incidenceList;
	}

	public Map<String, String> getItemEquipmentByUMC(String UMC, int type) {
		Map<String, String> equipmentItem = new HashMap<String, String>();
		EquipmentFilter equipmentFilter = new EquipmentFilter();
		equipmentFilter.setUMC(UMC);
		equipmentFilter.setType(type);

		ddbbDataSource.open();
		// The map from the data source replaces the empty HashMap created above; the filter
		// carries both the UMC code and the type.
		equipmentItem = ddbbDataSource.getItemEquipmentUMC(equipmentFilter);
		ddbbDataSource.close();

		return equipmentItem;
	}

	public ArrayList<EPart> getParts(PartFilter filter) {
		ArrayList<EPart> partList = new ArrayList<EPart>();

		ddbbDataSource.open();
		partList = ddbbDataSource.getParts(filter);
		ddbbDataSource.close();

		return partList;
	}

	public PSubfamilyEquipmentMaster getSubfamilyEquipment(String subFamilyCode, String familyCode) {
		SubFamilyMasterFilter subFamiliFilter = new SubFamilyMasterFilter();
		subFamiliFilter.setSubfamiliCode(subFamilyCode);
		subFamiliFilter.setFamilyCode(familyCode);

		ddbbDataSource.open();
		// The filter matches on subfamily code and family code together; the first match is
		// returned, or null.
		ArrayList<PSubfamilyEquipmentMaster> familyEquipment = ddbbDataSource.getSubfamilyEquipment(subFamiliFilter);
		ddbbDataSource.close();

		return familyEquipment.size() > 0 ? familyEquipment.get(0) : null;
	}

	public EUMC getUMCbyCode(String UMCCode) {
		UMCFilter UMCfilter = new UMCFilter();
		ArrayList<EUMC> UMCList;
		UMCfilter.setUMC(UMCCode);

		ddbbDataSource.open();
		UMCList = ddbbDataSource.getUMCs(UMCfilter);
		ddbbDataSource.close();

		// First UMC with this code, or null when none is stored.
		return UMCList.size() > 0 ? UMCList.get(0) : null;
	}

	public void saveAssignment(EAssignment eAssignment) throws Exception {

		ddbbDataSource.open();
		// Writes the assignment directly through the data source, without the pool and without
		// commitPool.
		ddbbDataSource.saveAssignment(eAssignment);
		ddbbDataSource.close();

	}

	public void saveListAssignments(List<EAssignment> eAssignments) throws Exception {

		ddbbDataSource.open();
		// All assignments are saved within one open/close; an exception from any item stops the
		// loop and leaves later items unsaved.
		for (EAssignment item : eAssignments) {
			ddbbDataSource.saveAssignment(item);
		}
		ddbbDataSource.close();

	}
	
	public void savePoolAssignment(EAssignment eAssignment) throws Exception {
		ddbbDataSource.open();
			// The assignment is queued as a pooled insert, and commitPool(false) is then called
			// before the source closes.
			ddbbDataSource.addPoolInsertAssignment(eAssignment);
			ddbbDataSource.commitPool(false);
		ddbbDataSource.close();
	}

	public void savePoolAssignments(List<EAssignment> eAssignments) throws Exception {
		ddbbDataSource.open();
		for (EAssignment item : eAssignments) {
			ddbbDataSource.addPoolInsertAssignment(item);
		}
			// commitPool runs once, after every assignment in the list has been queued.
			ddbbDataSource.commitPool(false);
		ddbbDataSource.close();
	}
	
	public void savePoolExpertOpinion(EExpertOpinion eExpertOpinion) throws Exception {

		ddbbDataSource.open();
		ddbbDataSource.addPoolInsertExpertOpinion(eExpertOpinion);
		ddbbDataSource.commitPool(false);
		ddbbDataSource.close();

	}
	
	public void savePoolIncidents(List<DTOIncidence> incidenceList) throws Exception {

		ddbbDataSource.open();
		// Stored incidents are deleted before the new list is queued, so the stored list is
		// replaced; an empty list leaves only the deletion followed by an empty commit.
		ddbbDataSource.deleteIncidensList();
		for (DTOIncidence item : incidenceList) {
			ddbbDataSource.addPoolInsertIncidents(item);
		}
		ddbbDataSource.commitPool(false);
		ddbbDataSource.close();

	}
	
	public void savePoolPUMC(List<PUMC> pUMClist) throws Exception {

		ArrayList<PEquipmentMaster> equipmentList = new ArrayList<PEquipmentMaster>();
		ArrayList<String> listUMC = new ArrayList<String>();
		
		ddbbDataSource.open();
		// Codes already stored are read once, before the loop, so the duplicate check below
		// compares against the state from before this call, not against UMCs queued earlier in the
		// same loop.
		listUMC = ddbbDataSource.getUmcCodes();
		
		for (PUMC item : pUMClist) {
			
			// An incoming UMC whose code is already stored has its old data deleted through the
			// pool before being inserted again, so a second load replaces it instead of
			// duplicating it.
			if(listUMC.contains(item.getUMC())){
				ddbbDataSource.deletePoolUmcByCode(item.getUMC());
			}
			
			// Each UMC insert returns its equipment master rows, which are collected across all
			// UMCs and inserted together afterwards.
			equipmentList.addAll(ddbbDataSource.addPoolInsertPUMC(item));
		}
		
		// The equipment masters are queued after every UMC so that a single commitPool call below
		// writes the whole batch.
		ddbbDataSource.addPoolInsertEquipmentMaster(equipmentList);
		
		ddbbDataSource.commitPool(false);
		ddbbDataSource.close();

	}
	

	public void deleteForfaitTypes(){
		ddbbDataSource.open();
		ddbbDataSource.deleteForfaitTypes();
		ddbbDataSource.close();
		
	}
	
	public void deleteCommonForfaitTypes(){
		ddbbDataSource.open();
		ddbbDataSource.deleteCommonForfaitTypes();
		ddbbDataSource.close();
		
	}
	  public void saveForFaitTypes(ArrayList<EForfaitType> eForfaitTypes) throws Exception{
			
			// When the converter returns null the data source is never opened and nothing is
			// written.
			ArrayList<PForfaitType> pFortfaitsList = ExtensionsConverter.EForfaitTypesToPForfaitTypeList(eForfaitTypes);
			
			if(pFortfaitsList != null){
				ddbbDataSource.open();
				ddbbDataSource.insertForfaitTypes(pFortfaitsList);
				ddbbDataSource.commitPool(false);
				ddbbDataSource.close();
			}
	    	
	    }
	  
	  public ArrayList<EForfaitType> getForfaitTypes(ForfaitTypesFilter filter){
			
			ArrayList<EForfaitType> forfaitTypesList = new ArrayList<EForfaitType>();
			
			ddbbDataSource.open();
			// The persistence results are converted into presentation forfait types before the
			// source closes.
			forfaitTypesList = ExtensionsConverter.PForfaitTypesToEForfaitTypeList(ddbbDataSource.getForfaitTypes(filter));
			ddbbDataSource.close();
			
			return forfaitTypesList;
	  }
	  
	  public ArrayList<EForfaitType> getCommonForfaitTypes(){
			
			ArrayList<EForfaitType> forfaitTypesList = new ArrayList<EForfaitType>();
			
			ddbbDataSource.open();
			// Same conversion as getForfaitTypes, applied to the common forfait types, which take
			// no filter.
			forfaitTypesList = ExtensionsConverter.PForfaitTypesToEForfaitTypeList(ddbbDataSource.getCommonForfaitTypes());
			ddbbDataSource.close();
			
			return forfaitTypesList;
	  }
	 
	
	public void insertNotification(CondorNotification pNotification) {

		ddbbDataSource.open();
		ddbbDataSource.insertCondorNotification(pNotification);
		ddbbDataSource.close();

	}

	public void deleteCondorNotification(long id) {
		ddbbDataSource.open();
		// When the notifications table is reported blocked the delete is skipped and the call
		// returns without any indication.
		if(!ddbbDataSource.isNotificationsTableBlocked()){
			ddbbDataSource.deleteCondorNotification(id);
		}
		ddbbDataSource.close();

	}

	public ELabourRates getELabourRates(Long assignmentId) {

		ELabourRates eLabourRates = new ELabourRates();

		ddbbDataSource.open();
		// The ELabourRates created above is replaced by the data source's result for this
		// assignment.
		eLabourRates = ddbbDataSource.getELabourRates(assignmentId);
		ddbbDataSource.close();

		return eLabourRates;
	}

	public ArrayList<CondorNotification> getPendingNotifications() {

		ArrayList<CondorNotification> notifications;

		ddbbDataSource.open();
		notifications = ddbbDataSource.getPendingNotifications();
		ddbbDataSource.close();

		return notifications;

	}

	public ArrayList<CondorNotification> getAssignmentPendingNotifications(long assignmentId) {

		ArrayList<CondorNotification> notifications;

		ddbbDataSource.open();
		// Pending notifications are restricted to the given assignment id; getPendingNotifications
		// returns them without that restriction.
		notifications = ddbbDataSource.getAssignmentPendingNotifications(assignmentId);
		ddbbDataSource.close();

		return notifications;

	}
	
	public void deleteTyreMasters() {
		ddbbDataSource.open();
		ddbbDataSource.deleteTyreMasters();
		ddbbDataSource.close();
		
	}
	
	public void saveTyreMasterInfo(ETyreMasterInfo eTyreMasterInfo) throws Exception{
		
		// The master data is converted first; a null conversion skips opening the source and
		// writing.
		PTyreMasterInfo pTyreMasterInfo = ExtensionsConverter.ETyreMasterInfoToPTyreMasterInfo(eTyreMasterInfo);
		
		if(pTyreMasterInfo != null){
			ddbbDataSource.open();
			ddbbDataSource.createTyreMasters(pTyreMasterInfo);
			ddbbDataSource.commitPool(false);
			ddbbDataSource.close();
		}
    	
    }

	/**
	 * This and the tyre lookups after it share one pattern: the initial empty list is replaced by
	 * the data source's full list of that master table, read with no filter.
	 */
	public ArrayList<PTyreWidth> getTyreWidths(){
		
		ArrayList<PTyreWidth> tyresWidths = new ArrayList<PTyreWidth>();
		
		ddbbDataSource.open();
		tyresWidths = ddbbDataSource.getTyreWidths();
		ddbbDataSource.close();
		
		return tyresWidths;
		
		
	}
	
	public ArrayList<PTyreProfile> getTyreProfiles(){
		
		ArrayList<PTyreProfile> tyreProfiles = new ArrayList<PTyreProfile>();
		
		ddbbDataSource.open();
		tyreProfiles = ddbbDataSource.getTyreProfiles();
		ddbbDataSource.close();
		
		return tyreProfiles;
		
		
	}
	
	public ArrayList<PRimDiameter> getRimDiameters(){
		
		ArrayList<PRimDiameter> rimDiameters = new ArrayList<PRimDiameter>();
		
		ddbbDataSource.open();
		rimDiameters = ddbbDataSource.getRimDiameters();
		ddbbDataSource.close();
		
		return rimDiameters;
		
		
	}
	
	public ArrayList<PTyreLoadIndex> getLoadIndexes(){
		
		ArrayList<PTyreLoadIndex> loadIndexes = new ArrayList<PTyreLoadIndex>();
		
		ddbbDataSource.open();
		loadIndexes = ddbbDataSource.getLoadIndexes();
		ddbbDataSource.close();
		
		return loadIndexes;
		
		
	}
	
	public ArrayList<PTyreSpeedIndex> getSpeedIndexes(){
		
		ArrayList<PTyreSpeedIndex> speedIndexes = new ArrayList<PTyreSpeedIndex>();
		
		ddbbDataSource.open();
		speedIndexes= ddbbDataSource.getSpeedIndexes();
		ddbbDataSource.close();
		
		return speedIndexes;
		
		
	}
	
	public ArrayList<PTyreBrand> getTyreBrands(){
		
		ArrayList<PTyreBrand> tyreBrands = new ArrayList<PTyreBrand>();
		
		ddbbDataSource.open();
		tyreBrands = ddbbDataSource.getTyreBrands();
		ddbbDataSource.close();
		
		return tyreBrands;
		
		
	}
	
	public ArrayList<PTyreSeason> getTyreSeasons(){
		
		ArrayList<PTyreSeason> tyreSeasons = new ArrayList<PTyreSeason>();
		
		ddbbDataSource.open();
		tyreSeasons = ddbbDataSource.getTyreSeasons();
		ddbbDataSource.close();
		
		return tyreSeasons;
		
		
	}
	
	public ArrayList<PTyreType> getTyreTypes(){
		
		ArrayList<PTyreType> tyreTypes = new ArrayList<PTyreType>();
		
		ddbbDataSource.open();
		tyreTypes  = ddbbDataSource.getTyreTypes();
		ddbbDataSource.close();
		
		return tyreTypes;
		
		
	}
	
	public void saveExpertOpinionTyreInfoList(long expertOpinionId, ArrayList<ETyreInfo> eTyreInfoList) {
		
		// The converter receives the expert opinion id along with the list; a null result skips
		// the write, and otherwise the rows are inserted and committed with commitPool(false).
		ArrayList<PTyreInfo> pTyreInfoList= ExtensionsConverter.eTyreInfoListToPTyreInfoList(expertOpinionId, eTyreInfoList);
		
		if(pTyreInfoList != null){
			ddbbDataSource.open();
			ddbbDataSource.insertExpertOpinionTyreInfoList(pTyreInfoList);
			ddbbDataSource.commitPool(false);
			ddbbDataSource.close();
		}
		
		
	}
	
	public void deleteExpertOpinionTyreInfoById(long expertOpinionId) {
		ddbbDataSource.open();
		// Removes the tyre info rows stored for this expert opinion id with a direct delete,
		// without any pool commit.
		ddbbDataSource.deleteExpertOpinionTyreInfoById(expertOpinionId);
		ddbbDataSource.close();

	}

}
