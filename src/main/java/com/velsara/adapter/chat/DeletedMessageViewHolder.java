/*
 * Shows a placeholder row for a deleted chat message. The row uses the sender layout when the
 * message's sender id equals Utility.getUserId() and the receiver layout otherwise. The time is
 * shown as a relative span when it falls today and through formatDateTime with FORMAT_ABBREV_TIME
 * on other days. Views are bound by ButterKnife in the constructor, so bind works only on a
 * constructed holder.
 */
package com.velsara.adapter.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.modal.chat.ClsDeletedMessage;
import com.velsara.utility.Utility;

public class DeletedMessageViewHolder extends RecyclerView.ViewHolder {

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
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;

    ClsDeletedMessage clsDeletedMessage;

    Context context;

    public DeletedMessageViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;

    }

    /**
     * Holders are recycled between rows, so both layouts' visibility is set on every call. The
     * unused side is INVISIBLE rather than GONE, so it still takes up layout space.
     */
    public void bind(ClsDeletedMessage message) {
        this.clsDeletedMessage = message;
        if (message.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.INVISIBLE);
            senderMessage.setText("You Deleted This Message");
            // For a time earlier today, for example ten minutes ago, getRelativeTimeSpanString
            // gives a phrase relative to now rather than a clock time.
            if (DateUtils.isToday(message.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
        } else {
            senderLayout.setVisibility(View.INVISIBLE);
            receiverLayout.setVisibility(View.VISIBLE);
            receiverMessage.setText("This Message Was Deleted");
            if (DateUtils.isToday(message.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
        }
    }
}
