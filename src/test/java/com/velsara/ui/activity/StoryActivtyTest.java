/*
 * Exercises the story viewer opened from the status tab, against documents seeded through
 * StatusFixture before each test and closed after. Each test seeds one or two story documents,
 * opens the tab and waits for its user list. It then taps either the own-status circle or the
 * first recent row and builds StoryActivty from the intent the tab started. Assertions read the
 * stored document back to check deletes, seen marking and its order, and a null seen list. Others
 * check the viewer's text, its viewer count and the pool-only controls.
 */
package com.velsara.ui.activity;

import static com.velsara.ui.fragment.status.StatusFixture.a;
import static com.velsara.ui.fragment.status.StatusFixture.b;
import static com.velsara.ui.fragment.status.StatusFixture.seed;
import static com.velsara.ui.fragment.status.StatusFixture.stored;
import static com.velsara.ui.fragment.status.StatusFixture.story;
import static com.velsara.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.Story;
import com.velsara.ui.fragment.status.StatusFixture;
import com.velsara.ui.fragment.status.StatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The own story with its viewers and delete; a contact's story opened and marked seen. */
@RunWith(RobolectricTestRunner.class)
public class StoryActivtyTest {
    /**
     * Kept in fields because the helpers below run several times within one test and must act on
     * the same screen.
     */
    private TabActivity tab;
    private View statusPage;

    @After
    public void tearDown() {
        StatusFixture.close();
    }

    @Before
    public void setUp() throws Exception {
        StatusFixture.twoUsers();
    }

    private void openStatusTab() throws Exception {
        tab = StatusFixture.openTab();
        tab.findViewById(R.id.linStatus).performClick();
        // Clears intents queued while opening the tab, so the one StatusFixture.started reads
        // comes from the story tap that follows.
        shadowOf(tab).clearNextStartedActivities();
        statusPage = StatusFixture.fragment(tab, StatusFragment.class).getView();
        // The page lists stories once the backend's user list has come.
       waitFor(() -> StatusFragment.list.size() == 2);
    }

    private StoryActivty openOwnStory() throws Exception {
       // The own-status circle only becomes visible once the page has loaded; waiting on each call
       // lets a test reopen its story after a delete.
       waitFor(() -> statusPage.findViewById(R.id.circular_status_view).getVisibility() == View.VISIBLE);
        statusPage.findViewById(R.id.my_status).performClick();
        return Robolectric.buildActivity(StoryActivty.class, StatusFixture.started(tab)).setup().get();
    }

    /** Taps the contact's row under recent; returns the viewer's Intent. */
    private Intent openRecent() throws Exception {
        ListView lists = statusPage.findViewById(R.id.recent_list);
        // With one contact the list holds two entries, the contact's row and a header, and the
        // contact row sits at position 0 while its story is unseen.
        waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
        // performItemClick needs a view, so one is made from the adapter for position 0, the
        // contact's row.
        lists.performItemClick(lists.getAdapter().getView(0, null, lists), 0, 0);
        return StatusFixture.started(tab);
    }

