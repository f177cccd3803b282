/*
 * Lets the user pick equipment elements for the current expert opinion of
 * AssignmentActivity.selectedAssignment, keeping the picks in that opinion's equipment item list.
 * onCreateView loads the current UMC's equipment tree, restores earlier picks by code, and fills
 * the equipment list. It then shows the first sub-equipment's elements and auto-selects a lone CAR
 * element. Clicking an element toggles it, with CAR-family elements acting as a single choice, and
 * each change is reported to the activity through refreshSelectedEquipment. The static views and
 * lists are shared with refreshElementsList, so onCreateView must run before that method is
 * called.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.adapters.EquipmentElementListAdapter;
import com.garrorel.condor.presentation.adapters.EquipmentListAdapter;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.ESubEquipment;
import com.garrorel.condor.presentation.utils.SortUtils;

import java.util.ArrayList;

public class EquipmentFragment extends Fragment {
	/**
	 * Static, so these references are shared by all instances and by the static methods, and they
	 * point at the views of the most recently created layout.
	 */
	public static ListView equipmentsList;

	public static ArrayList<EEquipment> equipmentList;
	public static ArrayList<EEquipmentItem> elementsList;
	static ListView subEquipmentElementList;

	static TextView subEquipmentRightPanel;

	private Tracker tracker;

	
	public EquipmentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		tracker = application.getDefaultTracker();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// With no assignment there is nothing to show, so no view is created.
		if(AssignmentActivity.selectedAssignment == null)
			return null;

		View view = inflater.inflate(R.layout.fragment_equipment, container,
				false);

		equipmentList = AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getCurrentUMC().getEquipmentList();

		// Runs before the adapter is built so that the rows render the restored selection state.
		checkSelectedEquipment();
		
		equipmentsList = (ListView) view.findViewById(R.id.equipments_list);
		EquipmentListAdapter equipmentListAdapter = new EquipmentListAdapter(getActivity(), this, R.layout.custom_equipment_list, equipmentList);
		equipmentsList.setAdapter(equipmentListAdapter);
		
		subEquipmentRightPanel = (TextView) view.findViewById(R.id.subEquipmentName);
		subEquipmentElementList = (ListView) view.findViewById(R.id.subequipment_element_list);
		
		//Default. If we have any equipment, we show the elements of the first subequipment of the first equipment.
		if(equipmentList.size()>0){
			// Assumes the first equipment has at least one sub-equipment, because get(0) is called
			// without a size check.
			elementsList = equipmentList.get(0).getSubEquipment().get(0).getElementsList();
			String subEquipmentDescription = equipmentList.get(0).getSubEquipment().get(0).getSubFamilyDescription();
			refreshElementsList(elementsList,subEquipmentDescription, getActivity());
		}

		// Runs after the element list is shown, and it reports to the activity, which must be an
		// AssignmentActivity.
		selectDefaultBodywork();
		
		subEquipmentElementList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				AssignmentActivity activity = ((AssignmentActivity)getActivity());
                // The activity's equipment layout click is triggered before the selection changes.
                activity.equipmentLayout.callOnClick();
                EEquipmentItem selectedElement = (EEquipmentItem) subEquipmentElementList.getItemAtPosition(position);
                ImageView check = (ImageView) view.findViewById(R.id.checkImg);

                // A selected element is cleared and dropped from the saved list; an unselected one
                // is marked and added.
                boolean isChecked = selectedElement.getSelected();
            	if(isChecked){    
            		selectedElement.setSelected(false);
            		check.setVisibility(View.INVISIBLE);
            		removeElementFromSelectedEquipmentList(selectedElement);
                }else{
                	//It's a car element
                    if(selectedElement.getParent().getParent().getFamilyCode().equals("CAR")){
                        // CAR elements are exclusive. Every element in every sub-equipment of that
                        // family is cleared and removed from the saved list, and the shown list is
                        // rebuilt, before the clicked one is selected below. For example, with
                        // body A selected, clicking body B clears A and leaves only B.
                        for(ESubEquipment subEquipment : selectedElement.getParent().getParent().getSubEquipment()){
                            for(EEquipmentItem element : subEquipment.getElementsList()){
                            	element.setSelected(false);
                            	removeElementFromSelectedEquipmentList(element);
                            }
                        }
                        // Update adapter with new selected items.
                        refreshElementsList(selectedElement.getParent().getElementsList(),selectedElement.getParent().getSubFamilyDescription(),view.getContext());
                    }
                    selectedElement.setSelected(true);
                    check.setVisibility(View.VISIBLE);
                    addElementToSelectedEquipmentList(selectedElement);
                }
                // Runs after either branch so the activity's summary always reflects the new
                // state.
                activity.refreshSelectedEquipment();
			}
		});

		equipmentsList.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Ensure we call this only once
				equipmentsList.getViewTreeObserver().removeOnGlobalLayoutListener( this );

				// The listener removes itself above, so this runs after the first layout only. It
				// clicks the first row of the first equipment's nested sub-equipment list, so that
				// row's click handler runs as if tapped, which requires the row views to exist by
				// then.
				if(equipmentList.size()>0) {
					ListView firstSubEquipment = (ListView) equipmentsList.getChildAt(0).findViewById(R.id.subequipment_list);
					firstSubEquipment.performItemClick(firstSubEquipment.getChildAt(0), 0, firstSubEquipment.getItemIdAtPosition(0));
				}
			}
		} );

		// In state 3 only the element list is disabled; the equipment list stays usable for
		// browsing.
		if(AssignmentActivity.selectedAssignment.getState() == 3){
			subEquipmentElementList.setEnabled(false);
		}
		return view;
	}

	/**
	 * Static and driven by the static views set in onCreateView, so calling it earlier throws
	 * NullPointerException. Each call sorts the elements by ascending description and builds a new
	 * adapter instead of updating the old one.
	 */
	public static void refreshElementsList(ArrayList<EEquipmentItem> elementList,String subEquipmentDescription, Context context){
		// Order the list of EEquipmentItems by Description before shown the entire list.
		elementList=SortUtils.getInstance().sortEquipmentItemByDescriptionAscending(elementList);
    	EquipmentElementListAdapter elementListAdapter = new EquipmentElementListAdapter(context, elementList, R.layout.custom_equipment_element_list);
    	subEquipmentElementList.setAdapter(elementListAdapter);   
    	subEquipmentRightPanel.setText(subEquipmentDescription);
	}

	private void addElementToSelectedEquipmentList(EEquipmentItem selectedElement) {
		// Adds only when the list exists and doesn't already contain the element by equals, so
		// selecting the same element twice leaves one entry.
		if((AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems() != null) && !AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().contains(selectedElement)){
			AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().add(selectedElement);
			System.out.println("");
		}
	}

	public static void removeElementFromSelectedEquipmentList(EEquipmentItem element) {
		// A null or empty list, or an element not present, makes this a no-op.
		if(AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems() != null && AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().size() != 0){
			 if (AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().contains(element)){
				 AssignmentActivity.selectedAssignment.currentExpertOpinion.getEquipmentItems().remove(element);
			 }
		}

	}

    /**
     * Auto-selects an element only for CAR-family equipment with exactly one sub-equipment holding
     * exactly one element; for example, one sub-equipment with two elements selects nothing. The
     * whole list is scanned, so each matching equipment gets its element selected and triggers its
     * own refreshSelectedEquipment call.
     */
    public void selectDefaultBodywork() {
        EEquipmentItem defaultBodywork = null;
        for(EEquipment equipment : equipmentList){
        	if(equipment.getFamilyCode().equals("CAR") 
        			&& equipment.getSubEquipment().size() == 1
        			&& equipment.getSubEquipment().get(0).getElementsList().size() == 1){
        		defaultBodywork =  equipment.getSubEquipment().get(0).getElementsList().get(0);
        		defaultBodywork.setSelected(true);
        		addElementToSelectedEquipmentList(defaultBodywork);
        		((AssignmentActivity)getActivity()).refreshSelectedEquipment();
        	}
        }        
    }
    
	/**
	 * Only equipment with family code CAR is scanned, in list order by equipment, then
	 * sub-equipment, then element.
	 */
	public static String checkSelectedCar(ArrayList<EEquipment> umcEquipmentList, Activity activity) {
		// Return the code of the first selected bodywork element, or null if none is selected
		for(EEquipment equipment : umcEquipmentList){
			if (equipment.getFamilyCode().equals("CAR")){
				for(ESubEquipment subEquipment : equipment.getSubEquipment()){
					for(EEquipmentItem element : subEquipment.getElementsList()){
						if(element.getSelected()){
							return element.getCode();
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Matches by code, not object identity, so a saved item and a loaded element that are distinct
	 * objects with the same code still match; a saved code X marks every loaded element with code
	 * X. It only sets selected to true, never clears, and needs the saved item list to be
	 * non-null.
	 */
	private void checkSelectedEquipment() {
		//update selected equipment with state saved
		for(EEquipment equipment : equipmentList){
			for(ESubEquipment subEquipment : equipment.getSubEquipment()){
				for(EEquipmentItem element : subEquipment.getElementsList()){
					//check if exist in equipmentItems selected
					for(EEquipmentItem selectedElement : AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getEquipmentItems()){
						if(element.getCode().equals(selectedElement.getCode())){
							element.setSelected(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports this screen's view each time the fragment resumes, using the tracker set in
		// onCreate.
		tracker.setScreenName("Equipments");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}	
}
