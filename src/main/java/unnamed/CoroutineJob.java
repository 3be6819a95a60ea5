/*
 * Describes a job that lives in a coroutine context as an element, with lifecycle checks, start,
 * cancel, join, children and completion handlers. JobDefaults supplies default-argument forms. In
 * invokeOnCompletionWith, bit 1 of mask resets onCancelling to false and bit 2 sets the second
 * flag to true; for example, mask 3 calls job.invokeOnCompletionWith(false, true, handler). The
 * cancel form ignores its cause and passes null. Key2.INSTANCE is the key for this element.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public interface CoroutineJob extends CoroutineContext.Element {
    public static final class JobDefaults {
        public static void cancel(CoroutineJob job, CancellationException cause, int mask, Object marker) {
            job.cancel(null);
        }

        public static CompletionHandle invokeOnCompletionWith(CoroutineJob job, boolean onCancelling, boolean invokeMode, Function1 handler, int mask, Object marker) {
            if ((mask & 1) != 0) {
                onCancelling = false;
            }
            if ((mask & 2) != 0) {
                invokeMode = true;
            }
            return job.invokeOnCompletionWith(onCancelling, invokeMode, handler);
        }
    }

    ChildJobHandle attachChild(InternalListener job);

    Sequence<CoroutineJob> getChildren();

    Object join(Continuation<? super Unit> continuation);

    final class Key2 implements CoroutineContext.Key<CoroutineJob> {
        public static final Key2 INSTANCE = new Key2();
    }

    boolean isActive();

    boolean isCancelled();

    boolean isCompleted();

    boolean start();

    void cancel(CancellationException cause);

    CompletionHandle invokeOnCompletion(
            Function1<? super Throwable, Unit> handler
    );

    static int initialState() {
        return 0;
    }

    /**
     * Always 0, taken once from initialState() when the interface is initialised.
     */
    static int INITIAL_STATE = initialState();

    CoroutineJob getParent();

    CancellationException getCancellationException();

    CompletionHandle invokeOnCompletionWith(boolean onCancelling, boolean invokeImmediately, Function1<? super Throwable, Unit> handler);
}
