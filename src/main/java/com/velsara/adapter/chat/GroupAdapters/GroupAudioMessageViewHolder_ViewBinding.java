/*
 * Connects the fourteen views of a group audio message row to the matching fields of a
 * GroupAudioMessageViewHolder, and later clears them. The constructor looks up every view by id
 * inside the row's root view and stores it on the holder. unbind() detaches the holder first and
 * then nulls the same fields. A second call to unbind() throws, so each binding object can be
 * cleared only once.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupAudioMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; it becomes null after unbind(), which is how a repeated
   * unbind() is detected.
   */
  private GroupAudioMessageViewHolder target;

  @UiThread
  public GroupAudioMessageViewHolder_ViewBinding(GroupAudioMessageViewHolder target, View source) {
    // The holder is stored before the lookups so that unbind() later clears the same instance that
    // was filled here.
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class; the quoted field name
    // identifies the field in the error raised when the view is absent.
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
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
  @CallSuper
  public void unbind() {
    // The holder is copied to a local so its fields can still be cleared after this.target has
    // been set to null.
    GroupAudioMessageViewHolder target = this.target;
    // Calling unbind() twice reaches this line with target already null and fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as spent before any field is touched.
    this.target = null;

    target.receiverName = null;
    target.receiverTime = null;
    target.receiverImage = null;
    target.senderImage = null;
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
