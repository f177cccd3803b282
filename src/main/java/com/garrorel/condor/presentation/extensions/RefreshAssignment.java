/*
 * Refreshes the assignment data from the remote service on a background thread and keeps the UI
 * frozen while it runs. The constructor disables the fragment lists and grids, pager paging and
 * the main menu items. onPreExecute either aborts for an invalid online session or shows progress
 * and locks the screen orientation, and doInBackground runs loadAppData and then rebuilds the list
 * fragments. onPostExecute hides progress, reports any stored exception, refreshes the adapters,
 * and either unlocks orientation or shows the not-completed dialog that unlocks it when dismissed.
 * The shared state lives in static fields of MainActivity, Persistence and the four assignment
 * fragments.
 */
package com.garrorel.condor.presentation.extensions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.garrorel.condor.R;
import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.adapters.NoCompletedListAssigmentAdapter;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentAll;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EForfaitType;
import com.garrorel.condor.presentation.objects.Entities.ESimpleAssignment;
import com.garrorel.condor.presentation.objects.Entities.ETyreMasterInfo;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.presentation.utils.Device;
import com.garrorel.condor.presentation.utils.DialogUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOAssignmentResponse;

import java.util.ArrayList;

public class RefreshAssignment extends AsyncTask<Void, Void, Boolean> {

    /**
     * Holds the failure from doInBackground so that onPostExecute can pass it to ExceptionHandler
     * on the UI thread; the Boolean result only says whether loading finished without throwing.
     */
    private Exception exception;
    private Activity activity;
    /**
     * Created only when there is no swipe layout, so it is non-null in onPostExecute in exactly
     * that case.
     */
    private ProgressDialog dialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Input is disabled as soon as the task is built, before execute, and touching views here
     * means the task must be constructed on the UI thread. The cancel branch of onPreExecute and
     * onPostExecute turn it back on.
     */
    public RefreshAssignment(SwipeRefreshLayout pSwipeRefreshLayout, Activity pActivity) {
        this.activity = pActivity;
        mSwipeRefreshLayout = pSwipeRefreshLayout;
        setEnabledGridsAndList(false);
    }

    @Override
    protected void onPreExecute() {

        // An online but invalid session stops the refresh before any network work: the login
        // dialog is shown and the task is cancelled. A cancelled AsyncTask never reaches
        // onPostExecute, so the spinner and the disabled controls have to be restored here.
        if (CondorService.isOnlineAndInvalidSession(this.activity)) {
            DialogUtils.getInstance().createDialogLogin(this.activity);

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            cancel(true);
            setEnabledGridsAndList(true);
            return;
        }

        // Without a swipe layout, progress is shown as a non-cancelable blocking dialog instead of
        // the pull-to-refresh spinner.
        if (mSwipeRefreshLayout == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(this.activity.getResources().getString(R.string.updateUmc));
            dialog.setCancelable(false);
            dialog.show();
        }

        // Pins the current orientation for the length of the refresh; onPostExecute or the
        // not-completed dialog releases it again.
        disableRotation(activity);
    }

