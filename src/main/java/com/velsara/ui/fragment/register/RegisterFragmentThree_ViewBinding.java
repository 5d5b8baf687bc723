/*
 * Binds RegisterFragmentThree's three views from the inflated layout and sends taps on
 * textViewLoginIn to its onClick. unbind nulls those fields, removes that listener, and throws if
 * called again.
 */
package com.velsara.ui.fragment.register;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

public class RegisterFragmentThree_ViewBinding implements Unbinder {
  private RegisterFragmentThree target;

  /**
   * The only clickable view, kept so that unbind can clear its listener.
   */
  private View view2131296906;

  public RegisterFragmentThree_ViewBinding(final RegisterFragmentThree target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the view is missing or has another type.
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.imgFlag, "field 'imgFlag'", ImageView.class);
    target.textViewRegular = Utils.findRequiredViewAsType(source, R.id.textViewRegular, "field 'textViewRegular'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.textViewLoginIn, "field 'textViewLoginIn' and method 'onClick'");
    target.textViewLoginIn = Utils.castView(view, R.id.textViewLoginIn, "field 'textViewLoginIn'", TextViewBold.class);
    view2131296906 = view;
    // The debouncing listener ignores rapid repeat taps before forwarding to onClick, which acts
    // only on this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragmentThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields frees the fragment from the destroyed views.
    target.imgFlag = null;
    target.textViewRegular = null;
    target.textViewLoginIn = null;

    // Removing the listener drops its hold on the fragment.
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
  }
}
