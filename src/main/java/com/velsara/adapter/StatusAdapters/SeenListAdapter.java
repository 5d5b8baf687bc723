/*
 * Adapts a list of StatusSeen viewers for a list view: getCount and getItem read the list held
 * from the constructor, and getView builds each row from item_status with the story ring hidden,
 * the viewer's name, a relative time and a photo loaded by Glide.
 */
package com.velsara.adapter.StatusAdapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsara.R;
import com.velsara.modal.Status.StatusSeen;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Viewers of one own story (name, photo, time seen), shown in StoryActivty's bottom sheet.
 */
public class SeenListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * getCount or getView after the adapter is notified.
     */
    ArrayList<StatusSeen> seen;

    public SeenListAdapter(Context context, ArrayList<StatusSeen> seen) {
        this.context = context;
        this.seen = seen;
    }

    @Override
    public int getCount() {
        return seen.size();
    }

    @Override
    public Object getItem(int i) {
        return seen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay fixed when rows are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused; with a null
        // parent, the root layout params in item_status are not applied.
        View row = LayoutInflater.from(context).inflate(R.layout.item_status, null);
        StatusSeen viewer = seen.get(position);
        // item_status is reused; a viewer row has no story ring.
        row.findViewById(R.id.circular_status_view).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.name)).setText(viewer.name);
        ((TextView) row.findViewById(R.id.time)).setText(DateUtils.getRelativeTimeSpanString(viewer.timeStamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        // profileUrl is stored as a full URL.
        Glide.with(context).load(viewer.profileUrl).into((CircleImageView) row.findViewById(R.id.image));
        return row;
    }
}
