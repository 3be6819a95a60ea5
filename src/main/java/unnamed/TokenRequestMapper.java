package unnamed;

import com.obnezo.auth.internal.AuthModifyingApi;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * RWorker's SSO step: once the refresh token shows that a user is signed in, asks the server for an
 * SSO token for the requesting app, sending this app's signing-certificate hash and the requester's.
 * The call carries the current session's Authorization header.
 */
public final class TokenRequestMapper implements Function<String, SingleSource<AuthModifyingApi.SSOResponse>> {
    public final AuthSessionManager repository;
    public final String appFingerprint;
    public final String consumerFingerprint;

    public TokenRequestMapper(AuthSessionManager repository, String appFingerprint, String consumerFingerprint) {
        this.repository = repository;
        this.appFingerprint = appFingerprint;
        this.consumerFingerprint = consumerFingerprint;
    }

    @Override
    public SingleSource<AuthModifyingApi.SSOResponse> apply(String refreshToken) {
        return Single.defer(() -> repository.authModifyingApi.getSsoToken(repository.getBearerToken(),
                new AuthModifyingApi.SSORequest(appFingerprint, consumerFingerprint)));
    }
}
