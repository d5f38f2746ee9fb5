/* Stand-in for Firebase's DatabaseError. */
package com.google.firebase.database;

public final class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
