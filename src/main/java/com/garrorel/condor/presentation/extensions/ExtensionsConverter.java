/*
 * Translates data between three layers: service contracts (DTO types), presentation entities (E
 * types) and SQLite persistence objects (P types). Every method is static and keeps no state
 * between calls; most converters handle one object, and a matching list converter maps it over an
 * input list in order. Treatment of null varies by method: many return null for null input, some
 * return an empty list, and others require a non-null argument and throw otherwise. A few
 * conversions also read the configured user from ConfigurationManager, load master tables through
 * DDBBService, or write defaults back into the DTO they were given. The assignment conversion is
 * the central path, building the expert opinion, labour rates, vehicle data and operation markers
 * in one pass.
 */
package com.garrorel.condor.presentation.extensions;

import android.content.Context;

import com.garrorel.condor.R;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.objects.PBodywork;
import com.garrorel.condor.persistence.objects.PEquipment;
import com.garrorel.condor.persistence.objects.PFamilyEquipmentMaster;
import com.garrorel.condor.persistence.objects.PForfaitType;
import com.garrorel.condor.persistence.objects.POperationMarker;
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
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;
import com.garrorel.condor.presentation.extensions.classes.OperationList;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAvaliableAction;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.ELabourRates;
import com.garrorel.condor.presentation.objects.Entities.ELabourRatesGeneric;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EOtherOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintGeneralParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlAdditionalField;
import com.garrorel.condor.presentation.objects.Entities.EPresenceControlValue;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.ERimDiameter;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;
import com.garrorel.condor.presentation.objects.Entities.ETyre;
import com.garrorel.condor.presentation.objects.Entities.ETyreBrand;
import com.garrorel.condor.presentation.objects.Entities.ETyreInfo;
import com.garrorel.condor.presentation.objects.Entities.ETyreLoadIndex;
import com.garrorel.condor.presentation.objects.Entities.ETyreMasterInfo;
import com.garrorel.condor.presentation.objects.Entities.ETyreProfile;
import com.garrorel.condor.presentation.objects.Entities.ETyreSeason;
import com.garrorel.condor.presentation.objects.Entities.ETyreSpeedIndex;
import com.garrorel.condor.presentation.objects.Entities.ETyreType;
import com.garrorel.condor.presentation.objects.Entities.ETyreWidth;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;
import com.garrorel.condor.presentation.objects.Entities.EVehicleInfo;
import com.garrorel.condor.presentation.objects.User;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOAdditionalValue;
import com.garrorel.condor.service.dataContract.DTOAssignment;
import com.garrorel.condor.service.dataContract.DTOAvaliableAction;
import com.garrorel.condor.service.dataContract.DTOBodywork;
import com.garrorel.condor.service.dataContract.DTOEquipment;
import com.garrorel.condor.service.dataContract.DTOEquipmentItem;
import com.garrorel.condor.service.dataContract.DTOExpertOpinion;
import com.garrorel.condor.service.dataContract.DTOForfaitOperation;
import com.garrorel.condor.service.dataContract.DTOForfaitType;
import com.garrorel.condor.service.dataContract.DTOGroup;
import com.garrorel.condor.service.dataContract.DTOManualOperation;
import com.garrorel.condor.service.dataContract.DTOMissingPart;
import com.garrorel.condor.service.dataContract.DTOOperation;
import com.garrorel.condor.service.dataContract.DTOOperationMarker;
import com.garrorel.condor.service.dataContract.DTOPaintCesvimapParameters;
import com.garrorel.condor.service.dataContract.DTOPaintGeneralParameters;
import com.garrorel.condor.service.dataContract.DTOPaintManufacturerParameters;
import com.garrorel.condor.service.dataContract.DTOPaintOperationCesvimap;
import com.garrorel.condor.service.dataContract.DTOPaintOperationManufacturer;
import com.garrorel.condor.service.dataContract.DTOPart;
import com.garrorel.condor.service.dataContract.DTOPresenceControlAdditionalField;
import com.garrorel.condor.service.dataContract.DTOPresenceControlValue;
import com.garrorel.condor.service.dataContract.DTOPresenceList;
import com.garrorel.condor.service.dataContract.DTORankEquipment;
import com.garrorel.condor.service.dataContract.DTORimDiameter;
import com.garrorel.condor.service.dataContract.DTOSelectedRank;
import com.garrorel.condor.service.dataContract.DTOSubFamilyEquipment;
import com.garrorel.condor.service.dataContract.DTOTyreBrand;
import com.garrorel.condor.service.dataContract.DTOTyreInfo;
import com.garrorel.condor.service.dataContract.DTOTyreLoadIndex;
import com.garrorel.condor.service.dataContract.DTOTyreMasterInfo;
import com.garrorel.condor.service.dataContract.DTOTyreProfile;
import com.garrorel.condor.service.dataContract.DTOTyreSeason;
import com.garrorel.condor.service.dataContract.DTOTyreSpeedIndex;
import com.garrorel.condor.service.dataContract.DTOTyreType;
import com.garrorel.condor.service.dataContract.DTOTyreWidth;
import com.garrorel.condor.service.dataContract.DTOUMC;
import com.garrorel.condor.service.dataContract.DTOUnsolvedOperation;
import com.garrorel.condor.service.dataContract.DTOUser;
import com.garrorel.condor.service.dataContract.DTOVehicleInfoListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and only static methods, so callers use it without creating an instance; apart
 * from the configured user and the database reads made through DDBBService, results depend only on
 * the arguments.
 */
public class ExtensionsConverter {

	/**
	 * Returns null for a null list, otherwise a new list of the same length and order. A null
	 * element becomes a null entry, because DTORimDiameterToETyreDiameter returns null for it
	 * instead of skipping it.
	 */
	public static ArrayList<ERimDiameter> DTOTyreDiametersToETyreDiameters(ArrayList<DTORimDiameter> dtoTyreDiameters) {
		ArrayList<ERimDiameter> rtn = null;
		if (dtoTyreDiameters != null) {
			rtn = new ArrayList<ERimDiameter>();
			for (DTORimDiameter dtoTyreDiameter : dtoTyreDiameters) {
				rtn.add(DTORimDiameterToETyreDiameter(dtoTyreDiameter));
			}
		}
		return rtn;
	}

	/**
	 * Follows the same pattern as the rim diameter list: null in gives null out, and each element
	 * goes through the single-item converter in order, with null elements kept as null entries.
	 */
	public static ArrayList<ETyreLoadIndex> DTOTyreLoadIndexesToETyreLoadIndexes(ArrayList<DTOTyreLoadIndex> dtoTyreLoadIndexes) {
		ArrayList<ETyreLoadIndex> rtn = null;
		if (dtoTyreLoadIndexes != null) {
			rtn = new ArrayList<ETyreLoadIndex>();
			for (DTOTyreLoadIndex dtoTyreLoadIndex : dtoTyreLoadIndexes) {
				rtn.add(DTOTyreLoadIndexToETyreLoadIndex(dtoTyreLoadIndex));
			}
		}
		return rtn;
	}

	/**
	 * Null list gives null; otherwise each speed index is converted in order and null elements
	 * stay as null entries.
	 */
	public static ArrayList<ETyreSpeedIndex> DTOTyreSpeedIndexesToETyreSpeedIndexes(ArrayList<DTOTyreSpeedIndex> dtoTyreSpeedIndexes) {
		ArrayList<ETyreSpeedIndex> rtn = null;
		if (dtoTyreSpeedIndexes != null) {
			rtn = new ArrayList<ETyreSpeedIndex>();
			for (DTOTyreSpeedIndex dtoTyreSpeedIndex : dtoTyreSpeedIndexes) {
				rtn.add(DTOTyreSpeedIndexToETyreSpeedIndex(dtoTyreSpeedIndex));
			}
		}
		return rtn;
	}

	/**
	 * Null list gives null; otherwise brands are converted one by one in input order, with any
	 * null element carried through as a null entry.
	 */
	public static ArrayList<ETyreBrand> DTOTyreBrandsToETyreBrands(ArrayList<DTOTyreBrand> dtoTyreBrands) {
		ArrayList<ETyreBrand> rtn = null;
		if (dtoTyreBrands != null) {
			rtn = new ArrayList<ETyreBrand>();
			for (DTOTyreBrand dtoTyreBrand : dtoTyreBrands) {
				rtn.add(DTOTyreBrandToETyreBrand(dtoTyreBrand));
			}
		}

		return rtn;
	}

	/**
	 * Null list gives null; otherwise seasons are converted in order, and the result has exactly
	 * as many entries as the input.
	 */
	public static ArrayList<ETyreSeason> DTOTyreSeasonsToETyreSeasons(ArrayList<DTOTyreSeason> dtoTyreSeasons) {
		ArrayList<ETyreSeason> rtn = null;
		if (dtoTyreSeasons != null) {
			rtn = new ArrayList<ETyreSeason>();
			for (DTOTyreSeason dtoTyreSeason : dtoTyreSeasons) {
				rtn.add(DTOTyreSeasonToETyreSeason(dtoTyreSeason));
			}
		}

		return rtn;
	}

	/**
	 * Copies only id and value. A null argument yields null, which the list converter stores as a
	 * null entry in its result.
	 */
	public static ERimDiameter DTORimDiameterToETyreDiameter(DTORimDiameter dtoTyreDiameter) {
		ERimDiameter eTyreDiameter = null;
		if (dtoTyreDiameter != null) {
			eTyreDiameter = new ERimDiameter();
			eTyreDiameter.setId(dtoTyreDiameter.getId());
			eTyreDiameter.setValue(dtoTyreDiameter.getValue());
		}
		return eTyreDiameter;
	}

	/**
	 * Copies id and value; returns null for a null argument.
	 */
	public static ETyreLoadIndex DTOTyreLoadIndexToETyreLoadIndex(DTOTyreLoadIndex dtoTyreLoadIndex) {
		ETyreLoadIndex eTyreLoadIndex = null;
		if (dtoTyreLoadIndex != null) {
			eTyreLoadIndex = new ETyreLoadIndex();
			eTyreLoadIndex.setId(dtoTyreLoadIndex.getId());
			eTyreLoadIndex.setValue(dtoTyreLoadIndex.getValue());
		}
		return eTyreLoadIndex;
	}

	/**
	 * Copies id and value; returns null for a null argument.
	 */
	public static ETyreSpeedIndex DTOTyreSpeedIndexToETyreSpeedIndex(DTOTyreSpeedIndex dtoTyreSpeedIndex) {
		ETyreSpeedIndex eTyreSpeedIndex = null;
		if (dtoTyreSpeedIndex != null) {
			eTyreSpeedIndex = new ETyreSpeedIndex();
			eTyreSpeedIndex.setId(dtoTyreSpeedIndex.getId());
			eTyreSpeedIndex.setValue(dtoTyreSpeedIndex.getValue());
		}
		return eTyreSpeedIndex;
	}

	/**
	 * Copies id, code and description, unlike the width, profile and index converters, which carry
	 * an id and a value.
	 */
	public static ETyreSeason DTOTyreSeasonToETyreSeason(DTOTyreSeason dtoTyreSeason) {
		ETyreSeason eTyreSeason = null;
		if (dtoTyreSeason != null) {
			eTyreSeason = new ETyreSeason();
			eTyreSeason.setId(dtoTyreSeason.getId());
			eTyreSeason.setCode(dtoTyreSeason.getCode());
			eTyreSeason.setDescription(dtoTyreSeason.getDescription());

		}

		return eTyreSeason;
	}

	/**
	 * Copies id, code and description; returns null for a null argument.
	 */
	public static ETyreBrand DTOTyreBrandToETyreBrand(DTOTyreBrand dtoTyreBrand) {
		ETyreBrand eTyreBrand = null;
		if (dtoTyreBrand != null) {
			eTyreBrand = new ETyreBrand();
			eTyreBrand.setId(dtoTyreBrand.getId());
			eTyreBrand.setCode(dtoTyreBrand.getCode());
			eTyreBrand.setDescription(dtoTyreBrand.getDescription());

		}

		return eTyreBrand;
	}

	/**
	 * The input must not be null. Callers check for null before calling.
	 */
	public static ArrayList<EPart> dtoPartListToEpartList(ArrayList<DTOPart> dtoPartList) {
		// Keeps input order; each part goes through dtoPartToePart, so the PZ and PT available
		// actions are dropped from every converted part.
		ArrayList<EPart> ePartList = new ArrayList<EPart>();
		for (DTOPart part : dtoPartList) {
			ePartList.add(dtoPartToePart(part));
		}
		return ePartList;
	}

	/**
	 * Returns an empty list rather than null for a null argument, so callers such as dtoUMCToPUMC
	 * can store the result directly. A null element is not checked and would throw inside
	 * dtoGroupToEgroup.
	 */
	public static ArrayList<EGroup> dtoGroupListToEgroupList(ArrayList<DTOGroup> dtoGroups) {
		ArrayList<EGroup> list = new ArrayList<EGroup>();
		if (dtoGroups != null) {
			for (DTOGroup group : dtoGroups) {
				list.add(dtoGroupToEgroup(group));
			}
		}
		return list;
	}

	/**
	 * Requires a non-null group. The part list starts empty so that a group without parts gets an
	 * empty list instead of null.
	 */
	public static EGroup dtoGroupToEgroup(DTOGroup dtoGroup) {
		EGroup eGroup = new EGroup();
		ArrayList<EPart> ePartList = new ArrayList<EPart>();
		eGroup.setGroupCode(dtoGroup.getGroupCode());
		eGroup.setGroupDescription(dtoGroup.getGroupDescription());
		eGroup.setOrder(dtoGroup.getOrder());
		// The null check meets the non-null precondition of dtoPartListToEpartList; without it a
		// group with no parts would throw.
		ePartList = dtoGroup.getParts() != null ? dtoPartListToEpartList(dtoGroup.getParts()) : ePartList;
		eGroup.setParts(ePartList);
		return eGroup;
	}

	/**
	 * The entity's description comes from getPartCodeDescription. The part's available action list
	 * must be non-null, because dtoAvaliableActionListToEavaliableActionList iterates it without a
	 * check.
	 */
	public static EPart dtoPartToePart(DTOPart dtoPart) {
		EPart ePart = new EPart();
		ArrayList<EAvaliableAction> avaliableActionsList = new ArrayList<EAvaliableAction>();
		ePart.setPartCode(dtoPart.getPartCode());
		ePart.setPartDescription(dtoPart.getPartCodeDescription());
		ePart.setOrder(dtoPart.getOrder());
		ePart.setAvaliableActions(dtoAvaliableActionListToEavaliableActionList(dtoPart.getAvaliableActions()));
		return ePart;
	}

	/**
	 * Converts every action first and then filters, so the result can be shorter than the input:
	 * actions with codes A, PZ, B, PT give a list holding only A and B. A null list throws, and so
	 * does an action with a null code, because the code is compared with equals.
	 */
	public static ArrayList<EAvaliableAction> dtoAvaliableActionListToEavaliableActionList(
			ArrayList<DTOAvaliableAction> dtoAvaliableActions) {
		ArrayList<EAvaliableAction> eAvaliableActions = new ArrayList<EAvaliableAction>();
		for (DTOAvaliableAction avaliableAction : dtoAvaliableActions) {
			EAvaliableAction action = dtoAvaliableActionToeAvaliableAction(avaliableAction);
			// Both codes must differ for the action to be kept; any other code, including an empty
			// one, passes through.
			if (!action.getCode().equals("PZ") && !action.getCode().equals("PT"))
				eAvaliableActions.add(action);
		}
		return eAvaliableActions;
	}

