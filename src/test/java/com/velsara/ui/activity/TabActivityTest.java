/*
 * Logs a new user in on TestBackend, opens TabActivity, clicks each bottom tab and checks the
 * pager page, selection and fragment for it, then shares a code and checks the send intent from
 * the bottom sheet.
 */
package com.velsara.ui.activity;

import static com.velsara.Screen.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velsara.R;
import com.velsara.TestBackend;
import com.velsara.ui.fragment.Pools.Pools;
import com.velsara.ui.fragment.chat.ChatFragment;
import com.velsara.ui.fragment.favouritelocation.FavouriteLocationListFragment;
import com.velsara.ui.fragment.map.MapViewFragment;
import com.velsara.ui.fragment.status.StatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar's tabs show their pages; the share sheet sends a code to WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @Test
    public void tabsShowTheirPagesAndWhatsappSendsTheCode() throws Exception {
        TestBackend.start();
        TestBackend.logIn(TestBackend.signUp("Tabby", "91", "9100000011"));
        TabActivity activity = Robolectric.setupActivity(TabActivity.class);
        // Runs posted main-thread work so the pager and its fragments are in place before the tabs
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.container);
        // The two arrays are parallel: tabs[i] must bring up page i, holding an instance of
        // pages[i].
        int[] tabs = {R.id.linMap, R.id.linPool, R.id.linChat, R.id.linStatus, R.id.linFavourite};
        Class<?>[] pages = {MapViewFragment.class, Pools.class, ChatFragment.class, StatusFragment.class,
                FavouriteLocationListFragment.class};
        // Walks from the last tab to the first, so every click after the first moves to a
        // different page.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(activity.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            assertTrue(pages[i].isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
            // The assertion needs the adapter's getItem to return the fragment actually attached,
            // not a new one.
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).isAdded());
        }

        // sharePozcode opens the bottom sheet with the code to share.
        activity.sharePozcode("7J4VWHCW+M9");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottomSheet).getVisibility());
        click(activity.findViewById(R.id.linWhatsapp));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The intent is ACTION_SEND aimed at one package with the code as its text, and the sheet
        // closes after the choice.
        assertEquals("7J4VWHCW+M9", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottomSheet).getVisibility());
    }
}
