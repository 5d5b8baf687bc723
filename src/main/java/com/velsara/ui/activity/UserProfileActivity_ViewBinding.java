/*
 * Binds UserProfileActivity's five annotated view fields from a root view and clears them again on
 * unbind. A missing id or wrong view type makes construction throw.
 */
package com.velsara.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.TextViewRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  /**
   * Searches the whole window from the decor view, so it must run after setContentView.
   */
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", TextViewRegular.class);
  }

  /**
   * Only fields are cleared, since this binding sets no listeners. A second call throws because
   * target is already null.
   */
  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgProfile = null;
    target.name = null;
    target.countryPicker = null;
    target.edtPhoneNumber = null;
  }
}
