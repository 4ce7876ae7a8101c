package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for firebase-database's DatabaseReference (a small local database, not the library
 * itself): a path in the in-memory tree of {@link FirebaseDatabase}.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, false, 0);
    }

    /** Keys may not hold '.', '#', '$', '[' or ']', as with the real service. */
    public DatabaseReference child(String pathString) {
        StringBuilder path = new StringBuilder(mPath);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new IllegalArgumentException("Invalid key in path: " + pathString);
            }
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(key);
        }
        return new DatabaseReference(mDatabase, path.toString());
    }

    /** A child with a new unique key; keys pushed later sort after earlier ones. */
    public DatabaseReference push() {
        return child(mDatabase.nextPushKey());
    }

    public Task<Void> setValue(Object value) {
        mDatabase.write(mPath, DataValues.toTree(value));
        // The task is already complete here; the library's completes only once the server accepts
        // the write.
        return Tasks.forResult(null);
    }

    /** The handler runs at once on the calling thread; onComplete comes on the main looper. */
    public void runTransaction(Transaction.Handler handler) {
        mDatabase.runTransaction(mPath, handler);
    }
}
