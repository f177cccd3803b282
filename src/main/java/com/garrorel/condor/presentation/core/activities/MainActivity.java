/*
 * Shows the assignment screen as a four-page pager (pages titled by the ALL, PENDINGS, DONE and
 * SENT strings), each page a fragment fed from one master list of assignments read from the local
 * database. The master list is filtered by the search query into assignmentListAll, sorted by the
 * chosen order, then split by state code into three sublists, and each fragment is refreshed with
 * its list. The query and order are copied into FilterOption statics, so a later instance starts
 * with the same filter. Action-bar items drive sorting through a popup menu, and sending or PDF
 * export of expert opinions through yes/no and marker-selection dialogs whose answers come back
 * through onClickYes and exportExpertOpinionsSelection. Fragments, lists, the pager and the
 * activity itself live in static fields, so the pager adapter must be built before any refresh or
 * export call reaches them.
 */
package com.garrorel.condor.presentation.core.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.garrorel.condor.R;
import com.garrorel.condor.application.CondorNotificationsService;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.constants.Constants.SortOrder;
import com.garrorel.condor.presentation.constants.Constants.WindowMode;
import com.garrorel.condor.presentation.constants.ManualOperationData;
import com.garrorel.condor.presentation.constants.PaintData;
import com.garrorel.condor.presentation.core.dialogs.OkDialogFragment;
import com.garrorel.condor.presentation.core.dialogs.OperationSelectionDialogFragment;
import com.garrorel.condor.presentation.core.dialogs.YesNoDialogFragment;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentAll;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.extensions.Actionbar;
import com.garrorel.condor.presentation.extensions.AssignmentsFragment;
import com.garrorel.condor.presentation.extensions.CustomHorizontalScrollView;
import com.garrorel.condor.presentation.extensions.CustomViewPager;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.persistence.FilterOption;
import com.garrorel.condor.presentation.utils.SortUtils;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOIncidence;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main application activity
 */
public class MainActivity extends FragmentActivity implements YesNoDialogFragment.YesNoDialogListener {

    /**
     * Static fragment references, overwritten by every SamplePagerAdapter constructor, so they
     * always point at the fragments of the most recently built adapter; the refresh, send and
     * export methods call into them directly.
     */
    private static AssignmentFragmentAll fragmentAll;
    private static AssignmentFragmentPending fragmentPending;
    private static AssignmentFragmentFinished fragmentFinished;
    private static AssignmentFragmentSent fragmentSent;
    /**
     * Filled by initSystemData from the database service when the activity is created.
     */
    public static ArrayList<DTOIncidence> incidentsList;
    /**
     * Full, unfiltered assignment list from the database; assignmentListAll and the three sublists
     * below are always rebuilt from it rather than edited in place.
     */
    public static ArrayList<EAssignment> masterList = new ArrayList<EAssignment>();
    /**
     * masterList filtered by actualQuery and sorted by order; the three sublists are derived from
     * it after sorting, so they keep its ordering.
     */
    public static ArrayList<EAssignment> assignmentListAll = new ArrayList<EAssignment>();
    public static ArrayList<EAssignment> assignmentListPending = new ArrayList<EAssignment>();
    public static ArrayList<EAssignment> assignmentsFinished = new ArrayList<EAssignment>();
    public static ArrayList<EAssignment> assignmentsSent = new ArrayList<EAssignment>();
    /**
     * Static so fragments and dialogs can reach the pager; onConfigurationChanged replaces it with
     * the view from the re-inflated layout.
     */
    public static CustomViewPager viewPager;
    /**
     * Built lazily on the first sort tap and then reused, so the checked item survives between
     * openings of the popup.
     */
    private PopupMenu popupMenu;
    /**
     * True until the popup's checked item has been restored once from FilterOption.FILTER_ORDER;
     * later openings rely on the popup's own checked state.
     */
    private boolean firstCheck = true;
    /**
     * Page index saved across layout rebuilds and updated by the pager adapter and the sort popup.
     */
    private int currentPage;
    /**
     * Set to the most recently created or reconfigured instance.
     */
    public static MainActivity mainActivity;
    /**
     * Local copy of FilterOption.FILTER_ORDER; setFilterOrder writes both so they stay equal.
     */
    private int order;
    /**
     * Local copy of FilterOption.FILTER_QUERY; setFilterQuery compares against it to skip repeated
     * filtering.
     */
    private String actualQuery;
    private CustomHorizontalScrollView sliding_tabs;

    /**
     * Kept after inflation so other code can reach the action-bar menu.
     */
    public static Menu mainMenu;
    /**
     * Search debounce state: the handler and the pending runnable that will apply the latest typed
     * text; onDestroy cancels the runnable.
     */
    private Handler handler = null;
    private Runnable runnable = null;

