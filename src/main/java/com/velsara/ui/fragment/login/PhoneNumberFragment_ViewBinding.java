/*
 * Fills PhoneNumberFragment's annotated view fields from an inflated layout and connects the
 * continue button to the fragment's onClick. unbind() undoes both steps. Each field is looked up
 * as required and cast to its declared type. A missing id or the wrong view class therefore fails
 * at bind time, not later on.
 */
package com.velsara.ui.fragment.login;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewLight;
import com.velsara.customui.TextViewRegular;

public class PhoneNumberFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is how a second unbind call is detected.
   */
  private PhoneNumberFragment target;

  /**
   * Kept separately from the target's field so unbind() can still detach the click listener after
   * it has set the fields to null.
   */
  private View txtContinueView;

  public PhoneNumberFragment_ViewBinding(final PhoneNumberFragment target, View source) {
    this.target = target;

    View view;
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditTextLight.class);
    target.txtInputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtInputLayoutPhoneNumber, "field 'txtInputLayoutPhoneNumber'", TextInputLayout.class);
    // Found as a plain View first so the same reference can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.txtContinue, "field 'txtContinue' and method 'onClick'");
    target.txtContinue = Utils.castView(view, R.id.txtContinue, "field 'txtContinue'", TextViewBold.class);
    txtContinueView = view;
    // The debouncing listener drops clicks that arrive in quick succession, then forwards the view
    // to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.linMainLayout = Utils.findRequiredViewAsType(source, R.id.linMainLayout, "field 'linMainLayout'", ConstraintLayout.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextViewRegular.class);
    target.textViewLight = Utils.findRequiredViewAsType(source, R.id.textViewLight, "field 'textViewLight'", TextViewLight.class);
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhoneNumberFragment target = this.target;
    // A second unbind fails loudly instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.txtInputLayoutPhoneNumber = null;
    target.txtContinue = null;
    target.linMainLayout = null;
    target.txtError = null;
    target.textViewLight = null;
    target.countryPicker = null;
    target.linearLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer points back at it.
    txtContinueView.setOnClickListener(null);
    txtContinueView = null;
  }
}
