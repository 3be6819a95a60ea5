/*
 * OkHttp request body that gzip-compresses another body while writing it, and reports the wrapped
 * body's content type.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestBody extends RequestBody {
   public final RequestBody delegate;

   public GzipRequestBody(GzipRequestInterceptor interceptor, RequestBody body) {
      this.delegate = body;
   }

   @Override
   public MediaType contentType() {
      return this.delegate.contentType();
   }

   @Override
   public long contentLength() {
      // -1 marks the length as unknown, since the compressed size is only known after writing.
      return -1L;
   }

   @Override
   public void writeTo(BufferedSink sink) throws IOException {
      BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
      this.delegate.writeTo(gzipSink);
      // Closing flushes the compressor and writes the gzip trailer; without it the compressed body
      // would be incomplete.
      gzipSink.close();
   }
}