	/**
	 * Builds the entity from the DTO's code, description, flags and three defaults, where a
	 * missing default becomes -1. A null default is also written back into the DTO as -1, so the
	 * caller's DTO changes. Example: prize 12.5, time null, units null gives an entity with 12.5,
	 * -1.0 and -1, and afterwards the DTO reports time -1.0 and units -1.
	 */
	public static EAvaliableAction dtoAvaliableActionToeAvaliableAction(DTOAvaliableAction dtoAvaliableAction) {
		String code = dtoAvaliableAction.getActionCode();
		String description = dtoAvaliableAction.getActionDescription();
		// The entity's unsolved flag comes from isUnsolved().
		boolean isUnsolved = dtoAvaliableAction.isUnsolved();
		boolean isUser = dtoAvaliableAction.isUser();
		// The locals start at -1, so the entity receives -1 whenever the DTO value is null,
		// whether or not the write-back happened.
		double defaultPrize = -1;
		double defaultTime = -1;
		int defaultUnits = -1;
		// Writing -1.0 into the DTO means later readers of this DTO see -1.0 instead of null.
		if (dtoAvaliableAction.getDefaultPrize() == null)
			dtoAvaliableAction.setDefaultPrize(-1.0);
		else
			defaultPrize = dtoAvaliableAction.getDefaultPrize();
		if (dtoAvaliableAction.getDefaultTime() == null)
			dtoAvaliableAction.setDefaultTime(-1.0);
		else
			defaultTime = dtoAvaliableAction.getDefaultTime();
		if (dtoAvaliableAction.getDefaultUnits() == null)
			dtoAvaliableAction.setDefaultUnits(-1);
		else
			defaultUnits = dtoAvaliableAction.getDefaultUnits();
		// Constructor arguments are positional: code, description, unsolved, user, prize, time,
		// units; reordering them would silently swap the values.
		EAvaliableAction eAvaliableAction = new EAvaliableAction(code, description, isUnsolved, isUser, defaultPrize,
				defaultTime, defaultUnits);
		return eAvaliableAction;
	}

	/**
	 * Converts the assignments received from the service to app assignments,
	 * skipping those that convert to null.
	 * 
	 * @param dtoListAssignment assignments from the service
	 * @return the converted assignments
	 */
	public static ArrayList<EAssignment> dtoAssignmentToEassignments(ArrayList<DTOAssignment> dtoListAssignment) {

		// The list is iterated without a null check, so a null argument throws.
		// dtoAssignmentToEassignment returns null only for a null element, so in practice the
		// filter drops null elements and keeps every real assignment.
		ArrayList<EAssignment> eListAssignment = new ArrayList<EAssignment>();
		for (DTOAssignment dtoAssignment : dtoListAssignment) {
			EAssignment eAssignment = dtoAssignmentToEassignment(dtoAssignment);
			if (eAssignment != null) {
				eListAssignment.add(eAssignment);
			}
		}
		return eListAssignment;
	}

	/**
	 * Builds the presence-list missing parts first, because they feed both the creation of a new
	 * expert opinion and the refresh of a reused one. It then either creates a new opinion or
	 * reuses the newest one, copies the scalar fields, and builds labour rates, vehicle info and
	 * markers. It reads ConfigurationManager.getUser() twice or more, so a user must be
	 * configured, and it writes defaults for current km and reason name back into the DTO.
	 */
	public static EAssignment dtoAssignmentToEassignment(DTOAssignment dtoAssignment) {
		EAssignment eAssignment = null;
		if (dtoAssignment != null) {
			// This single list is passed to createNewExpertOpinion, used to refresh a reused
			// opinion, and finally set as the assignment's presence list.
			ArrayList<EMissingPart> missingParts = new ArrayList<EMissingPart>();
			// PresenceList
			if (dtoAssignment.getPresenceList() != null) {
				for (DTOPresenceList presenceList : dtoAssignment.getPresenceList()) {
					EMissingPart eMissingPart = new EMissingPart();
					eMissingPart.setDescription(presenceList.getDescription());
					// When the presence entry has no cupi, the first five characters of its
					// description are used instead, for example "Spare wheel" gives "Spare". A
					// description shorter than five characters throws
					// StringIndexOutOfBoundsException, and a null description throws
					// NullPointerException.
					if (presenceList.getCupi() != null)
						eMissingPart.setCupi(presenceList.getCupi());
					else
						eMissingPart.setCupi(presenceList.getDescription().substring(0, 5));
					eMissingPart.setType(presenceList.getType());
					// The value list is null when the DTO has none; the reuse branch below relies
					// on these value lists when refreshing VL parts.
					eMissingPart.setValueList(dtoPresenceControlValueListToEpresenceControlValueList(presenceList.getValueList()));
					missingParts.add(eMissingPart);
				}
			}
			// Storing -1 in the DTO means every later getKmCurrent() call, both for a new expert
			// opinion and for the assignment's own km field, sees -1 instead of null.
			if(dtoAssignment.getKmCurrent()==null)
				dtoAssignment.setKmCurrent(-1);
			// The expert opinion list is converted in full before Util.getNewerEExpertOpinion
			// chooses one; dtoExpertOpinionToEexpertOpinionList iterates without a null check, so
			// the assignment's expert opinion list must not be null.
			EExpertOpinion expertOpinion = Util.getInstance().getNewerEExpertOpinion(
					dtoExpertOpinionToEexpertOpinionList(dtoAssignment.getExpertOpinionList()));
			if (expertOpinion == null) { // If there isn't expert opinion create
											// new one
				expertOpinion = Util.getInstance().createNewExpertOpinion(ConfigurationManager.getUser().getId(),
						dtoAssignment.getServiceId(), dtoAssignment.getReason(), missingParts, dtoAssignment.getKmCurrent());
			} else if (dtoAssignment.getUseLastExpertOpinion()) { // If UseLastExpertOpinion
																	// is true
																	// reuse the
																	// newest
																	// expert opinion
				expertOpinion.setReason(dtoAssignment.getReason());
				// A reused opinion keeps its operations and stored missing-part values but takes
				// the assignment's reason and starts with no incidents.
				expertOpinion.getIncidents().clear();
				EMissingPart missingPartFromList = null;
				// Only missing parts of type VL are refreshed. For each one, the presence entry
				// with the same cupi supplies a fresh value list; then, within the value whose
				// code equals the part's stored value, each additional field gets its value from
				// the stored additional value with the same code. Example: stored value B with
				// stored additional value X=7, and new values A and B; field X of B becomes 7,
				// while A is untouched.
				for (EMissingPart expertOpinionMissingPart : expertOpinion.getMissingParts()) {
					// Reset for every part so that a match found for the previous part is never
					// applied to this one.
					missingPartFromList = null;
					
					// The stored type is the receiver of equals, so a missing part with a null
					// type throws here.
					if (expertOpinionMissingPart.getType().equals("VL")) {
							
						for (EMissingPart presenceListMissingPart : missingParts) {
							
							// The break keeps the first presence entry with a matching cupi; later
							// entries with the same cupi are ignored. Presence cupis are never
							// null here, because they were filled from the cupi or from the
							// description above.
							if (presenceListMissingPart.getCupi().equals(expertOpinionMissingPart.getCupi())) {
								
								missingPartFromList = presenceListMissingPart;
								break;
							}
						}
						
						// Without a matching presence entry the part keeps its stored value list.
						// The loop below iterates that list directly, so it must not be null at
						// this point.
						if (missingPartFromList != null)
							expertOpinionMissingPart.setValueList(missingPartFromList.getValueList());
						for(EPresenceControlValue value:expertOpinionMissingPart.getValueList()){
							
							// Only the value the part has selected receives field values; values
							// without an additional field list are skipped.
							if(value.getCode().equals(expertOpinionMissingPart.getValue())&&value.getAdditionalFieldList()!=null){
								
								// Every stored additional value is compared with every field; if
								// two stored values share a code, the later one overwrites the
								// earlier because setValue runs for each match.
								for(EPresenceControlAdditionalField field:value.getAdditionalFieldList()){
									
									if(expertOpinionMissingPart.getAdditionalValueList()!=null)
										for(DTOAdditionalValue additionalValue:expertOpinionMissingPart.getAdditionalValueList())
											if(additionalValue.getCode().equals(field.getCode()))
												field.setValue(additionalValue.getValue());
									
								}
								
							}
							
							
						}
						
					}
				}
			} else { // Create new expert opinion
				// Reached when an opinion was found but reuse was not requested: the found opinion
				// is discarded and a fresh one is built with the same arguments as when none
				// existed.
				expertOpinion = Util.getInstance().createNewExpertOpinion(ConfigurationManager.getUser().getId(),
						dtoAssignment.getServiceId(), dtoAssignment.getReason(), missingParts, dtoAssignment.getKmCurrent());
			}
			// The assignment wraps the chosen opinion, and its state is set to 1 no matter what
			// the DTO contains.
			eAssignment = new EAssignment(expertOpinion);
			eAssignment.setState(1);
			// The service id becomes the assignment id and is also the id stamped on each forfait
			// type below.
			eAssignment.setId(dtoAssignment.getServiceId());
			eAssignment.setAssignmentNumber(dtoAssignment.getAssignmentNumber());
			eAssignment.setBrand(dtoAssignment.getBrand());
			eAssignment.setVehicleColor(dtoAssignment.getVehicleColor());
			eAssignment.setLocation(dtoAssignment.getLocation());
			eAssignment.setModel(dtoAssignment.getModel());
			eAssignment.setNotes(dtoAssignment.getNotes());
			eAssignment.setOpenField(dtoAssignment.getOpenField());
			eAssignment.setLicensePlate(dtoAssignment.getLicensePlate());
			eAssignment.setVin(dtoAssignment.getVin());
			// The owning user comes from the configured user, not from the DTO.
			eAssignment.setUserId(ConfigurationManager.getUser().getId());
			eAssignment.setFleet(dtoAssignment.getFleet());
			eAssignment.setManufacturer(dtoAssignment.getManufacturer());
			eAssignment.setProtocolYear(dtoAssignment.getProtocolYear());
			eAssignment.setProtocol(dtoAssignment.getProtocol());
			eAssignment.setDeductibles(dtoAssignment.getDeductibles());
			eAssignment.setPartDiscount(dtoAssignment.getPartDiscount());
			eAssignment.setKmMax(dtoAssignment.getKmMax());
			eAssignment.setDeliveryEstimatedDate(dtoAssignment.getDeliveryEstimatedDate());
			eAssignment.setExpertOpinionMaxAmount(dtoAssignment.getExpertOpinionMaxAmount());
			eAssignment.setTechnicalNotes(dtoAssignment.getTechnicalNotes());
			// This is the value already normalised above, so a missing reading arrives here as -1.
			eAssignment.setKmCurrent(dtoAssignment.getKmCurrent());
			// The modification date is parsed with the pattern yyyy-MM-dd HH:mm:ss, which uses a
			// 24-hour clock; a string in any other layout goes to DateUtils as-is.
			eAssignment.setDateModified(
					DateUtils.getInstance().stringDateToDate(dtoAssignment.getDateModified(), "yyyy-MM-dd HH:mm:ss"));
			// The result is null when the DTO carries no forfait types, because
			// DTOForfaitTypeToEForfaitTypeList returns null for a null list.
			eAssignment.setAssignmentForfaitTypeList(
					DTOForfaitTypeToEForfaitTypeList(dtoAssignment.getAssignmentForfaitTypeList(), dtoAssignment.getServiceId()));

			// The two booleans are stored as 1 or 0 integers on the entity.
			if (dtoAssignment.isUseSpecifiedUMC())
				eAssignment.setUseSpecifiedUMC(1);
			else
				eAssignment.setUseSpecifiedUMC(0);
			if (dtoAssignment.isUseIdCar())
				eAssignment.setUseIdCar(1);
			else
				eAssignment.setUseIdCar(0);

			// Labour rates are built only when present. Each of the five categories is added only
			// if its DTO part is non-null, always in the order mechanics, body, paint,
			// electricity, trim, so the list holds zero to five entries. Example: only body and
			// paint present gives two entries, body first.
			if (dtoAssignment.getLabourRates() != null) {
				ELabourRates eLabourRates = new ELabourRates();
				ArrayList<ELabourRatesGeneric> eLabourRatesList = new ArrayList<ELabourRatesGeneric>();
				// The variable is reused, but each branch creates a new object before adding it,
				// so the list never holds the same instance twice.
				ELabourRatesGeneric generic;
				if (dtoAssignment.getLabourRates().getDtoLabourRatesGenericMechanics() != null) {
					// The constant passed to the constructor tags the entry with its category, and
					// T1 to T3 are then copied unchanged from that category's DTO part.
					generic = new ELabourRatesGeneric(Constants.LABOUR_RATES_MECHANICS);
					generic.setT1(dtoAssignment.getLabourRates().getDtoLabourRatesGenericMechanics().getT1());
					generic.setT2(dtoAssignment.getLabourRates().getDtoLabourRatesGenericMechanics().getT2());
					generic.setT3(dtoAssignment.getLabourRates().getDtoLabourRatesGenericMechanics().getT3());
					eLabourRatesList.add(generic);
				}
				if (dtoAssignment.getLabourRates().getDtoLabourRatesGenericBody() != null) {
					generic = new ELabourRatesGeneric(Constants.LABOUR_RATES_BODY);
					generic.setT1(dtoAssignment.getLabourRates().getDtoLabourRatesGenericBody().getT1());
					generic.setT2(dtoAssignment.getLabourRates().getDtoLabourRatesGenericBody().getT2());
					generic.setT3(dtoAssignment.getLabourRates().getDtoLabourRatesGenericBody().getT3());
					eLabourRatesList.add(generic);
				}
				if (dtoAssignment.getLabourRates().getDtoLabourRatesGenericPaint() != null) {
					generic = new ELabourRatesGeneric(Constants.LABOUR_RATES_PAINT);
					generic.setT1(dtoAssignment.getLabourRates().getDtoLabourRatesGenericPaint().getT1());
					generic.setT2(dtoAssignment.getLabourRates().getDtoLabourRatesGenericPaint().getT2());
					generic.setT3(dtoAssignment.getLabourRates().getDtoLabourRatesGenericPaint().getT3());
					eLabourRatesList.add(generic);
				}
				if (dtoAssignment.getLabourRates().getDtoLabourRatesGenericElectricity() != null) {
					generic = new ELabourRatesGeneric(Constants.LABOUR_RATES_ELECTRICITY);
					generic.setT1(dtoAssignment.getLabourRates().getDtoLabourRatesGenericElectricity().getT1());
					generic.setT2(dtoAssignment.getLabourRates().getDtoLabourRatesGenericElectricity().getT2());
					generic.setT3(dtoAssignment.getLabourRates().getDtoLabourRatesGenericElectricity().getT3());
					eLabourRatesList.add(generic);
				}
				if (dtoAssignment.getLabourRates().getDtoLabourRatesGenericTrim() != null) {
					generic = new ELabourRatesGeneric(Constants.LABOUR_RATES_TRIM);
					generic.setT1(dtoAssignment.getLabourRates().getDtoLabourRatesGenericTrim().getT1());
					generic.setT2(dtoAssignment.getLabourRates().getDtoLabourRatesGenericTrim().getT2());
					generic.setT3(dtoAssignment.getLabourRates().getDtoLabourRatesGenericTrim().getT3());
					eLabourRatesList.add(generic);
				}
				// The list is attached even when empty, so an assignment with labour rates but no
				// categories still has a non-null list.
				eLabourRates.setLabourRatesGenericList(eLabourRatesList);
				eAssignment.setLabourRates(eLabourRates);
			}

			// VehicleList
			ArrayList<EVehicleInfo> eVehicleList = new ArrayList<EVehicleInfo>();
			// Equipments
			for (DTOVehicleInfoListItem dtoVehicleList : dtoAssignment.getVehicleInfoList()) {
				// Each vehicle info item is converted in order; the vehicle info list itself is
				// iterated without a null check, so the DTO must provide one.
				EVehicleInfo eVehicleInfo = new EVehicleInfo();
				eVehicleInfo.setUmc(dtoVehicleList.getUmc());
				eVehicleInfo.setDescription(dtoVehicleList.getDescription());
				// Equipment and rank lists are converted only when present; otherwise those fields
				// keep whatever a new EVehicleInfo starts with.
				if (dtoVehicleList.getEquipmentsList() != null)
					eVehicleInfo.setEquipmentItemList(
							dtoEquipmentItemListToEquipmentItemList(dtoVehicleList.getEquipmentsList()));
				// Ranks go through dtoSelectedRanktoERankEquipment, which fills family code,
				// subfamily code and value but no UMC code or description.
				if (dtoVehicleList.getRanksList() != null)
					eVehicleInfo.setRanksList(
							ExtensionsConverter.dtoSelectedRanktoERankEquipment(dtoVehicleList.getRanksList()));
				eVehicleList.add(eVehicleInfo);
			}

			eAssignment.setVehicleInfoList(eVehicleList);
			// PresenceList
			eAssignment.setPresenceList(missingParts);
			eAssignment.setSystemPaint(dtoAssignment.getSystemPaint());
			// A null entry date is set explicitly as null, because serviceDateToInterfaceDate is
			// called only for a non-null value.
			if (dtoAssignment.getEntryDate() != null) {
				eAssignment.setEntryDate(
						DateUtils.getInstance().serviceDateToInterfaceDate(dtoAssignment.getEntryDate()));
			} else {
				eAssignment.setEntryDate(null);
			}

			// The type is the reason code; a null reason name is replaced by an empty string in
			// the DTO before being used as the type description.
			eAssignment.setType(dtoAssignment.getReason());
			if (dtoAssignment.getReasonName() == null)
				dtoAssignment.setReasonName("");
			eAssignment.setTypeDescription(dtoAssignment.getReasonName());
			// Assignment-level markers are converted with the default checked state, because the
			// one-argument overload passes useDefault true. The nested loops that follow copy each
			// marker's description onto every marker with the same code on the current opinion's
			// selected operations; checked state and colour on those operation markers stay as
			// they were.
			eAssignment.setOperationMarkerList(
					dtoOperationMarkerListToEOperationMarkerList(dtoAssignment.getOperationMarkerList()));
			// We change the value of list of expertopinion too
			if (eAssignment.currentExpertOpinion != null && eAssignment.getOperationMarkerList() != null)
				for (EOperationMarker operationMarker : eAssignment.getOperationMarkerList())
					for (EOperation operation : eAssignment.currentExpertOpinion.getSelectedOperations())
						if (operation.getOperationMarkerList() != null)
							for (EOperationMarker operationMarker2 : operation.getOperationMarkerList())
								if (operationMarker2.getCode().equals(operationMarker.getCode()))
									operationMarker2.setDescription(operationMarker.getDescription());
		}
		// Null only when the argument was null; every non-null DTO produces an assignment.
		return eAssignment;
	}

