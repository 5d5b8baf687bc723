/*
 * Connects the text holder's ten view fields to its row layout and releases them again. The
 * constructor finds each id in the item view and assigns it to the matching field, and unbind()
 * nulls the same fields. Lookups use Utils.findRequiredViewAsType, so a missing id or a view of
 * the wrong type fails at construction, with the quoted field name in the error.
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

public class GroupTextMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null after unbind, which is how a repeated unbind is caught.
   */
  private GroupTextMessageViewHolder target;

  /**
   * ButterKnife.bind(holder, itemView) reaches this constructor; every field is required, so
   * binding either fully succeeds or throws.
   */
  public GroupTextMessageViewHolder_ViewBinding(GroupTextMessageViewHolder target, View source) {
    this.target = target;

    target.senderMessage = Utils.findRequiredViewAsType(source, R.id.senderMessage, "field 'senderMessage'", TextViewRegular.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverMessage = Utils.findRequiredViewAsType(source, R.id.receiverMessage, "field 'receiverMessage'", TextViewRegular.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and clearing the field before nulling the views means a second
    // call hits the null check and throws IllegalStateException.
    GroupTextMessageViewHolder target = this.target;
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
    target.tick = null;
  }
}
