package unnamed;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Creates each call with the Call.Factory supplied by the clientProvider.
 */
public final class LazyCallFactory2 implements Call.Factory {
    public final HttpClientProvider clientProvider;

    public LazyCallFactory2(HttpClientProvider clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public final Call newCall(Request request) {
        // The factory is fetched per call, so nothing is resolved until the first request; the
        // provider's result must be a Call.Factory.
        Call call = ((Call.Factory) clientProvider.get()).newCall(request);
        return call;
    }
}