    @Override
    protected Boolean doInBackground(Void... pVoid) {
        // Cleared on each run so that a stale exception is never reported; any Exception from
        // loading or from fragment creation becomes a false result.
        exception = null;

        try {
            loadAppData(this.activity);

            // Reached only when loadAppData returned without throwing.
            MainActivity.mainActivity.createAssignmentsListsFragments();

            return true;
        } catch (Exception e) {

            this.exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean pBool) {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The dialog was created under the same null-swipe condition in onPreExecute, so it exists
        // here.
        if (mSwipeRefreshLayout == null) {

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
        // A failure is reported first; the adapters are refreshed only when the background work
        // succeeded.
        if (this.exception != null) {
            ExceptionHandler.processException(this.activity, exception);
        }
        if (pBool) {
           MainActivity.mainActivity.refreshFragmentsAdaptersLists();
        }

        // When assignmentsToDelete has entries, the orientation stays locked until the listing
        // dialog is dismissed; otherwise it is released at once.
        if(Persistence.assignmentsToDelete != null && Persistence.assignmentsToDelete.size() > 0){
            createDialogAssignmetsNoCompleted(activity,Persistence.assignmentsToDelete);
        }
        else{
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        }

        setEnabledGridsAndList(true);

    }

    /**
     * Show a dialog with the assignments that are not completed.
     *
     * @param context
     * @param assignmentNoDelete List to load in the dialog list
     */
    public void createDialogAssignmetsNoCompleted(final Context context, ArrayList<EAssignment> assignmentNoDelete) {
        final Dialog dialog = new Dialog(context);

        //No title just a message
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Get the layout
        dialog.setContentView(R.layout.custom_dialog_assignmets_no_completed);

        //Get the window parameters
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; //Set gravity for Top of the screen

        dialog.setCancelable(false);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //Keep the keyboard hidden

        Button buttonOk = (Button) dialog.findViewById(R.id.accept_button);
        ListView lstAssignmet = (ListView) dialog.findViewById(R.id.listAssigments);
        NoCompletedListAssigmentAdapter adapter = new NoCompletedListAssigmentAdapter(context, assignmentNoDelete);
        lstAssignmet.setAdapter(adapter);

        final int maxHeight = Constants.MAX_HEIGHT_LIST; //The max height of the list

        // Converts 71 dp per row into pixels; at density 2.0 each row is 142 px.
        final int heightPerItem = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71, context.getResources().getDisplayMetrics()); //The height of each view of the list in DP
        int calculatedHeight = 0;

        // The loop sums one row height per entry, so the total is size × heightPerItem; three
        // entries at density 2.0 give 3 × 142 = 426 px.
        for (int i = 0; i < assignmentNoDelete.size(); i++) {
            calculatedHeight = calculatedHeight + heightPerItem;
        }

        // Hands both the MAX_HEIGHT_LIST cap and the computed content height to the helper that
        // sizes the list.
        Util.getInstance().setListViewMaxHeight(adapter, lstAssignmet, maxHeight, calculatedHeight);

        // The OK button and the dismiss listener below both release the orientation, so closing
        // the dialog either way unlocks it. Both use the task's activity field, not the context
        // argument.
        buttonOk.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                dialog.dismiss();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //Unblocks the screen orientation
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED); //Unblocks the screen orientation
            }
        });

        //Show the dialog
        dialog.show();
    }

    /**
     * Loads the service data into the local database.
     *
     * @param pActivity Activity required to load the application.
     * @throws Exception
     */
    public static void loadAppData(Activity pActivity) throws Exception {

        DDBBService ddbb = new DDBBService(pActivity);

        ArrayList<EAssignment> listAssignments = null;
        //Get service assignments
        Log.i("LOAD APP DATA", "GETTING ASSIGNMENTS FROM SERVICE");
        long serviceStartTime = System.currentTimeMillis();
        // One service call for the configured user and the device language returns the
        // assignments, incidents, forfait types and tyre master info used below.
        DTOAssignmentResponse assignmentResponse = CondorService.getInstance(pActivity).getAssignments(ConfigurationManager.getUser().getId(), Device.getSystemLanguage(pActivity));

        if (assignmentResponse.getAssignments() != null) {
            listAssignments = ExtensionsConverter.dtoAssignmentToEassignments(assignmentResponse.getAssignments());
        }

        // Incidents are saved to the database and also kept in MainActivity.incidentsList for
        // in-memory use.
        if (assignmentResponse.getIncidents() != null) {

            // Save all incidents.
            ddbb.savePoolIncidents(assignmentResponse.getIncidents());

            MainActivity.incidentsList = assignmentResponse.getIncidents();

        }

        //Get forfaits
        ddbb.deleteCommonForfaitTypes(); // Clear forfait types table

        // The forfait table was cleared just before this check, so a response without forfait
        // types leaves the table empty.
        if (assignmentResponse != null && assignmentResponse.getForfaitTypes() != null) {

            ArrayList<EForfaitType> forfaitTypes = ExtensionsConverter.DTOForfaitTypeToEForfaitTypeList(assignmentResponse.getForfaitTypes(), null);
            // Save forfaits!
            if (forfaitTypes != null) {
                ddbb.saveForFaitTypes(forfaitTypes);
            }
        }

        //Get tyre masters
        ddbb.deleteTyreMasters(); // Clear tyre masters table

        // As with forfaits, the tyre master table is already empty here, and it stays empty when
        // the response carries no tyre master info.
        if (assignmentResponse != null && assignmentResponse.getTyreMasterInfo() != null) {

            ETyreMasterInfo tyreMaster = ExtensionsConverter.DTOTyreMasterInfoToETyreMasterInfo(assignmentResponse.getTyreMasterInfo());
            // Save tyre masters!
            if (tyreMaster != null) {
                ddbb.saveTyreMasterInfo(tyreMaster);
            }
        }

        // A missing assignment list is replaced by an empty one, so the delete, filter and UMC
        // steps below still receive a list.
        if (listAssignments == null) {
            Log.i("LOAD APP DATA", "ASSIGNMENTS LIST FROM SERVICE IS NULL");
            listAssignments = new ArrayList<EAssignment>();
        }
        long serviceEndTime = System.currentTimeMillis();

        Log.i("LOAD APP DATA", "DONE IN " + (serviceEndTime - serviceStartTime) + " ms (" + listAssignments.size() + " SERVICE ASSIGNMENTS)");
        //END

        //Get local assignments
        Log.i("LOAD APP DATA", "GETTING LOCAL ASSIGNMENTS FROM BBDD");
        long localStartTime = System.currentTimeMillis();
        // Only id records are read, which is enough to compare local assignments against the
        // service list.
        ArrayList<ESimpleAssignment> listIdsBDD = ddbb.getAssignmentIds(""); //Get only the ids to check
        long localEndTime = System.currentTimeMillis();
        Log.i("LOAD APP DATA", "DONE IN " + (localEndTime - localStartTime) + " ms (" + listIdsBDD.size() + " LOCAL ASSIGNMENTS)");
        //END

        // Delete obsolete assignments on the local BBDD
        Log.i("LOAD APP DATA", "DELETE LOCAL OBSOLETE ASSIGNMENTS");
        long deleteStartTime = System.currentTimeMillis();
        // Deletion runs before filtering, and both steps use the same local id snapshot taken
        // above.
        int NumberDeleted = Util.getInstance().deleteLocalObsoleteAssignments(listIdsBDD, listAssignments, pActivity);
        long deleteEndTime = System.currentTimeMillis();
        Log.i("LOAD APP DATA", "DONE IN " + (deleteEndTime - deleteStartTime) + " ms (" + NumberDeleted + " DELETE ASSIGNMENTS)");
        //END

        //Filter New assignments
        Log.i("LOAD APP DATA", "FILTER NEW ASSIGNMETS");
        long filterStartTime = System.currentTimeMillis();
        // The result is what later gets saved as new assignments and, when the flag is not set,
        // what gets its UMCs persisted.
        ArrayList<EAssignment> newAssigments = Util.getInstance().filterNewAssignments(listIdsBDD, listAssignments, pActivity);
        long filterEndTime = System.currentTimeMillis();
        Log.i("LOAD APP DATA", "DONE IN " + (filterEndTime - filterStartTime) + " ms (" + newAssigments.size() + " NEW ASSIGNMENTS)");
        //END

        //Get UMC's

        SharedPreferences preferences = pActivity.getSharedPreferences("UpdatePreferences", Context.MODE_PRIVATE);
        // A pending UMC update flag makes this run persist the UMCs of every service assignment,
        // not only of the new ones.
        Boolean wasUpdated = preferences.getBoolean("UmcUpdate", false);

        if (wasUpdated) {
            Log.i("LOAD APP DATA", "GETTING AND SAVING UMC'S");
            long UmcStartTime = System.currentTimeMillis();
            Persistence.persistUMC(pActivity, listAssignments);
            // persistUMC dropped the assignments with an incomplete UMC from listAssignments.
            newAssigments.retainAll(listAssignments);
            long UmcEndTime = System.currentTimeMillis();
            Log.i("LOAD APP DATA", "DONE IN " + (UmcEndTime - UmcStartTime) + " ms");

            SharedPreferences.Editor editor = preferences.edit();
            // clear removes every key in the UpdatePreferences file before the flag is written
            // back as false, so the full UMC update happens once for each time the flag is set.
            editor.clear();
            editor.commit();
            editor.putBoolean("UmcUpdate", false);
            editor.commit();
        }
        else if (newAssigments.size() > 0) {
            Log.i("LOAD APP DATA", "GETTING AND SAVING UMC'S");
            long UmcStartTime = System.currentTimeMillis();
            Persistence.persistUMC(pActivity, newAssigments);
            long UmcEndTime = System.currentTimeMillis();
            Log.i("LOAD APP DATA", "DONE IN " + (UmcEndTime - UmcStartTime) + " ms");
        }

        // Only save assignments if there is some.
        if (newAssigments.size() > 0) {

            // Save the new Assignments on the local BBDD
            Log.i("LOAD APP DATA", "SAVING ASSIGNMENTS");
            long saveAssignmentsStartTime = System.currentTimeMillis();
            ddbb.savePoolAssignments(newAssigments);
            long saveAssignmentsEndTime = System.currentTimeMillis();
            Log.i("LOAD APP DATA", "DONE IN " + (saveAssignmentsEndTime - saveAssignmentsStartTime) + " ms");
            //END

            // Delete the UMC's that are left unused
            Log.i("LOAD APP DATA", "DELETING UNUSUED UMC'S");
            long deleteUmcStartTime = System.currentTimeMillis();
            ddbb.deleteUnusuedUMCs();
            long deleteUmcEndTime = System.currentTimeMillis();
            Log.i("LOAD APP DATA", "DONE IN " + (deleteUmcEndTime - deleteUmcStartTime) + " ms");
            //END

        }
        //END

    }

    /**
     * Enable/Disable lists, grids, paging and main menu items on the app
     *
     * @param enabled Boolean true enable, False disable
     */
    private void setEnabledGridsAndList(boolean enabled) {

        // The static grid and list of each of the four fragments are null-checked one by one, and
        // only those that exist are toggled.
        if (AssignmentFragmentFinished.grid != null) {
            AssignmentFragmentFinished.grid.setEnabled(enabled);
        }

        if (AssignmentFragmentFinished.lstAssignment != null) {
            AssignmentFragmentFinished.lstAssignment.setEnabled(enabled);
        }

        if (AssignmentFragmentPending.grid != null) {
            AssignmentFragmentPending.grid.setEnabled(enabled);
        }

        if (AssignmentFragmentPending.lstAssignment != null) {
            AssignmentFragmentPending.lstAssignment.setEnabled(enabled);
        }

        if (AssignmentFragmentSent.grid != null) {
            AssignmentFragmentSent.grid.setEnabled(enabled);
        }

        if (AssignmentFragmentSent.lstAssignment != null) {
            AssignmentFragmentSent.lstAssignment.setEnabled(enabled);
        }

        if (AssignmentFragmentAll.grid != null) {
            AssignmentFragmentAll.grid.setEnabled(enabled);
        }

        if (AssignmentFragmentAll.lstAssignment != null) {
            AssignmentFragmentAll.lstAssignment.setEnabled(enabled);
        }

        if (MainActivity.viewPager != null) {
            // Paging on the main pager follows the same flag as the lists.
            MainActivity.viewPager.setPagingEnabled(enabled);
        }
        Menu mainMenu = MainActivity.mainMenu;

        // Only the menu itself is null-checked; the seven items are looked up by id on each call
        // and toggled together.
        if (mainMenu != null) {
            MenuItem search = mainMenu.findItem(R.id.search);
            MenuItem sort = mainMenu.findItem(R.id.action_sort);
            MenuItem putExporOpinion = mainMenu.findItem(R.id.action_putExpertOpinion);
            MenuItem configuration = mainMenu.findItem(R.id.configuration);
            MenuItem logout = mainMenu.findItem(R.id.logout);
            MenuItem shareExporOpinion = mainMenu.findItem(R.id.share_expertOpinion);
            MenuItem about = mainMenu.findItem(R.id.about);

            search.setEnabled(enabled);
            sort.setEnabled(enabled);
            putExporOpinion.setEnabled(enabled);
            configuration.setEnabled(enabled);
            logout.setEnabled(enabled);
            shareExporOpinion.setEnabled(enabled);
            about.setEnabled(enabled);
        }
    }

    private void disableRotation(Activity activity) {
        // Rotation is relative to the device's natural orientation, so it alone does not tell
        // portrait from landscape. Comparing the current width and height decides the family, and
        // the rotation picks normal or reverse.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int tempHeight;
        int tempWidth;
        int orientation;
        Display display = activity.getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        tempHeight = size.y;
        tempWidth = size.x;

        // For example, ROTATION_90 with a 1920 × 1080 size gives LANDSCAPE, while ROTATION_90 with
        // 800 × 1280 gives REVERSE_PORTRAIT. Because the test is width <= height, a square size
        // counts as portrait.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (tempWidth <= tempHeight) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }


                break;

            case Surface.ROTATION_180:
                if (tempWidth <= tempHeight) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }

                break;


            case Surface.ROTATION_270:
                if (tempWidth <= tempHeight) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }

                break;

            default:/*Surface.ROTATION_0*/
                if (tempWidth <= tempHeight) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }

                break;

        }
        // The fixed orientation stays until something sets SCREEN_ORIENTATION_UNSPECIFIED again,
        // as onPostExecute and the not-completed dialog do.
        activity.setRequestedOrientation(orientation);
    }
}
