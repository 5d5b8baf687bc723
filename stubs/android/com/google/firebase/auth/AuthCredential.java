// Stand-in for Firebase Auth's credential.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String secret; // the provider's token or the SMS code

    AuthCredential(String provider, String secret) {
        this.provider = provider;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
