/*
 * RxJava function that turns a Retrofit response into an Observable. A successful body is streamed
 * into the content URI and the URI is emitted; a failure is emitted as an error instead of being
 * thrown.
 */
package unnamed;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public final class ResponseToUriWriter implements Function {

    public final ShareMediaViewModel provider;
    public final Uri uri;

    public ResponseToUriWriter(ShareMediaViewModel provider, Uri uri) {
        this.provider = provider;
        this.uri = uri;
    }

    @Override
    public final Object apply(Object response) {
        ShareMediaViewModel provider = this.provider;
        Uri uri = this.uri;
        Response<ResponseBody> response2 = (Response) response;
        Objects.requireNonNull(provider);
        ResponseBody body;
        Observable<Uri> observable;
        try {
            // An unsuccessful status carries the error body text, or a fixed message when there is
            // none.
            if (!response2.isSuccessful()) {
                observable = Observable.error(new Throwable(response2.errorBody() != null ? response2.errorBody().string() : "error response"));
            } else if (response2.body() == null || response2.body().source() == null) {
                observable = Observable.error(new Throwable("empty response"));
            } else {
                // Opens the URI through the view model's content resolver; a missing target throws
                // FileNotFoundException, which is an IOException, so it becomes an error
                // observable.
                OutputStream outputStream = provider.context.getContentResolver().openOutputStream(uri);
                // The body is closed whether or not the write completes.
                body = response2.body();
                try {
                    BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
                    try {
                        // Copies the whole body stream; closing the sink flushes and closes the
                        // output stream.
                        sink.writeAll(body.source());
                    } finally {
                        sink.close();
                    }
                } finally {
                    body.close();
                }
                observable = Observable.just(uri);
            }
        } catch (IOException e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
