package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (firebase-analytics 16), not the library itself: nothing is
 * sent anywhere; the events it is given are recorded in memory and can be read back with
 * {@link #getLoggedEvents()}.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<Event> mEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here; the library builds its instance from it.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (mEvents) {
            mEvents.add(new Event(name, params == null ? null : new Bundle(params)));
        }
    }

    /** The events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    public static final class Event {

        private final String mName;
        private final Bundle mParams;

        Event(String name, Bundle params) {
            mName = name;
            mParams = params;
        }

        public String getName() {
            return mName;
        }

        public Bundle getParams() {
            return mParams;
        }
    }
}
