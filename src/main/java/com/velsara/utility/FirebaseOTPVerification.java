package com.velsara.utility;

import android.app.Activity;

import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Asks Firebase to text a verification code to a phone number; the callbacks hear when it is sent.
 */
public class FirebaseOTPVerification {

    private static final long TIMEOUT_SECONDS = 60;

    private final Activity activity;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    public FirebaseOTPVerification(Activity activity) {
        this.activity = activity;
    }

    public void setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** phoneNumber is the full number with its country code, e.g. +441234567890. */
    public void generateOTP(String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, TIMEOUT_SECONDS, TimeUnit.SECONDS, activity, callbacks);
    }
}
