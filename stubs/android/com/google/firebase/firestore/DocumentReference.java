// Stand-in for Firestore's document reference; writes apply at once, Tasks complete on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /**
     * The name is appended unchecked, whereas the library throws for an empty name or one that
     * leads to a document path.
     */
    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public Task<Void> set(Object data) {
        db.write(path, Mapper.toMap(data));
        return Tasks.forResult(null);
    }

    // Keys are field paths ("a.b"); the other fields stay. Fails on a missing document.
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (db) {
            Map<String, Object> cur = db.read(path);
            if (cur == null)
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
            Map<String, Object> next = (Map<String, Object>) Mapper.encode(cur);
            for (Map.Entry<String, Object> e : fields.entrySet()) Mapper.put(next, e.getKey(), Mapper.encode(e.getValue()));
            db.write(path, next);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> m = new HashMap<>();
        m.put(field, value);
        // A trailing field with no value is silently dropped, whereas the library throws
        // IllegalArgumentException for an odd argument count.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) m.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(m);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, db.read(path)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.listen(new FirebaseFirestore.Watch<DocumentSnapshot>(db, listener) {
            @Override
            DocumentSnapshot take(DocumentSnapshot previous) {
                Map<String, Object> data = db.read(path);
                if (previous != null && (data == null ? previous.data == null : data.equals(previous.data))) return null;
                return new DocumentSnapshot(DocumentReference.this, data);
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
