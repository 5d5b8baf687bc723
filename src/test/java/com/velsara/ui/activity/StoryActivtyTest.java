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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velsara.R;
import com.velsara.modal.Status.Status;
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

/** J40-J41: the own story with its viewers and delete; a contact's story opened and marked seen. */
@RunWith(RobolectricTestRunner.class)
public class StoryActivtyTest {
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
        shadowOf(tab).clearNextStartedActivities();
        statusPage = StatusFixture.fragment(tab, StatusFragment.class).getView();
        // The page lists stories once the backend's user list has come.
       waitFor(() -> StatusFragment.list.size() == 2);
    }

    private StoryActivty openOwnStory() throws Exception {
       waitFor(() -> statusPage.findViewById(R.id.circular_status_view).getVisibility() == View.VISIBLE);
        statusPage.findViewById(R.id.my_status).performClick();
        return Robolectric.buildActivity(StoryActivty.class, StatusFixture.started(tab)).setup().get();
    }

    private void deleteShownStory(StoryActivty viewer) {
        viewer.findViewById(R.id.delete_status).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownStoryShowsItsViewersAndIsDeleted() throws Exception {
        String doc = seed(a, b, story("1", "first", 2, b), story("2", "second", 1));
        openStatusTab();
        StoryActivty viewer = openOwnStory();
        assertEquals("Asha Test", ((TextView) viewer.findViewById(R.id.name)).getText().toString());
        assertEquals("first", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        assertEquals("1", ((TextView) viewer.findViewById(R.id.viewed_count)).getText().toString());
        ListView viewers = viewer.findViewById(R.id.list_view);
        assertEquals(1, viewers.getAdapter().getCount());
        View row = viewers.getAdapter().getView(0, null, viewers);
        assertEquals("Viewer " + b, ((TextView) row.findViewById(R.id.name)).getText().toString());

        deleteShownStory(viewer);
        assertEquals(viewer.getString(R.string.toast_status_deleted), ShadowToast.getTextOfLatestToast());
        Status status = stored(doc);
        assertEquals(1, status.stories.size());
        assertEquals("second", status.stories.get(0).text);

        // Deleting the last story removes the document.
        viewer = openOwnStory();
        deleteShownStory(viewer);
        assertNull(stored(doc));
    }

    @Test
    public void storyPostedAfterADeleteIsTheOneDeletedLater() throws Exception {
        String doc = seed(a, b, story("1", "first", 2), story("2", "second", 1));
        openStatusTab();
        deleteShownStory(openOwnStory());
        assertEquals(1, stored(doc).stories.size());

        statusPage.findViewById(R.id.write_status).performClick();
        WriteStatus write = Robolectric.buildActivity(WriteStatus.class, StatusFixture.started(tab)).setup().get();
        ((EditText) write.findViewById(R.id.status_text)).setText("third");
        write.findViewById(R.id.send_status).performClick();
       waitFor(() -> stored(doc).stories.size() == 2);

        StoryActivty viewer = openOwnStory();
        viewer.findViewById(R.id.skip).performClick();
        assertEquals("third", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
        deleteShownStory(viewer);
        Status status = stored(doc);
        assertEquals(1, status.stories.size());
        assertEquals("second", status.stories.get(0).text);
    }

    @Test
    public void contactsUnseenStoryIsRecentThenSeenThenViewed() throws Exception {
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
        assertEquals(a, stored(doc).stories.get(0).seen.get(0).id);

        // Back on the page the contact has moved below the header, to viewed.
       waitFor(() -> lists.getAdapter().getView(0, null, lists).findViewById(R.id.name) == null);
        row = lists.getAdapter().getView(1, null, lists);
        assertEquals("Bina Test", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
