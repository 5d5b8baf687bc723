/*
 * Plain holder for one user document: public fields named like the document keys, a no-argument
 * constructor for Firestore's object mapping, and a constructor that sets all six fields.
 */
package com.velsara.firebase.firebaseutil;

/** The users/{id} document: fields named as FirestoreUtils updates them. */
public class FirebaseUser {
    public String id, fcmToken, firstName, lastName, os;
    public boolean isLogin;

    /**
     * Firestore's toObject needs a public no-argument constructor to build instances.
     */
    public FirebaseUser() {
    }

    public FirebaseUser(String id, String fcmToken, String firstName, String lastName, String os, boolean isLogin) {
        this.id = id;
        this.fcmToken = fcmToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.os = os;
        this.isLogin = isLogin;
    }
}
