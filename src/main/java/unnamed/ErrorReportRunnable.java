/*
 * Defers one error report: it keeps a tag, a message and data and passes them to the wrapped
 * result's delegate error method when run, so the report can be posted to another thread.
 */
package unnamed;

public final class ErrorReportRunnable implements Runnable {

    public final ResultDispatcher.MainThreadResult logger;
    public final String tag;
    public final String message;
    public final Object data;

    public ErrorReportRunnable(ResultDispatcher.MainThreadResult logger, String tag, String message, Object data) {
        this.logger = logger;
        this.tag = tag;
        this.message = message;
        this.data = data;
    }

    @Override
    public final void run() {
        logger.delegate.error(tag, this.message, this.data);
    }
}
