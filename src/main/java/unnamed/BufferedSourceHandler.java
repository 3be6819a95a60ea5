/*
 * Contract for a decoder: matches tests whether a source with a given MIME type can be read, and
 * decode produces a DecodeResult through a coroutine continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import okio.BufferedSource;

/**
 * Decodes data read from a {@link BufferedSource}.
 */
public interface BufferedSourceHandler {

    boolean matches(BufferedSource source, String mimeType);

    Object decode(
            BitmapPool2 pool,
            BufferedSource source,
            ParcelableBase size,
            ImageRequestOptions options,
            Continuation<? super DecodeResult> continuation);
}
