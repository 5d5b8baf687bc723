// Stand-in for Firestore's failure type.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * This takes no error Code, unlike the library's constructors, which require one.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
