/*
 * A request body that replays bytes already held in a buffer. Its length is the buffer's size, and
 * each write sends a snapshot without consuming the buffer, so the body can be written more than
 * once. The content type comes from the wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class BufferedRequestBody extends RequestBody {
    public final Buffer buffer;
    public final RequestBody body;

    public BufferedRequestBody(RequestBodyBufferer bufferer, RequestBody requestBody, Buffer buffer) {
        this.body = requestBody;
        this.buffer = buffer;
    }

    @Override // okhttp3.RequestBody
    public long contentLength() {
        return this.buffer.size();
    }

    @Override // okhttp3.RequestBody
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override // okhttp3.RequestBody
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        bufferedSink.write(this.buffer.snapshot());
    }
}
