/*
 * RxJava Function that stores a sign-in session from a SessionResponse and returns a Single. The
 * email used is the incoming string when storeCredentials is set, or else the one given to the
 * constructor. The email is written to private SharedPreferences with the profile id, the refresh
 * and access tokens and the account status. After a successful commit, the Single emits whether
 * the status is "new" or "existing". An empty email or a failed commit signs out of Firebase and
 * emits an error.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;
import com.obnezo.auth.internal.SessionResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

import javax.crypto.Cipher;

public final class SessionStorageFunction implements Function {
    public final AuthSessionManager config;
    public final String email;
    public final SessionResponse response;
    public final boolean storeCredentials;

    @Override
    public final Object apply(Object obj) {
        AuthSessionManager authSessionManager = this.config;
        boolean storeCredentials = this.storeCredentials;
        String str = this.email;
        SessionResponse sessionResponse = this.response;
        String incoming = (String) obj;
        if (storeCredentials) {
            str = incoming;
        }
        SessionPreferences sessionPreferences = authSessionManager.preferences;
        String refreshToken = sessionResponse.getRefreshToken();
        String accessToken = sessionResponse.getAccessToken();
        String profileId = sessionResponse.getProfileId();
        String accountStatus = sessionResponse.getAccountStatus();
        Objects.requireNonNull(sessionPreferences);
        boolean accountKnown = false;
        boolean saved;
        // A null or empty email skips the write entirely, which counts as a failed save.
        if (TextUtils.isEmpty(str)) {
            saved = false;
        } else {
            SharedPreferences.Editor editor = sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().putString("d", profileId).putString("c", str);
            TokenCipher tokenEncryptor = sessionPreferences.sessionCache;
            // The lock on the shared TokenCipher keeps concurrent callers from using its Cipher at
            // the same time, since a Cipher is not thread-safe.
            synchronized (tokenEncryptor) {
                // The refresh token is stored encrypted when a cipher is available.
                if (!TextUtils.isEmpty(refreshToken)) {
                    Cipher cipher = tokenEncryptor.cipher;
                    if (cipher != null) {
                        try {
                            // Base64 flag 2 is NO_WRAP, so the stored text has no line breaks.
                            refreshToken = Base64.encodeToString(cipher.doFinal(refreshToken.getBytes("UTF-8")), 2);
                        } catch (Exception e) {
                            Logger.logger.error(e);
                        }
                    }
                }
            }
            // commit() writes synchronously and returns whether it succeeded, which decides
            // between the value and the error.
            saved = editor.putString("f", refreshToken).putString("a", accessToken).putString("i", accountStatus).remove("g").remove("h").commit();
        }
        if (saved) {
            // The match ignores case: "NEW" gives true, any other status such as "pending" gives
            // false, and both count as successes.
            if ("new".equalsIgnoreCase(sessionResponse.getAccountStatus()) || "existing".equalsIgnoreCase(sessionResponse.getAccountStatus())) {
                accountKnown = true;
            }
            return Single.just(accountKnown);
        }
        FirebaseAuth.getInstance().signOut();
        return Single.error(new RuntimeException("Storing to local storage failed"));
    }

    public SessionStorageFunction(AuthSessionManager authSessionManager, boolean storeCredentials, String str, SessionResponse sessionResponse) {
        this.config = authSessionManager;
        this.storeCredentials = storeCredentials;
        this.email = str;
        this.response = sessionResponse;
    }
}
