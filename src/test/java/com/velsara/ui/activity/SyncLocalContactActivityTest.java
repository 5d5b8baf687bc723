/*
 * Tests the contact sync screen against a content provider, registered under the contacts
 * authority, that serves rows from the static contacts table. One test starts with the backend
 * stopped and waits for the retry control. It then starts the backend, signs up a user and one
 * phone book number, and checks that retry opens TabActivity and stores only the registered
 * contact. The other stores a token the backend refuses and follows the resulting intent to the
 * login options screen.
 */
package com.velsara.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.repositeries.MyPozContactRepository;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.ui.fragment.UserLoginOptionFragment;
import com.velsara.utility.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

/** Contact sync (with Retry after a failure), and a 401 reply logs out to the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SyncLocalContactActivityTest {

    /** The phone book: contact id, name, number, as ContactSync reads them. */
    static Object[][] contacts = {};

    /**
     * Answers every query the same way, ignoring the URI, selection and order, so any contacts
     * query sees the whole table.
     */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] contact : contacts) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = projection[i].equals(Phone.CONTACT_ID) ? contact[0]
                            : projection[i].equals(Phone.DISPLAY_NAME) ? contact[1] : contact[2];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used by the tests; the other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers PhoneBook under ContactsContract.AUTHORITY so the activity's contacts queries
        // reach it; READ_CONTACTS is granted first, before any activity starts.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    private static String newNumber() {
        // Builds a ten-digit number from 9810000000 to 9899999999.
        return "98" + (10000000 + new Random().nextInt(90000000));
    }

    @Test
    public void failedSyncShowsRetryAndRetryStoresTheRegisteredContact() throws Exception {
        String friend = newNumber();
        // The first number carries a "+91 " prefix while the sign-up below uses country code 91
        // and the bare number, so matching must cope with the prefix; the second number is never
        // signed up.
        contacts = new Object[][]{{1, "Kiran", "+91 " + friend}, {2, "Devi", newNumber()}};
        TestBackend.stop(); // the backend is unreachable
        SyncLocalContactActivity activity = Robolectric.setupActivity(SyncLocalContactActivity.class);
        View retry = activity.findViewById(R.id.txtRetry);
        Screen.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // The failed sync shows Retry and does not move on.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        TestBackend.start();
        // signUp returns the reply body, which is parsed below for the new user's id.
        TestBackend.logIn(TestBackend.signUp("Asha", "91", newNumber()));
        String friendId = new JSONObject(TestBackend.signUp("Kiran", "91", friend))
                .getJSONObject("data").getJSONObject("user").getString("id");
        Screen.click(retry);
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<MyPOZContact> rows = new MyPozContactRepository(activity).getAllChatContact();
        // Only the signed-up number is stored, with the server id from sign-up and the phone
        // book's contact id 1.
        assertEquals(1, rows.size());
        assertEquals(friendId, rows.get(0).getServierId());
        assertEquals(1, rows.get(0).getLocalContactId());
    }

    @Test
    public void unauthorizedReplyLogsOutToTheLauncher() throws Exception {
        contacts = new Object[][]{{1, "Kiran", newNumber()}};
        TestBackend.start();
        // Marks the app as logged in with a token the test backend is expected to refuse.
        Utility.setLogin(true);
        Utility.storeToken("expired-token");
        SyncLocalContactActivity activity = Robolectric.setupActivity(SyncLocalContactActivity.class);
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        // The refused reply clears login and token and opens FragmentContainerActivity with
        // isAutoLogout set.
        assertEquals(FragmentContainerActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(launcher.getBooleanExtra("isAutoLogout", false));
        assertFalse(Utility.isLogin());
        assertNull(Utility.getToken());

        FragmentContainerActivity login = Robolectric.buildActivity(FragmentContainerActivity.class, launcher).setup().get();
        // Built with that intent, the screen shows the logged-out toast and the login options
        // fragment, and starts nothing further.
        assertEquals(login.getString(R.string.msg_logged_out), ShadowToast.getTextOfLatestToast());
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frmContainer) instanceof UserLoginOptionFragment);
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
