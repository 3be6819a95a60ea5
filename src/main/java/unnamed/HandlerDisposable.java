/*
 * A disposable handle for a Runnable posted to an Android handler. dispose removes pending posts
 * of that Runnable and has no effect once it has already run.
 */
package unnamed;

public final class HandlerDisposable
        implements DisposableHandle
{
    public final AndroidHandlerContext handler;
    public final Runnable task;

    public HandlerDisposable(AndroidHandlerContext handler, final Runnable task) {
        super();
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void dispose() {
        handler.handler.removeCallbacks(task);
    }
}
