package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Bridges a completed Task into a coroutine by resuming the continuation once with the result or
 * the exception, or by cancelling it.
 */
public final class TaskCompletionListener<TResult> implements OnCompleteListener {
    public final CancellableContinuation<Object> continuation;

    public TaskCompletionListener(CancellableContinuation<Object> cancellableContinuation) {
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onComplete(Task task) {
        Exception e = task.getException();
        // Cancellation is checked only when there is no exception. A canceled task cancels the
        // continuation instead of resuming it with a null result.
        if (e == null) {
            if (task.isCanceled()) {
                CancellableContinuation.a.a(this.continuation, null, 1, null);
                return;
            }
            Continuation<Object> successTarget = this.continuation;
            Result.Companion companion = Result.Companion;
            successTarget.resumeWith(Result.constructor_impl(task.getResult()));
            return;
        }
        Continuation<Object> failureTarget = this.continuation;
        Result.Companion companion2 = Result.Companion;
        failureTarget.resumeWith(Result.constructor_impl(ResultKt.createFailure(e)));
    }
}
