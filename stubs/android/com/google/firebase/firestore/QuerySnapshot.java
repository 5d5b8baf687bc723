// Stand-in for Firestore's query result; changes are computed against the listener's previous result.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firestore's QuerySnapshot, this has no getMetadata, getQuery or toObjects.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;
    final List<DocumentChange> changes = new ArrayList<>();

    QuerySnapshot(List<QueryDocumentSnapshot> docs, QuerySnapshot previous) {
        this.docs = docs;
        Map<String, QueryDocumentSnapshot> old = new HashMap<>();
        if (previous != null) for (QueryDocumentSnapshot d : previous.docs) old.put(d.getId(), d);
        Map<String, QueryDocumentSnapshot> now = new HashMap<>();
        for (QueryDocumentSnapshot d : docs) now.put(d.getId(), d);
        for (QueryDocumentSnapshot d : old.values())
            if (!now.containsKey(d.getId())) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, d));
        for (QueryDocumentSnapshot d : docs) {
            QueryDocumentSnapshot o = old.get(d.getId());
            if (o == null) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
            else if (!o.data.equals(d.data)) changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
        }
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<DocumentSnapshot>(docs);
    }

    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(changes);
    }

    public int size() {
        return docs.size();
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return new ArrayList<>(docs).iterator();
    }
}
