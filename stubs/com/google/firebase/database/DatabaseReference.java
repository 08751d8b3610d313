package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for a Firebase database location: a path into FirebaseDatabase's in-memory tree. */
public class DatabaseReference {
    static final Gson GSON = new Gson();
    private static long lastPushKey;
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new child whose key sorts after every key pushed before it, as Firebase's push keys do. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys are a dash and a base-36 count kept above the clock in microseconds, unlike
            // Firebase's 20-character push ids, which also carry random characters.
            lastPushKey = Math.max(lastPushKey + 1, System.currentTimeMillis() * 1000);
            return child("-" + Long.toString(lastPushKey, 36));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (db) {
            // Gson turns every number into a Double, so an int 3 written here reads back from
            // getValue() as 3.0, where Firebase gives the Long 3.
            Object json = value == null ? null : GSON.fromJson(GSON.toJsonTree(value), Object.class);
            String[] keys = path.split("/");
            Map<String, Object> node = db.root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new LinkedHashMap<String, Object>());
                node = (Map<String, Object>) node.get(keys[i]);
            }
            if (json == null) node.remove(keys[keys.length - 1]);
            else node.put(keys[keys.length - 1], json);
        }
        for (Object[] entry : db.listeners) {
            String other = ((DatabaseReference) entry[0]).path;
            if (path.isEmpty() || other.isEmpty() || other.equals(path)
                    || other.startsWith(path + "/") || path.startsWith(other + "/"))
                deliver((DatabaseReference) entry[0], (ValueEventListener) entry[1]);
        }
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.add(new Object[]{this, listener});
        deliver(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.listeners.removeIf(entry -> entry[1] == listener && ((DatabaseReference) entry[0]).path.equals(path));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(this, listener);
    }

    private static void deliver(DatabaseReference ref, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(ref.read());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** A copy of the value at this path, or null where there is none. */
    private Object read() {
        synchronized (db) {
            Object node = db.root;
            for (String key : path.isEmpty() ? new String[0] : path.split("/"))
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            return node == null ? null : GSON.fromJson(GSON.toJsonTree(node), Object.class);
        }
    }
}
