// Stand-in for Firestore settings; the in-memory store has no local cache to switch, but keeps the
// setting so that FirebaseFirestore can tell a change from the same settings set again.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(boolean persistenceEnabled) {
        this.persistenceEnabled = persistenceEnabled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FirebaseFirestoreSettings && ((FirebaseFirestoreSettings) o).persistenceEnabled == persistenceEnabled;
    }

    @Override
    public int hashCode() {
        return persistenceEnabled ? 1 : 0;
    }

    public static class Builder {
        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean enabled) {
            persistenceEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(persistenceEnabled);
        }
    }
}
