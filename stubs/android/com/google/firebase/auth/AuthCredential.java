// Stand-in for Firebase Auth's credential.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
