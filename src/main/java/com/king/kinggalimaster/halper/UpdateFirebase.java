package com.king.kinggalimaster.halper;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/** The database nodes the screens watch. */
public class UpdateFirebase {

    public static DatabaseReference getUser(String uid) {
        return FirebaseDatabase.getInstance().getReference().child("Users").child(uid);
    }

    /** The app-wide lock that AdminActivity sets: isLock "l" and the message to show. */
    public static DatabaseReference getUserLock() {
        return FirebaseDatabase.getInstance().getReference().child("Lock");
    }

    /** The newest version offered to this user: "v" and the "url" of its download. */
    public static DatabaseReference getUserUpdated(String uid) {
        return getUser(uid).child("update");
    }
}
