/*
 * Shows the pending assignments from MainActivity.assignmentListPending as both a list and a grid
 * inside a swipe-to-refresh container, and opens the tapped one. onCreateView inflates the layout,
 * stores the two views in static fields and then calls refreshContent, which binds a new adapter
 * over the given list to whichever of those views is not null. A tap stores the item in
 * AssignmentActivity.selectedAssignment before Util opens it, unless Util.checkUmcsUpdate returns
 * true. A pull-down starts a RefreshAssignment task, onResume reports a screen view to the
 * analytics tracker, and onDestroyView clears the static view references.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.garrorel.condor.R;
import com.garrorel.condor.application.AnalyticsApplication;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.adapters.AssignmentGridAdapter;
import com.garrorel.condor.presentation.adapters.AssignmentListAdapter;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.extensions.RefreshAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.utils.Util;

import java.util.ArrayList;

public class AssignmentFragmentPending extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    DDBBService serviceDDBB;
	private Tracker tracker;
    AssignmentGridAdapter gridAdapter;
    AssignmentListAdapter listAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
    /**
     * Static, so every instance shares these two references; onDestroyView clears them only while
     * they still point at that instance's own views.
     */
    public static ListView lstAssignment;
    public static GridView grid;

    //newInstance constructor for creating fragment with arguments
    public static AssignmentFragmentPending newInstance(int page, String title) {
    	// Page and title go into the fragment's arguments bundle, which the framework keeps when
    	// it recreates the fragment.
    	AssignmentFragmentPending fragment = new AssignmentFragmentPending();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onResume relies on the tracker set here, and the cast needs the hosting application to
        // be an AnalyticsApplication or it throws ClassCastException.
        super.onCreate(savedInstanceState);
		/*Get the tracker*/
		tracker = ((AnalyticsApplication)getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_assignments, container, false);
        lstAssignment = (ListView) rootView.findViewById(R.id.assignmentList);
        grid = (GridView) rootView.findViewById(R.id.assignmentGrid);
        // Must come after both views are assigned; otherwise refreshContent's null checks skip
        // both adapters and nothing is shown.
        refreshContent(MainActivity.assignmentListPending, getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bluecondor, R.color.bluecondor,
                R.color.bluecondor, R.color.bluecondor);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Opens only when checkUmcsUpdate returns false; the item comes from the grid's
                // current adapter, so it matches whatever list refreshContent last bound.
                if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                    AssignmentActivity.selectedAssignment = (EAssignment) (grid.getAdapter()).getItem(position);
                    Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                }
            }
        });
		lstAssignment.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
                if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                    // Same rule as the grid: the item is read from the list's current adapter, and
                    // nothing opens while checkUmcsUpdate returns true.
                    AssignmentActivity.selectedAssignment = (EAssignment) (lstAssignment.getAdapter()).getItem(position);
                    Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                }
            }
		});
        return rootView;
    }

    /**
     * Both adapters wrap the same ArrayList instance, so list and grid show the same items; a view
     * that is null, before onCreateView or after onDestroyView, is skipped and its adapter field
     * keeps its previous value.
     */
    public void refreshContent(ArrayList<EAssignment> assignmentList, Activity activity)
    {
        if (grid != null)
        {
            gridAdapter = new AssignmentGridAdapter(activity, R.layout.custom_assignment_grid,
                    assignmentList);
            grid.setAdapter(gridAdapter);
        }

        if (lstAssignment != null)
        {
            listAdapter = new AssignmentListAdapter(activity, R.layout.custom_assignment_list,
                    assignmentList);
            lstAssignment.setAdapter(listAdapter);
        }
    }

    @Override
    public void onRefresh() {
        // Each pull starts a new task, which gets the swipe layout together with the activity.
        new RefreshAssignment(mSwipeRefreshLayout, getActivity()).execute();
    }

	@Override
	public void onResume() {
		super.onResume();
		// The screen name is set before the hit is built so the view is recorded under this label.
		tracker.setScreenName("Pending Assignments List");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onDestroyView() {
		View v = getView();
		if (v != null) {
			// The static fields may already hold a newer instance's views, so they are cleared
			// only when they are the ones inside this fragment's view.
			if (lstAssignment == v.findViewById(R.id.assignmentList)) {
				lstAssignment = null;
			}
			if (grid == v.findViewById(R.id.assignmentGrid)) {
				grid = null;
			}
		}
		super.onDestroyView();
	}
}
