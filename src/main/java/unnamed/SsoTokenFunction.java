/*
 * RxJava function that takes a token string and returns the session manager's getSsoToken call for
 * it, sending the stored clid and cls in an SSORequest.
 */
package unnamed;

import com.obnezo.auth.internal.AuthModifyingApi;

import io.reactivex.functions.Function;

public final class SsoTokenFunction implements Function {
    public final AuthSessionManager smth;
    public final String clid;
    public final String cls;

    public SsoTokenFunction(AuthSessionManager authSessionManager, String clid, String cls) {
        this.smth = authSessionManager;
        this.clid = clid;
        this.cls = cls;
    }

    @Override
    public final Object apply(Object obj) {
        // Upstream must emit a String, or the cast throws ClassCastException.
        String token = (String) obj;
        AuthSessionManager authSessionManager = this.smth;
        return authSessionManager.authModifyingApi.getSsoToken(token, new AuthModifyingApi.SSORequest(this.clid, this.cls));
    }
}
