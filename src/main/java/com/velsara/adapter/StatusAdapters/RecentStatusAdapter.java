/*
 * Builds the rows of a status list for a ListView: first one row per recent status, then a single
 * header row, then one row per viewed status. Each status row looks up the sender's name in the
 * contact list by server id. It splits a circular ring into one portion per story, previews the
 * last story as text or as an image, and shows how long ago the status was last updated. Recent
 * rows grey only the portions whose story the current user appears in as a viewer, while viewed
 * rows grey every portion. Every call to getView inflates a new row rather than reusing the view
 * it is passed.
 */
package com.velsara.adapter.StatusAdapters;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.devlomi.circularstatusview.CircularStatusView;
import com.velsara.R;
import com.velsara.database.tables.MyPOZContact;
import com.velsara.modal.Status.Status;
import com.velsara.modal.Status.StatusSeen;
import com.velsara.modal.Status.Story;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class RecentStatusAdapter extends BaseAdapter {

    Context context;
    ArrayList<Status> recentStatuses;
    ArrayList<Status> viewedStatuses;
    /**
     * Contacts used only to resolve a sender id to a display name.
     */
    List<MyPOZContact> list;

    public RecentStatusAdapter(Context context, ArrayList<Status> recentStatuses, ArrayList<Status> viewedStatuses, List<MyPOZContact> list) {
        this.context = context;
        this.recentStatuses = recentStatuses;
        this.viewedStatuses = viewedStatuses;
        this.list = list;
    }

    @Override
    public int getCount() {

        // The extra row is the header. For example, 2 recent and 3 viewed give 6 rows: positions
        // 0–1 recent, 2 the header, 3–5 viewed.
        return recentStatuses.size() + viewedStatuses.size() + 1;
    }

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


        if (position < recentStatuses.size()) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_status, null);
            TextView name = row.findViewById(R.id.name);
            CircularStatusView circularStatusView = row.findViewById(R.id.circular_status_view);
            CircleImageView image = row.findViewById(R.id.image);
            TextView time = row.findViewById(R.id.time);
            TextView image_text = row.findViewById(R.id.image_text);
            LinearLayout image_text_layout = row.findViewById(R.id.image_text_layout);

            // Takes the first contact whose server id equals the sender id; if none matches, the
            // name keeps the layout's own text.
            MyPOZContact myPOZContact = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getServierId().equals(recentStatuses.get(position).senderId)) {
                    myPOZContact = list.get(i);
                    break;
                }
            }

            circularStatusView.setPortionsCount(recentStatuses.get(position).stories.size());
            final ArrayList<Story> stories = recentStatuses.get(position).stories;

            // A story's portion turns grey once its seen list contains Utility.getUserId(); a null
            // seen list leaves the portion's color unchanged.
            for (int i = 0; i < stories.size(); i++) {
                final ArrayList<StatusSeen> seen = stories.get(i).seen;
                for (int j = 0; seen != null && j < seen.size(); j++) {
                    if (seen.get(j).id.equals(Utility.getUserId())) {
                        circularStatusView.setPortionColorForIndex(i, Color.parseColor("#a1a1a1"));
                        break;
                    }
                }
            }
            // The preview always uses the last story; with no stories the image and text views
            // keep their layout defaults.
            if (stories.size() != 0) {
                // TEXT, POZCODE and POOL stories have no image, so their text replaces the avatar.
                if (stories.get(stories.size() - 1).mime_type.equals("TEXT") || stories.get(stories.size() - 1).mime_type.equals("POZCODE") || stories.get(stories.size() - 1).mime_type.equals("POOL")) {
                    image.setVisibility(View.GONE);
                    String statusText = stories.get(stories.size() - 1).text;
                    image_text.setText(statusText);
                    image_text_layout.setVisibility(View.VISIBLE);
                    // Longer text gets a smaller size so it fits the circle: 3 characters gives
                    // 12, 10 gives 8, and 25 gives 4.
                    if (statusText.length() < 5) {
                        image_text.setTextSize(12);
                    } else if (statusText.length() < 20) {
                        image_text.setTextSize(8);
                    } else {
                        image_text.setTextSize(4);
                    }

                } else {
                    image.setVisibility(View.VISIBLE);
                    image_text_layout.setVisibility(View.GONE);
                    // Any other mime type is treated as an image, and its url is loaded into the
                    // circular view with Glide.
                    Glide.with(context).load(stories.get(stories.size() - 1).url).into(image);
                }
            }

            if (myPOZContact != null) {
                name.setText(myPOZContact.getFirstName() + " " + myPOZContact.getLastName());
            }
            time.setText(calculateTime(recentStatuses.get(position).last_updated));

            return row;

        } else if (position == (recentStatuses.size())) {
            // The header sits directly after the last recent status, at position
            // recentStatuses.size().
            return LayoutInflater.from(context).inflate(R.layout.item_status_header, null);
        } else {

            View row = LayoutInflater.from(context).inflate(R.layout.item_status, null);
            TextView name = row.findViewById(R.id.name);
            CircleImageView image = row.findViewById(R.id.image);
            TextView time = row.findViewById(R.id.time);
            TextView image_text = row.findViewById(R.id.image_text);
            LinearLayout image_text_layout = row.findViewById(R.id.image_text_layout);

            CircularStatusView circularStatusView = row.findViewById(R.id.circular_status_view);
            // Viewed rows are offset by the recent rows plus the header. With 2 recent statuses,
            // position 3 maps to viewed index 0.
            circularStatusView.setPortionsCount(viewedStatuses.get(position - recentStatuses.size() - 1).stories.size());
            MyPOZContact myPOZContact = null;
            // Without a break, the last matching contact in the list supplies the name.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getServierId().equals(viewedStatuses.get(position - recentStatuses.size() - 1).senderId)) {
                    myPOZContact = list.get(i);
                }
            }

            final ArrayList<Story> stories = viewedStatuses.get(position - recentStatuses.size() - 1).stories;
            circularStatusView.setPortionsCount(stories.size());
            // Every story of a viewed status is marked with the same fixed color.
            for (int i = 0; i < stories.size(); i++) {
                circularStatusView.setPortionColorForIndex(i, Color.parseColor("#a1a1a1"));
            }

            if (stories.size() != 0) {
                if (stories.get(stories.size() - 1).mime_type.equals("TEXT") || stories.get(stories.size() - 1).mime_type.equals("POZCODE") || stories.get(stories.size() - 1).mime_type.equals("POOL")) {
                    image.setVisibility(View.GONE);
                    String statusText = stories.get(stories.size() - 1).text;
                    image_text.setText(statusText);
                    image_text_layout.setVisibility(View.VISIBLE);
                    if (statusText.length() < 5) {
                        image_text.setTextSize(12);
                    } else if (statusText.length() < 20) {
                        image_text.setTextSize(8);
                    } else {
                        image_text.setTextSize(4);
                    }

                } else {
                    image.setVisibility(View.VISIBLE);
                    image_text_layout.setVisibility(View.GONE);
                    Glide.with(context).load(stories.get(stories.size() - 1).url).into(image);
                }
            }
            if (myPOZContact != null) {
                name.setText(myPOZContact.getFirstName() + " " + myPOZContact.getLastName());
            }
            time.setText(calculateTime(viewedStatuses.get(position - recentStatuses.size() - 1).last_updated));
            return row;
        }
    }

    /**
     * Returns a relative phrase from DateUtils that compares updateTime, in epoch milliseconds,
     * with the current clock at minute resolution. For example, an update made 5 minutes earlier
     * is shown as a relative "minutes ago" phrase.
     */
    public String calculateTime(long updateTime) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return DateUtils.getRelativeTimeSpanString(updateTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
