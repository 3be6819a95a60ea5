/*
 * RxJava function that maps a SessionResponse to a Single. It stores the response on the session
 * manager, then runs a callable built from the response's Firebase token on the background
 * scheduler, and chains the result into SessionStorageFunction along with the strict flag, the
 * name and the response.
 */
package unnamed;

import com.obnezo.auth.internal.SessionResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class SessionTokenMapper implements Function {
    public final AuthSessionManager store;
    public final boolean strict;
    public final String name;

    public SessionTokenMapper(AuthSessionManager configStore, boolean strict, String name) {
        this.store = configStore;
        this.strict = strict;
        this.name = name;
    }

    @Override
    public final Object apply(Object obj) {
        AuthSessionManager configStore = this.store;
        boolean strict = this.strict;
        String name = this.name;
        SessionResponse response = (SessionResponse) obj;
        // Stored before the token step runs, so the manager keeps the response even if later steps
        // fail.
        configStore.session = response;
        String firebaseAuthToken = response.getFirebaseAuthToken();
        FirebaseTokenCallable callable = new FirebaseTokenCallable(configStore, firebaseAuthToken);
        Single single = new SingleFromCallable<>(callable).subscribeOn(AppSchedulers.background);
        // Outside strict mode a failed token step falls back to an empty string
        return (!strict ? single.onErrorReturnItem("") : single).flatMap(new SessionStorageFunction(configStore, strict, name, response));
    }
}
