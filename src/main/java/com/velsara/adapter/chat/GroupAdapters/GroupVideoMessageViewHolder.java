/*
 * Renders one group-chat video message in a RecyclerView row, choosing between an outgoing and an
 * incoming layout by comparing the message's sender id with the current user id. bind stores the
 * message in a field that the click handlers, the popup menu, the delete dialogs and the download
 * task all read later, so bind must run before any of them fire. Taps on a thumbnail or play
 * button open the video screen. Long presses open a menu that saves the file through a background
 * download, forwards the message to a member picker, or asks how to delete it and reports that
 * choice to the MessageInfo listener.
 */
package com.velsara.adapter.chat.GroupAdapters;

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
import android.view.ViewGroup;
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
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.ClsUser;
import com.velsara.modal.Cores.StorageHelper;
import com.velsara.modal.chat.ClsVideoMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.ui.activity.VideoActivity;
import com.velsara.utility.GlideApp;
import com.velsara.utility.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Acts as its own click and long-click listener, so one onClick and one onLongClick serve both the
 * sent and the received controls, telling them apart by view id.
 */
public class GroupVideoMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.receiverName)
    TextViewBold receiverName;
    @BindView(R.id.sentVideoThumb)
    ImageView sentVideoThumb;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.senderImage)
    CircleImageView senderImage;

    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.receivedVideoThumb)
    ImageView receivedVideoThumb;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.play_sent)
    Button play_sent;
    @BindView(R.id.play_received)
    Button play_received;
    /**
     * Read-receipt marker in the outgoing layout; only its tint changes with the read state, never
     * its image.
     */
    @BindView(R.id.tick)
    ImageView tick;
    Activity activity;
    /**
     * Message last passed to bind; null until the first bind, and replaced each time the holder is
     * recycled for another row.
     */
    ClsVideoMessage clsVideoMessage;
    /**
     * Receives delete requests as the message plus a scope string, "me" or "all".
     */
    MessageInfo listener;


    public GroupVideoMessageViewHolder(Activity activity, View itemView,MessageInfo listener) {
        super(itemView);
        // Must run before bind, since every @BindView field stays null until this call fills it.
        ButterKnife.bind(this,itemView);
        this.activity=activity;
        this.listener=listener;

        // A long press anywhere on the row shows the same menu as a long press on the thumbnail or
        // play button.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu(view,R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    /**
     * Rebuilds the whole row from message; each branch sets the visibility of both layouts, so a
     * recycled holder never keeps the other side's layout showing.
     */
    public void bind(ClsVideoMessage message) {
        this.clsVideoMessage=message;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (message.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);

            // Read messages get the checked tint and unread ones the unchecked tint; setting it in
            // both cases keeps a recycled row from showing a stale tint.
            if(clsVideoMessage.isRead()){
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.tick_checked)));
            }
            else {
                ImageViewCompat.setImageTintList(tick,
                        ColorStateList.valueOf(ContextCompat.getColor(activity,R.color.tick_unchecked)));
            }


            // The thumbnail frame time is the layout position times 1000, and Glide reads frame
            // times as microseconds, so the row at position 3 asks for the frame 3000 microseconds
            // (3 ms) into the video.
            long frameTime = this.getLayoutPosition() * 1000;
            RequestOptions options = new RequestOptions().frame(frameTime);

            Glide.with(activity).load(message.getUploadedVideoUrl()).apply(options).into(sentVideoThumb);
            // Messages from today show a relative span from now; older ones go through
            // formatDateTime with the abbreviated-time flag.
            if (DateUtils.isToday(message.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));

            }
            String image_url;

            // The outgoing avatar comes from the stored current user, not from the message.
            ClsUser userData = Utility.getUser();
            ClsUser.User user = userData.getData().getUser();

            if (!Utility.isValueNull(user.getProfileImage())) {
                // When the profile image field equals the social reference id, the avatar is
                // fetched from a social profile picture URL built from that id; otherwise the
                // field is treated as a path on the chat server. If Utility.isValueNull reports
                // the field empty, no image is loaded here.
                if (user.getProfileImage().equals(user.getSocialReferenceId())) {
                    image_url = "https://graph.facebook.com/" + userData.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    Glide.with(itemView).load(image_url).into(senderImage);
                } else {

                    image_url = "http://chat-app.example:3001/"+user.getProfileImage();

                    Glide.with(itemView.getContext())
                            .load(image_url)
                            .into(senderImage);
                }

            }
            // Because the holder itself is the listener, setting it again on every bind is
            // harmless, and the handlers always read the current clsVideoMessage.
            sentVideoThumb.setOnClickListener(this);
            play_sent.setOnClickListener(this);
            sentVideoThumb.setOnLongClickListener(this);
            play_sent.setOnLongClickListener(this);


        } else {
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);

            long frameTime = this.getLayoutPosition() * 1000;
            RequestOptions options = new RequestOptions().frame(frameTime);

            Glide.with(activity).load(message.getUploadedVideoUrl()).apply(options).into(receivedVideoThumb);


            // Name and avatar are reset first, so a sender missing from the members list shows a
            // blank name and the placeholder instead of an earlier row's values.
            receiverName.setText("");
            GlideApp.with(activity).load(R.drawable.ic_profile_holder).into(receiverImage);
            // Linear scan of the shared member list; the loop does not stop at a match, so if
            // several entries had the same id the last one would win.
            for(int i=0;i<StorageHelper.group_members_list_SH.size();i++){
                if(message.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)){
                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName+" "+StorageHelper.group_members_list_SH.get(i).lastName);
                    GlideApp.with(activity)
                            .load("http://chat-app.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage)
                            .placeholder(R.drawable.ic_profile_holder)
                            .into(receiverImage);
                }
            }

            if (DateUtils.isToday(message.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), message.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), message.getTime(), DateUtils.FORMAT_ABBREV_TIME));

            }
            receivedVideoThumb.setOnClickListener(this);
            play_received.setOnClickListener(this);
            receivedVideoThumb.setOnLongClickListener(this);
            play_received.setOnLongClickListener(this);

        }
    }

    /**
     * Passes only the uploaded URL to VideoActivity, under the extra key "videoUrl".
     */
    private void startVideo(ClsVideoMessage message) {
        Intent intent = new Intent(itemView.getContext(), VideoActivity.class);
        intent.putExtra("videoUrl", message.getUploadedVideoUrl());
         itemView.getContext().startActivity(intent);
    }

    /**
     * Both branches play the same stored message; the id checks only limit which views react.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == play_sent.getId() || v.getId() == sentVideoThumb.getId()) {
            startVideo(clsVideoMessage);

        }
        else if (v.getId() == play_received.getId()|| v.getId() == receivedVideoThumb.getId()) {
            startVideo(clsVideoMessage);

        }
    }
    /**
     * The listener reads clsVideoMessage when an item is tapped, not when the menu was built.
     */
    public void showMenu(View view, int menuRes) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.save:
                        Toast.makeText(activity,"Downloading!",Toast.LENGTH_SHORT).show();
                        // The download runs off the main thread; its blocking dialog and result
                        // toast are handled inside DownloadFileFromURL.
                        new DownloadFileFromURL().execute(clsVideoMessage.getUploadedVideoUrl());

                        break;

                    case R.id.delete:

                        // Only the sender is offered delete-for-everyone; anyone else may only
                        // delete their own copy.
                        if(clsVideoMessage.getSenderId().equals(Utility.getUserId())){
                            deleteForEveryOneDialog();

                        }
                        else {
                            deleteForMeDialog();

                        }
                        break;
                    case  R.id.share:
                        Intent intent=new Intent(itemView.getContext(), ChatMembersActivity.class);
                        // The message object itself goes into the intent, which needs
                        // ClsVideoMessage to be Serializable or Parcelable for a putExtra overload
                        // to accept it.
                        intent.putExtra("message",clsVideoMessage );
                        itemView.getContext().startActivity(intent);
                        break;

                }
                // Returning true marks every item, including unmatched ones, as handled.
                return true;
            }
        });
        menu.inflate(menuRes);
        menu.show();
    }

    /**
     * Returns true for any view, so the long press is consumed even when no id matches and no menu
     * appears.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == play_sent.getId() || v.getId() == sentVideoThumb.getId()) {
            showMenu(v,R.menu.digital_chat_menu);

        }
        else if (v.getId() == play_received.getId() || v.getId() == receivedVideoThumb.getId()) {
            showMenu(v,R.menu.digital_chat_menu);
        }
        return true;
    }

    /**
     * Each action dismisses the dialog before calling the listener, and cancel only dismisses.
     */
    public void deleteForMeDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the dialog builder adopts the view; as a result,
        // layout params on the layout's root element are not applied.
        final View view = inflater.inflate(R.layout.delete_for_me_dialog, null);

        alertDialogBuilder.setView(view);

        final TextView deleteForMe = view.findViewById(R.id.delete_for_me);


        final TextView cancel = view.findViewById(R.id.cancel);
        final AlertDialog alertdialog = alertDialogBuilder.create();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
            }
        });


        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
                listener.getMessageData(clsVideoMessage,"me");

            }
        });



        alertdialog.show();
    }

    /**
     * Same pattern as deleteForMeDialog, plus a third action that reports the scope "all".
     */
    public void deleteForEveryOneDialog() {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(R.layout.delete_for_everyone_dialog, null);

        alertDialogBuilder.setView(view);

        final TextView deleteForMe = view.findViewById(R.id.delete_for_me);
        final TextView deleteForEveryone = view.findViewById(R.id.delete_for_everyone);


        final TextView cancel = view.findViewById(R.id.cancel);
        final AlertDialog alertdialog = alertDialogBuilder.create();


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
            }
        });


        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
                listener.getMessageData(clsVideoMessage,"me");

            }
        });


        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertdialog.dismiss();
                listener.getMessageData(clsVideoMessage,"all");

            }
        });



        alertdialog.show();
    }


    /**
     * Non-static inner class, so it can use the holder's activity for its dialog and toast; the
     * result is the saved file name, or null on any failure.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers the screen until onPostExecute dismisses it, whether
            // the download succeeded or not.
            dialog=new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Downloading");
            dialog.show();
        }


        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This connection is used only to read the content length; the bytes are read
                // through a second stream opened from the same URL.
                URLConnection connection = url.openConnection();
                connection.connect();

                // getting file length
                int lengthOfFile = connection.getContentLength();


                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The name is everything after the last slash of the URL, e.g. ".../v/clip.mp4"
                // gives "clip.mp4"; a query string would stay attached.
                String file_name=f_url[0].substring(f_url[0].lastIndexOf('/') + 1,
                        f_url[0].length());
                // Prefixing the current milliseconds keeps repeated saves of the same video apart,
                // e.g. "<millis>_clip.mp4".
                String fileName = String.valueOf(System.currentTimeMillis())+"_"+file_name;

                //External directory path to save file
                String folder = Environment.getExternalStorageDirectory().toString();

                // Only the storage root is created here; the Download folder under it must already
                // exist, or FileOutputStream throws and the task returns null.
                File directory = new File(folder);

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(folder + "/Download/"+fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1 KB chunks. The percent is total*100/lengthOfFile, e.g. 512000 of
                // 1024000 bytes gives 50. A length of 0 makes the division throw, which lands in
                // the catch and yields null.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Only the generated name is returned, not the full path.
                return fileName;

            } catch (Exception e) {
                // Any failure is only logged; falling through to null makes onPostExecute show the
                // not-saved toast.
                Log.e("Error: ", e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground; a non-null name selects the saved
            // message and null selects the not-saved one.
            dialog.dismiss();
            Toast.makeText(activity,activity.getResources().getString(file_url != null ? R.string.toast_video_saved : R.string.toast_not_saved),Toast.LENGTH_SHORT).show();

        }

    }
}
