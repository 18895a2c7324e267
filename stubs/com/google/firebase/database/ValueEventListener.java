// In-process replacement for the Firebase Realtime Database, which cannot be had here: one tree of
// values in memory, shared by every reference of the process, with live value listeners.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
