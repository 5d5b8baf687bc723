// Stand-in for Firestore's query over one collection: filters, ordering, limit, get and listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private int limit = -1;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters.addAll(filters);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Object v = Mapper.encode(value);
        Query q = copy();
        q.filters.add(d -> {
            Object x = Mapper.field(d, field);
            return x != Mapper.MISSING && Mapper.same(x, v);
        });
        return q;
    }

    public Query whereArrayContains(String field, Object value) {
        Object v = Mapper.encode(value);
        Query q = copy();
        q.filters.add(d -> {
            Object x = Mapper.field(d, field);
            if (!(x instanceof List)) return false;
            for (Object e : (List<?>) x) if (Mapper.same(e, v)) return true;
            return false;
        });
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    // Documents without the field are left out, as in Firestore; null sorts first.
    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Zero or negative limits are accepted here without error: 0 gives no results and a
        // negative value gives no limit. Firestore instead throws IllegalArgumentException for any
        // limit that is not positive.
        q.limit = (int) limit;
        return q;
    }

    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        String prefix = path + "/";
        synchronized (db) {
            next:
            for (Map.Entry<String, Map<String, Object>> e : db.docs.subMap(prefix, prefix + '\uffff').entrySet()) {
                if (e.getKey().indexOf('/', prefix.length()) >= 0) continue;
                Map<String, Object> d = e.getValue();
                for (Predicate<Map<String, Object>> f : filters) if (!f.test(d)) continue next;
                for (String f : orderFields) if (Mapper.field(d, f) == Mapper.MISSING) continue next;
                out.add(new QueryDocumentSnapshot(new DocumentReference(db, e.getKey()), d));
            }
        }
        out.sort((a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int c = Mapper.compare(Mapper.field(a.data, orderFields.get(i)), Mapper.field(b.data, orderFields.get(i)));
                if (c != 0) return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
            int c = a.getId().compareTo(b.getId()); // ties by id, in the last ordering's direction
            return !orderDirections.isEmpty() && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING ? -c : c;
        });
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    public Task<QuerySnapshot> get() {
        // The query runs at once on the calling thread, and the Task is already complete when
        // returned, unlike Firestore, whose get finishes later.
        return Tasks.forResult(new QuerySnapshot(run(), null));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(new FirebaseFirestore.Watch<QuerySnapshot>(db, listener) {
            @Override
            QuerySnapshot take(QuerySnapshot previous) {
                QuerySnapshot s = new QuerySnapshot(run(), previous);
                return previous != null && s.changes.isEmpty() ? null : s;
            }
        });
    }
}
