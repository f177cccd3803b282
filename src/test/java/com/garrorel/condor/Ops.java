package com.garrorel.condor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.EditProtocolActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EOperation;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drivers of the assignment screen's operations panel for OperationsJobsTest. */
final class Ops {

    private Ops() {
    }

    /** Runs the main looper a little over a second on: layouts, posted work and the double-tap guard. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Logs in, syncs and opens the assignment's card. */
    static AssignmentActivity open(long serviceId) throws Exception {
        MainActivity main = Host.login("jdoe", "condor12");
        Host.sync(main);
        AssignmentActivity activity = Host.open(main, serviceId);
        idle();
        return activity;
    }

    /** Taps the Operations panel header. */
    static void operations(AssignmentActivity activity) {
        activity.findViewById(R.id.layoutOperation).performClick();
        idle();
    }

    /** The row of the shown parts list whose part has this description. */
    static View part(AssignmentActivity activity, String description) {
        ListView parts = (ListView) activity.findViewById(R.id.parts_list);
        for (int i = 0; i < parts.getChildCount(); i++) {
            View row = parts.getChildAt(i);
            if (((TextView) row.findViewById(R.id.partName)).getText().toString().equals(description)) {
                return row;
            }
        }
        throw new AssertionError("no part row " + description + " in " + Host.texts(parts));
    }

    /** Taps a button of a part row (paintButton, repairButton, replaceButton). */
    static void tap(AssignmentActivity activity, String part, int button) {
        part(activity, part).findViewById(button).performClick();
        idle();
    }

    /** Opens the part row's "others" popup and picks the item with this title. */
    static void other(AssignmentActivity activity, String part, String title) {
        tap(activity, part, R.id.othersButton);
        pick(title);
    }

    /** Clicks the item of the latest popup menu whose title is given. */
    static void pick(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The latest dialog shown, still showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** Clicks a view of the latest dialog. */
    static void click(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Sets the text of a view of the latest dialog. */
    static void type(int id, String text) {
        TextView field = (TextView) dialog().findViewById(id);
        assertTrue("a user types only into an enabled field", field.isEnabled());
        field.setText(text);
    }

    /** Sets the position of a spinner of the latest dialog. */
    static void select(int id, int position) {
        ((Spinner) dialog().findViewById(id)).setSelection(position);
        idle();
    }

    /** Taps the group of the groups list with this description. */
    static void group(AssignmentActivity activity, String description) {
        itemClick((ListView) activity.findViewById(R.id.group_list), description);
    }

    /** Taps the equipment element with this description in the equipment panel's element list. */
    static void element(AssignmentActivity activity, String description) {
        itemClick((ListView) activity.findViewById(R.id.subequipment_element_list), description);
    }

    private static void itemClick(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Host.texts(list));
    }

    /** Opens the gear popup of the selected operation whose row shows this text, and picks an item. */
    static void gear(AssignmentActivity activity, String row, String item) {
        ListView list = (ListView) activity.findViewById(R.id.operations_selected_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).findViewById(R.id.imgbtnSettings).performClick();
                idle();
                pick(item);
                return;
            }
        }
        throw new AssertionError("no operation row " + row);
    }

    /** The assignment menu's protocol item, and the EditProtocolActivity it starts. */
    static EditProtocolActivity protocol(AssignmentActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.protocol));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditProtocolActivity.class.getName(), intent.getComponent().getClassName());
        EditProtocolActivity protocol = Robolectric.buildActivity(EditProtocolActivity.class, intent).setup().get();
        idle();
        return protocol;
    }

    /**
     * Opens the assignment once, stores it as a successful send leaves it (state 3), logs in
     * again and opens it from the Sent tab's card.
     */
    static AssignmentActivity openSent(long serviceId) throws Exception {
        AssignmentActivity first = open(serviceId);
        EAssignment sent = AssignmentActivity.selectedAssignment;
        sent.setState(3);
        sent.getCurrentExpertOpinion().setState(3);
        new DDBBService(first).savePoolAssignment(sent);
        MainActivity main = Host.login("jdoe", "condor12");
        main.setCurrentPageViewPager(3);   // the Sent tab
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AssignmentFragmentSent) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.assignmentList);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((EAssignment) list.getAdapter().getItem(i)).getId() == serviceId) {
                        Host.started(main, AssignmentActivity.class);   // drops earlier starts
                        list.performItemClick(null, i, i);
                        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
                        AssignmentActivity activity = Robolectric.buildActivity(AssignmentActivity.class,
                                shadowOf(main).getNextStartedActivity()).setup().get();
                        idle();
                        return activity;
                    }
                }
            }
        }
        throw new AssertionError("no sent card " + serviceId);
    }

    /** Back on the assignment, "No" to "finish?": the save, then the stored opinion. */
    static EExpertOpinion saveAndRead(AssignmentActivity activity) throws Exception {
        activity.onBackPressed();
        idle();
        click(R.id.btnNo);
        Host.waitUntil(activity::isFinishing);
        long id = AssignmentActivity.selectedAssignment.getId();
        int paint = AssignmentActivity.selectedAssignment.getSystemPaint();
        return new DDBBService(activity).getExpertOpinionByAssignmentId(id, paint);
    }

    /** The stored operation of this part and action, or null. */
    static EOperation find(EExpertOpinion opinion, String cupi, String action) {
        for (EOperation operation : opinion.getSelectedOperations()) {
            if (operation.getCupi().equals(cupi) && operation.getActionCode().equals(action)) {
                return operation;
            }
        }
        return null;
    }
}
