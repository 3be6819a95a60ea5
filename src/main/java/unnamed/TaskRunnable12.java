/*
 * Runs one of two deferred tasks chosen by kind. Kind 0 passes a license helper, a settable future
 * and a DRM session to a static helper. Any other kind runs a batch of database operations sent
 * over a Flutter method call. Each map in the "operations" argument is wrapped in a BatchOperation
 * and dispatched by its "method" name to the executor. Its outcome is then handed, together with a
 * shared list, to the handle methods. After the loop, that list, or null, goes back through the
 * MethodChannel result. The first failure ends the batch with an error reply unless
 * continueOnError is set.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class TaskRunnable12 implements Runnable {
    /**
     * Selects the branch in run(): 0 for the license call, any other value for the database batch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable12(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OfflineLicenseHelper.b((OfflineLicenseHelper) this.first, (SettableFuture) this.second, (DrmSession) this.third);
                return;
            default:
                DatabaseBatchExecutor databaseBatchExecutor = (DatabaseBatchExecutor) this.first;
                MethodCall methodCall = (MethodCall) this.second;
                MethodChannel.Result result = (MethodChannel.Result) this.third;
                Map<String, Integer> map = BatchConstants.OPERATION_CODES;
                Objects.requireNonNull(databaseBatchExecutor);
                MethodCallWrapper methodCallWrapper = new MethodCallWrapper(methodCall, result);
                boolean isNoResult = methodCallWrapper.isNoResult();
                // Boolean.TRUE.equals treats a missing or non-boolean argument as false, so by
                // default a failing operation aborts the batch.
                boolean equals = Boolean.TRUE.equals(methodCall.argument("continueOnError"));
                List list2 = (List) methodCall.argument("operations");
                // Shared across all operations in call order; both handleSuccess and
                // handleErrorContinue receive it.
                ArrayList arrayList = new ArrayList();
                for (Object obj : list2) {
                    Map operation = (Map) obj;
                    // Every operation is built with the same batch-wide no-result flag taken from
                    // the call.
                    BatchOperation batchOperation = new BatchOperation(operation, isNoResult);
                    String str = (String) operation.get("method");
                    Objects.requireNonNull(str);
                    // Used only by the execute branch, as a success flag set to 1 once execute
                    // returns true and success(null) has been called on the operation.
                    int i = 0;
                    BatchOperation.ErrorInfo errorInfo;
                    switch (str) {
                        case "update":
                            if (databaseBatchExecutor.update(batchOperation)) {
                                batchOperation.handleSuccess(arrayList);
                                break;
                            } else if (equals) {
                                batchOperation.handleErrorContinue(arrayList);
                                break;
                            } else {
                                // Without continueOnError the first failure replies with that
                                // operation's error code, message and details and returns, so
                                // later operations never run and no success reply is sent.
                                errorInfo = batchOperation.errorInfo;
                                result.error(errorInfo.code, errorInfo.message, errorInfo.details);
                                return;
                            }
                        case "execute":
                            if (databaseBatchExecutor.execute(batchOperation)) {
                                batchOperation.success(null);
                                i = 1;
                            }
                            if (i != 0) {
                                batchOperation.handleSuccess(arrayList);
                                break;
                            } else if (equals) {
                                batchOperation.handleErrorContinue(arrayList);
                                break;
                            } else {
                                errorInfo = batchOperation.errorInfo;
                                result.error(errorInfo.code, errorInfo.message, errorInfo.details);
                                return;
                            }
                        case "query":
                            if (databaseBatchExecutor.query(batchOperation)) {
                                batchOperation.handleSuccess(arrayList);
                                break;
                            } else if (equals) {
                                batchOperation.handleErrorContinue(arrayList);
                                break;
                            } else {
                                errorInfo = batchOperation.errorInfo;
                                result.error(errorInfo.code, errorInfo.message, errorInfo.details);
                                return;
                            }
                        case "insert":
                            if (databaseBatchExecutor.insert(batchOperation)) {
                                batchOperation.handleSuccess(arrayList);
                                break;
                            } else if (equals) {
                                batchOperation.handleErrorContinue(arrayList);
                                break;
                            } else {
                                errorInfo = batchOperation.errorInfo;
                                result.error(errorInfo.code, errorInfo.message, errorInfo.details);
                                return;
                            }
                        default:
                            // An unknown method name ends the batch with bad_param even when
                            // continueOnError is true, because this branch never checks that flag.
                            result.error("bad_param", "Batch method '" + str + "' not supported", null);
                            return;
                    }
                }
                // When the call asked for no result, success carries null instead of the collected
                // list.
                if (isNoResult) {
                    result.success(null);
                    return;
                } else {
                    result.success(arrayList);
                    return;
                }
        }
    }
}
