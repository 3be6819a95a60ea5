package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A disposable holding one value; disposing takes the value out once and hands it to
 * {@link #dispose(Object)}. It counts as disposed once the value is gone.
 */
public abstract class ValueDisposable extends AtomicReference<Object> implements Disposable {

    public ValueDisposable(Object value) {
        super(value);
    }

    /** Releases the value taken out on the first dispose. */
    public abstract void dispose(Object value);

    @Override
    public final void dispose() {
        Object value = get();
        if (value != null) {
            value = getAndSet(null);
            if (value != null) {
                dispose(value);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
