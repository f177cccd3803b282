/*
 * Robolectric tests of photos, the gallery, PDF export, signing and configuration, each starting
 * from a logged-in, synced main screen. Robolectric records started activities instead of running
 * them, so each test takes the next started intent from the caller's shadow, builds that activity
 * itself, and passes results back with receiveResult. Results are checked on disk: photo names and
 * JPEG headers under the app's external files folder, and PDFs in the public Documents directory,
 * read back with PdfBox. Shared helpers at the end cover the camera surface, shooting, dialog
 * waits and touch strokes, and several steps run the main looper for two seconds before a tap.
 */
package com.garrorel.condor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.CameraCaptureActivity;
import com.garrorel.condor.presentation.core.activities.ConfigurationActivity;
import com.garrorel.condor.presentation.core.activities.FullScreenImageActivity;
import com.garrorel.condor.presentation.core.activities.GalleryAlbumsActivity;
import com.garrorel.condor.presentation.core.activities.GalleryImagesActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.activities.PdfActivity;
import com.garrorel.condor.presentation.core.activities.PresenceControlActivity;
import com.garrorel.condor.presentation.core.activities.SignsActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.utils.Util;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, gallery, PDF report, signing and configuration. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPdfJobsTest {

    /** A fresh process has no last click; Util keeps it in a static that outlives the clock of the test before. */
    @Test
    public void generalPhotoFromTheMenuIsKeptOnAcceptOnlyAndCountedOnTheBadge() throws Exception {
        // takePtoho starts the camera for a result, and camera() picks up that intent.
        AssignmentActivity assignment = Host.open(loggedIn(), 1001);
        shadowOf(assignment).clickMenuItem(R.id.takePtoho);
        CameraCaptureActivity camera = camera(assignment);
        // The negative answer discards the shot, so no file may appear.
        shoot(camera, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, images(assignment, 1001).size());
        // The same camera shoots again, and the positive answer keeps the photo.
        shoot(camera, DialogInterface.BUTTON_POSITIVE);
        // The camera's result must reach the assignment before the badge is read.
        back(assignment, camera);
        List<String> names = images(assignment, 1001);
        assertEquals(1, names.size());
        // General photo names are GENERAL_, an 8-digit date, an underscore, a 6-digit time and
        // .JPEG.
        assertTrue(names.get(0), names.get(0).matches("GENERAL_\\d{8}_\\d{6}\\.JPEG"));
        // assertJpeg checks only the two leading JPEG marker bytes, FF D8.
        assertJpeg(new File(folder(assignment, 1001), names.get(0)));
        assertEquals("1", badge(assignment).getText().toString());
    }

    @Test
    public void operationPhotoWithFastShotSetFromTheCameraIsSavedWithoutAsking() throws Exception {
        // The photo item in the gear popup of the Rear bumper repair starts the camera for that
        // operation.
        AssignmentActivity assignment = Host.open(loggedIn(), 1005);
        PopupMenu popup = operationMenu(assignment, "Rear bumper", "RE");
        pick(popup, popup.getMenu().findItem(R.id.photo));
        CameraCaptureActivity camera = camera(assignment);
        // The camera's settings button starts ConfigurationActivity; fastShotPicture on plus
        // button1 saves the setting and closes that screen.
        camera.findViewById(R.id.settings).performClick();
        Activity configuration = Robolectric.buildActivity(ConfigurationActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        ((Switch) configuration.findViewById(R.id.fastShotPicture)).setChecked(true);
        configuration.findViewById(R.id.button1).performClick();
        assertTrue(configuration.isFinishing());
        // Counting the dialogs shown so far lets the test prove the shot adds none, which is why
        // shoot gets no button to press.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shoot(camera, null);
        assertEquals("no confirmation", dialogs, ShadowDialog.getShownDialogs().size());
        back(assignment, camera);
        List<String> names = images(assignment, 1005);
        assertEquals(1, names.size());
        // Operation photo names hold part code, action code, action name and part description
        // before the timestamp.
        assertTrue(names.get(0), names.get(0).matches("OPERATION_1031000001_RE_Repair_Rear bumper_\\d{8}_\\d{6}\\.JPEG"));
        assertJpeg(new File(folder(assignment, 1005), names.get(0)));
        // The static operationsWithPhoto set holds the part code and action code joined, here
        // 1031000001 plus RE.
        assertTrue(AssignmentActivity.operationsWithPhoto.contains("1031000001RE"));
    }

    @Test
    public void galleryShowsAlbumsAndImagesAndDeletesSelectedThenAllImages() throws Exception {
        // One general photo and one operation photo give two albums and a badge of 2.
        AssignmentActivity assignment = Host.open(loggedIn(), 1005);
        shadowOf(assignment).clickMenuItem(R.id.takePtoho);
        shootAndBack(assignment);
        PopupMenu popup = operationMenu(assignment, "Rear bumper", "RE");
        pick(popup, popup.getMenu().findItem(R.id.photo));
        shootAndBack(assignment);
        TextView badge = badge(assignment);
        assertEquals("2", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        Intent albumsIntent = shadowOf(assignment).getNextStartedActivityForResult().intent;
        GalleryAlbumsActivity albums = Robolectric.buildActivity(GalleryAlbumsActivity.class, albumsIntent).setup().get();
        final GridView albumGrid = albums.findViewById(R.id.gridView);
        // The album grid has no adapter until loading ends, so the test waits for it before
        // counting.
        Host.waitUntil(() -> albumGrid.getAdapter() != null);
        assertEquals("general and operation albums", 2, albumGrid.getAdapter().getCount());
        // album taps the first grid cell, here the general album with its single image.
        GalleryImagesActivity general = album(albums, albumGrid);
        GridView grid = general.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        FullScreenImageActivity full = Robolectric.buildActivity(FullScreenImageActivity.class, shadowOf(general).getNextStartedActivity()).setup().get();
        assertTrue(FullScreenImageActivity.imagePath.endsWith(images(assignment, 1005).get(0)));
        // The full-screen view's drawable is 64 pixels wide here, showing that the stored image
        // was decoded.
        assertEquals(64, ((ImageView) full.findViewById(R.id.imgDisplay)).getDrawable().getIntrinsicWidth());

        // A long click selects the first image, so deleteSelectedImages removes only that image
        // and leaves the operation photo.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(general).clickMenuItem(R.id.deleteSelectedImages);
        assertEquals(1, images(assignment, 1005).size());
        assertTrue(images(assignment, 1005).get(0).startsWith("OPERATION_"));
        general.onBackPressed();
        // Calling onResume makes the albums screen reload, after which the emptied general album
        // no longer shows.
        albums.onResume();
        assertEquals("the emptied album is gone", 1, albumGrid.getAdapter().getCount());
        GalleryImagesActivity operation = album(albums, albumGrid);
        // deleteAllImages in the remaining operation album leaves the assignment's folder empty.
        shadowOf(operation).clickMenuItem(R.id.deleteAllImages);
        assertEquals(0, images(assignment, 1005).size());
        operation.onBackPressed();
        albums.onBackPressed();
        // Handing the albums screen's result back to the assignment is what must hide the badge
        // once no photo is left.
        shadowOf(assignment).receiveResult(albumsIntent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void pdfReportOfAFinishedAssignmentIsWrittenToDocuments() throws Exception {
        // finished1005 finishes 1005 and long-presses its card on the Done tab, the selection that
        // share_expertOpinion acts on.
        MainActivity main = finished1005();
        shadowOf(main).clickMenuItem(R.id.share_expertOpinion);
        // Yes in the Export dialog writes the PDF, and OK closes the message that follows.
        Host.press(main, "Export", R.id.btnYes);
        Host.press(main, "okDialog", R.id.btnOk);
        // Exactly one PDF may be in Documents, named 7890RST followed by a 14-digit timestamp.
        File file = onlyDocument("7890RST_\\d{14}\\.pdf");
        try (PDDocument pdf = PDDocument.load(file)) {
            assertEquals(1, pdf.getNumberOfPages());
            // The A4 media box is 595.28 by 841.89 points, and the int casts give 595 and 841.
            assertEquals(595, (int) pdf.getPage(0).getMediaBox().getWidth());
            assertEquals(841, (int) pdf.getPage(0).getMediaBox().getHeight());
            // text() returns the raw content stream, so strings appear inside parentheses as PDF
            // text operands.
            String text = text(pdf.getPage(0));
            assertTrue(text, text.contains("(Expert opinion EXP-2024-1005)") && text.contains("Rear bumper")
                    && text.contains("(Kilometres: 87500)") && text.contains("(Opponent signature)"));
        }
    }

    @Test
    public void pdfReportWithMarkersHoldsOnlyTheChosenMarkerGroup() throws Exception {
        // Two replace operations on 1001, one of which loses its default Insurer marker, so the
        // export's marker choice can leave it out.
        MainActivity main = loggedIn();
        AssignmentActivity assignment = Host.open(main, 1001);
        assignment.findViewById(R.id.layoutOperation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView parts = assignment.findViewById(R.id.parts_list);
        // The first two rows of the parts list are the front bumper and the bonnet; two seconds of
        // looper time before each tap keep the second tap from being dropped.
        for (int i = 0; i < 2; i++) { // replace the front bumper and the bonnet
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            parts.getAdapter().getView(i, null, parts).findViewById(R.id.replaceButton).performClick();
        }
        // New operations carry the assignment's default marker (Insurer): take it off the front bumper.
        PopupMenu popup = operationMenu(assignment, "Front bumper", null);
        // The loop finds the Insurer item by title; picking it toggles the marker off this
        // operation.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals("Insurer")) {
                pick(popup, popup.getMenu().getItem(i));
            }
        }
        // Presence control is opened and kilometres verified is ticked before the assignment is
        // finished.
        shadowOf(assignment).clickMenuItem(R.id.presenceControl);
        Activity presence = Robolectric.buildActivity(PresenceControlActivity.class, shadowOf(assignment).getNextStartedActivity()).setup().get();
        presence.findViewById(R.id.chkKmsVerified).performClick();
        finish(assignment);

        // selectFirstDone also checks that finishing left the main screen on the Done tab.
        selectFirstDone();
        shadowOf(main).clickMenuItem(R.id.share_expertOpinion);
        DialogFragment selection = dialog(main, "Export");
        ListView markers = selection.getDialog().findViewById(R.id.list_operation_mark_selection);
        // The marker list has one entry for operations without a marker and one for INS.
        assertEquals("none and INS", 2, markers.getAdapter().getCount());
        markers.performItemClick(null, 0, 0); // leave out the operations without a marker
        selection.getDialog().findViewById(R.id.btnExport).performClick();
        Host.press(main, "okDialog", R.id.btnOk);
        // The chosen marker code is added to the file name as _INS.
        try (PDDocument pdf = PDDocument.load(onlyDocument("1234BCD_\\d{14}_INS\\.pdf"))) {
            String text = text(pdf.getPage(0));
            // Only the bonnet, which kept INS, is in this report.
            assertTrue(text, text.contains("Bonnet") && text.contains("INS Insurer"));
            assertFalse(text, text.contains("Front bumper"));
        }
    }

    @Test
    public void signingThePdfStampsBothSignaturesIntoTheSignedCopy() throws Exception {
        MainActivity main = finished1005();
        shadowOf(main).clickMenuItem(R.id.share_expertOpinionSigned);
        Host.press(main, "Export", R.id.btnYes);
        Host.press(main, "okDialog", R.id.btnOk);
        // The signed flow names the PDF in the same way and passes the name to PdfActivity in the
        // pdfName extra.
        String name = onlyDocument("7890RST_\\d{14}\\.pdf").getName();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(name, intent.getStringExtra("pdfName"));
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        // The page is drawn 595 pixels wide, one pixel per point, and with a single page the next
        // button stays disabled.
        assertEquals("the page is shown", 595, ((ImageView) pdf.findViewById(R.id.pdfView)).getDrawable().getIntrinsicWidth());
        assertFalse("one page", pdf.findViewById(R.id.btnSiguiente).isEnabled());

        // The signature pad is the first child of canvasFragment, and the same pad takes both
        // signatures in turn.
        View pad = ((ViewGroup) pdf.findViewById(R.id.canvasFragment)).getChildAt(0);
        stroke(pad);
        pdf.findViewById(R.id.btnAceptar).performClick();
        Host.press(pdf, "Save", R.id.btnYes); // keep the expert's signature
        // After the first signature is saved, the label asks for the opponent's.
        assertEquals(pdf.getString(R.string.signatureOpponent), ((TextView) pdf.findViewById(R.id.txtFirma)).getText().toString());
        stroke(pad);
        pdf.findViewById(R.id.btnAceptar).performClick();
        // The second accept stamps the PDF, and OK closes the message that follows.
        Host.press(pdf, "okDialog", R.id.btnOk);

        // The signed copy has _SIGNED before .pdf, as in 7890RST_<timestamp>_SIGNED.pdf, and the
        // unsigned file must be gone.
        File signed = new File(documents(), name.replace(".pdf", "_SIGNED.pdf"));
        assertFalse("the original is replaced", new File(documents(), name).exists());
        // The expert's signature image remains, named after the user jdoe, while the opponent's
        // image file is not left behind.
        assertTrue(new File(documents(), "jdoesignature.png").exists());
        assertFalse(new File(documents(), "firmaContraparte.png").exists());
        try (PDDocument document = PDDocument.load(signed)) {
            PDPage last = document.getPage(document.getNumberOfPages() - 1);
            assertTrue(text(last).contains("(Opponent signature)"));
            // Counts the image XObjects on the last page: one per signature, so 2.
            int stamps = 0;
            for (COSName xObject : last.getResources().getXObjectNames()) {
                stamps += last.getResources().getXObject(xObject) instanceof PDImageXObject ? 1 : 0;
            }
            assertEquals(2, stamps);
        }
        // A chooser intent is started and the PDF screen finishes.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(pdf).getNextStartedActivity().getAction());
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void signsScreenStartedByIntentSavesBothSignatures() throws Exception {
        MainActivity main = loggedIn();
        Intent intent = new Intent(main, SignsActivity.class);
        // A non-null resolveActivity shows that SignsActivity is declared in the manifest.
        assertTrue("declared", intent.resolveActivity(main.getPackageManager()) != null);
        SignsActivity signs = Robolectric.buildActivity(SignsActivity.class, intent).setup().get();
        // Each pad gets its own stroke before btnAccept writes both files.
        stroke(signs.findViewById(R.id.gestureLeft));
        stroke(signs.findViewById(R.id.gestureRight));
        signs.findViewById(R.id.btnAccept).performClick();
        for (String file : new String[] {"expertSign.jpg", "otherWiseExpertSign.jpg"}) {
            // Despite the .jpg names, both files must start with the PNG signature bytes 0x89, P,
            // N, G.
            assertArrayEquals(file, new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head(new File(documents(), file), 4));
        }
        assertTrue(signs.isFinishing());
    }

    @Test
    public void configurationFromTheMainMenuKeepsBothSwitchesAndLinkedOperationsProposeAPaint() throws Exception {
        MainActivity main = loggedIn();
        shadowOf(main).clickMenuItem(R.id.configuration);
        Activity configuration = Robolectric.buildActivity(ConfigurationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((Switch) configuration.findViewById(R.id.fastShotPicture)).setChecked(true);
        ((Switch) configuration.findViewById(R.id.linkedOperations)).setChecked(true);
        configuration.findViewById(R.id.button1).performClick();
        assertTrue(configuration.isFinishing());
        // Each switch is kept in its own preferences file, named by the switch's string resource,
        // under key 12, the same 12 that appears in the photo folder path.
        for (int file : new int[] {R.string.fastShotPicture, R.string.linkedOperations}) {
            SharedPreferences preferences = main.getSharedPreferences(main.getString(file), Context.MODE_PRIVATE);
            assertTrue(main.getString(file), preferences.getBoolean("12", false));
        }
        // A new ConfigurationActivity built without an intent must read the stored switch back.
        configuration = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        assertTrue(((Switch) configuration.findViewById(R.id.linkedOperations)).isChecked());

        AssignmentActivity assignment = Host.open(main, 1001);
        assignment.findViewById(R.id.layoutOperation).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView parts = assignment.findViewById(R.id.parts_list);
        // With linked operations on, replacing the first part proposes a paint, which shows up as
        // the Cesvimap paint parameters dialog.
        parts.getAdapter().getView(0, null, parts).findViewById(R.id.replaceButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Cesvimap paint parameters"));
    }

    // ---- helpers ----

    private static MainActivity loggedIn() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        return main;
    }

    /**
     * Polls until the fragment with this tag exists and its dialog is showing, then returns that
     * fragment.
     */
    private static DialogFragment dialog(final Activity activity, final String tag) throws Exception {
        Host.waitUntil(() -> {
            DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Finishes the open assignment from its menu; the main screen shows the Done tab. */
    private static void finish(final AssignmentActivity assignment) throws Exception {
        // Yes in the Finish dialog finishes the opinion, and the test waits for the activity to
        // close before going on.
        shadowOf(assignment).clickMenuItem(R.id.finishExpertOpinion);
        Host.press(assignment, "Finish", R.id.btnYes);
        Host.waitUntil(() -> assignment.isFinishing());
    }

    private static MainActivity finished1005() throws Exception {
        MainActivity main = loggedIn();
        finish(Host.open(main, 1005));
        selectFirstDone();
        return main;
    }

    /** Long-presses the first card of the Done tab, which enters the selection mode. */
    private static void selectFirstDone() {
        // Page 2 of the pager is the Done tab; the long press goes through the tab's static list.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        ListView list = AssignmentFragmentFinished.lstAssignment;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
    }

    /** Opens the operations panel and the popup of the selected operation on the part. */
    /** The gear popup of the first selected operation on the part, with the action code if one is given. */
    private static PopupMenu operationMenu(AssignmentActivity assignment, String part, String action) {
        assignment.findViewById(R.id.layoutOperation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView ops = assignment.findViewById(R.id.operations_selected_list);
        int row = 0;
        // A row is skipped if its part differs, or if an action is given and the row's action
        // differs.
        while (!((EOperation) ops.getAdapter().getItem(row)).getPart().getPartDescription().equals(part)
                || action != null && !((EOperation) ops.getAdapter().getItem(row)).getActionCode().equals(action)) {
            row++;
        }
        // A fresh view from the adapter is clicked, so the row need not be on screen.
        ops.getAdapter().getView(row, null, ops).findViewById(R.id.imgbtnSettings).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu popup, MenuItem item) {
        // The popup's listener is called directly, as a real tap on the item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** The camera that the caller started for a result, its surface created. */
    private static CameraCaptureActivity camera(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        CameraCaptureActivity camera = Robolectric.buildActivity(CameraCaptureActivity.class, intent).setup().get();
        SurfaceView surface = camera.findViewById(R.id.surfaceview);
        // Every callback on the fake holder gets surfaceCreated by hand, so the camera sees a
        // created surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return camera;
    }

    /** Taps the shutter and answers the confirmation with the button, when one is given. */
    private static void shoot(CameraCaptureActivity camera, Integer button) {
        // Two seconds of looper time before the shutter keep a shot that follows another from
        // being taken as a repeat tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        camera.findViewById(R.id.capture_image).performClick();
        if (button != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void back(Activity caller, CameraCaptureActivity camera) {
        camera.onBackPressed();
        // The camera's result code and data are passed back to the caller under the camera's own
        // intent.
        shadowOf(caller).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static void shootAndBack(Activity caller) {
        CameraCaptureActivity camera = camera(caller);
        shoot(camera, DialogInterface.BUTTON_POSITIVE);
        back(caller, camera);
    }

    private static GalleryImagesActivity album(Activity albums, GridView albumGrid) {
        albumGrid.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(GalleryImagesActivity.class, shadowOf(albums).getNextStartedActivity()).setup().get();
    }

    private static TextView badge(Activity assignment) {
        return assignment.getWindow().getDecorView().findViewById(R.id.actionbar_notifcation_textview);
    }

    private static File folder(Activity activity, long assignmentId) {
        // Photos live under the app's external files dir in Images/12/ and then the assignment id,
        // for example .../Images/12/1005.
        return new File(activity.getExternalFilesDir(null), "GarroRel/Condor/Images/12/" + assignmentId);
    }

    /** The photo names in the assignment's folder, sorted. */
    private static List<String> images(Activity activity, long assignmentId) {
        String[] names = folder(activity, assignmentId).list();
        // A missing folder lists as null and gives an empty list, so a count of 0 also covers no
        // folder at all.
        List<String> list = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
        java.util.Collections.sort(list);
        return list;
    }

    private static File documents() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    }

    private static File onlyDocument(String pattern) {
        // Only .pdf files count, and the message prints the array when the count is not one.
        File[] pdfs = documents().listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(Arrays.toString(pdfs), 1, pdfs.length);
        assertTrue(pdfs[0].getName(), pdfs[0].getName().matches(pattern));
        return pdfs[0];
    }

    private static String text(PDPage page) throws IOException {
        // windows-1252 maps each byte to one char, so the raw operators and strings stay
        // searchable with contains.
        return new String(page.getContents().readAllBytes(), "windows-1252");
    }

    private static byte[] head(File file, int length) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // readNBytes returns fewer bytes for a shorter file, and that shorter array then fails
            // the comparison.
            return in.readNBytes(length);
        }
    }

    private static void assertJpeg(File file) throws IOException {
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, head(file, 2));
    }

    /** A finger stroke across the view. */
    private static void stroke(View view) {
        // A drag from (10,10) to (110,60): each of the ten moves steps 10 right and 5 down, 10 ms
        // apart, and the up comes 200 ms after the down.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + 10 * i, 10 + 5 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 110, 60, 0));
    }
}
