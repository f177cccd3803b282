/*
 * Checks rules under the start and the sync: when the launcher logs in by itself while offline,
 * which assignment a sync keeps out for an incomplete catalogue, which local assignments
 * deleteLocalObsoleteAssignments removes, and how a mandatory update ends when the session is
 * gone. Each test sets its state straight in the preferences, the database or
 * ConfigurationManager, calls the app's code and reads the outcome. launchOffline and setState
 * come from MainScreenJobsTest.
 */
package com.garrorel.condor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.LoginActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.persistence.Persistence;
import com.garrorel.condor.presentation.utils.Util;
import com.garrorel.condor.service.dataContract.DTOUMC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the start, the lists and the sync rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {

    private static Date daysAgo(int days) {
        // Subtracts whole 24-hour days from now, so daysAgo(1) is exactly one day earlier, not the
        // start of yesterday.
        return new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
    }

    /**
     * Only a login kept from today opens by itself, and only when the server is out of reach. The
     * same-day launch comes last: its login task runs after the others' would have.
     */
    @Test
    public void offlineLoginNeedsTodaysLastUser() throws Exception {
        SharedPreferences users = RuntimeEnvironment.getApplication().getSharedPreferences("Users", Context.MODE_PRIVATE);
        // LastLoginDate is written as dd/MM/yyyy text, the same pattern used for today here.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        users.edit().putLong("LastUserId", 12).putString("LastUserName", "jdoe")
                .putString("LastLoginDate", new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(1))).commit();
        // Each launch before the last breaks one condition: yesterday's date, then a missing user
        // id, then a reachable server with today's date and user.
        LoginActivity yesterday = MainScreenJobsTest.launchOffline();
        users.edit().remove("LastUserId").putString("LastLoginDate", today).commit();
        LoginActivity noUser = MainScreenJobsTest.launchOffline();
        users.edit().putLong("LastUserId", 12).commit();
        // Built normally, so condor.server still names the running server.
        LoginActivity online = Robolectric.buildActivity(LoginActivity.class).setup().get();

        LoginActivity sameDay = MainScreenJobsTest.launchOffline();
        Host.waitUntil(() -> sameDay.isFinishing());
        // The other three launches are checked only after the wait for sameDay has let the main
        // looper run.
        for (LoginActivity stays : new LoginActivity[] {yesterday, noUser, online}) {
            assertFalse(stays.isFinishing());
        }
    }

    /**
     * An assignment whose catalogue comes back incomplete is not saved and is listed apart; a
     * catalogue is complete only with equipment and part groups.
     */
    @Test
    public void incompleteCatalogueKeepsItsAssignmentOut() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        // assignmentsToDelete is a static list the sync fills; exactly one entry, 1003, is
        // expected.
        assertEquals(1, Persistence.assignmentsToDelete.size());
        assertEquals(1003L, Persistence.assignmentsToDelete.get(0).getId());
        DDBBService ddbb = new DDBBService(main);
        assertNull(ddbb.getAssignmentByServiceId(1003));
        // Neither 1003 nor its UMC999 catalogue reaches the database, while 1002 is saved.
        assertNull(ddbb.getUMCbyCode("UMC999"));
        assertNotNull(ddbb.getAssignmentByServiceId(1002));

        DTOUMC umc = new DTOUMC();
        // UMC001's catalogue, fetched with ES and es, is complete; each half is then emptied in
        // turn to show either one alone makes it incomplete.
        umc.setVehicleInfo(CondorService.getInstance(main).getVehicleEquipment("UMC001", "ES", "es"));
        umc.setVehicleParts(CondorService.getInstance(main).getVehicleParts("UMC001", "ES", "es"));
        assertTrue(Persistence.checkCompletedUMC(umc));
        umc.getVehicleParts().getGroups().clear();
        assertFalse(Persistence.checkCompletedUMC(umc));
        // Parts are fetched again so that only the emptied equipment list can explain the false
        // below.
        umc.setVehicleParts(CondorService.getInstance(main).getVehicleParts("UMC001", "ES", "es"));
        umc.getVehicleInfo().getEquipmentsList().clear();
        assertFalse(Persistence.checkCompletedUMC(umc));
    }

    /**
     * A local assignment the server no longer lists goes, except a finished one (state 2), and a
     * sent one (state 3) for 7 days after its last change.
     */
    @Test
    public void sentAssignmentsAreKeptForSevenDays() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        MainScreenJobsTest.setState(main, 1001, 3, daysAgo(8));
        MainScreenJobsTest.setState(main, 1002, 3, daysAgo(1));
        MainScreenJobsTest.setState(main, 1004, 2, daysAgo(30));
        DDBBService ddbb = new DDBBService(main);
        // Every local id is checked against an empty server list: 1001 (sent 8 days ago) and 1005
        // go, while 1002 (sent 1 day ago) and 1004 (finished 30 days ago) stay, so 2 are deleted.
        assertEquals(2, Util.getInstance().deleteLocalObsoleteAssignments(ddbb.getAssignmentIds(""), new ArrayList<EAssignment>(), main));
        assertNull(ddbb.getAssignmentByServiceId(1001));
        assertNull(ddbb.getAssignmentByServiceId(1005));
        assertNotNull(ddbb.getAssignmentByServiceId(1002));
        assertNotNull(ddbb.getAssignmentByServiceId(1004));
    }

    /** A lost session stops the mandatory update at the login prompt, with the screen left usable. */
    @Test
    public void anUpdateWithALostSessionOnlyAsksToLogIn() throws Exception {
        MainActivity first = Host.login("jdoe", "condor12");
        Host.sync(first);
        first.getSharedPreferences("UpdatePreferences", 0).edit().putBoolean("UmcUpdate", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Setting the OAuth value to null is how this test loses the session before the prompt's
        // Yes.
        ConfigurationManager.setOAuth(null);
        prompt.findViewById(R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Besides showing the login message, the screen must be left usable: no ProgressDialog
        // showing, orientation unlocked and the pending list enabled.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.msgLogin)));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("no progress dialog stays up", shown instanceof ProgressDialog && shown.isShowing());
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
        assertTrue(AssignmentFragmentPending.lstAssignment.isEnabled());
    }
}
