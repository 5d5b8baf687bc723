/*
 * Wires the chat video message holder's view fields to views looked up by id inside a source view,
 * then releases them on unbind. Construction sets every field at once. Unbind may succeed only
 * once per binding.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class VideoMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, which marks the bindings as
   * cleared.
   */
  private VideoMessageViewHolder target;

  /**
   * Each lookup fails if the id is missing from source or the view is not of the given class; the
   * quoted string names the field in that error.
   */
  public VideoMessageViewHolder_ViewBinding(VideoMessageViewHolder target, View source) {
    this.target = target;

    target.sentVideoThumb = Utils.findRequiredViewAsType(source, R.id.sentVideoThumb, "field 'sentVideoThumb'", ImageView.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.receivedVideoThumb = Utils.findRequiredViewAsType(source, R.id.receivedVideoThumb, "field 'receivedVideoThumb'", ImageView.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.play_sent = Utils.findRequiredViewAsType(source, R.id.play_sent, "field 'play_sent'", Button.class);
    target.play_received = Utils.findRequiredViewAsType(source, R.id.play_received, "field 'play_received'", Button.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoMessageViewHolder target = this.target;
    // A second unbind call throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps these views reachable.
    target.sentVideoThumb = null;
    target.receiverTime = null;
    target.senderTime = null;
    target.receivedVideoThumb = null;
    target.senderLayout = null;
    target.receiverLayout = null;
    target.play_sent = null;
    target.play_received = null;
    target.tick = null;
  }
}
