/* Stand-in for Firebase's ValueEventListener. */
package com.google.firebase.database;

public interface p {
    /** The node's data. */
    void a(a_2 dataSnapshot);

    /** The data could not be read. */
    void a(b_2 databaseError);
}
