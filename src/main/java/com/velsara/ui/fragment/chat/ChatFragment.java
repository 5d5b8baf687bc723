/*
 * Shows the user's chat list by merging a cached list, server users and Firestore chat channels.
 * loadContactList reads cached chat contacts from MyChatContactRepository, and a Retrofit
 * getAllUsers answer with status "200" replaces them. setMyChatContactAdapter then matches the
 * list against the user's engagedChatChannels in Firestore, drops entries without a channel id and
 * appends group channels. For each kept entry, snapshot listeners on the channel document and its
 * newest message update the clear time, last message text and time, then re-sort the shared
 * myChatContactList newest first and refresh the adapter. init must run after ButterKnife binding
 * and the Firestore instance, loading starts in onActivityCreated, and the per-channel listener
 * maps are released in onDestroyView.
 */
package com.velsara.ui.fragment.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velsara.R;
import com.velsara.adapter.MyChatContactAdapter;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.repositeries.MyPozContactRepository;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.interfaces.AddOnTaskCompleteListener;
import com.velsara.modal.chat.ClearChatModel;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.network.RetrofitInterface;
import com.velsara.ui.activity.ContactSearchActivity;
import com.velsara.ui.activity.TabActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.fabAddContact)
    FloatingActionButton fabAddContact;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtWarnning)
    TextView txtWarnning;
    @BindView(R.id.createGroup)
    FloatingActionButton createGroup;
    @BindView(R.id.horizontalProgressBar)
    ProgressBar horizontalProgressBar;
    Unbinder unbinder;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MyPozContactRepository myPozContactRepository;
    MyChatContactAdapter myChatContactAdapter;
    MyChatContactRepository myChatContactRepository;
    /**
     * The list the adapter displays, shared by every callback: the HTTP answer refills it, channel
     * matching removes entries, group lookups append to it, and listeners remove and sort it;
     * filterContact swaps the reference for a filtered copy.
     */
    List<MyChatContact> myChatContactList;
    /**
     * Channel ids of group chats, rebuilt from engagedChatChannels on each getGroupsFromFireStore
     * call.
     */
    ArrayList<String> groupNames = new ArrayList<>();
    ArrayList<MyChatContact> groupObjects = new ArrayList<>();
    ArrayList<String> usersWithNoMessages = new ArrayList<>();
    FirebaseFirestore firestore;
    CollectionReference userCollection, chatChannelCollection;
    /**
     * Non-cancelable wait dialog, shown by getSingleUserChannelIds and dismissed on a lookup
     * failure or on the first last-message event.
     */
    ProgressDialog dialog;
    /**
     * Set in setUserVisibleHint the first time the fragment is both visible and visible to the
     * user.
     */
    boolean _hasLoadedOnce = false;
    /** One channel-document and one last-message listener per channel id, released in onDestroyView. */
    Map<String, ListenerRegistration> channelListeners = new HashMap<>(), messageListeners = new HashMap<>();

    public ChatFragment() {

    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, null);
        // Binding has to come before init, which uses recyclerView, txtWarnning and fabAddContact.
        unbinder = ButterKnife.bind(this, root);

        // Assigned before init because init builds the collection references from it.
        firestore = FirebaseFirestore.getInstance();

        init();
        return root;
    }

    public void init() {
        userCollection = firestore.collection("users");
        chatChannelCollection = firestore.collection("chatChannels");
        dialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays until a lookup callback dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait));

        myPozContactRepository = new MyPozContactRepository(getActivity());
        myChatContactRepository = new MyChatContactRepository(getActivity());
        // Needs fabAddContact bound and the fragment attached, because it reads resources.
        setFabIcon();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        txtWarnning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view takes focus so that its key listener receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every event is consumed; up events are dropped so that one back press triggers
                // backPressed only once, on its down event.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return true;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    backPressed();
                }

                return true;
            }
        });

        // Loading starts here rather than in onCreateView, once the host activity exists for
        // getActivity() calls in the callbacks.
        loadContactList();
    }

    /**
     * Back closes the whole host activity instead of popping the fragment.
     */
    public void backPressed() {
        horizontalProgressBar.setVisibility(View.INVISIBLE);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadContactList() {
        if (myChatContactList != null)
            myChatContactList.clear();
        // The old list is cleared before the reference is replaced, so an adapter still holding it
        // shows nothing until setMyChatContactAdapter hands it the new list.
        myChatContactList = myChatContactRepository.getAllChatContact();
        // The cached list stays in place while the request runs and is what the adapter gets on
        // any failure path.
        getAllAppContacts();
    }

    /**
     * A status "200" answer replaces whatever loadContactList read from the repository; when the
     * request fails, the adapter is bound to the chats kept there.
     */
    private void getAllAppContacts() {
        // Authenticated with the token from Utility; the body arrives as a raw JSON string.
        Call<String> call = RetrofitInterface.callToMethod().getAllUsers(Utility.getToken());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Answers that arrive after isDestory() reports true are dropped before they touch
                // views.
                if (isDestory())
                    return;
                if (response != null && response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.body());
                        // The body's own status field must equal "200"; HTTP success alone is not
                        // enough to replace the list.
                        if (jsonObject.getString("status").equals("200")) {
                            myChatContactList.clear();
                            // Users are read from data.user; each one is parsed into a
                            // MyPOZContact and converted with getChatContact.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("user");
                            System.out.println("For is Favourite: " + jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MyPOZContact myPozContact = new MyPOZContact();
                                // A missing key makes getString or getInt throw JSONException,
                                // which ends the loop; the catch only prints it, so no adapter
                                // update follows for that answer.
                                myPozContact.setFirstName(jsonArray.getJSONObject(i).getString("firstName"));
                                myPozContact.setLastName(jsonArray.getJSONObject(i).getString("lastName"));
                                myPozContact.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                myPozContact.setProfileImage(jsonArray.getJSONObject(i).getString("profileImage"));
                                myPozContact.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                myPozContact.setCountryCode(jsonArray.getJSONObject(i).getString("countryCode"));
                                myPozContact.setPhoneNumber(jsonArray.getJSONObject(i).getString("phoneNumber"));
                                myPozContact.setServierId(jsonArray.getJSONObject(i).getString("id"));
                                // Gender and status are read as ints; all the other fields are
                                // read as strings.
                                myPozContact.setGender(jsonArray.getJSONObject(i).getInt("gender"));
                                myPozContact.setLattitude(jsonArray.getJSONObject(i).getString("lattitude"));
                                myPozContact.setLongitude(jsonArray.getJSONObject(i).getString("longitude"));
                                myPozContact.setStatus(jsonArray.getJSONObject(i).getInt("status"));
                                myPozContact.setPozCode(jsonArray.getJSONObject(i).getString("pozCode"));
                                myPozContact.setSocialReferenceId(jsonArray.getJSONObject(i).getString("socialReferenceId"));
                                myChatContactList.add(myPozContact.getChatContact(myPozContact));
                                // Index i matches the list only because the list was emptied
                                // before the loop.
                                System.out.println("-------" + myChatContactList.get(i).getPhoneNumber());
                            }
                            // Binding the adapter also starts the Firestore channel matching that
                            // trims this freshly built list.
                            setMyChatContactAdapter();
                        } else {
                            // The list was not cleared on this path, so the cached repository
                            // entries are shown.
                            Toast.makeText(getActivity(), "Failed To Get Contacts", Toast.LENGTH_SHORT).show();
                            setMyChatContactAdapter();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // HTTP-level failure: the message comes from handleResponse, and the cached
                    // list is still bound.
                    Utility.toast(getActivity(), RetrofitInterface.handleResponse(getActivity(), response));
                    setMyChatContactAdapter();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isDestory())
                    return;
                // Network failure: the cached list is bound, and channel matching still runs on
                // it.
                Utility.toast(getActivity(), R.string.msg_servr_connection_issue);
                setMyChatContactAdapter();
            }
        });
    }

    /**
     * Starts the asynchronous channel lookup before binding, so the adapter first shows the whole
     * list and is refreshed when last-message listeners fire.
     */
    public void setMyChatContactAdapter() {
        txtWarnning.setVisibility(View.INVISIBLE);
        getSingleUserChannelIds();
        // The adapter is created once; later calls hand it the current list reference and redraw.
        if (myChatContactAdapter == null) {
            myChatContactAdapter = new MyChatContactAdapter(getActivity(), myChatContactList, false);
            recyclerView.setAdapter(myChatContactAdapter);
        } else {
            myChatContactAdapter.setList(myChatContactList);
            myChatContactAdapter.notifyDataSetChanged();
        }
    }

    public void getSingleUserChannelIds() {

        // The dialog is shown only when a process named after the package is running and the
        // fragment found under this class's name tag is visible.
        if (isAppRunning(getActivity(), getActivity().getPackageName())) {
            if (getActivity().getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName()) != null) {
                if (getActivity().getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName()).isVisible()) {
                    dialog.show();
                }
            }
        }
        // Each document in engagedChatChannels holds a channelId field; for a direct chat the
        // document id is the other user's server id.
        firestore.collection("users").document(Utility.getUserId()).collection("engagedChatChannels").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (isDestory())
                    return;
                if (task.isSuccessful()) {
                    ArrayList<DocumentSnapshot> documentSnapshots = (ArrayList<DocumentSnapshot>) task.getResult().getDocuments();

                    // Compares every channel document with every contact; a match stores the
                    // channel id on the contact and persists it, and the update callbacks only
                    // print.
                    for (int i = 0; i < documentSnapshots.size(); i++) {
                        for (int j = 0; j < myChatContactList.size(); j++) {
                            if (documentSnapshots.get(i).getId().equals(myChatContactList.get(j).getServierId()))
                            {
                                myChatContactList.get(j).setChannelId(documentSnapshots.get(i).getString("channelId"));
                                myChatContactRepository.update(myChatContactList.get(j), new AddOnTaskCompleteListener() {
                                    @Override
                                    public void onExecutionSuccess() {
                                        System.out.println("----- Success ------");
                                    }

                                    @Override
                                    public void onExecutionFail() {
                                        System.out.println("----- Fail -----");
                                    }
                                });
                            }
                        }
                    }

                    // Contacts with no channel id are dropped; i-- re-checks the index because
                    // removal shifts the next entry into it, e.g. [A(null), B] removes A at 0 and
                    // then checks B at 0.
                    for (int i = 0; i < myChatContactList.size(); i++) {
                        if (myChatContactList.get(i).getChannelId() == null)
                        {
                            myChatContactList.remove(i);
                            i--;
                        } else
                            getClearChatList(myChatContactList.get(i),false);
                    }
                    // Groups are fetched after direct chats are kept, so the name check there also
                    // sees the contacts.
                    getGroupsFromFireStore();
                } else
                {
                    // On failure the dialog is closed, and the list is left unmatched and
                    // unsorted.
                    dialog.dismiss();
                    Toast.makeText(getActivity(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the same engagedChatChannels collection again to pick out group channels and add them
     * to the list.
     */
    public void getGroupsFromFireStore()
    {
        // The bar stays visible until a last-message event or a failure hides it.
        horizontalProgressBar.setVisibility(View.VISIBLE);
        groupNames.clear();
        userCollection.document(Utility.getUserId()).collection("engagedChatChannels").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (isDestory())
                    return;
                if (task.isSuccessful())
                {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult())
                    {
                        String txtChatChannelId = queryDocumentSnapshot.getId();
                        String txtGroupChannelId = (String) queryDocumentSnapshot.getData().get("channelId");
                        // a group entry uses its channel id as the document id
                        if (txtGroupChannelId.equals(txtChatChannelId)) {
                            groupNames.add(txtGroupChannelId);
                        }
                    }

                    // One get per group; the callbacks can finish in any order, so groups are
                    // appended in the order their answers arrive.
                    for (int i = 0; i < groupNames.size(); i++)
                    {
                        chatChannelCollection.document(groupNames.get(i)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                if (isDestory())
                                    return;
                                if (task.isSuccessful())
                                {
                                    if (myChatContactList != null) {
                                        DocumentSnapshot d = task.getResult();
                                        MyChatContact myChatContact = new MyChatContact();
                                        myChatContact.setChannelId(d.getId());
                                        myChatContact.setFirstName(d.getString("groupName"));
                                        myChatContact.setProfileImage(d.getString("imageUrl"));
                                        boolean isContactAlreadyExist = false;

                                        // A group is skipped when any entry already has the same
                                        // first name, contact or group, e.g. a group named "Team"
                                        // is not added if a contact's first name is "Team".
                                        for (int j = 0; j < myChatContactList.size(); j++) {
                                            if (myChatContactList.get(j).getFirstName() != null && myChatContact.getFirstName() != null) {
                                                if (myChatContactList.get(j).getFirstName().equals(myChatContact.getFirstName())) {
                                                    isContactAlreadyExist = true;
                                                    break;
                                                }
                                            }
                                        }

                                        // Added groups are watched with isGroup true, so they stay
                                        // listed even when the chat was cleared.
                                        if (!isContactAlreadyExist) {
                                            myChatContactList.add(myChatContact);
                                            getClearChatList(myChatContact, true);
                                        }
                                    }
                                } else
                                {
                                    // A failed group read hides the bar but leaves the dialog as
                                    // it is.
                                    if (horizontalProgressBar != null)
                                        horizontalProgressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(getActivity(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }

                } else
                {
                    if (dialog.isShowing())
                        dialog.dismiss();

                    if (horizontalProgressBar != null)
                        horizontalProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    Log.w("TAG3", "Error getting documents.", task.getException());
                }    }
        });
    }

    /**
     * Watches a channel document's clearUserIds array of {id, timeStamp} maps to find when the
     * current user cleared this chat, then watches the newest message.
     */
    public void getClearChatList(final MyChatContact myChatContact, final boolean isGroup)
    {
        // One list per call, shared by every event of this channel's listener and emptied at the
        // start of each event.
        final ArrayList<ClearChatModel> clearChatList  = new ArrayList<>();

        if (myChatContact.getChannelId() != null)
        {
            // Every snapshot of the channel document re-reads the clear list and calls
            // getLastMessageOfGroups again, which replaces the channel's messages listener. A
            // reload likewise replaces the channel's document listener.
            ListenerRegistration old = channelListeners.put(myChatContact.getChannelId(), firestore.collection("chatChannels").document(myChatContact.getChannelId()).addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                    // Events without a snapshot, such as errors, are ignored.
                    if (documentSnapshot != null)
                    {
                        ArrayList<Map<String, Object>> clearIdLists = (ArrayList<Map<String, Object>>) documentSnapshot.get("clearUserIds");
                        clearChatList.clear();
                        if (clearIdLists != null) {
                            for (int i = 0; i < clearIdLists.size(); i++) {
                                ClearChatModel messageModel = new ClearChatModel();
                                messageModel.id = (String) clearIdLists.get(i).get("id");
                                // timeStamp is cast to Long; a missing value leaves null in the
                                // model.
                                messageModel.timeStamp = (Long) clearIdLists.get(i).get("timeStamp");
                                clearChatList.add(messageModel);
                            }
                        }
                        if (clearChatList != null)
                        {
                            for (int i = 0; i < clearChatList.size(); i++) {
                                // The current user's entry stores its clear time as a string in
                                // data1; if the user has no entry, data1 keeps whatever value it
                                // had before.
                                if (clearChatList.get(i).id.equals(Utility.getUserId())) {
                                    myChatContact.setData1(String.valueOf(clearChatList.get(i).timeStamp));
                                }
                            }
                        }
                        getLastMessageOfGroups(myChatContact, isGroup);
                    }
                }
            }));
            if (old != null)
                old.remove();
        }
        else
            myChatContactList.remove(myChatContact);

    }

    /**
     * Keeps one listener on a channel's newest message and updates the entry's last message,
     * re-sorting and redrawing the list on each event.
     */
    private void getLastMessageOfGroups(final MyChatContact myChatContact, final boolean isGroup) {
        // A channel keeps one messages listener: the new one replaces the one before it.
        ListenerRegistration old = messageListeners.put(myChatContact.getChannelId(), chatChannelCollection.document(myChatContact.getChannelId()).collection("messages")
                .orderBy("time", Query.Direction.DESCENDING).limit(1).addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        if (queryDocumentSnapshots != null) {
                            if (queryDocumentSnapshots.getDocuments().size() != 0) {
                                // time is cast to Long and unboxed, so a message without a numeric
                                // time throws here.
                                long longvalue = (Long) queryDocumentSnapshots.getDocuments().get(0).get("time");
                                // only show the message if it is newer than the time the chat was cleared
                                if (myChatContact.getData1() != null) {
                                    // Example: with data1 "1500", a message at 1600 is shown,
                                    // while one at 1400 resets the entry and removes it if it is a
                                    // direct chat.
                                    if (Long.parseLong(myChatContact.getData1()) < longvalue) {
                                        myChatContact.setLastMessageSentAt(longvalue);
                                        // Only text messages show their text; the other known
                                        // types show a fixed label, and an unknown type keeps the
                                        // previous label but takes the new time.
                                        if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_TEXT)) {
                                            myChatContact.setLastMessage((String) queryDocumentSnapshots.getDocuments().get(0).get("text"));
                                        } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_LOCATION)) {
                                            myChatContact.setLastMessage("Location");
                                        } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_POZCODE)) {
                                            myChatContact.setLastMessage("Poz Code");
                                        } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_IMAGE)) {
                                            myChatContact.setLastMessage("Image");
                                        } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_VIDEO)) {
                                            myChatContact.setLastMessage("Video");
                                        } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_AUDIO)) {
                                            myChatContact.setLastMessage("Audio");
                                        }
                                    } else {
                                        // Nothing newer than the clear time: the entry is reset to
                                        // time 0 and empty text, groups stay listed, and direct
                                        // chats leave the list at once.
                                        myChatContact.setLastMessageSentAt(0L);
                                        myChatContact.setLastMessage("");
                                        if (!isGroup) {
                                            myChatContactList.remove(myChatContact);
                                            myChatContactAdapter.setList(myChatContactList);
                                            myChatContactAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                else
                                {
                                    // Never cleared: any newest message counts.
                                    myChatContact.setLastMessageSentAt(longvalue);
                                    if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_TEXT)) {
                                        myChatContact.setLastMessage((String) queryDocumentSnapshots.getDocuments().get(0).get("text"));
                                    } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_LOCATION))
                                    {
                                        myChatContact.setLastMessage("Location");
                                    } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_POZCODE))
                                    {
                                        myChatContact.setLastMessage("Poz Code");
                                    } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_IMAGE))
                                    {
                                        myChatContact.setLastMessage("Image");
                                    } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_VIDEO))
                                    {
                                        myChatContact.setLastMessage("Video");
                                    } else if (queryDocumentSnapshots.getDocuments().get(0).get("type").equals(MESSAGE_TYPE_AUDIO))
                                    {
                                        myChatContact.setLastMessage("Audio");
                                    }
                                    else
                                    {
                                        // In this branch an unknown type resets the entry and
                                        // removes a direct chat, while in the cleared branch above
                                        // it only updates the time.
                                        myChatContact.setLastMessageSentAt(0L);
                                        myChatContact.setLastMessage("");
                                        if (!isGroup) {
                                            myChatContactList.remove(myChatContact);
                                            myChatContactAdapter.setList(myChatContactList);
                                            myChatContactAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                        // The list is sorted whenever an entry's listener fires, so a new message
                        // moves its conversation up.
                        if (myChatContactList.size() != 0) {
                            Collections.sort(myChatContactList, new Comparator<MyChatContact>() {
                                @Override
                                public int compare(MyChatContact first, MyChatContact second) {

                                    Long a = first.getLastMessageSentAt();
                                    // Compares second against the first argument, so the order is
                                    // newest first: times 1600, 0 and 1400 become 1600, 1400,
                                    // 0, and entries reset to 0 sink to the end.
                                    return Long.valueOf(second.getLastMessageSentAt()).compareTo(a);
                                }
                            });
                        }

                        // The first event from any channel closes the dialog, even while other
                        // channels are still loading.
                        dialog.dismiss();
                        // The bar is hidden and the list redrawn only after an adapter exists.
                        if (myChatContactAdapter != null) {
                            if (horizontalProgressBar != null)
                                horizontalProgressBar.setVisibility(View.INVISIBLE);
                            myChatContactAdapter.notifyDataSetChanged();
                        }
                    }
                }));
        if (old != null)
            old.remove();
    }

    private void addUniqueGroupInArrayList() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // 9999 is the request code of the chat contact search started from onClick.
        if (requestCode == 9999) {
            if (Activity.RESULT_OK == resultCode) {
                if (intent != null) {
                    // When the result asks for the map, the coordinates and user id go to the
                    // host, which must be a TabActivity for this cast to succeed; userId defaults
                    // to 0.
                    if (intent.getBooleanExtra("map", false)) {
                        String lat = intent.getStringExtra("lat");
                        String lon = intent.getStringExtra("long");
                        int user = intent.getIntExtra("userId", 0);
                        TabActivity tabActivity = (TabActivity) getActivity();
                        tabActivity.ShowChatUserLocationOnMap(lat, lon, user);
                    }
                    int size = intent.getIntExtra("messageSize", -1);
                    String jsonstring = intent.getStringExtra("user");
                    Gson gson = new Gson();
                    boolean is_notifyDatasetChanged_RequiredAtTabactivity = intent.getBooleanExtra("message", false);
                }
            }
        } else if (requestCode == 2) {
            if (intent != null && intent.getBooleanExtra("GROUP_STATUS", false)) {
                loadContactList();
            }
        }
    }

    @OnClick({R.id.createGroup, R.id.fabAddContact, R.id.txtWarnning})
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            // Opens the contact search in group mode; its result returns under request code 2.
            case R.id.createGroup:
                in = new Intent(getActivity(), ContactSearchActivity.class);
                in.putExtra("calledFor", "group");
                startActivityForResult(in, 2);
                break;

            // Both the add button and the warning text open the search in chat mode under request
            // code 9999.
            case R.id.fabAddContact:
            case R.id.txtWarnning:
                in = new Intent(getActivity(), ContactSearchActivity.class);
                in.putExtra("calledFor", "chat");
                startActivityForResult(in, 9999);
                break;
        }
    }

    /**
     * Narrows the shown list to entries whose first or last name contains the text, ignoring case,
     * e.g. "an" keeps "Anna" and "Dan"; it does nothing before an adapter exists or when
     * getClone() is empty.
     */
    public void filterContact(String string) {
        if (myChatContactAdapter == null)
            return;

        if (myChatContactAdapter.getClone() == null || myChatContactAdapter.getClone().size() < 1 || myChatContactAdapter == null) {
            return;
        }
        List<MyChatContact> temp = new ArrayList();
        for (MyChatContact d : myChatContactAdapter.getClone()) {
            try {
                // An entry with a null first or last name throws here; the catch prints it and the
                // entry is not kept.
                if (d.getFirstName().toLowerCase().contains(string.toLowerCase()) || d.getLastName().toLowerCase().contains(string.toLowerCase())) {
                    temp.add(d);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After filtering, listener callbacks sort and remove entries in this filtered list, not
        // in the full one.
        myChatContactList = temp;
        myChatContactAdapter.setListForFilter(myChatContactList);
        myChatContactAdapter.notifyDataSetChanged();
        System.out.println("Chat List:  " + new GsonBuilder().create().toJson(myChatContactList));
    }

    private void setFabIcon() {
        // The drawable is copied from its constant state and mutated, so the white tint applies to
        // this copy only.
        Drawable myIcon = getResources().getDrawable(R.drawable.ic_chat);
        myIcon = myIcon.getConstantState().newDrawable();
        myIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        fabAddContact.setImageDrawable(myIcon);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed so that snapshot events stop reaching this fragment after its
        // views are gone.
        for (ListenerRegistration registration : channelListeners.values())
            registration.remove();
        for (ListenerRegistration registration : messageListeners.values())
            registration.remove();
        unbinder.unbind();
    }

    public void shareCode(String pozCode) {
        // Sharing works only once an adapter exists; otherwise the code, location or message is
        // ignored without any toast.
        if (myChatContactAdapter != null) {
            Utility.toast(getActivity(), R.string.msg_share_pozcode);
            myChatContactAdapter.setSharecode(pozCode);
        }
    }

    public void shareLocation(LocationTable l) {
        if (myChatContactAdapter != null) {
            Utility.toast(getActivity(), R.string.msg_share_location);
            myChatContactAdapter.setShareLocation(l);
        }
    }

    public void shareLocationMessage(ClsLocationMessage l) {
        if (myChatContactAdapter != null) {
            Utility.toast(getActivity(), R.string.msg_share_location);
            myChatContactAdapter.setLocationMessage(l);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        if (this.isVisible() && isVisibleToUser && !_hasLoadedOnce) {


            // Only the flag is set here; loading itself starts in onActivityCreated.
            _hasLoadedOnce = true;
        }
    }

    /**
     * Returns true when a running process's name equals the given package name, and false when the
     * process list is null or has no match.
     */
    public boolean isAppRunning(final Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
