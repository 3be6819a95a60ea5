/*
 * Resumes a delegate continuation while keeping per-thread context state in step. Unless the
 * continuation's interceptor is a TaskDispatcher, the constructor records the context and
 * updateContext's result for the current thread. afterResume first restores and discards that
 * record, then resumes the delegate inside the delegate context's thread elements and restores
 * them afterwards. updateThreadLocal sets a record and shouldRestoreContext consumes it, which
 * lets another ThreadLocalCoroutine decide whether that final restore runs.
 */
package unnamed;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalCoroutine<T> extends DelegatingCoroutine<T> {
    /**
     * A ThreadLocal, so each thread sees only the pair it saved; a thread that saved none reads
     * null.
     */
    public final ThreadLocal<Pair<CoroutineContext, Object>> contextHolder;
    private volatile boolean threadLocalIsSet;

    public ThreadLocalCoroutine(CoroutineContext context, Continuation<? super T> uCont) {
        // Adds ThreadLocalKey only when it is absent.
        super(context.get(ThreadLocalKey.INSTANCE) == null ? context.plus(ThreadLocalKey.INSTANCE) : context, uCont);
        this.contextHolder = new ThreadLocal<>();
        CoroutineContext ctxContext = uCont.getContext();
        if (!(ctxContext.get(ContinuationInterceptor.Key) instanceof TaskDispatcher)) {
            // Calls updateContext and then restoreContext at once, keeping updateContext's return
            // value for afterResume.
            Object oldValue = ThreadContextHelper.updateContext(context, null);
            ThreadContextHelper.restoreContext(context, oldValue);
            this.threadLocalIsSet = true;
            this.contextHolder.set(TuplesKt.to(context, oldValue));
        }
    }

    @Override
    public void afterResume(Object obj) {
        // Removing the entry after restoring stops the same state from being restored twice on
        // this thread.
        if (this.threadLocalIsSet) {
            Pair<CoroutineContext, Object> value = this.contextHolder.get();
            if (value != null) {
                ThreadContextHelper.restoreContext(value.component1(), value.component2());
            }
            this.contextHolder.remove();
        }
        Object result = ResultUnwrapper.unwrap(obj, this.delegate);
        Continuation<T> continuation = this.delegate;
        CoroutineContext context = continuation.getContext();
        ThreadLocalCoroutine<?> threadLocalCoroutine = null;
        final Object contextState = ThreadContextHelper.updateContext(context, null);
        if (contextState != ThreadContextHelper.NO_THREAD_ELEMENTS) {
            threadLocalCoroutine = CoroutineContextSupport.findThreadLocalCoroutine(continuation, context, contextState);
        }
        try {
            this.delegate.resumeWith(result);
            Unit unit = Unit.INSTANCE;
        } finally {
            // The restore sits in finally, so it runs even if resumeWith throws. It is skipped
            // only when the found coroutine reports that its record was already cleared.
            if (threadLocalCoroutine == null || threadLocalCoroutine.shouldRestoreContext()) {
                ThreadContextHelper.restoreContext(context, contextState);
            }
        }
    }

    public final boolean shouldRestoreContext() {
        // True when this coroutine saved a record but this thread's entry is gone, as after
        // afterResume removed it. The entry is removed in every case, and the method returns the
        // negation.
        boolean contextCleared = this.threadLocalIsSet && this.contextHolder.get() == null;
        this.contextHolder.remove();
        return !contextCleared;
    }

    public final void updateThreadLocal(CoroutineContext coroutineContext, Object obj) {
        this.threadLocalIsSet = true;
        this.contextHolder.set(TuplesKt.to(coroutineContext, obj));
    }
}
