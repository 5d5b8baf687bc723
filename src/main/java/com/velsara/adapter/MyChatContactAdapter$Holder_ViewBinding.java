/*
 * Stores the avatar and three text views of a MyChatContactAdapter.Holder by looking each up by id
 * in the row view, and nulls them again on unbind. ButterKnife.bind in the Holder constructor
 * finds this class by its name.
 */
package com.velsara.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyChatContactAdapter$Holder_ViewBinding implements Unbinder {
  private MyChatContactAdapter.Holder target;

  /**
   * Each lookup throws if the id is missing from the layout or the view is of another type, and
   * the message carries the quoted field name.
   */
  public MyChatContactAdapter$Holder_ViewBinding(MyChatContactAdapter.Holder target, View source) {
    this.target = target;

    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", TextViewBold.class);
    target.txtLastMessage = Utils.findRequiredViewAsType(source, R.id.txtLastMessage, "field 'txtLastMessage'", TextViewRegular.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextViewRegular.class);
  }

  @Override
  public void unbind() {
    MyChatContactAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind reaches the check above and throws.
    this.target = null;

    target.imgProfile = null;
    target.txtUsername = null;
    target.txtLastMessage = null;
    target.txtTime = null;
  }
}
