package com.google.firebase.database;

import java.util.Map;

/** Stand-in for a Firebase snapshot: the value read at a location, mapped onto beans by Gson. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : DatabaseReference.GSON.fromJson(DatabaseReference.GSON.toJsonTree(value), type);
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }
}
