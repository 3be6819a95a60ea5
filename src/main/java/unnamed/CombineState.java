package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;

/**
 * Holds a coroutine context together with one value slot and one element slot per index.
 */
public final class CombineState {

    @JvmField
    public final CoroutineContext context;

    public final Object[] results;
    public final ContextElement<Object>[] jobs;
    public int index = 0;

    /**
     * Both arrays get size slots, all starting null, and index starts at 0. A negative size throws
     * NegativeArraySizeException.
     */
    public CombineState(CoroutineContext context, int size) {
        this.context = context;
        this.results = new Object[size];
        this.jobs = new ContextElement[size];
    }
}
