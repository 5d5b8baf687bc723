/*
 * Connects AudioMessageViewHolder's view fields to the views in its row layout, and disconnects
 * them again. The constructor finds each id in the source view and casts it to the field's type.
 * unbind sets every field to null and can succeed only once.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class AudioMessageViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it.
     */
    private AudioMessageViewHolder target;

    /**
     * findRequiredViewAsType throws an error that names the field if the id is missing or the view
     * has another type, so a layout mismatch shows up when the holder is created rather than when
     * the view is first used.
     */
    public AudioMessageViewHolder_ViewBinding(AudioMessageViewHolder target, View source) {
        this.target = target;

        target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
        target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
        target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
        target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
        target.pause_receiver_icon = Utils.findRequiredViewAsType(source, R.id.pause_receiver_icon, "field 'pause_receiver_icon'", ImageView.class);
        target.pause_sender_icon = Utils.findRequiredViewAsType(source, R.id.pause_sender_icon, "field 'pause_sender_icon'", ImageView.class);
        target.play_receiver_icon = Utils.findRequiredViewAsType(source, R.id.play_receiver_icon, "field 'play_receiver_icon'", ImageView.class);
        target.play_sender_icon = Utils.findRequiredViewAsType(source, R.id.play_sender_icon, "field 'play_sender_icon'", ImageView.class);
        target.seek_receiver = Utils.findRequiredViewAsType(source, R.id.seek_receiver, "field 'seek_receiver'", SeekBar.class);
        target.seek_sender = Utils.findRequiredViewAsType(source, R.id.seek_sender, "field 'seek_sender'", SeekBar.class);
        target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    }

    @Override
    public void unbind() {
        AudioMessageViewHolder target = this.target;
        // A second call throws here, because target is cleared before the fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.receiverTime = null;
        target.senderTime = null;
        target.senderLayout = null;
        target.receiverLayout = null;
        target.pause_receiver_icon = null;
        target.pause_sender_icon = null;
        target.play_receiver_icon = null;
        target.play_sender_icon = null;
        target.seek_receiver = null;
        target.seek_sender = null;
        target.tick = null;
    }
}
