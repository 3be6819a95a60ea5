package unnamed;

import java.util.Objects;

public class MemoizingProvider implements ValueProvider<Object> {
    public volatile Object instance;
    public final ValueProvider delegate;

    public MemoizingProvider(ValueProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // Double-checked locking: the volatile field lets other threads see the stored value
        // without taking the lock.
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    Object value = this.delegate.get();
                    // A null result throws and nothing is cached, so the next get calls the
                    // delegate again.
                    Objects.requireNonNull(value, "Argument must not be null");
                    this.instance = value;
                }
            }
        }
        return this.instance;
    }
}
