/*
 * Shows the sent assignments from MainActivity.assignmentsSent as a list and a grid, and adds a
 * multi-select mode used to export the chosen ones to PDF. A static window state from
 * WindowStateFactorySent starts as REGULAR each time the view is created; a long press passes the
 * item and the static selectedAssignmentsSent list to AssigmentCard.selectCardGrid, updates the
 * action bar count and calls manageWindowState. A plain tap opens the assignment in REGULAR mode
 * and acts like a long press otherwise. The inner AsyncTask builds the PDF off the main thread;
 * after the user confirms success it clears the selection, refreshes MainActivity's lists and can
 * then sign the file.
 */
package com.garrorel.condor.presentation.core.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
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
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.adapters.AssignmentGridAdapter;
import com.garrorel.condor.presentation.adapters.AssignmentListAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.extensions.Actionbar;
import com.garrorel.condor.presentation.extensions.AssigmentCard;
import com.garrorel.condor.presentation.extensions.RefreshAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.states.windowState.IWindowStateSent;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactorySent;
import com.garrorel.condor.presentation.utils.PDFUtils;
import com.garrorel.condor.presentation.utils.Util;

import java.util.ArrayList;

public class AssignmentFragmentSent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Static, so the current mode is shared by all instances and read by every click handler
	 * through getWindowMode.
	 */
	private static IWindowStateSent windowMode;
    DDBBService serviceDDBB;
    AssignmentGridAdapter gridAdapter;
    AssignmentListAdapter listAdapter;
    /**
     * Static selection used by the card toggles, the action bar count and the export task;
     * onCreateView replaces it with an empty list.
     */
    public static ArrayList<EAssignment> selectedAssignmentsSent;
	private SwipeRefreshLayout mSwipeRefreshLayout;
    public static ListView lstAssignment;
    public static GridView grid;
	private Tracker tracker;

	public static IWindowStateSent getWindowMode() {
		return windowMode;
	}

	public static void setWindowMode(IWindowStateSent windowModeP) {
		windowMode = windowModeP;
	}

	//newInstance constructor for creating fragment with arguments
    public static AssignmentFragmentSent newInstance(int page, String title) {
    	AssignmentFragmentSent fragment = new AssignmentFragmentSent();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		/*Get the tracker*/
		tracker = ((AnalyticsApplication)getActivity().getApplication()).getDefaultTracker();
	}

	@Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Each view creation drops any earlier selection and resets the mode to REGULAR with zero
        // selected items, so both always start in step.
        selectedAssignmentsSent=new ArrayList<EAssignment>();
		setWindowMode(WindowStateFactorySent.buildState(0, Constants.WindowMode.REGULAR, getActivity(), 3));
		View rootView = inflater.inflate(R.layout.fragment_assignments, container, false);
        lstAssignment = (ListView) rootView.findViewById(R.id.assignmentList);
        grid = (GridView) rootView.findViewById(R.id.assignmentGrid);
        refreshContent(MainActivity.assignmentsSent, getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bluecondor, R.color.bluecondor,
                R.color.bluecondor, R.color.bluecondor);
		// A long press selects in either mode and returns true, which consumes the event so
		// onItemClick does not also fire for the same touch.
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				View mLayout = v.findViewById(R.id.selectedLayout);
				AssigmentCard.selectCardGrid((EAssignment)gridAdapter.getItem(position), selectedAssignmentsSent, mLayout);
				// The title shows the new count first, then manageWindowState uses that same count
				// to decide whether to switch modes.
				Actionbar.setActionbarTitleExportAssignments(getActivity(), selectedAssignmentsSent.size());
				manageWindowState(selectedAssignmentsSent.size());
				return true;
			}
		});
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// In REGULAR mode a tap opens the assignment; in any other mode it repeats the
				// long-press selection steps.
				if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)) {
					AssignmentActivity.selectedAssignment = (EAssignment) (grid.getAdapter()).getItem(position);
					Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
				}
				else {
					View mLayout = v.findViewById(R.id.selectedLayout);
					AssigmentCard.selectCardGrid((EAssignment) gridAdapter.getItem(position), selectedAssignmentsSent, mLayout);
					Actionbar.setActionbarTitleExportAssignments(getActivity(), selectedAssignmentsSent.size());
					manageWindowState(selectedAssignmentsSent.size());
				}
            }
        });
		lstAssignment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// List rows use the selectedLayoutList view for the selection highlight, whereas
				// grid cells use selectedLayout.
				View mLayout=view.findViewById(R.id.selectedLayoutList);
				AssigmentCard.selectCardGrid((EAssignment) lstAssignment.getAdapter().getItem(position),selectedAssignmentsSent,mLayout);
				Actionbar.setActionbarTitleExportAssignments(getActivity(), selectedAssignmentsSent.size());
				manageWindowState(selectedAssignmentsSent.size());
				return true;
			}
		});
		lstAssignment.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)) {
					// Read from the listAdapter field, which refreshContent replaces along with
					// the ListView's adapter.
					AssignmentActivity.selectedAssignment = listAdapter.getItem(position);
					Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
				}
				else {
					View mLayout = view.findViewById(R.id.selectedLayoutList);
					AssigmentCard.selectCardGrid(listAdapter.getItem(position), selectedAssignmentsSent, mLayout);
					Actionbar.setActionbarTitleExportAssignments(getActivity(), selectedAssignmentsSent.size());
					manageWindowState(selectedAssignmentsSent.size());
				}
			}
		});
        return rootView;
    }

    /**
     * The list adapter gets the passed list and the grid adapter a shallow clone, so the two
     * adapters hold separate ArrayList objects with the same EAssignment elements. For example,
     * with three assignments, both views show three items, and adding to or removing from one
     * adapter's list leaves the other unchanged. The clone runs before the null checks, so a null
     * list throws even when neither view exists.
     */
    public void refreshContent(ArrayList<EAssignment> assignmentList, Activity activity)
    {
		@SuppressWarnings("unchecked")
		ArrayList<EAssignment> assignmentListAux = ((ArrayList<EAssignment>) assignmentList.clone());
		if (lstAssignment != null)
        {
            listAdapter = new AssignmentListAdapter(activity,R.layout.custom_assignment_list, assignmentList);
            lstAssignment.setAdapter(listAdapter);
        }

        if (grid != null)
        {
            gridAdapter = new AssignmentGridAdapter(activity,R.layout.custom_assignment_grid, assignmentListAux);
            grid.setAdapter(gridAdapter);
        }
    }

    /**
     * Traced cases: from REGULAR, any call switches to SELECTION with the given count, including a
     * count of 0. From SELECTION, a count of 0 goes back to REGULAR, and any other count, such as
     * 2, leaves the current state object in place.
     */
    public void manageWindowState(int selectedItems) {
    	if (getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)) {
			// change state to selection mode
    		setWindowMode(WindowStateFactorySent.buildState(selectedItems, Constants.WindowMode.SELECTION, getActivity(), 3));
    	}
    	else if (selectedItems == 0) {
    		// change state to regular mode
    		setWindowMode(WindowStateFactorySent.buildState(selectedItems, Constants.WindowMode.REGULAR, getActivity(), 3));
    	}
    }

	/**
	 * Inner, non-static class, so it can call manageWindowState; as the OkDialogListener of its
	 * own success dialog it receives onClickOk when the user confirms.
	 */
	public class ExportToPdfExpertOpinions extends AsyncTask<Void, Void, String> implements OkDialogFragment.OkDialogListener{

		ArrayList<EAssignment> eAssignmentList;
		ArrayList<String> selectedOpMarkCodes;
		Activity activity;
		private ProgressDialog dialog;
		/**
		 * Set in doInBackground and read on the main thread in onPostExecute to choose between the
		 * failure path and the success dialog.
		 */
		private Exception exception = null;
		/**
		 * Filled by doInBackground with the name returned by createPdf; onClickOk passes it to
		 * signPdf when isSigned is true.
		 */
		private String nombrePdf="";
		private boolean isSigned=false;

		/**
		 * Unsigned export; isSigned stays false, so confirming the dialog never triggers signing.
		 */
		public ExportToPdfExpertOpinions (ArrayList<EAssignment> eAssignmentList, ArrayList<String> selectedOpMarkCodes, Activity activity) {
			super();
			this.eAssignmentList = eAssignmentList;
			this.selectedOpMarkCodes = selectedOpMarkCodes;
			this.activity = activity;
			dialog = new ProgressDialog(activity);
		}

		public ExportToPdfExpertOpinions (ArrayList<EAssignment> eAssignmentList, ArrayList<String> selectedOpMarkCodes, Activity activity, boolean isSigned) {
			super();
			this.eAssignmentList = eAssignmentList;
			this.selectedOpMarkCodes = selectedOpMarkCodes;
			this.activity = activity;
			dialog = new ProgressDialog(activity);
			this.isSigned=isSigned;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(activity.getResources().getString(R.string.exportingExpertOpinions));
			// Not cancelable, so the user cannot dismiss it while the PDF is being built;
			// onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		public void onClickOk(Object o) {
			// Acts only when the object handed back by the dialog equals this task, the same
			// instance given to OkDialogFragment in onPostExecute.
			if(o.equals(this)){
				selectedAssignmentsSent.clear();
				manageWindowState(selectedAssignmentsSent.size());
				MainActivity.mainActivity.refreshFragmentsAdaptersLists();
				// Signing happens after the selection is cleared and the lists are refreshed,
				// using the file name kept from doInBackground.
				if (isSigned) MainActivity.mainActivity.signPdf(nombrePdf);
			}
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// Any exception is logged through ExceptionHandler and kept for onPostExecute; the
				// method always returns null, so the file name travels in nombrePdf rather than
				// the result.
				nombrePdf = PDFUtils.getInstance().createPdf(eAssignmentList, selectedOpMarkCodes, activity);
			} catch (Exception e) {
				ExceptionHandler.processException(e);
				this.exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String fileName) {
			// Checked first so the progress dialog is closed on both the failure and the success
			// path.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (this.exception != null) {
				// On failure the selection is reset and the lists are refreshed straight away,
				// with no success dialog and no signing.
				ExceptionHandler.processException(activity, this.exception);
				selectedAssignmentsSent.clear();
				manageWindowState(selectedAssignmentsSent.size());
				MainActivity.mainActivity.refreshFragmentsAdaptersLists();
			}
			else {
				String title = activity.getResources().getString(R.string.export);
				String text = activity.getResources().getString(R.string.exportSuccessfully);
				OkDialogFragment okDialog = new OkDialogFragment(title, text,this,this);
				// Shown through the activity's framework fragment manager, not the support one
				// this fragment uses.
				okDialog.show(activity.getFragmentManager(), "okDialog");
			}
		}
	}

	public void exportExpertOpinions(ArrayList<EAssignment> assignmentList, ArrayList<String> selectedOpMarkCodes, Activity activity) {
		// An empty list starts no task, shows no dialog and leaves the selection and mode
		// unchanged.
		if (assignmentList.size() > 0) {
			new ExportToPdfExpertOpinions(assignmentList, selectedOpMarkCodes, activity).execute();
		}
	}

	public void exportExpertOpinions(ArrayList<EAssignment> assignmentList, ArrayList<String> selectedOpMarkCodes, Activity activity, boolean isSigned) {
		// Same as the other overload; isSigned true makes the confirmed success path also call
		// signPdf.
		if (assignmentList.size() > 0) {
			new ExportToPdfExpertOpinions(assignmentList, selectedOpMarkCodes, activity,isSigned).execute();
		}
	}

    @Override
	public void onRefresh() {
		new RefreshAssignment(mSwipeRefreshLayout, getActivity()).execute();
	}

	@Override
	public void onDestroyView() {
		View rootView = getView();
		// Cleared only if the static fields still point into this fragment's view, so views set by
		// another instance are kept.
		if (rootView != null && lstAssignment == rootView.findViewById(R.id.assignmentList)) {
			lstAssignment = null;
		}
		if (rootView != null && grid == rootView.findViewById(R.id.assignmentGrid)) {
			grid = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		tracker.setScreenName("Sent Assignments List");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
