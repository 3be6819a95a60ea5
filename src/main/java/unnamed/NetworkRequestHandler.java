/*
 * Loads http and https images through an HttpExecutor. load turns a small bit set into an OkHttp
 * CacheControl, executes the request and rejects failed responses or empty cached ones. It reports
 * downloaded byte counts to the stats handler and returns the body stream together with where it
 * came from. Up to two retries are allowed, and only when network info is missing or shows a
 * connection.
 */
package unnamed;

import android.net.NetworkInfo;
import android.os.Handler;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetworkRequestHandler extends ImageDecoder2 {

    public final HttpExecutor client;
    public final Stats stats;

    public NetworkRequestHandler(HttpExecutor client, Stats stats) {
        this.client = client;
        this.stats = stats;
    }

    @Override public boolean canDecode(RequestOptions data) {
        // A null scheme or any other scheme gives false, including uppercase HTTP, because the
        // comparison is exact.
        String scheme = data.uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    @Override
    public Result2 load(RequestOptions data, int requestOptions) throws IOException {
        CacheControl cacheControl = null;
        // Bit 4 forces the cache and overrides the other bits. Otherwise bit 1 adds no-cache and
        // bit 2 adds no-store; for example, 3 gives both and 5 gives only FORCE_CACHE. Zero sets
        // no cache control at all.
        if (requestOptions != 0) {
            if ((requestOptions & 4) != 0) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if ((requestOptions & 1) != 0) builder.noCache();
                if ((requestOptions & 2) != 0) builder.noStore();
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(data.uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        Request request = builder.build();
        Response response = client.execute(request);
        ResponseBody body = response.body();

        // The body is closed before throwing so the connection is not held, and the exception
        // carries the status code.
        if (!response.isSuccessful()) {
            body.close();
            throw new HttpException2(response.code(), 0);
        }

        // A null cache response means the body came from the network.
        ImageLoader3.LoadedFrom loadedFrom = response.cacheResponse() == null
                ? ImageLoader3.LoadedFrom.NETWORK
                : ImageLoader3.LoadedFrom.DISK;

        // A cached response with zero length is treated as an error instead of an empty image.
        if (loadedFrom == ImageLoader3.LoadedFrom.DISK && body.contentLength() == 0) {
            body.close();
            throw new ContentLengthException("Received response with 0 content-length header.");
        }
        // Only network responses with a known, positive length are counted; OkHttp reports -1 for
        // an unknown length, so those are skipped.
        if (loadedFrom == ImageLoader3.LoadedFrom.NETWORK && body.contentLength() > 0) {
            long contentLength = body.contentLength();
            Handler handler = stats.handler;
            handler.sendMessage(handler.obtainMessage(4, Long.valueOf(contentLength)));
        }
        // The body is left open: whoever consumes the returned source owns it and must close it.
        return new Result2(body.source(), loadedFrom);
    }

    @Override public int getRetryCount() {
        return 2;
    }

    @Override public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return info == null || info.isConnected();
    }

    public static class ContentLengthException extends IOException {
        public ContentLengthException(String message) {
            super(message);
        }
    }

    public static final class HttpException2 extends IOException {
        public final int responseCode;
        public final int networkPolicy;

        public HttpException2(int responseCode, int networkPolicy) {
            super("HTTP " + responseCode);
            this.responseCode = responseCode;
            this.networkPolicy = networkPolicy;
        }
    }
}
