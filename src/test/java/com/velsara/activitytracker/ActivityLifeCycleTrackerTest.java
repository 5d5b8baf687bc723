/*
 * Drives real Robolectric activity lifecycles through POZApp's ActivityLifeCycleTracker. It checks
 * which activity the tracker reports as top, second and last, the State of each entry, the count
 * of activities in the background, and the foreground and open flags. Entries are also looked up
 * by class simple name ("Activity", "ListActivity"), including the case of two live instances of
 * the same class. The first test expects the tracker to start empty and destroys each activity it
 * created, so it ends empty as well.
 */
package com.velsara.activitytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;

import com.velsara.POZApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's tracker on real lifecycles: which screen is on top (push suppression rests on it) and in what state. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleTrackerTest {

    /**
     * This is the application's own tracker, read when the test instance is created, so it sees
     * the callbacks of every activity built below.
     */
    private final ActivityLifeCycleTracker tracker = POZApp.tracker;

    @Test
    public void topIsTheNewestScreenAndStatesFollowTheLifecycle() {
        assertFalse(tracker.isApplicationOpen());
        assertNull(tracker.getTopActivity());

        // Running create, start and resume in order leaves the new entry on top with State.RESUME.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start().resume();
        assertSame(first.get(), tracker.getTopActivity().getActivity());
        assertEquals(State.RESUME, tracker.getTopActivity().getActivityState());
        assertTrue(tracker.isApplicationInForeGround());

        // The second activity is created before the first pauses and stops, and once it resumes it
        // becomes top, while the first becomes both the second and the last of the two entries.
        ActivityController<ListActivity> second = Robolectric.buildActivity(ListActivity.class).create();
        first.pause().stop();
        second.start().resume();
        assertSame(second.get(), tracker.getTopActivity().getActivity());
        assertSame(first.get(), tracker.getSecondActivity().getActivity());
        assertSame(first.get(), tracker.getLastActivity().getActivity());
        assertEquals(State.STOP, tracker.get("Activity").getActivityState());
        // At this point only the stopped first activity counts as in the background.
        assertEquals(1, tracker.totalNumberOfActivityCurrentlyInBackGround());
        assertTrue(tracker.contain("ListActivity"));

        second.pause();
        // Pausing the second activity puts both entries in the background, so the count is 2 and
        // the app is no longer in the foreground.
        assertEquals(2, tracker.totalNumberOfActivityCurrentlyInBackGround());
        assertFalse(tracker.isApplicationInForeGround());
        second.stop().destroy();
        // Destroying the second activity removes its entry, so the first is top again and the app
        // still counts as open.
        assertSame(first.get(), tracker.getTopActivity().getActivity());
        assertFalse(tracker.contain("ListActivity"));
        assertTrue(tracker.isApplicationOpen());

        first.destroy();
        assertFalse(tracker.isApplicationOpen());
        assertNull(tracker.getTopActivity());
    }

    @Test
    public void twoInstancesOfOneScreenAreTrackedApart() {
        // setup() runs the full start sequence, so both instances are resumed, with newer on top.
        ActivityController<Activity> older = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> newer = Robolectric.buildActivity(Activity.class).setup();
        older.pause().stop();
        // Lookup by name returns the newer instance, and the stopped older one is the last entry
        // at position 1.
        assertSame(newer.get(), tracker.get("Activity").getActivity());
        assertEquals(1, tracker.getPosition(tracker.getLastActivity()));
        assertEquals(State.STOP, tracker.getLastActivity().getActivityState());

        newer.pause().stop().destroy();
        assertSame(older.get(), tracker.getTopActivity().getActivity());
        // After newer is destroyed only one entry remains, which shows the two instances were kept
        // as separate entries.
        assertEquals(1, tracker.getActivityStateList().size());
    }
}
