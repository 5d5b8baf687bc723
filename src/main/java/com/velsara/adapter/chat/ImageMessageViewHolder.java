/*
 * Shows an image chat message as a Glide-loaded picture on the sender or receiver side, with a
 * long-press menu to delete, save or share it. bind stores the message in clsImageMessage, which
 * showMenu, both delete dialogs and the download read later, so bind must run before any of them.
 * Deletion is not done here: the dialogs pass the message and "me" or "all" to the MessageInfo
 * listener. Saving runs DownloadFileFromURL, which streams the image into the Download folder of
 * external storage on a background thread while a progress dialog shows the percentage.
 */
package com.velsara.adapter.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.utility.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageMessageViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.sentImage)
    ImageView sentImage;
    @BindView(R.id.tick)
    ImageView tick;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.receivedImage)
    ImageView receivedImage;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;

    /**
     * The message last bound; the menu and dialogs read it when clicked, not when they are set up.
     */
    ClsImageMessage clsImageMessage;

    Activity activity;
    RequestManager manager;
    MessageInfo listener;

    public ImageMessageViewHolder(Activity activity, View itemView, RequestManager manager, MessageInfo listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.manager = manager;
        this.listener = listener;

        // Set once per holder because the menu reads clsImageMessage at click time, so it follows
        // whichever message is currently bound.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu(view, R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    /**
     * Both sides are set on every call because holders are recycled; the click listeners are
     * replaced each time so they capture the current final message parameter.
     */
    public void bind(final ClsImageMessage message) {
        this.clsImageMessage = message;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (message.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            // The read-state tick is tinted only on the sender side, since it appears only in
            // senderLayout.
            if (clsImageMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_checked)));
            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.tick_unchecked)));
            }

            manager.load(message.getUploadedImageUrl()).into(sentImage);
            if (DateUtils.isToday(message.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
            sentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), PhotoActivity.class);
                    // A stored path without the media base URL gets it prefixed, and a value that
                    // already contains it is passed unchanged. For example, "a.jpg" becomes base +
                    // "a.jpg", so PhotoActivity always receives a full URL.
                    intent.putExtra("photo", message.getUploadedImageUrl().contains("http://media.example:3001/") ? message.getUploadedImageUrl() : "http://media.example:3001/" + message.getUploadedImageUrl());
                    itemView.getContext().startActivity(intent);
                }
            });

            sentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showMenu(view, R.menu.digital_chat_menu);
                    return true;
                }
            });
        } else {
            // Here the unused side is GONE, unlike the deleted-message row, so it takes no space.
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
            manager.load(message.getUploadedImageUrl()).into(receivedImage);
            if (DateUtils.isToday(message.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }
            receivedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), PhotoActivity.class);
                    intent.putExtra("photo", message.getUploadedImageUrl().contains("http://media.example:3001/") ? message.getUploadedImageUrl() : "http://media.example:3001/" + message.getUploadedImageUrl());
                    itemView.getContext().startActivity(intent);
                }
            });

            receivedImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showMenu(view, R.menu.digital_chat_menu);
                    return true;
                }
            });
        }
    }

    /**
     * Delete offers the two-option dialog only for the current user's own messages, while others
     * can only delete for themselves. Save and share use the message held at click time. Returning
     * true marks every item as handled.
     */
    public void showMenu(View v, int menuRes) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.delete:
                        if (clsImageMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        break;

                    case R.id.save:
                        // The same base-URL rule as the photo viewer, so the downloader always
                        // gets a full URL.
                        new DownloadFileFromURL().execute(clsImageMessage.getUploadedImageUrl().contains("http://media.example:3001/") ? clsImageMessage.getUploadedImageUrl() : "http://media.example:3001/" + clsImageMessage.getUploadedImageUrl());
                        break;

                    case R.id.share:
                        Intent intent=new Intent(itemView.getContext(),ChatMembersActivity.class);
                        // Passes the message object as an extra, which compiles only because
                        // ClsImageMessage is Serializable or Parcelable.
                        intent.putExtra("message",clsImageMessage);
                        itemView.getContext().startActivity(intent);
                }


                return true;
            }


        });

        popup.inflate(menuRes);
        popup.show();

    }

    /**
     * The dialog is created before its click listeners so they can dismiss it; confirming
     * dismisses first and then reports the message with "me".
     */
    public void deleteForMeDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View dialogView = layoutInflater.inflate(R.layout.delete_for_me_dialog, null);
        builder.setView(dialogView);

        TextView deleteForMe = dialogView.findViewById(R.id.delete_for_me);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.getMessageData(clsImageMessage, "me");


            }
        });


        dialog.show();
    }

    /**
     * Same layout pattern as deleteForMeDialog with a third choice: "me" and "all" go to the same
     * listener method and differ only in that string.
     */
    public void deleteForEveryOneDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        View dialogView = layoutInflater.inflate(R.layout.delete_for_everyone_dialog, null);
        builder.setView(dialogView);

        TextView deleteForMe = dialogView.findViewById(R.id.delete_for_me);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView deleteForEveryone = dialogView.findViewById(R.id.delete_for_everyone);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.getMessageData(clsImageMessage, "me");
            }
        });

        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.getMessageData(clsImageMessage, "all");
            }
        });

        dialog.show();
    }

    /**
     * A non-static inner class, so it reaches the holder's activity and itemView and needs the
     * holder alive while it runs.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so it stays up until onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.show();
            Toast.makeText(itemView.getContext(), "Downloading Started!", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // f_url[0] is the full URL built in showMenu; only the first argument is used.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // This connection is used only for the content length; the bytes come from a
                // second stream opened by url.openStream.
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The saved name is the URL text after the last '/', prefixed with the current
                // milliseconds so repeated saves get distinct names; a URL ending in /pics/cat.jpg
                // saved at 1234 ms becomes 1234_cat.jpg.
                String filename = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());
                filename = System.currentTimeMillis() + "_" + filename;
                String path = Environment.getExternalStorageDirectory().toString();
                File directory = new File(path);
                // mkdirs is called on the storage root only, so the Download subfolder must
                // already exist for FileOutputStream to open the file.
                directory.mkdirs();
                // Output stream to write file
                OutputStream output = new FileOutputStream(path + "/Download/" + filename);

                // Bytes are copied 1024 at a time, and count is how many of them the last read
                // filled.
                byte data[] = new byte[1024];

                long total = 0;

                // The percentage is worked out in long and then cast to int; for example, 4096
                // bytes read of 8192 gives 4096*100/8192 = 50.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // A non-null return tells onPostExecute that the file was saved.
                return filename;

            } catch (Exception e) {
                // A failure is logged and returns null, which onPostExecute reports as not saved.
                Log.e("Error: ", e.toString());
            }

            return null;
        }


        /**
         * Runs on the UI thread with each string passed to publishProgress.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            dialog.setMessage("Downloading" + progress[0] + "%...");
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The toast text depends only on whether doInBackground returned a file name.
            dialog.dismiss();
            Toast.makeText(activity, activity.getString(file_url != null ? R.string.toast_image_saved : R.string.toast_not_saved), Toast.LENGTH_SHORT).show();
        }

    }
}
