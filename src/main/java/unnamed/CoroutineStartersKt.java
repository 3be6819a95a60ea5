/*
 * Starts or resumes a coroutine by intercepting its continuation and resuming it with Unit through
 * CancellableResumer. If that throws, the completion continuation is resumed with a failure Result
 * wrapping the throwable. The throwable is then rethrown, so both the coroutine's completion and
 * the caller see it.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoroutineStartersKt {
    public static void startCoroutineCatching(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int flags) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            CancellableResumer.resumeWith(intercepted, Result.constructor_impl(Unit.INSTANCE), null);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(th)));
            throw th;
        }
    }

    public static final void resumeUnit(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            CancellableResumer.resumeWith(intercepted, Result.constructor_impl(Unit.INSTANCE), null);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // The completion is cast to ResumableCoroutine; if it is some other type, the cast
            // throws ClassCastException from inside the catch block, replacing the original
            // throwable.
            Object failure = Result.constructor_impl(ResultKt.createFailure(th));
            ((ResumableCoroutine) completion).resumeWith(failure);
            throw th;
        }
    }
}
