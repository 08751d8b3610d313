package com.google.firebase.auth;

/** Stand-in for Firebase's phone credential: a verification id and the code the user typed. */
public class PhoneAuthCredential {
    final String verificationId, smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
