package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for firebase-database's DataSnapshot (a small local database, not the library itself):
 * a copy of the value under a path, taken when the event was raised. Children come in the order
 * of the query (by value when it was ordered by value, else by key).
 */
public class DataSnapshot {

    private final String mKey;
    private final Object mNode;

    DataSnapshot(String key, Object node) {
        mKey = key;
        mNode = node;
    }

    public String getKey() {
        return mKey;
    }

    public Object getValue() {
        return DataValues.toPlain(mNode);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) DataValues.toClass(mNode, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mNode instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) mNode).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
