/*
 * Memoizes a delegate Provider with double-checked locking. The first get creates the value under
 * the lock, stores it in the volatile instance field and drops the delegate. Later calls read the
 * stored value without locking.
 */
package unnamed;

public class ScopedProvider<T> implements javax.inject.Provider<T> {

    public static final Object UNINITIALIZED = new Object();

    public volatile javax.inject.Provider<T> delegate;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(javax.inject.Provider<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // If delegate.get re-entered this provider on the same thread and already
                    // stored a value, checkSameResult throws unless both results are the same
                    // object.
                    instance = checkSameResult(instance, result);
                    // The delegate is never read again once instance is set, so dropping it lets
                    // it be collected.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static Object checkSameResult(Object reentrantInstance, Object newInstance) {
        if (reentrantInstance != UNINITIALIZED && reentrantInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + reentrantInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newInstance;
    }
}
