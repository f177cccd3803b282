/*
 * Shows the groups of one bodywork of the selected assignment in one list and the parts of the
 * chosen group in a second list, with a dialog to search every part by description. onCreateView
 * finds the bodywork whose code matches the static selectedBodywork, flattens its groups and parts
 * into listPartsSearch, fills the group list and selects the first group once layout is done.
 * Clicking a group stores it in the static groupSelected and rebuilds the parts list through
 * refreshElementList. The search dialog filters listPartsSearch as text is typed and, on Accept,
 * clicks the matching group and highlights the matching part.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.presentation.adapters.GroupListAdapter;
import com.garrorel.condor.presentation.adapters.PartListAdapter;
import com.garrorel.condor.presentation.adapters.SearchPartsListAdapter;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.objects.Entities.EBodywork;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EPartSearch;

import java.text.Normalizer;
import java.util.ArrayList;

public class GroupsFragment extends Fragment {

	/**
	 * Read in onCreateView to pick the bodywork by code, so it must be set before the view is
	 * created; a value that matches no bodywork leads to the warning dialog and an empty group
	 * list.
	 */
	public static String selectedBodywork;
	/**
	 * Set to the last group clicked in the group list, including the simulated clicks after layout
	 * and from the search dialog.
	 */
	public static EGroup groupSelected;
	
	/**
	 * Groups of the current bodywork, or a new empty list when none matched; the Accept handler's
	 * index i assumes this list has the same order as the rows of lstGroups.
	 */
	private ArrayList<EGroup> groupsList = null; 
	private GroupListAdapter listAdapter; 
	private ListView lstGroups;
	private ListView lstParts;
	private TextView groupName; 
	private ImageView searchParts;
	
	/**
	 * Replaced by every refreshElementList call, so the Accept handler must call setSelectedIndex
	 * only after the simulated group click has installed the new adapter.
	 */
	private PartListAdapter partListAdapter;
	
	private Tracker tracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application object to be an AnalyticsApplication.
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		tracker = application.getDefaultTracker();
	}
	
	//Search Parts		
	private ArrayList<EPartSearch> listPartsSearch = new ArrayList<EPartSearch>();
	/**
	 * Held as fields because the dialog's text watcher swaps the adapter through
	 * refreshContentPartsSearchList, which works only after createDialogSearchParts has set both.
	 */
	private ListView lstSearchParts;
	private SearchPartsListAdapter searchPartsListAdapter;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a selected assignment no view is inflated and null is returned, which also keeps
		// getCurrentBodywork from reading it.
		if (AssignmentActivity.selectedAssignment == null)
			return null;			
				
		View rootView = inflater.inflate(R.layout.fragment_groups, container, false);				
		
		EBodywork selectedBw = getCurrentBodywork(selectedBodywork);		
		
		if (selectedBw != null) {
			groupsList = selectedBw.getGroupList();
			
			//Create list for "Search Parts" option
			createPartsSearchList();
		}
		else {
			groupsList = new ArrayList<EGroup>();
			
			//If we don´t find current selected bodywork we show a warning
			OkDialogFragment dialog = new OkDialogFragment(
					getResources().getString(R.string.bodyworknotexistTitle), 
					getResources().getString(R.string.bodyworknotexist));
			dialog.show(getActivity().getFragmentManager(), "ERROR");
		}		
		
		lstGroups = (ListView) rootView.findViewById(R.id.group_list);
		searchParts = (ImageView) rootView.findViewById(R.id.searchParts); 
		
		//Creamos el listAdapter (DataProvider)
		listAdapter = new GroupListAdapter(getActivity(), R.layout.custom_group_list, groupsList);
		
		lstGroups.setAdapter(listAdapter);		
				
		lstGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				EGroup group = GroupsFragment.this.listAdapter.getItem(position);
				
				ArrayList<EPart> parts = group.getParts();
				
				groupSelected = group;
				
				refreshElementList(parts, group.getGroupDescription()); 
			}
		});	
		
		groupName = (TextView) rootView.findViewById(R.id.groupName);
		
		lstParts = (ListView) rootView.findViewById(R.id.parts_list);
		
		// Fills the parts list with the first group's parts right away; the layout listener below
		// repeats this through a click so that groupSelected is also set.
		if (groupsList.size() > 0) {			
			EGroup groupZero = groupsList.get(0);			
			
			refreshElementList(groupZero.getParts(), groupZero.getGroupDescription());
		}
		
		//Search Parts
		//If there´s no parts, we hide the search button
		if (listPartsSearch.size() == 0)
			searchParts.setVisibility(View.INVISIBLE);				
		
		searchParts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialogSearchParts(GroupsFragment.this.getActivity());							
			}			
		});
		
		lstGroups.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	// Removed on its first call so the first-group click happens once, not on every
		    	// later layout pass.
		    	lstGroups.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        
		        if (groupsList.size() > 0) {
		        	// Deferred until layout because getChildAt returns null before the list has
		        	// created its row views.
		        	lstGroups.performItemClick(lstGroups.getChildAt(0), 0, lstGroups.getItemIdAtPosition(0));
		        }		        
		    }
		});
		
		return rootView;
	}
	
	/**
	 * Builds a new PartListAdapter on every call instead of updating the old one, so any earlier
	 * part selection is dropped; it needs lstParts and groupName, which onCreateView sets.
	 */
	public void refreshElementList(ArrayList<EPart> parts, String description) {
		
		partListAdapter = new PartListAdapter(getActivity(), R.layout.custom_part_list, parts);
		lstParts.setAdapter(partListAdapter);
		
		//Show selected group description
		groupName.setText(description);
	}
	
	public void createDialogSearchParts(FragmentActivity context) {
		
		final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_search_parts);			
		// Anchors the dialog at the top of the screen, centred horizontally.
		dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialog.setCancelable(true);
		// Keeps the soft keyboard closed when the dialog first appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		//Get buttons from dialog
		final Button accept = (Button) dialog.findViewById(R.id.accept_button);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel_button);  
        
        //Create the list to show all the parts located into groups
        lstSearchParts = (ListView) dialog.findViewById(R.id.listParts);        
        
        //Components to search Part into the list
        final EditText partEdit = (EditText) dialog.findViewById(R.id.search_part);
				
		searchPartsListAdapter = new SearchPartsListAdapter(context, listPartsSearch);
        // The first row starts selected, so pressing Accept without touching the list searches for
        // the first part.
        searchPartsListAdapter.setSelectedIndex(0);
		
		//Add the list to parts
        lstSearchParts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstSearchParts.setAdapter(searchPartsListAdapter);
		lstSearchParts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				//Refresh the selected element to get the color
				searchPartsListAdapter.setSelectedIndex(position);
			}
		});
		
		//Add the possible actions when we change any text to filter
		partEdit.addTextChangedListener(new TextWatcher() {
			
			// Refilters from the whole field text on every change, not from the changed range; for
			// example cafe is uppercased to CAFE and matches a description Café, since CAFÉ loses
			// its accent in removeDiacriticalMarks.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				//Get the parts that match with the filter
				ArrayList<EPartSearch> list = filterEPartsSearch(partEdit.getText().toString());
				
				//Refresh content of current list
				refreshContentPartsSearchList(list);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});	
		
		//Add action to "Accept" button
		accept.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				//Get the part to search
				if (searchPartsListAdapter.getSelectedIndex() != -1) {
					EPartSearch part = searchPartsListAdapter.getItem(searchPartsListAdapter.getSelectedIndex());
					
					if (groupsList.size() > 0) {			
						// i counts every group, matched or not, so it stays equal to the group's
						// row position for the simulated click and the scroll.
						int i = 0;		
						
						for (EGroup group : groupsList) {
							if (group.getGroupCode().equals(part.getGroupCode())) {
								
								//Simulate the click on the group
					        	lstGroups.performItemClick(lstGroups.getChildAt(i), i, lstGroups.getItemIdAtPosition(i));
					        	
					        	//Smooth scroll to selected group
					    		lstGroups.smoothScrollToPosition(i);
					    		
					    		// j is the part's position in the group's parts, the same order
					    		// the new PartListAdapter shows them in.
					    		int j = 0;
					    		
					    		//Look into the list of parts of current group
					    		for (EPart p : group.getParts()) {
					    			if (p.getPartCode().equals(part.getPartCode())) {	
					    				
					    				//Refresh selected part
					    				partListAdapter.setSelectedIndex(j);
					    				
					    				//Scroll the parts list to the selected part
					    				lstParts.setSelection(j);
					    				
					    				// Only the first part with a matching code is selected;
					    				// the outer group loop does not stop at a match.
					    				break;
					    			}
					    			j ++;
					    		}
							}
							
							i ++;
						}
					}					
				}
			
				// The dialog closes whether or not a part was selected or found.
				dialog.dismiss();
			}
		});
		
		//Add action to "Cancel" button
		cancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
				        
        dialog.show();
	}
	
	//Filter the parts list to show only fitted parts with searching condition
	public ArrayList<EPartSearch> filterEPartsSearch(String pattern) {
		ArrayList<EPartSearch> newList = new ArrayList<EPartSearch>();
		
		// An empty pattern returns listPartsSearch itself, not a copy, so the full list is shown
		// again.
		if (pattern.isEmpty())
			return listPartsSearch;
		
		//Search elements with text into the name of part
		pattern = pattern.toUpperCase();
		
		for (EPartSearch p : listPartsSearch) {
			// Both sides are uppercased and stripped of accents, so the match ignores case and
			// diacritics; the pattern is stripped again for each part.
			if (removeDiacriticalMarks(p.getPartDescription().toUpperCase()).contains(removeDiacriticalMarks(pattern)))
            	newList.add(p);            		
		}		
		
		return newList;
	}
	
	public static String removeDiacriticalMarks(String s) {
		// NFD splits an accented letter into its base letter and combining marks, which the regex
		// deletes; for example É becomes E plus a combining acute, leaving E.
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}
		
	//Fill the search parts list basing on the list passed in parameter
	public void refreshContentPartsSearchList(ArrayList<EPartSearch> list) {		
		
		// A null list leaves the current adapter in place.
		if (list != null) {
			searchPartsListAdapter = new SearchPartsListAdapter(getActivity(), list);		
			
			// Only a non-empty result gets its first row preselected.
			if (list.size() > 0)
				searchPartsListAdapter.setSelectedIndex(0);
			
			lstSearchParts.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lstSearchParts.setAdapter(searchPartsListAdapter);	
		}
	}
		
	private void createPartsSearchList() {
		// Cleared first because the field outlives the view, so a later onCreateView would
		// otherwise add every part again.
		listPartsSearch.clear();
		//Add all the parts from each group into filtered list
		for (EGroup g : groupsList) {												
			
			// One entry per part, in group order then part order, each carrying its group's code
			// so Accept can find the group; for example groups with 3 and 2 parts give 5 entries.
			for (EPart p : g.getParts()) {
				EPartSearch eps = new EPartSearch();
				eps.setGroupCode(g.getGroupCode());
				eps.setGroupDescription(g.getGroupDescription());
				eps.setPartCode(p.getPartCode());				
				eps.setPartDescription(p.getPartDescription());
				
				listPartsSearch.add(eps);
			}
		}
	}
	
	private EBodywork getCurrentBodywork(String bwCode) {
		// Requires the selected assignment, its current expert opinion and current UMC to be
		// present; the first bodywork whose code equals bwCode wins.
		ArrayList<EBodywork> listBW = AssignmentActivity.selectedAssignment.currentExpertOpinion.getCurrentUMC().getBodyworkList(); 
		
		for (EBodywork b : listBW)
			if (b.getBodyworkCode().equals(bwCode))
				return b;

		// Reached when no code matches, which onCreateView turns into the warning dialog.
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Calling google analytics methods
		tracker.setScreenName("Operations");
		// Sends a screen view hit on every resume, not just the first.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
}
