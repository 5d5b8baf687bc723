/*
 * Shows the first registration step: name, phone, email, a plus-code field, a country picker and a
 * terms checkbox. onCreateView inflates the layout and binds the annotated fields through Butter
 * Knife. Then init sets up the picker and the text watchers, so init must run after binding. Taps
 * go through onClick, which goes back, clears the plus code, shows the policy page in a dialog,
 * starts the map screen for a result, or validates the form and advances through RegisterActivity.
 * onDestroyView releases the bindings.
 */
package com.velsara.ui.fragment.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hbb20.CountryCodePicker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewRegular;
import com.velsara.ui.activity.MapsActivity;
import com.velsara.ui.activity.RegisterActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.MyTextWatcher;
import com.velsara.utility.Utility;

public class RegisterFragmentOne extends BaseFragment {


  /**
   * Creates the fragment with an empty argument bundle.
   */
  public static RegisterFragmentOne newInstance() {
    Bundle bundle = new Bundle();
    RegisterFragmentOne fragment = new RegisterFragmentOne();
    fragment.setArguments(bundle);
    return fragment;
  }
  @BindView(R.id.imgBack)
  public ImageView imgBack;
  @BindView(R.id.relBack)
  public RelativeLayout relBack;
  @BindView(R.id.edtFirstName)
  public EditTextLight edtFirstName;
  @BindView(R.id.txtInputFirstName)
  public TextInputLayout txtInputFirstName;
  @BindView(R.id.edtLastName)
  public EditTextLight edtLastName;
  @BindView(R.id.txtInputLastName)
  public TextInputLayout txtInputLastName;
  @BindView(R.id.edtPhoneNumber)
  public EditTextLight edtPhoneNumber;
  @BindView(R.id.txtInputLayoutPhoneNumber)
  public TextInputLayout txtInputLayoutPhoneNumber;
  @BindView(R.id.edtEmail)
  public EditTextLight edtEmail;
  @BindView(R.id.txtInputEmail)
  public TextInputLayout txtInputEmail;
  @BindView(R.id.edtPlusCode)
  public EditTextLight edtPlusCode;
  @BindView(R.id.txtInputPlusCode)
  public TextInputLayout txtInputPlusCode;
  @BindView(R.id.txtGenerateAccessCode)
  public TextViewRegular txtGenerateAccessCode;
  @BindView(R.id.txtContinue)
  public TextViewBold txtContinue;
  @BindView(R.id.imgClear)
  public ImageView imgClear;

  @BindView(R.id.countryPicker)
  public CountryCodePicker countryPicker;

  /**
   * These two fields are package-private, unlike the others. The binding class can still write
   * them because it is in the same package.
   */
  @BindView(R.id.checkbox)
    CheckBox checkBox;
  @BindView(R.id.term_and_condition)
    TextView termAndCondition;

  /**
   * Address loaded into the dialog's WebView when the terms text is tapped.
   */
  String privacyPolicy = "http://privacy.example/appprivacy/policy.html";

  /**
   * Reassigned each time the terms dialog is built, so it holds the WebView of the most recent
   * dialog.
   */
  WebView browser;


 /**
  * Returned by ButterKnife.bind and released in onDestroyView. Releasing it is what clears the
  * bound fields.
  */
 Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_register_step_one, null);
    // Binding must happen before init, because init dereferences bound fields such as
    // countryPicker and edtFirstName.
    unbinder = ButterKnife.bind(this, view);
    init();
    return view;
  }

  private void init() {
    countryPicker.setTypeFace(POZApp.TYPEFACE_LIGHT);
    // Sets the picker's default to the device locale's country code, then applies it. For a device
    // set to en_US, the picker starts on US.
    countryPicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale.getCountry());
    countryPicker.resetToDefaultCountry();
    // Each watcher is given its matching TextInputLayout. The last-name field gets no watcher, and
    // onClick does not check it.
    edtFirstName.addTextChangedListener(new MyTextWatcher(txtInputFirstName));
    edtPhoneNumber.addTextChangedListener(new MyTextWatcher(txtInputLayoutPhoneNumber));
    edtEmail.addTextChangedListener(new MyTextWatcher(txtInputEmail));
    edtPlusCode.addTextChangedListener(new MyTextWatcher(txtInputPlusCode));
    // Turning off long-click removes the text selection menu on the plus-code field, so text
    // cannot be pasted into it through that menu.
    edtPlusCode.setLongClickable(false);
  }

  @OnClick({R.id.imgBack, R.id.txtGenerateAccessCode, R.id.txtContinue,R.id.imgClear,R.id.checkbox,R.id.term_and_condition})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imgBack:
        getActivity().onBackPressed();
        break;
      case R.id.imgClear:
        // Empties the plus code and hides imgClear. INVISIBLE keeps the icon's space in the
        // layout, unlike GONE.
        edtPlusCode.setText("");
        imgClear.setVisibility(View.INVISIBLE);
        break;
      case R.id.term_and_condition:
        // A new dialog is built on every tap, and its close button only dismisses it.
        final Dialog webview = new Dialog(getContext());
        webview.setContentView(R.layout.dialog_webview);
            
        browser = webview.findViewById(R.id.webview);
        ImageButton cross = webview.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            webview.dismiss();
          }
        });
        browser.loadUrl(privacyPolicy);
        // The dialog window is sized from the screen. On a 1080 by 1920 display this gives 1058 by
        // 1824 pixels, with the int cast cutting 1058.4 down to 1058.
        int Width =  (int) (getResources().getDisplayMetrics().widthPixels*0.98);
        int Height = (int) (getResources().getDisplayMetrics().heightPixels*0.95);
        webview.getWindow().setLayout(Width, Height);
        // A transparent window background removes the default dialog frame behind the layout.
        webview.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        webview.show();
        break;
      case R.id.txtGenerateAccessCode:
        Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
        // The map screen is started through the activity rather than the fragment. The result with
        // request code 150 therefore goes to the activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(mapIntent, 150);
        break;
      case R.id.txtContinue:
        // The checks run in order and stop at the first failure: first name, then phone, then
        // email format, then the checkbox. At most one new error is set per tap.
        if (Utility.isValueNull(edtFirstName)) {
          txtInputFirstName.setError(getString(R.string.msg_enter_first_name));
        } else if (Utility.isValueNull(edtPhoneNumber)) {
              txtInputLayoutPhoneNumber.setError(getString(R.string.msg_enter_phone_number));
            }
            else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
          txtInputEmail.setError(getString(R.string.error_valid_email));
        } else if (checkBox.isChecked()){
          ((RegisterActivity) getActivity()).onNext();
        } else{
          Toast.makeText(getContext(), getString(R.string.msg_check_the_box), Toast.LENGTH_LONG).show();
        }
        break;
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound fields and removes their listeners, so the destroyed view tree is
    // not held. A second unbind would throw.
    unbinder.unbind();
  }
}
