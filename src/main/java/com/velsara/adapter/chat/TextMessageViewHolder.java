/*
 * Shows one text chat message in a RecyclerView row: in the outgoing bubble with a read tick when
 * the current user sent it, otherwise in the incoming bubble. bind stores the message in a field
 * that the long-press menu reads later, so copy, share and delete act on whatever message was last
 * bound to this recycled holder. Delete opens one of two dialogs. The choice made there goes back
 * through the MessageInfo listener with the scope key "me" or "all".
 */
package com.velsara.adapter.chat;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.utility.Utility;

public class TextMessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txtSenderMessage)
    TextViewRegular txtSenderMessage;
    @BindView(R.id.txtTime)
    TextViewRegular txtTime;
    @BindView(R.id.senderMessageRoot)
    LinearLayout senderMessageRoot;
    @BindView(R.id.txtMessageReceive)
    TextViewRegular txtMessageReceive;
    @BindView(R.id.txtMessageReceiveTime)
    TextViewRegular txtMessageReceiveTime;
    @BindView(R.id.receiverMessage)
    RelativeLayout receiverMessage;
    @BindView(R.id.tick)
    ImageView tick;
    /**
     * Taken from itemView in the constructor; both delete dialogs are built on it.
     */
    Context context;

    /**
     * Receives delete requests as getMessageData(message, scope), with scope "me" or "all".
     */
    MessageInfo listener;
    ClsTextMessage clsTextMessage;
    public TextMessageViewHolder(View itemView,MessageInfo listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        this.listener=listener;

        // The long press is registered once, here, rather than in bind. Its handler reads
        // clsTextMessage at press time, so it follows whichever message is currently bound.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v,(R.menu.chat_menu));
                return true;
            }
        });

    }

    /**
     * The sender id is compared with equals, so it must not be null.
     */
    public void bind(ClsTextMessage clsTextMessage) {
        this.clsTextMessage=clsTextMessage;
        // Each branch sets the visibility of both bubbles, because a recycled holder may still
        // show the other side from its previous message. INVISIBLE hides the other bubble but
        // keeps its space in the layout.
        if (clsTextMessage.getSenderId().equals(Utility.getUserId())) {
            senderMessageRoot.setVisibility(View.VISIBLE);
            receiverMessage.setVisibility(View.INVISIBLE);
            txtSenderMessage.setText(clsTextMessage.getText());
            // Only outgoing messages touch the tick: it gets the checked colour once read and the
            // unchecked colour otherwise.
            if(this.clsTextMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_checked)));
            }else{
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_unchecked)));
            }
            // A message from today shows a relative span such as "5 minutes ago"; false asks for
            // no preposition. Older messages are formatted with FORMAT_ABBREV_TIME instead. The
            // incoming branch below uses the same rule.
            if (DateUtils.isToday(clsTextMessage.getTime())) {
                txtTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsTextMessage.getTime(),false));
            }else{
                txtTime.setText(DateUtils.formatDateTime(itemView.getContext(),clsTextMessage.getTime(),DateUtils.FORMAT_ABBREV_TIME));
            }

        } else {
            senderMessageRoot.setVisibility(View.INVISIBLE);
            receiverMessage.setVisibility(View.VISIBLE);
            txtMessageReceive.setText(clsTextMessage.getText());
            if (DateUtils.isToday(clsTextMessage.getTime())) {
                txtMessageReceiveTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsTextMessage.getTime(),false));
            }else{
                txtMessageReceiveTime.setText(DateUtils.formatDateTime(itemView.getContext(),clsTextMessage.getTime(),DateUtils.FORMAT_ABBREV_TIME));
            }

        }
    }

    /**
     * Builds a popup anchored at the pressed view and inflates menuLayoutId into it. Every item
     * click returns true, so the click is always reported as handled.
     */
    public void showMenu(View v,int menuLayoutId) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Copy first gives feedback (a toast and a vibration), then puts the message text
                // on the clipboard as plain text labelled "Message".
                if (itemId == R.id.copy) {
                    Utility.toast(v.getContext(), R.string.label_msg_copied);
                    Utility.vibrate(v.getContext(), Constants.FREQUENCY_MESSAGE_COPIED);
                    ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message", clsTextMessage.getText());
                    clipboard.setPrimaryClip(clip);
                } else if (itemId == R.id.share) {
                    // Share passes the whole message object to ChatMembersActivity as the
                    // "message" extra. For putExtra to accept it, ClsTextMessage has to be
                    // Serializable or Parcelable.
                    Intent i = new Intent(itemView.getContext(), ChatMembersActivity.class);
                    i.putExtra("message", clsTextMessage);
                    itemView.getContext().startActivity(i);
                }
                else if (itemId == R.id.delete) {
                    // Only the author is offered deletion for everyone; a received message can
                    // only be removed for the current user.
                    if(clsTextMessage.getSenderId().equals(Utility.getUserId())){
                        deleteForEveryOneDialog();
                    } else {
                        deleteForMeDialog();
                    }
                }
                return true;
            }
        });
        popup.inflate(menuLayoutId);
        popup.show();
    }
    /**
     * The custom layout is inflated with no parent and set as the builder's view. The AlertDialog
     * is created before the listeners are attached so that they can dismiss it.
     */
    public void deleteForMeDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.delete_for_me_dialog, null);
        dialogBuilder.setView(dialogView);
        final TextView deleteForMeView = dialogView.findViewById(R.id.delete_for_me);
        final TextView cancelView = dialogView.findViewById(R.id.cancel);
        final AlertDialog alertDialog = dialogBuilder.create();

        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        deleteForMeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is closed before the listener is called, so the listener runs with
                // the dialog already gone.
                alertDialog.dismiss();
                listener.getMessageData(clsTextMessage,"me");
            }
        });

        alertDialog.show();
    }

    /**
     * Same pattern as deleteForMeDialog, with a third option. The two delete buttons differ only
     * in the scope key they pass to the listener, "me" or "all".
     */
    public void deleteForEveryOneDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.delete_for_everyone_dialog, null);
        dialogBuilder.setView(dialogView);
        final TextView deleteForMeView = dialogView.findViewById(R.id.delete_for_me);
        final TextView cancelView = dialogView.findViewById(R.id.cancel);
        final TextView deleteForEveryoneView = dialogView.findViewById(R.id.delete_for_everyone);
        final AlertDialog alertDialog = dialogBuilder.create();

        cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        deleteForMeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsTextMessage,"me");
            }
        });
        deleteForEveryoneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsTextMessage,"all");
            }
        });

        alertDialog.show();
    }


}
