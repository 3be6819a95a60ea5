package unnamed;

import javax.inject.Provider;

import dagger.Lazy;

/**
 * Scoped provider of the component graphs: the first get() asks the wrapped provider once, under a
 * lock, and every later call returns the same instance. The wrapped provider is dropped after use.
 */
public final class DoubleCheckProvider<T> implements Provider<T>, Lazy<T> {

    /** Marks an instance that has not been made yet. */
    public static final Object UNINITIALIZED = new Object();

    /** The same marker, under the name some components use. */
    public static final Object UNSET = UNINITIALIZED;

    private volatile Provider<T> provider;

    private volatile Object instance = UNINITIALIZED;

    public DoubleCheckProvider(Provider<T> provider) {
        if (provider == null) {
            throw new NullPointerException("provider == null");
        }
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    Object current = instance;
                    if (current != UNINITIALIZED && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /** Wraps a provider once: one that already double-checks is returned as it is. */
    public static <T> Provider<T> wrap(Provider<T> delegate) {
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new DoubleCheckProvider<>(delegate);
    }
}