	/**
	 * Requires a non-null list; callers check before calling. A null item description is replaced
	 * with an empty string in the DTO itself. Only code and description are copied, so family and
	 * subfamily codes stay unset.
	 */
	public static EquipmentItemList dtoEquipmentItemListToEquipmentItemList(ArrayList<DTOEquipmentItem> dtoEquipmentItems) {
		EquipmentItemList equipmentItemList = new EquipmentItemList();
		for (DTOEquipmentItem dtoEquipmentItem : dtoEquipmentItems) {
			EEquipmentItem eEquipmentItem = new EEquipmentItem();
			eEquipmentItem.setCode(dtoEquipmentItem.getCode());
			if (dtoEquipmentItem.getDescription() == null)
				dtoEquipmentItem.setDescription("");
			eEquipmentItem.setDescription(dtoEquipmentItem.getDescription());
			equipmentItemList.add(eEquipmentItem);
		}
		return equipmentItemList;
	}

	/**
	 * Returns null for null input. Otherwise the equipment, group and bodywork lists all start
	 * empty and are always attached, so a built PUMC never holds a null list even when the DTO
	 * lacks vehicle info or parts.
	 */
	public static PUMC dtoUMCToPUMC(DTOUMC dtoUMC) {
		PUMC pUMC = null;
		if (dtoUMC != null) {
			pUMC = new PUMC();
			ArrayList<PEquipment> pEquipmentList = new ArrayList<PEquipment>();
			ArrayList<EGroup> pGroups = new ArrayList<EGroup>();
			ArrayList<PBodywork> pBodyworkList = new ArrayList<PBodywork>();
			pUMC.setUMC(dtoUMC.getCodeUMC());
			if (dtoUMC.getVehicleInfo() != null) {
				// Family equipment rows are added before rank rows. A null element in either list
				// makes addAll throw, because the single converters return null for it.
				if (dtoUMC.getVehicleInfo().getEquipmentsList() != null)
					for (DTOEquipment dtoEquipment : dtoUMC.getVehicleInfo().getEquipmentsList())
						pEquipmentList.addAll(dtoEquipmentToPequipment(dtoEquipment, pUMC.getUMC()));
				if (dtoUMC.getVehicleInfo().getRanksList() != null)
					for (DTORankEquipment dtoRank : dtoUMC.getVehicleInfo().getRanksList())
						pEquipmentList.addAll(dtoRankEquipmentToPequipment(dtoRank, pUMC.getUMC()));
			}

			pUMC.setPEquipmentList(pEquipmentList);
			if (dtoUMC.getVehicleParts() != null) {
				if (dtoUMC.getVehicleParts().getGroups() != null)
					pGroups = dtoGroupListToEgroupList(dtoUMC.getVehicleParts().getGroups());
				if (dtoUMC.getVehicleParts().getBodyworks() != null) {
					for (DTOBodywork dtoBodywork : dtoUMC.getVehicleParts().getBodyworks()) {
						PBodywork pBodywork = new PBodywork();
						pBodywork.setBodyworkCode(dtoBodywork.getBodyworkCode());
						// Group codes are copied into a new list owned by the PBodywork; the DTO's
						// group code list must be non-null.
						ArrayList<String> groups = new ArrayList<String>();
						for (String group : dtoBodywork.getGroupsCodes())
							groups.add(group);
						pBodywork.setGroupCodes(groups);
						pBodyworkList.add(pBodywork);
					}
				}
			}
			pUMC.setpGroupList(pGroups);
			pUMC.setpBodywork(pBodyworkList);
		}
		return pUMC;
	}

	/**
	 * A null list throws; a null element becomes a null entry, since dtoUMCToPUMC returns null for
	 * it.
	 */
	public static ArrayList<PUMC> dtoUMCListToPUMCList(ArrayList<DTOUMC> dtoUMCList) {
		ArrayList<PUMC> pUMCList = new ArrayList<PUMC>();
		for (DTOUMC dtoUMC : dtoUMCList)
			pUMCList.add(dtoUMCToPUMC(dtoUMC));
		return pUMCList;
	}

	/**
	 * Flattens family, subfamily and item into one row per item, marked with equipment type 2
	 * where rank rows use 1. Example: a family with two subfamilies holding three and one items
	 * gives four rows, each repeating the family code, description, favourite flag and order.
	 * Subfamily and item lists must be non-null.
	 */
	public static ArrayList<PEquipment> dtoEquipmentToPequipment(DTOEquipment dtoEquipment, String codeUMC) {
		ArrayList<PEquipment> list = null;
		if (dtoEquipment != null) {
			list = new ArrayList<PEquipment>();
			for (DTOSubFamilyEquipment dtoSubFamilyEquipment : dtoEquipment.getSubFamiliesList()) {
				for (DTOEquipmentItem dtoEquipmentItem : dtoSubFamilyEquipment.getEquipmentItemsList()) {
					PEquipment pEquipment = new PEquipment();
					pEquipment.setCodeUMC(codeUMC);
					pEquipment.setFamilyCode(dtoEquipment.getFamilyCode());
					pEquipment.setFamilyDescription(dtoEquipment.getFamilyDescription());
					pEquipment.setEquipmentType(2);
					pEquipment.setSubFamilyDescription(dtoSubFamilyEquipment.getSubfamilyDescription());
					pEquipment.setSubfamilyCode(dtoSubFamilyEquipment.getSubfamilyCode());
					pEquipment.setItemCode(dtoEquipmentItem.getCode());
					pEquipment.setDescription(dtoEquipmentItem.getDescription());
					pEquipment.setFavourite(dtoEquipment.isFavourite());
					pEquipment.setOrder(dtoEquipment.getOrder());
					list.add(pEquipment);
				}
			}
		}
		return list;
	}

	/**
	 * Flattens the entity tree back into rows of type 2, one per item. Only codes and the item
	 * description are carried; family and subfamily descriptions, favourite flag and order are
	 * left unset on the rows.
	 */
	public static ArrayList<PEquipment> eEquipmentItemToPEquipmentList(EEquipment eEquipment) {
		ArrayList<PEquipment> list = null;
		if (eEquipment != null) {
			list = new ArrayList<PEquipment>();
			for (ESubEquipment eSubequipment : eEquipment.getSubEquipment()) {
				for (EEquipmentItem eItem : eSubequipment.getElementsList()) {
					PEquipment pEquipment = new PEquipment();
					pEquipment.setCodeUMC(eEquipment.getCodeUMC());
					pEquipment.setFamilyCode(eEquipment.getFamilyCode());
					pEquipment.setSubfamilyCode(eSubequipment.getSubFamilyCode());
					pEquipment.setEquipmentType(2);
					pEquipment.setItemCode(eItem.getCode());
					pEquipment.setDescription(eItem.getDescription());
					list.add(pEquipment);
				}
			}
		}
		return list;
	}

	/**
	 * Returns a one-row list rather than a single row so dtoUMCToPUMC can addAll it next to family
	 * rows. The rank description is stored as the subfamily description, and the rank type as data
	 * type.
	 */
	public static ArrayList<PEquipment> dtoRankEquipmentToPequipment(DTORankEquipment dtoRankEquipment, String codeUMC) {
		ArrayList<PEquipment> list = null;
		if (dtoRankEquipment != null) {
			list = new ArrayList<PEquipment>();
			PEquipment pEquipment = new PEquipment();
			pEquipment.setCodeUMC(codeUMC);
			pEquipment.setFamilyCode(dtoRankEquipment.getFamilyCode());
			pEquipment.setSubFamilyDescription(dtoRankEquipment.getDescription());
			pEquipment.setEquipmentType(1);
			pEquipment.setSubfamilyCode(dtoRankEquipment.getSubFamilyCode());
			pEquipment.setDataType(dtoRankEquipment.getType());
			list.add(pEquipment);
		}
		return list;
	}

	/**
	 * Null in gives null; otherwise only code and description are copied for each item.
	 */
	public static ArrayList<DTOEquipmentItem> eEquipmentItemListToDTOEquipmentItemList(EquipmentItemList eEquipmentItemList) {
		ArrayList<DTOEquipmentItem> dtoEquipmentItemList = null;
		if (eEquipmentItemList != null) {
			dtoEquipmentItemList = new ArrayList<DTOEquipmentItem>();
			for (EEquipmentItem eEquipmentItem : eEquipmentItemList) {
				DTOEquipmentItem dtoEquipmentItem = new DTOEquipmentItem();
				dtoEquipmentItem.setCode(eEquipmentItem.getCode());
				dtoEquipmentItem.setDescription(eEquipmentItem.getDescription());
				dtoEquipmentItemList.add(dtoEquipmentItem);
			}
		}
		return dtoEquipmentItemList;
	}

	/**
	 * Uses the same row layout as dtoRankEquipmentToPequipment: type 1, rank code in the subfamily
	 * code column, plus data type, description and the selected value.
	 */
	public static PEquipment eRankEquipmentToPEquipment(ERankEquipment eRankEquipment) {
		PEquipment pRankEquipment = null;
		if (eRankEquipment != null) {
			pRankEquipment = new PEquipment();
			pRankEquipment.setCodeUMC(eRankEquipment.getCodeUMC());
			pRankEquipment.setFamilyCode(eRankEquipment.getFamilyCode());
			pRankEquipment.setSubfamilyCode(eRankEquipment.getCode());
			pRankEquipment.setEquipmentType(1);
			pRankEquipment.setDataType(eRankEquipment.getDataType());
			pRankEquipment.setDescription(eRankEquipment.getDescription());
			pRankEquipment.setValue(eRankEquipment.getValue());
		}
		return pRankEquipment;
	}

	/**
	 * Only family code, subfamily code and value are sent for each rank; UMC code, description and
	 * data type are not part of the DTO.
	 */
	public static ArrayList<DTOSelectedRank> eEquipmentRankListToDTOSelectedRankList(ArrayList<ERankEquipment> RankList) {
		ArrayList<DTOSelectedRank> dtoRankList = null;
		if (RankList != null) {
			dtoRankList = new ArrayList<DTOSelectedRank>();
			for (ERankEquipment eRankEquipment : RankList) {
				DTOSelectedRank dtoRank = new DTOSelectedRank();
				dtoRank.setRankFamilyCode(eRankEquipment.getFamilyCode());
				dtoRank.setRankSubFamilyCode(eRankEquipment.getCode());
				dtoRank.setValue(eRankEquipment.getValue());
				dtoRankList.add(dtoRank);
			}
		}
		return dtoRankList;
	}

