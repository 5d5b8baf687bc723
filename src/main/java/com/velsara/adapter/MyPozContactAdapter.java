/*
 * Lists POZ contacts in a RecyclerView in one of two modes chosen by calledFor. In "group" mode,
 * ticking a row's checkbox adds or removes that contact in the shared
 * StorageHelper.POZ_contact_list_SH, which the constructor empties. With edit set, rows whose
 * server id appears in EditGroup.updatedGroupMembers come up pre-checked, and blocked users show a
 * label instead of a checkbox. In any other mode a row tap opens ChatActivity for the contact and
 * first saves it as a chat contact if the repository has none for that server id. list and clone
 * work as a displayed set and a full backup, restored by reset.
 */
package com.velsara.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.database.repositeries.MyChatContactRepository;
import com.velsara.database.tables.MyChatContact;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.EditGroup;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyPozContactAdapter extends RecyclerView.Adapter<MyPozContactAdapter.Holder> {

    boolean edit;
    Activity activity;
    List<MyPOZContact> list;
    List<MyPOZContact> clone;
    String calledFor;
    MyChatContactRepository myChatContactRepository;
    ArrayList<String> blockedUsers;

    public MyPozContactAdapter(Activity activity, List<MyPOZContact> list, String calledFor, boolean edit) {
        this.activity = activity;
        this.list = list;
        clone = new ArrayList<>();
        clone.addAll(list);
        this.calledFor = calledFor;
        myChatContactRepository = new MyChatContactRepository(activity);
        // Every new adapter starts with an empty shared selection, which discards picks made
        // through an earlier adapter.
        StorageHelper.POZ_contact_list_SH.clear();
        this.edit = edit;
    }

    public void setBlockedUsers(ArrayList<String> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public List<MyPOZContact> getClone() {
        return clone;
    }

    public void setClone(List<MyPOZContact> clone) {
        this.clone = clone;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // calledFor must be non-null. "chat" selects the one-to-one row layout and every other
        // value selects the group row layout.
        if (calledFor.equals("chat"))
            return new Holder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_my_poz_contact, null));
        else
            return new Holder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_my_poz_group_contact, null));
    }

    /**
     * Refills the displayed list from clone in place. If both are the same object, the clear
     * empties both.
     */
    public void reset() {
        list.clear();
        list.addAll(clone);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        MyPOZContact myPOZContact = list.get(position);
        holder.txtUsername.setText(myPOZContact.getFirstName() + " " + myPOZContact.getLastName());
        // The checked state is reset from the shared selection on every bind, because recycled
        // rows keep the previous contact's state. In group mode the listener is already attached,
        // so a state change here also fires it.
        holder.checkBox.setChecked(StorageHelper.POZ_contact_list_SH.contains(myPOZContact));
        // Edit mode shows the checkbox and hides the blocked label before the per-contact checks.
        // Outside edit mode, visibility is left as the layout sets it.
        if (edit) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.blocked.setVisibility(View.GONE);
            if (blockedUsers != null) {
                // A blocked contact gets an INVISIBLE checkbox, which keeps its space in the row,
                // and a visible blocked label.
                if (blockedUsers.contains(list.get(holder.getAdapterPosition()).getServierId())) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.blocked.setVisibility(View.VISIBLE);

                } else {
                    // A contact already in EditGroup.updatedGroupMembers is checked. Nothing here
                    // unchecks, so the state from the shared selection stays otherwise.
                    for (int i = 0; i < EditGroup.updatedGroupMembers.size(); i++) {
                        if (EditGroup.updatedGroupMembers.get(i).equals(list.get(holder.getAdapterPosition()).getServierId())) {
                            holder.checkBox.setChecked(true);
                        }
                    }
                }
            } else {
                for (int i = 0; i < EditGroup.updatedGroupMembers.size(); i++) {
                    if (EditGroup.updatedGroupMembers.get(i).equals(list.get(holder.getAdapterPosition()).getServierId())) {
                        holder.checkBox.setChecked(true);
                    }
                }
            }
        }
        if (!Utility.isValueNull(myPOZContact.getProfileImage())) {
            // The media base prefix is always added here, unlike the chat list, which first checks
            // whether the path already contains it.
            String imagePath = "http://media.example:3001/" + myPOZContact.getProfileImage();
            GlideApp.with(holder.imgProfile.getContext()).load(imagePath).dontAnimate().
                    placeholder(R.drawable.ic_profile_holder).into(holder.imgProfile);
        } else {
            holder.imgProfile.setImageResource(R.drawable.ic_profile_holder);
        }
    }


    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<MyPOZContact> list) {
        this.list = list;
        clone.clear();
        clone.addAll(this.list);
    }

    public void setListForFilter(List<MyPOZContact> list) {
        this.list = list;
    }

    public class Holder extends RecyclerView.ViewHolder {

        /*Image view*/
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        /*Check box*/
        @BindView(R.id.check)
        CheckBox checkBox;

        /*Text view username*/
        @BindView(R.id.txtUsername)
        TextViewBold txtUsername;
        @BindView(R.id.blockedTv)
        TextView blocked;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // A contact with no profile image ignores avatar taps.
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyPOZContact myPOZContact = list.get(getAdapterPosition());
                    if (Utility.isValueNull(myPOZContact.getProfileImage())) {
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), PhotoActivity.class);
                    intent.putExtra("photo", "http://media.example:3001/" + myPOZContact.getProfileImage());
                    view.getContext().startActivity(intent);
                }
            });

            // Checking a box adds that row's contact; unchecking removes that contact.
            if (calledFor.equals("group")) {
                // The listener is attached only in group mode, so in chat mode checkbox changes
                // touch no shared state.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // The contains check keeps one entry per contact when setChecked(true)
                            // fires the listener again on rebind.
                            if (!StorageHelper.POZ_contact_list_SH.contains(list.get(getLayoutPosition())))
                                StorageHelper.POZ_contact_list_SH.add(list.get(getLayoutPosition()));
                        } else {
                            StorageHelper.POZ_contact_list_SH.remove(list.get(getLayoutPosition()));
                        }


                    }
                });
            }

            // In group mode a row tap does nothing. Selection happens only through the checkbox.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!calledFor.equals("group")) {
                        MyPOZContact myPOZContact = list.get(getAdapterPosition());
                        MyChatContact myChatContact = myPOZContact.getChatContact(myPOZContact);
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("param", myPOZContact.getChatContact(myPOZContact));
                        intent.putExtra("channelId", list.get(getAdapterPosition()).getChannelId());
                        // The contact is inserted as a chat contact only if the repository has
                        // none for its server id, so repeated taps add no duplicates.
                        if (myChatContactRepository.getChatContact(myPOZContact.getServierId()) == null)
                            myChatContactRepository.insert(myChatContact);
                        activity.startActivityForResult(intent, 9999);
                    }
                }
            });

        }

    }
}
