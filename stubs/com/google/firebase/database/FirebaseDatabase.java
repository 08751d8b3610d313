package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Firebase Realtime Database (not served by any registry): one JSON tree in this
 * process's memory, no server. Values are stored as Gson writes them (maps, strings, numbers);
 * listeners are called on the main thread when added and after each write at, above or below
 * their path.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Map<String, Object> root = new LinkedHashMap<>();
    final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
