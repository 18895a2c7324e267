// In-process replacement for the Firebase Realtime Database, which cannot be had here: one tree of
// values in memory, shared by every reference of the process, with live value listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();
    private long lastKey;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<>()).child(path);
    }

    /** Keys that sort in the order they were made, unique within the process. */
    synchronized String nextKey() {
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis() * 1000);
        return String.format("%019d", lastKey);
    }

    /** A copy of the value at path: a sorted map for a node, else a String, Number or Boolean. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return DataSnapshot.toTree(node);
    }

    @SuppressWarnings("unchecked")
    void set(List<String> path, Object value) {
        synchronized (this) {
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.put(last, value);
            }
        }
        // Every listener at, above or below the changed path sees its data anew.
        for (Map.Entry<List<String>, ValueEventListener> listener : new ArrayList<>(listeners)) {
            List<String> at = listener.getKey();
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common))) {
                listener.getValue().onDataChange(new DataSnapshot(get(at)));
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener) {
        synchronized (this) {
            listeners.add(new SimpleEntry<>(path, listener));
        }
        listener.onDataChange(new DataSnapshot(get(path)));
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }
}
