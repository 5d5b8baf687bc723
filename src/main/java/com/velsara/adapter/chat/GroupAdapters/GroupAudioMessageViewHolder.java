/*
 * Shows one group-chat audio message either as the current user's own bubble or as another
 * member's bubble, plays its clip inline with a seek bar, and offers save, share and delete from a
 * long-press menu. bind picks the layout by comparing the sender id with the current user, fills
 * in the time, read tick and avatar, and wires play and pause buttons that call playSenderAudio or
 * playReceiverAudio on the holder's own MediaPlayer. Static fields shared by every holder record
 * the active row, its player, icons and seek bar, and the single progress timer. Because of that
 * shared state, starting a different row first resets the previous row through
 * updateNonPlayingView. Save runs DownloadFileFromURL, and delete choices are passed back through
 * MessageInfo.getMessageData as "me" or "all".
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.SeekBar;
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
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.ui.activity.ChatMembersActivity;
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
import java.util.Timer;
import java.util.TimerTask;

public class GroupAudioMessageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    @BindView(R.id.senderImage)
    CircleImageView senderImage;
    @BindView(R.id.play_sender_icon)
    ImageView play_sender_icon;
    @BindView(R.id.pause_sender_icon)
    ImageView pause_sender_icon;
    @BindView(R.id.seek_sender)
    SeekBar seek_sender;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.tick)
    ImageView tick;
    @BindView(R.id.receiverImage)
    CircleImageView receiverImage;
    @BindView(R.id.play_receiver_icon)
    ImageView play_receiver_icon;
    @BindView(R.id.pause_receiver_icon)
    ImageView pause_receiver_icon;
    @BindView(R.id.seek_receiver)
    SeekBar seek_receiver;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.receiverName)
    TextViewBold receiverName;
    /**
     * Each holder owns one player. bind never resets it, so a reused holder keeps the source it
     * last loaded until updateNonPlayingView resets it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    ClsAudioMessage clsAudioMessage;
    /**
     * The timer is static, so all holders share at most one progress timer; every play cancels the
     * previous one before scheduling a new one.
     */
    static Timer timer;
    private Handler uiUpdateHandler;
    /**
     * This is the player of the row that last started, and updateNonPlayingView resets it when
     * another row starts.
     */
    public static MediaPlayer currentMediaPlayer;
    /**
     * It starts at -1 so the first play of any row takes the no-previous-row branch; nothing in
     * this class sets it back to -1.
     */
    private static int currentPlayingPosition = -1;
    /**
     * These keep the active row's icons and seek bar so that a different row can return that row
     * to its idle look.
     */
    private static ImageView current_play_icon;
    private static ImageView current_pause_icon;
    private static SeekBar currentSeekBar;
    Activity activity;
    MessageInfo listener;


    public GroupAudioMessageViewHolder(Activity activity, View viewItem, MessageInfo listener) {
        super(viewItem);
        ButterKnife.bind(this, viewItem);
        this.activity = activity;
        this.listener = listener;
        uiUpdateHandler = new Handler();
        // A long press anywhere on the item opens the menu, and returning true consumes the event
        // so no click follows it.
        viewItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    public void bind(final ClsAudioMessage clsAudioMessage) {
        this.clsAudioMessage = clsAudioMessage;
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both layouts are set on every bind because holders are reused for messages from either
        // side.
        if (clsAudioMessage.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);

            // The read flag only changes the tick's tint colour, not its visibility.
            if (this.clsAudioMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_checked)));

            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_unchecked)));
            }
            // Today's messages and older ones go through different DateUtils formatters.
            if (DateUtils.isToday(clsAudioMessage.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsAudioMessage.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsAudioMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));

            }
            final ClsUser user = Utility.getUser();
            final ClsUser.User userInfo = user.getData().getUser();
            // The sender avatar always comes from the logged-in user held by Utility, not from the
            // message. Nothing is loaded when Utility.isValueNull reports the profile image as
            // null.
            if (!Utility.isValueNull(userInfo.getProfileImage())) {
                // When the stored image equals the social reference id, the picture is requested
                // from the social profile service at 500 by 500. Any other value is treated as a
                // path on the media host.
                if (userInfo.getProfileImage().equals(userInfo.getSocialReferenceId())) {
                    String url = "https://graph.facebook.com/" + user.getData().getUser().getSocialReferenceId() + "/picture?height=500&width=500";
                    Glide.with(itemView)
                            .load(url)
                            .into(senderImage);
                } else {
                    String profileUrl = "http://media-host.example:3001/" + userInfo.getProfileImage();
                    Glide.with(itemView.getContext())
                            .load(profileUrl)
                            .into(senderImage);
                }
            }


            play_sender_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // There are three cases. If nothing has played yet, this row claims the shared
                    // state and plays. If this row is already the active one, a tap toggles pause
                    // or resume. If another row is active, that row is reset first, and then this
                    // row claims the shared state and plays.
                    if (currentPlayingPosition != -1) {

                        if (getAdapterPosition() == currentPlayingPosition) {

                            // Pausing here leaves the icons and the timer as they are. Only the
                            // pause icon's listener swaps the icons.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                // On resume the player already has a source, so setDataSource
                                // throws IllegalStateException inside playSenderAudio, and start()
                                // continues from the paused position. The bar is set to 0, and the
                                // timer moves it back to the real position on its next tick.
                                currentPlayingPosition = getAdapterPosition();
                                current_play_icon = play_sender_icon;
                                current_pause_icon = pause_sender_icon;
                                currentSeekBar = seek_sender;
                                playSenderAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                            }
                        } else {

                            // This resets the other row's player, so that row later reloads its
                            // URL and starts from the beginning.
                            updateNonPlayingView();

                            currentPlayingPosition = getAdapterPosition();
                            currentMediaPlayer = mediaPlayer;
                            current_play_icon = play_sender_icon;
                            current_pause_icon = pause_sender_icon;
                            currentSeekBar = seek_sender;
                            playSenderAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                        }
                    } else {

                        currentPlayingPosition = getAdapterPosition();
                        current_play_icon = play_sender_icon;
                        current_pause_icon = pause_sender_icon;
                        currentMediaPlayer = mediaPlayer;
                        currentSeekBar = seek_sender;
                        playSenderAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                    }
                }
            });
            // Pausing keeps the playback position. The timer is not cancelled, so it keeps writing
            // the same position to the bar.
            pause_sender_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_sender_icon.setVisibility(View.VISIBLE);
                    pause_sender_icon.setVisibility(View.GONE);
                    mediaPlayer.pause();
                }
            });


        } else {
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
            // This is a linear scan of the group members for the sender id. If no member matches,
            // the name stays empty and the image shows the placeholder.
            receiverName.setText("");
            GlideApp.with(activity).load(R.drawable.ic_profile_holder).into(receiverImage);
            // The loop has no break, so if the sender id matches more than one member, the last
            // match sets the name and picture.
            for (int i = 0; i < StorageHelper.group_members_list_SH.size(); i++) {
                if (clsAudioMessage.getSenderId().equals(StorageHelper.group_members_list_SH.get(i).id)) {
                    receiverName.setText(StorageHelper.group_members_list_SH.get(i).firstName + " " + StorageHelper.group_members_list_SH.get(i).lastName);
                    GlideApp.with(activity)
                            .load("http://media-host.example:3001/" + StorageHelper.group_members_list_SH.get(i).profileImage)
                            .placeholder(R.drawable.ic_profile_holder)
                            .into(receiverImage);
                }
            }

            if (DateUtils.isToday(clsAudioMessage.getTime())) {
                receiverTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsAudioMessage.getTime(), false));
            } else {
                receiverTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsAudioMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));

            }


            play_receiver_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (currentPlayingPosition != -1) {

                        if (getAdapterPosition() == currentPlayingPosition) {

                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                currentPlayingPosition = getAdapterPosition();
                                current_pause_icon = pause_receiver_icon;
                                current_play_icon = play_receiver_icon;
                                currentMediaPlayer = mediaPlayer;
                                currentSeekBar = seek_receiver;
                                playReceiverAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                            }
                        } else {

                            updateNonPlayingView();
                            playReceiverAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);

                            currentPlayingPosition = getAdapterPosition();
                            currentMediaPlayer = mediaPlayer;
                            current_pause_icon = pause_receiver_icon;
                            currentSeekBar = seek_receiver;
                            current_play_icon = play_receiver_icon;
                        }
                    } else {

                        currentPlayingPosition = getAdapterPosition();
                        currentMediaPlayer = mediaPlayer;
                        current_pause_icon = pause_receiver_icon;
                        current_play_icon = play_receiver_icon;
                        currentSeekBar = seek_receiver;
                        playReceiverAudio(GroupAudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                    }
                }
            });

            pause_receiver_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_receiver_icon.setVisibility(View.VISIBLE);
                    pause_receiver_icon.setVisibility(View.GONE);
                    mediaPlayer.pause();
                }
            });
        }
    }

    /**
     * The menu handlers read the clsAudioMessage field, which is the message from the most recent
     * bind of this holder.
     */
    public void showMenu(View v, final int menuRes) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.save:
                        Toast.makeText(activity, "Downloading!", Toast.LENGTH_SHORT).show();
                        // The uploaded URL both supplies the bytes and gives the saved file its
                        // name.
                        new DownloadFileFromURL().execute(clsAudioMessage.getUploadedAudioUrl());
                        break;
                    case R.id.share:
                        Intent intent = new Intent(itemView.getContext(), ChatMembersActivity.class);
                        intent.putExtra("message", clsAudioMessage);
                        itemView.getContext().startActivity(intent);
                        break;
                    case R.id.delete:
                        // Only the user's own messages get the dialog that also offers deletion
                        // for everyone. Messages from other members get the me-only dialog.
                        if (clsAudioMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        break;
                }
                return true;
            }
        });
        popup.inflate(menuRes);
        popup.show();
    }

    @Override
    public boolean onLongClick(View v) {
        // The clicked view's id is compared with the two layouts. Any other view opens no menu,
        // but the event is still consumed.
        if (v.getId() == senderLayout.getId()) {
            showMenu(v, R.menu.digital_chat_menu);
        } else if (v.getId() == receiverLayout.getId()) {
            showMenu(v, R.menu.digital_chat_menu);
        }
        return true;
    }

    public void deleteForMeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with no parent because the AlertDialog provides the container.
        final View dialogLayout = inflater.inflate(R.layout.delete_for_me_dialog, null);
        builder.setView(dialogLayout);
        final TextView deleteforme = dialogLayout.findViewById(R.id.delete_for_me);
        final TextView cancel = dialogLayout.findViewById(R.id.cancel);
        final AlertDialog dialog = builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is told, so it closes whatever the
                // listener then does with the message.
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "me");
            }
        });
        dialog.show();
    }

    public void deleteForEveryOneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogLayout = inflater.inflate(R.layout.delete_for_everyone_dialog, null);
        builder.setView(dialogLayout);
        // This dialog's me-only option uses the same delete_for_me id, and it reports "me" just
        // like the other dialog.
        final TextView deleteforme = dialogLayout.findViewById(R.id.delete_for_me);
        final TextView cancel = dialogLayout.findViewById(R.id.cancel);
        final TextView deleteForEveryone = dialogLayout.findViewById(R.id.delete_for_everyone);
        final AlertDialog dialog = builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "me");
            }
        });
        deleteForEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "all");
            }
        });
        dialog.show();
    }

    /**
     * A fresh or reset player gets the URL through setDataSource and prepare. A paused or
     * completed player skips that step through the IllegalStateException branch. Any other failure
     * resets the player to idle and returns before any icon or bar changes, so the row still looks
     * idle.
     */
    public void playReceiverAudio(String url, final MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            // prepare() is synchronous, so getDuration below already returns the clip length.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            // A paused or finished player is not idle; start() below plays it on.
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            return;
        }
        mediaPlayer.start();
        currentMediaPlayer = mediaPlayer;
        play_receiver_icon.setVisibility(View.GONE);
        pause_receiver_icon.setVisibility(View.VISIBLE);
        // The bar works in milliseconds. For example, a 12000 ms clip gives a max of 12000, and
        // the timer writes the current position into that range.
        seek_receiver.setMax(mediaPlayer.getDuration());
        seek_receiver.setProgress(0);
        // The timer is static, so this cancels whichever row's timer was running, not only this
        // row's.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The task starts at once and repeats every 20 ms, about 50 updates a second. It stops
        // when the progress equals the duration or when completion cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seek_receiver.setProgress(mediaPlayer.getCurrentPosition());
                if (seek_receiver.getProgress() == mediaPlayer.getDuration()) {
                    timer.cancel();

                }
            }
        }, 0, 20);
        seek_receiver.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Checking fromUser filters out the timer's own setProgress calls, so only a
                // user's drag seeks the player.
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // After completion the player stays in its completed state. The next play therefore takes
        // the IllegalStateException path, and start() replays the clip from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seek_receiver.setProgress(0);
                timer.cancel();
                play_receiver_icon.setVisibility(View.VISIBLE);

                pause_receiver_icon.setVisibility(View.GONE);
            }
        });
    }


    /**
     * This follows the same sequence as playReceiverAudio but drives the sender bar and icons. Its
     * timer has no stop at the end of the clip; only completion or the next play cancels it.
     */
    public void playSenderAudio(String url, final MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            // A paused or finished player is not idle; start() below plays it on.
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            return;
        }
        mediaPlayer.start();
        currentMediaPlayer = mediaPlayer;
        play_sender_icon.setVisibility(View.GONE);
        pause_sender_icon.setVisibility(View.VISIBLE);
        seek_sender.setMax(mediaPlayer.getDuration());
        seek_sender.setProgress(0);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Unlike the receiver task, this one never checks the duration, so it runs until
        // completion or the next play cancels it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seek_sender.setProgress(mediaPlayer.getCurrentPosition());
            }
        }, 0, 20);
        seek_sender.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                timer.cancel();
                seek_sender.setProgress(0);
                play_sender_icon.setVisibility(View.VISIBLE);
                pause_sender_icon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onPreExecute on the UI thread shows a dialog that cannot be cancelled. doInBackground copies
     * the URL's bytes into a file and returns its name, or null on failure. onPostExecute
     * dismisses the dialog and shows a toast for the result.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        Context context;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Downloading");

            dialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;

            try {
                URL url = new URL(aurl[0]);
                // This connection is used only to read the content length. url.openStream() below
                // opens a separate connection for the bytes.
                URLConnection connection = url.openConnection();
                connection.connect();

                int lenghtOfFile = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // For a URL ending in /audio/voice.m4a this gives voice.m4a. Adding the current
                // milliseconds as a prefix, as in <millis>_voice.m4a, keeps repeated saves from
                // overwriting each other.
                String fileName = aurl[0].substring(aurl[0].lastIndexOf('/') + 1, aurl[0].length());

                fileName = System.currentTimeMillis() + "_" + fileName;
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root);
                myDir.mkdirs();
                // The file goes into the Download folder under the external storage root.
                OutputStream output = new FileOutputStream(root + "/Download/" + fileName);

                // The file is read in chunks of up to 1024 bytes, and count says how many bytes of
                // the buffer are valid.
                byte data[] = new byte[1024];

                long total = 0;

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
                return fileName;
            } catch (Exception e) {
                // Any failure ends up here, and the task returns null, which onPostExecute reports
                // as not saved.
                Log.e("Error: ", e.toString());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }


        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // file_url is null when the bytes were not written.
            dialog.dismiss();
            // The saved or not-saved string is chosen only by whether doInBackground returned a
            // file name.
            Toast.makeText(activity, GroupAudioMessageViewHolder.this.activity.getResources().getString(file_url != null ? R.string.toast_video_saved : R.string.toast_not_saved), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * It expects a row to have played before, so that the current_ fields and currentMediaPlayer
     * are set; both callers check that currentPlayingPosition is not -1 first.
     */
    private void updateNonPlayingView() {
        if (timer != null) timer.cancel();
        currentSeekBar.setProgress(0);
        // reset() returns that player to idle, so its row's next play sets the data source again
        // and starts at 0.
        currentMediaPlayer.reset();
        current_pause_icon.setVisibility(View.GONE);
        current_play_icon.setVisibility(View.VISIBLE);
    }
}
