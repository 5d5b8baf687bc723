/*
 * Tests the chat list fragment and the chat screens it leads to. The ChatTestSupport helpers
 * create users, channels and timestamped messages, and until polls until a condition holds.
 * showList hosts a new ChatFragment in a bare FragmentActivity, and text reads one TextView from a
 * list row. The tests cover ordering by last message time, late or failed contact replies, a
 * shared code and place arriving as bubbles, and a group made through the contact picker and seen
 * by every member.
 */
package com.velsara.ui.fragment.chat;

import static com.velsara.ui.activity.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velsara.R;
import com.velsara.Screen;
import com.velsara.TestBackend;
import com.velsara.database.tables.LocationTable;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.ContactSearchActivity;
import com.velsara.ui.activity.LocationDetailActivity;
import com.velsara.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    static ChatFragment showList() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ChatFragment fragment = ChatFragment.newInstance();
        // commitNow attaches the fragment before returning, so callers can read its recyclerView
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, ChatFragment.class.getName()).commitNow();
        return fragment;
    }

    /**
     * This throws if the row at that position is not bound yet, so the until conditions check
     * row(...) != null before calling it.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Three contacts with channels, each with its last message, newest first; a new message moves its chat up. */
    @Test
    public void listShowsContactsWithChannelsNewestFirst() throws Exception {
        String[] u = users("Me", "Ann", "Bob", "Cid");
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]), cid = id(u[3]);
        String withAnn = channel(me, ann), withBob = channel(me, bob);
        // The last argument is the message time. The newest per channel is withAnn 3000, withBob
        // 2000 and the cid channel 500, so the order is ann, bob, cid, and ann's row shows "hello
        // ann" rather than her older message at 1000.
        say(withAnn, ann, me, "old from ann", 1000);
        say(withAnn, me, ann, "hello ann", 3000);
        say(withBob, bob, me, "hi from bob", 2000);
        say(channel(me, cid), cid, me, "hi from cid", 500);

        RecyclerView list = showList().recyclerView;
        // Requiring the third row's last message as well as the count makes sure every row is
        // bound before positions are compared.
        until("three rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && row(list, 2) != null && text(list, 2, R.id.txtLastMessage).length() > 0);
        assertEquals("Ann Test", text(list, 0, R.id.txtUsername));
        assertEquals("hello ann", text(list, 0, R.id.txtLastMessage));
        assertEquals("Bob Test", text(list, 1, R.id.txtUsername));
        assertEquals("hi from bob", text(list, 1, R.id.txtLastMessage));
        assertEquals("Cid Test", text(list, 2, R.id.txtUsername));

        // Time 4000 is newer than withAnn's 3000, so the bob row must move from position 1 to 0.
        say(withBob, bob, me, "bob again", 4000);
        until("Bob on top", () -> "bob again".equals(text(list, 0, R.id.txtLastMessage)));
        assertEquals("Bob Test", text(list, 0, R.id.txtUsername));
    }

    /** A reply after the list has closed does nothing; an error status or no server leaves a message and the chats kept in Room. */
    @Test
    public void failedOrLateContactRepliesDoNotBreakTheList() throws Exception {
        String[] u = users("Me", "Ann");
        // Putting the contact's chats in Room first is what lets the offline list below still show
        // a row after the request fails.
        chatsInRoom(u[1]);
        say(channel(id(u[0]), id(u[1])), id(u[1]), id(u[0]), "hi from ann", 1000);
        ChatFragment gone = showList();
        // The fragment is removed at once, so its contact reply arrives after it has closed; the
        // test passes on this step if nothing throws during the wait.
        gone.getFragmentManager().beginTransaction().remove(gone).commitNow();
        Screen.waitFor(1000);

        // The invalid token makes the next list's request come back with 401, which must surface
        // as the msg_401 toast.
        Utility.storeToken("expired");
        ChatFragment list = showList();
        until("the 401 message", () -> list.getString(R.string.msg_401).equals(ShadowToast.getTextOfLatestToast()));
        TestBackend.stop();
        RecyclerView offline = showList().recyclerView;
        // The message string is resolved through the earlier fragment only to read the resource;
        // the toast comes from the offline list.
        until("the connection message", () -> list.getString(R.string.msg_servr_connection_issue).equals(ShadowToast.getTextOfLatestToast()));
        until("Ann's chat", () -> offline.getAdapter() != null && offline.getAdapter().getItemCount() == 1
                && row(offline, 0) != null && "hi from ann".equals(text(offline, 0, R.id.txtLastMessage)));
        assertEquals("Ann Test", text(offline, 0, R.id.txtUsername));
    }

    /** A code from the map and a place from favourites arrive as bubbles; the place opens LocationDetailActivity. */
    @Test
    public void sharedCodeAndPlaceArriveAsBubbles() throws Exception {
        String[] u = users("Me", "Ann");
        String ch = channel(id(u[0]), id(u[1]));
        ChatFragment fragment = showList();
        until("Ann's row", () -> find(fragment.recyclerView, "Ann Test") == 0);
        // Each share is followed by a tap on the only row, and the intent it starts is kept.
        // Building ChatActivity from those intents later, code first and then place, must give
        // bubbles 0 and 1 in that order.
        fragment.shareCode("7J4VWHCW+M9");
        row(fragment.recyclerView, 0).performClick();
        Intent first = shadowOf(fragment.getActivity()).getNextStartedActivity();
        LocationTable place = new LocationTable();
        place.setServerId("5");
        place.setTitle("Cafe");
        place.setPozCode("7J4VWHCW+M8");
        place.setImages("[]");
        fragment.shareLocation(place);
        row(fragment.recyclerView, 0).performClick();
        Intent second = shadowOf(fragment.getActivity()).getNextStartedActivity();
        Robolectric.buildActivity(ChatActivity.class, first).setup();
        Robolectric.buildActivity(ChatActivity.class, second).setup();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("param", contact(u[1]).getChatContact(contact(u[1])))
                .putExtra("channelId", ch)).setup().get();
        RecyclerView bubbles = chat.findViewById(R.id.recyclerView);
        until("two bubbles", () -> bubbles.getAdapter().getItemCount() == 2 && row(bubbles, 1) != null);
        assertEquals("7J4VWHCW+M9", text(bubbles, 0, R.id.txtPozCode));
        assertEquals("Cafe", text(bubbles, 1, R.id.txtTitle));
        row(bubbles, 1).performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals(LocationDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Switching to the other user and opening the same channel checks the receiving side,
        // where the same two bubbles must appear.
        as(u[1]);
        RecyclerView received = open(ChatActivity.class, u[0], ch).findViewById(R.id.recyclerView);
        until("Ann's bubbles", () -> received.getAdapter().getItemCount() == 2 && row(received, 0) != null);
        assertEquals(View.GONE, row(received, 0).findViewById(R.id.tick).getVisibility()); // no read tick on a received code
    }

    /** A group made from the list with two ticked contacts appears in each member's list. */
    @Test
    public void newGroupAppearsInEachMembersList() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]);
        inRoom(u[1], u[2]);
        ChatFragment mine = showList();
        mine.getView().findViewById(R.id.createGroup).performClick();
        // Robolectric records the for-result start without running it, so the test builds
        // ContactSearchActivity from that intent and hands its result back with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(mine.getActivity()).getNextStartedActivityForResult();
        ContactSearchActivity pick = Robolectric.buildActivity(ContactSearchActivity.class, started.intent).setup().get();
        RecyclerView contacts = pick.findViewById(R.id.recyclerView);
        View annBox = row(contacts, 0).findViewById(R.id.check), bobBox = row(contacts, 1).findViewById(R.id.check);
        annBox.performClick();
        bobBox.performClick();
        // The ann box gets three taps (ticked, unticked, ticked), so it ends ticked along with
        // bob's.
        annBox.performClick(); // changed her mind
        annBox.performClick();
        ((TextView) pick.findViewById(R.id.edtGroupName)).setText("Trip");
        pick.findViewById(R.id.txtDone).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(mine.getActivity()).receiveResult(started.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        until("the group in my list", () -> find(mine.recyclerView, "Trip") >= 0);
        // The channel id is taken from the fragment's list at the row titled "Trip". Its stored
        // userIds must equal the creator plus both picked users, compared as sets so order does
        // not matter.
        String group = mine.myChatContactList.get(find(mine.recyclerView, "Trip")).getChannelId();
        assertEquals(new HashSet<>(Arrays.asList(me, ann, bob)), new HashSet<>((List<?>) read("chatChannels/" + group).get("userIds")));
        for (String member : new String[]{u[1], u[2]}) {
            // Each member is made the current user in turn and opens a fresh list, which must show
            // the group too.
            as(member);
            ChatFragment theirs = showList();
            until("the group in a member's list", () -> find(theirs.recyclerView, "Trip") >= 0);
        }
    }
}
