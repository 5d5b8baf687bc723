/*
 * Shows one audio chat message as either the sender's or the receiver's bubble, depending on
 * whether the message's sender id matches the current user id. It plays the uploaded audio URL
 * through a MediaPlayer that belongs to the row. Static fields point at the row that is playing:
 * its adapter position, player, seek bar and play/pause icons. When another row's play button is
 * tapped, updateNonPlayingView uses those fields to reset the old row before the new one starts,
 * and one static Timer moves the active seek bar. A long press opens a menu for delete dialogs, a
 * background download or sharing, and bind must run before any of these handlers because they read
 * clsAudioMessage.
 */
package com.velsara.adapter.chat;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;
import com.velsara.interfaces.MessageInfo;
import com.velsara.modal.chat.ClsAudioMessage;
import com.velsara.ui.activity.ChatMembersActivity;
import com.velsara.utility.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class AudioMessageViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
    /**
     * Shared by all rows and set to the player most recently started; updateNonPlayingView resets
     * it when a different row takes over.
     */
    public static MediaPlayer currentMediaPlayer;
    /**
     * Adapter position of the row that last started playing, or -1 before any row has played, in
     * which case the first tap starts playback without resetting another row.
     */
    private static int currentPlayingPosition = -1;
    /**
     * These three fields hold the playing row's seek bar and icons, so that row can be put back to
     * idle from another holder.
     */
    private static SeekBar currentSeekBar;
    private static ImageView current_pause_icon;
    private static ImageView current_play_icon;
    @BindView(R.id.receiverTime)
    TextViewRegular receiverTime;
    @BindView(R.id.senderTime)
    TextViewRegular senderTime;
    @BindView(R.id.senderLayout)
    LinearLayout senderLayout;
    @BindView(R.id.receiverLayout)
    LinearLayout receiverLayout;
    @BindView(R.id.pause_receiver_icon)
    ImageView pause_receiver_icon;
    @BindView(R.id.pause_sender_icon)
    ImageView pause_sender_icon;
    @BindView(R.id.play_receiver_icon)
    ImageView play_receiver_icon;
    @BindView(R.id.play_sender_icon)
    ImageView play_sender_icon;
    @BindView(R.id.seek_receiver)
    SeekBar seek_receiver;
    @BindView(R.id.seek_sender)
    SeekBar seek_sender;
    @BindView(R.id.tick)
    ImageView tick;

    /**
     * Each holder keeps and reuses its own player, so a paused or finished player continues on the
     * next tap instead of loading the URL again.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Static, so one progress timer serves every row; each play call cancels the previous timer
     * before it schedules a new one.
     */
    static Timer timer;
    Activity activity;
    ClsAudioMessage clsAudioMessage;
    MessageInfo listener;
    private Handler uiUpdateHandler;

    /**
     * Binds the annotated view fields, then makes a long press anywhere on the row open the
     * message menu.
     */
    public AudioMessageViewHolder(Activity activity, View view, MessageInfo listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.listener = listener;
        uiUpdateHandler = new Handler();
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, R.menu.digital_chat_menu);
                return true;
            }
        });
    }

    /**
     * Picks one side by comparing the sender id with the current user id and wires play and pause
     * for that side only; when the holder is recycled, calling this again replaces the click
     * listeners.
     */
    public void bind(final ClsAudioMessage clsAudioMessage) {
        this.clsAudioMessage = clsAudioMessage;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (clsAudioMessage.getSenderId().equals(Utility.getUserId())) {
            senderLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            // Only outgoing messages show the tick, and its tint shows whether the message has
            // been read.
            if (this.clsAudioMessage.isRead()) {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_checked)));
            } else {
                ImageViewCompat.setImageTintList(tick, ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.tick_unchecked)));
            }

            // A message from today shows a time relative to now, such as "5 minutes ago"; older
            // messages show only the abbreviated clock time.
            if (DateUtils.isToday(clsAudioMessage.getTime())) {
                senderTime.setText(DateUtils.getRelativeTimeSpanString(itemView.getContext(), clsAudioMessage.getTime(), false));
            } else {
                senderTime.setText(DateUtils.formatDateTime(itemView.getContext(), clsAudioMessage.getTime(), DateUtils.FORMAT_ABBREV_TIME));
            }

            Utility.getUser().getData().getUser();

            play_sender_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases: no row has played yet, so start here; this same row
                    // is tapped again, so pause if it is playing and otherwise resume; or another
                    // row was playing, so reset it first and then start here.
                    if (currentPlayingPosition != -1) {
                        if (getAdapterPosition() == currentPlayingPosition) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            } else {
                                currentPlayingPosition = getAdapterPosition();
                                current_play_icon = play_sender_icon;
                                current_pause_icon = pause_sender_icon;
                                currentSeekBar = seek_sender;
                                playSenderAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                            }
                        } else {
                            // This must run before the static fields are overwritten, because it
                            // reaches the previous row's seek bar, player and icons through them.
                            updateNonPlayingView();
                            currentPlayingPosition = getAdapterPosition();
                            currentMediaPlayer = mediaPlayer;
                            current_play_icon = play_sender_icon;
                            current_pause_icon = pause_sender_icon;
                            currentSeekBar = seek_sender;
                            playSenderAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                        }
                    } else {
                        currentPlayingPosition = getAdapterPosition();
                        current_play_icon = play_sender_icon;
                        current_pause_icon = pause_sender_icon;
                        currentMediaPlayer = mediaPlayer;
                        currentSeekBar = seek_sender;
                        playSenderAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                    }
                }
            });

            // Pausing keeps the player's position, so the next play tap on this row continues from
            // that point.
            pause_sender_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play_sender_icon.setVisibility(View.VISIBLE);
                    pause_sender_icon.setVisibility(View.GONE);
                    mediaPlayer.pause();

                }
            });
        } else {

            // Incoming messages show no tick, so the read state is not used on this side.
            receiverLayout.setVisibility(View.VISIBLE);
            senderLayout.setVisibility(View.GONE);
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
                                playReceiverAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
                            }
                        } else {
                            // On this side playback starts before the static fields point at this
                            // row; updateNonPlayingView has already used the old values by then.
                            updateNonPlayingView();
                            playReceiverAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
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
                        playReceiverAudio(AudioMessageViewHolder.this.clsAudioMessage.getUploadedAudioUrl(), mediaPlayer);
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
     * Delete picks its dialog by ownership, so only the message's sender is offered deletion for
     * everyone.
     */
    public void showMenu(View v, int menu) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        if (clsAudioMessage.getSenderId().equals(Utility.getUserId())) {
                            deleteForEveryOneDialog();
                        } else {
                            deleteForMeDialog();
                        }
                        break;
                    case R.id.save:

                        // This toast appears before the download has started; onPostExecute says
                        // whether the file was saved.
                        Toast.makeText(activity, "Downloading!", Toast.LENGTH_SHORT).show();
                        new DownloadFileFromURL().execute(clsAudioMessage.getUploadedAudioUrl());
                        break;
                    case R.id.share:
                        // The message goes across as an intent extra, so ClsAudioMessage must be
                        // Parcelable or Serializable for this putExtra call to compile.
                        Intent intent = new Intent(itemView.getContext(), ChatMembersActivity.class);
                        intent.putExtra("message", clsAudioMessage);
                        itemView.getContext().startActivity(intent);
                }
                return true;
            }
        });
        popup.inflate(menu);
        popup.show();
    }

    /**
     * Both layouts get the same menu, and for any other view the press is still consumed without
     * showing a menu.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == senderLayout.getId()) {
            showMenu(v, R.menu.digital_chat_menu);
        } else if (v.getId() == receiverLayout.getId()) {
            showMenu(v, R.menu.digital_chat_menu);
        }
        return true;
    }

    /**
     * Offers only the local delete; confirming closes the dialog and passes the message to
     * MessageInfo with "me".
     */
    public void deleteForMeDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View layout = inflater.inflate(R.layout.delete_for_me_dialog, null);
        dialogBuilder.setView(layout);
        TextView deleteForMe = layout.findViewById(R.id.delete_for_me);
        TextView cancel = layout.findViewById(R.id.cancel);
        final AlertDialog dialog = dialogBuilder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "me");
            }
        });
        dialog.show();
    }

    /**
     * Adds a delete-for-everyone button, which passes the message to the listener with "all"; the
     * other two buttons behave as in deleteForMeDialog.
     */
    public void deleteForEveryOneDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View layout = inflater.inflate(R.layout.delete_for_everyone_dialog, null);
        dialogBuilder.setView(layout);
        TextView deleteForMe = layout.findViewById(R.id.delete_for_me);
        TextView cancel = layout.findViewById(R.id.cancel);
        TextView deleteForEveryOne = layout.findViewById(R.id.delete_for_everyone);
        final AlertDialog dialog = dialogBuilder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        deleteForMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "me");
            }
        });
        deleteForEveryOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.getMessageData(clsAudioMessage, "all");
            }
        });

        dialog.show();
    }

    /**
     * prepare() blocks the calling thread until the URL can play. Any failure other than
     * IllegalStateException resets the player to idle and returns with the icons unchanged, so the
     * next tap tries setDataSource again.
     */
    public void playReceiverAudio(String playUrl, final MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.setDataSource(playUrl);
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
        play_receiver_icon.setVisibility(View.GONE);
        pause_receiver_icon.setVisibility(View.VISIBLE);
        // The seek bar counts in milliseconds, so a 90000 ms clip gives a range of 0 to 90000 that
        // the timer fills from getCurrentPosition.
        seek_receiver.setMax(mediaPlayer.getDuration());
        seek_receiver.setProgress(0);
        // Only one progress timer for all rows. A previous one is cancelled before it is replaced.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Every 20 ms this copies the player's position onto the seek bar, and it cancels itself
        // once the progress equals the duration.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seek_receiver.setProgress(mediaPlayer.getCurrentPosition());
                if (seek_receiver.getProgress() == mediaPlayer.getDuration()) {
                    timer.cancel();
                }
            }
        }, 0, 20);


        // Only changes made by the user seek the player, so the timer's own setProgress calls do
        // not feed back into seekTo.
        seek_receiver.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // At the end the row goes back to idle while the player stays in its completed state, so a
        // later tap starts it again from the beginning without preparing it again.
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
     * Follows the same steps as playReceiverAudio on the sender views, except that this timer
     * never cancels itself; only completion, the next play call or updateNonPlayingView stops it.
     */
    public void playSenderAudio(String playUrl, final MediaPlayer mediaPlayer) {

        try {
            mediaPlayer.setDataSource(playUrl);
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
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seek_sender.setProgress(mediaPlayer.getCurrentPosition());
            }
        }, 0, 20);

        seek_sender.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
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
     * Copies the audio at the given URL into the Download folder of external storage while a
     * dialog that cannot be cancelled is shown. It returns the saved file name, or null if any
     * exception is thrown, and that result picks the final toast.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        Context context;

        /**
         * Show a progress dialog before the download starts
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
        protected String doInBackground(String... f_url) {
            try {
                URL audioUrl = new URL(f_url[0]);
                URLConnection connection = audioUrl.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();


                // download the file
                InputStream input = new BufferedInputStream(audioUrl.openStream(), 8192);

                // The name is the URL's last path segment with the current time in milliseconds in
                // front, so ".../a.mp3" becomes "<millis>_a.mp3" and repeated saves get different
                // names.
                String downloadFileName = f_url[0].substring(f_url[0].lastIndexOf("/") + 1, f_url[0].length());
                downloadFileName = System.currentTimeMillis() + "_" + downloadFileName;

                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                File folder = new File(extStorageDirectory);
                folder.mkdirs();

                OutputStream output = new FileOutputStream(extStorageDirectory + "/Download/" + downloadFileName);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is worked out in long before the cast, so 512000 of 1024000
                    // bytes gives 50. A content length of zero throws ArithmeticException here,
                    // and the catch turns that into null.
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                return downloadFileName;
            } catch (Exception e) {
                Log.e("Error: ", e.toString());
            }

            return null;
        }

        /**
         * Progress values are published but not shown, so the dialog keeps its plain message.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            Toast.makeText(activity, activity.getResources().getString(file_url != null ? R.string.toast_video_saved : R.string.toast_not_saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the previously playing row back to idle through the static fields. It is called only
     * when currentPlayingPosition is not -1, and by then those fields have been set. reset()
     * leaves that player idle, so its next play loads the URL again from the start.
     */
    private void updateNonPlayingView() {
        if (timer != null) timer.cancel();
        currentSeekBar.setProgress(0);
        currentMediaPlayer.reset();
        current_pause_icon.setVisibility(View.GONE);
        current_play_icon.setVisibility(View.VISIBLE);
    }

}
