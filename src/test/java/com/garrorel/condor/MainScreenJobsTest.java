/*
 * Exercises the main screen after a login: four tabs filled by a sync, the delayed search and the
 * sort popup, the mandatory-update prompt, the vehicle choice for a card with two, the offline
 * start, and the about and logout menu entries. The static helpers find a tab's ListView through
 * the support fragment manager, tap its cards by service id, change an assignment's state straight
 * in the database so a later sync regroups it, and build a LoginActivity while condor.server
 * points at a closed port. Tests also read or reset static fields of MainActivity and
 * AssignmentActivity directly.
 */
package com.garrorel.condor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.garrorel.condor.application.CondorNotificationsService;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.LoginActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentAll;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen offers after the login. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /** A tab's list of cards. */
    static ListView list(MainActivity main, Class<? extends Fragment> tab) {
        // Idling first lets queued fragment work and list updates on the main looper run before
        // the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not created yet is skipped, so a tab only counts once it
            // has been laid out.
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.assignmentList);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The ids of the cards a tab's list shows, in their order. */
    static List<Long> cards(MainActivity main, Class<? extends Fragment> tab) {
        ListView list = list(main, tab);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an EAssignment; getId gives the service id the tests use, such
            // as 1001.
            ids.add(((EAssignment) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** Taps a card of a tab's list. */
    static void tap(MainActivity main, Class<? extends Fragment> tab, long id) {
        // Unlike list, this does not idle the looper first, and unlike Host.open it neither clears
        // earlier starts nor waits for one; callers check what the tap did.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.assignmentList);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((EAssignment) list.getAdapter().getItem(i)).getId() == id) {
                        // Passing the row index as both position and id is what the list's item
                        // click listener receives; no row view is needed.
                        list.performItemClick(null, i, i);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no card " + id);
    }

    /** Moves an assignment to a state as finishing (2) or sending (3) leaves it in the database. */
    static void setState(Context context, long id, int state, Date modified) throws Exception {
        DDBBService ddbb = new DDBBService(context);
        // The assignment is loaded by service id from a fresh DDBBService and written back with
        // savePoolAssignment after the changes below.
        EAssignment assignment = ddbb.getAssignmentByServiceId(id);
        assignment.setState(state);
        // The state goes on both the assignment and its current expert opinion, and the finish
        // date is set to now in UTC; only the modified date comes from the caller, so tests can
        // back-date it, for example daysAgo(8).
        assignment.getCurrentExpertOpinion().setState(state);
        assignment.getCurrentExpertOpinion().setFinishDate(DateUtils.getInstance().getCurrentStringDateUTC("yyyy-MM-dd HH:mm:ss"));
        assignment.setDateModified(modified);
        ddbb.savePoolAssignment(assignment);
    }

    /** Opens the launcher while the server is out of reach: condor.server points at a closed port. */
    static LoginActivity launchOffline() throws Exception {
        // The working address is read only after startServer has set it, so the finally below has
        // a real value to restore.
        Host.startServer();
        String server = System.getProperty("condor.server");
        int port;
        // Port 0 makes the system choose a free loopback port; leaving the try closes the socket,
        // so this code keeps no listener on that port.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("condor.server", "http://127.0.0.1:" + port);
        // setup() runs the activity's create, start and resume while condor.server names the
        // closed port.
        try {
            return Robolectric.buildActivity(LoginActivity.class).setup().get();
        } finally {
            // Restoring in finally points later logins and tests back at the running server even
            // if building the activity throws.
            System.setProperty("condor.server", server);
        }
    }

    @Test
    public void offlineLoginOnTheSameDayOpensTheLists() throws Exception {
        // An online login and sync first fill the local database that the offline start is
        // expected to list.
        Host.sync(Host.login("jdoe", "condor12"));
        // Emptying the static list first makes the count below come from this offline start, not
        // from the earlier sync.
        MainActivity.assignmentListPending = new ArrayList<>();
        final LoginActivity login = launchOffline();
        Host.waitUntil(() -> login.isFinishing());
        assertTrue(Host.started(login, MainActivity.class));
        // Four pending assignments, the same 1001, 1002, 1004 and 1005 the other tests see after a
        // sync.
        assertEquals(4, MainActivity.assignmentListPending.size());
    }

    @Test
    public void theFourTabsShowTheirCardsAfterASync() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        // 1004 becomes finished (2) and 1005 sent (3) in the database; the second sync then
        // regroups the tabs.
        setState(main, 1004, 2, new Date());
        setState(main, 1005, 3, new Date());
        Host.sync(main);
        // The All tab keeps every state, Pending drops the two moved ones, and Finished holds only
        // 1004.
        assertEquals(Arrays.asList(1005L, 1004L, 1002L, 1001L), cards(main, AssignmentFragmentAll.class));
        assertEquals(Arrays.asList(1002L, 1001L), cards(main, AssignmentFragmentPending.class));
        assertEquals(Arrays.asList(1004L), cards(main, AssignmentFragmentFinished.class));
        // list ignores fragments without a view, so page 3 is shown before the Sent tab is read.
        main.setCurrentPageViewPager(3);
        assertEquals(Arrays.asList(1005L), cards(main, AssignmentFragmentSent.class));
        // A long press selects a sent card; its row shows the mark when it is drawn again.
        ListView sent = list(main, AssignmentFragmentSent.class);
        // The long click is given a freshly built row; the mark is then checked on another fresh
        // row, so the selection has to live in the adapter, not in the old view.
        sent.getOnItemLongClickListener().onItemLongClick(sent, sent.getAdapter().getView(0, null, sent), 0, 0);
        View row = sent.getAdapter().getView(0, null, sent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.selectedLayoutList).getVisibility());
    }

    @Test
    public void searchFiltersAfterHalfASecondAndThePopupSorts() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        Menu menu = MainActivity.mainMenu;
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery("toledo", false);
        // At 400 ms the query has not filtered yet: all 4 pending cards still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(4, cards(main, AssignmentFragmentPending.class).size());
        // After 100 ms more, 500 in all, only 1004 and 1002 match toledo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList(1004L, 1002L), cards(main, AssignmentFragmentPending.class));
        search.setQuery("", false);
        // Clearing the query and idling the full 500 ms brings back every card before sorting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        main.onOptionsItemSelected(menu.findItem(R.id.action_sort));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // On the pending tab the sort popup hides the finish-date entry; the last check shows it
        // on page 2.
        assertFalse(popup.getMenu().findItem(R.id.order_dateFinish).isVisible());
        // The same popup and listener serve every click below.
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();
        click.onMenuItemClick(popup.getMenu().findItem(R.id.order_licenseplate));
        assertEquals(Arrays.asList(1001L, 1004L, 1002L, 1005L), cards(main, AssignmentFragmentPending.class));
        click.onMenuItemClick(popup.getMenu().findItem(R.id.order_licenseplate));
        // A second click on the same entry reverses the order: 1001, 1004, 1002, 1005 becomes
        // 1005, 1002, 1004, 1001.
        assertEquals(Arrays.asList(1005L, 1002L, 1004L, 1001L), cards(main, AssignmentFragmentPending.class));
        search.setQuery("toledo", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click.onMenuItemClick(popup.getMenu().findItem(R.id.order_licenseplate));
        // Sorting while filtered orders only the two matching cards.
        assertEquals(Arrays.asList(1004L, 1002L), cards(main, AssignmentFragmentPending.class));
        search.setQuery("toled", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("a new search keeps the order", Arrays.asList(1004L, 1002L), cards(main, AssignmentFragmentPending.class));
        search.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click.onMenuItemClick(popup.getMenu().findItem(R.id.order_location));
        // For the location order only the first card is checked.
        assertEquals(1002L, (long) cards(main, AssignmentFragmentPending.class).get(0));
        click.onMenuItemClick(popup.getMenu().findItem(R.id.order_date));
        assertEquals(Arrays.asList(1005L, 1004L, 1002L, 1001L), cards(main, AssignmentFragmentPending.class));
        main.setCurrentPageViewPager(2);
        main.onOptionsItemSelected(menu.findItem(R.id.action_sort));
        // popup is still the object from the first press, so this expects the second press to show
        // that same menu with the finish-date entry visible.
        assertTrue(popup.getMenu().findItem(R.id.order_dateFinish).isVisible());
    }

    @Test
    public void mandatoryUpdatePromptBlocksCardsAndYesSyncs() throws Exception {
        MainActivity first = Host.login("jdoe", "condor12");
        Host.sync(first);
        SharedPreferences update = first.getSharedPreferences("UpdatePreferences", 0);
        // With UmcUpdate true, the MainActivity built next is expected to open with the
        // mandatory-update prompt.
        update.edit().putBoolean("UmcUpdate", true).commit();
        // Deleting 1001 locally lets the final check show that the update's sync fetched it again.
        new DDBBService(first).deleteAssignmentByServiceId(1001L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(prompt.getWindow().getDecorView()).contains(main.getString(R.string.updateMandatory)));
        // Declining keeps the flag set, so a later tap on a card shows the prompt again instead of
        // opening the card.
        prompt.findViewById(R.id.btnNo).performClick();

        tap(main, AssignmentFragmentPending.class, 1002);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // The dialog must be a new one and showing, and no AssignmentActivity may have been
        // started.
        assertTrue(again != prompt && again.isShowing());
        assertFalse(Host.started(main, AssignmentActivity.class));

        again.findViewById(R.id.btnYes).performClick();
        // The update counts as done once the flag is cleared and the latest dialog shows 9012JKL,
        // the text the test expects when it finishes.
        Host.waitUntil(() -> !update.getBoolean("UmcUpdate", true)
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9012JKL"));
        assertNotNull(new DDBBService(main).getAssignmentByServiceId(1001));
        // 1003 is the assignment MainScreenRulesTest shows coming back with an incomplete
        // catalogue.
        assertNull("listed as not completed, so not saved", new DDBBService(main).getAssignmentByServiceId(1003));
    }

    @Test
    public void aCardWithTwoVehiclesAsksWhichOne() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        Host.started(main, MainActivity.class); // takes the login's start
        tap(main, AssignmentFragmentPending.class, 1002);
        // The vehicle choice is recognised by its list_umc view, since the latest dialog may be
        // another one until it appears.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list_umc) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView umcs = (ListView) choice.findViewById(R.id.list_umc);
        assertEquals(2, umcs.getAdapter().getCount());
        // Row 1 is the second of the two vehicles; accepting is expected to put UMC002, with one
        // rank equipment entry, into the static AssignmentActivity.selectedAssignment before the
        // activity is built.
        umcs.performItemClick(null, 1, 1);
        choice.findViewById(R.id.accept_button).performClick();
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AssignmentActivity.class.getName(), intent.getComponent().getClassName());
        EExpertOpinion opinion = AssignmentActivity.selectedAssignment.getCurrentExpertOpinion();
        assertEquals("UMC002", opinion.getCodeCurrentUMC());
        assertEquals(1, opinion.getRankEquipmentList().size());
        AssignmentActivity shown = Robolectric.buildActivity(AssignmentActivity.class, intent).setup().get();
        // 5678FGH is the text the test expects the assignment screen to show for that second
        // vehicle.
        assertTrue(Host.texts(shown.getWindow().getDecorView()).contains("5678FGH"));
    }

    @Test
    public void logoutAndAbout() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        main.onOptionsItemSelected(MainActivity.mainMenu.findItem(R.id.about));
        // Host.texts collects every visible text and hint in the dialog's views, so a substring
        // check is enough.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Version 1.0 - © Garrorel"));

        main.onOptionsItemSelected(MainActivity.mainMenu.findItem(R.id.logout));
        // Logout is expected to clear LastUserId, stop CondorNotificationsService, start
        // LoginActivity and finish the main screen; getNextStoppedService takes the first stop
        // recorded.
        assertEquals(-1L, main.getSharedPreferences("Users", Context.MODE_PRIVATE).getLong("LastUserId", -1));
        assertEquals(CondorNotificationsService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertTrue(Host.started(main, LoginActivity.class));
        assertTrue(main.isFinishing());
    }
}
