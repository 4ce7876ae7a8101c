package com.google.firebase.database;

/**
 * Stand-in for firebase-database's Transaction (a small local database, not the library itself):
 * a handler reads the current value at a path and returns the value to store there.
 */
public class Transaction {

    public interface Handler {

        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData);
    }

    public static class Result {

        final MutableData mData;

        Result(MutableData data) {
            mData = data;
        }
    }

    /**
     * The real Transaction also offers abort(); this stub does not.
     */
    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
