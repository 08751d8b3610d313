package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase's app object: the auth, database and messaging stand-ins beside it need no setup. */
public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
