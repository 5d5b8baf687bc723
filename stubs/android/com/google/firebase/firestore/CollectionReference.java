// Stand-in for Firestore's collection reference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    // A new document with a random 20-character id.
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return document(id.toString());
    }

    /**
     * Unlike the library, an empty id or one that leads to a collection path is not rejected; it
     * is just appended to the path.
     */
    public DocumentReference document(String id) {
        if (id == null) throw new NullPointerException("Provided document path must not be null.");
        return new DocumentReference(db, path + "/" + id);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference d = document();
        d.set(data);
        return Tasks.forResult(d);
    }
}
