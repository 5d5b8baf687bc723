/*
 * Checks Utility's static session calls under Robolectric: the first test reads an empty session,
 * then stores the login flag, token and reply and reads each back, and the second logs out from an
 * activity and then with no activity, checking both the cleared session and the intent that was
 * started. The first test asserts an empty session before writing anything, so it depends on no
 * state carrying over from the other test.
 */
package com.velsara.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velsara.R;
import com.velsara.ui.activity.FragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The session rules every screen rests on: login flag, token, the user id from the stored reply. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    /**
     * Server reply in the login shape; the assertions below show the user fields are read from the
     * object nested under data.user.
     */
    private static final String REPLY = "{\"status\":200,\"message\":\"ok\",\"token\":\"tok-7\",\"data\":{\"user\":"
            + "{\"id\":7,\"firstName\":\"Asha\",\"lastName\":\"Rao\",\"countryCode\":\"91\",\"phoneNumber\":\"9876543210\"}}}";

    @Test
    public void sessionHoldsLoginTokenAndTheStoredUsersId() {
        // With nothing stored, the flag reads false and each getter gives null rather than an
        // empty string.
        assertFalse(Utility.isLogin());
        assertNull(Utility.getToken());
        assertNull(Utility.getUserId());

        Utility.setLogin(true);
        Utility.storeToken("tok-7");
        Utility.storeUser(REPLY);
        assertTrue(Utility.isLogin());
        assertEquals("tok-7", Utility.getToken());
        // The numeric id 7 in the reply comes back as the string "7".
        assertEquals("7", Utility.getUserId());
        assertEquals("Asha", Utility.getFirstName());
        assertEquals("Rao", Utility.getLastName());
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLauncherWithIsAutoLogout() {
        Utility.setLogin(true);
        Utility.storeToken("tok-7");
        Utility.storeUser(REPLY);
        // The activity's shadow records startActivity calls, which is how the launched intent is
        // read back below.
        Activity screen = Robolectric.setupActivity(Activity.class);
        Utility.logout(screen);

        assertFalse(Utility.isLogin());
        assertNull(Utility.getToken());
        assertNull(Utility.getUserId());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isAutoLogout", false));
        // Masking with these two bits keeps the check to them, so any other flags on the intent
        // don't fail it.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, intent.getFlags() & newTask);

        // Starting the launcher with the same intent and idling the main looper runs its posted
        // work, so the toast it shows is recorded for the assertion.
        Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.msg_logged_out), ShadowToast.getTextOfLatestToast());

        // Without a screen (a push or background task) the application context starts it.
        Utility.storeToken("tok-8");
        Utility.logout(null);
        Application app = RuntimeEnvironment.getApplication();
        // The token set just before this second logout is cleared as well.
        assertNull(Utility.getToken());
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("isAutoLogout", false));
    }
}
