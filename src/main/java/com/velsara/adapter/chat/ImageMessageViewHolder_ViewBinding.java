/*
 * Fills ImageMessageViewHolder's seven view fields from the item view by id and checked class, and
 * nulls them again in unbind. A missing id or a view of another class makes findRequiredViewAsType
 * fail as the binding is built, so the layout must hold all seven. unbind clears target before the
 * fields, so a second call throws IllegalStateException.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class ImageMessageViewHolder_ViewBinding implements Unbinder {
  private ImageMessageViewHolder target;

  public ImageMessageViewHolder_ViewBinding(ImageMessageViewHolder target, View source) {
    this.target = target;

    target.sentImage = Utils.findRequiredViewAsType(source, R.id.sentImage, "field 'sentImage'", ImageView.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.receivedImage = Utils.findRequiredViewAsType(source, R.id.receivedImage, "field 'receivedImage'", ImageView.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sentImage = null;
    target.receiverTime = null;
    target.senderTime = null;
    target.receivedImage = null;
    target.senderLayout = null;
    target.receiverLayout = null;
    target.tick = null;
  }
}
