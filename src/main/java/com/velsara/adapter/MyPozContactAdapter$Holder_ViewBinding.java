/*
 * Stores the avatar, name, checkbox and blocked label of a MyPozContactAdapter.Holder by id from
 * the row view, and nulls them on unbind. ButterKnife.bind in the Holder constructor finds this
 * class by its name.
 */
package com.velsara.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPozContactAdapter$Holder_ViewBinding implements Unbinder {
  private MyPozContactAdapter.Holder target;

  /**
   * Each lookup throws if the id is absent from whichever layout was inflated. Both row layouts
   * used by the adapter therefore need check and blockedTv.
   */
  public MyPozContactAdapter$Holder_ViewBinding(MyPozContactAdapter.Holder target, View source) {
    this.target = target;

    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", TextViewBold.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    target.blocked = Utils.findRequiredViewAsType(source, R.id.blockedTv, "field 'blocked'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPozContactAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.imgProfile = null;
    target.txtUsername = null;
    target.checkBox = null;
    target.blocked = null;
  }
}
