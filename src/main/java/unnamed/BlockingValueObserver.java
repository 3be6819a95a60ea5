/*
 * Keeps the last emitted value; an error clears it, stores the error and counts down.
 */
package unnamed;

public final class BlockingValueObserver<T> extends BlockingObserverBase<T> {
    @Override
    public void onError(Throwable e) {
        this.value = null;
        this.error = e;
        this.countDown();
    }

    @Override
    public void onNext(T t) {
        this.value = t;
    }
}
