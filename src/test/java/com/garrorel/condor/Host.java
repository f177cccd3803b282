package com.garrorel.condor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrorel.condor.presentation.core.activities.AssignmentActivity;
import com.garrorel.condor.presentation.core.activities.LoginActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentPending;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.utils.Util;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import condorserver.CondorServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the stand-in server on a free loopback port, the
 * setting that points the app at it, and a wait that lets the main looper run while background
 * work goes on.
 */
public final class Host {

    public static CondorServer server;

    private Host() {
    }

    public static synchronized void startServer() throws Exception {
        if (System.getProperty("condor.server") == null) {
            server = CondorServer.start(0, new File("stubs/server/data"));
            System.setProperty("condor.server", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Logs in from the launcher as the user would and opens the main screen that the login
     * starts.
     */
    public static MainActivity login(String user, String password) throws Exception {
        startServer();
        // Robolectric restarts SystemClock for each test while the static time of Util's
        // double-tap guard lives on; a new process starts it at 0.
        ReflectionHelpers.setStaticField(Util.class, "mLastClickTime", 0L);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_userlogin)).setText(user);
        ((EditText) login.findViewById(R.id.edit_passwordlogin)).setText(password);
        login.findViewById(R.id.buttonlogin).performClick();
        waitUntil(() -> login.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, new Intent(login, MainActivity.class)).setup().get();
    }

    /** Pulls to refresh on the pending tab and waits until the sync is over. */
    public static void sync(MainActivity main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AssignmentFragmentPending) {
                final SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_container);
                swipe.setRefreshing(true);
                ((AssignmentFragmentPending) fragment).onRefresh();
                waitUntil(() -> !swipe.isRefreshing());
                return;
            }
        }
        throw new AssertionError("no pending tab");
    }

    /**
     * Taps the pending tab's card of the assignment and opens the AssignmentActivity that the
     * tap starts (for an assignment with one vehicle).
     */
    public static AssignmentActivity open(MainActivity main, long serviceId) throws Exception {
        return open(main, 1, AssignmentFragmentPending.class, serviceId);
    }

    /** The same from the tab on the given page of the main screen. */
    public static AssignmentActivity open(final MainActivity main, int page, Class<?> tab, long serviceId) throws Exception {
        main.setCurrentPageViewPager(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                ListView list = (ListView) fragment.getView().findViewById(R.id.assignmentList);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((EAssignment) list.getAdapter().getItem(i)).getId() == serviceId) {
                        while (shadowOf(main).getNextStartedActivity() != null) {
                            // earlier starts are not this tap's
                        }
                        list.performItemClick(null, i, i);
                        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
                        Intent intent = shadowOf(main).getNextStartedActivity();
                        assertEquals(AssignmentActivity.class.getName(), intent.getComponent().getClassName());
                        return Robolectric.buildActivity(AssignmentActivity.class, intent).setup().get();
                    }
                }
            }
        }
        throw new AssertionError("no card " + serviceId);
    }

    /** Taps a button of the dialog fragment shown under the tag, once it shows. */
    public static void press(final android.app.Activity activity, final String tag, int button) throws Exception {
        waitUntil(() -> {
            android.app.DialogFragment fragment = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
        });
        ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the activity started an activity of the given class, taking its started intents. */
    public static boolean started(android.app.Activity activity, Class<?> started) {
        android.content.Intent intent;
        boolean found = false;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            found |= intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName());
        }
        return found;
    }

    /** The texts a view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                sb.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
