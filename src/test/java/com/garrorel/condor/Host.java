package com.garrorel.condor;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import condorserver.CondorServer;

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
