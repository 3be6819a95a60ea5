/*
 * Job completion handler that resumes a waiting continuation with the job's final outcome. A
 * CompletedExceptionally state resumes it with a failure carrying that state's cause. Any other
 * state is unwrapped through CoroutineState.getSuccessfulValue and resumed as a success.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ContinuationResumer<T> extends AbstractJobNode {
    public final CancellableContinuation2<T> continuation;

    public ContinuationResumer(CancellableContinuation2<? super T> cancellableContinuation2) {
        this.continuation = (CancellableContinuation2<T>) cancellableContinuation2;
    }

    @Override
    public void onFailure(Throwable th) {
        Object jobState = getJob().getState();
        if (jobState instanceof CompletedExceptionally) {
            CancellableContinuation2<T> cancellableContinuation2 = this.continuation;
            Throwable th2 = ((CompletedExceptionally) jobState).cause;
            Result.Companion companion = Result.Companion;
            cancellableContinuation2.resumeWith(Result.constructor_impl(ResultKt.createFailure(th2)));
            return;
        }
        CancellableContinuation2<T> cancellableContinuation22 = this.continuation;
        Object successfulValue = CoroutineState.getSuccessfulValue(jobState);
        Result.Companion companion2 = Result.Companion;
        cancellableContinuation22.resumeWith(Result.constructor_impl(successfulValue));
    }

    @Override
    public Object invoke(Object obj) {
        // The throwable passed in is not used; onFailure takes the outcome from the job state
        // instead.
        onFailure((Throwable) obj);
        return Unit.INSTANCE;
    }
}
