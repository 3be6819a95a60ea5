package unnamed;

import com.obnezo.auth.internal.DtcAuthModifyingApi;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * The refresh step of AuthSessionManager's session refresh (CallbackAdapter8): the refresh token
 * and profile id (ResultCombiner's pair) go to the refresh endpoint, and the new session is stored
 * the same way a sign-in stores it (SessionTokenMapper), under the stored mobile number.
 */
public final class SessionFunction implements Function<Object, CompletableSource> {
    public final AuthSessionManager store;
    /** Which caller asked; the session refresh (1) is the only one. */
    public final int kind;

    public SessionFunction(AuthSessionManager store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public CompletableSource apply(Object obj) {
        Pair<?, ?> tokens = (Pair<?, ?>) obj;
        String refreshToken = (String) tokens.getFirst();
        String profileId = (String) tokens.getSecond();
        DtcAuthModifyingApi.RefreshSessionBody body = new DtcAuthModifyingApi.RefreshSessionBody(store.prefsName, profileId, refreshToken);
        return store.dtcModifyingApi.refreshSession(body)
                .flatMap(new SessionTokenMapper(store, false, store.getStoredMobileNumber()))
                .ignoreElement();
    }
}
