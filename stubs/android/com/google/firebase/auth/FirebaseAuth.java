// Stand-in for Firebase Auth: sign-in succeeds for the credential given (phone: one whose code was sent).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser user;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return user;
    }

    public void signOut() {
        user = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phone = null;
        if (credential instanceof PhoneAuthCredential) {
            phone = PhoneAuthProvider.phoneOf(((PhoneAuthCredential) credential).verificationId);
            if (phone == null)
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification ID is invalid."));
        }
        String key = credential.getProvider() + ":" + (phone != null ? phone : credential.secret);
        final FirebaseUser u = new FirebaseUser(UUID.nameUUIDFromBytes(key.getBytes()).toString(), phone);
        user = u;
        return Tasks.forResult(() -> u);
    }
}
