/*
 * Robolectric tests that drive the assignment screen's operations panel through the Ops helpers
 * and then check what the database holds. Each test opens a synced assignment by service id and
 * taps part rows, popups and dialogs in the order the screen shows them. Most tests end with
 * Ops.saveAndRead, which backs out, answers No to finishing and reads the stored expert opinion,
 * so the assertions check persisted operations rather than in-memory ones. Saved operations are
 * found again by part code plus action code. Some tests also read the statics
 * AssignmentActivity.selectedAssignment and GroupsFragment.selectedBodywork that the screen leaves
 * set.
 */
package com.garrorel.condor;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.EditProtocolActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.core.fragments.GroupsFragment;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EForfaitOperation;
import com.garrorel.condor.presentation.objects.Entities.EManualOperation;
import com.garrorel.condor.presentation.objects.Entities.EOperationMarker;
import com.garrorel.condor.presentation.objects.Entities.EOtherOperation;
import com.garrorel.condor.presentation.objects.Entities.EPaintCesvimapParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintManufacturerParameters;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationCesvimap;
import com.garrorel.condor.presentation.objects.Entities.EPaintOperationManufacturer;
import com.garrorel.condor.presentation.objects.Entities.EUnsolvedOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OperationsJobsTest {

    /**
     * Part code of the front bumper in assignment 1001; Ops.find matches saved operations on this
     * code together with an action code.
     */
    private static final String BUMPER = "1011000001";

    /** The part row's paint (Cesvimap), repair, replace and "others" actions, forfait included. */
    @Test
    public void partButtonsAddPaintRepairReplaceForfaitAndOtherOperations() throws Exception {
        // Assignment 1001 comes with a default bodywork and its own forfait type, AF01 at 120,
        // which the forfait step at the end relies on.
        AssignmentActivity a = Ops.open(1001);
        Ops.operations(a);
        // Each Ops.click and Ops.select acts on whichever dialog is latest, so the clicks and the
        // spinner choice must follow the order in which the paint dialogs appear.
        Ops.tap(a, "Front bumper", R.id.paintButton);
        Ops.click(R.id.accept_button);                 // the paint parameters come first
        Ops.select(R.id.spinner_paint_system, 1);      // plastic part
        Ops.click(R.id.accept_button);
        Ops.tap(a, "Front bumper", R.id.repairButton);
        Ops.type(R.id.editLaborTime, "1.5");
        Ops.click(R.id.accept_button);
        // No accept follows the replace tap, yet the saved SU operation below shows that it was
        // added.
        Ops.tap(a, "Front bumper", R.id.replaceButton);
        Ops.other(a, "Front bumper", "Disassemble");
        // Disassemble adds its operation straight from the popup, while Forfait opens a dialog
        // that the following accept closes.
        Ops.other(a, "Front bumper", "Forfait");       // the assignment's own forfait type
        Ops.click(R.id.accept_button);

        // One operation per action code checked below: PI, RE, SU, DM and FF.
        EExpertOpinion saved = Ops.saveAndRead(a);
        assertEquals(5, saved.getSelectedOperations().size());
        // Spinner position 1 comes back here as material part 2.
        assertEquals(2, ((EPaintOperationCesvimap) Ops.find(saved, BUMPER, "PI")).getMaterialPart().intValue());
        assertTrue(saved.getPaintGeneralParameters() instanceof EPaintCesvimapParameters);
        assertEquals(1.5f, ((EUnsolvedOperation) Ops.find(saved, BUMPER, "RE")).getLaborTime(), 0.001);
        assertTrue(Ops.find(saved, BUMPER, "SU") instanceof EOtherOperation);
        assertTrue(Ops.find(saved, BUMPER, "DM") instanceof EOtherOperation);
        // The forfait's description and price are never typed; they come from the assignment's
        // forfait type.
        EForfaitOperation forfait = (EForfaitOperation) Ops.find(saved, BUMPER, "FF");
        assertEquals("AF01", forfait.getDescription());
        assertEquals(120f, forfait.getPrice(), 0.001);
    }

    /** User and manual operations (part 0000000000) and the part search dialog. */
    @Test
    public void userAndManualOperationsAndThePartSearch() throws Exception {
        AssignmentActivity a = Ops.open(1001);
        Ops.operations(a);
        Ops.other(a, "Bonnet", "Adjust");              // a user operation: the action's defaults
        // The description field of a user operation is disabled, so Ops.type would fail on it; the
        // saved code 1011000002 and time 0.4 asserted below come from the action's defaults.
        assertFalse(Ops.dialog().findViewById(R.id.editPieceDescription).isEnabled());
        Ops.click(R.id.accept_button);
        // The User operations group lists the Manual part row, whose repair dialog takes a free
        // description, code and time; that operation is saved under part code 0000000000.
        Ops.group(a, "User operations");
        Ops.tap(a, "Manual part", R.id.repairButton);
        Ops.type(R.id.editPieceDescription, "Tow bar");
        Ops.type(R.id.editPieceCode, "TB1");
        Ops.type(R.id.editPieceLaborTime, "2");
        Ops.click(R.id.accept_button);
        // The idle after typing lets the search filter run before accept adds Tailgate to the
        // parts list, so its row exists when it is tapped.
        a.findViewById(R.id.searchParts).performClick();
        Ops.idle();
        Ops.type(R.id.search_part, "tailgate");
        Ops.idle();
        Ops.click(R.id.accept_button);
        Ops.tap(a, "Tailgate", R.id.replaceButton);

        EExpertOpinion saved = Ops.saveAndRead(a);
        // The user operation is stored under part code 1011000002 with action AJ, and getCode
        // returns that same part code.
        EManualOperation user = (EManualOperation) Ops.find(saved, "1011000002", "AJ");
        assertEquals("1011000002", user.getCode());
        assertEquals(0.4f, user.getTime(), 0.001);
        EManualOperation manual = (EManualOperation) Ops.find(saved, "0000000000", "RE");
        assertEquals("Tow bar", manual.getDescription());
        assertEquals("TB1", manual.getCode());
        assertEquals(2f, manual.getTime(), 0.001);
        // The tailgate replace is saved under part code 1031000002.
        assertTrue(Ops.find(saved, "1031000002", "SU") instanceof EOtherOperation);
    }

    /** The gear popup of a selected operation: edit, notes, flags, a marker and delete. */
    @Test
    public void gearPopupEditsNotesFlagsMarksAndDeletes() throws Exception {
        // Two operations are added so that deleting the bonnet replace shows up as the count
        // dropping to one.
        AssignmentActivity a = Ops.open(1001);
        Ops.operations(a);
        Ops.tap(a, "Front bumper", R.id.repairButton);
        Ops.type(R.id.editLaborTime, "1.5");
        Ops.click(R.id.accept_button);
        Ops.tap(a, "Bonnet", R.id.replaceButton);

        // Gear items are matched by title, so most titles are read from string resources; Client
        // is a marker title taken as plain text.
        Ops.gear(a, "Front bumper", a.getString(R.string.modifyParameters));
        Ops.type(R.id.editLaborTime, "2.5");
        Ops.click(R.id.accept_button);
        Ops.gear(a, "Front bumper", a.getString(R.string.addNotes));
        Ops.type(R.id.editnotes, "Left corner");
        Ops.click(R.id.accept_button);
        // One pick each of the three flag items sets them, and the saved repair must carry all
        // three.
        Ops.gear(a, "Front bumper", a.getString(R.string.missingPart));
        Ops.gear(a, "Front bumper", a.getString(R.string.assessmentUnnecessary));
        Ops.gear(a, "Front bumper", a.getString(R.string.mo));
        // After picking Client, every marker except WAR must be checked: INS by default and the
        // Client marker by this pick.
        Ops.gear(a, "Front bumper", "Client");
        Ops.gear(a, "Bonnet", a.getString(R.string.delete));

        EExpertOpinion saved = Ops.saveAndRead(a);
        // Only the bumper repair remains after the bonnet replace is deleted.
        assertEquals(1, saved.getSelectedOperations().size());
        EUnsolvedOperation repair = (EUnsolvedOperation) Ops.find(saved, BUMPER, "RE");
        assertEquals(2.5f, repair.getLaborTime(), 0.001);
        assertEquals("Left corner", repair.getNotes());
        assertTrue(repair.isMissingPart() && repair.isAssessmentUnnecessary() && repair.isMo());
        for (EOperationMarker marker : repair.getOperationMarkerList()) {   // INS is checked by default
            // The marker code is the assertion message, so a failure names the marker.
            assertEquals(marker.getCode(), !marker.getCode().equals("WAR"), marker.isChecked());
        }
    }

    /** Labour rates typed in the protocol grid (a rate the server sent as null is open) and the paint parameters, saved. */
    @Test
    public void protocolEditsLabourRatesAndPaintParameters() throws Exception {
        AssignmentActivity a = Assess.open(1005);
        EditProtocolActivity protocol = Ops.protocol(a);
        // In 1005's protocol the body row's T1 shows 36.0 and is locked, while T3, which the
        // server sent as null, is open for typing.
        EditText bodyT1 = (EditText) protocol.findViewById(R.id.t31);
        assertEquals("36.0", bodyT1.getText().toString());
        assertFalse(bodyT1.isEnabled());
        EditText bodyT3 = (EditText) protocol.findViewById(R.id.t33);
        assertTrue(bodyT3.isEnabled());
        bodyT3.setText("44.5");
        ((EditText) protocol.findViewById(R.id.t21)).setText("38.5");
        ((EditText) protocol.findViewById(R.id.t23)).setText("46");
        // modifyParameters opens the paint parameters dialog from the protocol; spinner position 0
        // is yes.
        protocol.findViewById(R.id.modifyParameters).performClick();
        Ops.idle();
        Ops.select(R.id.spinner_antiscratchvamish, 0);  // yes
        Ops.click(R.id.accept_button);
        // Back leaves the protocol before the save, and a second protocol screen, opened from the
        // pending list after the save, shows what was stored.
        protocol.onBackPressed();

        EExpertOpinion saved = Ops.saveAndRead(a);
        assertTrue(((EPaintCesvimapParameters) saved.getPaintGeneralParameters()).isAntiScratchVamish());
        Ops.idle();
        EditProtocolActivity again = Ops.protocol(Assess.openFrom(1, AssignmentFragmentPending.class, 1005));
        assertEquals("38.5", ((EditText) again.findViewById(R.id.t21)).getText().toString());
        // The typed 46 reads back as 46.0, the same form as 36.0, so the field shows a formatted
        // number rather than the typed text.
        assertEquals("46.0", ((EditText) again.findViewById(R.id.t23)).getText().toString());
        assertEquals("44.5", ((EditText) again.findViewById(R.id.t33)).getText().toString());
        EditText mechanicsT2 = (EditText) again.findViewById(R.id.t22);   // left empty in a typed row
        // A rate left empty in a row where others were typed stays empty and editable.
        assertTrue(mechanicsT2.isEnabled() && mechanicsT2.getText().length() == 0);
    }

    /** Paint needs a paint system: 1004 has none until one is chosen in the protocol. */
    @Test
    public void paintAsksForAPaintSystemChosenInTheProtocol() throws Exception {
        // Assignment 1004 has no paint system, so the paint tap only shows the selectPaintSystem
        // message.
        AssignmentActivity a = Ops.open(1004);
        Ops.operations(a);
        Ops.tap(a, "Front bumper", R.id.paintButton);
        assertTrue(Host.texts(Ops.dialog().getWindow().getDecorView()).contains(a.getString(R.string.selectPaintSystem)));
        Ops.click(R.id.btnOk);
        // OK only dismisses the message; the current opinion must still hold no operations.
        assertTrue(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations().isEmpty());

        EditProtocolActivity protocol = Ops.protocol(a);
        ((Spinner) protocol.findViewById(R.id.spinnerpaintsystem)).setSelection(2);   // manufacturer
        Ops.idle();
        protocol.onBackPressed();
        Ops.tap(a, "Front bumper", R.id.paintButton);
        // With the manufacturer system, the first dialog takes a fixed material cost, and the part
        // dialog that follows offers checkedPartMounted.
        Ops.type(R.id.edittextCost, "50");
        Ops.click(R.id.accept_button);
        Ops.click(R.id.checkedPartMounted);
        Ops.click(R.id.accept_button);

        EExpertOpinion saved = Ops.saveAndRead(a);
        // In 1004 the front bumper carries part code 2011000001.
        assertTrue(((EPaintOperationManufacturer) Ops.find(saved, "2011000001", "PI")).isPartMounted());
        assertEquals(50f, ((EPaintManufacturerParameters) saved.getPaintGeneralParameters()).getMaterialFixedCost(), 0.001);
        // Spinner position 2 comes back from the database as system paint 4.
        assertEquals(4, new DDBBService(a).getAssignmentByServiceId(1004).getSystemPaint());
    }

    /** A forfait needs forfait types: with none stored only the noForfaits warning shows. */
    @Test
    public void forfaitWithoutTypesOnlyWarns() throws Exception {
        AssignmentActivity a = Ops.open(1004);          // 1004 has no forfait types of its own
        new DDBBService(a).deleteCommonForfaitTypes();  // and the server sent no common ones
        Ops.operations(a);
        Ops.other(a, "Front bumper", "Forfait");
        // The warning is the only effect: no forfait dialog opens and the opinion stays empty.
        assertTrue(Host.texts(Ops.dialog().getWindow().getDecorView()).contains(a.getString(R.string.noForfaits)));
        assertTrue(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getSelectedOperations().isEmpty());
    }

    /** Operations need a bodywork: without one the panel stays shut; the bodywork picks the groups. */
    @Test
    public void operationsNeedABodywork() throws Exception {
        AssignmentActivity a = Ops.open(1001);
        Ops.element(a, "5-door hatchback");             // unselects the default bodywork
        Ops.operations(a);
        assertTrue(Host.texts(Ops.dialog().getWindow().getDecorView()).contains(a.getString(R.string.selectBodywork)));
        // The parts list is not in the layout while no bodywork is chosen, so findViewById returns
        // null.
        assertNull(a.findViewById(R.id.parts_list));
        Ops.element(a, "3-door hatchback");
        Ops.operations(a);
        // The chosen bodywork lands in the static GroupsFragment.selectedBodywork as 3P and
        // decides the groups, bringing in the 3-door side group.
        assertEquals("3P", GroupsFragment.selectedBodywork);
        assertTrue(Host.texts(a.findViewById(R.id.group_list)).contains("Side (3-door)"));
    }

    /** State 3 (sent) is read-only: no operation can be added or changed, and back saves nothing. */
    @Test
    public void sentAssignmentIsReadOnly() throws Exception {
        // openSent stores 1005 with state 3 and reopens it from the Sent tab, so the screen sees
        // the stored state.
        AssignmentActivity a = Ops.openSent(1005);
        Ops.operations(a);
        View row = Ops.part(a, "Front bumper");
        // Every action button of the part row must be disabled.
        for (int id : new int[]{R.id.paintButton, R.id.repairButton, R.id.replaceButton, R.id.othersButton}) {
            assertFalse(row.findViewById(id).isEnabled());
        }
        // A sent assignment's gear offers seeParameters, and the dialog it opens keeps its fields
        // disabled.
        Ops.gear(a, "Repair", a.getString(R.string.seeParameters));   // the stored repair, shown only
        assertFalse(Ops.dialog().findViewById(R.id.editLaborTime).isEnabled());
        // The gear popup opened by Ops.gear is still the latest popup, since the parameters dialog
        // is not a popup.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int id : new int[]{R.id.delete, R.id.missingPart, R.id.assessmentUnnecessary, R.id.mo, R.id.photo}) {
            assertFalse(menu.findItem(id).isEnabled());
        }
        // Back finishes the activity at once, without the finish question that saveAndRead
        // answers.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
