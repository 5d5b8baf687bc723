/*
 * Shows a chat message that holds only a code as a RecyclerView row, with a time, a side-dependent
 * background and a read tick for the user's own messages. The constructor binds the views and
 * installs the click and long-press listeners once. bind() stores the current message that those
 * listeners and the menu later read. A tap opens the code on a map. The long-press menu copies,
 * shares or deletes, and delete reports the chosen scope back through the MessageInfo listener
 * passed in at construction.
 */
package com.velsara.adapter.chat;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.utility.Utility;

import java.net.URLEncoder;

public class PozcodeMessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtPozCode)
    TextViewRegular txtPozCode;
    @BindView(R.id.txtTime)
    TextViewRegular txtTime;
    @BindView(R.id.senderMessageRoot)
    RelativeLayout senderMessageRoot;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    @BindView(R.id.tick)
    ImageView tick;

    /**
     * Replaced on every bind. The click, menu and dialog handlers all read it at the moment they
     * run, not when they were created.
     */
    ClsPozCode clsPozCodeMessage;
    Activity activity;
    MessageInfo listener;

    public PozcodeMessageViewHolder(final Activity activity, View itemView, MessageInfo listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The code is URL-encoded as UTF-8 before the map helper gets it, and any
                    // exception leaves the tap with no effect.
                    String encoded = URLEncoder.encode(clsPozCodeMessage.getPozCode(), "utf-8");
                    Utility.viewOnGoogleMap(v.getContext(), encoded);
                } catch (Exception e) {

                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the tap-to-map handler does not run
                // as well.
                showMenu(v, R.menu.chat_menu);
                return true;
            }
        });
    }

    public void bind(ClsPozCode clsPozCodeMessage) {
        this.clsPozCodeMessage = clsPozCodeMessage;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        txtPozCode.setText(clsPozCodeMessage.getPozCode());

        if (DateUtils.isToday(clsPozCodeMessage.getTime())) {
            txtTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsPozCodeMessage.getTime(), false));
        } else {
            txtTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsPozCodeMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
        }

        // Sender status is decided by comparing the message's sender id with the current user's
        // id.
        if (clsPozCodeMessage.getSenderId().equals(Utility.getUserId())) {
            //sender message
            params.gravity = Gravity.END;
            senderMessageRoot.setBackgroundResource(R.drawable.bg_sending_pozcode);

            //setting tick if opponent has seen the message

            if(this.clsPozCodeMessage.isRead()) {
                // The tick is shown only when the parser marked the message read, tinted with the
                // checked colour.
                tick.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_checked)));

            } else {
                tick.setVisibility(View.GONE);
                // The unchecked tint is set even while the tick is hidden, so a recycled row does
                // not keep the checked colour from its previous message.
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_unchecked)));

            }

        } else {
            //receiver message

            params.gravity = Gravity.START;
            senderMessageRoot.setBackgroundResource(R.drawable.bg_receving_message);
            // Received messages never show a tick, which hides any tick a recycled row had shown.
            tick.setVisibility(View.GONE);
        }

        // Applied last so the gravity chosen in either branch takes effect. A new params object
        // per bind keeps rows from sharing gravity.
        senderMessageRoot.setLayoutParams(params);

    }

    public void showMenu(View v, int menuRes) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.share:
                        // The code is passed to the share helper before the activity closes.
                        Utility.setSharePozCode(clsPozCodeMessage.getPozCode());
                        activity.finish();
                        return true;
                    case R.id.copy:
                        Utility.toast(v.getContext(), R.string.label_pozcode_copied);
                        Utility.vibrate(v.getContext(), Constants.FREQUENCY_MESSAGE_COPIED);
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Pozcode", clsPozCodeMessage.getPozCode());
                        clipboard.setPrimaryClip(clip);
                        return true;
                    case R.id.delete:
                        // Only the sender is offered delete-for-everyone. A recipient can remove
                        // the message only for themselves.
                        if (clsPozCodeMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });

        popup.inflate(menuRes);
        popup.show();
    }

    /**
     * Builds a custom dialog from its own layout with two buttons, Cancel and Delete for me.
     * Cancel only closes the dialog.
     */
    public void deleteForMeDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with a null parent because the dialog sets the view's parent once
        // it is shown.
        View dialogView = inflater.inflate(R.layout.delete_for_me_dialog, null);
        dialogBuilder.setView(dialogView);

        TextView deleteForMe = dialogView.findViewById(R.id.delete_for_me);
        TextView cancel = dialogView.findViewById(R.id.cancel);

        final AlertDialog dialog = dialogBuilder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the listener receives the message with scope "me"
                // to carry out the deletion.
                dialog.dismiss();

                listener.getMessageData(clsPozCodeMessage, "me");
            }
        });


        dialog.show();

    }

    /**
     * Works like deleteForMeDialog but adds a third button. The listener gets "me" or "all"
     * depending on which delete button is pressed.
     */
    public void deleteForEveryOneDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.delete_for_everyone_dialog, null);
        dialogBuilder.setView(dialogView);


        TextView deleteForMe = dialogView.findViewById(R.id.delete_for_me);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        // All three ids must exist in delete_for_everyone_dialog, or the listener setup below
        // fails on a null view.
        TextView deleteForEveryone = dialogView.findViewById(R.id.delete_for_everyone);

        final AlertDialog dialog = dialogBuilder.create();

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

                // The scope "all" asks the listener to remove the message for both participants,
                // not only this user.
                listener.getMessageData(clsPozCodeMessage, "all");
            }
        });

        dialog.show();

    }

}
