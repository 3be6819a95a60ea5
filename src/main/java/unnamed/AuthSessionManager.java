package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obnezo.auth.internal.AuthModifyingApi;
import com.obnezo.auth.internal.DtcAuthGetApi;
import com.obnezo.auth.internal.DtcAuthModifyingApi;
import com.obnezo.auth.internal.SessionResponse;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Stores session values in private shared preferences. Every read and write goes to disk, which is
 * why most accessors are marked for worker threads.
 */
public class AuthSessionManager {
    public static class SessionTokens {
        public final String accessToken;
        public final String refreshToken;
        public final String sessionId;

        public SessionTokens(@NonNull String accessToken, @NonNull String refreshToken, @Nullable String sessionId) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.sessionId = sessionId;
        }
    }

    @Inject
    public AuthModifyingApi authModifyingApi;
    @Inject
    public DtcAuthGetApi authGetApi;
    @Inject
    public DtcAuthModifyingApi dtcModifyingApi;
    public long tokenExpiry = 0L;
    @Inject
    public String prefsName;
    @Inject
    public SessionPreferences preferences;
    @Inject
    public TrackingManager tracker;
    @Inject
    public DeviceIdentifierStore apiClient;

    @Nullable
    public String mobileNumberHint;
    @Nullable
    public SessionResponse session = null;
    @Nullable
    public io.reactivex.subjects.CompletableSubject pendingCallback;
    @Nullable
    public Disposable refreshDisposable;

    public final Map<String, Long> lastRequestTimes = new HashMap();

    @Inject
    public AuthSessionManager() {
        // ServiceLocator.instance must already be an AuthComponent when this runs, or the cast
        // throws.
        AuthComponent authComponent = (AuthComponent) ServiceLocator.instance;
        this.preferences = authComponent.sessionPreferences.get();
        this.prefsName = authComponent.stringProvider.get();
        this.authGetApi = authComponent.dtcAuthGetApi.get();
        this.authModifyingApi = authComponent.authModifyingApi.get();
        this.dtcModifyingApi = authComponent.dtcAuthModifyingApi.get();
        this.tracker = authComponent.trackingManager.get();
        this.apiClient = authComponent.deviceIdentifierStore.get();
    }

    public void clearSession() {
        SessionPreferences sessionPreferences = this.preferences;
        // Removes the two keys saveCredentials writes and the key saveMobileNumber writes; commit
        // blocks until they are written.
        sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().remove("g").remove("h").remove("c").commit();
    }

    @Nullable
    @WorkerThread
    public String getAccessToken() {
        SessionPreferences sessionPreferences = this.preferences;
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("a", null);
    }

    @Nullable
    @WorkerThread
    public String getBearerToken() {
        String str = this.getAccessToken();
        // A missing or empty token gives null instead of a bare prefix; "abc" gives "Bearer abc".
        String string = TextUtils.isEmpty(str) ? null : "Bearer " + str;
        return string;
    }

    @Nullable
    @WorkerThread
    public String getStoredMobileNumber() {
        SessionPreferences sessionPreferences = this.preferences;
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("c", null);
    }

    /**
     * An empty key always gives null; the lock is shared with recordRequestTime.
     */
    public synchronized Long getLastRequestTime(String string) {
        Long l;
        if (!TextUtils.isEmpty(string)) {
            l = this.lastRequestTimes.get(string);
        } else {
            l = null;
        }
        return l;
    }

    @Nullable
    @WorkerThread
    public String getStoredUserId() {
        SessionPreferences sessionPreferences = this.preferences;
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("d", null);
    }

    @WorkerThread
    public void saveCredentials(@NonNull String str, @NonNull String str2) {
        SessionPreferences sessionPreferences = this.preferences;
        // Storing new values also removes the keys left from an earlier session in the same
        // commit, so they are never seen together with the new values.
        sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().putString("g", str).putString("h", str2).remove("d").remove("f").remove("a").remove("i").remove("lastMqttFailedConnectionTime").commit();
    }

    @NonNull
    /**
     * The account status the last sign-in reported ("new", "existing" or "reverify"), read when
     * subscribed; empty when no sign-in response is held.
     */
    public Single<String> loadAccountStatus() {
        return Single.fromCallable(() -> {
            SessionResponse response = session;
            String status = response != null ? response.getAccountStatus() : null;
            return status != null ? status : "";
        });
    }

    public Single<String> fetchAccessToken() {
         TokenFetchAction tokenFetchAction = new TokenFetchAction(this);
        return new SingleFromCallable(tokenFetchAction);
    }

    @NonNull
    public Single<String> fetchRefreshToken() {
         TokenCallable tokenFetchAction2 = new TokenCallable(this, 0);
        return new SingleFromCallable(tokenFetchAction2);
    }

    /**
     * Ends the session on the server (logout with the stored bearer token). Without a token there
     * is nothing to end, and it completes at once.
     */
    @NonNull
    public Completable signOut() {
        return Completable.defer(() -> {
            String bearer = getBearerToken();
            return bearer == null ? Completable.complete() : this.dtcModifyingApi.logout(bearer);
        });
    }

    @NonNull
    public Observable<Boolean> observeLoginState() {
        // Emits only when the state changes, so repeated equal values are dropped.
        Observable distinctUntilChanged = this.preferences.availabilitySubject.distinctUntilChanged();
        return distinctUntilChanged;
    }

    @NonNull
    public Completable refreshAuth() {
        return this.fetchAccessToken().flatMapCompletable(new CallbackAdapter8(this, 1));
    }

    @NonNull
    public Single<DtcAuthModifyingApi.CodeRequestResponse> requestCode(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5, @NonNull String str6) {
        return this.apiClient.getInstallationIdSingle().flatMap(new CodeRequestAction(this, str2, str3, str4, str5, str, str6));
    }

    @WorkerThread
    public boolean saveMobileNumber(@NonNull String str) {
        SessionPreferences sessionPreferences = this.preferences;
        Objects.requireNonNull(sessionPreferences);
        boolean commit = false;
        // An empty number is logged and not stored, and false is returned; otherwise the commit
        // result is returned.
        if (TextUtils.isEmpty(str)) {
            Logger.info("mobile number empty");
        } else {
            commit = sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().putString("c", str).commit();
        }

        return commit;
    }

    public synchronized void recordRequestTime(String string, long longValue) {
        // Empty keys are ignored, so they never get an entry.
        if (!TextUtils.isEmpty(string)) {
            this.lastRequestTimes.put(string, longValue);
        }
    }

    public Single<Boolean> submitChallenge(String str, String str2) {
        SessionResponse sessionCopy = this.session;
        // With no session, the challenge mode and token are sent as null.
        String str3 = sessionCopy != null ? sessionCopy.getAuthChallengeMode() : null;
        SessionResponse sessionCopy2 = this.session;
        String str4 = sessionCopy2 != null ? sessionCopy2.getDtcToken() : null;
        Single challengeSingle = this.dtcModifyingApi.submitAuthChallenge(this.prefsName, str4, new DtcAuthModifyingApi.AuthChallengeRequest(str3, str, str2));
        // The stored number is read once when the call is built, not when the result arrives.
        String storedMobileNumber = getStoredMobileNumber();
        // An HTTP error answer becomes a DtcApiException (as on the code confirmation), whose backend code
        // (712 last four digits, 713 CVV) the challenge screen shows.
        return challengeSingle.onErrorResumeNext(AuthErrorMappers.DEFAULT).flatMap(new SessionTokenMapper(this, false, storedMobileNumber)).subscribeOn(AppSchedulers.io);
    }
}
