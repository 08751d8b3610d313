package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for a Firebase account held by FirebaseAuth: its uid, phone, e-mail and password. */
public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    final String phone;
    String email, password;

    FirebaseUser(String phone, String email, String password) {
        this.phone = phone;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public Task<Void> updateEmail(String email) {
        FirebaseUser owner = FirebaseAuth.getInstance().withEmail(email);
        if (owner != null && owner != this)
            return FirebaseAuth.failure("The email address is already in use by another account.");
        this.email = email;
        return Tasks.forResult(null);
    }

    /**
     * Any password is taken and the task is already complete, unlike Firebase, which rejects
     * passwords shorter than six characters.
     */
    public Task<Void> updatePassword(String password) {
        this.password = password;
        return Tasks.forResult(null);
    }
}
