/*
 * Shows chat contacts in a RecyclerView, one row each with a name, last message, time and avatar.
 * The displayed rows come from list, while clone keeps the full set so that a filtered list set
 * through setListForFilter can be undone with reset. Tapping the avatar opens PhotoActivity.
 * Tapping the row builds an intent for GroupChatActivity or ChatActivity and attaches any pending
 * share code, location or location message. Those pending values are then cleared, so they travel
 * with one tap only. In forward mode the intent goes to the ChannelIdRetriever instead of being
 * started.
 */
package com.velsara.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.LocationTable;
import com.velsara.database.tables.MyChatContact;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.ui.activity.ChatActivity;
import com.velsara.ui.activity.GroupChatActivity;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyChatContactAdapter extends RecyclerView.Adapter<MyChatContactAdapter.Holder> {

    Activity activity;
    List<MyChatContact> list;
    /**
     * Holds the full contact set that reset copies back into list. setList refills it and
     * setListForFilter leaves it alone.
     */
    List<MyChatContact> clone;
    /**
     * When true, a row tap passes the contact and intent to listener. implementListener must have
     * been called before any tap, because the tap handler calls listener without a null check.
     */
    boolean forForward;
    ChannelIdRetriever listener;
    /**
     * pozcode, locataion and locationMessage are attached only to the next row tap and are nulled
     * right after it.
     */
    String pozcode;
    private LocationTable locataion;
    private ClsLocationMessage locationMessage;

    public void implementListener(ChannelIdRetriever listener) {
        this.listener = listener;
    }

    public interface ChannelIdRetriever {
        public void getChannelId(MyChatContact myChatContact, Intent intent);
    }

    /**
     * list is kept by reference, so reset and filtering act on the caller's list object. clone is
     * a separate copy made at this point.
     */
    public MyChatContactAdapter(Activity activity, List<MyChatContact> list, boolean forForward) {
        this.activity = activity;
        this.list = list;
        clone = new ArrayList<>();
        clone.addAll(list);
        this.forForward = forForward;
    }

    public List<MyChatContact> getClone() {
        return clone;
    }

    /**
     * Replaces the clone reference without copying, so a later reset reads from whatever list the
     * caller passed here.
     */
    public void setClone(List<MyChatContact> clone) {
        this.clone = clone;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_width and layout_height are not resolved
        // against the RecyclerView.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_chat_list,
                null));
    }

    /**
     * The list is cleared before it is refilled, so if list and clone are the same object, both
     * end up empty.
     */
    public void reset() {
        list.clear();
        list.addAll(clone);
    }

    public void setSharecode(String pozcode) {
        this.pozcode = pozcode;
    }

    public void setShareLocation(LocationTable locataion) {
        this.locataion = locataion;
    }

    public ClsLocationMessage getLocationMessage() {
        return locationMessage;
    }

    public void setLocationMessage(ClsLocationMessage locationMessage) {
        this.locationMessage = locationMessage;
    }

    @Override

    public void onBindViewHolder(Holder holder, int position) {

        MyChatContact myChatContact = list.get(position);
        // The name is "First Last", or just the first name when the last name is null, which
        // avoids showing the text "null".
        if (myChatContact.getLastName() == null) {
            holder.txtUsername.setText(myChatContact.getFirstName());
        } else {
            holder.txtUsername.setText(myChatContact.getFirstName() + " " + myChatContact.getLastName());
        }
        if (myChatContact.getLastMessage() == null) {
            holder.txtLastMessage.setText("");
        } else {
            holder.txtLastMessage.setText(myChatContact.getLastMessage
                    ());
        }
        System.out.println("Is Favourite in list: " + myChatContact.isFavourite());
        // A sent-at of 0 means no message time, so the time is left blank. A time from today shows
        // as relative text; any other day uses DateUtils.formatDateTime with FORMAT_ABBREV_TIME.
        if (myChatContact.getLastMessageSentAt() == 0) {
            holder.txtTime.setText("");
        } else {
            if (DateUtils.isToday(myChatContact.getLastMessageSentAt())) {
                holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(holder.txtTime.getContext(),
                        myChatContact.getLastMessageSentAt(), false));
            } else {

                holder.txtTime.setText(DateUtils.formatDateTime(holder.txtTime.getContext(),
                        myChatContact.getLastMessageSentAt(), DateUtils.FORMAT_ABBREV_TIME));
            }
        }

        String imagePath;
        // A stored path that already contains the media base prefix is loaded as it is, with the
        // group placeholder. Any other path gets the prefix added and uses the profile
        // placeholder.
        if (!Utility.isValueNull(myChatContact.getProfileImage())) {
            if (myChatContact.getProfileImage().contains("http://media.example:3001/")) {
                imagePath = myChatContact.getProfileImage();
                GlideApp.with(holder.imgProfile.getContext()).load(imagePath).dontAnimate().placeholder(R.drawable.group_holder).into(holder.imgProfile);

            } else {
                imagePath = "http://media.example:3001/" + myChatContact.getProfileImage();
                GlideApp.with(holder.imgProfile.getContext()).load(imagePath).dontAnimate().placeholder(R.drawable.ic_profile_holder).into(holder.imgProfile);
            }
        } else {
            // With no image, a null server id picks the group placeholder. The row tap handler
            // uses the same null check to pick GroupChatActivity.
            if (myChatContact.getServierId() == null) {
                holder.imgProfile.setImageResource(R.drawable.group_holder);
            } else {
                holder.imgProfile.setImageResource(R.drawable.ic_profile_holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data is set.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Both the displayed list and the backup change here. clone keeps its own object and is
     * refilled with the new contents.
     */
    public void setList(List<MyChatContact> list) {
        this.list = list;
        clone.clear();
        clone.addAll(this.list);
    }

    /**
     * Only the displayed rows change. clone still holds the unfiltered set, so reset restores it.
     */
    public void setListForFilter(List<MyChatContact> list) {
        this.list = list;
    }

    public class Holder extends RecyclerView.ViewHolder {

        /*Image view*/
        @BindView(R.id.imgProfile)
        CircleImageView imgProfile;

        /*Text view*/
        @BindView(R.id.txtUsername)
        TextViewBold txtUsername;
        @BindView(R.id.txtLastMessage)
        TextViewRegular txtLastMessage;
        @BindView(R.id.txtTime)
        TextViewRegular txtTime;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the tap matches the contact now shown
                    // in this row even after rows move.
                    MyChatContact myChatContact = list.get(getAdapterPosition());
                    if (Utility.isValueNull(myChatContact.getProfileImage())) {
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), PhotoActivity.class);
                    // Uses the same prefix rule as onBindViewHolder, so a path already holding the
                    // base is not prefixed twice.
                    intent.putExtra("photo", myChatContact.getProfileImage().contains("http://media.example:3001/") ? myChatContact.getProfileImage() : "http://media.example:3001/" + myChatContact.getProfileImage());
                    view.getContext().startActivity(intent);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // flag becomes 1 for a group contact (null server id). It later decides
                    // whether the chat is started for a result.
                    int flag = 0;
                    if (list.get(getAdapterPosition()).getServierId() == null) {
                        flag = 1;
                        intent = new Intent(activity, GroupChatActivity.class);
                        intent.putExtra("param", list.get(getAdapterPosition()));
                        intent.putExtra("channelId", list.get(getAdapterPosition()).getChannelId());
                    } else {
                        intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("param", list.get(getAdapterPosition()));
                        intent.putExtra("channelId", list.get(getAdapterPosition()).getChannelId());
                    }
                    if (!Utility.isValueNull(pozcode))
                        intent.putExtra("pozcode", pozcode);
                    // A clone of the location is attached rather than the held object. If cloning
                    // throws, a toast shows the error and the intent goes out without that extra.
                    if (locataion != null) {
                        try {
                            intent.putExtra("location", locataion.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            Utility.toast(activity, e.getLocalizedMessage());
                        }
                    }
                    if (locationMessage != null) {
                        try {
                            intent.putExtra("locationMessage", locationMessage.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            Utility.toast(activity, e.getLocalizedMessage());
                        }
                    }

                    // Clearing here makes the share payloads one-shot, so a second tap opens the
                    // chat without them.
                    pozcode = null;
                    locationMessage = null;
                    locataion = null;

                    // In forward mode nothing is started here, and the listener decides what to do
                    // with the contact and the prepared intent.
                    if (forForward) {
                        listener.getChannelId(list.get(getAdapterPosition()), intent);
                    } else {
                        // One-to-one chats use request code 9999 so the activity gets a result
                        // back. Group chats are started without one.
                        if (flag == 0)
                            activity.startActivityForResult(intent, 9999);
                        else
                            activity.startActivity(intent);
                    }
                }
            });
        }

    }
}
