/* Stand-in for Firebase's DatabaseReference: a path in the local database (see FirebaseDatabase). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public final class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Delivers the node's value to the listener, or the reason it cannot be read, later on the main
     * thread, as Firebase does.
     */
    public void addValueEventListener(final ValueEventListener listener) {
        // Delivers only once, whereas Firebase calls the listener again on every later change.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(listener);
            }
        });
    }

    private void deliver(ValueEventListener listener) {
        JsonElement node;
        try {
            node = database.read();
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e.getMessage()));
            return;
        }
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
