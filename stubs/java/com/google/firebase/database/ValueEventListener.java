/* Stand-in for Firebase's ValueEventListener. */
package com.google.firebase.database;

public interface ValueEventListener {
    /** The node's data. */
    void onDataChange(DataSnapshot dataSnapshot);

    /** The data could not be read. */
    void onCancelled(DatabaseError databaseError);
}
