/*
 * Shows the members of a group chat with a remove control, and carries out removal or blocking
 * against Firestore. When the current user is the group admin, a row click offers delete or block;
 * anyone else, or a null adminId, goes to the confirmation in deleteMember. Both paths refuse to
 * remove the admin or to act on two or fewer ids. They drop the member from the lists held on
 * editGroup, then call EditParticipantsOnFireStore to save userIds and sync each user's
 * engagedChatChannels entry. setGroupId must be called before any click, since every write uses
 * groupId as the document id.
 */
package com.velsara.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.ui.activity.EditGroup;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditGroupAdapter extends BaseAdapter {

    /**
     * This adapter reads and mutates three member collections here: list holds the shown contacts,
     * updatedGroupMembers the ids to save, and currentGroupMembers the ids whose channel entry is
     * dropped when they are missing from updatedGroupMembers.
     */
    EditGroup editGroup = new EditGroup();
    List<MyPOZContact> contacts;
    Context context;
    /**
     * May be null until addUserToBlockList creates a list for the first block.
     */
    ArrayList<String> blockedUsers;
    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Assigned on each addUserToBlockList call; EditParticipantsOnFireStore uses its own local
     * references instead.
     */
    CollectionReference chatChannelCollection;
    CollectionReference userCollection;
    /**
     * A null value skips the admin dialog, so every remove click goes to deleteMember.
     */
    String adminId;
    String groupId;

    public EditGroupAdapter(Context context, List<MyPOZContact> contacts) {
        this.contacts = contacts;
        this.context = context;
    }

    public void setGroupId(String groupId){
        this.groupId = groupId;
    }
    public void setAdminId(String adminId){
        this.adminId = adminId;
    }
    public void setBlockedUsers(ArrayList<String> blockedUsers){
        this.blockedUsers =  blockedUsers;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final View row;
        row = LayoutInflater.from(context).inflate(R.layout.edit_group_contacts_list_layout, null);
        CircleImageView imgUserPic = row.findViewById(R.id.imgProfile);
        TextViewBold txtUsername = row.findViewById(R.id.txtUsername);
        ImageView imgCross = row.findViewById(R.id.cross);

        String url = "http://app-server.example:3001/" + contacts.get(position).getProfileImage();
        // dontAnimate with a placeholder shows the default profile icon until the picture loads.
        GlideApp.with(context).load(url).dontAnimate()
                .placeholder(R.drawable.ic_profile_holder)
                .into(imgUserPic);
        txtUsername.setText(contacts.get(position).getFirstName() + " " + contacts.get(position).getLastName());

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adminId != null) {
                    if (adminId.equals(Utility.getUserId())) {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getResources().getString(R.string.choose))
                                .setMessage(context.getResources().getString(R.string.delete_block))
                                .setPositiveButton(context.getResources().getString(R.string.menu_label_delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteMember(position);
                                    }
                                })
                                .setNegativeButton(context.getResources().getString(R.string.block), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The admin's own row cannot be blocked. The check reads
                                        // editGroup.list at this position, so that list and
                                        // contacts must stay in the same order.
                                        if (!adminId.equals(editGroup.list.get(position).getServierId())) {
                                            // More than two ids must be present before one is
                                            // removed. For example, with three ids the block goes
                                            // ahead, but with two only the toast is shown.
                                            if (editGroup.updatedGroupMembers.size() > 2) {
                                                // addUserToBlockList runs on every pass until the
                                                // match. After the first pass the id is already in
                                                // blockedUsers, so later passes write nothing and
                                                // only repeat the Blocked toast.
                                                for (int i = 0; i < editGroup.updatedGroupMembers.size(); i++) {
                                                    addUserToBlockList(position);
                                                    if (editGroup.updatedGroupMembers.get(i).equals(contacts.get(position).getServierId())) {
                                                        // The contains check keeps the id from appearing
                                                        // twice, since addUserToBlockList has already added
                                                        // it.
                                                        if (!blockedUsers.contains(editGroup.updatedGroupMembers.get(i))) {
                                                            blockedUsers.add(editGroup.updatedGroupMembers.get(i));
                                                        }
                                                        // Removing at index i and then breaking avoids
                                                        // stepping over the shifted list.
                                                        editGroup.updatedGroupMembers.remove(i);
                                                        editGroup.list.remove(position);
                                                        notifyDataSetChanged();
                                                        EditParticipantsOnFireStore();
                                                        break;
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(context, context.getResources().getString(R.string.toast_one_participant), Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            new AlertDialog.Builder(context)
                                                    .setTitle(context.getResources().getString(R.string.label_admin))
                                                    .setMessage(context.getResources().getString(R.string.msg_cant_delete_admin))
                                                    .setPositiveButton(context.getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        }
                                    }
                                }).show();
                    } else {
                        deleteMember(position);
                    }
                } else {
                    deleteMember(position);

                }
            }
        });
        return row;
    }

    /**
     * Asks for a yes or no confirmation, then applies the same admin and minimum-size checks as
     * the block path before removing the member and saving.
     */
    public void deleteMember(final int position) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.title_delete_member))
                .setMessage(context.getResources().getString(R.string.title_delete_member))
                .setPositiveButton(context.getResources().getString(R.string.label_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // A group without a known admin has no member protected from removal
                        if (adminId == null || !adminId.equals(editGroup.list.get(position).getServierId())) {
                            // This is the same minimum as the block path: removal needs at least
                            // three ids, so the saved group keeps two or more.
                            if (editGroup.updatedGroupMembers.size() > 2) {
                                for (int i = 0; i < editGroup.updatedGroupMembers.size(); i++) {
                                    // Matching is by server id rather than position, because the
                                    // save step reorders updatedGroupMembers through a HashSet.
                                    if (editGroup.updatedGroupMembers.get(i).equals(contacts.get(position).getServierId())) {
                                        editGroup.updatedGroupMembers.remove(i);
                                        editGroup.list.remove(position);
                                        notifyDataSetChanged();
                                        EditParticipantsOnFireStore();
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.toast_one_participant), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            new AlertDialog.Builder(context)
                                    .setTitle(context.getResources().getString(R.string.label_admin))
                                    .setMessage(context.getResources().getString(R.string.msg_cant_delete_admin))
                                    .setPositiveButton(context.getResources().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }).setNegativeButton(context.getResources().getString(R.string.label_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Deduplicates updatedGroupMembers, writes it as the channel's userIds, and only after that
     * write succeeds adjusts each user's engagedChatChannels subcollection. Every remaining member
     * gets a document named by groupId holding channelId. Every id in currentGroupMembers missing
     * from the new list has that document deleted. For example, current [a, b, c] and updated [a,
     * c] set entries for a and c and delete b's. On failure the Firestore error message is shown
     * and no user documents change.
     */
    public void EditParticipantsOnFireStore() {
        final FirebaseFirestore database = FirebaseFirestore.getInstance();
        final CollectionReference userCollection = database.collection("users");
        CollectionReference chatChannelCollection = database.collection("chatChannels");
        final Map<String, Object> groupDetailsMap = new HashMap<>();
        // Rebuilding through a HashSet removes duplicate ids but leaves the list in hash order,
        // not the order shown on screen.
        Set<String> hashSet = new HashSet<>(editGroup.updatedGroupMembers);
        editGroup.updatedGroupMembers.clear();
        editGroup.updatedGroupMembers.addAll(hashSet);
        groupDetailsMap.put("userIds", editGroup.updatedGroupMembers);
        chatChannelCollection.document(groupId).update(groupDetailsMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    for (int i = 0; i < editGroup.updatedGroupMembers.size(); i++) {
                        Map<String, Object> groupIdMap = new HashMap<>();
                        groupIdMap.put("channelId", groupId);
                        // set replaces the whole document, so repeated saves still leave one entry
                        // per user and channel.
                        userCollection.document(editGroup.updatedGroupMembers.get(i)).collection("engagedChatChannels").document(groupId).set(groupIdMap);
                    }
                    for (int i = 0; i < editGroup.currentGroupMembers.size(); i++) {
                        boolean found = false;
                        // found becomes true on any match; ids only in currentGroupMembers lose
                        // their entry below.
                        for (int j = 0; j < editGroup.updatedGroupMembers.size(); j++) {
                            if (editGroup.currentGroupMembers.get(i).equals(editGroup.updatedGroupMembers.get(j))) {
                                found = true;
                            }
                        }
                        if (!found) {
                            userCollection.document(editGroup.currentGroupMembers.get(i)).collection("engagedChatChannels").document(groupId).delete();
                        }
                    }
                    // The toast uses the application context from FacebookSdk, while context still
                    // supplies the string.
                    Toast.makeText(FacebookSdk.getApplicationContext(), context.getResources().getString(R.string.toast_participants_updated), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adds the contact at position to blockedUsers when it is not already there, and writes the
     * list to the channel's blockIds field. A null or empty list is replaced by a new one holding
     * just that id, which detaches the field from any list passed to setBlockedUsers. No write
     * happens when the id is already present, but the Blocked toast is shown either way.
     */
    public void addUserToBlockList(int position) {
        chatChannelCollection = firestore.collection("chatChannels");
        if (blockedUsers != null) {
            if (blockedUsers.size() != 0) {
                boolean found = false;
                for (int i = 0; i < blockedUsers.size(); i++) {
                    if (blockedUsers.get(i).equals(contacts.get(position).getServierId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    blockedUsers.add(contacts.get(position).getServierId());
                    chatChannelCollection.document(groupId).update("blockIds", blockedUsers);
                }
            } else {
                blockedUsers = new ArrayList<>();
                blockedUsers.add(contacts.get(position).getServierId());
                chatChannelCollection.document(groupId).update("blockIds", blockedUsers);
            }
        } else {
            blockedUsers = new ArrayList<>();
            blockedUsers.add(contacts.get(position).getServierId());
            chatChannelCollection.document(groupId).update("blockIds", blockedUsers);

        }
        Toast.makeText(context, "Blocked", Toast.LENGTH_SHORT).show();

    }
}
