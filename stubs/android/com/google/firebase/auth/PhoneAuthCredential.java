// Stand-in for Firebase Auth's phone credential (the verification id of a sent code).
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;

    PhoneAuthCredential(String verificationId) {
        this.verificationId = verificationId;
    }
}
