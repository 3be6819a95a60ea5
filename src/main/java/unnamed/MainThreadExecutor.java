/*
 * An Executor whose execute reads EmptyCoroutineContext.INSTANCE and then throws; toString throws
 * as well.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

public final class MainThreadExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        throw null;
    }

    @Override
    public String toString() {
        throw null;
    }
}
