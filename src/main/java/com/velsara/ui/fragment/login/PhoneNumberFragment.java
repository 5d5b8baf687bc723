/*
 * Collects a phone number and a country calling code on a login screen, then hands both to
 * LoginActivity.next() once they pass validation. The fragment may be opened blank, or pre-filled
 * through newInstance(code, phone), whose values onCreate copies into fields for init() to apply.
 * onCreateView binds the views with ButterKnife and calls init(). Pressing continue checks, in
 * order: that the field is not empty, that contact permission has been granted, that the trimmed
 * length is in range, and that the number has a global format. The first check that fails writes
 * to txtError or shows a toast and stops.
 */
package com.velsara.ui.fragment.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hbb20.CountryCodePicker;
import com.velsara.POZApp;
import com.velsara.R;
import com.velsara.customui.EditTextLight;
import com.velsara.customui.TextViewBold;
import com.velsara.customui.TextViewLight;
import com.velsara.customui.TextViewRegular;
import com.velsara.ui.activity.LoginActivity;
import com.velsara.ui.fragment.BaseFragment;
import com.velsara.utility.MyTextWatcher;
import com.velsara.utility.Utility;

public class PhoneNumberFragment extends BaseFragment {

    @BindView(R.id.edtPhoneNumber)
    public EditTextLight edtPhoneNumber;

    @BindView(R.id.txtInputLayoutPhoneNumber)
    TextInputLayout txtInputLayoutPhoneNumber;
    @BindView(R.id.txtContinue)
    TextViewBold txtContinue;
    @BindView(R.id.linMainLayout)
    ConstraintLayout linMainLayout;
    Unbinder unbinder;
    @BindView(R.id.txtError)
    TextViewRegular txtError;
    @BindView(R.id.textViewLight)
    TextViewLight textViewLight;
    @BindView(R.id.countryPicker)
    CountryCodePicker countryPicker;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    /**
     * Creates the fragment with an empty arguments bundle, so onCreate finds no "code" key and the
     * picker keeps the country taken from the device locale.
     */
    public static PhoneNumberFragment newInstance() {
        Bundle args = new Bundle();
        PhoneNumberFragment fragment = new PhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the fragment pre-filled with a country name code and a number; they are stored under
     * the "code" and "phoneNumber" keys that onCreate reads back.
     */
    public static PhoneNumberFragment newInstance(String code,String phone) {
        Bundle args = new Bundle();
        args.putString("code" , code);
        args.putString("phoneNumber" , phone);
        PhoneNumberFragment fragment = new PhoneNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pre-fill values copied from the arguments; both stay null when the fragment was created
     * without them.
     */
    String code;
    String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the presence of "code" is tested; phoneNumber is read alongside it and may still
        // come back null.
        if(getArguments()!=null && getArguments().containsKey("code")){
            code = getArguments().getString("code");
            phoneNumber = getArguments().getString("phoneNumber");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_step_one, null);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }


    public void init() {
        countryPicker.setTypeFace(POZApp.TYPEFACE_LIGHT);
        // Sets the locale's country as the default and selects it; init() may replace it below
        // when a pre-fill code was passed in.
        countryPicker.setDefaultCountryUsingNameCode(getResources().getConfiguration().locale.getCountry());
        countryPicker.resetToDefaultCountry();
        edtPhoneNumber.addTextChangedListener(new MyTextWatcher(txtInputLayoutPhoneNumber));

        // A passed code overrides the locale default. It is applied the same way, as default plus
        // reset, so the picker shows it as the selected country.
        if (!Utility.isValueNull(code)){
            countryPicker.setDefaultCountryUsingNameCode(code);
            countryPicker.resetToDefaultCountry();
            edtPhoneNumber.setText(phoneNumber);
        }
    }


    @OnClick({R.id.txtContinue})
    public void onClick(View view) {
        // The empty check runs before the permission request, so a blank field never triggers a
        // permission prompt.
        if (Utility.isValueNull(edtPhoneNumber)) {
            txtError.setText(R.string.msg_enter_phone_number);
            return;
        }

        // Without READ_CONTACTS the click only requests it, with request code 102, and shows a
        // toast. The user has to press continue again after granting it.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_CONTACTS},
                    102);
            Utility.toast(getActivity(), R.string.msg_allow_to_access_contact);
            return;
        }

        String code = countryPicker.getSelectedCountryCodeWithPlus();
        // The trimmed length must be 4 to 13 characters. For example, "123" (3) and a 14-character
        // entry are rejected, while "5551234" (7) passes on to the format check.
        if (Utility.getText(edtPhoneNumber).trim().length() <= 3 || Utility.getText(edtPhoneNumber).trim().length() >= 14){
            txtError.setText("Please enter valid phone number");
            return;
        }

        // The format check runs on the code and the untrimmed text joined, such as "+44" plus
        // "5551234". The hosting activity must be a LoginActivity or the cast throws.
        if (PhoneNumberUtils.isGlobalPhoneNumber(code + Utility.getText(edtPhoneNumber))) {
            ((LoginActivity) getActivity()).next(code, Utility.getText(edtPhoneNumber));
        } else {
            txtError.setText("Please enter valid phone number");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; unbinding a second time would throw, because the binding
        // clears its target on the first call.
        unbinder.unbind();
    }


}
