// Stand-in for Firebase phone verification: no SMS is sent; onCodeSent follows on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> SENT = new ConcurrentHashMap<>(); // verification id -> phone number

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || smsCode == null) throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId and smsCode");
        // The SMS code is dropped, so any code signs in once the verification id has been sent,
        // whereas the real service rejects a wrong code.
        return new PhoneAuthCredential(verificationId);
    }

    static String phoneOf(String verificationId) {
        return SENT.get(verificationId);
    }

    // Numbers must be E.164 ("+" and 7 to 15 digits; spaces, dashes and brackets are dropped).
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity, OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        String phone = phoneNumber == null ? "" : phoneNumber.replaceAll("[\\s()-]", "");
        if (!phone.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        String id = UUID.randomUUID().toString();
        SENT.put(id, phone);
        // onVerificationCompleted is never called here, so sign-in always goes through onCodeSent
        // and getCredential.
        main.post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
        main.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(id), unit.toMillis(timeout));
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
