/*
 * Connects a PozcodeMessageViewHolder to its row layout through ButterKnife and releases it again.
 * The constructor finds five views by resource id and stores each one in a field of the holder.
 * unbind clears the same fields and may run only once.
 */
package com.velsara.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewRegular;

public class PozcodeMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that is being bound. unbind sets this to null, and that is what marks the bindings as
   * cleared.
   */
  private PozcodeMessageViewHolder target;

  /**
   * findRequiredViewAsType throws, naming the field, when an id is absent from source or the view
   * has another class. The row layout must therefore contain all five views with these types.
   */
  public PozcodeMessageViewHolder_ViewBinding(PozcodeMessageViewHolder target, View source) {
    this.target = target;

    target.txtPozCode = Utils.findRequiredViewAsType(source, R.id.txtPozCode, "field 'txtPozCode'", TextViewRegular.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextViewRegular.class);
    target.senderMessageRoot = Utils.findRequiredViewAsType(source, R.id.senderMessageRoot, "field 'senderMessageRoot'", RelativeLayout.class);
    target.tick = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first. A second unbind call then
    // hits the null check and throws instead of clearing twice.
    PozcodeMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPozCode = null;
    target.imgMap = null;
    target.txtTime = null;
    target.senderMessageRoot = null;
    target.tick = null;
  }
}
