/*
 * Drives LoginActivity through its login button against the server Host starts. It checks what a
 * right password leaves behind (a started MainActivity and the user kept in the "Users"
 * preferences) and what a wrong or empty one does. typeAndLogin only clicks and returns, so each
 * test decides what to wait for.
 */
package com.garrorel.condor;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.garrorel.condor.presentation.core.activities.LoginActivity;
import com.garrorel.condor.presentation.core.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        // startServer sets condor.server only while it is unset, so every test after the first in
        // the JVM reuses the same server.
        Host.startServer();
    }

    private LoginActivity typeAndLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_userlogin)).setText(user);
        ((EditText) login.findViewById(R.id.edit_passwordlogin)).setText(password);
        // The click returns at once; callers either wait with Host.waitUntil or read an outcome
        // the click produces by itself.
        login.findViewById(R.id.buttonlogin).performClick();
        return login;
    }

    @Test
    public void rightPasswordOpensTheListsAndKeepsTheUser() throws Exception {
        final LoginActivity login = typeAndLogin("jdoe", "condor12");
        Host.waitUntil(() -> login.isFinishing());
        // Host.started takes every recorded start while it looks, so a second call here would find
        // none.
        assertTrue(Host.started(login, MainActivity.class));
        SharedPreferences users = login.getSharedPreferences("Users", Context.MODE_PRIVATE);
        // -1 is only the default for a missing key; 12 is the id this test expects the server to
        // give jdoe.
        assertEquals(12L, users.getLong("LastUserId", -1));
        assertEquals("jdoe", users.getString("LastUserName", ""));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() throws Exception {
        final LoginActivity login = typeAndLogin("jdoe", "wrong");
        // A failed login shows up as a fragment tagged ERROR, not as the activity finishing.
        Host.waitUntil(() -> login.getFragmentManager().findFragmentByTag("ERROR") != null);
        assertFalse(Host.started(login, MainActivity.class));
        // The key was never written, so the -1 default comes back.
        assertEquals(-1L, login.getSharedPreferences("Users", Context.MODE_PRIVATE).getLong("LastUserId", -1));

        LoginActivity empty = typeAndLogin("jdoe", "");
        // No wait here: the empty-field toast is expected as soon as the click returns, before any
        // server call could end.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.incompleteCredentials), ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
    }
}
