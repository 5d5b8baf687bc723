/*
 * Displays one plain text message in a group chat and handles actions on it. bind(ClsTextMessage)
 * compares the sender id with Utility.getUserId() to choose the outgoing or incoming half. It then
 * sets the text, the time and the avatar, plus the read tick on outgoing messages. Incoming rows
 * look up the sender's name and avatar in StorageHelper.group_members_list_SH, and every image
 * loads through the RequestManager passed in. A long press offers copy, share and delete: share
 * starts ChatMembersActivity with the message as an extra, and delete goes through a confirmation
 * dialog that reports "me" or "all" to the MessageInfo listener.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupTextMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by bind and read by the menu and dialog callbacks when they fire, so they act on the
     * message bound most recently.
     */
    ClsTextMessage clsTextMessage;
    /**
     * Used for the tick colors and to build and show the delete dialogs; Android shows an
     * AlertDialog only from an activity context.
     */
    Context context;
    MessageInfo listener;
    List<MyPOZContact> contactList;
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

    // Bind view ids so data from the model can be set on the views of this holder.
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.senderImage)
    CircleImageView senderImage;

    @BindView(R.id.tick)
    ImageView tick;
    /**
     * Loader supplied by the caller and used for every avatar load in this holder.
     */
    RequestManager manager;

    public GroupTextMessageViewHolder(View itemView, RequestManager manager, List<MyPOZContact> contactList, Context context, MessageInfo listener) {
        super(itemView);

        // Fills the @BindView fields through the matching _ViewBinding class; a missing or
        // mistyped view in the layout makes it throw here.
        ButterKnife.bind(this, itemView);
        this.contactList = contactList;
        this.context = context;
        this.listener = listener;
        this.manager = manager;

        // Only a long-press listener is set here, and returning true consumes the press so it is
        // not also delivered as a tap.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, R.menu.chat_menu);
                return true;
            }
        });
    }

    public void bind(ClsTextMessage clsTextMessage) {
        this.clsTextMessage = clsTextMessage;
        // getSenderId() must be non-null or equals throws; a match with the logged-in user's id
        // selects the outgoing layout.
        if (clsTextMessage.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden half's space in the layout, unlike the GONE used by the
            // Poz code holder.
            receiverLayout.setVisibility(View.INVISIBLE);
            senderMessage.setText(clsTextMessage.getText());

            // Both tint branches are needed because a recycled row may still show the checked
            // color from a read message.
            if (this.clsTextMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tick_checked)));
            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tick_unchecked)));
            }

            // The avatar comes from the stored logged-in user. A profile image value equal to the
            // social reference id gives a 500×500 social picture URL, with no placeholder. Any
            // other value is appended to the media server base and shows ic_profile_holder while
            // it loads. A value that Utility.isValueNull rejects loads nothing.
            ClsUser clsUser = Utility.getUser();
            ClsUser.User user = clsUser.getData().getUser();
            if (!Utility.isValueNull(user.getProfileImage())) {
                if (user.getProfileImage().equals(user.getSocialReferenceId())) {
                    String imageUrl = "https://graph.facebook.com/" + clsUser.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    manager.load(imageUrl).into(senderImage);
                } else {
                    String imageUrl = "http://media.example:3001/" + user.getProfileImage();
                    manager.load(imageUrl).placeholder(R.drawable.ic_profile_holder).into(senderImage);
                }
            }

            // getTime() must be epoch milliseconds; today's messages get a relative span such as
            // "5 minutes ago", and older ones use formatDateTime with FORMAT_ABBREV_TIME.
            if (DateUtils.isToday(clsTextMessage.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsTextMessage.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsTextMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
        } else {
            senderLayout.setVisibility(View.INVISIBLE);
            receiverLayout.setVisibility(View.VISIBLE);

            // The scan does not break at a match, so with duplicate ids the last member wins. With
            // no match, the name stays empty and the image shows the placeholder.
            receiverName.setText("");
            // A later load into the same view replaces this one, so the placeholder remains only
            // when no member matches.
            manager.load(R.drawable.ic_profile_holder).into(receiverImage);
            // group_members_list_SH is static shared state and must hold the current group's
            // members before bind runs.
            for (int i = 0; i < StorageHelper.group_members_list_SH.size(); i++) {
                if (clsTextMessage.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)) {
                    // Joined with one space; a null part prints as "null", so firstName "A" with
                    // lastName null shows "A null".
                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName + " " + StorageHelper.group_members_list_SH.get(i).lastName);
                    String imageUrl = "http://media.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage;
                    // The placeholder shows until the member's image arrives; a null profileImage
                    // becomes "null" in the URL.
                    manager.load(imageUrl).placeholder(R.drawable.ic_profile_holder).into(receiverImage);
                }
            }
            receiverMessage.setText(clsTextMessage.getText());
            // Same today-versus-older time rule as the outgoing branch.
            if (DateUtils.isToday(clsTextMessage.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsTextMessage.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsTextMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
        }
    }

    // Shows the copy / share / delete menu for the group message on long press.
    public void showMenu(View v, int menuId) {
        // Anchored to the long-pressed view; clsTextMessage is read when an item is picked.
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        // The toast and vibration come first; the clip holds the full message text
                        // as plain text labelled "Message".
                        Utility.toast(v.getContext(), R.string.label_msg_copied);
                        Utility.vibrate(v.getContext(), Constants.FREQUENCY_MESSAGE_COPIED);
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Message", clsTextMessage.getText());
                        clipboard.setPrimaryClip(clip);
                        break;
                    case R.id.share:
                        // The whole ClsTextMessage goes into the intent under "message", so it
                        // must stay Serializable or Parcelable for putExtra to accept it.
                        Intent intent = new Intent(itemView.getContext(), ChatMembersActivity.class);
                        intent.putExtra("message", clsTextMessage);
                        itemView.getContext().startActivity(intent);
                        break;
                    case R.id.delete:
                        // Only the sender is offered delete for everyone; other members get delete
                        // for me only.
                        if (clsTextMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        break;
                }
                return true;
            }
        });
        // The switch handles only the ids copy, share and delete from this menu resource; every
        // item returns true either way.
        popup.inflate(menuId);
        popup.show();
    }

    // Show alert dialog box for Delete for me message with button Delete for me and cancel.
    public void deleteForMeDialog() {
        // The custom layout's views act as buttons, so each click listener dismisses the dialog
        // itself; inflating with a null parent drops the root's layout params.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.delete_for_me_dialog, null);
        builder.setView(view);
        TextView deleteForMe = view.findViewById(R.id.delete_for_me);
        TextView cancel = view.findViewById(R.id.cancel);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the listener call closes the dialog even if the listener
                // removes this row.
                dialog.dismiss();
                listener.getMessageData(clsTextMessage, "me");
            }
        });
        dialog.show();  // Show alert dialog box on view.
    }

    // Create alert dialog with Delete message For every one, For me and cancel.
    public void deleteForEveryOneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.delete_for_everyone_dialog, null);
        builder.setView(view);
        TextView deleteForMe = view.findViewById(R.id.delete_for_me);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView deleteForEveryone = view.findViewById(R.id.delete_for_everyone);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsTextMessage, "me");
            }
        });
        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "all" here versus "me" in the other delete handlers is the only signal the
                // listener gets about the choice.
                listener.getMessageData(clsTextMessage, "all");
            }
        });
        dialog.show();  // Show alert dialog.
    }
}
