/*
 * Turns a group chat's message list into RecyclerView rows with a different layout for each
 * message kind. getItemViewType maps a message's type string to a small int code,
 * onCreateViewHolder inflates the layout and holder for that code, and onBindViewHolder tests the
 * same type string again and casts both the holder and the message before calling bind. The two
 * if-chains must stay in step: for example, a message of MESSAGE_TYPE_IMAGE gets code 3, so it
 * receives a GroupImageMessageViewHolder and is bound as a ClsImageMessage. Any type string not
 * matched falls through to the deleted-message row in both chains.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.velsara.R;
import com.velsara.adapter.chat.LocationMessageViewHolder;
import com.velsara.database.tables.MyPOZContact;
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

public class GroupChatAdapter  extends RecyclerView.Adapter implements Constants {

    /**
     * Contacts passed on to the text and deleted-message holders; the other holders do not receive
     * it.
     */
    List<MyPOZContact> contactList;
    RequestManager glide;
    /**
     * Backing list, held by reference and not copied; it may be null, which getItemCount treats as
     * empty.
     */
    List<Message> messages;

    MessageInfo listener;
    Activity activity;

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder; each must be distinct,
     * or two message kinds would share a holder class and the casts in onBindViewHolder would
     * fail.
     */
    private static final int TEXT = 0, POZCODE = 1, LOCATION = 2, IMAGE = 3, VIDEO = 4, DELETED = 6,CREATED = 7, AUDIO = 8;


    /**
     * Only stores the references; nothing is copied or validated here, so a null messages list is
     * allowed until rows are requested.
     */
    public GroupChatAdapter(Activity activity, List<Message> messages, List<MyPOZContact> contactList, RequestManager glide, MessageInfo listener){
        this.activity = activity;
        this.glide = glide;
        this.messages = messages;
        this.contactList = contactList;
        this.listener = listener;
    }



    /**
     * Inflates the layout for the view type. Any code not matched above, DELETED included, gets
     * the deleted-message layout. Views are inflated against the list without being attached, so
     * the root's layout_* attributes apply.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TEXT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_text_message, parent, false);
            return new GroupTextMessageViewHolder(v, glide, contactList, activity, listener);
        }
        else if (viewType == POZCODE) {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_pozcode_message,parent,false);
            return new GroupPozCodeMessageViewHolder(activity, v, listener);
        }

        else if (viewType == LOCATION) {
            // Location rows reuse the shared LocationMessageViewHolder and get no listener, unlike
            // the other group holders.
            final View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_message,parent,false);
            return new LocationMessageViewHolder(activity, v);
        }

        else if (viewType == IMAGE) {
            final View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_image_message,parent,false);
            return new GroupImageMessageViewHolder(activity, v, listener);
        }
        else if (viewType == VIDEO) {
            final View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_video_message,parent,false);
            return new GroupVideoMessageViewHolder(activity, v, listener);
        }

        else if (viewType == CREATED) {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_created, parent, false);
            // This holder receives neither the listener nor the contact list.
            return new GroupCreatedMessageViewHolder(v,activity);
        }
        else if (viewType == AUDIO) {
            final View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_audio_message,parent,false);
            return new GroupAudioMessageViewHolder(activity, v, listener);
        }

        else {
            View v =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_deleted_message, parent, false);
            return new GroupDeletedMessageViewHolder(v, contactList, activity);
        }

    }


    /**
     * Each branch casts to the holder class that onCreateViewHolder built for the same type
     * string, and casts the message to the matching model class; a message whose type string
     * matches none of the tests must be a ClsDeletedMessage for the final cast to succeed.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(messages.get(position).getType().equals(MESSAGE_TYPE_TEXT))
            ((GroupTextMessageViewHolder)holder).bind((ClsTextMessage)messages.get(position));

        else if(messages.get(position).getType().equals(MESSAGE_TYPE_POZCODE))
            ((GroupPozCodeMessageViewHolder)holder).bind((ClsPozCode) messages.get(position));

        else if(messages.get(position).getType().equals(MESSAGE_TYPE_LOCATION))
            ((LocationMessageViewHolder)holder).bind((ClsLocationMessage) messages.get(position));

        else if(messages.get(position).getType().equals(MESSAGE_TYPE_IMAGE))
            ((GroupImageMessageViewHolder)holder).bind((ClsImageMessage) messages.get(position));

        else if(messages.get(position).getType().equals(MESSAGE_TYPE_VIDEO))
            ((GroupVideoMessageViewHolder)holder).bind((ClsVideoMessage) messages.get(position));

        else if(messages.get(position).getType().equals(MESSAGE_TYPE_AUDIO))
            ((GroupAudioMessageViewHolder)holder).bind((ClsAudioMessage) messages.get(position));

        else
            ((GroupDeletedMessageViewHolder)holder).bind((ClsDeletedMessage) messages.get(position));
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter be attached before any messages are loaded.
        return  messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        // getType() must not return null, because equals is called on it.
        Message message = messages.get(position);

        if (message.getType().equals(MESSAGE_TYPE_TEXT)) {
            return TEXT;
        }
        else if (message.getType().equals(MESSAGE_TYPE_POZCODE)) {
            return POZCODE;
        }
        else if (message.getType().equals(MESSAGE_TYPE_LOCATION)) {
            return LOCATION;
        }
        else if (message.getType().equals(MESSAGE_TYPE_IMAGE)) {
            return IMAGE;
        }
        else if (message.getType().equals(MESSAGE_TYPE_VIDEO)) {
            return VIDEO;
        }
        else if (message.getType().equals(MESSAGE_TYPE_AUDIO)) {
            return AUDIO;
        }
        else {
            // Unknown type strings, as well as deleted messages, map here, which matches the else
            // branches of the other two methods.
            return DELETED;
        }
    }


    /**
     * Only swaps the reference; RecyclerView shows the new list only after the caller issues one
     * of the adapter's notify calls.
     */
    public void setList(List<Message> messages){
        this.messages = messages;
    }


    /**
     * Callback shape that receives a message together with its adapter position.
     */
    public interface getMessageInfo{
        void getData(Message messages, int position);
    }
}
