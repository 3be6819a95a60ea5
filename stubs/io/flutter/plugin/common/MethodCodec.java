// Stand-in for Flutter's io.flutter.plugin.common.MethodCodec (embedding API).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Turns method calls and their result envelopes into bytes and back. */
public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /** Returns the result of a success envelope, or throws {@link FlutterException} for an error envelope. */
    Object decodeEnvelope(ByteBuffer envelope);
}
