/*
 * Shows one video chat message in a RecyclerView row: a Glide thumbnail, a play button and a time
 * label, in the outgoing layout for the current user's messages and the incoming layout otherwise.
 * Tapping the thumbnail or the button opens VideoActivity on the video's URL. A long press on the
 * row or on either control opens a menu to save, share or delete the message. Save runs the nested
 * DownloadFileFromURL task, which writes the file into the external storage Download folder behind
 * a progress dialog and then toasts the outcome. Delete choices return through the MessageInfo
 * listener as "me" or "all".
 */
package com.velsara.adapter.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.ui.activity.VideoActivity;
import com.velsara.utility.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The message last passed to bind. The click handlers, the menu and the download all read it
     * when the event happens.
     */
    ClsVideoMessage clsVideoMessage;

    @BindView(R.id.sentVideoThumb)
    ImageView sentVideoThumb;

    @BindView(R.id.play_sent)
    Button play_sent;

    @BindView(R.id.senderTime)
    TextViewRegular senderTime;

    @BindView(R.id.play_received)
    Button play_received;

    @BindView(R.id.receivedVideoThumb)
    ImageView receivedVideoThumb;

    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;

    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;

    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.tick)
    ImageView tick;
    /**
     * Hosts the delete dialogs and the download's progress dialog and toast, so it must still be
     * alive when they are shown.
     */
    Activity activity;
    MessageInfo listener;


    public VideoMessageViewHolder(Activity activity, View itemView, MessageInfo listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.listener = listener;

        // This handles presses on the row's background. The thumbnails and play buttons receive
        // touches themselves, so bind gives them their own long-click handler as well.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                showMenu(view,R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    public void bind(ClsVideoMessage item) {
        clsVideoMessage = item;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // The sender id must be non-null because equals is called on it. Each branch sets both
        // layouts because the holder is reused for other messages; GONE removes the hidden layout
        // from the measure pass.
        if (item.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);

            if(this.clsVideoMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_checked)));
            }else{
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_unchecked)));
            }
            // Glide's frame option is a time in microseconds, so the thumbnail frame depends on
            // the row position. Position 3 gives 3 * 1000 = 3000 µs, which is 3 ms into the video;
            // position 0 takes the first frame. The incoming branch uses the same rule.
            long interval = getLayoutPosition()* 1000;
            RequestOptions options = new RequestOptions()
                    .frame(interval);
            Glide.with(itemView.getContext())
                    .load(item.getUploadedVideoUrl())
                    .apply(options)
                    .into(sentVideoThumb);
            if (DateUtils.isToday(item.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), item.getTime(),false));
            }else{
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(),item.getTime(),DateUtils.FORMAT_ABBREV_TIME));
            }


            // These listeners all point to this holder; its onClick and onLongClick tell the views
            // apart by id.
            sentVideoThumb.setOnClickListener(this);
            play_sent.setOnClickListener(this);
            sentVideoThumb.setOnLongClickListener(this);
            play_sent.setOnLongClickListener(this);


        } else {
            // The incoming side has no tick, so its tint is left as it is.
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
            long interval = getLayoutPosition()* 1000;
            RequestOptions options = new RequestOptions()
                    .frame(interval);
            Glide.with(itemView.getContext())
                    .load(item.getUploadedVideoUrl())
                    .apply(options)
                    .into(receivedVideoThumb);

            if (DateUtils.isToday(item.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), item.getTime(),false));
            }else{
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(),item.getTime(),DateUtils.FORMAT_ABBREV_TIME));
            }
            receivedVideoThumb.setOnClickListener(this);
            play_received.setOnClickListener(this);
            receivedVideoThumb.setOnLongClickListener(this);
            play_received.setOnLongClickListener(this);
        }
    }

    /**
     * Only the URL is passed, under the "videoUrl" extra; VideoActivity gets nothing else about
     * the message.
     */
    private void startVideo(ClsVideoMessage item) {
        Intent intent = new Intent(itemView.getContext(), VideoActivity.class);
        intent.putExtra("videoUrl", item.getUploadedVideoUrl());
        itemView.getContext().startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // Both sides start the same video. The branches only check that the view is one of the
        // four controls, and any other view does nothing.
        if (view.getId() == play_sent.getId() || view.getId() == sentVideoThumb.getId()) {
            startVideo(clsVideoMessage);
        } else if (view.getId() == play_received.getId() || view.getId() == receivedVideoThumb.getId()) {
            startVideo(clsVideoMessage);
        }
    }


    /**
     * Every menu item returns true, including ids not handled here.
     */
    public void showMenu(View v, int menuLayoutId) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.save) {
                    // An AsyncTask instance can execute only once, so each Save creates a new task
                    // with the video URL as its single argument.
                    new DownloadFileFromURL().execute( clsVideoMessage.getUploadedVideoUrl());
                    return true;
                } else if (itemId == R.id.share) {
                    Intent i = new Intent(itemView.getContext(), ChatMembersActivity.class);
                    // The whole message goes into the "message" extra, so ClsVideoMessage has to
                    // be Serializable or Parcelable.
                    i.putExtra("message", clsVideoMessage);
                    itemView.getContext().startActivity(i);
                    return true;
                } else if (itemId == R.id.delete) {
                    // Authors may delete for everyone; for other people's messages only deletion
                    // for the current user is offered.
                    if(clsVideoMessage.getSenderId().equals(Utility.getUserId())){
                        deleteForEveryOneDialog();
                    } else {
                        deleteForMeDialog();
                    }
                    return true;
                }
                return true;
            }

        });
        popup.inflate(menuLayoutId);
        popup.show();
    }

    @Override
    public boolean onLongClick(View view) {
        // Uses the same id test as onClick. Returning true marks the long press as consumed, so no
        // ordinary click follows it.
        if (view.getId() == play_sent.getId() || view.getId() == sentVideoThumb.getId()) {
            showMenu(view,R.menu.digital_chat_menu);
        }else if (view.getId() == play_received.getId() || view.getId() == receivedVideoThumb.getId()) {
            showMenu(view,R.menu.digital_chat_menu);
        }
        return true;
    }

    /**
     * Built on the activity. The dialog is dismissed before the callback, so the listener runs
     * with it already closed.
     */
    public void deleteForMeDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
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
                alertDialog.dismiss();
                listener.getMessageData(clsVideoMessage,"me");
            }
        });

        alertDialog.show();
    }

    /**
     * Like deleteForMeDialog plus a delete-for-everyone option. The two delete buttons differ only
     * in the key they pass, "me" or "all".
     */
    public void deleteForEveryOneDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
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
                listener.getMessageData(clsVideoMessage,"me");
            }
        });
        deleteForEveryoneView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsVideoMessage,"all");
            }
        });

        alertDialog.show();
    }

    /**
     * Downloads the video at its single URL argument on a background thread. The result is the
     * saved file name, or null on failure, and onPostExecute uses it to pick the toast.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        Context context;

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts. setCancelable(false) keeps the
            // dialog up until onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Downloading");
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {

            try {
                // Only the first argument is used.
                URL url = new URL(strings[0]);

                URLConnection connection = url.openConnection();
                connection.connect();
                // total size, used for the percentage progress
                int fileLength = connection.getContentLength();


                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // The name is everything after the URL's last slash, so a URL ending in
                // /videos/clip.mp4 yields clip.mp4. With no slash, lastIndexOf gives -1 and the
                // whole string is kept. The current time in milliseconds is prefixed, as in
                // <millis>_clip.mp4, so repeated saves of one video get different names.
                String fileurlname = strings[0].substring(strings[0].lastIndexOf('/') + 1, strings[0].length());
                String fileName = System.currentTimeMillis() + "_" + fileurlname;


                // The target is the Download folder under the external storage root; mkdirs is
                // called on the root path itself.
                String dirPath = Environment.getExternalStorageDirectory().toString();

                File imageFile = new File(dirPath);

                imageFile.mkdirs();

                OutputStream output = new FileOutputStream(dirPath + "/Download/" + fileName);

                // Reads go in 1024-byte chunks from the 8192-byte buffered stream. Each chunk is
                // written using count, so a short final read writes only its own bytes.
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 does not overflow on large files. For
                    // example, 4096 bytes read of a 8192-byte file gives 50.
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / fileLength));

                    //writing data to file
                    output.write(data, 0, count);
                }

                // closing streams
                output.flush();
                output.close();
                input.close();
                // The file name is returned only after both streams are flushed and closed.
                return fileName;

            } catch (Exception e) {
                // A failure is logged, and doInBackground then returns null.
                Log.e("Error: ", e.toString());
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }


        @Override
        protected void onPostExecute(String message) {
            // Runs on the main thread. The dialog is dismissed in both outcomes, and a non-null
            // name selects the saved toast over the failure one.
            dialog.dismiss();
            Toast.makeText(activity, activity.getString(message != null ? R.string.toast_video_saved : R.string.toast_not_saved), Toast.LENGTH_SHORT).show();

        }
    }
}
