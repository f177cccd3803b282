/*
 * Checks the guards around assessing assignment 1001 through its screens under Robolectric.
 * Finishing, or saving a finished opinion, needs verified kilometres. Bodywork takes at most one
 * choice and the operations need one. A sent assignment locks its controls, and a question left
 * open when the process ends is not restored. Warnings and errors are found as dialog fragments by
 * tag, ADVERTENCIA or ERROR, and their texts are read through the text helper.
 */
package com.garrorel.condor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.PresenceControlActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.core.fragments.GroupsFragment;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the assessment jobs rest on: kilometres verified before finishing or saving a finished
 * opinion, one bodywork (needed for the operations), and a sent assignment being read-only.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentRulesTest {

    /**
     * Idles first so a dialog just posted is attached; it fails if no dialog fragment is shown
     * under the tag.
     */
    private static String text(AssignmentActivity a, String tag, int view) {
        return ((TextView) Assess.dialog(a, tag).findViewById(view)).getText().toString();
    }

    @Test
    public void kmsMustBeVerifiedToFinishAndToSaveAFinishedOpinion() throws Exception {
        final AssignmentActivity a = Assess.open(1001);
        Assess.menu(a, R.id.finishExpertOpinion);
        Assess.answer(a, "Finish", R.id.btnYes);
        // Yes to finish without verified km brings the kmsVerificationRequired warning, and the
        // screen stays open.
        assertEquals(a.getString(R.string.kmsVerificationRequired), text(a, "ADVERTENCIA", R.id.dialog_msg));
        assertFalse(a.isFinishing());

        PresenceControlActivity p = Assess.presence(a);
        p.findViewById(R.id.chkKmsVerified).performClick();
        p.onBackPressed();
        Assess.menu(a, R.id.finishExpertOpinion);
        Assess.answer(a, "Finish", R.id.btnYes);
        // Once the km is verified in the presence control, Yes finishes the screen and state 2 is
        // stored.
        Host.waitUntil(() -> a.isFinishing());
        assertEquals(2, new DDBBService(a).getAssignmentByServiceId(1001).getState());

        // Page 2 of the main screen is the finished tab.
        final AssignmentActivity done = Assess.openFrom(2, AssignmentFragmentFinished.class, 1001);
        p = Assess.presence(done);
        p.etxtKms.setText("");
        CheckBox verified = (CheckBox) p.findViewById(R.id.chkKmsVerified);
        // With the km field emptied on a finished opinion, the verified box is neither ticked nor
        // enabled.
        assertFalse(verified.isChecked() || verified.isEnabled());
        p.onBackPressed();
        done.onBackPressed();
        // Back now warns with kmsVerificationRequiredtoSave instead of saving, so the database
        // keeps the verified flag from before.
        assertEquals(done.getString(R.string.kmsVerificationRequiredtoSave), text(done, "ADVERTENCIA", R.id.dialog_msg));
        assertFalse(done.isFinishing());
        assertTrue(Assess.stored(1001).verifiedKms());
    }

    @Test
    public void bodyworkIsSingleChoiceAndOperationsNeedOne() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        // 1001 starts with 5P; tapping 3-door and then 5-door leaves only 5P, because each
        // bodywork tap replaces the previous one.
        Assess.tapElement(a, "3-door hatchback");
        Assess.tapElement(a, "5-door hatchback");
        assertEquals("[5P, AC, DI, MAN]", Assess.codes(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getEquipmentItems()));
        // A second tap on 5-door clears it and leaves no bodywork chosen.
        Assess.tapElement(a, "5-door hatchback");
        a.findViewById(R.id.layoutOperation).performClick();
        Assess.idle();
        assertEquals(a.getString(R.string.selectBodywork), text(a, "ERROR", R.id.dialog_title));
        // Without a bodywork the operations show an ERROR dialog titled selectBodywork, and
        // GroupsFragment does not open.
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof GroupsFragment);
        Assess.tapElement(a, "3-door hatchback");
        a.findViewById(R.id.layoutOperation).performClick();
        Assess.idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof GroupsFragment);
        // With 3-door chosen, the operations open and GroupsFragment receives 3P.
        assertEquals("3P", GroupsFragment.selectedBodywork);
    }

    @Test
    public void aSentAssignmentIsReadOnly() throws Exception {
        Assess.main = Host.login("jdoe", "condor12");
        Host.sync(Assess.main);
        // what the send job writes when the server takes the opinion
        DDBBService ddbb = new DDBBService(Assess.main);
        EAssignment sent = ddbb.getAssignmentByServiceId(1001);
        sent.setCurrentExpertOpinion(ddbb.getExpertOpinionByAssignmentId(1001L, sent.getSystemPaint()));
        sent.setState(3);
        sent.getCurrentExpertOpinion().setState(3);
        // State 3 is set on both the assignment and its opinion before savePoolAssignment writes
        // them.
        ddbb.savePoolAssignment(sent);
        // A fresh login builds the tabs again, so the card appears on the sent tab, page 3.
        Assess.main = Host.login("jdoe", "condor12");
        AssignmentActivity a = Assess.openFrom(3, AssignmentFragmentSent.class, 1001);

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.btnRango)).getMenu();
        a.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.finishExpertOpinion).isVisible() || menu.findItem(R.id.takePtoho).isVisible());
        // Finish and photo are hidden, while delete, import and export stay in the menu but
        // disabled.
        assertFalse(menu.findItem(R.id.deleteExpertOpinion).isEnabled() || menu.findItem(R.id.importEquipment).isEnabled()
                || menu.findItem(R.id.exportEquipment).isEnabled());
        assertFalse(a.findViewById(R.id.subequipment_element_list).isEnabled());

        a.findViewById(R.id.btnRango).performClick();
        Dialog ranks = ShadowDialog.getLatestDialog();
        // The range dialog still opens, but its fields cannot be edited.
        assertFalse(Assess.rankField(ranks, "Paint code").isEnabled());
        ranks.findViewById(R.id.accept_button).performClick();
        Assess.menu(a, R.id.incidents);
        Dialog incidents = ShadowDialog.getLatestDialog();
        assertFalse(incidents.findViewById(R.id.listIncidents).isEnabled() || incidents.findViewById(R.id.editnotes).isEnabled());
        Assess.menu(a, R.id.notes);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.editnotes).isEnabled());

        PresenceControlActivity p = Assess.presence(a);
        // In the presence control the km field, VIN check, verified box and missing-part buttons
        // are all disabled.
        assertFalse(p.etxtKms.isEnabled() || p.findViewById(R.id.chktxtvVin).isEnabled() || p.findViewById(R.id.chkKmsVerified).isEnabled());
        assertFalse(Assess.row((ViewGroup) p.findViewById(R.id.elementsGrid), "Spare wheel").findViewById(R.id.rbtnMissing).isEnabled());
        p.onBackPressed();

        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back leaves at once, and no Finish question is added.
        assertNull(a.getFragmentManager().findFragmentByTag("Finish"));
    }

    /** The screen as the system restores it after ending the process while the dialog is open. */
    private static AssignmentActivity restoredWith(AssignmentActivity a, String tag) {
        // The dialog must be showing before the state is saved.
        assertTrue(Assess.dialog(a, tag).isShowing());
        Bundle saved = new Bundle();
        // performSaveInstanceState is called by reflection to fill the bundle as the system would,
        // fragment state included.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performSaveInstanceState", ClassParameter.from(Bundle.class, saved));
        // A new activity is created and set up from the same intent and the saved bundle.
        AssignmentActivity restored = Robolectric.buildActivity(AssignmentActivity.class, a.getIntent()).setup(saved).get();
        Assess.idle();
        return restored;
    }

    /** A question or a warning open when the process ends is not shown again, and it can be asked anew. */
    @Test
    public void dialogsOpenWhenTheProcessEndsAreNotShownAgain() throws Exception {
        // The Finish question is left open and the screen is restored; afterwards no Finish
        // fragment exists.
        AssignmentActivity a = Assess.open(1001);
        Assess.menu(a, R.id.finishExpertOpinion);
        AssignmentActivity restored = restoredWith(a, "Finish");
        assertNull(restored.getFragmentManager().findFragmentByTag("Finish"));

        Assess.menu(restored, R.id.finishExpertOpinion);
        // The question can be asked again. Yes without verified km gives the ADVERTENCIA warning,
        // which is not restored either.
        Assess.answer(restored, "Finish", R.id.btnYes);
        assertNull(restoredWith(restored, "ADVERTENCIA").getFragmentManager().findFragmentByTag("ADVERTENCIA"));
    }
}
