package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth (firebase-auth 16), not the library itself: no sign-in service is
 * asked. Nobody is signed in unless a caller signs a user in with {@link #signIn}.
 */
public class FirebaseAuth {

    private static final FirebaseAuth sInstance = new FirebaseAuth();

    private FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** Signs in a user with these details (a test's own call; photoUrl may be null). */
    public static void signIn(String uid, String displayName, String photoUrl) {
        synchronized (sInstance) {
            sInstance.mCurrentUser = new FirebaseUser(uid, displayName, photoUrl);
        }
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }
}
