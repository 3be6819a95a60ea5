/*
 * Provider and Lazy that returns the one instance given at construction on every get.
 */
package unnamed;

import javax.inject.Provider;

import dagger.Lazy;

public final class InstanceProvider<T> implements Provider<T>, Lazy<T> {

    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return this.instance;
    }
}
