/*
 * Runs one of two deferred actions chosen by kind, casting first, second and third to the types
 * that branch needs. Kind 0 passes a future, a settable future and an async function to Util.d.
 * Every other kind wraps a Flutter method call and its result, then hands them to a
 * DatabaseBatchExecutor together with a DeferredRunnable built from the same executor and wrapper.
 */
package unnamed;

import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

public final class ChainedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChainedTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Util.d((ListenableFuture) this.first, (SettableFuture) this.second, (AsyncFunction) this.third);
                return;
            default:
                MethodCall methodCall = (MethodCall) this.first;
                MethodChannel.Result result = (MethodChannel.Result) this.second;
                DatabaseBatchExecutor databaseBatchExecutor = (DatabaseBatchExecutor) this.third;
                Map<String, Integer> map = BatchConstants.codes;
                MethodCallWrapper methodCallWrapper = new MethodCallWrapper(methodCall, result);
                // A null executor throws here, after the wrapper is built but before the call
                // reaches runOperation.
                Objects.requireNonNull(databaseBatchExecutor);
                databaseBatchExecutor.runOperation(methodCallWrapper, new DeferredRunnable(databaseBatchExecutor, methodCallWrapper, 0));
                return;
        }
    }
}
