/*
 * Adds a Cache-Control header with max-age=157680000 to every response that passes through the
 * shared INSTANCE, replacing any header of that name the server sent.
 */
package unnamed;

import com.obnezo.app.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheControlInterceptor
        implements Interceptor {

    public static final CacheControlInterceptor INSTANCE = new CacheControlInterceptor();

    @Override
    public Response intercept(Chain chain)
            throws IOException {
        ApplicationComponent component = App.component;
        // 157680000 seconds is 5 × 365 × 86400, which is five 365-day years.
        return chain.proceed(chain.request())
                .newBuilder()
                .header("Cache-Control", "max-age=157680000")
                .build();
    }
}