    private static String shown(StoryActivty viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    private void deleteShownStory(StoryActivty viewer) {
        viewer.findViewById(R.id.delete_status).performClick();
        // Confirms the delete in the dialog the button opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the toast and the stored document reflect the
        // delete before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownStoryShowsItsViewersAndIsDeleted() throws Exception {
        // seed returns the document id that stored reads back; the trailing b in the first story's
        // arguments ends up as its single viewer below.
        String doc = seed(a, b, story("1", "first", 2, b), story("2", "second", 1));
        openStatusTab();
        StoryActivty viewer = openOwnStory();
        assertEquals("Asha Test", ((TextView) viewer.findViewById(R.id.name)).getText().toString());
        assertEquals("first", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        // The count and the viewers list both come from the shown story's seen entries, one each
        // here.
        assertEquals("1", ((TextView) viewer.findViewById(R.id.viewed_count)).getText().toString());
        ListView viewers = viewer.findViewById(R.id.list_view);
        assertEquals(1, viewers.getAdapter().getCount());
        View row = viewers.getAdapter().getView(0, null, viewers);
        assertEquals("Viewer " + b, ((TextView) row.findViewById(R.id.name)).getText().toString());

        deleteShownStory(viewer);
        assertEquals(viewer.getString(R.string.toast_status_deleted), ShadowToast.getTextOfLatestToast());
        Status status = stored(doc);
        // Only the shown story, the first, is removed and the other stays.
        assertEquals(1, status.stories.size());
        assertEquals("second", status.stories.get(0).text);

        // Deleting the last story removes the document.
        viewer = openOwnStory();
        // The reopened viewer shows the one remaining story.
        deleteShownStory(viewer);
        assertNull(stored(doc));
    }

    @Test
    public void storyPostedAfterADeleteIsTheOneDeletedLater() throws Exception {
        String doc = seed(a, b, story("1", "first", 2), story("2", "second", 1));
        openStatusTab();
        // Removes the first story, leaving one.
        deleteShownStory(openOwnStory());
        assertEquals(1, stored(doc).stories.size());

        statusPage.findViewById(R.id.write_status).performClick();
        // WriteStatus is built from the intent the write button started.
        WriteStatus write = Robolectric.buildActivity(WriteStatus.class, StatusFixture.started(tab)).setup().get();
        ((EditText) write.findViewById(R.id.status_text)).setText("third");
        write.findViewById(R.id.send_status).performClick();
       // Posting runs asynchronously; polling stops once the new story is stored as the second.
       waitFor(() -> stored(doc).stories.size() == 2);

        StoryActivty viewer = openOwnStory();
        // Skip moves from the remaining earlier story to the one just posted.
        viewer.findViewById(R.id.skip).performClick();
        assertEquals("third", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        deleteShownStory(viewer);
        Status status = stored(doc);
        assertEquals(1, status.stories.size());
        // The story on screen, the new one, is removed and the earlier one kept.
        assertEquals("second", status.stories.get(0).text);
    }

    @Test
    public void contactsUnseenStoryIsRecentThenSeenThenViewed() throws Exception {
        // With b first in seed, the story appears in the recent list rather than as the own
        // status.
        String doc = seed(b, a, story("1", "hello", 1));
        openStatusTab();
        ListView lists = statusPage.findViewById(R.id.recent_list);
       waitFor(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
        View row = lists.getAdapter().getView(0, null, lists);
        assertEquals("Bina Test", ((TextView) row.findViewById(R.id.name)).getText().toString());

        lists.performItemClick(row, 0, 0);
        StoryActivty viewer = Robolectric.buildActivity(StoryActivty.class, StatusFixture.started(tab)).setup().get();
        assertEquals("Bina Test", ((TextView) viewer.findViewById(R.id.name)).getText().toString());
        assertEquals("hello", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        // Opening the viewer alone, with no skip or close, adds a to the story's seen list.
        assertEquals(a, stored(doc).stories.get(0).seen.get(0).id);

        // Back on the page the contact has moved below the header, to viewed.
       waitFor(() -> lists.getAdapter().getView(0, null, lists).findViewById(R.id.name) == null);
        // Position 1 now holds the contact's row.
        row = lists.getAdapter().getView(1, null, lists);
        assertEquals("Bina Test", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void seenEntryOfAnotherViewerStaysWhenTheStoryIsMarkedSeen() throws Exception {
        String doc = seed(b, a, story("1", "hello", 1));
        openStatusTab();
        // Only the intent is taken here; the viewer is built after the document changes below.
        Intent open = openRecent();
        // Meanwhile another contact's phone marks the story seen.
        Status status = stored(doc);
        // This story is built only to borrow its seen entry, whose id is "c", which is appended to
        // the list read from the store.
        status.stories.get(0).seen.add(story("1", "hello", 1, "c").seen.get(0));
        // Writes the whole stories list back to the document in the "stories" collection.
        FirebaseFirestore.getInstance().collection("stories").document(doc).update("stories", status.stories);

        Robolectric.buildActivity(StoryActivty.class, open).setup();
        Story stored = stored(doc).stories.get(0);
        // Marking seen kept c's entry first and appended a after it.
        assertEquals(2, stored.seen.size());
        assertEquals("c", stored.seen.get(0).id);
        assertEquals(a, stored.seen.get(1).id);
    }

    @Test
    public void storiesWithoutASeenListPlayAndShowNoViewers() throws Exception {
        Story first = story("1", "one", 2), second = story("2", "two", 1), mine = story("1", "mine", 1);
        // The chained assignment sets all three seen lists to null.
        first.seen = second.seen = mine.seen = null;
        String doc = seed(b, a, first, second);
        // A second document, with a first this time, gives the own status a story that also lacks
        // a seen list.
        seed(a, b, mine);
        openStatusTab();
        StoryActivty viewer = Robolectric.buildActivity(StoryActivty.class, openRecent()).setup().get();
        assertEquals("one", shown(viewer, R.id.status_text));
        viewer.findViewById(R.id.skip).performClick();
        assertEquals("two", shown(viewer, R.id.status_text));
        // The second story, shown after skip, now has a seen list starting with a, created where
        // there was none.
        assertEquals(a, stored(doc).stories.get(1).seen.get(0).id);

        // The own story with a null seen list shows a count of "0".
        assertEquals("0", shown(openOwnStory(), R.id.viewed_count));
    }

    @Test
    public void textStoryAfterAPoolHasNoJoinButtonOrMapLink() throws Exception {
        Story pool = story("1", "7J4VXHCV+JR", 2), text = story("2", "hello", 1);
        // Marking the first story POOL and giving it a description makes the viewer show the join
        // controls for it.
        pool.mime_type = "POOL";
        pool.description = "Leaving at 6";
        seed(b, a, pool, text);
        openStatusTab();
        StoryActivty viewer = Robolectric.buildActivity(StoryActivty.class, openRecent()).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.join_pool_layout).getVisibility());
        viewer.findViewById(R.id.skip).performClick();
        assertEquals("hello", shown(viewer, R.id.status_text));
        // After skipping to the plain text story, the pool-only views must be hidden again rather
        // than left over from the previous story.
        assertEquals(View.GONE, viewer.findViewById(R.id.join_pool_layout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.description).getVisibility());
        viewer.findViewById(R.id.status_text).performClick();
        // Tapping the text starts nothing; getNextStartedActivity returns null when no intent is
        // queued.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
