package com.google.firebase.database;

/** Stand-in for Firebase's value listener, called by DatabaseReference. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
