package com.google.firebase.auth;

/** Stand-in for Firebase's sign-in result: the app only waits for it to succeed. */
public interface AuthResult {
}
