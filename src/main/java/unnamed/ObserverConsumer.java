package unnamed;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/**
 * A {@link Consumer} implementation that forwards the accepted value to an
 * {@link Observer}'s {@link Observer#onNext(Object)} method.
 *
 * @param <T> the value type
 */
public final class ObserverConsumer<T> implements Consumer<T> {
    /**
     * Only values are forwarded. Errors and completion never reach the observer through this
     * consumer.
     */
    public final Observer<T> observer;

    public ObserverConsumer(Observer<T> observer) {
        this.observer = observer;
    }

    @Override
    public void accept(T t) throws Exception {
        observer.onNext(t);
    }
}