	/**
	 * Builds the entity from the assignment id, the configured user's id and the converted pick
	 * date, then fills each optional section only when the DTO has it; missing sections leave
	 * whatever the EExpertOpinion constructor set. Missing parts are always converted, because
	 * dtoMissingPartToEMissingPart turns a null list into an empty one.
	 */
	public static EExpertOpinion dtoExpertOpinionToEexpertOpinion(DTOExpertOpinion dtoExpertOpinion) {
		EExpertOpinion eExpertOpinion = null;
		if (dtoExpertOpinion != null) {
			ArrayList<EMissingPart> eMissingParts = ExtensionsConverter
					.dtoMissingPartToEMissingPart(dtoExpertOpinion.getMissingPartList());
			eExpertOpinion = new EExpertOpinion(dtoExpertOpinion.getAssignmentId(),
					ConfigurationManager.getUser().getId(),DateUtils.getInstance().serviceDateToInternalDate(dtoExpertOpinion.getPickDate()),
					"", dtoExpertOpinion.getReason(), eMissingParts,dtoExpertOpinion.getKMs());
			eExpertOpinion.setCodeCurrentUMC(dtoExpertOpinion.getCodeUMC());
			eExpertOpinion.setNotes(dtoExpertOpinion.getNotes());
			// Verified Kms
			eExpertOpinion.setVerifiedKms(dtoExpertOpinion.verifiedKms());
			// Operations
			OperationList operationList = new OperationList();
			// These lists start empty but are attached only inside their branches, so a DTO
			// without equipment or ranks does not overwrite the entity's own lists.
			EquipmentItemList equipmentItemList = new EquipmentItemList();
			ArrayList<ERankEquipment> rankItemList = new ArrayList<ERankEquipment>();
			if (dtoExpertOpinion.getOperationsList() != null) {
				// Operations go through dtoOperationListToEOperationList, which restores the PI
				// action for manual operations and uses the saved checked state of their markers.
				operationList = ExtensionsConverter.dtoOperationListToEOperationList(dtoExpertOpinion.getOperationsList());
				eExpertOpinion.setSelectedOperationsList(operationList);
			}
			// EquipmentItem
			if (dtoExpertOpinion.getEquipmentList() != null) {
				EEquipmentItem eEquipmentItem;
				for (DTOEquipmentItem dtoEquipmentItem : dtoExpertOpinion.getEquipmentList()) {
					eEquipmentItem = new EEquipmentItem();
					eEquipmentItem.setCode(dtoEquipmentItem.getCode());
					eEquipmentItem.setDescription(dtoEquipmentItem.getDescription());
					equipmentItemList.add(eEquipmentItem);
				}
				eExpertOpinion.setEquipmentItemList(equipmentItemList);
			}
			// PaintParameters
			if (dtoExpertOpinion.getPaintGeneralParameters() != null) {
				int paintSystemId = dtoExpertOpinion.getPaintGeneralParameters().getPaintSystemId();
				int paintType = dtoExpertOpinion.getPaintGeneralParameters().getPaintType();
				if (paintSystemId == Constants.PAINT_SYSTEM_CESVIMAP) {
					EPaintGeneralParameters ePaintGeneralParameters = ExtensionsConverter
							.dtoPaintCesvimapParametersToPaintCesvimapParameters(
									dtoExpertOpinion.getPaintGeneralParameters().getPaintCesvimapParameters(), paintType);
					eExpertOpinion.setPaintGeneralParameters(ePaintGeneralParameters);
				} else if (paintSystemId == Constants.PAINT_SYSTEM_MANUFACTURER) {
					EPaintGeneralParameters ePaintGeneralParameters = ExtensionsConverter
							.dtoPaintManufacturerParametersToPaintManufacturerParameters(
									dtoExpertOpinion.getPaintGeneralParameters().getPaintManufacturerParameters(), paintType);
					eExpertOpinion.setPaintGeneralParameters(ePaintGeneralParameters);
				}
			}
			// RankList
			if (dtoExpertOpinion.getRanksList() != null) {
				ERankEquipment eRankItem;
				for (DTOSelectedRank dtoRankItem : dtoExpertOpinion.getRanksList()) {
					eRankItem = new ERankEquipment();
					eRankItem.setFamilyCode(dtoRankItem.getRankFamilyCode());
					eRankItem.setCode(dtoRankItem.getRankSubFamilyCode());
					// Each rank item takes the opinion's UMC code, which the DTO stores once for
					// the whole opinion.
					eRankItem.setCodeUMC(dtoExpertOpinion.getCodeUMC());
					eRankItem.setValue(dtoRankItem.getValue());
					rankItemList.add(eRankItem);
				}
				eExpertOpinion.setRankEquipmentList(rankItemList);
			}
			// Incidents
			if (dtoExpertOpinion.getIncidentsList() != null) {
				eExpertOpinion.setIncidents(dtoExpertOpinion.getIncidentsList());
			}

		}
		return eExpertOpinion;
	}

	/**
	 * A null list throws; a null element becomes a null entry, since the single converter returns
	 * null for it.
	 */
	public static ArrayList<EExpertOpinion> dtoExpertOpinionToEexpertOpinionList(ArrayList<DTOExpertOpinion> dtoExpertOpinionList) {
		ArrayList<EExpertOpinion> eExpertOpinionList = new ArrayList<EExpertOpinion>();
		for (DTOExpertOpinion dtoExpertOpinion : dtoExpertOpinionList) {
			eExpertOpinionList.add(dtoExpertOpinionToEexpertOpinion(dtoExpertOpinion));
		}
		return eExpertOpinionList;
	}

	/**
	 * Returns an empty list for null input. The additional values keep their DTO type, which the
	 * reuse branch of dtoAssignmentToEassignment reads when restoring field values.
	 */
	public static ArrayList<EMissingPart> dtoMissingPartToEMissingPart(ArrayList<DTOMissingPart> dtoMissingParts) {
		ArrayList<EMissingPart> eMissingParts = new ArrayList<EMissingPart>();
		if (dtoMissingParts != null) {
			for (DTOMissingPart dtoPart : dtoMissingParts) {
				EMissingPart ePart = new EMissingPart();
				ePart.setCupi(dtoPart.getCupi());
				ePart.setDescription(dtoPart.getDescription());
				ePart.setIsChecked(dtoPart.getIsChecked());
				ePart.setType(dtoPart.getType());
				ePart.setValueList(dtoPresenceControlValueListToEpresenceControlValueList(dtoPart.getValueList()));
				ePart.setValue(dtoPart.getValue());
				ePart.setAdditionalValueList(dtoPart.getAdditionalValueList());
				eMissingParts.add(ePart);
			}
		}
		return eMissingParts;
	}

	/**
	 * A null list throws; null elements become null entries.
	 */
	public static ArrayList<DTOExpertOpinion> eExpertOpinionListToDTOExpertOpinionPutList(
			ArrayList<EExpertOpinion> eExpertOpinionList) {
		ArrayList<DTOExpertOpinion> dtoExpertOpinionList = new ArrayList<DTOExpertOpinion>();
		for (EExpertOpinion eExpertOpinion : eExpertOpinionList) {
			dtoExpertOpinionList.add(eExpertOpinionToDTOExpertOpinion(eExpertOpinion));
		}
		return dtoExpertOpinionList;
	}

	/**
	 * Mirrors dtoExpertOpinionToEexpertOpinion, sending the entity back to the service. KMs are
	 * copied only when zero or positive, so a negative reading leaves the DTO's KMs unset, while
	 * the verified flag is always copied.
	 */
	public static DTOExpertOpinion eExpertOpinionToDTOExpertOpinion(EExpertOpinion eExpertOpinion) {
		DTOExpertOpinion dtoExpertOpinion = null;
		if (eExpertOpinion != null) {
			dtoExpertOpinion = new DTOExpertOpinion();
			dtoExpertOpinion.setAssignmentId(eExpertOpinion.getAssignmentId());
			dtoExpertOpinion.setCodeUMC(eExpertOpinion.getCodeCurrentUMC());
			dtoExpertOpinion.setNotes(eExpertOpinion.getNotes());
			dtoExpertOpinion.setReason(eExpertOpinion.getReason());
			dtoExpertOpinion.setPickDate(eExpertOpinion.getPickDate());
			dtoExpertOpinion.setUserId(eExpertOpinion.getUserId());
			// Verified Kms
			if(eExpertOpinion.getKMs()>=0)
			dtoExpertOpinion.setKMs(eExpertOpinion.getKMs());
			dtoExpertOpinion.setVerifiedKms(eExpertOpinion.verifiedKms());
			// PaintGeneralParameters
			if (eExpertOpinion.getPaintGeneralParameters() != null) {
				int paintSystemId = eExpertOpinion.getPaintGeneralParameters().getPaintSystemId();
				DTOPaintGeneralParameters dtoPaintGeneralParameters = new DTOPaintGeneralParameters();
				dtoPaintGeneralParameters.setPaintType(eExpertOpinion.getPaintGeneralParameters().getPaintType());
				dtoPaintGeneralParameters.setPaintSystemId(paintSystemId);
				// The cast relies on the parameters object being the subtype that matches its
				// system id, as the two DTO-to-entity parameter converters guarantee; a mismatch
				// throws ClassCastException.
				if (paintSystemId == Constants.PAINT_SYSTEM_CESVIMAP) {
					EPaintCesvimapParameters ePaintCesvimapParameters = (EPaintCesvimapParameters) eExpertOpinion
							.getPaintGeneralParameters();
					DTOPaintCesvimapParameters dtoPaintCesvimapParameters = new DTOPaintCesvimapParameters();
					// Field names differ between layers: ctesDrop maps to deleteCtes,
					// weigthsEstimate to grammagesCalculation and antiScratchVamish to
					// scratchproofVarnish, the reverse of
					// dtoPaintCesvimapParametersToPaintCesvimapParameters.
					dtoPaintCesvimapParameters.setDeleteCtes(ePaintCesvimapParameters.isCtesDrop());
					dtoPaintCesvimapParameters.setGrammagesCalculation(ePaintCesvimapParameters.isWeigthsEstimate());
					dtoPaintCesvimapParameters
							.setScratchproofVarnish(ePaintCesvimapParameters.isAntiScratchVamish());
					dtoPaintGeneralParameters.setPaintCesvimapParameters(dtoPaintCesvimapParameters);
				} else if (paintSystemId == Constants.PAINT_SYSTEM_MANUFACTURER) {
					EPaintManufacturerParameters ePaintManufacturerParameters = (EPaintManufacturerParameters) eExpertOpinion
							.getPaintGeneralParameters();
					DTOPaintManufacturerParameters dtoPaintManufacturerParameters = new DTOPaintManufacturerParameters();
					dtoPaintManufacturerParameters.setMaterialFixedCost(ePaintManufacturerParameters.getMaterialFixedCost());
					dtoPaintManufacturerParameters.setMaterialPercentageCost(ePaintManufacturerParameters.getMaterialPercentageCost());
					dtoPaintManufacturerParameters.setPaintFinishType(ePaintManufacturerParameters.getPaintFinishType());
					dtoPaintGeneralParameters.setPaintManufacturerParameters(dtoPaintManufacturerParameters);
				}
				dtoExpertOpinion.setPaintGeneralParameters(dtoPaintGeneralParameters);
			}
			// Equipments
			dtoExpertOpinion.setEquipmentList(
					eEquipmentItemListToDTOEquipmentItemList(eExpertOpinion.getEquipmentItems()));
			// RanksEquipments
			dtoExpertOpinion.setRanks(eEquipmentRankListToDTOSelectedRankList(eExpertOpinion.getRankEquipmentList()));
			// Operations
			dtoExpertOpinion
					.setOperations(ExtensionsConverter.operationListToDTOOperations(eExpertOpinion.getSelectedOperations()));
			// MissingParts
			dtoExpertOpinion.setMissingParts(eMissingPartsToDTOMissingParts(eExpertOpinion.getMissingParts()));
			// Incidents
			dtoExpertOpinion.setIncidents(eExpertOpinion.getIncidents());
			// TyreInfoList
			dtoExpertOpinion.setTyreInfoList(eTyreInfoListToDTOTyreInfoList(eExpertOpinion.getTyreInfoList()));
		}
		// Equipment, ranks, operations and tyre info come out null when the entity's list is null,
		// but the missing part list must be non-null, because eMissingPartsToDTOMissingParts
		// iterates it without a check.
		return dtoExpertOpinion;
	}

	/**
	 * Null in gives null; each entry goes through eTyreInfoToDtoTyreInfo in order.
	 */
	public static ArrayList<DTOTyreInfo> eTyreInfoListToDTOTyreInfoList(ArrayList<ETyreInfo> eTyreInfoList) {
		ArrayList<DTOTyreInfo> dtoList = null;
		if (eTyreInfoList != null) {
			dtoList = new ArrayList<DTOTyreInfo>();
			for (ETyreInfo eTyreInfo : eTyreInfoList)
				dtoList.add(eTyreInfoToDtoTyreInfo(eTyreInfo));
		}
		return dtoList;
	}

	/**
	 * Copies all nine tyre fields; the values are whatever ids and codes the entity holds,
	 * unchanged.
	 */
	public static DTOTyreInfo eTyreInfoToDtoTyreInfo(ETyreInfo eTyreInfo) {
		DTOTyreInfo dtoTyreInfo = null;
		if (eTyreInfo != null) {
			dtoTyreInfo = new DTOTyreInfo();
			dtoTyreInfo.setBrandCode(eTyreInfo.getBrandCode());
			dtoTyreInfo.setPosition(eTyreInfo.getPosition());
			dtoTyreInfo.setWidth(eTyreInfo.getWidth());
			dtoTyreInfo.setProfile(eTyreInfo.getProfile());
			dtoTyreInfo.setDiameter(eTyreInfo.getDiameter());
			dtoTyreInfo.setLoadIndex(eTyreInfo.getLoadIndex());
			dtoTyreInfo.setSpeedIndex(eTyreInfo.getSpeedIndex());
			dtoTyreInfo.setTypeCode(eTyreInfo.getTypeCode());
			dtoTyreInfo.setSeasonCode(eTyreInfo.getSeasonCode());
		}
		return dtoTyreInfo;
	}

	/**
	 * Same nine fields as the DTO conversion; the expert opinion id is not set here but by
	 * eTyreInfoListToPTyreInfoList.
	 */
	public static PTyreInfo eTyreInfoToPtyreInfo(ETyreInfo eTyreInfo) {
		PTyreInfo pTyreInfo = null;
		if (eTyreInfo != null) {
			pTyreInfo = new PTyreInfo();
			pTyreInfo.setBrandCode(eTyreInfo.getBrandCode());
			pTyreInfo.setPosition(eTyreInfo.getPosition());
			pTyreInfo.setWidth(eTyreInfo.getWidth());
			pTyreInfo.setProfile(eTyreInfo.getProfile());
			pTyreInfo.setDiameter(eTyreInfo.getDiameter());
			pTyreInfo.setLoadIndex(eTyreInfo.getLoadIndex());
			pTyreInfo.setSpeedIndex(eTyreInfo.getSpeedIndex());
			pTyreInfo.setTypeCode(eTyreInfo.getTypeCode());
			pTyreInfo.setSeasonCode(eTyreInfo.getSeasonCode());
		}
		return pTyreInfo;
	}

	/**
	 * Stamps the given expert opinion id on every row. A null element makes setExpertOpinionId
	 * throw, because the single converter returns null for it.
	 */
	public static ArrayList<PTyreInfo> eTyreInfoListToPTyreInfoList(long expertOpinionId,
			ArrayList<ETyreInfo> eTyreInfoList) {
		ArrayList<PTyreInfo> pTyreInfoList = null;
		if (eTyreInfoList != null) {
			pTyreInfoList = new ArrayList<PTyreInfo>();
			for (ETyreInfo eTyreInfo : eTyreInfoList) {
				PTyreInfo pTyreInfo = eTyreInfoToPtyreInfo(eTyreInfo);
				pTyreInfo.setExpertOpinionId(expertOpinionId);
				pTyreInfoList.add(pTyreInfo);
			}
		}
		return pTyreInfoList;
	}

	/**
	 * A null list throws. Additional values are not copied from the entity; instead
	 * createAdditionalValueList runs on the DTO after its value and value list are set.
	 */
	public static ArrayList<DTOMissingPart> eMissingPartsToDTOMissingParts(ArrayList<EMissingPart> eMissingParts) {
		ArrayList<DTOMissingPart> dtoMissingParts = new ArrayList<DTOMissingPart>();
		for (EMissingPart ePart : eMissingParts) {
			DTOMissingPart dtoPart = new DTOMissingPart();
			dtoPart.setCupi(ePart.getCupi());
			dtoPart.setDescription(ePart.getDescription());
			dtoPart.setIsChecked(ePart.getIsChecked());
			dtoPart.setType(ePart.getType());
			dtoPart.setValue(ePart.getValue());
			dtoPart.setValueList(ePresenceControlValueListToDTOPresenceControlValueList(ePart.getValueList()));
			dtoPart.createAdditionalValueList();
			dtoMissingParts.add(dtoPart);
		}
		return dtoMissingParts;
	}

