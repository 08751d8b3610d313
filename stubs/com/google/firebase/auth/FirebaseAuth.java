/*
 * Every task handed back here is already complete, unlike Firebase, whose sign-in tasks finish
 * after a server round trip. Failures come as a plain FirebaseException, not Firebase's
 * auth-specific subclasses of it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Authentication (a sign-in service, not served by any registry): accounts
 * live in this process's memory. Phone numbers are checked by PhoneAuthProvider's codes; e-mail
 * accounts by their passwords.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    final List<FirebaseUser> users = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = PhoneAuthProvider.verify(credential);
        if (phone == null)
            return failure("The sms verification code used to create the phone auth credential is invalid.");
        for (FirebaseUser user : users)
            if (phone.equals(user.phone)) return signIn(user);
        return signIn(new FirebaseUser(phone, null, null));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = withEmail(email);
        if (user == null)
            return failure("There is no user record corresponding to this identifier. The user may have been deleted.");
        if (!password.equals(user.password))
            return failure("The password is invalid or the user does not have a password.");
        return signIn(user);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (withEmail(email) != null)
            return failure("The email address is already in use by another account.");
        return signIn(new FirebaseUser(null, email, password));
    }

    FirebaseUser withEmail(String email) {
        for (FirebaseUser user : users)
            if (email.equals(user.email)) return user;
        return null;
    }

    static <T> Task<T> failure(String message) {
        return Tasks.forException(new FirebaseException(message));
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        if (!users.contains(user)) users.add(user);
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
