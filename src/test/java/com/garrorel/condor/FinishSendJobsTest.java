/*
 * Drives the app as a user would under Robolectric, then checks the outcome in three places. Host
 * logs in, syncs, opens cards and presses dialog buttons. DDBBService shows the local database,
 * the static lists of MainActivity show the tabs, and Host.server shows the state changes,
 * attachments and opinions the server received. Server records are counted before each action and
 * only the new ones are checked. serverDown points condor.server at a port nothing listens on and
 * restores it afterwards. The photo names follow the GENERAL_ and OPERATION_ patterns the send
 * uploads and then renames with a _SENT suffix.
 */
package com.garrorel.condor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;

import com.garrorel.condor.application.CondorNotificationsService;
import com.garrorel.condor.application.CondorService;
import com.garrorel.condor.crosscutting.notifications.CondorNotification;
import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.activities.PresenceControlActivity;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.utils.Gallery;
import com.garrorel.condor.service.dataContract.DTOAssignment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import condorserver.CondorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finishing, sending and the notifications service, run from the login against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishSendJobsTest {

    private static final String PHOTO = "GENERAL_20240601_101010.JPEG";
    private static final String OPERATION_PHOTO = "OPERATION_0101_RE_Repair_Bumper_20240601_101020.JPEG";

    /**
     * Like Runnable but allowed to throw checked exceptions, so lambdas calling Host methods can
     * be passed.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Runs the step with condor.server on a closed loopback port, then points it back. */
    private static void serverDown(Step step) throws Exception {
        String up = System.getProperty("condor.server");
        int closed;
        // Port 0 makes the system pick a free port; closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("condor.server", "http://127.0.0.1:" + closed);
        // The finally block restores the address even when the step or its assertions fail, so
        // later code reaches the server again.
        try {
            step.run();
        } finally {
            System.setProperty("condor.server", up);
        }
    }

    private static MainActivity loginAndSync() throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        // Syncing after login brings the server's assignments into the local database, which every
        // test here depends on.
        Host.sync(main);
        return main;
    }

    /** Opens the card, ticks "km verified" on its presence screen and finishes it from the menu. */
    private static void finish(MainActivity main, long id) throws Exception {
        final AssignmentActivity assignment = Host.open(main, id);
        // Ticks the kilometres check on a separately built presence screen. The second test shows
        // finishing is refused without this tick, so it must happen before the menu click.
        PresenceControlActivity presence = Robolectric.buildActivity(PresenceControlActivity.class).setup().get();
        presence.findViewById(R.id.chkKmsVerified).performClick();
        shadowOf(assignment).clickMenuItem(R.id.finishExpertOpinion);
        yes(assignment, "Finish");
        Host.waitUntil(() -> assignment.isFinishing());
    }

    /** Finishes 1001 and puts two photos where the camera keeps them: PHOTO and the other one given. */
    private static File finishWithPhotos(MainActivity main, String other, byte[] bytes) throws Exception {
        finish(main, 1001);
        // The user's image folder for assignment 1001. PHOTO gets three bytes; the other file gets
        // whatever bytes the caller passes, and an empty array is used to get a refused upload.
        File photos = Gallery.getUserImagesFile(main, 1001L);
        Files.write(new File(photos, PHOTO).toPath(), new byte[]{1, 2, 3});
        Files.write(new File(photos, other).toPath(), bytes);
        return photos;
    }

    private static void yes(Activity activity, String tag) throws Exception {
        Host.press(activity, tag, R.id.btnYes);
        // Waits for the dialog to go, so the next step does not act while it is still shown.
        Host.waitUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) == null);
    }

    /** Sends the Done tab from the main menu; null when the success dialog comes, else the error shown. */
    private static String send(MainActivity main) throws Exception {
        // Dismisses dialogs left by an earlier send; otherwise the wait below would see a stale
        // dialog and return at once.
        for (String tag : new String[]{"okDialog", "ERROR"}) {
            if (main.getFragmentManager().findFragmentByTag(tag) != null) {
                ((DialogFragment) main.getFragmentManager().findFragmentByTag(tag)).dismissAllowingStateLoss();
            }
        }
        shadowOf(main).clickMenuItem(R.id.action_putExpertOpinion);
        yes(main, "Send");
        Host.waitUntil(() -> main.getFragmentManager().findFragmentByTag("okDialog") != null
                || main.getFragmentManager().findFragmentByTag("ERROR") != null);
        DialogFragment error = (DialogFragment) main.getFragmentManager().findFragmentByTag("ERROR");
        // Returns all the text shown in the error dialog, so callers can check for a message
        // within it.
        return error == null ? null : Host.texts(error.getDialog().getWindow().getDecorView());
    }

    private static List<CondorServer.StateChange> states(long id) {
        return Host.server.getStateChanges().stream().filter(c -> c.getAssignmentId() == id).collect(Collectors.toList());
    }

    private static List<CondorServer.Attachment> attachments(long id) {
        return Host.server.getAttachments().stream().filter(a -> a.getAssignmentId() == id).collect(Collectors.toList());
    }

    private static List<JsonObject> opinions(long id) {
        List<JsonObject> list = Host.server.getExpertOpinions().get(id);
        // A missing entry means the server has no opinions for the id yet; an empty list lets
        // callers take size() before the first send.
        return list == null ? new ArrayList<>() : list;
    }

    private static boolean listed(List<EAssignment> list, long id) {
        for (EAssignment assignment : list) {
            if (assignment.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        // A null comparator sorts by natural order, because File.list gives names in no set order.
        list.sort(null);
        return list;
    }

    private static List<String> pendingFor(DDBBService ddbb, long id) {
        List<String> list = new ArrayList<>();
        for (CondorNotification notification : ddbb.getAssignmentPendingNotifications(id)) {
            // Each entry reads as type and user id, for example FINISHED 12.
            list.add(notification.getNotificationType() + " " + notification.getUserId());
        }
        return list;
    }

    @Test
    public void finishingSavesStateTwoAndTellsTheServer() throws Exception {
        MainActivity main = loginAndSync();
        int before = states(1001).size();
        finish(main, 1001);
        DDBBService ddbb = new DDBBService(main);
        EAssignment saved = ddbb.getAssignmentByServiceId(1001);
        assertEquals(2, saved.getState());
        assertEquals(2, ddbb.getExpertOpinionByAssignmentId(1001L, saved.getSystemPaint()).getState());
        assertTrue(listed(MainActivity.assignmentsFinished, 1001));
        assertEquals(before + 1, states(1001).size());
        // The change is read at index before, which is the first one this finish added.
        assertEquals(3, states(1001).get(before).getStatus());
        assertEquals("FINISHED_APP", states(1001).get(before).getIncident());
        // The notice reached the server, so nothing is left queued.
        assertTrue(pendingFor(ddbb, 1001).isEmpty());
    }

    @Test
    public void finishingNeedsVerifiedKmsAndBackOnAPendingOneOffersIt() throws Exception {
        MainActivity main = loginAndSync();
        final AssignmentActivity assignment = Host.open(main, 1001);
        int before = states(1001).size();
        shadowOf(assignment).clickMenuItem(R.id.finishExpertOpinion);
        yes(assignment, "Finish");
        // Without the tick, finishing shows the ADVERTENCIA dialog instead: the state stays 1 and
        // no change reaches the server.
        Host.waitUntil(() -> assignment.getFragmentManager().findFragmentByTag("ADVERTENCIA") != null);
        assertFalse(assignment.isFinishing());
        assertEquals(1, new DDBBService(main).getAssignmentByServiceId(1001).getState());
        assertEquals(before, states(1001).size());

        Robolectric.buildActivity(PresenceControlActivity.class).setup().get().findViewById(R.id.chkKmsVerified).performClick();
        // Going back from the card offers the Finish dialog again, and this time finishing goes
        // through.
        assignment.onBackPressed();
        yes(assignment, "Finish");
        Host.waitUntil(() -> assignment.isFinishing());
        assertEquals(2, new DDBBService(main).getAssignmentByServiceId(1001).getState());
        assertEquals(before + 1, states(1001).size());
    }

    @Test
    public void sendingUploadsOpinionPhotosAndNewestPdfAndMovesToSent() throws Exception {
        MainActivity main = loginAndSync();
        File photos = finishWithPhotos(main, OPERATION_PHOTO, new byte[]{4, 5});
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File older = new File(documents, "1234BCD_20200101000000.pdf");
        documents.mkdirs();
        Files.write(older.toPath(), "%PDF-1.4".getBytes());
        // Gives the older PDF a fixed past modification time. The assertions below expect a
        // different, newly named PDF to be sent while this one stays as it is.
        older.setLastModified(1577836800000L);
        int opinionsBefore = opinions(1001).size();
        int attachmentsBefore = attachments(1001).size();

        assertNull(send(main));

        DDBBService ddbb = new DDBBService(main);
        assertEquals(3, ddbb.getAssignmentByServiceId(1001).getState());
        assertTrue(listed(MainActivity.assignmentsSent, 1001));
        assertFalse(listed(MainActivity.assignmentsFinished, 1001));
        assertEquals(opinionsBefore + 1, opinions(1001).size());
        JsonObject opinion = opinions(1001).get(opinionsBefore);
        assertEquals(12, opinion.get("UserId").getAsLong());
        assertTrue(opinion.get("KMChecked").getAsBoolean());
        List<CondorServer.Attachment> received = attachments(1001).subList(attachmentsBefore, attachments(1001).size());
        assertEquals(3, received.size());
        List<String> names = new ArrayList<>();
        for (CondorServer.Attachment attachment : received) {
            // File names start with 1001, a number that varies and an underscore; the number is
            // replaced by <eo> so the names can be compared. The operation photo's name segments
            // 0101 and RE come back as the part code 0101-RE, while the general photo has an empty
            // part code.
            names.add(attachment.getPartCode() + ":" + attachment.getFileName().replaceAll("^1001_\\d+_", "1001_<eo>_"));
        }
        assertTrue(names.toString(), names.contains(":1001_<eo>_20240601_101010.JPEG"));
        assertTrue(names.toString(), names.contains("0101-RE:1001_<eo>_20240601_101020.JPEG"));
        // The PDF is expected as the third attachment, after both photos.
        String pdf = received.get(2).getFileName();
        assertTrue(pdf, pdf.matches("1234BCD_\\d{14}\\.pdf") && !pdf.equals(older.getName()));
        assertTrue("the older PDF stays unsent", older.isFile());
        // Both photos are renamed with _SENT before the extension; they are not deleted.
        assertEquals(Arrays.asList("GENERAL_20240601_101010_SENT.JPEG", "OPERATION_0101_RE_Repair_Bumper_20240601_101020_SENT.JPEG"),
                sorted(photos.list()));
        assertTrue(new File(documents, pdf.replace(".pdf", "_SENT.pdf")).isFile());

        // The next pull brings the opinion back and keeps the assignment sent.
        DTOAssignment pulled = null;
        // Asks the server directly for user 12's assignments and keeps the last one with service
        // id 1001.
        for (DTOAssignment assignment : CondorService.getInstance(main).getAssignments(12L, "en").getAssignments()) {
            pulled = assignment.getServiceId() == 1001 ? assignment : pulled;
        }
        assertEquals(opinionsBefore + 1, pulled.getExpertOpinionList().size());
        Host.sync(main);
        // A sync after the send must not move the assignment back from state 3.
        assertEquals(3, ddbb.getAssignmentByServiceId(1001).getState());
    }

    @Test
    public void notificationsServiceSendsTheQueueOnceTheServerAnswersAndStopsAtLogout() throws Exception {
        MainActivity main = loginAndSync();
        // Returns the intent the login started, which is reused below to build the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the login starts the service", started);
        assertEquals(CondorNotificationsService.class.getName(), started.getComponent().getClassName());
        // With the server down, finishing saves locally and queues one notice.
        serverDown(() -> finish(main, 1001));
        final DDBBService ddbb = new DDBBService(main);
        assertEquals(1, ddbb.getPendingNotifications().size());
        int before = states(1001).size();

        ServiceController<CondorNotificationsService> service =
                Robolectric.buildService(CondorNotificationsService.class, started).create().startCommand(0, 1);
        try {
            // The queue empties only once the server has recorded the change, so both are waited
            // for together.
            Host.waitUntil(() -> states(1001).size() > before && ddbb.getPendingNotifications().isEmpty());
            assertEquals(3, states(1001).get(before).getStatus());

            shadowOf(main).clickMenuItem(R.id.logout);
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            assertNotNull("the logout stops the service", stopped);
            assertEquals(CondorNotificationsService.class.getName(), stopped.getComponent().getClassName());
        } finally {
            // Destroyed in finally, so the service does not outlive the test even when an
            // assertion fails.
            service.destroy();
        }
    }

    @Test
    public void serverDownWhileFinishingQueuesTheNoticeThatBlocksTheSendUntilDelivered() throws Exception {
        final MainActivity main = loginAndSync();
        DDBBService ddbb = new DDBBService(main);
        int states = states(1001).size();
        int opinions = opinions(1001).size();
        serverDown(() -> {
            finish(main, 1001);
            assertEquals(2, ddbb.getAssignmentByServiceId(1001).getState());
            assertEquals(Arrays.asList("FINISHED 12"), pendingFor(ddbb, 1001));

            // The send must fail with the sendingFail message while the server cannot be reached.
            assertTrue(send(main).contains(main.getString(R.string.sendingFail)));
        });
        assertEquals(2, ddbb.getAssignmentByServiceId(1001).getState());
        assertTrue(listed(MainActivity.assignmentsFinished, 1001));
        assertEquals(Arrays.asList("FINISHED 12"), pendingFor(ddbb, 1001));
        // Neither a state change nor an opinion reached the server during the failed attempts.
        assertEquals(states, states(1001).size());
        assertEquals(opinions, opinions(1001).size());

        // Once the server answers, one send delivers the queued notice and the opinion, and moves
        // the assignment to state 3.
        assertNull(send(main));
        assertTrue(pendingFor(ddbb, 1001).isEmpty());
        assertEquals(states + 1, states(1001).size());
        assertEquals(opinions + 1, opinions(1001).size());
        assertEquals(3, ddbb.getAssignmentByServiceId(1001).getState());
    }

    @Test
    public void aRefusedPhotoKeepsTheAssignmentDoneAndTheFileUnsent() throws Exception {
        MainActivity main = loginAndSync();
        // An empty second photo, which the test expects the server to refuse.
        File photos = finishWithPhotos(main, "GENERAL_20240601_101011.JPEG", new byte[0]);
        int opinions = opinions(1001).size();
        int attachments = attachments(1001).size();

        assertTrue(send(main).contains("GENERAL_20240601_101011.JPEG"));

        DDBBService ddbb = new DDBBService(main);
        assertEquals(2, ddbb.getAssignmentByServiceId(1001).getState());
        assertTrue(listed(MainActivity.assignmentsFinished, 1001));
        assertFalse(listed(MainActivity.assignmentsSent, 1001));
        assertEquals(opinions + 1, opinions(1001).size());
        assertEquals("only the good photo, and no PDF", attachments + 1, attachments(1001).size());
        // The accepted photo is renamed; the refused one keeps its name, so it can be sent again.
        assertEquals(Arrays.asList("GENERAL_20240601_101010_SENT.JPEG", "GENERAL_20240601_101011.JPEG"), sorted(photos.list()));
    }

    @Test
    public void aRefusedPdfKeepsItsNameToBeSentAgain() throws Exception {
        MainActivity main = loginAndSync();
        finish(main, 1001);
        // An empty PDF named with the 1234BCD prefix, which the test expects the server to refuse.
        File refused = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "1234BCD_29990101000000.pdf");
        Files.write(refused.toPath(), new byte[0]);
        // One minute, 60000 ms, after now, so this file is newer than any other PDF and is the one
        // picked for sending.
        refused.setLastModified(System.currentTimeMillis() + 60000);

        // The error text is the sendingFailPDF string formatted with the assignment id 1001.
        assertTrue(send(main).contains(String.format(main.getString(R.string.sendingFailPDF), 1001)));
        assertTrue("the refused PDF is not marked sent", refused.isFile());
    }
}
