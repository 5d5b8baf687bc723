/*
 * Lists the blocked members of one group chat channel, each row showing a name, a profile picture
 * and an Unblock control. Rows come from list, while blockedUsers holds the blocked ids. An
 * Unblock click removes the id from blockedUsers and the contact from list, writes the shortened
 * ids to the channel's blockIds field in Firestore, then redraws.
 */
package com.velsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velsara.R;
import com.velsara.database.tables.MyPOZContact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlockedUsersAdapter extends BaseAdapter {


   ArrayList<MyPOZContact> list;
   Context context;
   /**
    * Holds the reference passed in, so removals made here also change the caller's list.
    */
   ArrayList<String> blockedUsers;
   String groupId;

   public BlockedUsersAdapter(Context context, ArrayList <MyPOZContact> list, ArrayList <String> blockedUsers, String groupId) {
      this.context = context;
      this.list = list;
      this.blockedUsers = blockedUsers;
      this.groupId = groupId;

   }

   @Override
   public int getCount() {
      return list.size();
   }


   @Override
   public Object getItem(int i) {
      // Rows are read straight from list by position, so getItem and getItemId carry no data.
      return null;
   }

   @Override
   public long getItemId(int i) {
      return 0;
   }

   @Override
   public View getView(final int position, View view, ViewGroup viewGroup) {
      final View row;
      row = LayoutInflater.from(context).inflate(R.layout.blocked_users_layout, null);
      CircleImageView imgUserPic = row.findViewById(R.id.imgProfile);
      TextView txtUsername = row.findViewById(R.id.txtUsername);
      TextView unblock = row.findViewById(R.id.block_status);
      unblock.setText("Unblock");

      txtUsername.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());

      Glide.with(context).load("http://app-server.example:3001/" + list.get(position).getProfileImage())
              .into(imgUserPic);

      unblock.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            // Looks for the row's server id among the blocked ids. If it is absent, the click
            // changes nothing, and the break stops at the first match.
            for (int i = 0; i < blockedUsers.size(); i++) {
               if (blockedUsers.get(i).equals(list.get(position).getServierId())) {
                  blockedUsers.remove(i);
                  list.remove(position);
                  // The whole remaining list is written, replacing the stored blockIds array.
                  FirebaseFirestore.getInstance().collection("chatChannels").document(groupId).update("blockIds", blockedUsers);
                  notifyDataSetChanged();
                  break;
               }
            }
         }
      });

      return row;
   }
}
