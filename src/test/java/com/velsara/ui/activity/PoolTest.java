/*
 * Exercises car pools end to end on top of StatusFixture, which setUp uses to create the two users
 * a and b and to open the TabActivity, and which tearDown closes. A pool is made by finding the
 * MapView inside the map fragment, long-pressing it and publishing from the CreatePool screen the
 * tab starts. The tests then read the pools and stories documents back with docs and build each
 * started screen from the intent the previous one left. Other tests write a pool of b directly and
 * open PoolDetail as a story would, covering joining, missing pools, failed writes and the Pools
 * list.
 */
package com.velsara.ui.activity;

import static com.velsara.ui.fragment.status.StatusFixture.a;
import static com.velsara.ui.fragment.status.StatusFixture.b;
import static com.velsara.ui.fragment.status.StatusFixture.docs;
import static com.velsara.ui.fragment.status.StatusFixture.seed;
import static com.velsara.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.PoolModal.Pool;
import com.velsara.modal.PoolModal.PoolArrayObject;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.Story;
import com.velsara.ui.fragment.Pools.Pools;
import com.velsara.ui.fragment.map.MapViewFragment;
import com.velsara.ui.fragment.status.StatusFixture;
import com.velsara.ui.fragment.status.StatusFragment;
import com.velsara.utility.Utility;
import com.velsara.utility.pluscodegenerator.OpenLocationCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** A car pool made from the map, run from the Pools tab, and joined from its story by a contact. */
@RunWith(RobolectricTestRunner.class)
public class PoolTest {
    /**
     * Computed from the same coordinates the map is long-pressed at, so it is the plus code
     * CreatePool should show and store.
     */
    private static final String CODE = new OpenLocationCode(12.9716, 77.5946).getCode();
    private TabActivity tab;

    @After
    public void tearDown() {
        StatusFixture.close();
    }

    @Before
    public void setUp() throws Exception {
        StatusFixture.twoUsers();
        tab = StatusFixture.openTab();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the tab's started activities drops any that were started while it opened, so
        // the ones read later come from the test's own clicks.
        shadowOf(tab).clearNextStartedActivities();
    }

