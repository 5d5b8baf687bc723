/*
 * Shows one group-chat image message in a RecyclerView row and handles the actions taken on it.
 * The constructor binds the views and adds a long-press menu to the row. bind stores the message
 * in a field and then shows one of two layouts: the own-message layout, with a read tick and the
 * user's own avatar, or the other-member layout, with a name and avatar looked up in the cached
 * group member list. The popup menu, the two delete dialogs and the download task all read that
 * stored message, so bind must run before any of them. Delete choices go to the MessageInfo
 * listener as "me" or "all", and save runs an AsyncTask that writes the image into the Download
 * folder and reports the result with a toast.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsImageMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.ui.activity.PhotoActivity;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class GroupImageMessageViewHolder extends RecyclerView.ViewHolder {

    Activity activity;

    @BindView(R.id.receiverName)
    TextViewBold receiverName;
    @BindView(R.id.sentImage)
    ImageView sentImage;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.senderImage)
    CircleImageView senderImage;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.receivedImage)
    ImageView receivedImage;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.tick)
    ImageView tick;

    /**
     * Receives delete requests from both dialogs; it is set once in the constructor and never
     * replaced.
     */
    MessageInfo listener;
    /**
     * Holds the message last passed to bind; the menu, the dialogs and the download all read it at
     * click time, so after the row is recycled they act on the newly bound message.
     */
    ClsImageMessage clsImageMessage;

    /**
     * The row's long-press listener is set once here rather than in bind, so it survives
     * rebinding; it shows the same menu for own and others' messages, and showMenu decides which
     * delete dialog applies.
     */
    public GroupImageMessageViewHolder(Activity activity, View itemView, MessageInfo messageInfo) {

        super(itemView);
        ButterKnife.bind(this, itemView);

        this.activity = activity;
        this.listener = messageInfo;

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu(view, R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    /**
     * Picks the layout by comparing the message's sender id with the logged-in user's id, and
     * hides the other layout each time, because a recycled row may have shown the opposite side
     * before.
     */
    public void bind(ClsImageMessage message) {

        this.clsImageMessage = message;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        if (message.getSenderId().equals(Utility.getUserId())) {

            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);

            // Both branches set a tint, so a recycled row never keeps the previous message's tick
            // colour: read messages get tick_checked and unread ones tick_unchecked.
            if (clsImageMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_checked)));
            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_unchecked)));
            }

            Glide.with(itemView.getContext()).load(message.getUploadedImageUrl()).into(sentImage);

            // Messages from today show a relative span such as "5 minutes ago"; those from other
            // days are formatted with formatDateTime and the FORMAT_ABBREV_TIME flag.
            if (DateUtils.isToday(message.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }

            // The own avatar comes from the stored user profile, not from the message; when
            // Utility.isValueNull is true for the profile image, nothing is loaded and senderImage
            // keeps whatever it showed before.
            ClsUser clsUser = Utility.getUser();
            ClsUser.User user = clsUser.getData().getUser();

            if (!Utility.isValueNull(user.getProfileImage())) {

                // A profile image equal to the social id means a Facebook picture
                if (user.getProfileImage().equals(user.getSocialReferenceId())) {
                    // The social reference id is turned into a 500 by 500 picture URL.
                    final String profileImageUrl = "https://graph.facebook.com/" + clsUser.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    Glide.with(itemView).load(profileImageUrl).into(senderImage);

                } else {
                    // Any other value is treated as a path on the image server, so the server
                    // prefix is put in front of it.
                    final String profileImageUrl = "http://poz.example:3001/" + user.getProfileImage();
                    Glide.with(itemView.getContext()).load(profileImageUrl).into(senderImage);
                }
            }

            // The photo viewer gets the URL unchanged when it starts with "http"; otherwise the
            // server prefix is added, so a value of "uploads/a.jpg" becomes the prefix followed by
            // "uploads/a.jpg".
            sentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), PhotoActivity.class);
                    final String imgUrl = "http://poz.example:3001/" + message.getUploadedImageUrl();
                    if (message.getUploadedImageUrl().startsWith("http")) {
                        intent.putExtra("photo", message.getUploadedImageUrl());
                    } else {
                        intent.putExtra("photo", imgUrl);
                    }
                    itemView.getContext().startActivity(intent);
                }
            });

            // The image handles its own long presses and returns true, so the same menu opens
            // whether the row or the image is pressed.
            sentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showMenu(view, R.menu.digital_chat_menu);
                    return true;
                }
            });

        } else {

            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);

            // For another member's message, only the image, name, avatar and time are set; the
            // read tick belongs to the sender layout and is not touched here.
            Glide.with(itemView.getContext()).load(message.getUploadedImageUrl()).into(receivedImage);

            // The name and avatar come from the cached member list, matched by sender id. The loop
            // does not stop at a match, so the last matching member wins. With no match, the name
            // stays empty and the avatar shows the placeholder.
            receiverName.setText("");
            Glide.with(itemView.getContext()).load(R.drawable.ic_profile_holder).into(receiverImage);
            for (int i = 0; i < StorageHelper.group_members_list_SH.size(); i++) {

                if (message.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)) {

                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName + " " + StorageHelper.group_members_list_SH.get(i).lastName);
                    final String userImageUrl = "http://poz.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage;
                    Glide.with(itemView.getContext()).load(userImageUrl).into(receiverImage);
                }

            }

            if (DateUtils.isToday(message.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }

            // Opens the photo viewer using the same "http" check and server-prefix rule as the
            // sent-image click.
            receivedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), PhotoActivity.class);
                    final String imgUrl = "http://poz.example:3001/" + message.getUploadedImageUrl();
                    if (message.getUploadedImageUrl().startsWith("http")) {
                        intent.putExtra("photo", message.getUploadedImageUrl());
                    } else {
                        intent.putExtra("photo", imgUrl);
                    }
                    itemView.getContext().startActivity(intent);
                }
            });

        }

    }

    /**
     * Builds a popup anchored to the pressed view. Every item click returns true, so it counts as
     * handled, and item ids outside delete, share and save do nothing.
     */
    public void showMenu(View v, int menuId) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.delete:

                        // Only own messages may be deleted for everyone
                        if (clsImageMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }

                        break;
                    case R.id.share:

                        // The whole message object is passed as an Intent extra to the member list
                        // screen, so ClsImageMessage must be Serializable or Parcelable for this
                        // putExtra call to compile.
                        Intent intent = new Intent(itemView.getContext(), ChatMembersActivity.class);
                        intent.putExtra("message", clsImageMessage);
                        itemView.getContext().startActivity(intent);

                        break;
                    case R.id.save:
                        // A bare path gets the same server prefix that the photo viewer adds.
                        new DownloadFileFromURL().execute(clsImageMessage.getUploadedImageUrl().startsWith("http") ? clsImageMessage.getUploadedImageUrl() : "http://poz.example:3001/" + clsImageMessage.getUploadedImageUrl());
                        break;
                }
                return true;
            }
        });
        popup.inflate(menuId);
        popup.show();
    }

    /**
     * Shows a dialog with a custom layout holding cancel and delete-for-me buttons. The dialog is
     * dismissed before the listener gets the message with "me", and cancel just dismisses it.
     */
    public void deleteForMeDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        final View alertLayout = LayoutInflater.from(activity).inflate(R.layout.delete_for_me_dialog, null);
        alertDialogBuilder.setView(alertLayout);

        TextView deleteForMe = alertLayout.findViewById(R.id.delete_for_me);
        TextView cancel = alertLayout.findViewById(R.id.cancel);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsImageMessage, "me");
            }
        });

        alertDialog.show();
    }

    /**
     * Shows the same dialog plus a third button that sends "all". showMenu opens this dialog only
     * when the bound message's sender is the current user.
     */
    public void deleteForEveryOneDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        final View alertLayout = LayoutInflater.from(activity).inflate(R.layout.delete_for_everyone_dialog, null);
        alertDialogBuilder.setView(alertLayout);

        TextView deleteForMe = alertLayout.findViewById(R.id.delete_for_me);
        TextView cancel = alertLayout.findViewById(R.id.cancel);
        TextView deleteForEveryone = alertLayout.findViewById(R.id.delete_for_everyone);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsImageMessage, "me");
            }
        });

        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                listener.getMessageData(clsImageMessage, "all");
            }
        });

        alertDialog.show();
    }

    /**
     * Takes one URL as its first parameter and downloads it off the main thread. doInBackground
     * returns the saved file name, or null if any step throws, and onPostExecute turns that into a
     * success or failure toast.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts, so the toast appears at once.
            Toast.makeText(itemView.getContext(), "Downloading!", Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... fileUrl) {

            int count = 0;
            try {
                URL url = new URL(fileUrl[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The file name is the text after the last slash, so ".../img/a.jpg" gives
                // "a.jpg". A current-milliseconds prefix then yields "<millis>_a.jpg", so saving
                // the same image twice creates two separate files.
                String fileName = fileUrl[0].substring(fileUrl[0].lastIndexOf('/') + 1, fileUrl[0].length());
                String savedFileName = System.currentTimeMillis() + "_" + fileName;

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory);
                folder.mkdirs();

                // The file is written into the Download folder under the external storage root.
                OutputStream output = new FileOutputStream(extStorageDirectory + "/Download/" + savedFileName);

                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at the end of the stream, and each pass writes only the count
                // bytes actually read, so a short final block is not padded.
                while ((count = input.read(data)) != -1) {

                    total += count;

                    // Progress is the percentage of the reported content length, so 512 of 2048
                    // bytes gives "25"; onProgressUpdate ignores these values.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();
                return savedFileName;

            } catch (Exception e) {
                // Any exception is logged, and null is returned for it.
                Log.e("Error: ", e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A non-null file name selects the saved message and null selects the not-saved
            // message; this runs on the main thread after doInBackground.
            Toast.makeText(activity, activity.getString(file_url != null ? R.string.toast_image_saved : R.string.toast_not_saved), Toast.LENGTH_SHORT).show();
        }

    }
}
