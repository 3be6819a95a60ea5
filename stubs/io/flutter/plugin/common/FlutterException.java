// Stand-in for Flutter's io.flutter.plugin.common.FlutterException (embedding API).
package io.flutter.plugin.common;

/** An error envelope received over a method channel. */
public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
