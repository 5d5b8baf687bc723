/*
 * Drives Facebook login from the launcher with a preset login result. A first login with a new id
 * lands on a prefilled sign-up form, and a later login with the same id goes straight to
 * TabActivity. facebookLogin presets the result, taps the button on a fresh launcher and returns
 * the started intent. submit sends the form without waiting for the reply, which lets the last
 * test recreate the form while the sign-up is still out.
 */
package com.velsara.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.ui.activity.FragmentContainerActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.utility.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Facebook login from the launcher, for a new and then a known user. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginOptionFragmentTest {

    /** Logs in with Facebook on a new launcher; returns the activity the launcher started. */
    private static Intent facebookLogin(String facebookId) throws Exception {
        // The preset first name and email are the values the sign-up form is later expected to
        // show prefilled.
        LoginManager.getInstance().setNextLogin(facebookId, new JSONObject()
                .put("first_name", "Meera").put("last_name", "Rao").put("email", "meera@mail.example"));
        FragmentContainerActivity launcher = Robolectric.setupActivity(FragmentContainerActivity.class);
        Screen.click(launcher.findViewById(R.id.txtFacebookLogin));
        // Peeking leaves the intent queued, so the getNextStartedActivity that follows can take it
        // and return it.
        Screen.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Fills in a phone number, ticks the box and sends the form; the reply is still to come. */
    private static void submit(FragmentContainerActivity activity) {
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(String.valueOf(System.nanoTime() % 10000000000L));
        // The phone number set above is System.nanoTime() modulo 10^10, at most ten digits and
        // different on each run, so each sign-up uses a fresh number.
        Screen.click(activity.findViewById(R.id.checkbox));
        // The submit is clicked and nothing is awaited, so callers act while the request is still
        // pending.
        activity.findViewById(R.id.txtFacebookLogin).performClick();
    }

    @Test
    public void newUserSignsUpOnPrefilledFormThenKnownUserGoesStraightIn() throws Exception {
        TestBackend.start();
        // The nanosecond suffix makes the Facebook id new on each run, so the first login must go
        // through sign-up.
        String facebookId = "fb" + System.nanoTime();

        Intent form = facebookLogin(facebookId);
        // The launcher names the form's fragment by its simple class name in the "param" extra.
        assertEquals(FacebookLoginFragment.class.getSimpleName(), form.getStringExtra("param"));
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, form).setup().get();
        assertEquals("Meera", ((EditText) activity.findViewById(R.id.edtFirstName)).getText().toString());
        assertEquals("meera@mail.example", ((EditText) activity.findViewById(R.id.edtEmail)).getText().toString());
        submit(activity);
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utility.isLogin());
        assertEquals("Meera", Utility.getFirstName());
        String userId = Utility.getUserId();

        // Clearing preferences logs the app out locally. The second login must therefore find the
        // account by Facebook id alone, and the unchanged user id shows that no second account was
        // made.
        POZApp.preferenceData.clear();
        Intent tabs = facebookLogin(facebookId);
        assertEquals(TabActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(Utility.isLogin());
        assertEquals(userId, Utility.getUserId());
    }

    /** A re-created launcher keeps one login page. */
    @Test
    public void recreatedLauncherKeepsOneLoginPage() {
        ActivityController<FragmentContainerActivity> launcher = Robolectric.buildActivity(FragmentContainerActivity.class).setup();
        launcher.recreate();
        // Exactly one fragment after recreate means the restored login fragment was not joined by
        // a newly added one.
        assertEquals(1, launcher.get().getSupportFragmentManager().getFragments().size());
    }

    /** The form made again (e.g. turned) while its sign-up is out does not stay behind the progress overlay. */
    @Test
    public void formMadeAgainDuringSignUpLosesTheOverlay() throws Exception {
        TestBackend.start();
        ActivityController<FragmentContainerActivity> form = Robolectric.buildActivity(FragmentContainerActivity.class,
                facebookLogin("fb" + System.nanoTime())).setup();
        submit(form.get());
        form.recreate();
        // The one-second wait gives the pending sign-up reply time to reach the recreated form
        // before the check that no FullScreenDialog.TAG fragment remains.
        Screen.waitFor(1000);
        assertEquals(null, form.get().getSupportFragmentManager().findFragmentByTag(FullScreenDialog.TAG));
    }
}
