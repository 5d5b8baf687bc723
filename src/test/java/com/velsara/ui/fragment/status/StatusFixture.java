/*
 * Static helpers shared by the status tests; the map test uses fragment. twoUsers resets the
 * stories and pools collections, signs up two users, logs in the second and stores the first as
 * the only local chat contact. seed and story build Firestore story documents, and stored and docs
 * read them back. openTab and close own a single TabActivity controller, started copies the next
 * intent through a Parcel, and fragment finds a page by type. twoUsers runs before openTab so the
 * screen opens for the logged-in user, and close runs after each test.
 */
package com.velsara.ui.fragment.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.DatabaseHelper;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.StatusSeen;
import com.velsara.modal.Status.Story;
import com.velsara.ui.activity.TabActivity;


import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Two users on the backend stand-in, A logged in with B as chat contact; empty stories and pools. */
public final class StatusFixture {
    /**
     * a is the id returned by logIn for the logged-in user; b is the contact's id taken from its
     * signup response.
     */
    public static String a, b;
    /**
     * Kept so close can drive the screen to destroy. openTab overwrites it without closing the
     * previous screen.
     */
    private static ActivityController<TabActivity> tab;

    private StatusFixture() {
    }

    public static void twoUsers() throws Exception {
        TestBackend.start();
        // Deletes every document of both collections, so counts in a test see only what that test
        // writes.
        for (String c : new String[]{"stories", "pools"})
            for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection(c).get().getResult().getDocuments())
                d.getReference().delete();
        b = new JSONObject(TestBackend.signUp("Bina", "91", "9800000002")).getJSONObject("data").getJSONObject("user").getString("id");
        a = TestBackend.logIn(TestBackend.signUp("Asha", "91", "9800000001"));
        DatabaseHelper db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication());
        // The contact table is emptied first, so B is its only row.
        db.myChatContactDao().deleteAll();
        MyChatContact contact = new MyChatContact();
        contact.setServierId(b);
        contact.setFirstName("Bina");
        contact.setLastName("Test");
        db.myChatContactDao().insert(contact);
    }

    /** Stores a story document as the sender's device writes it: the sender first in delivered. */
    public static String seed(String sender, String receiver, Story... stories) {
        Status status = new Status();
        status.senderId = sender;
        // delivered holds exactly [sender, receiver], in that order; the tests compare it with
        // Arrays.asList(a, b).
        status.delivered.addAll(Arrays.asList(sender, receiver));
        status.story_count = stories.length;
        status.last_updated = System.currentTimeMillis();
        status.stories.addAll(Arrays.asList(stories));
        DocumentReference doc = FirebaseFirestore.getInstance().collection("stories").document();
        doc.set(status);
        return doc.getId();
    }

    /** A TEXT story posted hoursAgo, seen by the given users. */
    public static Story story(String id, String text, double hoursAgo, String... seenBy) {
        Story story = new Story();
        story.id = id;
        story.mime_type = "TEXT";
        story.text = text;
        // hoursAgo may be fractional. For example, 1.5 gives 5,400,000 ms before now, and 25 gives
        // 90,000,000 ms, more than one day back.
        story.last_updated = System.currentTimeMillis() - (long) (hoursAgo * 3600_000);
        for (String viewer : seenBy) {
            StatusSeen seen = new StatusSeen();
            seen.id = viewer;
            seen.name = "Viewer " + viewer;
            // Each seen entry takes the story's own time.
            seen.timeStamp = story.last_updated;
            story.seen.add(seen);
        }
        return story;
    }

    public static Status stored(String storyId) {
        return FirebaseFirestore.getInstance().collection("stories").document(storyId).get().getResult().toObject(Status.class);
    }

    /** The documents of one collection whose senderId is the given user. */
    public static List<DocumentSnapshot> docs(String collection, String senderId) {
        return FirebaseFirestore.getInstance().collection(collection).whereEqualTo("senderId", senderId).get().getResult().getDocuments();
    }


    /** Starts the main screen; close() ends it, so its pages' Firestore listeners stop. */
    public static TabActivity openTab() {
        tab = Robolectric.buildActivity(TabActivity.class).setup();
        return tab.get();
    }

    public static void close() {
        // Does nothing when no screen is open, so tearDown may call it after a test that has
        // already closed the screen.
        if (tab != null) tab.pause().stop().destroy();
        tab = null;
    }

    /** The activity's next started Intent, copied through a Parcel as Android delivers it (so extras are copies). */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // The parcel is rewound to position 0 before the intent is read back, then recycled.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type in the manager's list. If there is none, it fails
        // with an AssertionError naming the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName());
    }
}
