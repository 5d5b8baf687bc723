/*
 * Opens the conversation for the contact passed as the "param" extra. It first resolves the
 * channel id, either from the "channelId" extra or by asking FirestoreUtils to find or create one.
 * Only then does it attach the Firestore listeners, because channel() reads channelId. Snapshot
 * changes are merged into the shared messages list, which the adapter renders and which stays
 * sorted by time. Outgoing messages all pass through send, which stamps sender, recipient and
 * time. Every listener registration is kept in listeners and removed in onDestroy. createAdapter,
 * recipientId, participants and showContact are package-private and non-final, so a subclass can
 * replace them.
 */
package com.velsara.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.adapter.chat.AudioMessageViewHolder;
import com.velsara.adapter.chat.ChatAdapter;
import com.velsara.adapter.chat.GroupAdapters.GroupAudioMessageViewHolder;
import com.velsara.adapter.chat.ParseMessageObject;
import com.velsara.customui.AudioRecordView;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClearChatModel;
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.modal.chat.Message;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.fragment.chat.UserLocationOnDialog;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;
import com.velsara.utility.WhatsappCameraActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One-to-one chat over chatChannels/{channelId}/messages: live messages, seen marks, sharing,
 * voice notes, delete, clear and block. GroupChatActivity reuses it for a group channel.
 */
public class ChatActivity extends BaseActivity implements MessageInfo, AudioRecordView.RecordingListener {

