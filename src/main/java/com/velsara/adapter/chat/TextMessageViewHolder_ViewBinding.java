/*
 * Binds the seven views a TextMessageViewHolder uses, finding each one in the inflated row by id
 * and casting it to the field's type, and clears them in unbind. The sender side is a LinearLayout
 * and the receiver side a RelativeLayout, so the layout's views must have exactly these classes.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class TextMessageViewHolder_ViewBinding implements Unbinder {
  private TextMessageViewHolder target;

  /**
   * If any id is missing from source, or belongs to a view of another class,
   * findRequiredViewAsType throws. A layout change must keep these ids and types.
   */
  public TextMessageViewHolder_ViewBinding(TextMessageViewHolder target, View source) {
    this.target = target;

    target.txtSenderMessage = Utils.findRequiredViewAsType(source, R.id.txtSenderMessage, "field 'txtSenderMessage'", TextViewRegular.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextViewRegular.class);
    target.senderMessageRoot = Utils.findRequiredViewAsType(source, R.id.senderMessageRoot, "field 'senderMessageRoot'", LinearLayout.class);
    target.txtMessageReceive = Utils.findRequiredViewAsType(source, R.id.txtMessageReceive, "field 'txtMessageReceive'", TextViewRegular.class);
    target.txtMessageReceiveTime = Utils.findRequiredViewAsType(source, R.id.txtMessageReceiveTime, "field 'txtMessageReceiveTime'", TextViewRegular.class);
    target.receiverMessage = Utils.findRequiredViewAsType(source, R.id.receiverMessage, "field 'receiverMessage'", RelativeLayout.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first. A repeated unbind then fails
    // the null check instead of clearing fields that are already gone.
    TextMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSenderMessage = null;
    target.txtTime = null;
    target.senderMessageRoot = null;
    target.txtMessageReceive = null;
    target.txtMessageReceiveTime = null;
    target.receiverMessage = null;
    target.tick = null;
  }
}
