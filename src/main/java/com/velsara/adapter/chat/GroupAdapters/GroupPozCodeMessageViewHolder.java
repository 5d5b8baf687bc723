/*
 * Displays one Poz code message in a group chat and handles the user's actions on it.
 * bind(ClsPozCode) compares the sender id with Utility.getUserId() to pick the outgoing or
 * incoming half of the row. It then fills in the code, the time and the avatar, plus the read tick
 * on outgoing rows. Incoming rows take the sender's name and avatar from the shared
 * StorageHelper.group_members_list_SH. A tap passes the URL-encoded code to
 * Utility.viewOnGoogleMap, and a long press opens a copy, share and delete menu. Delete goes
 * through one of two confirmation dialogs, which report the choice to the MessageInfo listener as
 * "me" or "all".
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;

public class GroupPozCodeMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by bind and read by the click, menu and dialog callbacks when they fire, so those
     * callbacks act on whichever message was bound most recently.
     */
    ClsPozCode clsPozCodeMessage;
    @BindView(R.id.receiverName)
    TextViewBold receiverName;
    @BindView(R.id.receiverCode)
    TextViewRegular receiverCode;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.senderImage)
    CircleImageView senderImage;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.sentCode)
    TextViewRegular sentCode;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.tick)
    ImageView tick;
    /**
     * Host activity, used for colors and for building and inflating the dialogs; the share action
     * finishes it.
     */
    Activity activity;
    /**
     * Receives delete requests from the dialogs as getMessageData(message, "me") or
     * getMessageData(message, "all").
     */
    MessageInfo listener;

    public GroupPozCodeMessageViewHolder(Activity activity, View itemView, MessageInfo listener) {
        super(itemView);
        // Fills the @BindView fields through the matching _ViewBinding class, so it must run
        // before any of those fields is used; a missing or mistyped view in the layout makes it
        // throw here.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.listener = listener;

        // Set once per holder, not in bind, and reads clsPozCodeMessage only at tap time, so a
        // recycled holder opens the code of its current row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The code is percent-encoded as UTF-8 first, so "AB 12" becomes "AB+12" and a
                    // literal '+' becomes "%2B"; a null code, or a tap before the first bind,
                    // throws inside the try and the tap then does nothing.
                    String encodedCode = URLEncoder.encode(clsPozCodeMessage.getPozCode(), "utf-8");
                    Utility.viewOnGoogleMap(v.getContext(), encodedCode);
                } catch (Exception ignored) {
                }
            }
        });

        // Returning true consumes the long press, so it is not also delivered as a tap.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, R.menu.chat_menu);
                return true;
            }
        });

    }

    /**
     * Holders are recycled, so each branch sets both layouts' visibility, the texts, the time and
     * the tint again rather than trusting the views' earlier state.
     */
    public void bind(ClsPozCode clsPozCodeMessage) {
        this.clsPozCodeMessage = clsPozCodeMessage;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // getSenderId() must be non-null or equals throws; a match with the logged-in user's id
        // selects the outgoing layout.
        if (clsPozCodeMessage.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            sentCode.setText(clsPozCodeMessage.getPozCode());

            // Both branches are needed because a recycled row may still carry the checked tint
            // from a read message.
            if (this.clsPozCodeMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_checked)));
            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_unchecked)));
            }
            // getTime() must be epoch milliseconds, as DateUtils expects; today's messages get a
            // relative span such as "5 minutes ago", and older ones go through formatDateTime with
            // FORMAT_ABBREV_TIME.
            if (DateUtils.isToday(clsPozCodeMessage.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsPozCodeMessage.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsPozCodeMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }


            // The outgoing avatar comes from the stored logged-in user, not from the message. When
            // the profile image value equals the social reference id, a 500×500 social profile
            // picture URL is built from that id; otherwise the value is appended to the media
            // server base. A value that Utility.isValueNull rejects loads nothing.
            ClsUser clsUser = Utility.getUser();
            ClsUser.User user = clsUser.getData().getUser();
            if (!Utility.isValueNull(user.getProfileImage())) {
                if (user.getProfileImage().equals(user.getSocialReferenceId())) {
                    String imageUrl = "https://graph.facebook.com/" + clsUser.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    Glide.with(itemView.getContext()).load(imageUrl).into(senderImage);
                } else {
                    String imageUrl = "http://media.example:3001/" + user.getProfileImage();
                    Glide.with(itemView.getContext()).load(imageUrl).into(senderImage);
                }
            }
        } else {
            // GONE, unlike INVISIBLE, also frees the space of the hidden outgoing half.
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
            receiverCode.setText(clsPozCodeMessage.getPozCode());

            // Linear scan of the group members that does not stop at a match. With duplicate ids
            // the last match wins. With no match, the name stays empty and the image shows the
            // placeholder.
            receiverName.setText("");
            // A later into() on the same view makes Glide cancel this placeholder request, so a
            // matching member's image replaces it.
            Glide.with(itemView.getContext()).load(R.drawable.ic_profile_holder).into(receiverImage);
            // group_members_list_SH is static shared state and must already hold the current
            // group's members when bind runs.
            for (int i = 0; i < StorageHelper.group_members_list_SH.size(); i++) {
                if (clsPozCodeMessage.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)) {
                    // First and last name are joined by one space; Java concatenation turns a null
                    // part into "null", so firstName "A" with lastName null shows "A null".
                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName + " " + StorageHelper.group_members_list_SH.get(i).lastName);
                    // The member's profileImage is appended to the media server base as it is, so
                    // a null value becomes "null" in the URL.
                    String imageUrl = "http://media.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage;
                    Glide.with(itemView.getContext()).load(imageUrl).into(receiverImage);
                }
            }

            // Same today-versus-older rule as the outgoing time above.
            if (DateUtils.isToday(clsPozCodeMessage.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsPozCodeMessage.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsPozCodeMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
        }
    }

    // Shows the copy / share / delete menu for the message on long press.
    public void showMenu(View v, int menuId) {
        // Anchored to the long-pressed view; the item listener reads clsPozCodeMessage when an
        // item is picked, not when the menu opens.
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        // The toast and a vibration of Constants.FREQUENCY_MESSAGE_COPIED come
                        // before the clip is written; the clip holds only the code as plain text
                        // labelled "Pozcode".
                        Utility.toast(v.getContext(), R.string.label_pozcode_copied);
                        Utility.vibrate(v.getContext(), Constants.FREQUENCY_MESSAGE_COPIED);
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Pozcode", clsPozCodeMessage.getPozCode());
                        clipboard.setPrimaryClip(clip);
                        break;
                    case R.id.share:
                        // Hands the code to Utility.setSharePozCode and then finishes the host
                        // activity; no intent is started from here.
                        Utility.setSharePozCode(clsPozCodeMessage.getPozCode());
                        activity.finish();
                        break;
                    case R.id.delete:
                        // Only the message's sender is offered delete for everyone; other members
                        // can delete only their own copy.
                        if (clsPozCodeMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        break;
                }
                // Every item, whether matched by a case or not, is reported as handled.
                return true;
            }
        });
        // The switch acts only on items with the ids copy, share and delete from the menu resource
        // inflated here; any other id does nothing.
        popup.inflate(menuId);
        popup.show();
    }

    // Show alert dialog for Delete message for me and cancel.
    public void deleteForMeDialog() {
        // The layout's own views act as buttons instead of the builder's buttons, so each click
        // listener has to dismiss the dialog itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflating with a null parent means layout params on the root of delete_for_me_dialog are
        // not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_for_me_dialog, null);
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
                // Dismissing first closes the dialog even if the listener removes this row or
                // throws.
                dialog.dismiss();
                listener.getMessageData(clsPozCodeMessage, "me");
            }
        });
        dialog.show();      // Show alert dialog.
    }

    // Show alert dialog box for Delete message For every one, For me and cancel.
    public void deleteForEveryOneDialog() {
        // Built the same way as deleteForMeDialog, with a third view for delete for everyone.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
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
                listener.getMessageData(clsPozCodeMessage, "me");
            }
        });
        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The string is the listener's only sign of which choice was made: "all" here,
                // "me" in the other two delete handlers.
                listener.getMessageData(clsPozCodeMessage, "all");
            }
        });
        dialog.show();  // Show alert dialog.
    }

}