	/**
	 * Null in gives null. Each operation gets its common fields, then one type-specific block
	 * chosen by getType(), then its markers. The PI to PA rewrite for manual operations is undone
	 * by dtoOperationListToEOperationList, which turns PA back into PI when a manual block is
	 * present, so a manual PI survives a round trip.
	 */
	public static ArrayList<DTOOperation> operationListToDTOOperations(ArrayList<EOperation> operationList) {
		ArrayList<DTOOperation> dtoOperationList;
		if (operationList != null) {
			dtoOperationList = new ArrayList<DTOOperation>();
			for (EOperation operation : operationList) {
				DTOOperation dtoOperation = new DTOOperation();
				// Manual operations with action PI are sent as PA
				if (operation.isManual() && operation.getAction().getCode().equals("PI"))
					dtoOperation.setAction("PA");
				else
					dtoOperation.setAction(operation.getAction().getCode());
				dtoOperation.setAssessmentUnnecessary(operation.isAssessmentUnnecessary());
				dtoOperation.setMo(operation.isMo());
				dtoOperation.setUser(operation.isUser());
				dtoOperation.setCupi(operation.getPart().getPartCode());
				dtoOperation.setPartDescription(operation.getPart().getPartDescription());
				dtoOperation.setMissingPart(operation.isMissingPart());
				dtoOperation.setNotes(operation.getNotes());
				// Each type constant is matched with a cast to its subtype, which throws
				// ClassCastException if the object is not that subtype; any other type sends only
				// the common fields.
				int operationType = operation.getType();
				dtoOperation.setIsManual(operation.isManual());
				if (operationType == Constants.PAINT_OPERATION_CESVIMAP) {
					EPaintOperationCesvimap eOperation = (EPaintOperationCesvimap) operation;
					DTOPaintOperationCesvimap dtoPaintOperationCesvimap = new DTOPaintOperationCesvimap();
					dtoPaintOperationCesvimap.setColor(eOperation.getColor());
					dtoPaintOperationCesvimap.setDamageLevel(eOperation.getDamageLevel());
					dtoPaintOperationCesvimap.setMaterialPart(eOperation.getMaterialPart());
					dtoPaintOperationCesvimap.setPaintFinish(eOperation.getPaintFinish());
					dtoPaintOperationCesvimap.setPaintPercentage(eOperation.getPaintPercentage());
					dtoOperation.setPaintOperationCesvimap(dtoPaintOperationCesvimap);
				} else if (operationType == Constants.PAINT_OPERATION_MANUFACTURER) {
					EPaintOperationManufacturer ePaintOperationManufacturer = (EPaintOperationManufacturer) operation;
					DTOPaintOperationManufacturer dtoPaintOperationManufacturer = new DTOPaintOperationManufacturer();
					dtoPaintOperationManufacturer.setDamageLevel(ePaintOperationManufacturer.getDamageLevel());
					dtoPaintOperationManufacturer.setPartMounted(ePaintOperationManufacturer.isPartMounted());
					dtoOperation.setPaintOperationManufacturer(dtoPaintOperationManufacturer);
				} else if (operationType == Constants.UNSOLVED_OPERATION) {
					EUnsolvedOperation eUnsolvedOperation = (EUnsolvedOperation) operation;
					DTOUnsolvedOperation dtoUnsolvedOperation = new DTOUnsolvedOperation();
					dtoUnsolvedOperation.setLaborTime(eUnsolvedOperation.getLaborTime());
					dtoUnsolvedOperation.setPrice(eUnsolvedOperation.getPrice());
					dtoOperation.setUnsolvedOperation(dtoUnsolvedOperation);
				} else if (operationType == Constants.FORFAIT_OPERATION) {
					EForfaitOperation eForfaitOperation = (EForfaitOperation) operation;
					DTOForfaitOperation dtoForfaitOperation = new DTOForfaitOperation();
					dtoForfaitOperation.setLaborTime(eForfaitOperation.getLaborTime());
					dtoForfaitOperation.setPrice(eForfaitOperation.getPrice());
					// The forfait description is sent in the code field, and
					// dtoOperationListToEOperationList reads it back from the code into the
					// description.
					dtoForfaitOperation.setCode(eForfaitOperation.getDescription());
					dtoOperation.setForfaitOperation(dtoForfaitOperation);
				} else if (operationType == Constants.MANUAL_OPERATION) {
					EManualOperation eManualOperation = (EManualOperation) operation;
					DTOManualOperation dtoManualOperation = new DTOManualOperation();
					dtoManualOperation.setInformation(eManualOperation.getInformation());
					dtoManualOperation.setJob(eManualOperation.getJob());
					dtoManualOperation.setTechnicity(eManualOperation.getTechnicity());
					dtoManualOperation.setLaborTime(eManualOperation.getTime());
					dtoManualOperation.setPrice(eManualOperation.getPrice());
					dtoManualOperation.setUnits(eManualOperation.getUnits());
					dtoManualOperation.setLabourPrice(eManualOperation.getLaborPrice());
					// This overrides the part description set earlier from the part, so manual
					// operations send their own description; it must stay after that earlier
					// assignment to take effect.
					dtoOperation.setPartDescription(eManualOperation.getDescription());
					dtoManualOperation.setCode(eManualOperation.getCode());
					dtoOperation.setManualOperation(dtoManualOperation);
				}
				// Marker conversion never returns null, so every DTO operation carries a marker
				// list, empty when the entity had none.
				dtoOperation.setOperationMarkerList(
						eOperationMarkerListToDTOOperationMarkerList(operation.getOperationMarkerList()));
				dtoOperationList.add(dtoOperation);
			}
		} else {
			dtoOperationList = null;
		}
		return dtoOperationList;
	}

	/**
	 * Returns an empty list rather than null for null input; null elements become null entries.
	 */
	private static ArrayList<DTOOperationMarker> eOperationMarkerListToDTOOperationMarkerList(
			ArrayList<EOperationMarker> eOperationMarkerList) {
		ArrayList<DTOOperationMarker> dtoOperationMarkerList = new ArrayList<DTOOperationMarker>();
		if (eOperationMarkerList != null)
			for (EOperationMarker eOperationMarker : eOperationMarkerList)
				dtoOperationMarkerList.add(eOperationMarkerToDTOOperationMarker(eOperationMarker));
		return dtoOperationMarkerList;
	}

	/**
	 * Copies code, description, checked flag and colour code; null in gives null.
	 */
	private static DTOOperationMarker eOperationMarkerToDTOOperationMarker(EOperationMarker operationMarker) {
		DTOOperationMarker dtoOperationMarker = null;
		if (operationMarker != null) {
			dtoOperationMarker = new DTOOperationMarker();
			dtoOperationMarker.setCode(operationMarker.getCode());
			dtoOperationMarker.setDescription(operationMarker.getDescription());
			dtoOperationMarker.setChecked(operationMarker.isChecked());
			dtoOperationMarker.setColorCode(operationMarker.getColorCode());
		}
		return dtoOperationMarker;
	}

