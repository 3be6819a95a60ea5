package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Provides a new empty ArrayList every time.
 */
public enum EmptyListProvider implements Callable, Function {
    /**
     * One stateless instance. Every call returns a new mutable list, so no two callers ever share
     * a list.
     */
    INSTANCE;

    /**
     * Get an empty list always.
     * @param v the emitted value
     * @return an empty list always.
     */
    @Override
    public Object apply(Object v) throws Exception {
        return new ArrayList();
    }

    @Override
    public Object call() throws Exception {
        return new ArrayList();
    }
}
