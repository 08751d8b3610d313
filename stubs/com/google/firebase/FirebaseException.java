package com.google.firebase;

/** Stand-in for Firebase's base exception, thrown by the auth stand-in. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
