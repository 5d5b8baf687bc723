// Stand-in for Firestore settings; the in-memory store has no local cache to switch.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
