/*
 * Binds RegisterActivity's pager and root layout by view id, searching the window's decor view
 * when no source view is given. Utils.findRequiredViewAsType fails if either view is missing or of
 * another type. unbind() clears both fields and throws if it is called a second time.
 */
package com.velsara.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.CustomViewPager;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.relMainLayout = Utils.findRequiredViewAsType(source, R.id.relMainLayout, "field 'relMainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.relMainLayout = null;
  }
}
