/*
 * Supplies list-view rows for group members, each showing a name and a round avatar. getCount
 * follows the size of the list passed to the constructor, and getView builds a new row for each
 * position from that same list.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.utility.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersAdapter extends BaseAdapter {

    Context context;
    List<MyPOZContact> list;

    public GroupMembersAdapter(Context context, ArrayList<MyPOZContact> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem and getItemId return constants, so callers get no item object and no distinct ids
     * from this adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_my_poz_contact, null);

        TextViewBold username = v.findViewById(R.id.txtUsername);
        CircleImageView image = v.findViewById(R.id.imgProfile);

        // First and last names are joined with no separator, so "Ann" and "Lee" show as "AnnLee".
        username.setText(list.get(position).getFirstName() + list.get(position).getLastName());
        String imageUrl = "http://poz.example:3001/" + list.get(position).getProfileImage();
        // The profile image path gets the server prefix. The placeholder shows while the image
        // loads, and dontAnimate turns off Glide's fade-in.
        GlideApp.with(context).load(imageUrl).dontAnimate().placeholder(R.drawable.ic_profile_holder).into(image);

        return v;
    }
}
