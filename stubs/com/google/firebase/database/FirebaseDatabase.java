// Stand-in for the Firebase Realtime Database (not served by any registry here): an in-memory
// database for the process, holding values as JSON trees by path.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The value at the path's segments, or null where nothing stands. */
    synchronized JsonElement read(String[] segments) {
        JsonElement node = root;
        for (String segment : segments) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(segment)) {
                return null;
            }
            node = node.getAsJsonObject().get(segment);
        }
        return node;
    }

    /** Puts the value at the path's segments, making the objects on the way. */
    synchronized void write(String[] segments, JsonElement value) {
        JsonObject node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            JsonElement next = node.get(segments[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                node.add(segments[i], next);
            }
            node = next.getAsJsonObject();
        }
        node.add(segments[segments.length - 1], value);
    }
}