    private DDBBService serviceDDBB;

    /**
     * Last direction applied for each sort criterion; a tap on an already checked criterion flips
     * its direction, a tap on any other starts ascending.
     */
    private SortOrder dateOrder = SortOrder.ASC;
    private SortOrder plateOrder = SortOrder.ASC;
    private SortOrder locationOrder = SortOrder.ASC;
    private SortOrder dateFinishOrder = SortOrder.ASC;

    /**
     * Without a logged-in user the activity hands over to LoginActivity and finishes before any
     * layout or data is set up. Otherwise it creates the database service, loads shared data,
     * restores the saved filter, builds the pager and starts on page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConfigurationManager.isUserNull()) {
            Log.e("ConfigurationManager", "User is null");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The service has to exist before initSystemData, which reads the incidents list through
        // it.
        serviceDDBB = new DDBBService(this);
        initSystemData();
        // Restore the filter chosen by a previous instance so lists are filtered and sorted the
        // same way.
        order = FilterOption.FILTER_ORDER;
        actualQuery = FilterOption.FILTER_QUERY;
        setContentView(R.layout.fragment_main_assignment);
        Actionbar.setActionbarTitleMainActivity(this);

        viewPager = (CustomViewPager) findViewById(R.id.cvpTabContent);
        // Building the adapter also creates the four page fragments and stores them in the static
        // fields.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        sliding_tabs = (CustomHorizontalScrollView) findViewById(R.id.chsvScrollingTabs);
        sliding_tabs.setViewPager(viewPager);
        // Start on page 1, the pending assignments page.
        viewPager.setCurrentItem(1);

        mainActivity = this;
        // Start with an empty selection on the sent page so no stale selection from a previous
        // instance is used.
        AssignmentFragmentSent.selectedAssignmentsSent = new ArrayList<EAssignment>();

        // Looking for updates
        Util.getInstance().checkUmcsUpdate(this);
    }

    /**
     * Rebuilds the layout, pager and tabs for the new configuration and returns to the page that
     * was showing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        serviceDDBB = new DDBBService(this);
        setContentView(R.layout.fragment_main_assignment);
        Actionbar.setActionbarTitleMainActivity(this);
        // The page must be read from the old pager before viewPager is reassigned, otherwise the
        // new pager's page would be read instead and the user's tab lost.
        currentPage = viewPager.getCurrentItem();
        viewPager = (CustomViewPager) findViewById(R.id.cvpTabContent);
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        sliding_tabs = (CustomHorizontalScrollView) findViewById(R.id.chsvScrollingTabs);
        sliding_tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);

        mainActivity = this;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Cancels a pending debounced search so setFilterQuery is not run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Set current page of viewPager
     *
     * @param page
     */
    public void setCurrentPageViewPager(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * Set the text to filter by
     *
     * @param text
     */
    public void setFilterQuery(String text) {
        // An unchanged query is ignored, so submitting text that the debounce has already applied
        // does not filter twice. The text must not be null because equals is called on it.
        if (!text.equals(actualQuery)) {
            actualQuery = text;
            FilterOption.FILTER_QUERY = actualQuery;
            filterAllListsAssignments();
        }
    }

    /**
     * Set the sort order
     *
     * @param i
     */
    public void setFilterOrder(int i) {
        // Always re-sorts, even when the order is unchanged; the query filter is not reapplied.
        order = i;
        FilterOption.FILTER_ORDER = order;
        sortAllListsAssignments();
    }

    /**
     * Create the assignment's lists and put them in the fragments
     */
    public void createAssignmentsListsFragments() {
        // Reloads the master list from the database and rebuilds the derived lists, but does not
        // refresh the fragments; they show the new lists only after refreshFragmentsAdaptersLists.
        masterList = serviceDDBB.getAllAssignmentsWithoutExpertOpinions();
        createAllAssignmentsListFromMasterList();
    }

    /**
     * Create the lists of assignments from masterlist
     */
    private void createAllAssignmentsListFromMasterList() {
        // Query first, then sort, then split by state code, so every sublist is filtered and
        // sorted the same way as assignmentListAll.
        assignmentListAll = Util.getInstance().filterAssignmentListByQuery(masterList, actualQuery);
        sortAssignmentListFragmentAll();
        assignmentsFinished = Util.getInstance().filterAssignmentListByState(assignmentListAll, 2);
        assignmentListPending = Util.getInstance().filterAssignmentListByState(assignmentListAll, 1);
        assignmentsSent = Util.getInstance().filterAssignmentListByState(assignmentListAll, 3);
    }

    /**
     * Calls different methods to filter the assignment lists.
     */
    private void filterAllListsAssignments() {
        // The query result is sorted by the chosen order before it is split into the sublists.
        assignmentListAll = Util.getInstance().filterAssignmentListByQuery(masterList, actualQuery);
        sortAssignmentListFragmentAll();
        // Each sublist is taken from the already sorted list, so it keeps that order without being
        // sorted again.
        assignmentsFinished = Util.getInstance().filterAssignmentListByState(assignmentListAll, 2);
        assignmentListPending = Util.getInstance().filterAssignmentListByState(assignmentListAll, 1);
        assignmentsSent = Util.getInstance().filterAssignmentListByState(assignmentListAll, 3);
        //Refresh all assignments lists
        refreshFragmentsAdaptersLists();
        // Reset selection
        if (AssignmentFragmentFinished.getWindowMode().getActiveWindowMode().equals(WindowMode.SELECTION)){
            // Any active selection on the finished or sent page is cleared, because the lists the
            // selection was made from have just been rebuilt.
            AssignmentsFragment.resetAssignmentFragmentFinished(this);
        }
        if (AssignmentFragmentSent.getWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode().equals(WindowMode.SELECTION)){
            AssignmentsFragment.resetAssignmentFragmentSent(this);
        }
    }

    /**
     * Calls different methods to sort the assignment lists.
     */
    private void sortAllListsAssignments() {
        // Only re-sorts the current filtered list and rebuilds the sublists from it; masterList
        // and the query are not touched.
        sortAssignmentListFragmentAll();
        assignmentsFinished = Util.getInstance().filterAssignmentListByState(assignmentListAll, 2);
        assignmentListPending = Util.getInstance().filterAssignmentListByState(assignmentListAll, 1);
        assignmentsSent = Util.getInstance().filterAssignmentListByState(assignmentListAll, 3);

        refreshFragmentsAdaptersLists();
    }

    /**
     * Sort the assignment list in fragmentAll
     */
    private void sortAssignmentListFragmentAll() {

        // Maps the order constant to a sort routine and replaces assignmentListAll with the
        // result. For example, ORDER_DESCENDIG_PLATE picks the plate-descending sort, and any
        // value not listed falls back to date ascending.
        switch (order) {
            case Constants.ORDER_ASCENDING_PLATE:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByPlateAscending(assignmentListAll);
                break;
            case Constants.ORDER_DESCENDIG_PLATE:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByPlateDescending(assignmentListAll);
                break;
            case Constants.ORDER_ASCENDING_DATE:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByDateAscending(assignmentListAll);
                break;
            case Constants.ORDER_DESCENDIG_DATE:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByDateDescending(assignmentListAll);
                break;
            case Constants.ORDER_ASCENDING_LOCATION:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByLocationAscending(assignmentListAll);
                break;
            case Constants.ORDER_DESCENDIG_LOCATION:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByLocationDescending(assignmentListAll);
                break;
            case Constants.ORDER_ASCENDING_DATEFINISH:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByDateFinishAscending(assignmentListAll);
                break;
            case Constants.ORDER_DESCENDIG_DATEFINISH:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByDateFinishDescending(assignmentListAll);
                break;
            default:
                assignmentListAll = SortUtils.getInstance().sortAssignmentByDateAscending(assignmentListAll);
                break;
        }
    }

    /**
     * Refresh the assignment's lists of each fragment
     */
    public void refreshFragmentsAdaptersLists() {
        // Pushes each list to its fragment; the static fragment fields must already be set by the
        // pager adapter, or these calls fail.
        fragmentAll.refreshContent(assignmentListAll, this);
        fragmentPending.refreshContent(assignmentListPending, this);
        fragmentFinished.refreshContent(assignmentsFinished, this);
        fragmentSent.refreshContent(assignmentsSent, this);
    }

    /**
     * Open the given PDF in PdfActivity
     */
    public void signPdf(String path) {
        // PdfActivity receives the file path under the "pdfName" extra.
        Intent i = new Intent(this, PdfActivity.class);
        i.putExtra("pdfName", path);
        startActivity(i);
    }

    /**
     * Refresh the assignment's lists of the finished fragment
     */
    public void refreshFragmentFinishedAdaptersLists() {
        // Refreshes only the finished page, for changes that touch nothing else.
        fragmentFinished.refreshContent(assignmentsFinished, this);
    }

    /**
     * Refresh the assignment's lists of the expert opinions sent fragment
     */
    public void refreshFragmentSentAdaptersLists() {
        // Refreshes only the sent page.
        fragmentSent.refreshContent(assignmentsSent, this);
    }

    /**
     * Inflates the action bar, wires the debounced search box, sets the sort icon to the saved
     * direction and puts the user's name on the logout entry.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        mainMenu = menu;

        MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setIconifiedByDefault(false);
        // A saved query is shown in an expanded search box without submitting it again (the false
        // argument), and focus is cleared so the keyboard does not open.
        if (!FilterOption.FILTER_QUERY.isEmpty()) {
            searchItem.expandActionView();
            searchView.setQuery(FilterOption.FILTER_QUERY, false);
            searchView.clearFocus();
        }

        // Filter the lists as the user types, with a short delay
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                //Set the text to filter by
                setFilterQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // Each keystroke cancels the runnable posted by the previous one and posts a new
                // one after Constants.SEARCH_DELAY. Typing "ab" quickly leaves only the runnable
                // for "ab", so filtering runs once with the final text.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                handler = new Handler();
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        //Set the text to filter by
                        setFilterQuery(newText);
                    }
                };

                handler.postDelayed(runnable, Constants.SEARCH_DELAY);
                return true;
            }
        });

        // The icon shows whether the saved order is one of the four ascending constants; every
        // other value, including an unknown one, shows descending.
        final MenuItem item_order = menu.findItem(R.id.action_sort);
        if (FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_DATE || FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_PLATE
                || FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_LOCATION || FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_DATEFINISH) {
            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));

            // All four criteria take the saved direction, so the next tap on the checked criterion
            // flips from that direction.
            dateOrder = SortOrder.ASC;
            plateOrder = SortOrder.ASC;
            locationOrder = SortOrder.ASC;
            dateFinishOrder = SortOrder.ASC;
        } else {
            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_descending));

            dateOrder = SortOrder.DESC;
            plateOrder = SortOrder.DESC;
            locationOrder = SortOrder.DESC;
            dateFinishOrder = SortOrder.DESC;
        }

        final MenuItem item_logout = menu.findItem(R.id.logout);
        // The logout title includes the current user's name, so a user must be set by this point.
        item_logout.setTitle(getResources().getString(R.string.logout) + " (" + ConfigurationManager.getUser().getName() + ")");
        return true;
    }

    /**
     * Dispatches the action-bar item by id; the handled items return true so the superclass does
     * not process them again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.action_sort) {
            actionbarOrder(id, item);
            return true;
        }
        if (id == R.id.logout) {
            logout();
            return true;
        }
        if (id == R.id.about) {
            createDialogAbout(this);
            return true;
        }
        if (id == R.id.configuration) {
            Intent i = new Intent(this, ConfigurationActivity.class);
            startActivity(i);
            return true;
        }
        if (id == R.id.action_putExpertOpinion) {
            if (fragmentFinished != null) {
                // In selection mode only the selected finished assignments are offered for
                // sending.
                if (AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                    createDialogSendingExpertOpinion(item.getItemId(), getResources().getString(R.string.sendingSelected));
                } else {
                    //Move to a viewpager page
                    setCurrentPageViewPager(2);

                    // Outside selection mode the pager moves to the finished page first, then
                    // either reports that there is nothing to send or asks to send the whole
                    // finished list.
                    if (assignmentsFinished.size() == 0) {
                        createDialogAssigmentsFinishEmpty(getResources().getString(R.string.sendingAssigmentsEmpty));
                    } else {
                        createDialogSendingExpertOpinion(item.getItemId(), getResources().getString(R.string.sendingAll));
                    }
                }
            }
            return true;
        }

        if (id == R.id.share_expertOpinion) {
            // Stays true unless a page in selection mode opened the export dialog, in which case
            // the no-selection message is skipped.
            boolean show_error = true;
            if (fragmentFinished != null || fragmentSent != null) {
                // Each page that is in selection mode opens its own export dialog.
                if (fragmentFinished != null && AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                    show_error = false;
                    createDialogPdfExpertOpinion(item.getItemId(), getResources().getString(R.string.shareSelected),
                            getResources().getString(R.string.exportExpertOpinions), false);
                }
                if (fragmentSent != null && AssignmentFragmentSent.getWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                    show_error = false;
                    createDialogPdfExpertOpinion(item.getItemId(), getResources().getString(R.string.shareSelected),
                            getResources().getString(R.string.exportExpertOpinions), false);
                }

            }
            if (show_error) {
                createDialogNoSelectedExpertOpinion();
            }
            return true;
        }

        if (id == R.id.share_expertOpinionSigned) {
            boolean show_error = true;
            if (fragmentFinished != null || fragmentSent != null) {
                if (fragmentFinished != null && AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                    // A signable PDF is offered only when exactly one assignment is selected on a
                    // page; any other count leads to the no-selection-to-sign message.
                    if (AssignmentFragmentFinished.selectedAssignments.size() == 1) {
                        show_error = false;
                        createDialogPdfExpertOpinion(item.getItemId(), getResources().getString(R.string.signSelected),
                                getResources().getString(R.string.signExpertOpinions), true);
                    }
                }
                if (fragmentSent != null && AssignmentFragmentSent.getWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                    if (AssignmentFragmentSent.selectedAssignmentsSent.size() == 1) {
                        show_error = false;
                        createDialogPdfExpertOpinion(item.getItemId(), getResources().getString(R.string.signSelected),
                                getResources().getString(R.string.signExpertOpinions), true);
                    }
                }

            }
            if (show_error) {
                createDialogNoSelectedExpertOpinionSign();
            }
        }

        // Items not handled above reach the superclass; the signed-share branch also ends up here
        // after its own handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The first back press leaves selection mode on the finished and sent pages; only when neither
     * was selecting does it open the home screen, which leaves this activity in the background
     * rather than finishing it.
     */
    @Override
    public void onBackPressed() {
        boolean goToHome = true;
        if (AssignmentFragmentFinished.getWindowMode() != null && AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() != null &&
                AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
            AssignmentsFragment.resetAssignmentFragmentFinished(this);
            goToHome = false;
        }
        if (AssignmentFragmentSent.getWindowMode() != null && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() != null &&
                AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
            AssignmentsFragment.resetAssignmentFragmentSent(this);
            goToHome = false;
        }
        if (goToHome) {
            //Back to main menu
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Finishes the activity, clears the "Users" preferences, stops the notification service and
     * opens the login screen.
     */
    private void logout() {
        this.finish();
        SharedPreferences.Editor editor = getSharedPreferences("Users", MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, so the stored user data is already cleared when the login
        // screen starts.
        editor.commit();
        Intent i = new Intent(this, CondorNotificationsService.class);
        stopService(i);
        Intent intentMain = new Intent(this, LoginActivity.class);
        startActivity(intentMain);
    }

    /**
     * Creates the shared paint and manual-operation data for this context and loads the incidents
     * list; serviceDDBB must already be set.
     */
    private void initSystemData() {
        PaintData.createNewInstance(this);
        ManualOperationData.createNewInstance(this);
        incidentsList = serviceDDBB.getIncidentsList();
    }

    public void createDialogAbout(Context contextActivity) {
        final Dialog dialog = new Dialog(contextActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_about);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(true);

        // Remains empty if the package lookup fails, so the dialog still opens without a version
        // number.
        String version = "";

        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView versionTextView = (TextView) dialog.findViewById(R.id.versionTextView);
        versionTextView.setText(contextActivity.getResources().getString(R.string.version) + " " + version + " - " + contextActivity.getResources().getString(R.string.copyrigth));
        Button accept_btn = (Button) dialog.findViewById(R.id.accept_button);
        accept_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Add popUp menu and uses it to handle de actionbar options
     *
     * @param id
     * @param item_order Order menu item
     */
    private void actionbarOrder(int id, final MenuItem item_order) {

        // The popup is anchored to the sort item's view in the action bar.
        final View menuItemView = findViewById(R.id.action_sort);
        if (popupMenu == null) {
            popupMenu = new PopupMenu(this, menuItemView);

            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_sorting, popupMenu.getMenu());
        }
        //Restore last order type
        if (firstCheck) {
            // Restores the checked popup entry from the saved order: date orders check index 1,
            // location orders index 3, date-finish orders index 4, and plate or any other value
            // index 2.
            if (FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_DATE || FilterOption.FILTER_ORDER == Constants.ORDER_DESCENDIG_DATE) {
                popupMenu.getMenu().getItem(1).setChecked(true);
            } else if (FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_LOCATION || FilterOption.FILTER_ORDER == Constants.ORDER_DESCENDIG_LOCATION) {
                popupMenu.getMenu().getItem(3).setChecked(true);
            } else if (FilterOption.FILTER_ORDER == Constants.ORDER_ASCENDING_DATEFINISH || FilterOption.FILTER_ORDER == Constants.ORDER_DESCENDIG_DATEFINISH) {
                popupMenu.getMenu().getItem(4).setChecked(true);
            } else {
                popupMenu.getMenu().getItem(2).setChecked(true);
            }
            firstCheck = false;
        }

        // The listener is replaced on every call so it updates the menu item passed in this call.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem itemMenuClicked) {
                String date = getResources().getString(R.string.order_date);
                String plate = getResources().getString(R.string.order_licenseplate);
                String location = getResources().getString(R.string.order_location);
                String datefinish = getResources().getString(R.string.order_datefinish);
                // Entries are identified by comparing their titles with the order strings, so the
                // titles in the popup menu resource must match these strings.
                String item = (String) itemMenuClicked.getTitle();
                if (item.equals(date)) {
                    // A tap on the checked criterion flips its direction; a tap on an unchecked
                    // one starts ascending. For example, with date checked and dateOrder ASC a tap
                    // sets DESC, shows the descending icon and applies ORDER_DESCENDIG_DATE; a
                    // following tap on plate applies ORDER_ASCENDING_PLATE.
                    if (itemMenuClicked.isChecked()) {
                        if (dateOrder == SortOrder.DESC) {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                            dateOrder = SortOrder.ASC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_DATE);
                        } else {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_descending));
                            dateOrder = SortOrder.DESC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_DESCENDIG_DATE);
                        }
                    } else {
                        item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                        dateOrder = SortOrder.ASC;
                        MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_DATE);
                    }
                    // Marks this entry as checked so the next tap on it counts as a direction
                    // toggle.
                    itemMenuClicked.setChecked(true);
                } else if (item.equals(plate)) {
                    // Same toggle as for date, using plateOrder and the plate order constants.
                    if (itemMenuClicked.isChecked()) {
                        if (plateOrder == SortOrder.DESC) {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                            plateOrder = SortOrder.ASC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_PLATE);
                        } else {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_descending));
                            plateOrder = SortOrder.DESC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_DESCENDIG_PLATE);
                        }
                    } else {
                        item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                        plateOrder = SortOrder.ASC;
                        MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_PLATE);
                    }
                    itemMenuClicked.setChecked(true);
                } else if (item.equals(location)) {
                    // Same toggle, using locationOrder and the location order constants.
                    if (itemMenuClicked.isChecked()) {
                        if (locationOrder == SortOrder.DESC) {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                            locationOrder = SortOrder.ASC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_LOCATION);
                        } else {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_descending));
                            locationOrder = SortOrder.DESC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_DESCENDIG_LOCATION);
                        }
                    } else {
                        item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                        locationOrder = SortOrder.ASC;
                        MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_LOCATION);
                    }
                    itemMenuClicked.setChecked(true);
                } else if (item.equals(datefinish)) {
                    // Same toggle, using dateFinishOrder and the date-finish order constants.
                    if (itemMenuClicked.isChecked()) {
                        if (dateFinishOrder == SortOrder.DESC) {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                            dateFinishOrder = SortOrder.ASC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_DATEFINISH);
                        } else {
                            item_order.setIcon(getResources().getDrawable(R.drawable.sorting_descending));
                            dateFinishOrder = SortOrder.DESC;
                            MainActivity.this.setFilterOrder(Constants.ORDER_DESCENDIG_DATEFINISH);
                        }
                    } else {
                        item_order.setIcon(getResources().getDrawable(R.drawable.sorting_ascending));
                        dateFinishOrder = SortOrder.ASC;
                        MainActivity.this.setFilterOrder(Constants.ORDER_ASCENDING_DATEFINISH);
                    }
                    itemMenuClicked.setChecked(true);
                }
                return true;
            }
        });

        //Show the fifth popup option only on the finished page
        currentPage = viewPager.getCurrentItem();

        // Entry 4, the date-finish criterion, is shown only on page 2, the finished assignments
        // page.
        if (currentPage == 2) {
            popupMenu.getMenu().getItem(4).setVisible(true);

        } else {
            popupMenu.getMenu().getItem(4).setVisible(false);

        }
        popupMenu.show();

    }

    /**
     * Create empty selection dialog
     */
    public void createDialogNoSelectedExpertOpinion() {

        // Shown when an export is requested while neither the finished nor the sent page is in
        // selection mode.
        OkDialogFragment noSelected = new OkDialogFragment(getResources().getString(R.string.exportExpertOpinions),
                getResources().getString(R.string.noSelected));
        noSelected.show(getFragmentManager(), "ERROR");
    }

    /**
     * Create empty selection dialog to sign
     */
    public void createDialogNoSelectedExpertOpinionSign() {

        // Shown when a signed export is requested without exactly one selected assignment on a
        // selecting page.
        OkDialogFragment noSelected = new OkDialogFragment(getResources().getString(R.string.signExpertOpinions),
                getResources().getString(R.string.noSelectedSign));
        noSelected.show(getFragmentManager(), "ERROR");
    }

    /**
     * Create dialog to ask if you want to export all selected assignments expert opinions or not
     *
     * @param itemId
     * @param message Message setted
     */
    private void createDialogPdfExpertOpinion(Object itemId, String message, String title, boolean isSigned) {

        // Picks the candidate assignments from the current page: the selection if that page is
        // selecting, otherwise its whole list. On any page other than 2 or 3 the list stays empty
        // and the plain yes/no dialog is shown.
        ArrayList<EAssignment> assignments = new ArrayList<EAssignment>();
        if (viewPager.getCurrentItem() == 2) {
            if (AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                assignments = AssignmentFragmentFinished.selectedAssignments;
            } else {
                assignments = assignmentsFinished;
            }
        } else if (viewPager.getCurrentItem() == 3) {
            if (AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                assignments = AssignmentFragmentSent.selectedAssignmentsSent;
            } else {
                assignments = assignmentsSent;
            }
        }


        // A single assignment goes through the marker check, first fetching its expert opinion in
        // a background task when it has none. Zero or several assignments get the plain
        // confirmation dialog.
        if (assignments.size() == 1) {
            if(assignments.get(0).getCurrentExpertOpinion() == null){ // If the opinions doesn't have all details, we get them
                Util.getInstance().new GetExpertOpinionTask(this, assignments.get(0), false, itemId, message, title, isSigned).execute();
            } else {
                checkMarkersAndShowExportDialog(itemId, message, title, assignments.get(0), isSigned);
            }
        } else {
            // Create the dialog
            YesNoDialogFragment msgDialog = new YesNoDialogFragment(title,
                    message, itemId, this, R.layout.custom_dialog_yesno);
            // The dialog's answer comes back to onClickYes with itemId, which tells it what to do.
            msgDialog.show(getFragmentManager(), "Export");
        }
    }

    /**
     * Show the list of markers to export
     */
    public void checkMarkersAndShowExportDialog(Object itemId, String message, String title, EAssignment assignment, boolean isSigned){
        //Filter markers codes
        HashMap<String, Integer> markerCodeCounter = new HashMap<String, Integer>();
        // The "" key counts operations with no checked marker. It starts at 0 so the increment
        // below never reads a missing key.
        markerCodeCounter.put("", 0);
        ArrayList<EOperationMarker> markerList = new ArrayList<EOperationMarker>();
        // For each selected operation, the first checked marker of each code goes into markerList
        // and every checked marker adds one to its code's count. For example, operations with
        // checked markers {A, B}, {A} and none give markerList [A, B] and counts A=2, B=1, ""=1.
        for (EOperation operation : assignment.getCurrentExpertOpinion().getSelectedOperations()) {
            boolean markerAdded = false;

            for (EOperationMarker marker : operation.getOperationMarkerList()) {
                if (marker.isChecked()) {
                    markerAdded = true;
                    if (!markerCodeCounter.containsKey(marker.getCode())) {
                        markerList.add(marker);
                        markerCodeCounter.put(marker.getCode(), 1);
                    } else {
                        Integer counter = markerCodeCounter.get(marker.getCode());
                        markerCodeCounter.put(marker.getCode(), counter + 1);
                    }
                }
            }
            // An operation with no checked marker adds one to the "" count instead.
            if (!markerAdded) {
                markerCodeCounter.put("", markerCodeCounter.get("") + 1);
            }
        }

        // If there are markers, show the dialog
        if (markerList.size() > 0) {
            // With at least one marker the user chooses which to export; that dialog receives the
            // list and the per-code counts.
            OperationSelectionDialogFragment operationSelectionDialog = new OperationSelectionDialogFragment(markerList, markerCodeCounter, this);
            Bundle bundle = new Bundle();
            // Passed so the selection dialog knows whether a signed PDF was requested.
            bundle.putBoolean("isSigned", isSigned);
            operationSelectionDialog.setArguments(bundle);
            operationSelectionDialog.show(getFragmentManager(), "Export");
        } else {
            // A caller may pass an empty title; the default exporting title is used then.
            if (title.equals("")) {
                title = getApplicationContext().getResources().getString(R.string.exportingExpertOpinions);
            }
            // Create the dialog
            YesNoDialogFragment msgDialog = new YesNoDialogFragment(title,
                    message, itemId, this, R.layout.custom_dialog_yesno);
            msgDialog.show(getFragmentManager(), "Export");
        }
    }

    /**
     * Create dialog to ask if you want to send all assignment from a list or not
     *
     * @param itemId
     * @param message
     */
    private void createDialogSendingExpertOpinion(Object itemId, String message) {
        // Create the dialog
        YesNoDialogFragment msgDialog = new YesNoDialogFragment(getResources().getString(R.string.sendExpertOpinions),
                message, itemId, this, R.layout.custom_dialog_yesno);
        // The "Send" dialog reports back to onClickYes with the action-bar item id.
        msgDialog.show(getFragmentManager(), "Send");
    }

    /**
     * Create dialog telling there are no finished assignments to send
     */
    private void createDialogAssigmentsFinishEmpty(String message) {

        // The dialog always uses the sendingAssigmentsEmpty string as its message.
        OkDialogFragment noSelected = new OkDialogFragment(getResources().getString(R.string.sendAssignmentsFinish),
                getResources().getString(R.string.sendingAssigmentsEmpty));
        noSelected.show(getFragmentManager(), "ERROR");
    }

    /**
     * Export the expert opinion of each assignment selected
     */
    public void exportExpertOpinionsSelection(ArrayList<String> operationCodeList, boolean isSigned) {
        // Called with the operation codes chosen in the marker dialog. It exports only from the
        // page now showing, and only if that page is in selection mode; otherwise nothing happens.
        if ((fragmentFinished != null) && (viewPager.getCurrentItem() == 2)) {
            if (AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentFinished.exportExpertOpinions(AssignmentFragmentFinished.selectedAssignments, operationCodeList, this, isSigned);
            }
        } else if (fragmentSent != null && (viewPager.getCurrentItem() == 3)) {
            if (AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentSent.exportExpertOpinions(AssignmentFragmentSent.selectedAssignmentsSent, operationCodeList, this, isSigned);
            }
        }
    }

    @Override
    public void onClickYes(Object id) {

        // id is the action-bar item id handed to YesNoDialogFragment as an Object; equals boxes
        // the int constant, so the comparison is by value.
        if ((id.equals(R.id.action_putExpertOpinion)) && (fragmentFinished != null)) {
            // Send all expert opinions in the selected list
            ArrayList<EAssignment> assignments = (AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION)
                    ? AssignmentFragmentFinished.selectedAssignments : assignmentsFinished;
            // Sends the selection if the finished page is selecting, otherwise its whole list.
            fragmentFinished.sendExpertOpinions(assignments, this);
        }

        // Generate pdf
        if (id.equals(R.id.share_expertOpinion)) {

            // Plain PDF export with null operation codes, from every page that is in selection
            // mode.
            if ((fragmentFinished != null) && AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentFinished.exportExpertOpinions(AssignmentFragmentFinished.selectedAssignments, null, this);
            }
            if ((fragmentSent != null) && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentSent.exportExpertOpinions(AssignmentFragmentSent.selectedAssignmentsSent, null, this);
            }
        }
        // Generate signable pdf
        if (id.equals(R.id.share_expertOpinionSigned)) {

            // Same export, with the extra true flag for the signable PDF.
            if ((fragmentFinished != null) && AssignmentFragmentFinished.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentFinished.exportExpertOpinions(AssignmentFragmentFinished.selectedAssignments, null, this, true);
            }
            if ((fragmentSent != null) && AssignmentFragmentSent.getWindowMode().getActiveWindowMode() == WindowMode.SELECTION) {
                fragmentSent.exportExpertOpinions(AssignmentFragmentSent.selectedAssignmentsSent, null, this, true);
            }
        }

    }

    @Override
    public void onClickNo(Object id) {
        // Do nothing
    }

    /**
     * Adapter for the four assignment pages, backed by the activity's static fragment fields.
     */
    private class SamplePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed page count; getPageTitle and getItem handle positions 0 to 3.
         */
        private int numItems = 4;
        private Context context;

        public SamplePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            // All four fragments are created here, replacing any held from an earlier adapter.
            // getPageTitle is non-null for 0 to 3, so toString is safe.
            fragmentAll = AssignmentFragmentAll.newInstance(0, getPageTitle(0).toString());
            fragmentPending = AssignmentFragmentPending.newInstance(1, getPageTitle(1).toString());
            fragmentFinished = AssignmentFragmentFinished.newInstance(2, getPageTitle(2).toString());
            fragmentSent = AssignmentFragmentSent.newInstance(3, getPageTitle(3).toString());
        }

        @Override
        public int getCount() {
            return numItems;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is all, 1 pending, 2 finished and 3 sent; other positions have no title.
            switch (position) {
                case 0:
                    return context.getString(R.string.ALL);
                case 1:
                    return context.getString(R.string.PENDINGS);
                case 2:
                    return context.getString(R.string.DONE);
                case 3:
                    return context.getString(R.string.SENT);
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the static fragment for the position, recreating it only if the field is
            // null; currentPage changes only when a fragment is recreated.
            switch (position) {
                case 0:
                    if (fragmentAll == null) {
                        fragmentAll = AssignmentFragmentAll.newInstance(0, getPageTitle(0).toString());
                        currentPage = 0;
                    }
                    return fragmentAll;
                case 1:
                    if (fragmentPending == null) {
                        fragmentPending = AssignmentFragmentPending.newInstance(1, getPageTitle(1).toString());
                        currentPage = 1;
                    }
                    return fragmentPending;
                case 2:
                    if (fragmentFinished == null) {
                        fragmentFinished = AssignmentFragmentFinished.newInstance(2, getPageTitle(2).toString());
                        currentPage = 2;
                    }
                    return fragmentFinished;
                case 3:
                    if (fragmentSent == null) {
                        fragmentSent = AssignmentFragmentSent.newInstance(3, getPageTitle(3).toString());
                        currentPage = 3;
                    }
                    return fragmentSent;
                default:
                    // Any other position falls back to the all-assignments fragment.
                    if (fragmentAll == null) {
                        fragmentAll = AssignmentFragmentAll.newInstance(0, getPageTitle(0).toString());

                    }
                    return fragmentAll;
            }
        }
    }

}
