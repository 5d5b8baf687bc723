/*
 * Shows a deleted message in a group chat, either on the current user's side or on another
 * member's side. bind() compares the message's sender id with the logged-in user's id. For the
 * user's own messages it fills the sender side with the stored profile picture. For other members
 * it looks up the sender in the static member list in StorageHelper to get a name and avatar. In
 * both cases the time is shown relative to now if it falls on today, and as an abbreviated time
 * otherwise.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsDeletedMessage;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupDeletedMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * These fields are filled by the generated ViewBinding class when ButterKnife.bind runs in the
     * constructor.
     */
    @BindView(R.id.senderMessage)
    TextViewRegular senderMessage;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverMessage)
    TextViewRegular receiverMessage;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.receiverName)
    TextViewBold receiverName;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.senderImage)
    CircleImageView senderImage;

    Context context;
    List<MyPOZContact> contactList;
    ClsDeletedMessage clsDeletedMessage;

    public GroupDeletedMessageViewHolder(View itemView, List<MyPOZContact> contactList, Context context) {
        super(itemView);
        // Must run before bind() is called, because bind() writes to every one of these views.
        ButterKnife.bind(this, itemView);
        this.contactList = contactList;
        this.context = context;
    }

    public void bind(ClsDeletedMessage  clsDeletedMessage){

        // Keeps the last message bound so the holder refers to the row's current content.
        this.clsDeletedMessage = clsDeletedMessage;

        // getSenderId() must not be null, because equals is called on it.
        if (clsDeletedMessage.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE, so the hidden side still takes up space in the row.
            receiverLayout.setVisibility(View.INVISIBLE);
            senderMessage.setText("You Deleted This Message");
            String profile_url = "";

            ClsUser clsUser = Utility.getUser();
            ClsUser.User userData = clsUser.getData().getUser();

            // When the stored image value equals the social reference id, it is treated as a
            // social account picture and loaded from the social graph endpoint; otherwise it is a
            // path appended to the app server base. When no image is set, senderImage keeps
            // whatever it already showed.
            if (!Utility.isValueNull(userData.getProfileImage())) {

                if (userData.getProfileImage().equals(userData.getSocialReferenceId())) {
                    profile_url = "https://graph.facebook.com/" + clsUser.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    Glide.with(context).load(profile_url).into(senderImage);

                } else {
                    profile_url = "http://poz.example:3001/" + userData.getProfileImage();
                    Glide.with(context).load(profile_url).into(senderImage);

                }

            }

            // For times on today's date the text is relative to now, such as a few minutes ago;
            // other days are formatted with FORMAT_ABBREV_TIME.
            if (DateUtils.isToday(clsDeletedMessage.getTime())){
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsDeletedMessage.getTime(), false));
            }
            else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsDeletedMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }


        } else {
            senderLayout.setVisibility(View.INVISIBLE);
            receiverLayout.setVisibility(View.VISIBLE);

            // Linear scan of the shared member list. If several entries match, the last one wins.
            // If none match, the name stays empty and the avatar shows the placeholder.
            receiverName.setText("");
            // The name and avatar are reset on every bind, so a recycled row does not keep the
            // previous sender's details when no member matches.
            Glide.with(context).load(R.drawable.ic_profile_holder).into(receiverImage);
            for(int i=0; i<StorageHelper.group_members_list_SH.size(); i++)
            {
                if(clsDeletedMessage.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)){

                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName + " " + StorageHelper.group_members_list_SH.get(i).lastName);
                    // Member avatars use the same server base as the user's own uploaded image,
                    // with the member's profileImage path appended.
                    Glide.with(context).load("http://poz.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage).into(receiverImage);
                }
            }

            receiverMessage.setText("This Message Was Deleted");

            // Same today-or-not rule as on the sender side, applied to the receiver's time view.
            if (DateUtils.isToday(clsDeletedMessage.getTime())){
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsDeletedMessage.getTime(), false));
            }
            else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsDeletedMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }

        }

    }

}