    /**
     * Depth-first search through the view tree that returns the first MapView found, or null if
     * there is none.
     */
    private static MapView mapView(View view) {
        if (view instanceof MapView) return (MapView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = mapView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private CreatePool createPoolFromMap(String description) throws Exception {
        return createPoolFromMap(description, () -> { });
    }

    /** Long-presses the map, taps its pool button and publishes a pool with the description. */
    private CreatePool createPoolFromMap(String description, Runnable beforePublish) throws Exception {
        View map = StatusFixture.fragment(tab, MapViewFragment.class).getView();
        GoogleMap[] googleMap = new GoogleMap[1];
        // The map arrives through a callback, so it is kept in a one-slot array the lambda can
        // write to. The idle that follows lets the callback run before the map is used.
        mapView(map).getMapAsync(m -> googleMap[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        googleMap[0].performLongClick(new LatLng(12.9716, 77.5946));
        map.findViewById(R.id.pool_icon).performClick();
        // CreatePool is built from the intent the tab started when the pool button was clicked,
        // the same way the app would open it.
        CreatePool create = Robolectric.buildActivity(CreatePool.class, StatusFixture.started(tab)).setup().get();
        assertEquals(CODE, text(create, R.id.edtPlusCode));
        shadowOf(Looper.getMainLooper()).idle(); // its look-up of the user's story document
        ((EditText) create.findViewById(R.id.edtDescription)).setText(description);
        // The hook runs after the description is typed and just before publishing. This is where
        // the failure test removes the pool document.
        beforePublish.run();
        create.findViewById(R.id.publish_btn).performClick();
       // Waits for CreatePool to finish, which the tests treat as the end of publishing before
       // they read Firestore.
       waitFor(create::isFinishing);
        return create;
    }

    @Test
    public void poolFromTheMapIsListedStartedStoppedAndCompleted() throws Exception {
        CreatePool create = createPoolFromMap("Office at 9, two seats");

        // The pool with its code, destination and description, and a POOL story for the chat contacts.
        PoolArrayObject stored = docs("pools", a).get(0).toObject(Pool.class).allPools.get(0);
        // The first pool document of a keeps its pools in allPools, and this single pool is the
        // first entry.
        assertEquals(CODE, stored.poz_code);
        assertEquals("Office at 9, two seats", stored.description);
        assertEquals(text(create, R.id.edtAddress), stored.destination);
        Status status = docs("stories", a).get(0).toObject(Status.class);
        assertEquals("POOL", status.stories.get(0).mime_type);
        assertEquals(CODE, status.stories.get(0).text);
        // The story is delivered to both users, a first and then b.
        assertEquals(java.util.Arrays.asList(a, b), status.delivered);

        // The Pools tab lists it and its screen runs it.
        tab.findViewById(R.id.linPool).performClick();
        ListView pools = StatusFixture.fragment(tab, Pools.class).getView().findViewById(R.id.pools_listview);
       waitFor(() -> pools.getAdapter() != null && pools.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so the test needs no layout pass to read it
        // or click it.
        View row = pools.getAdapter().getView(0, null, pools);
        assertEquals("Office at 9, two seats", text(row, R.id.txtTitle));
        assertEquals(CODE, text(row, R.id.txtPozCode));
        pools.performItemClick(row, 0, 0);
        PoolDetail detail = Robolectric.buildActivity(PoolDetail.class, StatusFixture.started(tab)).setup().get();
        assertEquals("Asha Test", text(detail, R.id.edtName));
        // The button shows the next action while the stored status lags one step behind. After the
        // first click the button reads Stop and the pool is stored as Start; after the second
        // click both read Complete.
        assertEquals("Start", text(detail, R.id.button_title));
        detail.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", text(detail, R.id.button_title));
        assertEquals("Start", docs("pools", a).get(0).toObject(Pool.class).allPools.get(0).poolStatus);
        detail.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Complete", text(detail, R.id.button_title));
        assertEquals("Complete", docs("pools", a).get(0).toObject(Pool.class).allPools.get(0).poolStatus);
    }

    /** B's pool to MG Road, leaving at 6, with the given passenger list. */
    private static void poolOfB(ArrayList<String> passengers) {
        // Writes a pool of b under a newly generated document id. Passengers may be null, to test
        // a pool that has no list.
        Pool pool = new Pool();
        pool.senderId = b;
        PoolArrayObject ride = new PoolArrayObject();
        ride.poz_code = CODE;
        ride.destination = "MG Road";
        ride.description = "Leaving at 6";
        ride.passengers = passengers;
        pool.allPools.add(ride);
        FirebaseFirestore.getInstance().collection("pools").document().set(pool);
    }

    /** PoolDetail as a story of the sender opens it. */
    private static PoolDetail openFromStory(String sender) {
        // The extras are those a pool story passes: calledFrom set to status, the sender's id, the
        // plus code and the description.
        return Robolectric.buildActivity(PoolDetail.class, new Intent().putExtra("calledFrom", "status")
                .putExtra("id", sender).putExtra("pozcode", CODE).putExtra("description", "Leaving at 6")).setup().get();
    }

    @Test
    public void contactJoinsAPoolFromItsStoryOnce() throws Exception {
        poolOfB(new ArrayList<>());
        Story story = StatusFixture.story("1", CODE, 1);
        story.mime_type = "POOL";
        story.description = "Leaving at 6";
        seed(b, a, story);

        tab.findViewById(R.id.linStatus).performClick();
        ListView lists = StatusFixture.fragment(tab, StatusFragment.class).getView().findViewById(R.id.recent_list);
       waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        StoryActivty viewer = Robolectric.buildActivity(StoryActivty.class, StatusFixture.started(tab)).setup().get();
        assertEquals("Join Pool", text(viewer, R.id.join_pool));
        viewer.findViewById(R.id.join_pool).performClick();
        // The intent the story viewer started on Join Pool is kept so that PoolDetail can be
        // opened from it twice.
        Intent open = StatusFixture.started(viewer);

        PoolDetail detail = Robolectric.buildActivity(PoolDetail.class, open).setup().get();
       waitFor(() -> "Bina Test".equals(text(detail, R.id.edtName)));
        assertEquals("MG Road", text(detail, R.id.edtAddress));
        assertEquals("Join Pool", text(detail, R.id.button_title));
        detail.findViewById(R.id.action_button).performClick();
        // Two clicks in a row must still add a to the passengers only once.
        detail.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(a), docs("pools", b).get(0).toObject(Pool.class).allPools.get(0).passengers);

        // Opened again, the pool shows its passenger and no Join button.
        PoolDetail again = Robolectric.buildActivity(PoolDetail.class, open).setup().get();
       // Reopened from the same intent, the screen fills the first passenger field with the stored
       // passenger and hides the action button.
       waitFor(() -> "Asha Test".equals(text(again, R.id.edtPass1)));
        assertEquals(View.GONE, again.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void secondPoolGoesIntoTheSamePoolAndStoryDocuments() throws Exception {
        createPoolFromMap("Office at 9");
        // The Pools tab is opened and idled between the two pools. The second pool must then go
        // into the existing pool and story documents, at index 1 of each list, and not into new
        // documents.
        tab.findViewById(R.id.linPool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        createPoolFromMap("Gym at 7");
        assertEquals(1, docs("pools", a).size());
        assertEquals("Gym at 7", docs("pools", a).get(0).toObject(Pool.class).allPools.get(1).description);
        Status status = docs("stories", a).get(0).toObject(Status.class);
        assertEquals(2, status.stories.size());
        assertEquals("Gym at 7", status.stories.get(1).description);
    }

    @Test
    public void failedPoolWriteIsShownAndPostsNoStory() throws Exception {
        createPoolFromMap("Office at 9");
        tab.findViewById(R.id.linPool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pool document is gone before the Pools tab hears of it, so writing into it fails.
        createPoolFromMap("Gym at 7", () -> docs("pools", a).get(0).getReference().delete());
        // Deleting the document in the hook, after the tab has read it and just before publishing,
        // makes the write fail. The Firestore error text is toasted, and the story list keeps its
        // one entry.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No document to update"));
        assertEquals(1, docs("stories", a).get(0).toObject(Status.class).stories.size());
    }

    @Test
    public void poolScreenWithoutItsPoolSaysSoAndCloses() throws Exception {
        // Opened from the Pools list when the list is no longer held, as after the app was restarted.
        StorageHelper.pools_list_SH.clear();
        // With the shared pools list empty, position 0 points at nothing, so the screen toasts and
        // finishes during setup.
        PoolDetail fromList = Robolectric.buildActivity(PoolDetail.class, new Intent().putExtra("calledFrom", "home").putExtra("position", 0)).setup().get();
        assertTrue(fromList.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // Opened from a pool story whose sender has no pool document.
        PoolDetail fromStory = openFromStory(b);
        // The story path has to look the pool up first, so the screen finishes later and the test
        // waits for it.
        waitFor(fromStory::isFinishing);
    }

    @Test
    public void poolWithoutAPassengerListCanBeJoinedAndAnExpiredSessionIsShown() throws Exception {
        // A null passengers list must still let the screen offer Join Pool.
        poolOfB(null);
        // The stored token is replaced so the backend refuses it. The session message is toasted,
        // while the pool written to Firestore still shows its address and a visible Join button.
        Utility.storeToken("expired-token");
        PoolDetail detail = openFromStory(b);
        waitFor(() -> detail.getString(R.string.msg_401).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("MG Road", text(detail, R.id.edtAddress));
        assertEquals("Join Pool", text(detail, R.id.button_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.action_button).getVisibility());
    }

    /** The Pools tab fills a remade list view, and empties when its pool document goes. */
    @Test
    public void poolsListFollowsANewListViewAndADeletedPool() throws Exception {
        Pool pool = new Pool();
        pool.senderId = a;
        PoolArrayObject ride = new PoolArrayObject();
        ride.description = "Office at 9";
        pool.allPools.add(ride);
        DocumentReference doc = FirebaseFirestore.getInstance().collection("pools").document();
        doc.set(pool);
        tab.findViewById(R.id.linPool).performClick();
        Pools page = StatusFixture.fragment(tab, Pools.class);
        waitFor(() -> ((ListView) page.getView().findViewById(R.id.pools_listview)).getAdapter() != null);

        // Detaching and attaching the fragment remakes its view, so the list view read next is a
        // new one that must be filled again.
        tab.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        tab.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        ListView pools = page.getView().findViewById(R.id.pools_listview);
        waitFor(() -> pools.getAdapter() != null && pools.getAdapter().getCount() == 1);

        // Deleting the pool document must empty the list and show the empty layout.
        doc.delete();
        waitFor(() -> page.getView().findViewById(R.id.empty_lay).getVisibility() == View.VISIBLE);
        // Measuring and laying out the list at a fixed size makes it create its rows, so no
        // children means the adapter has no pools left.
        pools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pools.layout(0, 0, 1080, 1920);
        assertEquals(0, pools.getChildCount());
    }
}
