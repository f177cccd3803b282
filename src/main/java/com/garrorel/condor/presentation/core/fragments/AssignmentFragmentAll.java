/*
 * Lists every assignment in MainActivity.assignmentListAll twice, in a ListView and a GridView,
 * each bound to its own adapter over the same list. Both views sit in static fields, so
 * refreshContent called on any instance rebinds whichever views are currently on screen. Tapping
 * an item stores it in AssignmentActivity.selectedAssignment and opens it, unless checkUmcsUpdate
 * returns true. Pull-to-refresh starts a RefreshAssignment task, and each resume sends a
 * screen-view hit to the analytics tracker. onDestroyView clears the statics only when they still
 * belong to this instance.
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

/**
 * Fragment listing all assignments
 */
public class AssignmentFragmentAll extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the most recently created view replaces any earlier instance's; null before
     * onCreateView and after this instance's onDestroyView.
     */
    public static ListView lstAssignment;
    public static GridView grid;
    AssignmentListAdapter listAdapter;
    AssignmentGridAdapter gridAdapter;
    DDBBService serviceDDBB;
    private Tracker tracker;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    public AssignmentFragmentAll() {
    }

    /**
     * Stores page and title in the arguments under "someInt" and "someTitle".
     */
    public static AssignmentFragmentAll newInstance(int page, String title) {
        AssignmentFragmentAll fragment = new AssignmentFragmentAll();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_assignments, container, false);
        lstAssignment = (ListView) v.findViewById(R.id.assignmentList);
        grid = (GridView) v.findViewById(R.id.assignmentGrid);

        // Must run after both static fields are set above, or the null checks in refreshContent
        // would skip binding.
        refreshContent(MainActivity.assignmentListAll, getActivity());

        /*SWIPE REFRESH*/
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The same color is given four times, so the spinner stays one color through its cycle.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bluecondor, R.color.bluecondor, R.color.bluecondor, R.color.bluecondor);

        // GRID VIEW

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // When checkUmcsUpdate returns true, the tap is ignored and nothing is selected.
                if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                    // The item comes from the grid's own adapter at the tapped position, so it
                    // matches what is displayed.
                    AssignmentActivity.selectedAssignment = (EAssignment) grid.getAdapter().getItem(position);
                    Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                }
            }

        });

        // LIST VIEW

        lstAssignment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                    // Same flow as the grid, using the list adapter, so both views set the same
                    // static selection.
                    AssignmentActivity.selectedAssignment = (EAssignment) lstAssignment.getAdapter().getItem(position);
                    Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                }
            }

        });

        return v;
    }

    /**
     * Builds fresh adapters on every call instead of updating the old ones, and skips any view
     * that is null. For example, after onDestroyView has cleared both fields, a call does nothing.
     */
    public void refreshContent(ArrayList<EAssignment> list, Activity activity) {
        if (grid != null) {
            gridAdapter = new AssignmentGridAdapter(activity, R.layout.custom_assignment_grid, list);
            grid.setAdapter(gridAdapter);
        }
        if (lstAssignment != null) {
            listAdapter = new AssignmentListAdapter(activity, R.layout.custom_assignment_list, list);
            lstAssignment.setAdapter(listAdapter);
        }
    }


    @Override
    public void onRefresh() {
        // Passes the swipe layout and activity to RefreshAssignment and starts it with execute().
        new RefreshAssignment(mSwipeRefreshLayout, getActivity()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // [START screen_view_hit]
        tracker.setScreenName("Assignmets List");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        if (v != null) {
            // Identity check: if another instance has since put its own views in the statics, they
            // are left alone so its refreshContent keeps working.
            if (lstAssignment == v.findViewById(R.id.assignmentList)) {
                lstAssignment = null;
            }
            if (grid == v.findViewById(R.id.assignmentGrid)) {
                grid = null;
            }
        }
        // Called last, because getView() above must still return this fragment's view.
        super.onDestroyView();
    }
}
