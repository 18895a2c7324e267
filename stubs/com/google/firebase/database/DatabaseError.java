// In-process replacement for the Firebase Realtime Database, which cannot be had here: one tree of
// values in memory, shared by every reference of the process, with live value listeners.
// This replacement never cancels a listener, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
