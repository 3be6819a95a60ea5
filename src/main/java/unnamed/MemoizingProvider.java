/*
 * Calls the wrapped provider once and then returns the cached value, using double-checked locking
 * on a volatile field so concurrent first calls still produce one instance.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public class MemoizingProvider<T> implements Provider<T> {
    /** Marks a binding whose value is not made yet (AppComponent3 reads it). */
    public static final Object UNSET = new Object();

    public volatile T instance;
    public final Provider<T> delegate;

    public MemoizingProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    T value = this.delegate.get();
                    // A null result throws before the field is set, so the next get asks the
                    // delegate again.
                    Objects.requireNonNull(value, "Argument must not be null");
                    this.instance = value;
                }
            }
        }
        return this.instance;
    }
}
