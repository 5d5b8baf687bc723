package com.velsara.ui.fragment.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.TestBackend;
import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.MyChatContact;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** Two users on the backend stand-in, A logged in with B as chat contact; empty stories and pools. */
public final class StatusFixture {
    public static String a, b;

    private StatusFixture() {
    }

    public static void twoUsers() throws Exception {
        TestBackend.start();
        for (String c : new String[]{"stories", "pools"})
            for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection(c).get().getResult().getDocuments())
                d.getReference().delete();
        b = new JSONObject(TestBackend.signUp("Bina", "91", "9800000002")).getJSONObject("data").getJSONObject("user").getString("id");
        a = TestBackend.logIn(TestBackend.signUp("Asha", "91", "9800000001"));
        DatabaseHelper db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        db.myChatContactDao().deleteAll();
        MyChatContact contact = new MyChatContact();
        contact.setServierId(b);
        contact.setFirstName("Bina");
        contact.setLastName("Test");
        db.myChatContactDao().insert(contact);
    }

    /** The documents of one collection whose senderId is the given user. */
    public static List<DocumentSnapshot> docs(String collection, String senderId) {
        return FirebaseFirestore.getInstance().collection(collection).whereEqualTo("senderId", senderId).get().getResult().getDocuments();
    }

    /** Idles the main looper until the condition holds (up to 10 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("condition not met in 10 s", condition.call());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }
}
