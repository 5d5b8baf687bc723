// Stand-in for Firebase Auth: sign-in succeeds for the credential given (phone: one whose code was sent).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential && PhoneAuthProvider.phoneOf(((PhoneAuthCredential) credential).verificationId) == null)
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification ID is invalid."));
        final FirebaseUser u = new FirebaseUser();
        return Tasks.forResult(() -> u);
    }
}
