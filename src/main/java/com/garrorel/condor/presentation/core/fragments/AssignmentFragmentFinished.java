/*
 * Shows the finished assignments as a list and a grid over the same data, lets the user open one
 * with a tap or pick several, and runs background tasks that export the picked ones to PDF or send
 * their expert opinions to the service. The view widgets, the selection list and the window mode
 * are static, so every instance of this fragment and any outside code share them. onCreateView
 * fills these fields, refreshContent rebuilds both adapters, and onDestroyView clears the widgets
 * again. Every click and long-click passes the tapped card to AssigmentCard.selectCardGrid along
 * with selectedAssignments, then calls manageWindowState with the new selection size. Each
 * AsyncTask inner class shows a progress dialog and works off the UI thread. When it finishes, it
 * either reports the error and resets the selection, or shows an OK dialog whose callback
 * completes the flow.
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
import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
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
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;
import com.garrorel.condor.presentation.objects.Entities.RankCode;
import com.garrorel.condor.presentation.states.windowState.IWindowState;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactory;
import com.garrorel.condor.presentation.utils.DateUtils;
import com.garrorel.condor.presentation.utils.DialogUtils;
import com.garrorel.condor.presentation.utils.PDFUtils;
import com.garrorel.condor.presentation.utils.Util;

import java.util.ArrayList;

/**
 * Implements OnRefreshListener so that the swipe container registered in onCreateView calls
 * onRefresh on this fragment.
 */