    /**
     * Item ids given to menu.add and matched again in onOptionsItemSelected.
     */
    static final int MENU_MAP = 1, MENU_BLOCK = 2, MENU_CLEAR = 3;
    /**
     * Request code passed with the microphone permission prompt in onRecordingStarted.
     */
    private static final int REQUEST_AUDIO = 103;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgProfile)
    CircleImageView imgProfile;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.recordingView)
    AudioRecordView recordView;
    @BindView(R.id.blockedLayout)
    RelativeLayout blockedLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.show_profile)
    RelativeLayout show_profile;
    @BindView(R.id.txtStatus)
    TextViewRegular txtStatus;

    /**
     * The contact from the "param" extra. Its server id names the other user for sending and
     * blocking, and a newly created channel id is written back into it.
     */
    MyChatContact myChatContact;
    /**
     * Null until resolved in onCreate; channel() and everything that calls it need it set.
     */
    String channelId;
    FirestoreUtils firestoreUtils;
    FirebaseFirestore firestore;
    /**
     * The same list object the adapter reads, so every change here must be followed by
     * notifyDataSetChanged; onMessages keeps it ordered by time, oldest first.
     */
    final List<Message> messages = new ArrayList<>();
    RecyclerView.Adapter adapter;
    /**
     * Holds each snapshot listener's registration, removed in onDestroy so no callback runs
     * against a destroyed activity.
     */
    final List<ListenerRegistration> listeners = new ArrayList<>();
    // Messages up to this time were cleared by this user (clearUserIds in the channel document).
    long clearTime;
    /**
     * Each flag is written only by its own user-document listener; the chat shows as blocked when
     * either is true, whichever listener fires first.
     */
    boolean iBlocked, blockedMe;
    /**
     * Set when a recording begins and cleared by stopRecorder; onDestroy cancels the recording
     * when this is still set.
     */
    MediaRecorder recorder;
    /**
     * Output file of the current or last voice note; it is uploaded on completion and deleted on
     * cancel.
     */
    File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        firestoreUtils = new FirestoreUtils();
        firestore = FirebaseFirestore.getInstance();
        myChatContact = (MyChatContact) getIntent().getSerializableExtra("param");
        showContact();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom, and keeps the list
        // anchored there when it is shorter than the screen.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        // Built through createAdapter, so a subclass can supply a different adapter over the same
        // messages list.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // This activity receives the typed text, the camera tap, and the voice-note start,
        // completion and cancel callbacks.
        recordView.setRecordingListener(this);

        channelId = getIntent().getStringExtra("channelId");
        if (channelId != null) {
            onChannelReady();
        } else {
            // With no channel id given, the id arrives asynchronously. It is stored on the contact
            // too, so the contact later passed to the camera or profile screen carries it.
            firestoreUtils.getOrCreateChatChannel(myChatContact.getServierId(), id -> {
                channelId = id;
                myChatContact.setChannelId(id);
                onChannelReady();
            });
        }
    }

    public MyChatContact getMyChatContact() {
        return myChatContact;
    }

    RecyclerView.Adapter createAdapter() {
        return new ChatAdapter(this, messages, Glide.with(this), this);
    }

    void showContact() {
        // The last name is appended only when non-null: first "Ann" with last null shows "Ann",
        // and with last "Lee" shows "Ann Lee".
        txtUserName.setText(myChatContact.getLastName() == null ? myChatContact.getFirstName()
                : myChatContact.getFirstName() + " " + myChatContact.getLastName());
        // A group (no server id) keeps a full image URL; a user's image is a path on the media host.
        int holder = myChatContact.getServierId() == null ? R.drawable.group_holder : R.drawable.ic_profile_holder;
        String image = myChatContact.getProfileImage();
        // An empty or missing image shows the placeholder chosen above instead of loading
        // anything.
        if (Utility.isValueNull(image)) {
            imgProfile.setImageResource(holder);
        } else {
            // A value already starting with http is loaded as is; any other value is treated as a
            // relative path and prefixed with the media host.
            GlideApp.with(this).load(image.startsWith("http") ? image : "http://media.example:3001/" + image)
                    .dontAnimate().placeholder(holder).into(imgProfile);
        }
    }

    /**
     * Precondition: channelId is set.
     */
    DocumentReference channel() {
        return firestore.collection(FirestoreUtils.CHAT_CHANNELS).document(channelId);
    }

    /**
     * Runs once the channel id is known. The channel listener keeps clearTime current and the
     * messages listener feeds the list; then block state is watched and any items this screen was
     * opened to share are sent. Listener errors are ignored, and a missing channel document is
     * skipped.
     */
    void onChannelReady() {
        listeners.add(channel().addSnapshotListener((d, e) -> {
            if (d != null && d.exists()) onChannelChanged(d);
        }));
        // Ordering by time makes the first snapshot's documents arrive oldest first, so each new
        // message is simply appended.
        listeners.add(channel().collection(FirestoreUtils.MESSAGES).orderBy("time").addSnapshotListener((s, e) -> {
            if (s != null) onMessages(s);
        }));
        watchBlocked();
        sendSharedItems();
    }

    @SuppressWarnings("unchecked")
    void onChannelChanged(DocumentSnapshot d) {
        // Each entry is a map with id and timeStamp, and only this user's entry sets clearTime.
        // Without one, clearTime keeps its previous value, initially zero, which hides nothing.
        List<Map<String, Object>> clears = (List<Map<String, Object>>) d.get("clearUserIds");
        if (clears != null) {
            // The cast to Long works because Firestore returns whole numbers as Long.
            for (Map<String, Object> c : clears)
                if (Utility.getUserId().equals(c.get("id"))) clearTime = (Long) c.get("timeStamp");
        }
        // Prunes what is already shown: with clearTime 1000, a message at 1000 is removed and one
        // at 1001 stays.
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); )
            if (it.next().getTime() <= clearTime) it.remove();
        adapter.notifyDataSetChanged();
    }

    void onMessages(QuerySnapshot snapshot) {
        // Each change replaces any copy with the same id, so an edit such as a new seenId updates
        // the bubble in place rather than adding a duplicate.
        for (DocumentChange change : snapshot.getDocumentChanges()) {
            String id = change.getDocument().getId();
            int index = -1;
            // Linear search by id; if several matched, the last one wins, though removal and
            // reinsertion keep ids unique.
            for (int i = 0; i < messages.size(); i++) if (id.equals(messages.get(i).getId())) index = i;
            if (index >= 0) messages.remove(index);
            Message m = new ParseMessageObject().getMessage(change);
            // Removed documents, unparsable ones and those at or before this user's clear time are
            // dropped after their old copy is gone, which is how deletions and clears leave the
            // list.
            if (m == null || change.getType() == DocumentChange.Type.REMOVED || m.getTime() <= clearTime) continue;
            // A modified message goes back to its old index. A new one is placed by walking back
            // from the end past later messages: times 10, 20, 30 plus 25 stops at index 2 and
            // gives 10, 20, 25, 30.
            if (index < 0) {
                index = messages.size();
                while (index > 0 && messages.get(index - 1).getTime() > m.getTime()) index--;
            }
            messages.add(index, m);
            // Every message that stays is checked for a seen mark, including ones already seen,
            // since markSeen itself skips those.
            markSeen(change.getDocument());
        }
        adapter.notifyDataSetChanged();
        // Scrolling follows each batch, so the latest message stays in view.
        if (!messages.isEmpty()) recyclerView.scrollToPosition(messages.size() - 1);
    }

    // The sender's tick turns when seenId equals the recipient (see ParseMessageObject).
    void markSeen(DocumentSnapshot d) {
        // The update is written only when this user is the recipient and seenId is not already
        // this user. That check stops a loop: the write fires the messages listener again, and the
        // second pass fails the check.
        String me = Utility.getUserId();
        if (me.equals(d.getString("recipientId")) && !me.equals(d.getString("seenId")))
            d.getReference().update("seenId", me);
    }

    // Either user's users/{id}.blockedList naming the other blocks the chat.
    void watchBlocked() {
        // This user's own list decides iBlocked; the menu is invalidated so its block item is
        // rebuilt with the matching label.
        listeners.add(firestore.collection("users").document(Utility.getUserId()).addSnapshotListener((d, e) -> {
            iBlocked = d != null && contains(d.get("blockedList"), myChatContact.getServierId());
            showBlocked(iBlocked || blockedMe);
            supportInvalidateOptionsMenu();
        }));
        // The contact's document decides blockedMe and also drives the online line, which shows
        // only when isLogin is exactly true and is blank otherwise.
        listeners.add(firestore.collection("users").document(myChatContact.getServierId()).addSnapshotListener((d, e) -> {
            blockedMe = d != null && contains(d.get("blockedList"), Utility.getUserId());
            txtStatus.setText(d != null && Boolean.TRUE.equals(d.getBoolean("isLogin")) ? getString(R.string.chat_online) : "");
            showBlocked(iBlocked || blockedMe);
        }));
    }

    static boolean contains(Object list, String id) {
        // A missing field, a non-list value or a list without the id all give false.
        return list instanceof List && ((List<?>) list).contains(id);
    }

    void showBlocked(boolean blocked) {
        // While blocked, the input bar is hidden, so nothing can be typed, recorded or sent from
        // it.
        blockedLayout.setVisibility(blocked ? View.VISIBLE : View.GONE);
        recordView.setVisibility(blocked ? View.GONE : View.VISIBLE);
    }

    // Sends, once, what the chat was opened to share: a plus code, a saved place or a place message.
    void sendSharedItems() {
        Intent in = getIntent();
        String pozcode = in.getStringExtra("pozcode");
        // Each extra is checked independently, so one intent can send up to three messages, in
        // this order.
        if (pozcode != null) {
            ClsPozCode m = new ClsPozCode();
            m.setPozCode(pozcode);
            send(m);
        }
        LocationTable location = (LocationTable) in.getSerializableExtra("location");
        if (location != null) {
            ClsLocationMessage m = new ClsLocationMessage();
            m.setLocationId(location.getServerId());
            m.setTitle(location.getTitle());
            m.setPozcode(location.getPozCode());
            try {
                // images holds a JSON array string. The first entry's imageName becomes the
                // preview, and a null, empty or malformed value leaves imageUrl unset.
                m.setImageUrl(new JSONArray(location.getImages()).getJSONObject(0).getString("imageName"));
            } catch (Exception e) {
                // a place without photos
            }
            send(m);
        }
        ClsLocationMessage shared = (ClsLocationMessage) in.getSerializableExtra("locationMessage");
        if (shared != null) {
            // A fresh message copies only the four location fields, so the forwarded message's id,
            // sender, time and receipts are not carried over.
            ClsLocationMessage m = new ClsLocationMessage();
            m.setLocationId(shared.getLocationId());
            m.setTitle(shared.getTitle());
            m.setImageUrl(shared.getImageUrl());
            m.setPozcode(shared.getPozcode());
            send(m);
        }
        // Clearing the extras means a later call with the same intent finds nothing to share
        // again.
        in.removeExtra("pozcode");
        in.removeExtra("location");
        in.removeExtra("locationMessage");
    }

    String recipientId() {
        // Overridable hook for the message recipient; here it is the contact's server id.
        return myChatContact.getServierId();
    }

    void send(Message m) {
        m.setSenderId(Utility.getUserId());
        m.setRecipientId(recipientId());
        // The device clock sets time, which orders the list and is compared with clearTime.
        m.setTime(System.currentTimeMillis());
        firestoreUtils.sendMessage(m, channelId);
    }

    List<String> participants() {
        // The user ids that a delete for everyone adds; a subclass can widen the list.
        return Arrays.asList(Utility.getUserId(), myChatContact.getServierId());
    }

    /** Delete from a bubble: "me" hides it for this user, "all" for every participant. */
    @Override
    @SuppressWarnings("unchecked")
    public void getMessageData(Message message, String type) {
        // This is a read-modify-write: the current delete list is fetched, the needed ids are
        // added once each, and the whole list is written back. With delete [A], type "all" and
        // participants A and B, the result is [A, B]; type "me" for A leaves [A].
        DocumentReference ref = channel().collection(FirestoreUtils.MESSAGES).document(message.getId());
        ref.get().addOnSuccessListener(d -> {
            // A missing delete field starts from an empty list.
            ArrayList<String> ids = d.get("delete") == null ? new ArrayList<>() : (ArrayList<String>) d.get("delete");
            for (String id : "all".equals(type) ? participants() : Collections.singletonList(Utility.getUserId()))
                if (!ids.contains(id)) ids.add(id);
            ref.update("delete", ids);
        });
    }

    @Override
    public void onSend(String text) {
        // Text from the input bar becomes a text message stamped by send.
        ClsTextMessage m = new ClsTextMessage();
        m.setText(text);
        send(m);
    }

    @Override
    public void onCamera() {
        // The camera screen receives the channel id and the contact of this chat.
        startActivity(new Intent(this, WhatsappCameraActivity.class)
                .putExtra("currentChannelId", channelId).putExtra("param", myChatContact));
    }

    @Override
    public boolean onRecordingStarted() {
        // Without the microphone permission, the prompt is shown and false tells the recording
        // view that nothing started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
            return false;
        }
        // A millisecond timestamp in the name keeps each recording in its own file.
        audioFile = new File(POZApp.makeDir("/pozApp/audio"), "audio_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start; calling them out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            // A failure releases the recorder before the error is shown.
            stopRecorder();
            Utility.toast(this, e.getLocalizedMessage());
            return false;
        }
    }

    private void stopRecorder() {
        // release runs even when stop fails, and clearing the field tells onDestroy that no
        // recording is open.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded
        }
        recorder.release();
        recorder = null;
    }

    @Override
    public void onRecordingCompleted() {
        // Stopping first finalizes the file before it is uploaded.
        stopRecorder();
        uploadAudio(audioFile);
    }

    @Override
    public void onRecordingCanceled() {
        stopRecorder();
        // The partial file is discarded and nothing is sent.
        audioFile.delete();
    }

    // profile/upload/file, then an AUDIO message with the served URL.
    void uploadAudio(File file) {
        // The file goes as the multipart part named file, with type audio/mp4.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("audio/mp4"), file));
        // The reply is taken as a raw string, so data.filePath can be read directly from its JSON.
        RetrofitInterface.callToMethod().saveGroupImage(Utility.getToken(), part).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any failure to read the path, including a null body on an error status, shows
                // the handled server message instead of sending.
                try {
                    ClsAudioMessage m = new ClsAudioMessage();
                    m.setUploadedAudioUrl("http://media-server.example:3001/"
                            + new JSONObject(response.body()).getJSONObject("data").getString("filePath"));
                    send(m);
                } catch (Exception e) {
                    Utility.toast(ChatActivity.this, RetrofitInterface.handleResponse(ChatActivity.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only shows a toast, and the local file stays.
                Utility.toast(ChatActivity.this, R.string.msg_servr_connection_issue);
            }
        });
    }

    @OnClick(R.id.imgBack)
    public void onClickBack(View view) {
        onBackPressed();
    }

    // The picture shows the contact on a small map when the location is known; the name opens the profile.
    @OnClick({R.id.imgProfile, R.id.show_profile})
    public void onClick(View view) {
        // Only the picture, and only with both coordinates known, opens the map dialog. Every
        // other tap, including the picture without coordinates, opens the profile.
        if (view.getId() == R.id.imgProfile && hasLocation()) {
            UserLocationOnDialog dialog = new UserLocationOnDialog();
            Bundle args = new Bundle();
            args.putSerializable("contactDetail", myChatContact);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), UserLocationOnDialog.class.getName());
        } else {
            startActivity(new Intent(this, UserProfileActivity.class).putExtra("param", myChatContact));
        }
    }

    boolean hasLocation() {
        // Both latitude and longitude must be non-empty.
        return !Utility.isValueNull(myChatContact.getLattitude()) && !Utility.isValueNull(myChatContact.getLongitude());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_MAP, 0, R.string.chat_show_on_map);
        // The label follows iBlocked at the time the menu is built, which is why watchBlocked
        // invalidates the menu.
        menu.add(0, MENU_BLOCK, 0, iBlocked ? R.string.chat_unblock : R.string.block);
        menu.add(0, MENU_CLEAR, 0, R.string.chat_clear);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_MAP:
                showOnMap();
                return true;
            case MENU_BLOCK:
                toggleBlock();
                return true;
            case MENU_CLEAR:
                clearChat();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Result for request 9999: the caller (ChatFragment through TabActivity) shows the contact on the map.
    void showOnMap() {
        // Without coordinates, a toast is shown and the screen stays open.
        if (!hasLocation()) {
            Utility.toast(this, R.string.chat_no_location);
            return;
        }
        // The coordinates travel as the stored strings, while the user id is parsed to an int for
        // the caller.
        setResult(RESULT_OK, new Intent().putExtra("map", true)
                .putExtra("lat", myChatContact.getLattitude()).putExtra("long", myChatContact.getLongitude())
                .putExtra("userId", Integer.parseInt(myChatContact.getServierId())));
        finish();
    }

    @SuppressWarnings("unchecked")
    void toggleBlock() {
        DocumentReference me = firestore.collection("users").document(Utility.getUserId());
        // This is a read-modify-write on this user's document. If remove returns true, the contact
        // was blocked and is now unblocked; otherwise the contact is added.
        me.get().addOnSuccessListener(d -> {
            ArrayList<String> list = d.get("blockedList") == null ? new ArrayList<>() : (ArrayList<String>) d.get("blockedList");
            if (!list.remove(myChatContact.getServierId())) list.add(myChatContact.getServierId());
            // update needs an existing document, so a user without one gets it created with set.
            if (d.exists()) me.update("blockedList", list);
            else me.set(Collections.singletonMap("blockedList", list));
        });
    }

    // Replaces this user's entry in the channel's clearUserIds with the current time.
    @SuppressWarnings("unchecked")
    void clearChat() {
        // Other users' entries are kept as they were; the channel listener then picks up the new
        // time and prunes the list.
        channel().get().addOnSuccessListener(d -> {
            List<Object> list = new ArrayList<>();
            if (d.get("clearUserIds") != null) {
                for (Map<String, Object> c : (List<Map<String, Object>>) d.get("clearUserIds"))
                    if (!Utility.getUserId().equals(c.get("id"))) list.add(c);
            }
            ClearChatModel clear = new ClearChatModel();
            clear.id = Utility.getUserId();
            clear.timeStamp = System.currentTimeMillis();
            list.add(clear);
            channel().update("clearUserIds", list);
        });
    }

    @Override
    protected void onDestroy() {
        // Removing every registration first stops callbacks from touching views of a destroyed
        // activity.
        for (ListenerRegistration l : listeners) l.remove();
        // An unfinished recording is canceled, which also deletes its file.
        if (recorder != null) onRecordingCanceled();
        // Silence a voice note that a bubble is still playing.
        for (MediaPlayer player : new MediaPlayer[]{AudioMessageViewHolder.currentMediaPlayer, GroupAudioMessageViewHolder.currentMediaPlayer})
            if (player != null) player.reset();
        super.onDestroy();
    }
}
