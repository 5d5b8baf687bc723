/*
 * Fills the view holder's ten view fields from the row view by id and clears them again on unbind.
 * Each field is looked up with a type check against its declared view class. unbind sets the
 * fields and the target reference to null, so a second unbind throws IllegalStateException instead
 * of clearing twice.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupImageMessageViewHolder_ViewBinding implements Unbinder {
  private GroupImageMessageViewHolder target;

  /**
   * findRequiredViewAsType fails when an id is missing or its view has a different type, so the
   * row layout must contain all ten ids with these exact view classes.
   */
  public GroupImageMessageViewHolder_ViewBinding(GroupImageMessageViewHolder target, View source) {
    this.target = target;

    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.sentImage = Utils.findRequiredViewAsType(source, R.id.sentImage, "field 'sentImage'", ImageView.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.receivedImage = Utils.findRequiredViewAsType(source, R.id.receivedImage, "field 'receivedImage'", ImageView.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupImageMessageViewHolder target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiverName = null;
    target.sentImage = null;
    target.receiverTime = null;
    target.receiverImage = null;
    target.senderImage = null;
    target.senderTime = null;
    target.receivedImage = null;
    target.senderLayout = null;
    target.receiverLayout = null;
    target.tick = null;
  }
}
