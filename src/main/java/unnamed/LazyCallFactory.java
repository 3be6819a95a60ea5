/*
 * Makes HTTP calls through a lazily provided client, so the client is built only when the first
 * request is made.
 */
package unnamed;

import kotlin.Lazy;

import okhttp3.Call;
import okhttp3.Request;

public final class LazyCallFactory implements Call.Factory {
    public final Lazy clientProvider;

    public LazyCallFactory(Lazy lazy) {
        this.clientProvider = lazy;
    }

    @Override
    public final Call newCall(Request request) {
        // Kotlin's Lazy computes its value once, so every request shares that client. A value that
        // is not a Call.Factory fails here with ClassCastException.
        return ((Call.Factory) this.clientProvider.getValue()).newCall(request);
    }
}
