/*
 * Connects the holder's ten view fields to the views in its row layout and disconnects them again.
 * The constructor finds each id in the item view and assigns it to the matching field, and
 * unbind() sets the same fields back to null. Lookups use Utils.findRequiredViewAsType, so a
 * missing id or a view of another type fails during construction, and the quoted field name
 * appears in the error.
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

public class GroupPozCodeMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private GroupPozCodeMessageViewHolder target;

  /**
   * ButterKnife.bind(holder, itemView) reaches this constructor; every field is required, so
   * binding either completes or throws.
   */
  public GroupPozCodeMessageViewHolder_ViewBinding(GroupPozCodeMessageViewHolder target, View source) {
    this.target = target;

    target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiverName, "field 'receiverName'", TextViewBold.class);
    target.receiverCode = Utils.findRequiredViewAsType(source, R.id.receiverCode, "field 'receiverCode'", TextViewRegular.class);
    target.receiverTime = Utils.findRequiredViewAsType(source, R.id.receiverTime, "field 'receiverTime'", TextViewRegular.class);
    target.receiverImage = Utils.findRequiredViewAsType(source, R.id.receiverImage, "field 'receiverImage'", CircleImageView.class);
    target.senderImage = Utils.findRequiredViewAsType(source, R.id.senderImage, "field 'senderImage'", CircleImageView.class);
    target.senderTime = Utils.findRequiredViewAsType(source, R.id.senderTime, "field 'senderTime'", TextViewRegular.class);
    target.sentCode = Utils.findRequiredViewAsType(source, R.id.sentCode, "field 'sentCode'", TextViewRegular.class);
    target.senderLayout = Utils.findRequiredViewAsType(source, R.id.senderLayout, "field 'senderLayout'", LinearLayout.class);
    target.receiverLayout = Utils.findRequiredViewAsType(source, R.id.receiverLayout, "field 'receiverLayout'", LinearLayout.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so a
    // second call hits the null check and throws IllegalStateException.
    GroupPozCodeMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiverName = null;
    target.receiverCode = null;
    target.receiverTime = null;
    target.receiverImage = null;
    target.senderImage = null;
    target.senderTime = null;
    target.sentCode = null;
    target.senderLayout = null;
    target.receiverLayout = null;
    target.tick = null;
  }
}
