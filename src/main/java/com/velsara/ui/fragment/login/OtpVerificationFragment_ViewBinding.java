/*
 * Connects OtpVerificationFragment to its inflated layout. The constructor looks up each view by
 * id, casts it to the field's type and assigns it, and routes clicks on txtContinue and txtResend
 * to the fragment's onClick through DebouncingOnClickListener. The two clickable views are kept in
 * fields so unbind can remove their listeners. unbind then nulls every view field and the target,
 * and a second unbind call throws.
 */
package com.velsara.ui.fragment.login;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velsara.R;
import com.velsara.customui.EditTextThin;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewLight;
import com.velsara.customui.TextViewRegular;

public class OtpVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private OtpVerificationFragment target;

  /**
   * Holds the txtContinue view so unbind can detach its click listener.
   */
  private View view2131296969;

  /**
   * Holds the txtResend view so unbind can detach its click listener.
   */
  private View view2131296997;

  public OtpVerificationFragment_ViewBinding(final OtpVerificationFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the layout lacks the id or the view
    // has a different type.
    target.edt1 = Utils.findRequiredViewAsType(source, R.id.edt1, "field 'edt1'", EditTextThin.class);
    target.edt2 = Utils.findRequiredViewAsType(source, R.id.edt2, "field 'edt2'", EditTextThin.class);
    target.edt3 = Utils.findRequiredViewAsType(source, R.id.edt3, "field 'edt3'", EditTextThin.class);
    target.edt4 = Utils.findRequiredViewAsType(source, R.id.edt4, "field 'edt4'", EditTextThin.class);
    target.linContainer = Utils.findRequiredViewAsType(source, R.id.linContainer, "field 'linContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txtContinue, "field 'txtContinue' and method 'onClick'");
    target.txtContinue = Utils.castView(view, R.id.txtContinue, "field 'txtContinue'", TextViewBold.class);
    view2131296969 = view;
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one, then
    // forwards to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txtTimer, "field 'txtTimer'", TextViewRegular.class);
    view = Utils.findRequiredView(source, R.id.txtResend, "field 'txtResend' and method 'onClick'");
    target.txtResend = Utils.castView(view, R.id.txtResend, "field 'txtResend'", TextViewRegular.class);
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edt5 = Utils.findRequiredViewAsType(source, R.id.edt5, "field 'edt5'", EditTextThin.class);
    target.edt6 = Utils.findRequiredViewAsType(source, R.id.edt6, "field 'edt6'", EditTextThin.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.textViewLight2, "field 'titleTextView'", TextViewLight.class);
    target.linMainLayout = Utils.findRequiredViewAsType(source, R.id.linMainLayout, "field 'linMainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    OtpVerificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt1 = null;
    target.edt2 = null;
    target.edt3 = null;
    target.edt4 = null;
    target.linContainer = null;
    target.txtContinue = null;
    target.txtTimer = null;
    target.txtResend = null;
    target.edt5 = null;
    target.edt6 = null;
    target.titleTextView = null;
    target.linMainLayout = null;

    // Removing the listeners means the views no longer reference the fragment.
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
  }
}
