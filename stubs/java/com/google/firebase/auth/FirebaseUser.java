package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stand-in for Firebase Auth's FirebaseUser (firebase-auth 16), not the library itself: the user
 * signed in through {@link FirebaseAuth#signIn}.
 */
public class FirebaseUser {

    private final String mUid;
    private final String mDisplayName;
    private final String mPhotoUrl;

    FirebaseUser(String uid, String displayName, String photoUrl) {
        mUid = uid;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getUid() {
        return mUid;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl == null ? null : Uri.parse(mPhotoUrl);
    }
}
