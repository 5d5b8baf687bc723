// Stand-in for Cloud Firestore: an in-memory document store held per process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    // Document path ("users/1/engagedChatChannels/2") -> encoded fields; stored maps are never mutated.
    final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch<?>> watches = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean started;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        started = true;
        return new CollectionReference(this, path);
    }

    // As in the library: once a call has started the client, only the same settings may be set again.
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (started && !settings.equals(this.settings))
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        this.settings = settings;
    }

    // Runs the function at once, holding the store, so no other write comes between its reads and writes.
    public synchronized <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        try {
            return Tasks.forResult(function.apply(new Transaction()));
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    synchronized Map<String, Object> read(String path) {
        return docs.get(path);
    }

    // Stores (or with null deletes) one document, then lets every listener look at its new result.
    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path);
        else docs.put(path, data);
        for (Watch<?> w : new ArrayList<>(watches)) w.check();
    }

    synchronized ListenerRegistration listen(Watch<?> w) {
        watches.add(w);
        w.check();
        return w;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // A snapshot listener: fires with the current state, then each time its result changes.
    abstract static class Watch<T> implements ListenerRegistration {
        private final FirebaseFirestore db;
        private final EventListener<T> listener;
        private volatile boolean active = true;
        private T last;

        Watch(FirebaseFirestore db, EventListener<T> listener) {
            this.db = db;
            this.listener = listener;
        }

        // The new snapshot, or null when nothing changed since previous.
        abstract T take(T previous);

        void check() {
            final T snap = take(last);
            if (snap == null) return;
            last = snap;
            post(() -> {
                if (active) listener.onEvent(snap, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (db) {
                db.watches.remove(this);
            }
        }
    }
}
