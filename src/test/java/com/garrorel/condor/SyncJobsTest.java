/*
 * Robolectric tests of the pull-to-refresh sync. After logging in as jdoe, they check what the
 * sync stores in the local database through DDBBService. They also check that a second sync keeps
 * locally saved operations of an unchanged assignment, and that Util picks the dated expert
 * opinion from among undated ones.
 */
package com.garrorel.condor;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    @Test
    public void pullToRefreshBringsAssignmentsCataloguesAndMasters() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        DDBBService ddbb = new DDBBService(main);
        EAssignment first = ddbb.getAssignmentByServiceId(1001);
        assertNotNull(first);
        assertEquals("1234BCD", first.getLicensePlate());
        // Assignment 1003 is expected to be left out of the database because its catalogue is
        // incomplete, while 1001 from the same sync is saved.
        assertNull("incomplete catalogue is not saved", ddbb.getAssignmentByServiceId(1003));
        assertNotNull(ddbb.getUMCbyCode("UMC001"));
        assertTrue(ddbb.getTyreBrands().size() > 0);
        assertTrue(ddbb.getCommonForfaitTypes().size() > 0);
        assertTrue(ddbb.getIncidentsList().size() > 0);
        // The pending list is a static field on MainActivity, filled by the sync. The dialog shown
        // last must contain the text 9012JKL.
        assertEquals(4, MainActivity.assignmentListPending.size());
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9012JKL"));
    }

    /** A pull-to-refresh keeps the saved work of a pending card while the server's copy is unchanged. */
    @Test
    public void pullToRefreshKeepsSavedWorkOfAnUnchangedAssignment() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        AssignmentActivity a = Host.open(main, 1001);
        Ops.idle();
        Ops.operations(a);
        // Tapping the replace button on the Front bumper row and saving leaves one selected
        // operation in the stored opinion. That is the local work the second sync must keep.
        Ops.tap(a, "Front bumper", R.id.replaceButton);
        assertEquals(1, Ops.saveAndRead(a).getSelectedOperations().size());
        // The second sync runs while the server's copy of 1001 is unchanged. Afterwards both the
        // database record and the reopened activity's current opinion must still hold that one
        // operation.
        Host.sync(main);
        assertEquals(1, new DDBBService(main).getExpertOpinionByAssignmentId(1001L, 2).getSelectedOperations().size());
        Ops.idle();
        Host.open(main, 1001);
        assertEquals(1, AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations().size());
    }

    /** Of the server's opinions the dated one is taken, even beside opinions without a pick date. */
    @Test
    public void anOpinionWithoutPickDateIsTakenForTheOldest() {
        // The dated opinion sits between two opinions built without a pick date, so picking by
        // position, first or last, would miss it. assertSame demands the very instance from the
        // list, not an equal copy.
        EExpertOpinion dated = new EExpertOpinion(1005, 12, "2024-04-02 09:30:00", "", 1, new ArrayList<>(), 0);
        ArrayList<EExpertOpinion> opinions = new ArrayList<>(Arrays.asList(new EExpertOpinion(1005, 12, 0), dated,
                new EExpertOpinion(1005, 12, 0)));
        assertSame(dated, Util.getInstance().getNewerEExpertOpinion(opinions));
    }
}
