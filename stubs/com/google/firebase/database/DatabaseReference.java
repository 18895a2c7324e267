// In-process replacement for the Firebase Realtime Database, which cannot be had here: one tree of
// values in memory, shared by every reference of the process, with live value listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A reference to a new child under a unique key that sorts after every earlier one. */
    public DatabaseReference push() {
        return child(database.nextKey());
    }

    /**
     * Stores a String, Number, Boolean, Map or an object's getter values at this path; null
     * removes what is there.
     */
    public void setValue(Object value) {
        database.set(path, DataSnapshot.toTree(value));
    }

    /** The listener hears the current data at once, then after each change at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    /** The listener hears nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
