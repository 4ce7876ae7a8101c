package com.google.firebase.database;

/**
 * Stand-in for firebase-database's Query (a small local database, not the library itself): a path
 * with an optional ordering by value and a limit. A listener is removed only through a query with
 * the same path, ordering and limit as the one it was added to.
 */
public class Query {

    final FirebaseDatabase mDatabase;
    final String mPath;
    final boolean mOrderByValue;
    final int mLimit;

    Query(FirebaseDatabase database, String path, boolean orderByValue, int limit) {
        mDatabase = database;
        mPath = path;
        mOrderByValue = orderByValue;
        mLimit = limit;
    }

    public Query orderByValue() {
        return new Query(mDatabase, mPath, true, mLimit);
    }

    public Query limitToFirst(int limit) {
        return new Query(mDatabase, mPath, mOrderByValue, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(this, listener);
    }

    boolean sameSpec(Query other) {
        return mPath.equals(other.mPath) && mOrderByValue == other.mOrderByValue && mLimit == other.mLimit;
    }
}
