/*
 * Runnable that performs one of two deferred actions chosen by type, using three untyped slots.
 * Type 0 passes a settable future, a runnable and a third value to Util.a. Any other type wraps a
 * Flutter method call and its result and submits them to a database batch executor with a
 * callback.
 */
package unnamed;

import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

public final class TaskRunnable7 implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable7(final Object first, final Object second, final Object third, final int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Util.a((SettableFuture) this.first, (Runnable) this.second, this.third);
                return;
            }
            default: {
                final MethodCall call = (MethodCall) this.first;
                final MethodChannel.Result result = (MethodChannel.Result) this.second;
                final DatabaseBatchExecutor executor = (DatabaseBatchExecutor) this.third;
                final Map<String, Integer> codes = BatchConstants.codes;
                final MethodCallWrapper wrapper = new MethodCallWrapper(call, result);
                // Throws NullPointerException if the executor is null, before the wrapper is
                // submitted.
                Objects.requireNonNull(executor);
                executor.execute(wrapper, new MethodCallCallback(executor, wrapper, 3));
                return;
            }
        }
    }
}
