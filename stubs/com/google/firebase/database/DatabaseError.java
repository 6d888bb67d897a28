// Stand-in for the Firebase Realtime Database's error: a read that failed, with its message.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
