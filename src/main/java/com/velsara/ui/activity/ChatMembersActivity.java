/*
 * Lets the user pick a chat contact or group to forward a message to. The message comes from the
 * "message" intent extra. Each onResume reloads contacts from the local repository, shows them,
 * then fetches the user's group channels from Firestore and merges them into the same list. When
 * the adapter reports a choice through getChannelId, a channel is created first if the contact has
 * none, then the message is sent there and the given intent is started before this activity
 * finishes.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.velsara.R;
import com.velsara.adapter.MyChatContactAdapter;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.firebase.firebaseutil.FirestoreUtils;
import com.velsara.modal.chat.Message;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class ChatMembersActivity extends BaseActivity implements MyChatContactAdapter.ChannelIdRetriever {

    /**
     * Firestore "users" collection and the chat-channel collection, reassigned on every group
     * fetch.
     */
    CollectionReference userCollection, chatChannelCollection;
    List<MyChatContact> tempHolder;
    MyChatContactAdapter myChatContactAdapter;
    MyChatContactRepository myChatContactRepository;

    /**
     * Rows the adapter shows: local contacts plus merged groups, or the filtered subset after
     * filterContact.
     */
    List<MyChatContact> myChatContactList;
    /**
     * Ids of engaged channels that count as groups, rebuilt on each fetch.
     */
    ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Group rows fetched but not yet merged; addUniqueGroupInArrayList empties it after each
     * merge.
     */
    ArrayList<MyChatContact> groupObjects = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtWarnning)
    TextView txtWarnning;
    @BindView(R.id.horizontalProgressBar)
    ProgressBar horizontalProgressBar;
    Unbinder unbinder;
    FirebaseFirestore firestore;
    Message message;
    FirestoreUtils firestoreUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_members);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        firestoreUtils = new FirestoreUtils();
        toolbar.setNavigationIcon(R.drawable.sharp_keyboard_backspace_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The message to forward; getChannelId changes and sends this same object.
        message = (Message) getIntent().getSerializableExtra("message");

        firestore = FirebaseFirestore.getInstance();
        init();

    }

    public void init() {

        myChatContactRepository = new MyChatContactRepository(ChatMembersActivity.this);

        recyclerView.setLayoutManager(new LinearLayoutManager(ChatMembersActivity.this));
    }

    @Override
    public void onBackPressed() {
        horizontalProgressBar.setVisibility(View.INVISIBLE);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the local contacts on every resume, which drops groups merged earlier;
        // getGroupsFromFireStore then adds them back.
        myChatContactList = myChatContactRepository.getAllChatContact();
        getGroupsFromFireStore();


    }


    public void setMyChatContactAdapter() {
        if (myChatContactList != null) {
            if (myChatContactList.size() > 0) {
                txtWarnning.setVisibility(View.INVISIBLE);
            } else {
                txtWarnning.setVisibility(View.VISIBLE);

            }
        } else {
            txtWarnning.setVisibility(View.VISIBLE);
        }
        // The adapter is built once; later calls hand it the new list and redraw.
        if (myChatContactAdapter == null) {
            myChatContactAdapter = new MyChatContactAdapter(ChatMembersActivity.this, myChatContactList, true);
            myChatContactAdapter.implementListener(ChatMembersActivity.this);
            recyclerView.setAdapter(myChatContactAdapter);
        } else {
            myChatContactAdapter.setList(myChatContactList);
            myChatContactAdapter.notifyDataSetChanged();
        }
    }


    public void getGroupsFromFireStore() {
        horizontalProgressBar.setVisibility(View.VISIBLE);
        groupNames.clear();
        userCollection = firestore.collection("users");
        chatChannelCollection = firestore.collection(FirestoreUtils.CHAT_CHANNELS);
        // Reads the current user's engaged-channel entries, each a document whose data holds a
        // channel id.
        userCollection.document(Utility.getUserId())
                .collection(FirestoreUtils.ENGAGED_CHAT_CHANNELS)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // Local contacts are shown as soon as the channel entries arrive,
                            // before any group details are fetched.
                            setMyChatContactAdapter();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                String docId = document.getId();
                                String channelId = (String) document.getData().get(FirestoreUtils.CHANNEL_ID);

                                // Only entries whose stored channel id equals their own document
                                // id are treated as groups; the rest are skipped.
                                if (channelId.equals(docId)) {
                                    groupNames.add(channelId);
                                }
                            }
                            // One fetch per group; each completes on its own and in any order.
                            for (int k = 0; k < groupNames.size(); k++) {
                                chatChannelCollection.document(groupNames.get(k))
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot doc = task.getResult();
                                                    MyChatContact myChatContact = new MyChatContact();
                                                    myChatContact.setChannelId(doc.getId());
                                                    myChatContact.setFirstName(doc.getString("groupName"));
                                                    myChatContact.setProfileImage(doc.getString("imageUrl"));
                                                    groupObjects.add(myChatContact);
                                                    // The merge runs after every successful group fetch,
                                                    // so groups appear one by one as their fetches
                                                    // return.
                                                    if (groupNames.size() == groupNames.size()) {
                                                        addUniqueGroupInArrayList();
                                                    }
                                                } else {
                                                    // The null check covers a failure that arrives after
                                                    // the views were unbound in onDestroy.
                                                    if (horizontalProgressBar != null) {
                                                        horizontalProgressBar.setVisibility(View.INVISIBLE);
                                                    }
                                                    Toast.makeText(ChatMembersActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            }
                        } else {
                            horizontalProgressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(ChatMembersActivity.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            Log.w("TAG3", "Error getting documents.", task.getException());

                        }
                    }
                });
    }

    /**
     * Moves fetched groups from groupObjects into myChatContactList, leaving out a group whose name
     * is already listed, then hides the progress bar and refreshes the adapter. Both steps are
     * skipped before the adapter exists.
     */
    private void addUniqueGroupInArrayList() {

        // Groups are matched by first name, which holds the group name: a group called "Sam" is
        // left out when a listed contact's first name is also "Sam".
        for (int j = 0; j < groupObjects.size(); j++) {
            boolean isGroupContain = false;
            for (int i = 0; i < myChatContactList.size(); i++) {
                if (myChatContactList.get(i).getFirstName().equals(groupObjects.get(j).getFirstName())) {
                    isGroupContain = true;
                    break;
                }
            }
            if (!isGroupContain) {
                myChatContactList.add(groupObjects.get(j));
            }
        }
        // Cleared so the next response does not merge the same groups again.
        groupObjects.clear();

        // Skipped until setMyChatContactAdapter has built the adapter; merged rows then show on
        // its next refresh.
        if (myChatContactAdapter != null) {
            if (horizontalProgressBar != null) {
                horizontalProgressBar.setVisibility(View.INVISIBLE);
            }
            myChatContactAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Bound to txtWarnning; every click falls to the default case and does nothing.
     */
    @OnClick({R.id.txtWarnning})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Filters the shown contacts by first or last name
     *
     * @param key : text to search for in the contact names
     */
    public void filterContact(String key) {
        if (myChatContactAdapter == null) return;
        // Searches the adapter's getClone list rather than the rows now shown, and does nothing
        // when that list is null or empty.
        if (myChatContactAdapter.getClone() != null && myChatContactAdapter.getClone().size() >= 1) {
            List<MyChatContact> list = new ArrayList<>();
            for (MyChatContact item : myChatContactAdapter.getClone()) {
                try {
                    // Case-insensitive substring match on either name; a contact with a null name
                    // throws, is logged and left out. Example: key "an" keeps "Anna" and "Dan" but
                    // not "Sam".
                    if (item.getFirstName().toLowerCase().contains(key.toLowerCase()) || item.getLastName().toLowerCase().contains(key.toLowerCase())) {
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The filtered list replaces myChatContactList, so a later group merge adds to it.
            myChatContactList = list;
            myChatContactAdapter.setListForFilter(myChatContactList);
            myChatContactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the view fields bound in onCreate.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void getChannelId(MyChatContact contact, Intent intent) {
        // A contact never chatted with has no channel yet: make it first.
        if (contact.getChannelId() == null && contact.getServierId() != null) {
            // getOrCreateChatChannel hands the channel id to the callback, which stores it on the
            // contact, puts it in the intent as "channelId" and calls this method again; that
            // second pass has an id and goes on to send.
            firestoreUtils.getOrCreateChatChannel(contact.getServierId(), id -> {
                contact.setChannelId(id);
                getChannelId(contact, intent.putExtra("channelId", id));
            });
            return;
        }
        // The copy starts unread and undeleted.
        message.setSeenId(null);
        message.setSeen(null);
        message.setDelete(null);
        // Sender and time are reset to the current user and now, so the forwarded copy goes out as
        // a new message.
        message.setSenderId(Utility.getUserId());
        message.setTime(System.currentTimeMillis());
        // Group rows built in getGroupsFromFireStore set no server id, so for them the recipient
        // id stays as it came in the message.
        if (contact.getServierId() != null) {
            message.setRecipientId(contact.getServierId());
        }
        firestoreUtils.sendMessage(message, contact.getChannelId());
        // CLEAR_TOP closes any activities above an existing instance of the target, and finish
        // then removes this picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
