package unnamed;

import com.obnezo.auth.internal.SessionResponse;

import io.reactivex.functions.Consumer;

/**
 * Stores the access token of a received session response, the time it was received and the
 * response itself on the session manager.
 */
public final class SessionResponseConsumer implements Consumer<SessionResponse> {
    public final AuthSessionManager sessionState;

    public SessionResponseConsumer(AuthSessionManager sessionState) {
        this.sessionState = sessionState;
    }

    @Override
    public void accept(SessionResponse sessionResponse) {
        sessionState.accessToken = sessionResponse.getAccessToken();
        // The time is taken when the response is consumed, not when it was issued, and is stored
        // before the response itself.
        sessionState.accessTokenTime = System.currentTimeMillis();
        sessionState.sessionResponse = sessionResponse;
    }
}
