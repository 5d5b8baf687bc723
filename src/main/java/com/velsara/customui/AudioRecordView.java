/*
 * Builds a horizontal chat input bar in code (a camera image, a hidden Cancel label, a weighted
 * message field and one action label) and routes taps to a single RecordingListener. The recording
 * flag is the shared state. setRecording flips it and restyles all four views together. The text
 * watcher relabels the action only while not recording, and the action's click handler chooses
 * stop, send or start from that flag and the trimmed text. Stop and Cancel appear only after
 * onRecordingStarted has returned true.
 */
package com.velsara.customui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsara.R;

/**
 * The chat's input bar: camera button, message field and one button that sends the typed text or,
 * with an empty field, starts and stops a voice recording (Cancel drops it).
 */
public class AudioRecordView extends LinearLayout {

    public interface RecordingListener {
        void onSend(String text);

        void onCamera();

        /** Returns false when recording could not start (for example, no permission yet). */
        boolean onRecordingStarted();

        void onRecordingCompleted();

        void onRecordingCanceled();
    }

    private final ImageView cameraView;
    private final TextView cancelView, sendView;
    private final EditText messageView;
    private RecordingListener listener;
    /**
     * True only between a confirmed start and a stop or cancel; every change goes through
     * setRecording so the views never disagree with it.
     */
    private boolean recording;

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels. At density 2.0, pad is 16, so the camera is 80 by 80 px (five pads) and
        // each label gets 16 px of padding on every side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cameraView = new ImageView(context);
        cameraView.setImageResource(R.drawable.capture_photo);
        cameraView.setContentDescription(context.getString(R.string.chat_camera));
        cancelView = button(R.string.label_cancel, pad);
        cancelView.setVisibility(GONE);
        messageView = new EditText(context);
        messageView.setHint(R.string.chat_hint_message);
        sendView = button(R.string.chat_record, pad);
        addView(cameraView, new LayoutParams(pad * 5, pad * 5));
        addView(cancelView);
        // Width 0 with weight 1 gives the field all the width left after the camera, the Cancel
        // label and the action label.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendView);

        messageView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // While recording, the label must stay Stop. Clearing the field after a send also
                // arrives here, which turns the label back to the record text.
                if (!recording)
                    sendView.setText(s.toString().trim().isEmpty() ? R.string.chat_record : R.string.chat_send);
            }
        });
        cameraView.setOnClickListener(v -> {
            if (listener != null) listener.onCamera();
        });
        cancelView.setOnClickListener(v -> {
            // The UI is reset before the listener is told, and it is reset even when no listener
            // is set.
            setRecording(false);
            if (listener != null) listener.onRecordingCanceled();
        });
        sendView.setOnClickListener(v -> {
            // With no listener set, the action label does nothing: the text is not cleared and
            // recording does not start.
            if (listener == null) return;
            String text = messageView.getText().toString().trim();
            // The recording check comes first, so a tap while recording always stops, whatever the
            // disabled field holds.
            if (recording) {
                setRecording(false);
                listener.onRecordingCompleted();
            } else if (!text.isEmpty()) {
                // Clearing before onSend makes the watcher reset the label to record before the
                // listener runs.
                messageView.setText("");
                listener.onSend(text);
            } else if (listener.onRecordingStarted()) {
                setRecording(true);
            }
        });
    }

    private TextView button(int text, int pad) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setPadding(pad, pad, pad, pad);
        t.setTextColor(getResources().getColor(R.color.colorPrimary));
        return t;
    }

    private void setRecording(boolean on) {
        recording = on;
        messageView.setEnabled(!on);
        messageView.setHint(on ? R.string.chat_recording : R.string.chat_hint_message);
        cameraView.setVisibility(on ? GONE : VISIBLE);
        cancelView.setVisibility(on ? VISIBLE : GONE);
        sendView.setText(on ? R.string.label_stop : R.string.chat_record);
    }

    public void setRecordingListener(RecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public EditText getMessageView() {
        return messageView;
    }

    public View getSendView() {
        return sendView;
    }
}
