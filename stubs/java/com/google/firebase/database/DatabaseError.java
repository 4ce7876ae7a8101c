package com.google.firebase.database;

/**
 * Stand-in for firebase-database's DatabaseError (a small local database, not the library
 * itself): the error handed to a transaction handler whose doTransaction threw.
 */
public class DatabaseError {

    private final String mMessage;

    private DatabaseError(String message) {
        mMessage = message;
    }

    static DatabaseError fromException(Throwable e) {
        return new DatabaseError("The transaction handler threw " + e);
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage;
    }
}
