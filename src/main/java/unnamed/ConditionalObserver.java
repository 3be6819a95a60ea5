/*
 * Turns a stream of Boolean values into flush requests on an EventTracker: each true value calls
 * requestFlush, false does nothing, and errors or completion are only logged.
 */
package unnamed;

public class ConditionalObserver extends DisposableObserverBase {
    public final EventTracker target;

    public ConditionalObserver(EventTracker target2) {
        this.target = target2;
    }

    @Override
    public void onNext(Object o) {
        // Values that are not Boolean fail here with a ClassCastException.
        if (((Boolean) o).booleanValue()) {
            this.target.requestFlush();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, "unexpected error");
    }

    @Override
    public void onComplete() {
        Logger.info("unexpected completion");
    }
}
