// Stand-in for Firebase Auth's phone credential (verification id + SMS code).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, smsCode);
        this.verificationId = verificationId;
    }

    public String getSmsCode() {
        return secret;
    }
}
