/*
 * Adapts a Flutter method channel call to the MethodCallHandler interface. Method name and
 * argument lookups are delegated to the MethodCall, and the result is wrapped once in a
 * ResultWrapper that forwards success and error to the channel result.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MethodCallWrapper extends MethodCallHandler {

    public final MethodCall methodCall;
    public final ResultWrapper result;

    public MethodCallWrapper(MethodCall methodCall, MethodChannel.Result result) {
        this.methodCall = methodCall;
        this.result = new ResultWrapper(result);
    }

    @Override
    public <T> T getArgument(String key) {
        // The returned type is whatever the caller's T is; a mismatch surfaces as a
        // ClassCastException at the caller.
        return methodCall.argument(key);
    }

    @Override
    public String getMethod() {
        return methodCall.method;
    }

    @Override
    public boolean hasArgument(String key) {
        return methodCall.hasArgument(key);
    }

    @Override
    public MethodResult getResult() {
        // Returns the same wrapper on every call; it is created in the constructor.
        return result;
    }

    public class ResultWrapper implements MethodResult {

        public final MethodChannel.Result result;

        public ResultWrapper(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            result.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void success(Object result) {
            this.result.success(result);
        }
    }
}
