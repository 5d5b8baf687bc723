/*
 * Covers the activities around ChatActivity. Each is built with Robolectric.buildActivity from an
 * Intent carrying the extras it reads, against the test backend and Firestore. Static helpers seed
 * a group channel fixed as "grp", read a channel's stored messages, press dialog buttons and open
 * GroupChatActivity for that group. Tests then click rows and buttons and follow the next started
 * activity by building it from the captured Intent. They check results by waiting on the
 * activity's fields or on Firestore documents read back with get().getResult().
 */
package com.velsara.ui.activity;

import static com.velsara.ui.activity.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.utility.Utility;
import com.velsara.utility.WhatsappCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/** The screens around ChatActivity: contact picker, camera, forwarding, group chat and its editing. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * Returns every document under chatChannels/<channel>/messages with no ordering requested.
     * Callers that take index 0 do so when one message exists.
     */
    static List<DocumentSnapshot> messages(String channel) {
        return FirebaseFirestore.getInstance().collection("chatChannels").document(channel).collection("messages").get().getResult().getDocuments();
    }

    /** A group of the users, made as ContactSearchActivity makes one. */
    static String group(String admin, String... members) {
        // The id is always grp, so a test holds one group at most, and a later call overwrites the
        // earlier one.
        Map<String, Object> g = new HashMap<>();
        g.put("groupName", "Trip");
        g.put("imageUrl", "");
        g.put("adminId", admin);
        g.put("userIds", Arrays.asList(members));
        // blockIds starts empty; tests that need a blocked member update it afterwards.
        g.put("blockIds", Arrays.asList());
        doc("chatChannels/grp").set(g);
        // Each member gets a users/<m>/engagedChatChannels/grp entry whose channelId points at the
        // group.
        for (String m : members) doc("users/" + m + "/engagedChatChannels/grp").set(java.util.Collections.singletonMap("channelId", "grp"));
        return "grp";
    }

    /** Presses a button of the latest dialog; its handler runs on the main looper. */
    static void press(int which) {
        // The edit test presses twice in a row. Idling after each press lets that click's effects
        // finish before getLatestAlertDialog is read again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The group's channel is passed twice: inside the "param" contact and as a separate channelId
     * extra.
     */
    static GroupChatActivity openGroup(String channel) {
        MyChatContact trip = new MyChatContact();
        trip.setFirstName("Trip");
        trip.setChannelId(channel);
        return Robolectric.buildActivity(GroupChatActivity.class, new Intent().putExtra("param", trip).putExtra("channelId", channel)).setup().get();
    }

    /** Picking a contact in the "chat" picker opens its chat, which gets a channel on both sides. */
    @Test
    public void pickingAContactOpensItsChat() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        String me = id(u[0]), ann = id(u[1]);
        // The picker lists the two users put in Room; row 0 is the one whose name then titles the
        // chat.
        inRoom(u[1], u[2]);
        ContactSearchActivity pick = Robolectric.buildActivity(ContactSearchActivity.class, new Intent().putExtra("calledFor", "chat")).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The picker's started Intent is used as is, so the chat is built from the extras the
        // picker set.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertEquals("Ann Test", chat.txtUserName.getText().toString());
        until("a channel", () -> chat.channelId != null);
        assertEquals(chat.channelId, read("users/" + me + "/engagedChatChannels/" + ann).get("channelId"));
        // Both users' engagedChatChannels entries must carry the same channel id, each keyed by
        // the other side.
        assertEquals(chat.channelId, read("users/" + ann + "/engagedChatChannels/" + me).get("channelId"));
    }

    /** A captured photo is uploaded and shows as an image bubble opening PhotoActivity; a video bubble opens VideoActivity. */
    @Test
    public void photoIsUploadedAndBubblesOpenViewers() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        // contact(u[1]) is passed to its own getChatContact to produce the MyChatContact the
        // camera screen takes as "param".
        MyChatContact contact = contact(u[1]).getChatContact(contact(u[1]));
        WhatsappCameraActivity camera = Robolectric.buildActivity(WhatsappCameraActivity.class,
                new Intent().putExtra("currentChannelId", ch).putExtra("param", contact)).setup().get();
        camera.findViewById(R.id.txtPhoto).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the capture was asked to save it: the chat directory plus the
        // output URI's last path segment, as an 8x8 JPEG at quality 90.
        try (FileOutputStream out = new FileOutputStream(new File(POZApp.makeDir("/pozApp/chat"), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for the capture makes the camera screen start
        // PhotoVideoRedirectActivity, which is built from that started Intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        PhotoVideoRedirectActivity redirect = Robolectric.buildActivity(PhotoVideoRedirectActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        redirect.findViewById(R.id.tick).performClick();
        // The redirect screen finishing marks the end of the upload, and the camera screen must
        // have finished as well.
        until("the upload", redirect::isFinishing);
        assertTrue(camera.isFinishing());

        ClsVideoMessage video = new ClsVideoMessage();
        video.setType("VIDEO");
        video.setSenderId(bob);
        video.setRecipientId(ann);
        // Dated a second ahead so the video sorts after the uploaded photo: row 0 is the photo and
        // row 1 the video.
        video.setTime(System.currentTimeMillis() + 1000);
        video.setUploadedVideoUrl("http://media-server.example:3001/uploads/v.mp4");
        FirebaseFirestore.getInstance().collection("chatChannels").document(ch).collection("messages").add(video);
        ChatActivity chat = open(ChatActivity.class, u[1], ch);
        until("two bubbles", () -> chat.messages.size() == 2 && row(chat.recyclerView, 1) != null);
        // The cast holds only if row 0 is the photo, as the ordering above ensures.
        String url = ((ClsImageMessage) chat.messages.get(0)).getUploadedImageUrl();
        row(chat.recyclerView, 0).findViewById(R.id.sentImage).performClick();
        Intent photo = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // PhotoActivity must get the image URL unchanged in the "photo" extra; VideoActivity gets
        // the video URL in "videoUrl".
        assertEquals(url, photo.getStringExtra("photo"));
        row(chat.recyclerView, 1).findViewById(R.id.play_received).performClick();
        Intent player = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getUploadedVideoUrl(), player.getStringExtra("videoUrl"));
    }

    /** A message forwarded to a contact without a channel yet and to a group arrives in both, unread. */
    @Test
    public void forwardToContactAndGroup() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        // A channel exists with the first contact only, so forwarding to the second contact has to
        // create one.
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]), withAnn = channel(me, ann);
        chatsInRoom(u[1], u[2]);
        group(me, me, ann, bob);
        // The source message is marked seen, so forwarded copies without seenId show that the seen
        // state is not copied.
        say(withAnn, me, ann, "pass it on", 1000).update("seenId", ann);
        ChatActivity chat = open(ChatActivity.class, u[1], withAnn);
        until("the bubble", () -> row(chat.recyclerView, 0) != null);
        menu(row(chat.recyclerView, 0), R.id.share);
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // A fresh ChatMembersActivity is built from the same Intent for each target, because
        // picking a row finishes the activity.
        for (String target : new String[]{"Bob Test", "Trip"}) {
            ChatMembersActivity members = Robolectric.buildActivity(ChatMembersActivity.class, pick).setup().get();
            // find gives the index of the row showing the target, negative while it is absent.
            until("the rows", () -> find(members.recyclerView, target) >= 0);
            row(members.recyclerView, find(members.recyclerView, target)).performClick();
            until("the forward", members::isFinishing);
        }
        // The channel with the second contact exists only after forwarding; its id comes from the
        // sender's engagedChatChannels entry.
        Object withBob = read("users/" + me + "/engagedChatChannels/" + bob).get("channelId");
        for (Object ch : new Object[]{withBob, "grp"}) {
            List<DocumentSnapshot> sent = messages((String) ch);
            assertEquals(1, sent.size());
            assertEquals("pass it on", sent.get(0).getString("text"));
            assertNull(sent.get(0).getString("seenId"));
        }
        // The copy in the new direct channel must be addressed to that contact.
        assertEquals(bob, messages((String) withBob).get(0).getString("recipientId"));
    }

    /** With no chat contacts in Room, the user's groups are still offered for forwarding. */
    @Test
    public void forwardOffersGroupsWithoutChatContacts() throws Exception {
        String[] u = users("Me", "Ann");
        group(id(u[0]), id(u[0]), id(u[1]));
        ClsTextMessage text = new ClsTextMessage();
        text.setText("pass it on");
        // Built with only a message extra and no Room contacts, yet the group row must still
        // appear.
        ChatMembersActivity members = Robolectric.buildActivity(ChatMembersActivity.class, new Intent().putExtra("message", text)).setup().get();
        until("the group row", () -> find(members.recyclerView, "Trip") >= 0);
    }

    /** With an expired session the upload's wait dialog closes and the blocked list says so. */
    @Test
    public void expiredSessionClosesTheUploadDialogAndIsShownOnBlockedUsers() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        String g = group(ann, ann, bob);
        // Lists the partner as blocked, so BlockedUsers has an id to load under the rejected
        // session.
        doc("chatChannels/" + g).update("blockIds", Arrays.asList(bob));
        File photo = new File(POZApp.makeDir("/pozApp/chat"), "expired.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Swapping in this token makes the photo upload and the blocked-list request both run
        // under the expired session.
        Utility.storeToken("expired-token");
        PhotoVideoRedirectActivity redirect = Robolectric.buildActivity(PhotoVideoRedirectActivity.class, new Intent().putExtra("PATH", photo.getPath())
                .putExtra("WHO", "Image").putExtra("currentChannelId", ch).putExtra("param", contact(u[1]).getChatContact(contact(u[1])))).setup().get();
        redirect.findViewById(R.id.tick).performClick();
        // The wait dialog is up right after the tick and must close even though the upload fails.
        assertTrue(redirect.dialog.isShowing());
        until("the dialog to close", () -> !redirect.dialog.isShowing());

        BlockedUsers blocked = Robolectric.buildActivity(BlockedUsers.class, new Intent().putExtra("groupId", g)).setup().get();
        // BlockedUsers reports the rejected session with the msg_401 text in a toast.
        until("the message", () -> blocked.getString(R.string.msg_401).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A group message shows its sender's name to the other members and is marked seen by them. */
    @Test
    public void groupMessageShowsSenderName() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]);
        String g = group(me, me, ann, bob);
        // The second member sends, so the first member later sees the message as received.
        as(u[1]);
        GroupChatActivity a = openGroup(g);
        // The wait needs all three members loaded before sending, since the delivered list built
        // at send time depends on them.
        until("members", () -> a.userIds.size() == 3);
        a.recordView.getMessageView().setText("hi all");
        a.recordView.getSendView().performClick();
        // delivered holds the other members only. With three members and the second one sending,
        // it is the first and third.
        assertEquals(new HashSet<>(Arrays.asList(me, bob)), new HashSet<>((List<?>) messages(g).get(0).get("delivered")));

        as(u[0]);
        GroupChatActivity m = openGroup(g);
        // The name is also required to be non-empty, because a row can exist before its sender's
        // name is filled in.
        until("the named bubble", () -> m.members.size() == 3 && row(m.recyclerView, 0) != null
                && ((TextView) row(m.recyclerView, 0).findViewById(R.id.receiverName)).getText().length() > 0);
        assertEquals("Ann Test", ((TextView) row(m.recyclerView, 0).findViewById(R.id.receiverName)).getText().toString());
        assertEquals("hi all", ((TextView) row(m.recyclerView, 0).findViewById(R.id.receiverMessage)).getText().toString());
        // After the first member views it, seen holds exactly that member.
        assertEquals(Arrays.asList(me), messages(g).get(0).get("seen"));
    }

    /**
     * Accepts GroupChatActivity too, being passed one below, so that class is a ChatActivity
     * subtype.
     */
    static String name(ChatActivity chat, int position) {
        return ((TextView) row(chat.recyclerView, position).findViewById(R.id.receiverName)).getText().toString();
    }

    /** Rows span the list; a row of someone no longer in the group shows no name, also where it showed a member's. */
    @Test
    public void formerMemberRowsShowNoName() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        // The third user is never added to the group, so their later posts come from a non-member.
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]), g = group(me, me, ann);
        // Six kinds of message, the last already deleted for the viewing user, each as key and
        // value pairs for post.
        Object[][] kinds = {{"type", "TEXT", "text", "hi"}, {"type", "POZCODE", "pozCode", "7J4VWHCW+M9"},
                {"type", "PICTURE", "uploadedImageUrl", "http://media.example:3001/uploads/p"},
                {"type", "VIDEO", "uploadedVideoUrl", "http://media-server.example:3001/uploads/v"},
                {"type", "AUDIO", "uploadedAudioUrl", "http://media-server.example:3001/uploads/a"},
                {"type", "TEXT", "text", "gone", "delete", Arrays.asList(me)}};
        // The group id is the recipient, and times 1000 + i keep rows 0 to 5 in this order.
        for (int i = 0; i < kinds.length; i++) post(g, ann, g, 1000 + i, kinds[i]);
        GroupChatActivity m = openGroup(g);
        // While the sender is a member, all six kinds, the deleted one included, show the sender's
        // name.
        until("Ann's named rows", () -> m.members.size() == 2 && row(m.recyclerView, 5) != null
                && IntStream.range(0, 6).allMatch(i -> name(m, i).equals("Ann Test")));
        // Row 0 must be as wide as the list itself.
        assertEquals(m.recyclerView.getWidth(), row(m.recyclerView, 0).getWidth());
        // The non-member repeats the same six kinds from time 2000, so they land in rows 6 to 11.
        for (int i = 0; i < kinds.length; i++) post(g, bob, g, 2000 + i, kinds[i]);
        until("Bob's rows", () -> m.messages.size() == 12 && row(m.recyclerView, 11) != null);
        // Each of rows 6 to 11 must have empty name text, for the same six kinds that showed a
        // name above.
        for (int i = 6; i < 12; i++) assertEquals("", name(m, i));
    }

    /** A photo sent from the app opens as sent; save adds the server to a bare path and says when a file can't be fetched; such a voice note doesn't show as playing. */
    @Test
    public void groupBubblesOpenAndSaveTheirFiles() throws Exception {
        String[] u = users("Me", "Ann");
        String me = id(u[0]), ann = id(u[1]), g = group(me, me, ann);
        // path has no host, while sent carries the full media URL.
        String path = upload(png(), "bare.png"), sent = "http://media.example:3001/" + upload(png(), "sent.png");
        String gone = "http://media-server.example:3001/uploads/gone";
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("unreachable"));
        // Times 1000 to 5000: row 0 is the bare path, row 1 the full URL, and rows 2 to 4 a
        // picture, a video and a voice note at the unreachable URL.
        post(g, ann, g, 1000, "type", "PICTURE", "uploadedImageUrl", path);
        post(g, ann, g, 2000, "type", "PICTURE", "uploadedImageUrl", sent);
        post(g, ann, g, 3000, "type", "PICTURE", "uploadedImageUrl", gone);
        post(g, ann, g, 4000, "type", "VIDEO", "uploadedVideoUrl", gone);
        post(g, ann, g, 5000, "type", "AUDIO", "uploadedAudioUrl", gone);
        GroupChatActivity m = openGroup(g);
        until("five bubbles", () -> m.messages.size() == 5 && row(m.recyclerView, 4) != null);
        row(m.recyclerView, 1).findViewById(R.id.receivedImage).performClick();
        // The received photo with a full URL opens with that URL unchanged.
        assertEquals(sent, shadowOf(m).getNextStartedActivity().getStringExtra("photo"));
        assertEquals(m.getString(R.string.toast_image_saved), save(m.recyclerView, 0));
        assertEquals(1, saved(path).length);
        // Rows 2 to 4 all point at the missing file, so each save must report toast_not_saved.
        for (int i = 2; i < 5; i++) assertEquals(m.getString(R.string.toast_not_saved), save(m.recyclerView, i));
        row(m.recyclerView, 4).findViewById(R.id.play_receiver_icon).performClick();
        assertEquals(View.GONE, row(m.recyclerView, 4).findViewById(R.id.pause_receiver_icon).getVisibility());
    }

    /** Removing a member, blocking one and unblocking it in BlockedUsers change the group's document. */
    @Test
    public void editGroupRemovesBlocksAndUnblocks() throws Exception {
        String[] u = users("Me", "Ann", "Bob", "Cid");
        String me = id(u[0]), ann = id(u[1]), bob = id(u[2]), cid = id(u[3]);
        String g = group(me, me, ann, bob, cid);
        EditGroup edit = Robolectric.buildActivity(EditGroup.class, new Intent().putExtra("groupId", g)).setup().get();
        ListView list = edit.participants_list;
        // The members are loaded asynchronously, so the adapter is awaited until it holds all
        // four.
        until("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        // Row 3 is the fourth member; its cross starts the removal dialogs.
        list.getAdapter().getView(3, null, list).findViewById(R.id.cross).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // Removal takes the member out of userIds, leaving 3, and deletes their
        // engagedChatChannels entry for the group.
        until("Cid removed", () -> ((List<?>) read("chatChannels/" + g).get("userIds")).size() == 3);
        assertNull(read("users/" + cid + "/engagedChatChannels/" + g));

        // After the removal, row 2 is the third member; answering negative here blocks rather than
        // removes.
        list.getAdapter().getView(2, null, list).findViewById(R.id.cross).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        until("Bob blocked", () -> Arrays.asList(bob).equals(read("chatChannels/" + g).get("blockIds")));
        // Blocking also takes the member out of userIds, leaving the first two.
        assertEquals(new HashSet<>(Arrays.asList(me, ann)), new HashSet<>((List<?>) read("chatChannels/" + g).get("userIds")));

        edit.findViewById(R.id.blocked_users).performClick();
        BlockedUsers blocked = Robolectric.buildActivity(BlockedUsers.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ListView rows = blocked.findViewById(R.id.list_view);
        until("the blocked row", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("Bob Test", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtUsername)).getText().toString());
        // Unblocking shows up at once: blockIds is read right after the click without a wait and
        // must be an empty list.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.block_status).performClick();
        assertEquals(Arrays.asList(), read("chatChannels/" + g).get("blockIds"));
    }

    /** In the add-members picker, a row that a search hands to another contact shows that contact's state. */
    @Test
    public void addMembersRowsFollowTheirContactAfterASearch() throws Exception {
        String[] u = users("Me", "Ann", "Bob");
        inRoom(u[1], u[2]);
        // updatedGroupMembers is static, so it is cleared in case an earlier test left members in
        // it.
        EditGroup.updatedGroupMembers.clear();
        ContactSearchActivity pick = Robolectric.buildActivity(ContactSearchActivity.class, new Intent().putExtra("calledFor", "group")
                .putExtra("edit", true).putExtra("blockedUsers", new ArrayList<>(Arrays.asList(id(u[1]))))).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.blockedTv).getVisibility());
        // The second contact's row is checked before the search narrows the list.
        row(list, 1).findViewById(R.id.check).performClick();
        ((TextView) pick.findViewById(R.id.edtSearch)).setText("bob");
        // After searching for the second contact, row 0 holds that contact and must show its
        // state: no blocked label, and checked.
        View bob = row(list, 0);
        assertEquals(View.GONE, bob.findViewById(R.id.blockedTv).getVisibility());
        assertEquals(View.VISIBLE, bob.findViewById(R.id.check).getVisibility());
        assertTrue(((CheckBox) bob.findViewById(R.id.check)).isChecked());
        // Unchecking it drops the only selection, leaving StorageHelper.POZ_contact_list_SH empty.
        bob.findViewById(R.id.check).performClick();
        assertTrue(StorageHelper.POZ_contact_list_SH.isEmpty());
    }
}
