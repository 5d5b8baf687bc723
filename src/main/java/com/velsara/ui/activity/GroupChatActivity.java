/*
 * Adapts ChatActivity to group channels by overriding its hooks. Each change to the channel
 * document refreshes the title and picture and decides whether the user may write. Member details
 * are reloaded only when the userIds list has changed. Outgoing messages list every other member
 * as delivered, with an empty seen list. Incoming messages are marked seen by adding the user's
 * id. Member data fills both the adapter's list and StorageHelper.group_members_list_SH.
 */
package com.velsara.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;
import com.velsara.R;
import com.velsara.adapter.chat.GroupAdapters.GroupChatAdapter;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.Cores.GroupMember;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.Message;
import com.velsara.network.RetrofitInterface;
import com.velsara.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A group chat: ChatActivity's screen over a group channel, whose document holds groupName,
 * imageUrl, userIds, adminId and blockIds. Messages carry delivered/seen lists of member ids.
 */
public class GroupChatActivity extends ChatActivity {

    /**
     * Final because the adapter holds this same list; loadMembers clears and refills it in place,
     * then notifies the adapter.
     */
    final List<MyPOZContact> members = new ArrayList<>();
    /**
     * The ids last applied, compared against each new snapshot to skip needless reloads.
     */
    List<String> userIds = new ArrayList<>();

    @Override
    RecyclerView.Adapter createAdapter() {
        // Bubbles are drawn from the shared messages list and the members list.
        return new GroupChatAdapter(this, messages, members, Glide.with(this), this);
    }

    @Override
    @SuppressWarnings("unchecked")
    void onChannelChanged(DocumentSnapshot d) {
        // The base handling runs first; after that, the contact's name and picture are replaced
        // with the group's.
        super.onChannelChanged(d);
        myChatContact.setFirstName(d.getString("groupName"));
        myChatContact.setProfileImage(d.getString("imageUrl"));
        showContact();
        // A missing userIds field gives an empty list, so the user counts as a non-member and is
        // shown as blocked.
        List<String> ids = d.get("userIds") == null ? new ArrayList<>() : (List<String>) d.get("userIds");
        // A member who was removed or blocked can read but not write.
        showBlocked(!ids.contains(Utility.getUserId()) || contains(d.get("blockIds"), Utility.getUserId()));
        // List.equals compares order as well as content, so a reordered list also triggers a
        // reload; an unchanged list skips the network call.
        if (!ids.equals(userIds)) {
            userIds = ids;
            loadMembers();
        }
    }

    // Members' names and pictures for the bubbles (StorageHelper.group_members_list_SH).
    void loadMembers() {
        RetrofitInterface.callToMethod().getAllUsers(Utility.getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray users = new JSONObject(response.body()).getJSONObject("data").getJSONArray("user");
                    Gson gson = new Gson();
                    members.clear();
                    StorageHelper.group_members_list_SH.clear();
                    StringBuilder names = new StringBuilder();
                    for (int i = 0; i < users.length(); i++) {
                        String json = users.getJSONObject(i).toString();
                        MyPOZContact contact = gson.fromJson(json, MyPOZContact.class);
                        // Users outside the group are skipped; the same JSON is parsed twice, as a
                        // MyPOZContact for the adapter and as a GroupMember for StorageHelper.
                        if (!userIds.contains(contact.getServierId())) continue;
                        members.add(contact);
                        StorageHelper.group_members_list_SH.add(gson.fromJson(json, GroupMember.class));
                        // Names are joined with ", " and no leading separator. Example: Ana then
                        // Ben gives "Ana, Ben".
                        names.append(names.length() == 0 ? "" : ", ").append(contact.getFirstName());
                    }
                    txtStatus.setText(names);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Utility.toast(GroupChatActivity.this, RetrofitInterface.handleResponse(GroupChatActivity.this, response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Utility.toast(GroupChatActivity.this, R.string.msg_servr_connection_issue);
            }
        });
    }

    @Override
    void watchBlocked() {
        // blockIds come with the channel document
    }

    // Read when every member in delivered is also in seen.
    @Override
    @SuppressWarnings("unchecked")
    void markSeen(DocumentSnapshot d) {
        // Acts only when the user is in delivered and not yet in seen, then writes the whole seen
        // list back. Example: delivered [b,c], seen [b], user c gives seen [b,c].
        String me = Utility.getUserId();
        List<String> seen = d.get("seen") == null ? new ArrayList<>() : (List<String>) d.get("seen");
        if (contains(d.get("delivered"), me) && !seen.contains(me)) {
            seen.add(me);
            d.getReference().update("seen", seen);
        }
    }

    @Override
    String recipientId() {
        // A group's recipient is the channel id itself rather than a single user.
        return channelId;
    }

    @Override
    void send(Message m) {
        // Copied so that removing the sender does not change userIds. Example: userIds [a,b,c]
        // with sender b gives delivered [a,c].
        ArrayList<String> others = new ArrayList<>(userIds);
        others.remove(Utility.getUserId());
        m.setDelivered(others);
        m.setSeen(new ArrayList<>());
        super.send(m);
    }

    @Override
    List<String> participants() {
        // Returns the live list, which is replaced whenever the channel's members change.
        return userIds;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the clear item is added; true makes the menu show.
        menu.add(0, MENU_CLEAR, 0, R.string.chat_clear);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any click handled here opens the group's info screen for this channel.
        startActivity(new Intent(this, EditGroup.class).putExtra("groupId", channelId));
    }
}
