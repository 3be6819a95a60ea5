/*
 * Runnable that answers a Flutter method-channel result once. It calls notImplemented when
 * isSuccess is false, reports an error coded "exception" when an exception was captured, and
 * otherwise returns the payload as success.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class ResultDispatcher implements Runnable {
    public final Exception exception;
    public final boolean isSuccess;
    public final Object payload;
    public final MethodChannel.Result result;

    public ResultDispatcher(MethodChannel.MethodCallHandler handler, boolean isSuccess, MethodChannel.Result result, Exception exception, Object payload) {
        this.isSuccess = isSuccess;
        this.result = result;
        this.exception = exception;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The isSuccess check comes first, so a captured exception is ignored when isSuccess is
        // false.
        if (!this.isSuccess) {
            this.result.notImplemented();
        } else if (this.exception != null) {
            this.exception.printStackTrace();
            this.result.error("exception", this.exception.getMessage(), null);
        } else {
            this.result.success(this.payload);
        }
    }
}
