/*
 * Connects a GroupVideoMessageViewHolder to its row view for ButterKnife. The constructor looks up
 * each of the twelve bound views by resource id and assigns it to the matching holder field, and
 * unbind clears them again. findRequiredViewAsType throws with a message naming the field when a
 * view is missing or has the wrong type, so the row layout must contain every id.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupVideoMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as already cleared.
   */
  private GroupVideoMessageViewHolder target;

  /**
   * Writes straight into the holder's package-private fields, which only works because both
   * classes share a package.
   */
  public GroupVideoMessageViewHolder_ViewBinding(GroupVideoMessageViewHolder target, View source) {
    this.target = target;

    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.sentVideoThumb = Utils.findRequiredViewAsType(source, R.id.sentVideoThumb, "field 'sentVideoThumb'", ImageView.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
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
    GroupVideoMessageViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeat call.
    this.target = null;

    target.receiverName = null;
    target.sentVideoThumb = null;
    target.receiverTime = null;
    target.receiverImage = null;
    target.senderImage = null;
    target.senderTime = null;
    target.receivedVideoThumb = null;
    target.senderLayout = null;
    target.receiverLayout = null;
    target.play_sent = null;
    target.play_received = null;
    target.tick = null;
  }
}
