/*
 * Runs a database batch under the class-wide BatchConstants lock, then replies success with a null
 * value to the method-channel caller.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public class ResultRunnable implements Runnable {
    public final BatchConstants owner;
    public final DatabaseBatchExecutor result;
    public final MethodChannel.Result methodResult;

    public ResultRunnable(BatchConstants batchConstants, DatabaseBatchExecutor result, MethodChannel.Result methodResult) {
        this.owner = batchConstants;
        this.result = result;
        this.methodResult = methodResult;
    }

    @Override
    public void run() {
        synchronized (BatchConstants.lock) {
            BatchConstants.execute(this.owner, this.result);
        }
        // Reached only if execute returned normally, so an exception skips the reply; the lock is
        // already released here.
        this.methodResult.success(null);
    }
}
