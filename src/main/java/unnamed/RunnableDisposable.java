/*
 * Disposable holding a Runnable. Its dispose hook runs the stored Runnable, and toString reports
 * isDisposed and the value from get.
 */
package unnamed;

public final class RunnableDisposable extends ValueDisposable {
    public RunnableDisposable(Runnable runnable) {
        super(runnable);
    }

    @Override
    public void dispose(Object runnable) {
        ((Runnable)runnable).run();
    }

    @Override
    public String toString() {
        return new StringBuilder("RunnableDisposable(disposed=")
                .append(isDisposed())
                .append(", ")
                .append(get())
                .append(")")
                .toString();
    }
}
