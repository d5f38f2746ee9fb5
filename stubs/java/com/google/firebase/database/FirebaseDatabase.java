/*
 * Stand-in for Firebase Realtime Database: a local database whose JSON tree is read from the file
 * that the system property "firebase.database.file" names (no file: an empty tree).
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public final class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private boolean used;

    /** The database. */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Whether data persists on the device (it is always local here). As in Firebase, it can be set
     * only before the database is first used.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // The argument is ignored and only the check on prior use remains, whereas Firebase turns
        // disk caching on or off.
        if (used) {
            throw new IllegalStateException("Calls to setPersistenceEnabled() must be made before any other usage of the database");
        }
    }

    /** A reference to the root. */
    public DatabaseReference getReference() {
        used = true;
        return new DatabaseReference(this, "");
    }

    /** The tree as it is in the file now. */
    JsonElement read() throws Exception {
        String path = System.getProperty("firebase.database.file");
        if (path == null || !new File(path).isFile()) {
            return JsonNull.INSTANCE;
        }
        try (Reader reader = new FileReader(path)) {
            return new JsonParser().parse(reader);
        }
    }
}
