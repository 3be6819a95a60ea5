// Stand-in for firebase-auth's FirebaseAuth (firebase-auth is not served here): plain sign-in.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

/**
 * Signs in locally with a custom token: the token's claims (a JWT payload) give the user's uid
 * and, when present, phone number. Nothing is sent anywhere.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        try {
            String[] parts = token == null ? new String[0] : token.split("\\.");
            if (parts.length < 2) {
                throw new IllegalArgumentException("The custom token format is incorrect.");
            }
            JSONObject claims = new JSONObject(new String(
                    Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
            JSONObject inner = claims.optJSONObject("claims");
            String uid = claims.optString("uid", claims.optString("sub", null));
            if (uid == null || uid.isEmpty()) {
                throw new IllegalArgumentException("The custom token has no uid.");
            }
            String phone = claims.optString("phone_number", inner != null ? inner.optString("phone_number", null) : null);
            FirebaseUser user = new FirebaseUser(uid, phone);
            synchronized (this) {
                currentUser = user;
            }
            return Tasks.forResult(new AuthResult(user));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
