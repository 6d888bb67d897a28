// Stand-in for the Firebase Realtime Database's reference: a path into the in-memory
// FirebaseDatabase stand-in. Values are converted with Gson; listeners are called back on the main
// thread, like the real database's.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        database.write(segments(), new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final JsonElement value = database.read(segments());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private String[] segments() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
