/*
 * Drives the assessment screens of assignment 1001 end to end under Robolectric. Each test logs in
 * through Assess.open, acts on views, dialogs and menus, then reads the expert opinion back with
 * Assess.stored to check what was written. The database is read only after Assess.saveAndClose, a
 * back press on the tyre or presence screen, or a wait for a background job, so the checks see
 * what the save wrote. Codes and ranks are compared as sorted strings, so list order does not
 * matter. The import and export tests also need assignment 1005, synced with equipment different
 * from 1001's.
 */
package com.garrorel.condor;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ListView;
import android.widget.Spinner;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.PresenceControlActivity;
import com.garrorel.condor.presentation.core.activities.TyresActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.utils.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assessment jobs, each started from the login and a pending card, each read back from the
 * database the app saved to or from its screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentJobsTest {

    /**
     * 1001 starts with 5P, AC, DI and MAN, as the other tests show. The 3-door tap replaces 5P
     * because bodywork is single choice. ABS is added from the first sub-family of the fourth
     * family, and deleting Manual air conditioning from the chosen list removes AC, which gives
     * [3P, ABS, DI, MAN].
     */
    @Test
    public void equipmentChosenOnTheTreeOrDeletedOnTheLeftIsSaved() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        Assess.tapElement(a, "3-door hatchback");
        Assess.showSubFamily(a, 3, 0);
        Assess.tapElement(a, "Anti-lock brakes");
        Assess.row((ViewGroup) a.findViewById(R.id.equipment_selected_list), "Manual air conditioning").findViewById(R.id.imgbtnSettings).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        // Idling runs any work the delete posted before the tree row is checked.
        Assess.idle();
        // The deleted item's row in the open sub-family loses its tick, so the tree and the chosen
        // list stay in step.
        assertEquals(View.INVISIBLE, Assess.row((ViewGroup) a.findViewById(R.id.subequipment_element_list), "Manual air")
                .findViewById(R.id.checkImg).getVisibility());
        Assess.saveAndClose(a);
        assertEquals("[3P, ABS, DI, MAN]", Assess.codes(Assess.stored(1001).getEquipmentItems()));
    }

    @Test
    public void ranksTypedOrPickedInTheRangeDialogAreSaved() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        a.findViewById(R.id.btnRango).performClick();
        Dialog ranks = ShadowDialog.getLatestDialog();
        EditText date = Assess.rankField(ranks, "First registration");
        EditText kms = Assess.rankField(ranks, "Odometer reading");
        EditText paint = Assess.rankField(ranks, "Paint code");
        // These are the date and paint code 1001 starts with; the export test later finds the same
        // values stored as FMA=20190315 and PCO=LS9R.
        assertEquals("15/03/2019", date.getText().toString());
        assertEquals("LS9R", paint.getText().toString());
        date.performClick();
        Assess.idle();
        // The picker's month is zero-based, so 2020, 1, 29 is shown as 29/02/2020 and stored as
        // FMA=20200229.
        Assess.pick(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog(), 2020, 1, 29);
        assertEquals("29/02/2020", date.getText().toString());
        kms.setText("45210");
        // The emptied paint code leaves no PCO rank at all in the saved list, while the typed
        // odometer becomes KMS=45210.
        paint.setText("");
        ranks.findViewById(R.id.accept_button).performClick();
        Assess.saveAndClose(a);
        assertEquals("[FMA=20200229, KMS=45210]", Assess.ranks(Assess.stored(1001).getRankEquipmentList()));
    }

    @Test
    public void equipmentImportedFromAnotherAssignmentReplacesTheCurrentOne() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        // 1005's equipment is read first and must differ from 1001's, or the import would leave
        // nothing to compare.
        EExpertOpinion source = Assess.stored(1005);
        String codes = Assess.codes(source.getEquipmentItems());
        assertNotEquals(Assess.codes(AssignmentActivity.selectedAssignment.getCurrentExpertOpinion().getEquipmentItems()), codes);
        Assess.menu(a, R.id.importEquipment);
        Dialog list = ShadowDialog.getLatestDialog();
        // 7890RST labels 1005 in the list; the export test taps the same row to reach 1005.
        assertTrue(Host.texts(list.getWindow().getDecorView()).contains("7890RST"));
        list.findViewById(R.id.accept_button).performClick();
        Assess.idle();
        // Accepting the list opens a further dialog, and its Yes button carries out the import.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Assess.saveAndClose(a);
        EExpertOpinion stored = Assess.stored(1001);
        assertEquals(codes, Assess.codes(stored.getEquipmentItems()));
        // After saving, 1001 holds both the codes and the ranks of 1005.
        assertEquals(Assess.ranks(source.getRankEquipmentList()), Assess.ranks(stored.getRankEquipmentList()));
    }

    @Test
    public void equipmentExportedToAnotherAssignmentIsSavedThere() throws Exception {
        // ABS is added to 1001 but 1001 is never saved; only 1005 is checked.
        AssignmentActivity a = Assess.open(1001);
        Assess.showSubFamily(a, 3, 0);
        Assess.tapElement(a, "Anti-lock brakes");
        Assess.menu(a, R.id.exportEquipment);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView targets = (ListView) list.findViewById(R.id.listAssigments);
        // Assess.row finds the view by its text, and indexOfChild turns that view into the
        // position tap needs.
        Assess.tap(targets, targets.indexOfChild(Assess.row(targets, "7890RST")));
        // A redraw of the list keeps the tapped row chosen.
        targets.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 800, 600);
        list.findViewById(R.id.accept_button).performClick();
        // The export runs in the background; the wait ends once the static export list is emptied.
        Host.waitUntil(() -> AssignmentActivity.selectedAssignmentExportEquipmentList.isEmpty());
        // 1005 now holds 1001's set plus ABS, and the date and paint code shown for 1001 in the
        // ranks test.
        assertEquals("[5P, ABS, AC, DI, MAN]", Assess.codes(Assess.stored(1005).getEquipmentItems()));
        assertEquals("[FMA=20190315, PCO=LS9R]", Assess.ranks(Assess.stored(1005).getRankEquipmentList()));
    }

    @Test
    public void presenceControlKeepsKmsVinChecklistAndExtendedValues() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        PresenceControlActivity p = Assess.presence(a);
        // The km field opens with the opinion's stored 45210, which is then changed to 45300.
        assertEquals("45210", p.etxtKms.getText().toString());
        p.etxtKms.setText("45300");
        p.findViewById(R.id.chkKmsVerified).performClick();
        // Ticking the VIN check is what adds the INVALID_VIN incident checked below.
        p.findViewById(R.id.chktxtvVin).performClick();
        Assess.row((ViewGroup) p.findViewById(R.id.elementsGrid), "Spare wheel").findViewById(R.id.rbtnMissing).performClick();
        ((ViewPager) p.findViewById(R.id.cvpTabContent)).setCurrentItem(1);
        // The second page of the pager holds the extended values list.
        ViewGroup extended = (ViewGroup) p.findViewById(R.id.lstItems);
        ((Spinner) Assess.row(extended, "Fuel level").findViewById(R.id.spnrValueList)).setSelection(2);
        Assess.row(extended, "Owner present").findViewById(R.id.imgvEditText).performClick();
        Dialog owner = ShadowDialog.getLatestDialog();
        ((EditText) owner.findViewById(R.id.etxtValue)).setText("Mr Smith");
        owner.findViewById(R.id.btnAccept).performClick();
        ((Spinner) Assess.row(extended, "Vehicle documents").findViewById(R.id.spnrValueList)).setSelection(1);  // a copy
        ((ListView) extended).setSelection(3);
        // Scrolling the list to position 3 first brings the roadworthiness row among the shown
        // children, since Assess.row searches only shown rows.
        Assess.row(extended, "Next roadworthiness test").findViewById(R.id.imgvCalendar).performClick();
        // Month 5 is June in the zero-based picker, so the stored value is 2025-06-30.
        Assess.pick(Assess.dialog(p, "datePicker"), 2025, 5, 30);
        p.onBackPressed();
        // Back closes the presence screen at once, without asking anything.
        assertTrue(p.isFinishing());
        Assess.saveAndClose(a);
        EExpertOpinion stored = Assess.stored(1001);
        assertEquals(45300, (int) stored.getKMs());
        assertTrue(stored.verifiedKms());
        assertEquals("INVALID_VIN", stored.getIncidents().get(0).getCode());
        // Each missing part is stored with its flag and value. Only the Spare wheel tapped Missing
        // is true, the Fuel spinner's third entry is stored as F, the documents' second entry as
        // COPY, and untouched parts keep an empty value.
        assertEquals("[DOCS=false/COPY, FUEL=false/F, First=false/, ITV=false/2025-06-30, OWNER=false/Mr Smith, RAD=false/, SPW=true/, "
                + "TRI=false/]", Assess.sorted(stored.getMissingParts(), m -> m.getCupi() + "=" + m.getIsChecked() + "/" + m.getValue()));
        // Reopening from the pending tab builds the presence screen again from the saved opinion.
        PresenceControlActivity again = Assess.presence(Assess.openFrom(1, AssignmentFragmentPending.class, 1001));
        ((ViewPager) again.findViewById(R.id.cvpTabContent)).setCurrentItem(1);
        String docs = Host.texts(Assess.row((ViewGroup) again.findViewById(R.id.lstItems), "Vehicle documents"));
        assertTrue(docs, docs.contains("Issued by") && !docs.contains("null"));   // the issuer was never typed
    }

    @Test
    public void tyresFromTheSyncedMastersAreSavedOnLeaving() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        Assess.menu(a, R.id.tyres);
        TyresActivity t = Assess.next(a, TyresActivity.class);
        // The six spinner picks together build the tyre 205/55 R16 91V Continental.
        int[][] picks = {{R.id.spnrWitdth, 3}, {R.id.spnrTyreProfile, 1}, {R.id.spnrRimDiameter, 1}, {R.id.spnrLoadIndex, 1},
                {R.id.spnrSpeedIndex, 2}, {R.id.spnrBrandName, 1}};
        for (int[] pick : picks) {
            ((Spinner) t.findViewById(pick[0])).setSelection(pick[1]);
        }
        t.findViewById(R.id.chkbSpareTyre).performClick();
        Assess.idle();
        t.findViewById(R.id.btnAddTyre).performClick();
        // With the spare box ticked, Add puts the tyre in the spare row, which is deleted at once.
        assertTrue(Host.texts(t.findViewById(R.id.tableRowSpareTyre)).contains("205/55 R16 91V Continental"));
        t.findViewById(R.id.btnDelSpareTyre).performClick();
        // Back saves the tyres and finishes the screen, so the database holds them without
        // saveAndClose.
        t.onBackPressed();
        assertTrue(t.isFinishing());
        // With the spare deleted, only the four wheel positions are stored, each with width 4 and
        // brand code CON.
        assertEquals("[FLE 4 CON, FRI 4 CON, RLE 4 CON, RRI 4 CON]",
                Assess.sorted(Assess.stored(1001).getTyreInfoList(), y -> y.getPosition() + " " + y.getWidth() + " " + y.getBrandCode()));
        // The reopened screen shows the stored tyre and hides the spare row, because no spare was
        // kept.
        Assess.menu(a, R.id.tyres);
        TyresActivity again = Assess.next(a, TyresActivity.class);
        assertTrue(Host.texts(again.findViewById(R.id.tableRowRearLeft)).contains("205/55 R16 91V Continental"));
        assertEquals(View.GONE, again.findViewById(R.id.tableRowSpareTyre).getVisibility());
    }

    @Test
    public void incidentsAndNotesAreSaved() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        Assess.menu(a, R.id.incidents);
        Dialog incidents = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) incidents.findViewById(R.id.listIncidents);
        // Invalid VIN is not offered in this list; the presence test records it from the VIN check
        // instead.
        assertFalse(Host.texts(list).contains("Invalid VIN"));
        Assess.row(list, "Vehicle keys not available").findViewById(R.id.checkIncidence).performClick();
        Assess.row(list, "Other:").findViewById(R.id.checkIncidence).performClick();
        incidents.findViewById(R.id.accept_button).performClick();
        // With Other ticked and no text typed, accept shows the mandatory-text toast and leaves
        // the dialog open.
        assertEquals(a.getString(R.string.otherIncidenceMandatory), ShadowToast.getTextOfLatestToast());
        assertTrue(incidents.isShowing());
        ((EditText) incidents.findViewById(R.id.editnotes)).setText("Flat battery");
        // The typed text becomes the OTHER incident's description once accept succeeds.
        incidents.findViewById(R.id.accept_button).performClick();
        assertFalse(incidents.isShowing());
        Assess.menu(a, R.id.notes);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.editnotes)).setText("Customer absent");
        notes.findViewById(R.id.accept_button).performClick();
        Assess.saveAndClose(a);
        EExpertOpinion stored = Assess.stored(1001);
        assertEquals("Customer absent", stored.getNotes());
        // The keys incident keeps its own label as description; OTHER takes the typed text.
        assertEquals("[NO_KEYS=Vehicle keys not available, OTHER=Flat battery]",
                Assess.sorted(stored.getIncidents(), i -> i.getCode() + "=" + i.getDescription()));
    }

    @Test
    public void backSavesClosesAndRefreshesTheLists() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        Assess.tapElement(a, "3-door hatchback");
        // A new adapter on the pending list after closing shows that the list was rebuilt.
        Object before = AssignmentFragmentPending.lstAssignment.getAdapter();
        Assess.saveAndClose(a);
        assertTrue(AssignmentFragmentPending.lstAssignment.getAdapter() != before);
        // The main screen stays on page 1, the pending tab.
        assertEquals(1, ((ViewPager) Assess.main.findViewById(R.id.cvpTabContent)).getCurrentItem());
        // Saving without finishing stores state 1 for the assignment.
        assertEquals(1, new DDBBService(a).getAssignmentByServiceId(1001).getState());
        // Only the leading digits of the year are checked, so any pick date from this century
        // passes.
        assertTrue(Assess.stored(1001).getPickDate().startsWith("20"));
        // Logging in again gives a new main screen, so the reopened card is read from the
        // database.
        Assess.main = Host.login("jdoe", "condor12");
        AssignmentActivity again = Assess.openFrom(1, AssignmentFragmentPending.class, 1001);
        assertTrue(Host.texts(again.findViewById(R.id.equipment_selected_list)).contains("3-door hatchback"));
        assertFalse(Host.texts(again.findViewById(R.id.equipment_selected_list)).contains("5-door hatchback"));
    }

    @Test
    public void resetGivesAFreshOpinionAndDeletesThePhotos() throws Exception {
        AssignmentActivity a = Assess.open(1001);
        Assess.tapElement(a, "3-door hatchback");
        // The photo file is made in 1001's image folder with a general-photo name, so the reset
        // has to delete it.
        File photo = new File(Gallery.getUserImagesFile(a, 1001L), "GENERAL_1." + Constants.IMAGE_FORMAT.name());
        assertTrue(photo.createNewFile());
        Assess.menu(a, R.id.deleteExpertOpinion);
        Assess.answer(a, "Delete", R.id.btnYes);
        Host.waitUntil(() -> a.isFinishing());
        assertFalse(photo.exists());
        EExpertOpinion stored = Assess.stored(1001);
        // The fresh opinion keeps id 121001, assignment 1001, user 12, reason 1 and 45210 km,
        // while its equipment and ranks are empty.
        assertEquals("121001 1001 12 1 45210", stored.getExpertOpinionId() + " " + stored.getAssignmentId() + " " + stored.getUserId()
                + " " + stored.getReason() + " " + stored.getKMs());
        assertEquals("[]", Assess.codes(stored.getEquipmentItems()));
        assertTrue(stored.getRankEquipmentList().isEmpty());
    }
}
