/*
 * Fills DeletedMessageViewHolder's six view fields from the item view by id and checked class, and
 * nulls them again in unbind. findRequiredViewAsType fails if an id is missing from the layout or
 * names a view of another class, so the layout must hold all six.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class DeletedMessageViewHolder_ViewBinding implements Unbinder {
  private DeletedMessageViewHolder target;

  public DeletedMessageViewHolder_ViewBinding(DeletedMessageViewHolder target, View source) {
    this.target = target;

    target.senderMessage = Utils.findRequiredViewAsType(source, R.id.senderMessage, "field 'senderMessage'", TextViewRegular.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverMessage = Utils.findRequiredViewAsType(source, R.id.receiverMessage, "field 'receiverMessage'", TextViewRegular.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeletedMessageViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.senderMessage = null;
    target.senderTime = null;
    target.senderLayout = null;
    target.receiverMessage = null;
    target.receiverTime = null;
    target.receiverLayout = null;
  }
}
