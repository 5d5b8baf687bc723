/*
 * Connects nine views of a deleted-message row to the fields of a GroupDeletedMessageViewHolder,
 * and clears them in unbind(). The constructor finds each id under the row's root view, casts it
 * to the expected widget class, and stores it on the holder. unbind() drops the holder reference
 * first, then nulls each field.
 */
package com.velsara.adapter.chat.GroupAdapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupDeletedMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which marks this binding as already cleared.
   */
  private GroupDeletedMessageViewHolder target;

  @UiThread
  public GroupDeletedMessageViewHolder_ViewBinding(GroupDeletedMessageViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail, and the quoted field name
    // appears in that error.
    target.senderMessage = Utils.findRequiredViewAsType(source, R.id.senderMessage, "field 'senderMessage'", TextViewRegular.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverMessage = Utils.findRequiredViewAsType(source, R.id.receiverMessage, "field 'receiverMessage'", TextViewRegular.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDeletedMessageViewHolder target = this.target;
    // A second unbind() fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderMessage = null;
    target.senderTime = null;
    target.senderLayout = null;
    target.receiverMessage = null;
    target.receiverTime = null;
    target.receiverName = null;
    target.receiverLayout = null;
    target.receiverImage = null;
    target.senderImage = null;
  }
}
