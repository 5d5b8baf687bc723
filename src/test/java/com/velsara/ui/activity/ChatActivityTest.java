/*
 * Runs ChatActivity end to end in Robolectric against the test backend and Firestore.
 * ChatTestSupport's static helpers create users, switch the signed-in user, seed channels and
 * messages, open the activity and fetch rendered rows. Each test opens the chat with another user
 * as the contact, then inspects the activity's channelId, messages list, adapter and RecyclerView
 * rows, or the Firestore documents behind them. Where two users take part, the first activity
 * stays open while a second one is opened after switching users with as, so one device shows both
 * sides in turn.
 */
package com.velsara.ui.activity;

import static com.velsara.ui.activity.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.adapter.chat.AudioMessageViewHolder;
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.modal.chat.ClsImageMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * row can be null before a position is laid out, which is why every caller first waits until
     * the row exists.
     */
    static String shown(ChatActivity chat, int position, int id) {
        return ((TextView) row(chat.recyclerView, position).findViewById(id)).getText().toString();
    }

    /** A text sent appears in the other user's chat, and the sender's tick turns when it is read. */
    @Test
    public void textReachesTheOtherUserAndIsMarkedSeen() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]);
        // A null channel id makes the activity obtain a channel itself. The next check finds that
        // id in the partner's engagedChatChannels entry keyed by the first user.
        ChatActivity a = open(ChatActivity.class, u[1], null);
        until("a channel", () -> a.channelId != null);
        assertEquals(a.channelId, read("users/" + bob + "/engagedChatChannels/" + ann).get("channelId"));
        a.recordView.getMessageView().setText("hello bob");
        a.recordView.getSendView().performClick();
        until("the bubble", () -> a.messages.size() == 1 && row(a.recyclerView, 0) != null);
        assertEquals(a.recyclerView.getWidth(), row(a.recyclerView, 0).getWidth()); // so the bubble sits at the end
        ImageView tick = row(a.recyclerView, 0).findViewById(R.id.tick);
        // The tick's state is its tint: tick_unchecked while the partner has not yet read the
        // message.
        assertEquals(ContextCompat.getColor(a, R.color.tick_unchecked), ImageViewCompat.getImageTintList(tick).getDefaultColor());

        as(u[1]);
        // Passing the same channel id lets the second user's activity read the message just sent.
        ChatActivity b = open(ChatActivity.class, u[0], a.channelId);
        until("Bob's bubble", () -> b.messages.size() == 1 && row(b.recyclerView, 0) != null);
        assertEquals("hello bob", shown(b, 0, R.id.txtMessageReceive));
        // A visible receiverMessage shows the row is drawn as an incoming bubble for the
        // recipient.
        assertEquals(View.VISIBLE, row(b.recyclerView, 0).findViewById(R.id.receiverMessage).getVisibility());

        as(u[0]);
        // Back as the first user, the still-open activity must pick up the read state set while
        // the partner viewed the message.
        until("the seen mark", () -> a.messages.get(0).isRead());
        a.adapter.notifyDataSetChanged(); // this one test device drew Ann's chat while logged in as Bob
        tick = row(a.recyclerView, 0).findViewById(R.id.tick);
        assertEquals(ContextCompat.getColor(a, R.color.tick_checked), ImageViewCompat.getImageTintList(tick).getDefaultColor());
    }

    /** A voice note is recorded, uploaded, sent, and its bubble plays it. */
    @Test
    public void audioMessageIsSentAndPlays() throws Exception {
        // Granted up front, so the first press of the send view starts recording, as the next
        // assertion requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String[] u = users("Ann", "Bob");
        ChatActivity a = open(ChatActivity.class, u[1], channel(id(u[0]), id(u[1])));
        a.recordView.getSendView().performClick();
        assertTrue(a.recordView.isRecording());
        Files.write(a.audioFile.toPath(), new byte[]{1, 2, 3, 4}); // what the microphone recorded
        // The second press ends recording and sends. The file was filled just before it, so the
        // upload has content.
        a.recordView.getSendView().performClick();
        until("the audio bubble", () -> a.messages.size() == 1 && row(a.recyclerView, 0) != null);
        String url = ((ClsAudioMessage) a.messages.get(0)).getUploadedAudioUrl();
        // The uploaded URL must begin with the media server's address.
        assertTrue(url, url.startsWith("http://media-server.example:3001/"));

        // Registers the URL with ShadowMediaPlayer as a 3000 ms clip with no preparation delay, so
        // that playing it can succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View bubble = row(a.recyclerView, 0);
        bubble.findViewById(R.id.play_sender_icon).performClick();
        // currentMediaPlayer is a static on the view holder, so it reflects the bubble played
        // last.
        assertTrue(AudioMessageViewHolder.currentMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.pause_sender_icon).getVisibility());
    }

    /** A voice note whose file can't be fetched, own or received, is not shown playing. */
    @Test
    public void unreachableVoiceNoteIsNotShownPlaying() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        String url = "http://media-server.example:3001/uploads/gone.m4a";
        // ShadowMediaPlayer throws this IOException when the URL is set as a data source, so both
        // bubbles using it fail to play.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
        // Times 1000 and 2000 fix the order: row 0 is the user's own note (sender icons) and row 1
        // the received one (receiver icons).
        post(ch, ann, bob, 1000, "type", "AUDIO", "uploadedAudioUrl", url);
        post(ch, bob, ann, 2000, "type", "AUDIO", "uploadedAudioUrl", url);
        ChatActivity a = open(ChatActivity.class, u[1], ch);
        until("two bubbles", () -> a.messages.size() == 2 && row(a.recyclerView, 1) != null);
        row(a.recyclerView, 0).findViewById(R.id.play_sender_icon).performClick();
        // A pause icon that stays GONE is how the bubble shows it is not playing.
        assertEquals(View.GONE, row(a.recyclerView, 0).findViewById(R.id.pause_sender_icon).getVisibility());
        row(a.recyclerView, 1).findViewById(R.id.play_receiver_icon).performClick();
        assertEquals(View.GONE, row(a.recyclerView, 1).findViewById(R.id.pause_receiver_icon).getVisibility());
    }

    /** Copy puts a text on the clipboard; save writes an image to Download. */
    @Test
    public void copyAndSaveFromBubbles() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        // The text at time 1000 and the image at 2000 make rows 0 and 1 respectively.
        say(ch, bob, ann, "copy me", 1000);
        ClsImageMessage image = new ClsImageMessage();
        image.setType("PICTURE");
        image.setSenderId(bob);
        image.setRecipientId(ann);
        image.setTime(2000);
        // The URL joins the media host with the path upload returns; the saved file is later
        // matched on the URL's last segment.
        image.setUploadedImageUrl("http://media.example:3001/" + upload(png(), "pic.png"));
        FirebaseFirestore.getInstance().collection("chatChannels").document(ch).collection("messages").add(image);
        ChatActivity a = open(ChatActivity.class, u[1], ch);
        until("two bubbles", () -> a.messages.size() == 2 && row(a.recyclerView, 1) != null);

        menu(row(a.recyclerView, 0), R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Created before saving so the check can list it; listFiles returns null for a missing
        // directory, and the condition allows for that.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        menu(row(a.recyclerView, 1), R.id.save);
        until("the saved file", () -> {
            // A match must end with an underscore plus the URL's last segment. For a URL ending in
            // /abc.png, any name ending _abc.png counts. Its length must equal the PNG's bytes, so
            // a partial file fails.
            File[] files = download.listFiles((d, n) -> n.endsWith("_" + image.getUploadedImageUrl().substring(image.getUploadedImageUrl().lastIndexOf('/') + 1)));
            return files != null && files.length == 1 && files[0].length() == png().length;
        });
    }

    /** Save puts the media host before a bare image path, and says when a file can't be fetched. */
    @Test
    public void saveFetchesBarePathsAndReportsMissingFiles() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob), path = upload(png(), "bare.png");
        String gone = "http://media-server.example:3001/uploads/gone";
        // Times 1000 to 4000 fix the rows: row 0 has the bare path, and rows 1 to 3 are a picture,
        // a video and a voice note pointing at a URL the server lacks.
        post(ch, bob, ann, 1000, "type", "PICTURE", "uploadedImageUrl", path);
        post(ch, bob, ann, 2000, "type", "PICTURE", "uploadedImageUrl", gone);
        post(ch, bob, ann, 3000, "type", "VIDEO", "uploadedVideoUrl", gone);
        post(ch, bob, ann, 4000, "type", "AUDIO", "uploadedAudioUrl", gone);
        ChatActivity a = open(ChatActivity.class, u[1], ch);
        until("four bubbles", () -> a.messages.size() == 4 && row(a.recyclerView, 3) != null);
        // save returns the toast text shown for the row; the bare path succeeds only if the host
        // is put in front of it.
        assertEquals(a.getString(R.string.toast_image_saved), save(a.recyclerView, 0));
        assertEquals(1, saved(path).length);
        // Picture, video and audio alike must report toast_not_saved for the unreachable URL.
        for (int i = 1; i < 4; i++) assertEquals(a.getString(R.string.toast_not_saved), save(a.recyclerView, i));
    }

    /** Delete for me hides a message for me only; for everyone, for both. */
    @Test
    public void deleteForMeAndForEveryone() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        // Both messages are sent by the user who will delete them, at 1000 and 2000, giving rows 0
        // and 1.
        say(ch, ann, bob, "only mine", 1000);
        say(ch, ann, bob, "for all", 2000);
        ChatActivity a = open(ChatActivity.class, u[1], ch);
        until("two bubbles", () -> a.messages.size() == 2 && row(a.recyclerView, 1) != null);
        menu(row(a.recyclerView, 0), R.id.delete);
        // The two choices are views inside the dialog, so they are clicked through findViewById
        // rather than as dialog buttons.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_for_me).performClick();
        menu(row(a.recyclerView, 1), R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_for_everyone).performClick();
        // Both rows read DELETED for the deleting user alike; the two choices differ only in
        // Firestore and on the partner's side.
        until("both hidden for Ann", () -> "DELETED".equals(a.messages.get(0).getType()) && "DELETED".equals(a.messages.get(1).getType()));
        // Delete for me writes the message's delete list, holding exactly the deleting user's id.
        assertEquals(Arrays.asList(ann), FirebaseFirestore.getInstance().collection("chatChannels").document(ch)
                .collection("messages").document(a.messages.get(0).getId()).get().getResult().get("delete"));

        as(u[1]);
        ChatActivity b = open(ChatActivity.class, u[0], ch);
        until("Bob's bubbles", () -> b.messages.size() == 2 && row(b.recyclerView, 1) != null);
        // The partner still sees the first message's text, while the second one is DELETED for
        // them too.
        assertEquals("only mine", shown(b, 0, R.id.txtMessageReceive));
        assertEquals("DELETED", b.messages.get(1).getType());
    }

    /** Clearing hides the messages before it; a later one still shows. */
    @Test
    public void clearHidesOlderMessages() throws Exception {
        String[] u = users("Ann", "Bob");
        String ann = id(u[0]), bob = id(u[1]), ch = channel(ann, bob);
        // Dated a second in the past so the message falls before the clear.
        say(ch, bob, ann, "old", System.currentTimeMillis() - 1000);
        ChatActivity a = open(ChatActivity.class, u[1], ch);
        until("the old bubble", () -> a.messages.size() == 1);
        // Fires the MENU_CLEAR option as if it were picked from the options menu.
        shadowOf(a).clickMenuItem(ChatActivity.MENU_CLEAR);
        until("an empty chat", a.messages::isEmpty);
        List<?> clears = (List<?>) read("chatChannels/" + ch).get("clearUserIds");
        // Clearing adds one entry to the channel's clearUserIds.
        assertEquals(1, clears.size());
        // Dated a second ahead so the new message falls after the clear time, even if the clock
        // barely moved.
        say(ch, bob, ann, "new", System.currentTimeMillis() + 1000);
        until("the new bubble", () -> a.messages.size() == 1 && row(a.recyclerView, 0) != null);
        assertEquals("new", shown(a, 0, R.id.txtMessageReceive));
    }
}
