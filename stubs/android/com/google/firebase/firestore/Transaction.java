// Stand-in for Firestore's transaction: its reads and writes go straight to the store, which runTransaction holds meanwhile.
package com.google.firebase.firestore;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    Transaction() {
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.get().getResult();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        documentRef.update(field, value, moreFieldsAndValues);
        return this;
    }
}
