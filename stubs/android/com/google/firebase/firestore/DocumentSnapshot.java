// Stand-in for Firestore's document snapshot; values come back as Firestore returns them (Long, Double, lists, maps).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference ref;
    final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return ref.getId();
    }

    public DocumentReference getReference() {
        return ref;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) Mapper.encode(data);
    }

    // field may be a dotted path; each call returns fresh copies of lists and maps.
    public Object get(String field) {
        Object v = data == null ? null : Mapper.field(data, field);
        return v == Mapper.MISSING ? null : Mapper.encode(v);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public <T> T toObject(Class<T> type) {
        return data == null ? null : Mapper.toObject(data, type);
    }
}
