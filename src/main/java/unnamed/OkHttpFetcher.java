/*
 * Runs HTTP requests through an OkHttp call factory for the HttpExecutor interface.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpFetcher implements HttpExecutor {
    @VisibleForTesting
    public final Call.Factory callFactory;

    public OkHttpFetcher(OkHttpClient okHttpClient) {
        this.callFactory = okHttpClient;
        okHttpClient.cache();
    }

    @Override
    @NonNull
    public Response execute(@NonNull Request request) throws IOException {
        // Blocks the calling thread until the response arrives; network failures surface as
        // IOException, and the caller must close the returned Response.
        return this.callFactory.newCall(request).execute();
    }
}
