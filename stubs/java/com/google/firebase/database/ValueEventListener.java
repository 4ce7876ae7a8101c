package com.google.firebase.database;

/**
 * Stand-in for firebase-database's ValueEventListener (a small local database, not the library
 * itself): told the value under a path, at once and after each change.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
