/*
 * OkHttp interceptor that copies each outgoing request and sets a fixed group of headers on it.
 * When a token provider and a non-empty header name are configured, it also sets a token header,
 * then passes the rebuilt request down the chain.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Nullable
    public final RequestIdFactory tokenProvider;

    @Nullable
    public final String tokenHeaderName;

    /**
     * Filled by putAll in the constructors, so later changes to the caller's map do not alter
     * these headers.
     */
    @NonNull
    public final Map<String, String> headers = new HashMap<>();

    public HeaderInterceptor(@NonNull Map<String, String> map, @NonNull RequestIdFactory tokenProvider, @NonNull String tokenHeaderName) {
        this.headers.putAll(map);
        this.tokenProvider = tokenProvider;
        this.tokenHeaderName = tokenHeaderName;
    }

    public HeaderInterceptor(@NonNull Map<String, String> map) {
        this.headers.putAll(map);
        this.tokenProvider = null;
        this.tokenHeaderName = null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (String name : this.headers.keySet()) {
            // header() replaces any existing value with the same name rather than adding a second
            // one.
            builder.header(name, this.headers.get(name));
        }
        RequestIdFactory tokenProvider = this.tokenProvider;
        // The token is set after the fixed headers, so it overrides a fixed header that has the
        // same name. It is only set when both the provider and the name are present.
        if (tokenProvider != null && !TextUtils.isEmpty(this.tokenHeaderName)) {
            // getToken is called again for every request.
            builder.header(this.tokenHeaderName, tokenProvider.getToken());
        }
        return chain.proceed(builder.build());
    }
}
