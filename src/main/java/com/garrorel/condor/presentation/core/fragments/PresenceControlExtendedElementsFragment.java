/*
 * Shows a list of EMissingPart items through a PresenceControlExtendedElementAdapter. The items
 * and context are set only by the two-argument constructor, which newInstance uses; an instance
 * made with the empty constructor, as the framework does on recreation, falls back to the host
 * Activity and an empty list when the view is built.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.adapters.PresenceControlExtendedElementAdapter;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;

import java.util.ArrayList;
import java.util.List;

public class PresenceControlExtendedElementsFragment extends Fragment {
	
	private Context context = null;
	private List<EMissingPart> presenceItems;
	
	/**
	 * Leaves both fields unset, which onCreateView handles with its fallbacks.
	 */
	public PresenceControlExtendedElementsFragment() {};
	
	public PresenceControlExtendedElementsFragment(Context context, List<EMissingPart> presenceItems) {
		// Stores the caller's list reference, not a copy, so the adapter is given that same list.
		this.context = context;
		this.presenceItems = presenceItems;
	};
	
	/**
	 * page and title are stored in the arguments but not read in this class.
	 */
	public static PresenceControlExtendedElementsFragment newInstance(int page, String title,
			Context con, List<EMissingPart> list) {
		
		// Goes through the two-argument constructor, then attaches the arguments bundle.
		PresenceControlExtendedElementsFragment fragment = new PresenceControlExtendedElementsFragment(con, list);
    	
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        
        return fragment;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        View rootView = 
            inflater.inflate(R.layout.fragment_presence_control_extended_elements, container, false); 
 
        ListView lstItems = (ListView) rootView.findViewById(R.id.lstItems);
		// context must be an Activity, or this cast fails; the host Activity is used when it is null.
		if (context == null) {
			context = getActivity();
		}
		if (presenceItems == null) {
			// An empty list gives an empty list view instead of passing null to the adapter.
			presenceItems = new ArrayList<EMissingPart>();
		}
		PresenceControlExtendedElementAdapter adapter = new PresenceControlExtendedElementAdapter((Activity) context, presenceItems);
        lstItems.setAdapter(adapter);
        
        return rootView; 
    }

	
}
