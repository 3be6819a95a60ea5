// Stand-in for firebase-auth's FirebaseUser (firebase-auth is not served here): plain sign-in.
package com.google.firebase.auth;

/** The signed-in user: its uid and the phone number its sign-in token carried. */
public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
