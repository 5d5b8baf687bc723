/*
 * Holds the "group created" row; the constructor binds its views and keeps the context, and bind()
 * sets nothing, so the row shows its inflated layout unchanged.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.chat.ClsDeletedMessage;
import com.velsara.modal.chat.ClsTextMessage;

import java.util.List;

public class GroupCreatedMessageViewHolder extends RecyclerView.ViewHolder {

    Context context;
    List<MyPOZContact> contactList;
    ClsDeletedMessage clsDeletedMessage;

    public GroupCreatedMessageViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;

        } 

    /**
     * Empty, so binding a message leaves every view exactly as it was inflated.
     */
    public void bind(ClsTextMessage clsTextMessage) {
    }

}
