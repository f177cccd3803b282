package com.garrorel.condor.presentation.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.garrorel.condor.R;
import com.garrorel.condor.presentation.adapters.PresenceControlGridAdapter;
import com.garrorel.condor.presentation.objects.Entities.EMissingPart;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of presence-control items. The adapter gets the missing parts list and the kilometre field
 * to work with.
 */
public class PresenceControlElementsFragment extends Fragment {
	
	private GridView grid;
	private Context context;
	private EditText etxtKms;
	private List<EMissingPart> presenceItems;
	private ArrayList<EMissingPart> missingParts;
	
	public PresenceControlElementsFragment() {};
	
	/**
	 * The fields are only set through this constructor. An instance built with the empty
	 * constructor, as the framework does on recreation, shows an empty grid.
	 */
	public PresenceControlElementsFragment(Context context, EditText kmsField, List<EMissingPart> presenceItems, ArrayList<EMissingPart> missingParts) {
		this.context = context;
		etxtKms = kmsField;
		this.missingParts = missingParts;
		this.presenceItems = presenceItems;
	};
	
	/**
	 * page and title go into the arguments but are never read in this class.
	 */
	public static PresenceControlElementsFragment newInstance(int page, String title,Context con, EditText et, List<EMissingPart> list, ArrayList<EMissingPart> mp) {
		PresenceControlElementsFragment fragment = new PresenceControlElementsFragment(con, et, list, mp);
    	
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        
        return fragment;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup 	container, Bundle savedInstanceState) { 
        View rootView = 
            inflater.inflate(R.layout.fragment_presence_control_elements, container, false); 
 
        grid = (GridView) rootView.findViewById(R.id.elementsGrid);
    	       
		// context must be an Activity for this cast to succeed; the host Activity is used when it
		// is null.
		if (context == null) {
			context = getActivity();
		}
		if (presenceItems == null) {
			presenceItems = new ArrayList<EMissingPart>();
			missingParts = new ArrayList<EMissingPart>();
		}
		PresenceControlGridAdapter adapter = new PresenceControlGridAdapter((Activity)context, R.layout.custom_presence_control, presenceItems, missingParts, etxtKms);
        grid.setAdapter(adapter);
        
        //Block scrolling through actual grid
        grid.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
		        // Consuming ACTION_MOVE stops the grid from scrolling. Returning false for every
		        // other action still lets taps reach the items.
		        if(event.getAction() == MotionEvent.ACTION_MOVE) {
		           return true;
		        }
		        return false;
			}
		});
        
        return rootView; 
    }
}
