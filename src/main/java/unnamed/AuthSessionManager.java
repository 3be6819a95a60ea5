/*
 * Holds sign-in state in two places. Tokens, the mobile number and the user id live in a private
 * SharedPreferences file. Server calls for code requests, auth challenges, logout and token
 * fetches are exposed as RxJava Singles and Completables. The constructor fills every injected
 * field from the AuthComponent in ServiceLocator.instance, so that component must exist before the
 * first instance is made. The in-memory session, the last SessionResponse, feeds loadAccountStatus
 * and submitChallenge. Request times per key sit in a HashMap guarded by the instance monitor,
 * which is the same lock SessionObserver takes when it signals completion.
 */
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

public class AuthSessionManager {
    /**
     * Immutable holder for one token set; the two tokens are required and sessionId may be null.
     */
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
    /**
     * A null here means no sign-in response is held, and readers check it on each use.
     */
    @Nullable
    public SessionResponse session = null;
    @Nullable
    public io.reactivex.subjects.CompletableSubject pendingCallback;
    @Nullable
    public Disposable refreshDisposable;

    /**
     * A plain HashMap, so it is only touched inside the two synchronized methods below.
     */
    public final Map<String, Long> lastRequestTimes = new HashMap();

    @Inject
    public AuthSessionManager() {
        // ServiceLocator.instance must already be an AuthComponent when this runs, or the cast
        // throws.
        AuthComponent authComponent = (AuthComponent) ServiceLocator.instance;
        // The @Inject fields are filled here by hand, each from one get() on the component's
        // provider.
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
        // Removes the keys written by saveCredentials and saveMobileNumber. commit() writes
        // synchronously, so the call blocks until the file is saved.
        sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().remove("g").remove("h").remove("c").commit();
    }

    @Nullable
    @WorkerThread
    public String getAccessToken() {
        SessionPreferences sessionPreferences = this.preferences;
        // Null when no access token has been stored, or after saveCredentials removed it.
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("a", null);
    }

    @Nullable
    @WorkerThread
    public String getBearerToken() {
        String accessToken = this.getAccessToken();
        // A null or empty token gives null instead of a bare "Bearer " header, while "abc" becomes
        // "Bearer abc". signOut relies on the null to skip the server call.
        String string = TextUtils.isEmpty(accessToken) ? null : "Bearer " + accessToken;
        return string;
    }

    @Nullable
    @WorkerThread
    public String getStoredMobileNumber() {
        SessionPreferences sessionPreferences = this.preferences;
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("c", null);
    }

    public synchronized Long getLastRequestTime(String key) {
        Long requestTime;
        // An empty or null key always returns null without touching the map, and a key never
        // recorded also gives null.
        if (!TextUtils.isEmpty(key)) {
            requestTime = this.lastRequestTimes.get(key);
        } else {
            requestTime = null;
        }
        return requestTime;
    }

    @Nullable
    @WorkerThread
    public String getStoredUserId() {
        SessionPreferences sessionPreferences = this.preferences;
        return sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).getString("d", null);
    }

    @WorkerThread
    public void saveCredentials(@NonNull String action, @NonNull String cause) {
        SessionPreferences sessionPreferences = this.preferences;
        // Stores action and cause, and in the same commit drops the keys that getAccessToken and
        // getStoredUserId read, among others, so both return null afterwards.
        sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().putString("g", action).putString("h", cause).remove("d").remove("f").remove("a").remove("i").remove("lastMqttFailedConnectionTime").commit();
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
         // SingleFromCallable runs the action once per subscription, not here, so each subscriber
         // triggers its own fetch.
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
        // defer postpones reading the bearer token until subscription, so the read happens on the
        // subscribing thread and sees the token as it is at that moment.
        return Completable.defer(() -> {
            String bearer = getBearerToken();
            return bearer == null ? Completable.complete() : this.dtcModifyingApi.logout(bearer);
        });
    }

    @NonNull
    public Observable<Boolean> observeLoginState() {
        // Repeated values are dropped, so true, true, false reaches subscribers as true, false.
        Observable distinctUntilChanged = this.preferences.availabilitySubject.distinctUntilChanged();
        return distinctUntilChanged;
    }

    @NonNull
    public Completable refreshAuth() {
        // The access token from fetchAccessToken is handed to CallbackAdapter8, and this completes
        // or fails with the completable that adapter returns.
        return this.fetchAccessToken().flatMapCompletable(new CallbackAdapter8(this, 1));
    }

    @NonNull
    public Single<DtcAuthModifyingApi.CodeRequestResponse> requestCode(@Nullable String msisdn, @Nullable String countryCallingCode, @Nullable String countryIsoCode, @Nullable String userInput, @Nullable String guessedMsisdn, @NonNull String language) {
        // The installation id is fetched first. CodeRequestAction then receives it with the
        // arguments, taking msisdn after guessedMsisdn rather than first.
        return this.apiClient.getInstallationIdSingle().flatMap(new CodeRequestAction(this, countryCallingCode, countryIsoCode, userInput, guessedMsisdn, msisdn, language));
    }

    @WorkerThread
    public boolean saveMobileNumber(@NonNull String mobileNumber) {
        SessionPreferences sessionPreferences = this.preferences;
        // Fails at once with NullPointerException when preferences was never set.
        Objects.requireNonNull(sessionPreferences);
        boolean commit = false;
        // Empty or null input is logged and returns false with nothing written; otherwise the
        // result is whether commit() succeeded.
        if (TextUtils.isEmpty(mobileNumber)) {
            Logger.info("mobile number empty");
        } else {
            commit = sessionPreferences.context.getSharedPreferences(sessionPreferences.prefsName, Context.MODE_PRIVATE).edit().putString("c", mobileNumber).commit();
        }

        return commit;
    }

    public synchronized void recordRequestTime(String key, long requestTime) {
        // Empty keys are ignored, and a repeated key overwrites its earlier time.
        if (!TextUtils.isEmpty(key)) {
            this.lastRequestTimes.put(key, requestTime);
        }
    }

    public Single<Boolean> submitChallenge(String cvv, String lastDigits) {
        SessionResponse sessionCopy = this.session;
        // Both values are null when no session is held, and they are sent to the server as null.
        String challengeMode = sessionCopy != null ? sessionCopy.getAuthChallengeMode() : null;
        SessionResponse sessionCopy2 = this.session;
        String dtcToken = sessionCopy2 != null ? sessionCopy2.getDtcToken() : null;
        Single challengeSingle = this.dtcModifyingApi.submitAuthChallenge(this.prefsName, dtcToken, new DtcAuthModifyingApi.AuthChallengeRequest(challengeMode, cvv, lastDigits));
        // The number is read synchronously when submitChallenge is called, not on subscription.
        // The network call itself then runs on AppSchedulers.io, and SessionTokenMapper receives
        // this number with false.
        String storedMobileNumber = getStoredMobileNumber();
        // An HTTP error answer becomes a DtcApiException (as on the code confirmation), whose backend code
        // (712 last four digits, 713 CVV) the challenge screen shows.
        return challengeSingle.onErrorResumeNext(AuthErrorMappers.DEFAULT).flatMap(new SessionTokenMapper(this, false, storedMobileNumber)).subscribeOn(AppSchedulers.io);
    }
}