	/**
	 * The subtype is chosen by the first non-null nested block, checked in the order Cesvimap
	 * paint, manufacturer paint, unsolved, forfait, manual; a DTO with none becomes an
	 * EOtherOperation. A null list throws. Markers are converted with useDefault false, so they
	 * keep their saved checked state instead of the default.
	 */
	public static OperationList dtoOperationListToEOperationList(ArrayList<DTOOperation> dtoOperationList) {
		OperationList eOperationList = new OperationList();
		for (DTOOperation dtoOperation : dtoOperationList) {
			String cupi = dtoOperation.getCupi();
			String cupiDescription = dtoOperation.getPartDescription();
			String code;
			// Reverses the PA rewrite in operationListToDTOOperations; the action must be non-null
			// when a manual block is present, since equals is called on it.
			if (dtoOperation.getManualOperation() != null && dtoOperation.getAction().equals("PA"))
				code = "PI";
			else
				code = dtoOperation.getAction();
			String notes;
			// Missing notes become an empty string, so every operation built here has non-null
			// notes.
			if (dtoOperation.getNotes() != null)
				notes = dtoOperation.getNotes();
			else
				notes = "";
			if (dtoOperation.getPaintOperationCesvimap() != null) {
				EPaintOperationCesvimap eOperation = new EPaintOperationCesvimap(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				DTOPaintOperationCesvimap dtoPaintOperation = dtoOperation.getPaintOperationCesvimap();
				eOperation.setMaterialPart(dtoOperation.getPaintOperationCesvimap().getMaterialPart());
				eOperation.setDamageLevel(dtoOperation.getPaintOperationCesvimap().getDamageLevel());
				eOperation.setPaintFinish(dtoOperation.getPaintOperationCesvimap().getPaintFinish());
				eOperation.setPaintPercentage(dtoOperation.getPaintOperationCesvimap().getPaintPercentage());
				eOperation.setColor(dtoOperation.getPaintOperationCesvimap().getColor());
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			} else if (dtoOperation.getPaintOperationManufacturer() != null) {
				EPaintOperationManufacturer eOperation = new EPaintOperationManufacturer(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				eOperation.setDamageLevel(dtoOperation.getPaintOperationManufacturer().getDamageLevel());
				eOperation.setPartMounted(dtoOperation.getPaintOperationManufacturer().isPartMounted());
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			} else if (dtoOperation.getUnsolvedOperation() != null) {
				EUnsolvedOperation eOperation = new EUnsolvedOperation(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				eOperation.setLaborTime(dtoOperation.getUnsolvedOperation().getLaborTime());
				eOperation.setPrice(dtoOperation.getUnsolvedOperation().getPrice());
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			} else if (dtoOperation.getForfaitOperation() != null) {
				EForfaitOperation eOperation = new EForfaitOperation(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				eOperation.setLaborTime(dtoOperation.getForfaitOperation().getLaborTime());
				eOperation.setPrice(dtoOperation.getForfaitOperation().getPrice());
				// Reads the description back from the forfait code field, mirroring how
				// operationListToDTOOperations sends it.
				eOperation.setDescription(dtoOperation.getForfaitOperation().getCode());
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			} else if (dtoOperation.getManualOperation() != null) {
				EManualOperation eOperation = new EManualOperation(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				eOperation.setInformation(dtoOperation.getManualOperation().getInformation());
				eOperation.setUnits(dtoOperation.getManualOperation().getUnits());
				// The manual operation's description comes from the part description, which
				// operationListToDTOOperations filled from the manual description.
				eOperation.setDescription(dtoOperation.getPartDescription());
				eOperation.setCode(dtoOperation.getManualOperation().getCode());
				eOperation.setPrice(dtoOperation.getManualOperation().getPrice());
				eOperation.setTime(dtoOperation.getManualOperation().getLabourTime());
				eOperation.setLaborPrice(dtoOperation.getManualOperation().getLabourPrice());
				eOperation.setJob(dtoOperation.getManualOperation().getJob());
				eOperation.setTechnicity(dtoOperation.getManualOperation().getTechnicity());
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			} else {
				EOtherOperation eOperation = new EOtherOperation(cupi, code, cupiDescription);
				eOperation.setMissingPart(dtoOperation.isMissingPart());
				eOperation.setAssessmentUnnecessary(dtoOperation.isAssessmentUnnecessary());
				eOperation.setMo(dtoOperation.isMo());
				eOperation.setUser(dtoOperation.isUser());
				eOperation.setNotes(notes);
				eOperation.setOperationMarkerList(
						dtoOperationMarkerListToEOperationMarkerList(dtoOperation.getOperationMarkerList(), false));
				eOperationList.add(eOperation);
			}
		}
		return eOperationList;
	}

	/**
	 * Creates the subtype tagged with the Cesvimap system id, so eExpertOpinionToDTOExpertOpinion
	 * can later cast it back. A null parameters object throws.
	 */
	public static EPaintCesvimapParameters dtoPaintCesvimapParametersToPaintCesvimapParameters(
			DTOPaintCesvimapParameters dtoPaintCesvimapParameters, int paintType) {
		EPaintCesvimapParameters ePaintGeneralParameters;
		ePaintGeneralParameters = new EPaintCesvimapParameters(Constants.PAINT_SYSTEM_CESVIMAP);
		ePaintGeneralParameters.setPaintType(paintType);
		ePaintGeneralParameters
				.setAntiScratchVamish(dtoPaintCesvimapParameters.isScratchproofVarnish());
		ePaintGeneralParameters.setCtesDrop(dtoPaintCesvimapParameters.isDeleteCtes());
		ePaintGeneralParameters
				.setWeigthsEstimate(dtoPaintCesvimapParameters.isGrammagesCalculation());

		return ePaintGeneralParameters;
	}

	/**
	 * Declared with the general type, but the object is created as EPaintManufacturerParameters,
	 * so the casts below always succeed. A null parameters object throws.
	 */
	public static EPaintGeneralParameters dtoPaintManufacturerParametersToPaintManufacturerParameters(
			DTOPaintManufacturerParameters dtoPaintManufacturerParameters, int paintType) {
		EPaintGeneralParameters ePaintGeneralParameters;
		ePaintGeneralParameters = new EPaintManufacturerParameters(Constants.PAINT_SYSTEM_MANUFACTURER);
		ePaintGeneralParameters.setPaintType(paintType);
		((EPaintManufacturerParameters) ePaintGeneralParameters)
				.setMaterialFixedCost(dtoPaintManufacturerParameters.getMaterialFixedCost());
		((EPaintManufacturerParameters) ePaintGeneralParameters)
				.setMaterialPercentageCost(dtoPaintManufacturerParameters.getMaterialPercentageCost());
		((EPaintManufacturerParameters) ePaintGeneralParameters)
				.setPaintFinishType(dtoPaintManufacturerParameters.getPaintFinishType());

		return ePaintGeneralParameters;
	}

	/**
	 * Copies id, name, encrypted password and company name; null in gives null.
	 */
	public static User dtoUserToEuser(DTOUser dtoUser) {
		User eUser = null;
		if (dtoUser != null) {
			eUser = new User();
			eUser.setId(dtoUser.getId());
			eUser.setName(dtoUser.getName());
			eUser.setEncryptedPassword(dtoUser.getEncryptedPassword());
			eUser.setCompanyName(dtoUser.getCompanyName());
		}
		return eUser;
	}

	/**
	 * Builds flat items carrying codes and description but, unlike pEquipmentListToEEquipmentList,
	 * no parent links.
	 */
	public static EquipmentItemList pEquipmentListToEEquipmentItemList(ArrayList<PEquipment> pEquipmentList, Context context) {
		EquipmentItemList equipmentItemList = null;
		if (pEquipmentList != null) {
			equipmentItemList = new EquipmentItemList();
			for (PEquipment pEquipmentItem : pEquipmentList) {
				EEquipmentItem eEquipmentItem = new EEquipmentItem();
				eEquipmentItem.setDescription(pEquipmentItem.getDescription());
				eEquipmentItem.setCode(pEquipmentItem.getItemCode());
				eEquipmentItem.setFamilyCode(pEquipmentItem.getFamilyCode());
				eEquipmentItem.setSubfamilyCode(pEquipmentItem.getSubfamilyCode());
				equipmentItemList.add(eEquipmentItem);
			}
		}
		return equipmentItemList;
	}

	/**
	 * Groups consecutive equipment items by family and subfamily into
	 * EEquipment entries, taking descriptions from the master tables.
	 * 
	 * @param pEquipments List of Equipments to convert to EEquipment items
	 */
	public static ArrayList<EEquipment> pEquipmentListToEEquipmentList(List<PEquipment> pEquipments, Context context) {
		// The service is created before the null check, so a null list still constructs it. Both
		// master tables are loaded once and searched in memory for every new family or subfamily.
		DDBBService bbService = new DDBBService(context);
		ArrayList<EEquipment> returnList = null;
		if (pEquipments != null) {
			PSubfamilyEquipmentMaster subFamilyEquipment = null;
			PFamilyEquipmentMaster familyEquipment = null;
			returnList = new ArrayList<EEquipment>();
			EEquipment eFamilyEquipment = null;
			// Each new subfamily replaces this with a fresh list, so items never leak into the
			// previous subfamily.
			ArrayList<EEquipmentItem> listEEquipmentItems = new ArrayList<>();
			ArrayList<ESubEquipment> listESubEquipments = null ;
			ESubEquipment eSubEquipment = null;
			String currentSubFamilyCode = null;
			String currentFamilyCode = null;
			ArrayList<PFamilyEquipmentMaster> familyMasters = bbService.getAllFamiliesEquipment();
			ArrayList<PSubfamilyEquipmentMaster> subfamilyMasters = bbService.getAllSubFamiliesEquipment();
			for (PEquipment pEquipment : pEquipments) {
				String pEquipmentFamilyCode = pEquipment.getFamilyCode();
				String pEquipmentSubFamilyCode = pEquipment.getSubfamilyCode();
				// The first row always opens a family because the current code starts null; a row
				// with a null family code throws at equals. Example: rows (F1,S1,a), (F1,S1,b),
				// (F1,S2,c), (F2,S1,d) give F1 with S1 holding a and b and S2 holding c, then F2
				// with S1 holding d.
				if (currentFamilyCode == null || !pEquipmentFamilyCode.equals(currentFamilyCode)) {
					eFamilyEquipment = new EEquipment();
					eFamilyEquipment.setFamilyCode(pEquipmentFamilyCode);
					listESubEquipments = new ArrayList<>();
					
					familyEquipment = null;
					for (PFamilyEquipmentMaster family : familyMasters)
						if (family.getCode().equals(pEquipmentFamilyCode)) {
							familyEquipment = family;
							// The break right after remove stops the for-each before its iterator
							// is used again, which would otherwise throw
							// ConcurrentModificationException. Removal means each master entry can
							// describe at most one family run.
							familyMasters.remove(family);
							break;
						}
					if (familyEquipment != null) {
						
						eFamilyEquipment.setFamilyDescription(familyEquipment.getDescription());
						eFamilyEquipment.setFavourite(familyEquipment.isFavourite());
						eFamilyEquipment.setOrder(familyEquipment.getOrder());
					} else {
						// Without a master entry the family gets the unknown-family string
						// resource, favourite false and order 0.
						eFamilyEquipment.setFamilyDescription(context.getResources().getString(R.string.unkonwn_family));
						eFamilyEquipment.setFavourite(false);
						eFamilyEquipment.setOrder(0);
					}
					// The UMC code comes from the first row of the family run.
					eFamilyEquipment.setCodeUMC(pEquipment.getCodeUMC());
					returnList.add(eFamilyEquipment);
				}
				// The subfamily and family codes are compared with the previous row's codes.
				// Each new subfamily gets a fresh item list and points back to its family.
				if (currentSubFamilyCode == null || !pEquipmentSubFamilyCode.equals(currentSubFamilyCode)
						|| !pEquipmentFamilyCode.equals(currentFamilyCode)) {
					// Because the family code is also compared, a subfamily code repeated under a
					// new family still opens a new entry: (F1,S1) followed by (F2,S1) gives two
					// subfamilies.
					eSubEquipment = new ESubEquipment();
					listEEquipmentItems = new ArrayList<>();
					
					eSubEquipment.setSubFamilyCode(pEquipmentSubFamilyCode);
					eSubEquipment.setParent(eFamilyEquipment);
					subFamilyEquipment = null;
					for (PSubfamilyEquipmentMaster sub : subfamilyMasters) {
						if (sub.getCode().equals(pEquipmentSubFamilyCode)
								&& sub.getFamilyCode().equals(pEquipmentFamilyCode)) {
							subFamilyEquipment = sub;
							subfamilyMasters.remove(sub);
							break;
						}
					}
					if (subFamilyEquipment != null) {
						eSubEquipment.setSubFamilyDescription(subFamilyEquipment.getDescription());
					} else {
						eSubEquipment
								.setSubFamilyDescription(context.getResources().getString(R.string.unkonwn_subfamily));
					}
					listESubEquipments.add(eSubEquipment);
					eFamilyEquipment.setSubEquipment(listESubEquipments);
				}
				// Each item points back to its subfamily, and the subfamily's element list is
				// reset to the shared run list after every add.
				EEquipmentItem eEquipmentItem = new EEquipmentItem();
				eEquipmentItem.setParent(eSubEquipment);
				eEquipmentItem.setDescription(pEquipment.getDescription());
				eEquipmentItem.setCode(pEquipment.getItemCode());
				listEEquipmentItems.add(eEquipmentItem);
				eSubEquipment.setElementsList(listEEquipmentItems);
				// Updated at the end so the next row is compared with this one, which is what
				// makes grouping depend on consecutive order.
				currentSubFamilyCode = pEquipmentSubFamilyCode;
				currentFamilyCode = pEquipmentFamilyCode;

			}

		}
		return returnList;
	}

	/**
	 * Builds one rank per row, describing it from the subfamily master matched on both codes. Each
	 * matched master entry is removed from the loaded list, so it can describe at most one row;
	 * later rows fall back to the unknown-subfamily string.
	 */
	public static ArrayList<ERankEquipment> pEquipmentListToERankEquipmentList(ArrayList<PEquipment> listPequipment,
			Context context) {
		DDBBService bbService = new DDBBService(context);
		ArrayList<ERankEquipment> listERankEquipment = null;
		if (listPequipment != null) {
			listERankEquipment = new ArrayList<ERankEquipment>();
			PSubfamilyEquipmentMaster subfamilyEquipment = null;
			ArrayList<PSubfamilyEquipmentMaster> subfamilyMasters = bbService.getAllSubFamiliesEquipment();
			for (PEquipment pEquipment : listPequipment) {
				ERankEquipment eRank = new ERankEquipment();
				subfamilyEquipment = null;
				for (PSubfamilyEquipmentMaster sub : subfamilyMasters) {
					if (sub.getCode().equals(pEquipment.getSubfamilyCode())
							&& sub.getFamilyCode().equals(pEquipment.getFamilyCode())) {
						subfamilyEquipment = sub;
						subfamilyMasters.remove(sub);
						break;
					}
				}
				if (subfamilyEquipment != null) {
					eRank.setDescription(subfamilyEquipment.getDescription());
				} else {
					eRank.setDescription(context.getResources().getString(R.string.unkonwn_subfamily));
				}
				eRank.setDataType(pEquipment.getDataType());
				eRank.setValue(pEquipment.getValue());
				eRank.setCodeUMC(pEquipment.getCodeUMC());
				eRank.setFamilyCode(pEquipment.getFamilyCode());
				eRank.setCode(pEquipment.getSubfamilyCode());
				listERankEquipment.add(eRank);
			}
		}
		return listERankEquipment;
	}

	/**
	 * Unlike pEquipmentListToERankEquipmentList, no master lookup is made: the item code becomes
	 * the rank code, and the row's own description and value are copied, with no UMC code or data
	 * type.
	 */
	public static ArrayList<ERankEquipment> pEquipmentListToSelectedERankEquipmentList(ArrayList<PEquipment> listPequipment,
			Context context) {
		ArrayList<ERankEquipment> listERankEquipment = null;
		if (listPequipment != null) {
			listERankEquipment = new ArrayList<ERankEquipment>();
			for (PEquipment pEquipment : listPequipment) {
				ERankEquipment eRank = new ERankEquipment();
				eRank.setCode(pEquipment.getItemCode());
				eRank.setFamilyCode(pEquipment.getFamilyCode());
				eRank.setDescription(pEquipment.getDescription());
				eRank.setValue(pEquipment.getValue());
				listERankEquipment.add(eRank);
			}
		}
		return listERankEquipment;
	}

	/**
	 * A null list throws; only family code, subfamily code and value are set on each rank.
	 */
	public static ArrayList<ERankEquipment> dtoSelectedRanktoERankEquipment(ArrayList<DTOSelectedRank> dtoSelectedRank) {
		ArrayList<ERankEquipment> listRank = new ArrayList<ERankEquipment>();
		for (DTOSelectedRank dtoRank : dtoSelectedRank) {
			ERankEquipment eRank = new ERankEquipment();
			eRank.setFamilyCode(dtoRank.getRankFamilyCode());
			eRank.setCode(dtoRank.getRankSubFamilyCode());
			eRank.setValue(dtoRank.getValue());
			listRank.add(eRank);
		}
		return listRank;
	}

	/**
	 * Null in gives null; every forfait type is stamped with the given assignment id.
	 */
	public static ArrayList<EForfaitType> DTOForfaitTypeToEForfaitTypeList(ArrayList<DTOForfaitType> lisDtoForfaitType,
			Long assignmentId) {
		ArrayList<EForfaitType> listEForfaitType = null;
		if (lisDtoForfaitType != null) {
			listEForfaitType = new ArrayList<EForfaitType>();
			for (DTOForfaitType dtoForfait : lisDtoForfaitType) {
				listEForfaitType.add(DTOForfaitTypeToEForfaitType(dtoForfait, assignmentId));
			}
		}
		return listEForfaitType;
	}

	/**
	 * Copies code, description, labour price and labour time and stamps the assignment id passed
	 * by the caller.
	 */
	public static EForfaitType DTOForfaitTypeToEForfaitType(DTOForfaitType dtoForfait, Long assignmentId) {
		EForfaitType eForfait = null;
		if (dtoForfait != null) {
			eForfait = new EForfaitType();
			eForfait.setCode(dtoForfait.getCode());
			eForfait.setDescription(dtoForfait.getDescription());
			eForfait.setLabourPrice(dtoForfait.getLabourPrice());
			eForfait.setLabourTime(dtoForfait.getLabourTime());
			eForfait.setAssignmentID(assignmentId);
		}
		return eForfait;
	}

	/**
	 * Takes the assignment id from the persisted row instead of a parameter.
	 */
	public static EForfaitType PForfaitTypeToEForfaitType(PForfaitType pForfait) {
		EForfaitType eForfait = null;
		if (pForfait != null) {
			eForfait = new EForfaitType();
			eForfait.setCode(pForfait.getCode());
			eForfait.setDescription(pForfait.getDescription());
			eForfait.setLabourPrice(pForfait.getLabourPrice());
			eForfait.setLabourTime(pForfait.getLabourTime());
			eForfait.setAssignmentID(pForfait.getAssigmentID());
		}
		return eForfait;
	}

	/**
	 * Null in gives null; elements are converted in order.
	 */
	public static ArrayList<PForfaitType> EForfaitTypesToPForfaitTypeList(ArrayList<EForfaitType> eForfaitTypes) {
		ArrayList<PForfaitType> listPForfaitType = null;
		if (eForfaitTypes != null) {
			listPForfaitType = new ArrayList<PForfaitType>();
			for (EForfaitType eForfaitType : eForfaitTypes) {
				listPForfaitType.add(EForfaitTypeToPForfaitType(eForfaitType));
			}
		}
		return listPForfaitType;
	}

	/**
	 * Copies the same five fields as PForfaitTypeToEForfaitType, in the other direction.
	 */
	public static PForfaitType EForfaitTypeToPForfaitType(EForfaitType eForfaitType) {
		PForfaitType pForfaitType = null;
		if (eForfaitType != null) {
			pForfaitType = new PForfaitType();
			pForfaitType.setCode(eForfaitType.getCode());
			pForfaitType.setDescription(eForfaitType.getDescription());
			pForfaitType.setLabourPrice(eForfaitType.getLabourPrice());
			pForfaitType.setLabourTime(eForfaitType.getLabourTime());
			pForfaitType.setAssigmentID(eForfaitType.getAssignmentID());
		}
		return pForfaitType;
	}

	/**
	 * Null in gives null; null elements become null entries.
	 */
	public static ArrayList<EForfaitType> PForfaitTypesToEForfaitTypeList(ArrayList<PForfaitType> listPForfaitType) {
		ArrayList<EForfaitType> listEForfaitType = null;
		if (listPForfaitType != null) {
			listEForfaitType = new ArrayList<EForfaitType>();
			for (PForfaitType pForfaitType : listPForfaitType) {
				listEForfaitType.add(PForfaitTypeToEForfaitType(pForfaitType));
			}
		}
		return listEForfaitType;
	}

	/**
	 * Combines the eight master list converters; each list in the result is null when the matching
	 * DTO list is null.
	 */
	public static ETyreMasterInfo DTOTyreMasterInfoToETyreMasterInfo(DTOTyreMasterInfo info) {
		ETyreMasterInfo eInfo = null;
		if (info != null) {
			eInfo = new ETyreMasterInfo();
			eInfo.setTyreWidths(DTOTyreWidthsToETyreWidths(info.getTyreWidths()));
			eInfo.setTyreProfiles(DTOTyreProfilesToETyreProfiles(info.getTyreProfiles()));
			eInfo.setTyreDiameters(DTOTyreDiametersToETyreDiameters(info.getTyreDiameters()));
			eInfo.setTyreLoadIndexes(DTOTyreLoadIndexesToETyreLoadIndexes(info.getTyreLoadIndexes()));
			eInfo.setTyreSpeedIndexes(DTOTyreSpeedIndexesToETyreSpeedIndexes(info.getTyreSpeedIndexes()));
			eInfo.setTyreBrands(DTOTyreBrandsToETyreBrands(info.getTyreBrands()));
			eInfo.setTyreSeasons(DTOTyreSeasonsToETyreSeasons(info.getTyreSeasons()));
			eInfo.setTyreTypes(DTOTyreTypesToETyreTypes(info.getTyreTypes()));
		}
		return eInfo;
	}

	/**
	 * The persistence counterpart of DTOTyreMasterInfoToETyreMasterInfo; width, profile, diameter
	 * and index values are stored through getValueAsString.
	 */
	public static PTyreMasterInfo ETyreMasterInfoToPTyreMasterInfo(ETyreMasterInfo info) {
		PTyreMasterInfo pInfo = null;
		if (info != null) {
			pInfo = new PTyreMasterInfo();
			pInfo.setTyreWidths(ETyreWidthsToPTyreWidths(info.getTyreWidths()));
			pInfo.setTyreProfiles(ETyreProfilesToPTyreProfiles(info.getTyreProfiles()));
			pInfo.setTyreDiameters(ETyreDiametersToPTyreDiameters(info.getTyreDiameters()));
			pInfo.setTyreLoadIndexes(ETyreLoadIndexesToPTyreLoadIndexes(info.getTyreLoadIndexes()));
			pInfo.setTyreSpeedIndexes(ETyreSpeedIndexesToPTyreSpeedIndexes(info.getTyreSpeedIndexes()));
			pInfo.setTyreBrands(ETyreBrandsToPTyreBrands(info.getTyreBrands()));
			pInfo.setTyreSeasons(ETyreSeasonsToPTyreSeasons(info.getTyreSeasons()));
			pInfo.setTyreTypes(ETyreTypesToPTyreTypes(info.getTyreTypes()));
		}
		return pInfo;
	}

	// ETyreWidth
	public static PTyreWidth ETyreWidthToPTyreWidth(ETyreWidth eTyreWidth) {
		PTyreWidth pTyreWidth = null;
		if (eTyreWidth != null) {
			pTyreWidth = new PTyreWidth();
			pTyreWidth.setId(eTyreWidth.getId());
			pTyreWidth.setValue(eTyreWidth.getValueAsString());
		}
		return pTyreWidth;
	}
	/**
	 * Null in gives null; order is kept.
	 */
	public static ArrayList<PTyreWidth> ETyreWidthsToPTyreWidths(ArrayList<ETyreWidth> eTyreWidths) {
		ArrayList<PTyreWidth> rtn = null;
		if (eTyreWidths != null) {
			rtn = new ArrayList<PTyreWidth>();
			for (ETyreWidth eTyreWidth : eTyreWidths) {
				rtn.add(ETyreWidthToPTyreWidth(eTyreWidth));
			}
		}
		return rtn;
	}

	// ETyreProfile
	public static PTyreProfile ETyreProfileToPTyreProfile(ETyreProfile eTyreProfile) {
		PTyreProfile pTyreProfile = null;
		if (eTyreProfile != null) {
			pTyreProfile = new PTyreProfile();
			pTyreProfile.setId(eTyreProfile.getId());
			pTyreProfile.setValue(eTyreProfile.getValueAsString());
		}
		return pTyreProfile;
	}
	public static ArrayList<PTyreProfile> ETyreProfilesToPTyreProfiles(ArrayList<ETyreProfile> eTyreProfiles) {
		ArrayList<PTyreProfile> rtn = null;
		if (eTyreProfiles != null) {
			rtn = new ArrayList<PTyreProfile>();
			for (ETyreProfile eTyreProfile : eTyreProfiles) {
				rtn.add(ETyreProfileToPTyreProfile(eTyreProfile));
			}
		}
		return rtn;
	}

	// ERimDiameter
	public static PRimDiameter ETyreDiameterToPTyreDiameter(ERimDiameter eTyreDiameter) {
		PRimDiameter pTyreDiameter = null;
		if (eTyreDiameter != null) {
			pTyreDiameter = new PRimDiameter();
			pTyreDiameter.setId(eTyreDiameter.getId());
			pTyreDiameter.setValue(eTyreDiameter.getValueAsString());
		}
		return pTyreDiameter;
	}
	public static ArrayList<PRimDiameter> ETyreDiametersToPTyreDiameters(ArrayList<ERimDiameter> eTyreDiameters) {
		ArrayList<PRimDiameter> rtn = null;
		if (eTyreDiameters != null) {
			rtn = new ArrayList<PRimDiameter>();
			for (ERimDiameter eTyreDiameter : eTyreDiameters) {
				rtn.add(ETyreDiameterToPTyreDiameter(eTyreDiameter));
			}
		}
		return rtn;
	}

	// ETyreLoadIndex
	public static PTyreLoadIndex ETyreLoadIndexToPTyreLoadIndex(ETyreLoadIndex eTyreLoadIndex) {
		PTyreLoadIndex pTyreLoadIndex = null;
		if (eTyreLoadIndex != null) {
			pTyreLoadIndex = new PTyreLoadIndex();
			pTyreLoadIndex.setId(eTyreLoadIndex.getId());
			pTyreLoadIndex.setValue(eTyreLoadIndex.getValueAsString());
		}
		return pTyreLoadIndex;
	}
	public static ArrayList<PTyreLoadIndex> ETyreLoadIndexesToPTyreLoadIndexes(ArrayList<ETyreLoadIndex> eTyreLoadIndexes) {
		ArrayList<PTyreLoadIndex> rtn = null;
		if (eTyreLoadIndexes != null) {
			rtn = new ArrayList<PTyreLoadIndex>();
			for (ETyreLoadIndex eTyreLoadIndex : eTyreLoadIndexes) {
				rtn.add(ETyreLoadIndexToPTyreLoadIndex(eTyreLoadIndex));
			}
		}
		return rtn;
	}

	// ETyreSpeedIndex
	public static PTyreSpeedIndex ETyreSpeedIndexToPTyreSpeedIndex(ETyreSpeedIndex eTyreSpeedIndex) {
		PTyreSpeedIndex pTyreSpeedIndex = null;
		if (eTyreSpeedIndex != null) {
			pTyreSpeedIndex = new PTyreSpeedIndex();
			pTyreSpeedIndex.setId(eTyreSpeedIndex.getId());
			pTyreSpeedIndex.setValue(eTyreSpeedIndex.getValueAsString());
		}
		return pTyreSpeedIndex;
	}
	public static ArrayList<PTyreSpeedIndex> ETyreSpeedIndexesToPTyreSpeedIndexes(ArrayList<ETyreSpeedIndex> eTyreSpeedIndexes) {
		ArrayList<PTyreSpeedIndex> rtn = null;
		if (eTyreSpeedIndexes != null) {
			rtn = new ArrayList<PTyreSpeedIndex>();
			for (ETyreSpeedIndex eTyreSpeedIndex : eTyreSpeedIndexes) {
				rtn.add(ETyreSpeedIndexToPTyreSpeedIndex(eTyreSpeedIndex));
			}
		}
		return rtn;
	}

	// ETyreBrand
	public static PTyreBrand ETyreBrandToPTyreBrand(ETyreBrand eTyreBrand) {
		PTyreBrand pTyreBrand = null;
		if (eTyreBrand != null) {
			pTyreBrand = new PTyreBrand();
			pTyreBrand.setId(eTyreBrand.getId());
			pTyreBrand.setCode(eTyreBrand.getCode());
			pTyreBrand.setDescription(eTyreBrand.getDescription());
		}
		return pTyreBrand;
	}
	public static ArrayList<PTyreBrand> ETyreBrandsToPTyreBrands(ArrayList<ETyreBrand> eTyreBrands) {
		ArrayList<PTyreBrand> rtn = null;
		if (eTyreBrands != null) {
			rtn = new ArrayList<PTyreBrand>();
			for (ETyreBrand eTyreBrand : eTyreBrands) {
				rtn.add(ETyreBrandToPTyreBrand(eTyreBrand));
			}
		}
		return rtn;
	}

	// ETyreSeason
	public static PTyreSeason ETyreSeasonToPTyreSeason(ETyreSeason eTyreSeason) {
		PTyreSeason pTyreSeason = null;
		if (eTyreSeason != null) {
			pTyreSeason = new PTyreSeason();
			pTyreSeason.setId(eTyreSeason.getId());
			pTyreSeason.setCode(eTyreSeason.getCode());
			pTyreSeason.setDescription(eTyreSeason.getDescription());
		}
		return pTyreSeason;
	}
	public static ArrayList<PTyreSeason> ETyreSeasonsToPTyreSeasons(ArrayList<ETyreSeason> eTyreSeasons) {
		ArrayList<PTyreSeason> rtn = null;
		if (eTyreSeasons != null) {
			rtn = new ArrayList<PTyreSeason>();
			for (ETyreSeason eTyreSeason : eTyreSeasons) {
				rtn.add(ETyreSeasonToPTyreSeason(eTyreSeason));
			}
		}
		return rtn;
	}

	// ETyreType
	public static PTyreType ETyreTypeToPTyreType(ETyreType eTyreType) {
		PTyreType pTyreType = null;
		if (eTyreType != null) {
			pTyreType = new PTyreType();
			pTyreType.setId(eTyreType.getId());
			pTyreType.setCode(eTyreType.getCode());
			pTyreType.setDescription(eTyreType.getDescription());
		}
		return pTyreType;
	}
	public static ArrayList<PTyreType> ETyreTypesToPTyreTypes(ArrayList<ETyreType> eTyreTypes) {
		ArrayList<PTyreType> rtn = null;
		if (eTyreTypes != null) {
			rtn = new ArrayList<PTyreType>();
			for (ETyreType eTyreType : eTyreTypes) {
				rtn.add(ETyreTypeToPTyreType(eTyreType));
			}
		}
		return rtn;
	}

	/**
	 * Null in gives null; each type goes through DTOTyreTypeToETyreType in order.
	 */
	public static ArrayList<ETyreType> DTOTyreTypesToETyreTypes(ArrayList<DTOTyreType> dtoTyreTypes) {
		ArrayList<ETyreType> rtn = null;

		if (dtoTyreTypes != null) {
			rtn = new ArrayList<ETyreType>();
			for (DTOTyreType dtoTyreType : dtoTyreTypes) {
				rtn.add(DTOTyreTypeToETyreType(dtoTyreType));
			}
		}

		return rtn;
	}

	public static ETyreType DTOTyreTypeToETyreType(DTOTyreType dtoTyreType) {
		ETyreType eTyreType = null;
		if (dtoTyreType != null) {
			eTyreType = new ETyreType();
			eTyreType.setId(dtoTyreType.getId());
			eTyreType.setCode(dtoTyreType.getCode());
			eTyreType.setDescription(dtoTyreType.getDescription());

		}

		return eTyreType;
	}

	/**
	 * Copies id and value; null in gives null.
	 */
	public static ETyreWidth DTOTyreWidthToETyreWidth(DTOTyreWidth dtoTyreWidth) {
		ETyreWidth eTyreWidth = null;
		if (dtoTyreWidth != null) {
			eTyreWidth = new ETyreWidth();
			eTyreWidth.setId(dtoTyreWidth.getId());
			eTyreWidth.setValue(dtoTyreWidth.getValue());
		}
		return eTyreWidth;
	}

	public static ArrayList<ETyreWidth> DTOTyreWidthsToETyreWidths(ArrayList<DTOTyreWidth> dtoTyreWidths) {
		ArrayList<ETyreWidth> rtn = null;
		if (dtoTyreWidths != null) {
			rtn = new ArrayList<ETyreWidth>();
			for (DTOTyreWidth dtoTyreWidth : dtoTyreWidths) {
				rtn.add(DTOTyreWidthToETyreWidth(dtoTyreWidth));
			}
		}
		return rtn;
	}

	/**
	 * Copies id and value; null in gives null.
	 */
	public static ETyreProfile DTOTyreProfileToETyreProfile(DTOTyreProfile dtoTyreProfile) {
		ETyreProfile eTyreProfile = null;
		if (dtoTyreProfile != null) {
			eTyreProfile = new ETyreProfile();
			eTyreProfile.setId(dtoTyreProfile.getId());
			eTyreProfile.setValue(dtoTyreProfile.getValue());

		}

		return eTyreProfile;
	}

	public static ArrayList<ETyreProfile> DTOTyreProfilesToETyreProfiles(ArrayList<DTOTyreProfile> dtoTyreProfiles) {
		ArrayList<ETyreProfile> rtn = null;
		if (dtoTyreProfiles != null) {
			rtn = new ArrayList<ETyreProfile>();
			for (DTOTyreProfile dtoTyreProfile : dtoTyreProfiles) {
				rtn.add(DTOTyreProfileToETyreProfile(dtoTyreProfile));
			}
		}
		return rtn;
	}
	
	
	// ------
	// PTyreWidth
	public static ETyreWidth PTyreWidthToETyreWidth(PTyreWidth pTyreWidth) {
		ETyreWidth eTyreWidth = null;
		if (pTyreWidth != null) {
			eTyreWidth = new ETyreWidth();
			eTyreWidth.setId(pTyreWidth.getId());
			eTyreWidth.setValue(pTyreWidth.getValue());
		}
		return eTyreWidth;
	}
	public static ArrayList<ETyreWidth> PTyreWidthsToETyreWidths(ArrayList<PTyreWidth> pTyreWidths) {
		ArrayList<ETyreWidth> rtn = null;
		if (pTyreWidths != null) {
			rtn = new ArrayList<ETyreWidth>();
			for (PTyreWidth pTyreWidth : pTyreWidths) {
				rtn.add(PTyreWidthToETyreWidth(pTyreWidth));
			}
		}

		return rtn;
	}

	// PTyreProfile
	public static ETyreProfile PTyreProfileToETyreProfile(PTyreProfile pTyreProfile) {
		ETyreProfile eTyreProfile = null;
		if (pTyreProfile != null) {
			eTyreProfile = new ETyreProfile();
			eTyreProfile.setId(pTyreProfile.getId());
			eTyreProfile.setValue(pTyreProfile.getValue());
		}
		return eTyreProfile;
	}
	public static ArrayList<ETyreProfile> PTyreProfilesToETyreProfiles(ArrayList<PTyreProfile> pTyreProfiles) {
		ArrayList<ETyreProfile> rtn = null;
		if (pTyreProfiles != null) {
			rtn = new ArrayList<ETyreProfile>();
			for (PTyreProfile pTyreProfile : pTyreProfiles) {
				rtn.add(PTyreProfileToETyreProfile(pTyreProfile));
			}
		}

		return rtn;
	}
	
	
	// PRimDiameter
	public static ERimDiameter PRimDiameterToERimDiameter(PRimDiameter pTyreDiameter) {
		ERimDiameter eTyreDiameter = null;
		if (pTyreDiameter != null) {
			eTyreDiameter = new ERimDiameter();
			eTyreDiameter.setId(pTyreDiameter.getId());
			eTyreDiameter.setValue(pTyreDiameter.getValue());
		}
		return eTyreDiameter;
	}
	
	public static ArrayList<ERimDiameter> PRimDiametersToERimDiameters(ArrayList<PRimDiameter> pTyreDiameters) {
		ArrayList<ERimDiameter> rtn = null;
		if (pTyreDiameters != null) {
			rtn = new ArrayList<ERimDiameter>();
			for (PRimDiameter pTyreDiameter : pTyreDiameters) {
				rtn.add(PRimDiameterToERimDiameter(pTyreDiameter));
			}
		}
		return rtn;
	}

	// PTyreLoadIndex
	public static ETyreLoadIndex PTyreLoadIndexToETyreLoadIndex(PTyreLoadIndex pTyreLoadIndex) {
		ETyreLoadIndex eTyreLoadIndex = null;
		if (pTyreLoadIndex != null) {
			eTyreLoadIndex = new ETyreLoadIndex();
			eTyreLoadIndex.setId(pTyreLoadIndex.getId());
			eTyreLoadIndex.setValue(pTyreLoadIndex.getValue());
		}
		return eTyreLoadIndex;
	}
	public static ArrayList<ETyreLoadIndex> PTyreLoadIndexesToETyreLoadIndexes(ArrayList<PTyreLoadIndex> pTyreLoadIndexes) {
		ArrayList<ETyreLoadIndex> rtn = null;
		if (pTyreLoadIndexes != null) {
			rtn = new ArrayList<ETyreLoadIndex>();
			for (PTyreLoadIndex pTyreLoadIndex : pTyreLoadIndexes) {
				rtn.add(PTyreLoadIndexToETyreLoadIndex(pTyreLoadIndex));
			}
		}
		return rtn;
	}
	
	// PTyreSpeedIndex
	public static ETyreSpeedIndex PTyreSpeedIndexToETyreSpeedIndex(PTyreSpeedIndex pTyreSpeedIndex) {
		ETyreSpeedIndex eTyreSpeedIndex = null;
		if (pTyreSpeedIndex != null) {
			eTyreSpeedIndex = new ETyreSpeedIndex();
			eTyreSpeedIndex.setId(pTyreSpeedIndex.getId());
			eTyreSpeedIndex.setValue(pTyreSpeedIndex.getValue());
		}
		return eTyreSpeedIndex;
	}
	public static ArrayList<ETyreSpeedIndex> PTyreSpeedIndexesToETyreSpeedIndexes(ArrayList<PTyreSpeedIndex> pTyreSpeedIndexes) {
		ArrayList<ETyreSpeedIndex> rtn = null;
		if (pTyreSpeedIndexes != null) {
			rtn = new ArrayList<ETyreSpeedIndex>();
			for (PTyreSpeedIndex pTyreSpeedIndex : pTyreSpeedIndexes) {
				rtn.add(PTyreSpeedIndexToETyreSpeedIndex(pTyreSpeedIndex));
			}
		}
		return rtn;
	}
	
	// PTyreBrand
	public static ETyreBrand PTyreBrandToETyreBrand(PTyreBrand pTyreBrand) {
		ETyreBrand eTyreBrand = null;
		if (pTyreBrand != null) {
			eTyreBrand = new ETyreBrand();
			eTyreBrand.setId(pTyreBrand.getId());
			eTyreBrand.setCode(pTyreBrand.getCode());
			eTyreBrand.setDescription(pTyreBrand.getDescription());
		}
		return eTyreBrand;
	}
	public static ArrayList<ETyreBrand> PTyreBrandsToETyreBrands(ArrayList<PTyreBrand> pTyreBrands) {
		ArrayList<ETyreBrand> rtn = null;
		if (pTyreBrands != null) {
			rtn = new ArrayList<ETyreBrand>();
			for (PTyreBrand pTyreBrand : pTyreBrands) {
				rtn.add(PTyreBrandToETyreBrand(pTyreBrand));
			}
		}
		return rtn;
	}
	
	// PTyreSeason
	public static ETyreSeason PTyreSeasonToETyreSeason(PTyreSeason pTyreSeason) {
		ETyreSeason eTyreSeason = null;
		if (pTyreSeason != null) {
			eTyreSeason = new ETyreSeason();
			eTyreSeason.setId(pTyreSeason.getId());
			eTyreSeason.setCode(pTyreSeason.getCode());
			eTyreSeason.setDescription(pTyreSeason.getDescription());
		}
		return eTyreSeason;
	}
	public static ArrayList<ETyreSeason> PTyreSeasonsToETyreSeasons(ArrayList<PTyreSeason> pTyreSeasons) {
		ArrayList<ETyreSeason> rtn = null;
		if (pTyreSeasons != null) {
			rtn = new ArrayList<ETyreSeason>();
			for (PTyreSeason pTyreSeason : pTyreSeasons) {
				rtn.add(PTyreSeasonToETyreSeason(pTyreSeason));
			}
		}
		return rtn;
	}
	
	
	// PTyreType
	public static ETyreType PTyreTypeToETyreType(PTyreType pTyreType) {
		ETyreType eTyreType = null;
		if (pTyreType != null) {
			eTyreType = new ETyreType();
			eTyreType.setId(pTyreType.getId());
			eTyreType.setCode(pTyreType.getCode());
			eTyreType.setDescription(pTyreType.getDescription());
		}
		return eTyreType;
	}
	public static ArrayList<ETyreType> PTyreTypesToETyreTypes(ArrayList<PTyreType> pTyreTypes) {
		ArrayList<ETyreType> rtn = null;
		if (pTyreTypes != null) {
			rtn = new ArrayList<ETyreType>();
			for (PTyreType pTyreType : pTyreTypes) {
				rtn.add(PTyreTypeToETyreType(pTyreType));
			}
		}
		return rtn;
	}

	/**
	 * Width, profile, diameter and both indexes are taken from the tyre's id getters, while brand,
	 * season and type use codes, so the resulting info holds ids for the dimensional fields.
	 */
	public static ETyreInfo ETyreToETyreInfo(ETyre eTyre) {
		ETyreInfo eTyreInfo = null;
		if (eTyre != null) {
			eTyreInfo = new ETyreInfo();
			eTyreInfo.setPosition(eTyre.getPosition());
			eTyreInfo.setWidth(eTyre.getWidthId());
			eTyreInfo.setProfile(eTyre.getProfileId());
			eTyreInfo.setDiameter(eTyre.getDiameterId());
			eTyreInfo.setLoadIndex(eTyre.getLoadIndexId());
			eTyreInfo.setSpeedIndex(eTyre.getSpeedIndexId());
			eTyreInfo.setBrandCode(eTyre.getBrandCode());
			eTyreInfo.setSeasonCode(eTyre.getSeasonCode());
			eTyreInfo.setTypeCode(eTyre.getTypeCode());
		}
		return eTyreInfo;

	}

	/**
	 * Null in gives null; rows are converted in order, and the expert opinion id on each row is
	 * not carried over.
	 */
	public static ArrayList<ETyreInfo> pTyreInfoListToEtyreInfoList(ArrayList<PTyreInfo> listpTyreInfo){
		ArrayList<ETyreInfo> listETyreInfo = null;
		
		if(listpTyreInfo !=null){
			listETyreInfo = new ArrayList<ETyreInfo>();
			for(PTyreInfo pTyreInfo: listpTyreInfo){
				listETyreInfo.add(pTyreInfoToEtyreInfo(pTyreInfo));
			}
		}
		return listETyreInfo;
				
	}
	/**
	 * Copies the nine tyre fields from a persisted row; null in gives null.
	 */
	public static ETyreInfo pTyreInfoToEtyreInfo(PTyreInfo pTyreInfo){
		ETyreInfo eTyreInfo= null;
		
		if(pTyreInfo !=null){
			eTyreInfo= new ETyreInfo();
			eTyreInfo.setPosition(pTyreInfo.getPosition());
			eTyreInfo.setWidth(pTyreInfo.getWidth());
			eTyreInfo.setProfile(pTyreInfo.getProfile());
			eTyreInfo.setDiameter(pTyreInfo.getDiameter());
			eTyreInfo.setLoadIndex(pTyreInfo.getLoadIndex());
			eTyreInfo.setSpeedIndex(pTyreInfo.getSpeedIndex());
			eTyreInfo.setBrandCode(pTyreInfo.getBrandCode());
			eTyreInfo.setSeasonCode(pTyreInfo.getSeasonCode());
			eTyreInfo.setTypeCode(pTyreInfo.getTypeCode());
			
		}
		return eTyreInfo;
	}
	
	// Presence control fields
	private static EPresenceControlAdditionalField dtoPresenceControlAdditionalFieldToePresenceControlAdditionalField(
			DTOPresenceControlAdditionalField dtoPresenceControlAdditionalField) {
		EPresenceControlAdditionalField ePresenceControlAdditionalField = null;
		if (dtoPresenceControlAdditionalField != null) {
			ePresenceControlAdditionalField = new EPresenceControlAdditionalField();
			ePresenceControlAdditionalField.setCode(dtoPresenceControlAdditionalField.getCode());
			ePresenceControlAdditionalField.setDescription(dtoPresenceControlAdditionalField.getDescription());
			ePresenceControlAdditionalField.setType(dtoPresenceControlAdditionalField.getType());
		}
		return ePresenceControlAdditionalField;
	}

	public static ArrayList<EPresenceControlAdditionalField> dtoPresenceControlAdditionalFieldsToEpresenceControlAdditionalFields(
			ArrayList<DTOPresenceControlAdditionalField> dtoPresenceControlAdditionalFields) {
		ArrayList<EPresenceControlAdditionalField> ePresenceControlAdditionalFields = null;
		if (dtoPresenceControlAdditionalFields != null) {
			ePresenceControlAdditionalFields = new ArrayList<EPresenceControlAdditionalField>();
			for (DTOPresenceControlAdditionalField field : dtoPresenceControlAdditionalFields) {
				ePresenceControlAdditionalFields
						.add(dtoPresenceControlAdditionalFieldToePresenceControlAdditionalField(field));
			}
		}
		return ePresenceControlAdditionalFields;
	}

	/**
	 * Sends the value along with code, description and type.
	 */
	private static DTOPresenceControlAdditionalField ePresenceControlAdditionalFieldToDTOpresenceControlAdditionalField(
			EPresenceControlAdditionalField ePresenceControlAdditionalField) {

		DTOPresenceControlAdditionalField dtoPresenceControlAdditionalField = null;
		if (ePresenceControlAdditionalField != null) {
			dtoPresenceControlAdditionalField = new DTOPresenceControlAdditionalField();
			dtoPresenceControlAdditionalField.setCode(ePresenceControlAdditionalField.getCode());
			dtoPresenceControlAdditionalField.setDescription(ePresenceControlAdditionalField.getDescription());
			dtoPresenceControlAdditionalField.setType(ePresenceControlAdditionalField.getType());
			dtoPresenceControlAdditionalField.setValue(ePresenceControlAdditionalField.getValue());
		}
		return dtoPresenceControlAdditionalField;
	}

	private static ArrayList<DTOPresenceControlAdditionalField> ePresenceControlAdditionalFieldsToDTOpresenceControlAdditionalFields(
			ArrayList<EPresenceControlAdditionalField> ePresenceControlAdditionalFields) {
		ArrayList<DTOPresenceControlAdditionalField> dtoPresenceControlAdditionalFields = null;
		if (ePresenceControlAdditionalFields != null) {
			dtoPresenceControlAdditionalFields = new ArrayList<DTOPresenceControlAdditionalField>();
			for (EPresenceControlAdditionalField field : ePresenceControlAdditionalFields) {
				dtoPresenceControlAdditionalFields.add(ePresenceControlAdditionalFieldToDTOpresenceControlAdditionalField(field));

			}
		}
		return dtoPresenceControlAdditionalFields;
	}

	/**
	 * The value itself is not copied from the DTO; only code, description and the converted
	 * additional fields are.
	 */
	private static EPresenceControlValue dtoPresenceValueToEpresenceValue(DTOPresenceControlValue dtoPresenceValue) {
		EPresenceControlValue ePresenceControlValue = null;
		if (dtoPresenceValue != null) {
			ePresenceControlValue = new EPresenceControlValue();
			ePresenceControlValue.setCode(dtoPresenceValue.getCode());
			ePresenceControlValue.setDescription(dtoPresenceValue.getDescription());
			ePresenceControlValue.setAdditionalFieldList(dtoPresenceControlAdditionalFieldsToEpresenceControlAdditionalFields(
					dtoPresenceValue.getAdditionalFieldList()));
		}
		return ePresenceControlValue;
	}

	private static ArrayList<EPresenceControlValue> dtoPresenceControlValueListToEpresenceControlValueList(
			ArrayList<DTOPresenceControlValue> dtoPresenceValues) {
		ArrayList<EPresenceControlValue> ePresenceValues = null;
		if (dtoPresenceValues != null) {
			ePresenceValues = new ArrayList<EPresenceControlValue>();
			for (DTOPresenceControlValue dtoPresenceValue : dtoPresenceValues) {
				ePresenceValues.add(dtoPresenceValueToEpresenceValue(dtoPresenceValue));
			}
		}
		return ePresenceValues;
	}

	/**
	 * Copies the selected value and converts the additional fields, which then carry their own
	 * values to the service.
	 */
	private static DTOPresenceControlValue ePresenceControlValueToDTOpresenceControlValue(
			EPresenceControlValue ePresenceValue) {
		DTOPresenceControlValue dtoPresenceControlValue = null;
		if (ePresenceValue != null) {
			dtoPresenceControlValue = new DTOPresenceControlValue();
			dtoPresenceControlValue.setCode(ePresenceValue.getCode());
			dtoPresenceControlValue.setDescription(ePresenceValue.getDescription());
			dtoPresenceControlValue.setValue(ePresenceValue.getValue());
			dtoPresenceControlValue.setAdditionalFieldList(ePresenceControlAdditionalFieldsToDTOpresenceControlAdditionalFields(ePresenceValue.getAdditionalFieldList()));
		}
		return dtoPresenceControlValue;
	}

	private static ArrayList<DTOPresenceControlValue> ePresenceControlValueListToDTOPresenceControlValueList(
			ArrayList<EPresenceControlValue> ePresenceValues) {
		ArrayList<DTOPresenceControlValue> dtoPresenceValues = null;
		if (ePresenceValues != null) {
			dtoPresenceValues = new ArrayList<DTOPresenceControlValue>();
			for (EPresenceControlValue ePresenceValue : ePresenceValues) {
				dtoPresenceValues.add(ePresenceControlValueToDTOpresenceControlValue(ePresenceValue));
			}
		}
		return dtoPresenceValues;
	}
	
	/**
	 * useDefault picks isDefaultChecked over isChecked: assignment-level markers start from the
	 * default, while operation markers read from saved data keep their stored state.
	 */
	private static EOperationMarker dtoOperationMarkerToEOperationMarker(DTOOperationMarker dtoOperationMarker,boolean useDefault) {
		
		EOperationMarker eOperationMarker = null;
		if(dtoOperationMarker!=null){
			eOperationMarker = new EOperationMarker();
			eOperationMarker.setCode(dtoOperationMarker.getCode());
			eOperationMarker.setDescription(dtoOperationMarker.getDescription());
			if(useDefault)
			eOperationMarker.setChecked(dtoOperationMarker.isDefaultChecked());
			else
			eOperationMarker.setChecked(dtoOperationMarker.isChecked());
			eOperationMarker.setColorCode(dtoOperationMarker.getColorCode());
		}
		return eOperationMarker;
	}
	/**
	 * Uses the default checked state.
	 */
	private static EOperationMarker dtoOperationMarkerToEOperationMarker(DTOOperationMarker dtoOperationMarker) {
		return dtoOperationMarkerToEOperationMarker(dtoOperationMarker, true);
	}
	/**
	 * Null in gives null, unlike the entity-to-DTO marker list, which returns an empty list.
	 */
	private static ArrayList<EOperationMarker> dtoOperationMarkerListToEOperationMarkerList(
			ArrayList<DTOOperationMarker> dtoOperationMarkerList, boolean useDefault) {
		ArrayList<EOperationMarker> eOperationMarkerList = null;
		if (dtoOperationMarkerList != null) {
			eOperationMarkerList = new ArrayList<EOperationMarker>();
			for (DTOOperationMarker dtoOperationMarker : dtoOperationMarkerList) {
				eOperationMarkerList.add(dtoOperationMarkerToEOperationMarker(dtoOperationMarker, useDefault));
			}
		}
		return eOperationMarkerList;
	}
	/**
	 * Uses the default checked state; dtoAssignmentToEassignment converts assignment markers
	 * through this overload.
	 */
	private static ArrayList<EOperationMarker> dtoOperationMarkerListToEOperationMarkerList(
			ArrayList<DTOOperationMarker> dtoOperationMarkerList) {
	return dtoOperationMarkerListToEOperationMarkerList(dtoOperationMarkerList, true);
	}
	/**
	 * Null in gives null. Every row is stamped with the assignment id, and the checked flag is
	 * stored as 1 or 0.
	 */
	public static ArrayList<POperationMarker> eOperationMarkerListToPOperationMarkerList(long assignmentId,
			ArrayList<EOperationMarker> eOperationMarkerList) {
		ArrayList<POperationMarker> operationMarkerList = null;
		if (eOperationMarkerList != null) {
			operationMarkerList = new ArrayList<POperationMarker>();
			for (EOperationMarker eOperationMarker : eOperationMarkerList) {
				POperationMarker pOperationMarker = new POperationMarker();
				pOperationMarker.setAssignmentId(assignmentId);
				pOperationMarker.setCode(eOperationMarker.getCode());
				pOperationMarker.setDescription(eOperationMarker.getDescription());
				if (eOperationMarker.isChecked())
					pOperationMarker.setChecked(1);
				else
					pOperationMarker.setChecked(0);
				pOperationMarker.setColorCode(eOperationMarker.getColorCode());
				operationMarkerList.add(pOperationMarker);
			}
		}
		return operationMarkerList;
	}
	
}
