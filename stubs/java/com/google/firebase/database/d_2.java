/* Stand-in for Firebase's DatabaseReference: a path in the local database (see g_2). */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public final class d_2 {
    private final g_2 database;
    private final String path;

    d_2(g_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The child at a relative path. */
    public d_2 a(String child) {
        return new d_2(database, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Delivers the node's value to the listener, or the reason it cannot be read, later on the main
     * thread, as Firebase does.
     */
    public void a(final p listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(listener);
            }
        });
    }

    private void deliver(p listener) {
        JsonElement node;
        try {
            node = database.read();
        } catch (Exception e) {
            listener.a(new b_2(e.getMessage()));
            return;
        }
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node.isJsonObject() && node.getAsJsonObject().has(key) ? node.getAsJsonObject().get(key) : JsonNull.INSTANCE;
        }
        listener.a(new a_2(node));
    }
}
