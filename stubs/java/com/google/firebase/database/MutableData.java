package com.google.firebase.database;

/**
 * Stand-in for firebase-database's MutableData (a small local database, not the library itself):
 * the value a transaction handler reads and changes.
 */
public class MutableData {

    private Object mNode;

    MutableData(Object node) {
        mNode = node;
    }

    public Object getValue() {
        return DataValues.toPlain(mNode);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) DataValues.toClass(mNode, valueType);
    }

    public void setValue(Object value) {
        mNode = DataValues.toTree(value);
    }

    Object getNode() {
        return mNode;
    }
}
