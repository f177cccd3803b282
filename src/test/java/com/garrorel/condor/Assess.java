package com.garrorel.condor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorel.condor.persistence.sqlite.DDBBService;
import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.activities.PresenceControlActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.ERankEquipment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.function.Function;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps on the assessment screens, shared by AssessmentJobsTest and AssessmentRulesTest. */
final class Assess {

    static MainActivity main;

    private Assess() {
    }

    /** Logs in as jdoe, syncs and opens the pending card of the assignment. */
    static AssignmentActivity open(long id) throws Exception {
        main = Host.login("jdoe", "condor12");
        Host.sync(main);
        return openFrom(1, AssignmentFragmentPending.class, id);
    }

    /** Taps the card on a tab of the main screen (0 all .. 3 sent) and opens what the tap starts. */
    static AssignmentActivity openFrom(int page, Class<?> tab, long id) throws Exception {
        AssignmentActivity a = Host.open(main, page, tab, id);
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(Activity a, int id) {
        a.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    /** Starts the activity that the last tap or menu item started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the presence control from the assignment's menu. */
    static PresenceControlActivity presence(AssignmentActivity a) {
        menu(a, R.id.presenceControl);
        return next(a, PresenceControlActivity.class);
    }

    /** The dialog of the dialog fragment shown under the tag. */
    static Dialog dialog(Activity a, String tag) {
        idle();
        return ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps a button of the yes/no dialog shown under the tag. */
    static void answer(Activity a, String tag, int button) throws Exception {
        Host.press(a, tag, button);
    }

    /** Sets the date on a date picker dialog and taps OK. */
    static void pick(Dialog picker, int year, int month, int day) {
        ((DatePickerDialog) picker).updateDate(year, month, day);
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Back on a pending assignment, then No to "finish?": it saves and closes. */
    static void saveAndClose(final AssignmentActivity a) throws Exception {
        a.onBackPressed();
        answer(a, "Finish", R.id.btnNo);
        Host.waitUntil(() -> a.isFinishing());
    }

    static void tap(ListView list, int position) {
        idle();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the element with this description in the equipment sub-family shown. */
    static void tapElement(Activity a, String description) {
        ListView list = (ListView) a.findViewById(R.id.subequipment_element_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EEquipmentItem) list.getAdapter().getItem(i)).getDescription().equals(description)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no element " + description);
    }

    /** Shows a sub-family of the equipment tree: the family's row, then its sub-family's row. */
    static void showSubFamily(Activity a, int family, int subFamily) {
        ListView families = (ListView) a.findViewById(R.id.equipments_list);
        tap((ListView) families.getChildAt(family).findViewById(R.id.subequipment_list), subFamily);
    }

    /** The shown row of a list or grid whose texts hold the label. */
    static View row(ViewGroup list, String label) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The value field of the range dialog's row with this label (a date's field sits one level deeper). */
    static EditText rankField(Dialog ranks, String label) {
        ViewGroup rows = (ViewGroup) ranks.findViewById(R.id.lineardialogParent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (((TextView) row.getChildAt(0)).getText().toString().equals(label)) {
                View value = row.getChildAt(1);
                return (EditText) (value instanceof EditText ? value : ((ViewGroup) value).getChildAt(0));
            }
        }
        throw new AssertionError("no rank " + label);
    }

    /** The expert opinion of the assignment as the app reads it back from its database. */
    static EExpertOpinion stored(long id) {
        return new DDBBService(RuntimeEnvironment.getApplication()).getExpertOpinionByAssignmentId(id, 2);
    }

    /** The items' texts, sorted: "[a, b]". */
    static <T> String sorted(Iterable<T> items, Function<T, Object> text) {
        TreeSet<String> texts = new TreeSet<>();
        for (T item : items) {
            texts.add(String.valueOf(text.apply(item)));
        }
        return texts.toString();
    }

    static String codes(Iterable<? extends EEquipmentItem> items) {
        return sorted(items, EEquipmentItem::getCode);
    }

    static String ranks(List<ERankEquipment> ranks) {
        return sorted(ranks, r -> r.getCode() + "=" + r.getValue());
    }
}
