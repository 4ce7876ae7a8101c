/*
 * Unlike the real client, writes here complete at once without a server, so no write is ever
 * rejected by security rules.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database (firebase-database 16): a small database of its own,
 * not the library itself, and no server is asked. One JSON tree is held in memory. It is loaded
 * on first use from the file named by the system property "firebase.data"; when that is unset,
 * from stubs/data/firebase.json under the working directory, or else the tree starts empty.
 * Writes stay in memory. Value listeners are called on the main looper with the current value,
 * and again whenever a write changes the value their query sees.
 */
public class FirebaseDatabase {

    public static final String DATA_PROPERTY = "firebase.data";
    private static final String DEFAULT_DATA_FILE = "stubs/data/firebase.json";

    private static FirebaseDatabase sInstance;

    private Object mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();
    private long mLastPushTime;
    private int mPushSequence;

    private FirebaseDatabase(Object root) {
        mRoot = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase(loadTree());
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Object loadTree() {
        String name = System.getProperty(DATA_PROPERTY);
        File file = new File(name != null ? name : DEFAULT_DATA_FILE);
        if (name == null && !file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return DataValues.fromJson(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        mRegistrations.add(registration);
        post(registration, view(query));
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        Iterator<Registration> iterator = mRegistrations.iterator();
        while (iterator.hasNext()) {
            Registration registration = iterator.next();
            if (registration.mListener.equals(listener) && registration.mQuery.sameSpec(query)) {
                iterator.remove();
            }
        }
    }

    synchronized void write(String path, Object node) {
        List<Registration> affected = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : mRegistrations) {
            String listened = registration.mQuery.mPath;
            if (contains(listened, path) || contains(path, listened)) {
                affected.add(registration);
                before.add(view(registration.mQuery));
            }
        }
        mRoot = put(mRoot, DataValues.keys(path), 0, node);
        for (int i = 0; i < affected.size(); i++) {
            Object after = view(affected.get(i).mQuery);
            if (!Objects.equals(before.get(i), after)) {
                post(affected.get(i), after);
            }
        }
    }

    synchronized void runTransaction(String path, Transaction.Handler handler) {
        MutableData data = new MutableData(DataValues.copy(read(path)));
        DatabaseError error = null;
        Transaction.Result result = null;
        try {
            // doTransaction runs only once here, with the stored value. The real client may call
            // it several times: first with its cached value, which is often null, and again
            // whenever the server's value differs.
            result = handler.doTransaction(data);
        } catch (RuntimeException e) {
            error = DatabaseError.fromException(e);
        }
        boolean committed = result != null && result.mData != null;
        if (committed) {
            write(path, DataValues.copy(result.mData.getNode()));
        }
        DatabaseError completeError = error;
        DataSnapshot snapshot = new DataSnapshot(DataValues.lastKey(path), DataValues.copy(read(path)));
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(completeError, committed, snapshot));
    }

    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        mPushSequence = now == mLastPushTime ? mPushSequence + 1 : 0;
        mLastPushTime = now;
        // Push keys here are a dash, 13 decimal digits of milliseconds and a 6-digit counter. The
        // real service's 20-character keys instead encode the time in a 64-character alphabet and
        // follow it with random characters.
        return String.format(Locale.US, "-%013d%06d", now, mPushSequence);
    }

    private Object read(String path) {
        Object node = mRoot;
        for (String key : DataValues.keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A copy of what the query sees: its children ordered and limited as the query says. */
    private Object view(Query query) {
        Object node = DataValues.copy(read(query.mPath));
        if (!(node instanceof Map) || (!query.mOrderByValue && query.mLimit <= 0)) {
            return node;
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (query.mOrderByValue) {
            Collections.sort(entries, DataValues.VALUE_ORDER);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (query.mLimit > 0 && result.size() == query.mLimit) {
                break;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    private void post(Registration registration, Object node) {
        DataSnapshot snapshot = new DataSnapshot(DataValues.lastKey(registration.mQuery.mPath), node);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseDatabase.this) {
                if (!mRegistrations.contains(registration)) {
                    return;
                }
            }
            registration.mListener.onDataChange(snapshot);
        });
    }

    /** Whether inner is outer or lies under it. */
    private static boolean contains(String outer, String inner) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap
                ? (TreeMap<String, Object>) node : new TreeMap<>(DataValues.KEY_ORDER);
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    private static class Registration {

        final Query mQuery;
        final ValueEventListener mListener;

        Registration(Query query, ValueEventListener listener) {
            mQuery = query;
            mListener = listener;
        }
    }
}
