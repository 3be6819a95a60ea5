/*
 * Writable side of a DeferredResult: it is settled with a value or an error, and each call returns
 * a boolean.
 */
package unnamed;

public interface CompletableResult<T>
extends DeferredResult<T> {
    public boolean complete(T value);

    public boolean completeExceptionally(Throwable throwable);
}
