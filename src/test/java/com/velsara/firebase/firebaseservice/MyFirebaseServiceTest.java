/*
 * Drives MyFirebaseService in Robolectric against the test backend. Pushed data maps go straight
 * into onMessageReceived, and the posted notifications are read back from the shadow
 * NotificationManager. onNewToken and FirestoreUtils.login are checked by reading the user's
 * Firestore document. setUp must run first: it starts the backend, logs in a fresh user whose id
 * becomes every push's recipient, empties the Room chat-contact table and creates the service both
 * tests share.
 */
package com.velsara.firebase.firebaseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.MyChatContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.ui.activity.ChatActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Pushes become notifications that open the chat; a new FCM token reaches the servers. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {

    private MyFirebaseService service;
    /**
     * Id returned by TestBackend.logIn; push sends it as recipientId, and the token test looks up
     * users/<myId> with it.
     */
    private String myId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        myId = TestBackend.logIn(TestBackend.signUp("Asha", "91", "9845011111"));
        // With the table empty, a sender is known only if a test inserts it, so the second sender
        // in the first test starts absent from Room.
        DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).myChatContactDao().deleteAll();
        service = Robolectric.setupService(MyFirebaseService.class);
    }

    /**
     * Builds the payload the service reads: type, senderId, recipientId and one content field
     * named by key. A null type is stored in the map as is, which the first test uses to check
     * that such a push is dropped.
     */
    private void push(String senderId, String type, String key, String value) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("senderId", senderId);
        data.put("recipientId", myId);
        data.put(key, value);
        // The message is handed directly to onMessageReceived rather than delivered through
        // messaging, so the notification is posted within this call or later by the service.
        service.onMessageReceived(new RemoteMessage(senderId, data));
    }

    /** The notification's intent opens ChatActivity with the sender as "param". */
    private static Notification assertOpensChatWith(Notification notification, String senderId) {
        assertNotNull(notification);
        // getSavedIntent unwraps the PendingIntent the notification would fire, so the checks
        // below see the activity and extras it would launch.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The extra must cast to MyChatContact; a missing extra ends in a NullPointerException and
        // another type in a ClassCastException, not in an assertion failure.
        assertEquals(senderId, ((MyChatContact) intent.getSerializableExtra("param")).getServierId());
        return notification;
    }

    @Test
    public void pushFromKnownAndUnknownSendersPostsNotificationsThatOpenTheChat() throws Exception {
        // The known contact's first and last name, joined by a space, form the title expected
        // below.
        MyChatContact known = new Gson().fromJson("{\"id\":\"90001\",\"firstName\":\"Devi\",\"lastName\":\"S\"}", MyChatContact.class);
        DatabaseHelper.getDatabase(service).myChatContactDao().insert(known);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        // Checked before the typed push, so the only notification found afterwards comes from the
        // TEXT push.
        push("90001", null, "text", "Hello");
        assertTrue("a push without a type is dropped", notifications.getAllNotifications().isEmpty());
        push("90001", "TEXT", "text", "Hello");
        // Notifications are keyed by the sender id as an int: sender "90001" is looked up under id
        // 90001.
        Notification text = assertOpensChatWith(notifications.getNotification(90001), "90001");
        assertEquals("Devi S", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second sender registered on the backend but not in Room; its id is read from the
        // signup reply under data.user.id.
        String senderId = new JSONObject(TestBackend.signUp("Kiran", "91", "9845022222"))
                .getJSONObject("data").getJSONObject("user").getString("id");
        push(senderId, "POZCODE", "pozCode", "7J4VXHCV+JR");
        int id = Integer.parseInt(senderId);
        // This notification is awaited rather than read at once. The backend name in the title and
        // the contact stored in Room afterwards show that the unknown sender's details come from
        // the backend.
        Screen.waitFor(() -> notifications.getNotification(id) != null);
        Notification code = assertOpensChatWith(notifications.getNotification(id), senderId);
        assertEquals("Kiran Test", code.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(DatabaseHelper.getDatabase(service).myChatContactDao().getContact(senderId));
    }

    @Test
    public void newTokenReachesTheBackendAndFirestore() throws Exception {
        // nanoTime makes the token differ per run, so an fcmToken left by an earlier run cannot
        // satisfy the wait.
        String token = "fcm-" + System.nanoTime();
        service.onNewToken(token);
        // The condition re-reads users/<myId> each time it is evaluated, so it turns true once
        // onNewToken's write shows up.
        Screen.waitFor(() -> {
            DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(myId).get().getResult();
            return user.exists() && token.equals(user.getString("fcmToken"));
        });

        // A holder object is needed because a local captured by a lambda must be effectively
        // final.
        AtomicInteger successes = new AtomicInteger();
        // login runs for a user already stored by onNewToken, with a second token; successes are
        // counted and failures only printed.
        new FirestoreUtils().login(myId, "fcm-again", reference -> successes.incrementAndGet(), Exception::printStackTrace);
        Screen.waitFor(() -> successes.get() > 0);
        Screen.waitFor(() -> "fcm-again".equals(FirebaseFirestore.getInstance().collection("users").document(myId).get().getResult().getString("fcmToken")));
        // With both waits passed, a count of exactly 1 shows the success callback fired once for
        // this login.
        assertEquals("a stored user's login succeeds once", 1, successes.get());
    }
}
