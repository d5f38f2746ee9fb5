/* Stand-in for Firebase's DatabaseError. */
package com.google.firebase.database;

/**
 * Holds only a message, no code.
 */
public final class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
