/*
 * Connects FacebookLoginFragment's annotated fields and its onClick handler to the views of an
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id
 * and casts it to the field's type. The four clickable views, imgBack, txtGenerateAccessCode,
 * txtFacebookLogin and imgClear, also get a debouncing listener that forwards to target.onClick,
 * and each is kept in a field of its own. unbind clears the target, nulls every field and detaches
 * the four listeners; it may run once after the constructor.
 */
package com.velsara.ui.fragment;

import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;

public class FacebookLoginFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it is nulled on unbind, which is how a second unbind is detected.
     */
    private FacebookLoginFragment target;

    /**
     * Clicked views kept for unbind: view7f090168 holds imgBack, view7f09016d imgClear,
     * view7f0902d0 txtFacebookLogin and view7f0902d2 txtGenerateAccessCode.
     */
    private View view7f090168;
    private View view7f09016d;
    private View view7f0902d0;
    private View view7f0902d2;

    public FacebookLoginFragment_ViewBinding(final FacebookLoginFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it goes into the exception
        // raised when the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        view7f090168 = view;
        // Clicks pass through a debouncing listener, which drops taps that come in quick
        // succession, and then reach target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // relBack and the fields after it are bound as plain fields and get no click listener
        // here.
        target.relBack = Utils.findRequiredViewAsType(source, R.id.relBack, "field 'relBack'", RelativeLayout.class);
        target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditTextLight.class);
        target.txtInputFirstName = Utils.findRequiredViewAsType(source, R.id.txtInputFirstName, "field 'txtInputFirstName'", TextInputLayout.class);
        target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditTextLight.class);
        target.txtInputLastName = Utils.findRequiredViewAsType(source, R.id.txtInputLastName, "field 'txtInputLastName'", TextInputLayout.class);
        target.countryPicker = Utils.findRequiredViewAsType(source, R.id.countryPicker, "field 'countryPicker'", CountryCodePicker.class);
        target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditTextLight.class);
        target.txtInputLayoutPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txtInputLayoutPhoneNumber, "field 'txtInputLayoutPhoneNumber'", TextInputLayout.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditTextLight.class);
        target.txtInputEmail = Utils.findRequiredViewAsType(source, R.id.txtInputEmail, "field 'txtInputEmail'", TextInputLayout.class);
        target.edtPlusCode = Utils.findRequiredViewAsType(source, R.id.edtPlusCode, "field 'edtPlusCode'", EditTextLight.class);
        target.txtInputPlusCode = Utils.findRequiredViewAsType(source, R.id.txtInputPlusCode, "field 'txtInputPlusCode'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.txtGenerateAccessCode, "field 'txtGenerateAccessCode' and method 'onClick'");
        target.txtGenerateAccessCode = Utils.castView(view, R.id.txtGenerateAccessCode, "field 'txtGenerateAccessCode'", TextViewRegular.class);
        view7f0902d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtFacebookLogin, "field 'txtFacebookLogin' and method 'onClick'");
        target.txtFacebookLogin = Utils.castView(view, R.id.txtFacebookLogin, "field 'txtFacebookLogin'", TextViewBold.class);
        view7f0902d0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The field checkBox is bound to the lowercase id checkbox.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.relMainLayout = Utils.findRequiredViewAsType(source, R.id.relMainLayout, "field 'relMainLayout'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onClick'");
        target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
        view7f09016d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        FacebookLoginFragment target = this.target;
        // A second unbind throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field means the fragment no longer holds references into the view tree.
        target.imgBack = null;
        target.relBack = null;
        target.edtFirstName = null;
        target.txtInputFirstName = null;
        target.edtLastName = null;
        target.txtInputLastName = null;
        target.countryPicker = null;
        target.edtPhoneNumber = null;
        target.txtInputLayoutPhoneNumber = null;
        target.edtEmail = null;
        target.txtInputEmail = null;
        target.edtPlusCode = null;
        target.txtInputPlusCode = null;
        target.txtGenerateAccessCode = null;
        target.txtFacebookLogin = null;
        target.checkBox = null;
        target.relMainLayout = null;
        target.imgClear = null;

        // Each listener is detached before its saved view is dropped, so a view kept elsewhere no
        // longer calls into the fragment.
        view7f090168.setOnClickListener(null);
        view7f090168 = null;
        view7f0902d2.setOnClickListener(null);
        view7f0902d2 = null;
        view7f0902d0.setOnClickListener(null);
        view7f0902d0 = null;
        view7f09016d.setOnClickListener(null);
        view7f09016d = null;
    }
}
