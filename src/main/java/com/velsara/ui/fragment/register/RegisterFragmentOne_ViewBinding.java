/*
 * Connects a RegisterFragmentOne to its inflated layout. Every field the fragment marks with
 * BindView is looked up in source and assigned, and six clickable views are routed to the
 * fragment's onClick. The clickable views are also saved here so that unbind can detach their
 * listeners, which reference the fragment. A missing view, or one of the wrong type, makes the
 * constructor throw with a message naming the field, so the layout and the fragment's fields must
 * stay in step. After unbind, the fragment's bound fields are null and any further unbind is
 * refused.
 */
package com.velsara.ui.fragment.register;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

public class RegisterFragmentOne_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings were already released.
   */
  private RegisterFragmentOne target;

  /**
   * Six saved clickable views, one for each listener set in the constructor, so that unbind
   * removes exactly those listeners.
   */
  private View view2131296616;

  private View view2131296978;

  private View view2131296969;

  private View view2131296621;

  private View view2131296436;

  private View view2131296895;

  public RegisterFragmentOne_ViewBinding(final RegisterFragmentOne target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent. castView then checks the
    // type, so changing the layout to another widget class fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view2131296616 = view;
    // Each listener forwards to the same onClick, which switches on the view id. The debouncing
    // base class ignores clicks that arrive before it re-enables itself on the next main-thread
    // pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and typed in one call and are not saved here.
    target.relBack = Utils.findRequiredViewAsType(source, R.id.relBack, "field 'relBack'", RelativeLayout.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditTextLight.class);
    target.txtInputFirstName = Utils.findRequiredViewAsType(source, R.id.txtInputFirstName, "field 'txtInputFirstName'", TextInputLayout.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditTextLight.class);
    target.txtInputLastName = Utils.findRequiredViewAsType(source, R.id.txtInputLastName, "field 'txtInputLastName'", TextInputLayout.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditTextLight.class);
    target.txtInputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtInputLayoutPhoneNumber, "field 'txtInputLayoutPhoneNumber'", TextInputLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditTextLight.class);
    target.txtInputEmail = Utils.findRequiredViewAsType(source, R.id.txtInputEmail, "field 'txtInputEmail'", TextInputLayout.class);
    target.edtPlusCode = Utils.findRequiredViewAsType(source, R.id.edtPlusCode, "field 'edtPlusCode'", EditTextLight.class);
    target.txtInputPlusCode = Utils.findRequiredViewAsType(source, R.id.txtInputPlusCode, "field 'txtInputPlusCode'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.txtGenerateAccessCode, "field 'txtGenerateAccessCode' and method 'onClick'");
    target.txtGenerateAccessCode = Utils.castView(view, R.id.txtGenerateAccessCode, "field 'txtGenerateAccessCode'", TextViewRegular.class);
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtContinue, "field 'txtContinue' and method 'onClick'");
    target.txtContinue = Utils.castView(view, R.id.txtContinue, "field 'txtContinue'", TextViewBold.class);
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClick'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is checkbox while the field is checkBox. The quoted text uses the Java field name, so
    // error messages point at the field.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox' and method 'onClick'");
    target.checkBox = Utils.castView(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    view2131296436 = view;
    // The fragment's onClick has no case for this id, so a tap here only toggles the box.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A tap on this view makes onClick open the policy dialog.
    view = Utils.findRequiredView(source, R.id.term_and_condition, "field 'termAndCondition' and method 'onClick'");
    target.termAndCondition = Utils.castView(view, R.id.term_and_condition, "field 'termAndCondition'", TextView.class);
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // countryPicker is bound last, yet it is still ready before init runs, because
    // ButterKnife.bind returns only after this constructor finishes.
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    RegisterFragmentOne target = this.target;
    // Because target was cleared by the first call, a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including those with no listener, so the fragment keeps no
    // reference to the destroyed views.
    target.imgBack = null;
    target.relBack = null;
    target.edtFirstName = null;
    target.txtInputFirstName = null;
    target.edtLastName = null;
    target.txtInputLastName = null;
    target.edtPhoneNumber = null;
    target.txtInputLayoutPhoneNumber = null;
    target.edtEmail = null;
    target.txtInputEmail = null;
    target.edtPlusCode = null;
    target.txtInputPlusCode = null;
    target.txtGenerateAccessCode = null;
    target.txtContinue = null;
    target.imgClear = null;
    target.checkBox = null;
    target.termAndCondition = null;
    target.countryPicker = null;

    // Each saved view has its listener removed and is then forgotten, so the anonymous listeners,
    // which capture the fragment, can be collected.
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
  }
}
