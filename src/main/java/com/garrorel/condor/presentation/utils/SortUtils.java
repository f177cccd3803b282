package com.garrorel.condor.presentation.utils;

import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EPartSearch;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every sort runs Collections.sort on the given list. The argument is reordered in place and the
 * same instance is returned, and equal elements keep their relative order.
 */
public class SortUtils {
	private static SortUtils instance = null;

	/**
	 * The constructor
	 */
	private SortUtils() {}

	/**
	 * The instance of the sort utils
	 */
	public static SortUtils getInstance(){
		// Created on the first call and reused afterwards.
		if(instance == null)
			instance = new SortUtils();
		return instance;
	}

	/**
	 * Sorts the assignments by date ascending
	 */
	public ArrayList<EAssignment> sortAssignmentByDateAscending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentDateAscending());
		return list;
	}

	/**
	 * Sorts the assignments by date descending
	 */
	public ArrayList<EAssignment> sortAssignmentByDateDescending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentDateDescending());
		return list;
	}

	/**
	 * Sorts the assignments by dateFinish ascending
	 */
	public ArrayList<EAssignment> sortAssignmentByDateFinishAscending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentDateFinishAscending());
		return list;
	}

	/**
	 * Sorts the assignments by dateFinish descending
	 */
	public ArrayList<EAssignment> sortAssignmentByDateFinishDescending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentDateFinishDescending());
		return list;
	}

	/**
	 * Sorts the assignments by plate ascending
	 */
	public ArrayList<EAssignment> sortAssignmentByPlateAscending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentPlateAscending());
		return list;
	}

	/**
	 * Sorts the assignments by plate descending
	 */
	public ArrayList<EAssignment> sortAssignmentByPlateDescending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentPlateDescending());
		return list;
	}

	/**
	 * Sorts the assignments by localization ascending
	 */
	public ArrayList<EAssignment> sortAssignmentByLocationAscending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentLocationAscending());
		return list;
	}

	/**
	 * Sorts the assignments by localization descending
	 */
	public ArrayList<EAssignment> sortAssignmentByLocationDescending(ArrayList<EAssignment> list){
		Collections.sort(list, Comparation.assigmentLocationDescending());
		return list;
	}

	/**
	 * Sorts the expert opinion by date descending
	 */
	public ArrayList<EExpertOpinion> sortEexpertOpinionByDateDescending(ArrayList<EExpertOpinion> list){
		Collections.sort(list, Comparation.eExpertOpinionDateDescending());
		return list;
	}

	/**
	 * Sorts the equipment Item by description ascending
	 */
	public ArrayList<EEquipmentItem> sortEquipmentItemByDescriptionAscending(ArrayList<EEquipmentItem> list){
		Collections.sort(list, Comparation.equipmentItemByDescriptionAscending());
		return list;
	}

	/**
	 * Sorts the groups by description ascending
	 */
	public ArrayList<EGroup> sortGroupsByDescriptionAscending(ArrayList<EGroup> list){
		Collections.sort(list, Comparation.groupDescriptionAscending());
		return list;
	}

	/**
	 * Sorts the parts by description ascending
	 */
	public ArrayList<EPart> sortPartsByDescriptionAscending(ArrayList<EPart> list){
		Collections.sort(list, Comparation.partDescriptionAscending());
		return list;
	}

	/**
	 * Sorts the searchparts by group description ascending
	 */
	public ArrayList<EPartSearch> sortSearchPartsByGroupDescriptionAscending(ArrayList<EPartSearch> list){
		Collections.sort(list, Comparation.partSearchGroupDescriptionAscending());
		return list;
	}

	/**
	 * Set the favorite equipments as first values of the list
	 */
	public void sortFavouriteEquipment(ArrayList<EEquipment> list) {
		// Favourites are inserted at index 0, so listFav holds them in reverse of their order in
		// list. The stable sort keeps that reversed order among equal keys.
		ArrayList<EEquipment> listFav = new ArrayList<EEquipment>();
		for(EEquipment equipment : list) {
			if(equipment.isFavourite())
				listFav.add(0, equipment);
		}
		sortFavouritesByOrderDescending(listFav);
		// Each favourite is removed (the first equal element) and re-added at index 0 in turn. The
		// front of list therefore ends up in the reverse of listFav's order: listFav [C, B, A]
		// leaves list starting [A, B, C]. Non-favourites keep their relative order behind them.
		for(EEquipment equipment : listFav) {
			list.remove(equipment);
			list.add(0, equipment);
		}
	}

	/**
	 * Sorts in place and returns nothing, unlike the other sort methods.
	 */
	public void sortFavouritesByOrderDescending(ArrayList<EEquipment> list) {
		Collections.sort(list, Comparation.familyOrderDescending());
	}

	/**
	 * Sorts the assignments to import  by date descending
	 */
	public ArrayList<EAssignmentToImport> sortAssignmentByDateDesceningExpertOpinion(ArrayList<EAssignmentToImport> list){
		Collections.sort(list, Comparation.assigmentExpertOpinionDateDescending());
		return list;
	}

	/**
	 * Sorts the images by file name
	 */
	public ArrayList<EImageItem> sortImagesByFileName(ArrayList<EImageItem> list){
		Collections.sort(list, Comparation.imagesFileName());
		return list;
	}

	/**
	 * Sorts the operations by code ascending
	 */
	public ArrayList<EOperation> sortOperationsByPartCodeAscending(ArrayList<EOperation> list) {
		Collections.sort(list, Comparation.operationPartCodeAscending());
		return list;
	}

}
