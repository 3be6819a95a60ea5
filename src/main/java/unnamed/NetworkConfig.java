package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Network interceptor of the download client: while a response whose request carries the
 * download-identifier header is read, it reports ProgressInfo(identifier, total, read) to the
 * shared SubjectHolder.
 */
public final class NetworkConfig implements Interceptor {
    public final SubjectHolder progress;

    public NetworkConfig(SubjectHolder progress) {
        this.progress = progress;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String id = chain.request().header("download-identifier");
        ResponseBody body = response.body();
        if (id == null || body == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(body, id)).build();
    }

    private final class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final String id;
        private BufferedSource source;

        ProgressBody(ResponseBody body, String id) {
            this.body = body;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        if (n > 0) {
                            read += n;
                            progress.subject.onNext(new ProgressInfo(id, contentLength(), read));
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