public class AssignmentFragmentFinished extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the most recently created list stays reachable without an instance. onDestroyView
     * nulls it only if it still belongs to the view being destroyed, and refreshContent skips it
     * while it is null.
     */
    public static ListView lstAssignment;
    public static GridView grid;
    /**
     * Cards picked by the user. A new empty list is made on each onCreateView, and its size drives
     * both the action bar title and manageWindowState.
     */
    public static ArrayList<EAssignment> selectedAssignments;
    /**
     * Regular or selection state, which the click handlers read to decide whether a tap opens an
     * assignment or goes through the selection path.
     */
    private static IWindowState windowMode;
    AssignmentListAdapter listAdapter;
    AssignmentGridAdapter gridAdapter;
    /**
     * Obtained in onCreate from the application and used in onResume to report a screen view.
     */
    private Tracker tracker;

    public static SwipeRefreshLayout mSwipeRefreshLayout;

    public static IWindowState getWindowMode() {
        return windowMode;
    }

    public static void setWindowMode(IWindowState windowMode) {
        AssignmentFragmentFinished.windowMode = windowMode;
    }

    /**
     * Stores the section number and title in the arguments bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static AssignmentFragmentFinished newInstance(int sectionNumber, String title) {
        AssignmentFragmentFinished fragment = new AssignmentFragmentFinished();
        Bundle args = new Bundle();
        args.putInt("someInt", sectionNumber);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be AnalyticsApplication; any other type
        // throws ClassCastException here.
        AnalyticsApplication application = (AnalyticsApplication)getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Reset on every view creation, so a recreated view starts with nothing selected and in
        // regular mode with a count of 0.
        selectedAssignments = new ArrayList<>();
        setWindowMode(WindowStateFactory.buildState(0, Constants.WindowMode.REGULAR, getActivity(), 2));

        View view = layoutInflater
                .inflate(R.layout.fragment_assignments, viewGroup, false);
        lstAssignment = (ListView) view.findViewById(R.id.assignmentList);
        grid = (GridView) view.findViewById(R.id.assignmentGrid);
        // Adapters are built as soon as both widgets are found, from the finished list held
        // statically by MainActivity.
        refreshContent(MainActivity.assignmentsFinished, getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bluecondor, R.color.bluecondor, R.color.bluecondor,
                R.color.bluecondor);

        // A long press goes through the selection path even in regular mode. Example: selecting
        // the first card gives a size of 1, so manageWindowState moves from regular to selection
        // mode.
        grid.setOnItemLongClickListener(new GridView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id){
                View backgroundSelectedView = arg1.findViewById(R.id.selectedLayout);
                EAssignment eAss = ((EAssignment) grid.getAdapter().getItem(position));
                AssigmentCard.selectCardGrid(eAss, selectedAssignments, backgroundSelectedView);
                Actionbar.setActionbarTitleSendAssignments(getActivity(), selectedAssignments.size());
                manageWindowState(selectedAssignments.size());
                return true;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The grid stays disabled while this handler runs and is re-enabled at its end,
                // whichever branch is taken.
                grid.setEnabled(false);
                if(getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)){
                    // The assignment opens only when checkUmcsUpdate returns false. It is first
                    // stored in the static AssignmentActivity.selectedAssignment, which is also
                    // what openAssignment receives.
                    if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                        AssignmentActivity.selectedAssignment = (EAssignment) gridAdapter.getItem(position);
                        Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                    }
                } else {
                    // In selection mode, a plain tap takes the same path as a long press, so
                    // selecting continues without a long press.
                    View backgroundSelectedView = arg1.findViewById(R.id.selectedLayout);
                    EAssignment eAss = ((EAssignment) gridAdapter.getItem(position));
                    AssigmentCard.selectCardGrid(eAss, selectedAssignments, backgroundSelectedView);
                    Actionbar.setActionbarTitleSendAssignments(getActivity(), selectedAssignments.size());
                    manageWindowState(selectedAssignments.size());
                }
                grid.setEnabled(true);
            }
        });
        // Same selection path as the grid, but the highlight view is looked up by the list
        // layout's id, selectedLayoutList.
        lstAssignment.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                View backgroundSelectedView = arg1.findViewById(R.id.selectedLayoutList);
                EAssignment eAss = (EAssignment) lstAssignment.getAdapter().getItem(position);
                AssigmentCard.selectCardGrid(eAss, selectedAssignments, backgroundSelectedView);
                Actionbar.setActionbarTitleSendAssignments(getActivity(), selectedAssignments.size());
                manageWindowState(selectedAssignments.size());
                return true;
            }
        });

        // Mirrors the grid's click handler, except that the list is not disabled while it runs.
        lstAssignment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                if(getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)){
                    if (!Util.getInstance().checkUmcsUpdate(getActivity())) {
                        AssignmentActivity.selectedAssignment = listAdapter.getItem(position);
                        Util.getInstance().openAssignment(AssignmentActivity.selectedAssignment, getActivity());
                    }
                }else{
                    View backgroundSelectedView = view.findViewById(R.id.selectedLayoutList);
                    EAssignment eAss = listAdapter.getItem(position);
                    AssigmentCard.selectCardGrid(eAss, selectedAssignments, backgroundSelectedView);
                    Actionbar.setActionbarTitleSendAssignments(getActivity(), selectedAssignments.size());
                    manageWindowState(selectedAssignments.size());
                }
            }
        });

        return view;
    }

    /**
     * Builds new adapters around the given list each time, instead of updating the old ones. The
     * null checks let this run before onCreateView or after onDestroyView without touching missing
     * widgets.
     */
    public void refreshContent(ArrayList<EAssignment> eAssignmentList, Activity currentActivity){
        if(lstAssignment != null){
            listAdapter = new AssignmentListAdapter(currentActivity, R.layout.custom_assignment_list, eAssignmentList);
            lstAssignment.setAdapter(listAdapter);
        }
        if(grid != null){
            gridAdapter = new AssignmentGridAdapter(currentActivity, R.layout.custom_assignment_grid, eAssignmentList);
            grid.setAdapter(gridAdapter);
        }
    }

    /**
     * From regular mode, any call switches to selection mode. Once in selection mode, only a count
     * of 0 switches back to regular. Example: selecting two cards and deselecting one leaves
     * selection mode unchanged, and deselecting the last one returns to regular.
     */
    public void manageWindowState(int assignmentsSelected){
        if(getWindowMode().getActiveWindowMode().equals(Constants.WindowMode.REGULAR)){
            setWindowMode(WindowStateFactory.buildState(assignmentsSelected, Constants.WindowMode.SELECTION, getActivity(), 2));
        }else{
            if(assignmentsSelected == 0){
                setWindowMode(WindowStateFactory.buildState(assignmentsSelected, Constants.WindowMode.REGULAR, getActivity(), 2));
            }
        }
    }

    /**
     * An empty list starts no task, and a null list throws NullPointerException at size(). A new
     * task is built per call because an AsyncTask instance can run only once.
     */
    public void sendExpertOpinions(ArrayList<EAssignment> eAssignmentList, Activity currentActivity){
        if(eAssignmentList.size() > 0 ){
            new SendExpertOpinion(eAssignmentList, currentActivity).execute();
        }
    }

    public void exportExpertOpinions(ArrayList<EAssignment> eAssignmentList, ArrayList<String> selectedOpMarkCodes, Activity currentActivity){
        if(eAssignmentList.size() > 0 ){
            new ExportToPdfExpertOpinions(eAssignmentList, selectedOpMarkCodes, currentActivity).execute();
        }
    }

    /**
     * Same as the other overload, but the task gets isSigned, so its OK callback passes the
     * produced PDF name on to signPdf.
     */
    public void exportExpertOpinions(ArrayList<EAssignment> eAssignmentList, ArrayList<String> selectedOpMarkCodes, Activity currentActivity, boolean isSigned){
        if(eAssignmentList.size() > 0 ){
            new ExportToPdfExpertOpinions(eAssignmentList, selectedOpMarkCodes, currentActivity, isSigned).execute();
        }
    }

    /**
     * Returns true at the first equipment whose value is non-empty, and false for an empty list or
     * when every value is empty. A null value would throw at isEmpty().
     */
    public boolean rankequipmentNotEmpty(ArrayList<ERankEquipment> rankequipments){

        for (ERankEquipment rankequipment: rankequipments) {
            if(!rankequipment.getValue().isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one PDF from the given assignments and option codes in the background. It reports
     * failure right away, but completes a success only after the user confirms the OK dialog.
     */
    public class ExportToPdfExpertOpinions extends AsyncTask<Void, Void, String> implements OkDialogFragment.OkDialogListener {

        private ProgressDialog dialog;
        private ArrayList<EAssignment> eAssignmentList;
        private ArrayList<String> selectedOpMarkCodes;
        private Activity activity;
        private Exception exception = null;
        private boolean isSigned = false;
        /**
         * Name returned by createPdf. It stays empty if createPdf throws, and it is what onClickOk
         * hands to signPdf.
         */
        private String nombrePdf="";

        public ExportToPdfExpertOpinions(ArrayList<EAssignment> eAssignmentList,
                                    ArrayList<String> selectedOpMarkCodes,
                                    Activity currentActivity) {
            this.eAssignmentList = eAssignmentList;
            this.selectedOpMarkCodes = selectedOpMarkCodes;
            this.activity = currentActivity;
            dialog = new ProgressDialog(currentActivity);
        }
        public ExportToPdfExpertOpinions(ArrayList<EAssignment> eAssignmentList,
                                         ArrayList<String> selectedOpMarkCodes,
                                         Activity currentActivity,
                                         boolean isSigned) {
            this.eAssignmentList = eAssignmentList;
            this.selectedOpMarkCodes = selectedOpMarkCodes;
            this.activity = currentActivity;
            dialog = new ProgressDialog(currentActivity);
            this.isSigned =isSigned;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it
            // stays up until onPostExecute dismisses it.
            dialog.setMessage(activity.getResources().getString(R.string.exportingExpertOpinions));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Errors are logged and kept in exception rather than thrown, so onPostExecute on the
            // UI thread decides what to show. The returned result is always null.
            try {
                nombrePdf = PDFUtils.getInstance().createPdf(eAssignmentList, selectedOpMarkCodes, activity);
            } catch (Exception exc) {
                ExceptionHandler.processException(exc);
                exception = exc;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The isShowing check keeps dismiss from running on a dialog that is already closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // On failure, the selection is cleared and manageWindowState gets a count of 0, which
            // returns selection mode to regular; then the lists are refreshed.
            if (exception != null) {
                ExceptionHandler.processException(activity, exception);
                selectedAssignments.clear();
                manageWindowState(selectedAssignments.size());
                MainActivity.mainActivity.refreshFragmentsAdaptersLists();
            } else {
                String title = activity.getResources().getString(R.string.export);
                String content = activity.getResources().getString(R.string.exportSuccessfully);
                // This task is passed as both sender and listener, so the dialog's OK reaches
                // onClickOk below.
                OkDialogFragment newFragment = new OkDialogFragment(title, content, this, this);
                newFragment.show(activity.getFragmentManager(), "okDialog");
            }
        }

        @Override
        public void onClickOk(Object sender) {
            // The sender check confirms that the click came from this task's own dialog. Only then
            // are the selection cleared, the mode reset and, for signed exports, the PDF signed.
            if(sender.equals(this)){
                selectedAssignments.clear();
                manageWindowState(selectedAssignments.size());
                MainActivity.mainActivity.refreshFragmentsAdaptersLists();
                if (isSigned){
                    MainActivity.mainActivity.signPdf(nombrePdf);
                }
            }
        }
    }

    /**
     * Regenerates the PDF for the given assignments, then sends each assignment's expert opinion.
     * Before sending, it delivers any pending FINISHED notification for that assignment and
     * completes date-typed equipment values. Each assignment succeeds or fails on its own: the
     * loop keeps going after a failure and only records it.
     */
    public class SendExpertOpinion extends AsyncTask<Void, Void, String> implements OkDialogFragment.OkDialogListener {

        private ProgressDialog dialog;
        private ArrayList<EAssignment> eAssignments;
        private Activity activity;
        /**
         * Local database used to read pending notifications, expert opinions and date-typed rank
         * codes, and to save each assignment after an attempt.
         */
        private DDBBService serviceDDBB;
        private Exception exception = null;
        /**
         * Filled from the background thread with assignments the service answered with "OK", and
         * read in onPostExecute to move them between MainActivity's lists.
         */
        private ArrayList<EAssignment> assignmentsSent = new ArrayList<EAssignment>();

        public SendExpertOpinion(ArrayList<EAssignment> eAssignmentList, Activity currentActivity) {
            this.eAssignments = eAssignmentList;
            this.activity = currentActivity;
            dialog = new ProgressDialog(currentActivity);
            serviceDDBB = new DDBBService(activity);
        }

        @Override
        protected void onPreExecute() {

            // When the service is online but the session is invalid, a login dialog is shown and
            // the task is cancelled. Cancelling it here means onCancelled runs instead of
            // onPostExecute, and no progress dialog is shown.
            if(CondorService.isOnlineAndInvalidSession(activity)){
                DialogUtils.getInstance().createDialogLogin(activity);
                cancel(true);
                return;
            }else{
                dialog.setMessage(activity.getResources().getString(R.string.sendingExpertOpinions));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Starts with both slots null. If createPdf throws before any putExpertOpinion, the
            // method returns null.
            String [] result = new String [2];
            try{
                //Generate the PDF before sending
                PDFUtils.getInstance().createPdf(eAssignments, null, activity);


                // Each assignment is processed on its own. A failure sets exception but does not
                // stop the loop, so later assignments are still sent.
                for(EAssignment assignment: eAssignments) {
                    boolean canSendExpertOpinion = true;
                    ArrayList<CondorNotification> condorNotifications = serviceDDBB.getAssignmentPendingNotifications(assignment.getId());
                    for (CondorNotification condorNotification: condorNotifications) {
                        // A pending FINISHED notification must reach the service before the
                        // opinion may be sent. A delivered notification is deleted locally, while
                        // a failed one stays pending and blocks this assignment.
                        if(condorNotification.getNotificationType().equals("FINISHED")){
                            if(CondorService.getInstance(activity).notifyCondorAssingmentFinished(assignment.getId())){
                                serviceDDBB.deleteCondorNotification(condorNotification.getId());
                            }else{
                                canSendExpertOpinion = false;
                            }
                        }
                    }
                    if(canSendExpertOpinion) {
                        // The opinion is reloaded from the database for this assignment and its
                        // paint system, so the values sent are the ones stored.
                        assignment.setCurrentExpertOpinion(this.serviceDDBB.getExpertOpinionByAssignmentId(assignment.getId(), assignment.getSystemPaint()));

                        // Complete DATE-typed equipment values to the full yyyyMMdd form
                        // If Expert Opinion are not empty
                        if(assignment.getCurrentExpertOpinion().getRankEquipmentList().size() > 0){
                            ArrayList<RankCode> rankcodesDatatypeDate = serviceDDBB.getRankCodesDatatypeDate(assignment.getCurrentExpertOpinion().getCodeCurrentUMC());
                            for (ERankEquipment rankEquipment: assignment.getCurrentExpertOpinion().getRankEquipmentList()) {
                                for (RankCode rankCode: rankcodesDatatypeDate) {
                                    if(rankEquipment != null){
                                        if(rankEquipment.getFamilyCode().equals(rankCode.getFamilyCode())
                                                && rankEquipment.getCode().equals(rankCode.getCode())){
                                            // Only values shorter than 8 characters are padded.
                                            // Example: a 4-character value gets "0101" and becomes
                                            // 8 long, so the following 6-length check no longer
                                            // matches; a 6-character value gets "01". Values 5 or
                                            // 7 long are left as they are.
                                            if(rankEquipment.getValue().length() <  8){
                                                if(rankEquipment.getValue().length() == 4){
                                                    rankEquipment.setValue(rankEquipment.getValue()+"0101");
                                                }
                                                if(rankEquipment.getValue().length() == 6){
                                                    rankEquipment.setValue(rankEquipment.getValue()+"01");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The first slot holds a status code and the second holds a message; only
                        // "OK" marks the assignment as sent.
                        result = CondorService.getInstance(activity).putExpertOpinion(assignment.getCurrentExpertOpinion());
                        if (result[0].equals("OK")) {
                            // A successful send sets both the assignment and its opinion to state
                            // 3, stamps the modification time and saves the assignment, which is
                            // then queued for the list move in onPostExecute.
                            assignment.setState(3);
                            assignment.getCurrentExpertOpinion().setState(3);
                            assignment.setDateModified(DateUtils.getInstance().getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                            serviceDDBB.savePoolAssignment(assignment);
                            assignmentsSent.add(assignment);
                        }else if(result[0].equals("FAIL_SENDING_IMAGES")){
                            assignment.setDateModified(DateUtils.getInstance().getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                            serviceDDBB.savePoolAssignment(assignment);
                            String messageError = result[1];
                            messageError = activity.getResources().getString(R.string.sendingFail3) + " " + messageError;
                            messageError = String.format(messageError, assignment.getId());
                            exception = new Exception(messageError);
                        }else if(result[0].equals("FAIL_SENDING_PDF")){
                            assignment.setDateModified(DateUtils.getInstance().getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                            serviceDDBB.savePoolAssignment(assignment);
                            String messageError = activity.getResources().getString(R.string.sendingFailPDF);
                            messageError = String.format(messageError, assignment.getId());
                            exception = new Exception(messageError);
                        }else {
                            if(eAssignments.size() > 1){
                                String messageError = activity.getResources().getString(R.string.sendingFail2);
                                exception = new Exception(messageError);
                            }else{
                                String messageError = activity.getResources().getString(R.string.sendingFail);
                                exception = new Exception(messageError);
                            }
                        }
                    }else{
                        // Reached when a FINISHED notification could not be delivered; the opinion
                        // is not sent at all.
                        String messageError = activity.getResources().getString(R.string.sendingFail);
                        exception = new Exception(messageError);
                    }
                }
                // With several assignments, any failure is replaced by the generic sendingFail2
                // message, so only a single-assignment send shows a detailed error.
                if(eAssignments.size() > 1 && exception != null){
                    String messageError = activity.getResources().getString(R.string.sendingFail2);
                    exception = new Exception(messageError);
                }
            }catch(Exception exc){
                ExceptionHandler.processException(exc);
                exception = exc;
            }
            // Only the last assignment's status is returned. onPostExecute does not read it and
            // relies on exception and assignmentsSent instead.
            return result[0];
        }

        @Override
        protected void onPostExecute(String result) {

            // Closes the progress dialog before the outcome is shown.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // The static lists back the shown adapters, so they change here on the UI thread, after
            // the whole loop. Only assignments answered "OK" move from finished to sent; failed
            // ones stay in the finished list.
            for(EAssignment assignmentSent: assignmentsSent){
                MainActivity.assignmentsFinished.remove(assignmentSent);
                MainActivity.assignmentsSent.add(assignmentSent);
            }
            // On failure, the selection is cleared and the action bar reset; the window mode is
            // rebuilt as regular directly instead of through manageWindowState. Assignments
            // already sent have been moved by the loop above.
            if(exception != null){
                ExceptionHandler.processException(this.activity, exception);
                selectedAssignments.clear();
                Actionbar.resetActionbar(this.activity, 0);
                setWindowMode(WindowStateFactory.buildState(0, Constants.WindowMode.REGULAR, getActivity(), 2));
                MainActivity.mainActivity.refreshFragmentsAdaptersLists();
            }else{
                String title = activity.getResources().getString(R.string.send);
                String content = activity.getResources().getString(R.string.sendAssignmentsSuccessfully);
                // The OK dialog reports success, and its callback finishes the flow in onClickOk.
                OkDialogFragment newFragment = new OkDialogFragment(title, content, this, this);
                newFragment.show(activity.getFragmentManager(), "okDialog");
            }
        }

        @Override
        public void onClickOk(Object sender) {
            // Refreshes every fragment's adapters so the moved assignments show in their new
            // lists, then switches the pager to page 3.
            if(sender.equals(this)){
                MainActivity.mainActivity.refreshFragmentsAdaptersLists();
                MainActivity.mainActivity.setCurrentPageViewPager(3);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A new task is started for each swipe, and the swipe layout and activity are passed to
        // it.
        RefreshAssignment task = new RefreshAssignment(mSwipeRefreshLayout,getActivity());
        task.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view each time the fragment resumes, not only when it is first created.
        tracker.setScreenName("Finished Assignments List");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroyView() {
        // Each static field is cleared only if it still points to this view's widget. Another
        // instance may have replaced the field since, and its widget must be kept.
        View v = getView();
        if (v != null) {
            if (lstAssignment == v.findViewById(R.id.assignmentList)) {
                lstAssignment = null;
            }
            if (grid == v.findViewById(R.id.assignmentGrid)) {
                grid = null;
            }
            if (mSwipeRefreshLayout == v.findViewById(R.id.swipe_container)) {
                mSwipeRefreshLayout = null;
            }
        }
        super.onDestroyView();
    }
}
