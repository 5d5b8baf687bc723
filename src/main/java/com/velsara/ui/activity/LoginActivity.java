package com.velsara.ui.activity;

import android.os.Bundle;

import com.velsara.R;
import com.velsara.ui.fragment.login.OtpVerificationFragment;
import com.velsara.ui.fragment.login.PhoneNumberFragment;

/**
 * Phone login: the number page, then the code page. The "code" (country name code) and
 * "phoneNumber" extras prefill the number page.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            String code = getIntent().getStringExtra("code");
            PhoneNumberFragment fragment = code == null ? PhoneNumberFragment.newInstance()
                    : PhoneNumberFragment.newInstance(code, getIntent().getStringExtra("phoneNumber"));
            getSupportFragmentManager().beginTransaction().add(R.id.frmContainer, fragment).commit();
        }
    }

    /** Shows the code page and has the code texted to countryCode + phoneNumber. */
    public void next(String countryCode, String phoneNumber) {
        OtpVerificationFragment fragment = OtpVerificationFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.frmContainer, fragment)
                .addToBackStack(null).commit();
        getSupportFragmentManager().executePendingTransactions();
        fragment.generateOTP(countryCode, phoneNumber);
    }
}
