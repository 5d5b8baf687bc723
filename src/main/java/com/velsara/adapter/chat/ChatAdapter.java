/*
 * Backs a RecyclerView chat list in which each Message is shown by one of seven view holder
 * classes, chosen by the message's type string. getItemViewType maps the type string to an int
 * constant, and onCreateViewHolder inflates the matching layout and holder for that int.
 * onBindViewHolder then repeats the same string test to cast the holder and the message to the
 * matching concrete classes. All three chains must cover the same types in step, because an
 * unmatched type string falls to the deleted-message branch in each of them. The Activity, the
 * Glide RequestManager and the MessageInfo listener are handed on only to the holders that take
 * them.
 */
package com.velsara.adapter.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.velsara.R;
import com.velsara.interfaces.Constants;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.modal.chat.ClsDeletedMessage;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.modal.chat.ClsLocationMessage;
import com.velsara.modal.chat.ClsPozCode;
import com.velsara.modal.chat.ClsTextMessage;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.modal.chat.Message;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter implements Constants {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder; within this
     * class they are only compared for equality, so only their being distinct matters.
     */
    private static final int TEXT = 0;
    private static final int POZCODE = 1;
    private static final int LOCATION = 2;
    private static final int IMAGE = 3;
    private static final int VIDEO = 4;
    private static final int DELETED = 6;
    private static final int AUDIO = 8;
    /**
     * Backs every position; it may be null and can be swapped later through setList.
     */
    List<Message> messages;
    Activity activity;
    MessageInfo listener;
    RequestManager glide;

    public ChatAdapter(Activity activity, List<Message> messages, RequestManager glide, MessageInfo listener) {
        this.activity = activity;
        this.messages = messages;
        this.glide = glide;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TEXT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_message, parent, false);
            return new TextMessageViewHolder(itemView, listener);
        } else if (viewType == POZCODE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pozcode_message, parent, false);
            return new PozcodeMessageViewHolder(activity, itemView, listener);
        } else if (viewType == LOCATION) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_message, parent, false);
            return new LocationMessageViewHolder(activity, itemView);
        } else if (viewType == IMAGE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_message, parent, false);
            return new ImageMessageViewHolder(activity, itemView, glide, listener);
        } else if (viewType == VIDEO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_message, parent, false);
            return new VideoMessageViewHolder(activity, itemView, listener);
        } else if (viewType == AUDIO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_message, parent, false);
            return new AudioMessageViewHolder(activity, itemView, listener);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deleted_message, parent, false);
            return new DeletedMessageViewHolder(itemView, activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type string is tested again instead of reading the holder's view type, so each
        // branch must pick the same holder class that getItemViewType chose, or the cast throws
        // ClassCastException. The message must also be the subclass named in the cast: a Message
        // whose type equals MESSAGE_TYPE_IMAGE must be a ClsImageMessage.
        if (messages.get(position).getType().equals(MESSAGE_TYPE_TEXT)) {
            ((TextMessageViewHolder) holder).bind((ClsTextMessage) messages.get(position));
        } else if (messages.get(position).getType().equals(MESSAGE_TYPE_POZCODE)) {
            ((PozcodeMessageViewHolder) holder).bind((ClsPozCode) messages.get(position));
        } else if (messages.get(position).getType().equals(MESSAGE_TYPE_LOCATION)) {
            ((LocationMessageViewHolder) holder).bind((ClsLocationMessage) messages.get(position));
        } else if (messages.get(position).getType().equals(MESSAGE_TYPE_IMAGE)) {
            ((ImageMessageViewHolder) holder).bind((ClsImageMessage) messages.get(position));
        } else if (messages.get(position).getType().equals(MESSAGE_TYPE_VIDEO)) {
            ((VideoMessageViewHolder) holder).bind((ClsVideoMessage) messages.get(position));
        } else if (messages.get(position).getType().equals(MESSAGE_TYPE_AUDIO)) {
            ((AudioMessageViewHolder) holder).bind((ClsAudioMessage) messages.get(position));
        } else {
            ((DeletedMessageViewHolder) holder).bind((ClsDeletedMessage) messages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty adapter instead of a NullPointerException.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must not return null, since equals is called on it.
        Message messageObject = messages.get(position);
        if (messageObject.getType().equals(MESSAGE_TYPE_TEXT)) {
            return TEXT;
        } else if (messageObject.getType().equals(MESSAGE_TYPE_POZCODE)) {
            return POZCODE;
        } else if (messageObject.getType().equals(MESSAGE_TYPE_LOCATION)) {
            return LOCATION;
        } else if (messageObject.getType().equals(MESSAGE_TYPE_IMAGE)) {
            return IMAGE;
        } else if (messageObject.getType().equals(MESSAGE_TYPE_VIDEO)) {
            return VIDEO;
        } else if (messageObject.getType().equals(MESSAGE_TYPE_AUDIO)) {
            return AUDIO;
        } else {
            return DELETED;
        }
    }

    /**
     * Swaps the reference only and notifies nothing, so rows change on screen only after one of
     * the adapter's notify methods is called.
     */
    public void setList(List<Message> messages) {
        this.messages = messages;
    }
}
