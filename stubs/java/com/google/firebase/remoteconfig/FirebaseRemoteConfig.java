package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (firebase-config 16), not the library itself: no server is
 * asked. fetch() takes the values served by the system properties "remoteconfig.&lt;key&gt;" and
 * those a test gave with {@link #setServedValue} (these win); activateFetched() makes them the
 * active values. getLong(key) reads an active value, and gives 0 when there is none or it is not
 * a number, as the real one does without defaults.
 */
public class FirebaseRemoteConfig {

    public static final String PROPERTY_PREFIX = "remoteconfig.";

    private static FirebaseRemoteConfig sInstance;
    private static final Map<String, String> sServedValues = new HashMap<>();

    private Map<String, String> mFetched;
    private Map<String, String> mActive = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /** Serves value for key from the next fetch on; null stops serving it. */
    public static synchronized void setServedValue(String key, String value) {
        if (value == null) {
            sServedValues.remove(key);
        } else {
            sServedValues.put(key, value);
        }
    }

    public Task<Void> fetch() {
        Map<String, String> values = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                values.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        synchronized (FirebaseRemoteConfig.class) {
            values.putAll(sServedValues);
            mFetched = values;
        }
        // Completes at once and never throttles or caches, unlike the real fetch, which waits for
        // the server.
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        synchronized (FirebaseRemoteConfig.class) {
            if (mFetched == null) {
                return false;
            }
            mActive = mFetched;
            mFetched = null;
            return true;
        }
    }

    public long getLong(String key) {
        String value;
        synchronized (FirebaseRemoteConfig.class) {
            value = mActive.get(key);
        }
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
