/*
 * Drives LoginActivity through its number page and code page against TestBackend, which setUp
 * starts before each test, after which it grants contacts access. A test that needs a known user
 * first signs up a fresh random number. It then types into the page's EditTexts, clicks Continue
 * and polls with Screen.waitFor wherever the result arrives later. The cases are a successful
 * login, the later Firestore user record and location updates, the registration offer for an
 * unknown number, and the number checks, including missing contacts access.
 */
package com.velsara.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velsara.MainScreenTestSupport;
import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.ui.fragment.login.OtpVerificationFragment;
import com.velsara.ui.fragment.login.PhoneNumberFragment;
import com.velsara.utility.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Phone login through the number page and the code page, and the number checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        // Contacts access is granted up front because the number page will not go on without it,
        // as the last test shows after denying it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private static String newNumber() {
        // nextInt(90000) gives 0 to 89999, so the suffix runs from 10000 to 99999 and the number
        // always has ten digits; a draw of 4321 gives 2025514321. A random number keeps each
        // signup apart from those of other tests.
        return "20255" + (10000 + new Random().nextInt(90000));
    }

    /** Types the number (device country: US, +1) and presses Continue. */
    private void enterNumber(String number) {
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(number);
        Screen.click(activity.findViewById(R.id.txtContinue));
    }

    private void enterCode(String code) {
        int[] ids = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4, R.id.edt5, R.id.edt6};
        // Fills one box per character. A code longer than six throws on ids, and a shorter one,
        // such as 123, leaves the remaining boxes as they were.
        for (int i = 0; i < code.length(); i++)
            ((EditText) activity.findViewById(ids[i])).setText(code.substring(i, i + 1));
        Screen.click(activity.findViewById(R.id.txtContinue));
    }

    @Test
    public void registeredNumberLogsInAndSyncsContacts() throws Exception {
        String number = newNumber();
        String userId = new JSONObject(TestBackend.signUp("Asha", "1", number))
                .getJSONObject("data").getJSONObject("user").getString("id");

        enterNumber("");
        assertEquals(activity.getString(R.string.msg_enter_phone_number),
                ((TextView) activity.findViewById(R.id.txtError)).getText().toString());

        enterNumber(number);
        // Waits for both the code fragment and a shown Continue button before typing, since
        // enterCode clicks Continue right after filling the boxes.
        Screen.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer)
                instanceof OtpVerificationFragment && activity.findViewById(R.id.txtContinue).isShown());
        // The code page names the number with the +1 of the device country, so for 2025514321 it
        // shows the label followed by +12025514321.
        assertTrue(Screen.texts(activity).contains(activity.getString(R.string.label_check_sms) + "+1" + number));

        enterCode("123");
        Screen.waitFor(() -> Screen.texts(activity).contains(activity.getString(R.string.msg_enter_proper_verification_cdoe)));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        enterCode("123456");
        // The six-digit code is taken for a signed-up number. The started screen must be contact
        // sync, and the login must have stored the signed-up user's id and a non-empty token.
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncLocalContactActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Utility.isLogin());
        assertEquals(userId, Utility.getUserId());
        assertTrue(!Utility.isValueNull(Utility.getToken()));
    }

    /** After a login the main screen stores the user on Firestore with this device's token; positions follow. */
    @Test
    public void mainScreenAfterLoginStoresTheUserOnFirestoreAndTracksLocation() throws Exception {
        String number = newNumber();
        TestBackend.signUp("Asha", "1", number);
        enterNumber(number);
        Screen.waitFor(() -> activity.findViewById(R.id.edt1) != null && activity.findViewById(R.id.edt1).isShown());
        enterCode("123456");
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.setupActivity(TabActivity.class);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        DocumentReference user = FirebaseFirestore.getInstance().collection("users").document(Utility.getUserId());
        // The Firestore write comes some time after TabActivity starts, so the test polls until
        // the users document exists and holds this device's token.
        Screen.waitFor(() -> user.get().getResult().exists() && token.equals(user.get().getResult().getString("fcmToken")));
        // The backend's copy of the user must hold the same token; the check looks for it as a
        // substring of the user's JSON.
        assertTrue(TestBackend.user(Utility.getUserId()).contains("\"fcmToken\":\"" + token + "\""));

        MainScreenTestSupport.moveDevice(12.5, 77.5946);
        // Latitude and longitude are compared as text, so this passes only if the users document
        // holds them as the strings "12.5" and "77.5946".
        Screen.waitFor(() -> "12.5".equals(user.get().getResult().getString("latitude")));
        assertEquals("77.5946", user.get().getResult().getString("longitude"));
    }

    @Test
    public void unknownNumberIsOfferedRegistration() throws Exception {
        enterNumber(newNumber());
        Screen.waitFor(() -> activity.findViewById(R.id.edt1) != null && activity.findViewById(R.id.edt1).isShown());
        enterCode("654321");
        // With an unknown number the code step ends in a dialog rather than a new screen. Its
        // positive button leads to RegisterActivity, and nobody is logged in.
        Screen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_register_your_number), shadowOf(dialog).getMessage().toString());
        Screen.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!Utility.isLogin());
    }

    @Test
    public void numberPageRefusesMalformedNumbersAndMissingContactsPermission() throws Exception {
        TextView error = activity.findViewById(R.id.txtError);
        // Three ways to fail the page's own check: too few digits, too many, and characters other
        // than digits.
        for (String number : new String[]{"123", "12345678901234", "98450-1234#"}) {
            error.setText("");
            enterNumber(number);
            // The number is the assertion's failure message, so a failing case names itself.
            assertEquals(number, "Please enter valid phone number", error.getText().toString());
        }

        // Long enough for the page, too short for the verification service: back to the number page.
        enterNumber("12345");
        Screen.waitFor(() -> Screen.texts(activity).contains(activity.getString(R.string.msg_invalid_number)));
        // Idling one second lets the delayed return to the number page run before the fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof PhoneNumberFragment);
        // Going back by hand within that second leaves the number page in place.
        enterNumber("12345");
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof PhoneNumberFragment);
        assertTrue(!activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        enterNumber(newNumber());
        // Without contacts access, Continue only shows a toast, asks for READ_CONTACTS and stays
        // on the number page.
        assertEquals(activity.getString(R.string.msg_allow_to_access_contact), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof PhoneNumberFragment);
    }
}
