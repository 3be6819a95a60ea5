/*
 * A flow collector whose emit always throws the Throwable given at construction, so any value sent
 * to it fails instead of being collected.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

public final class ThrowingCollector implements FlowCollector<Object> {

    @JvmField
    public final Throwable e;

    public ThrowingCollector(Throwable th) {
        this.e = th;
    }

    @Override
    public Object emit(Object obj, Continuation<? super Unit> continuation) {
        // The unchecked cast to T is erased, so a checked exception escapes without a throws
        // clause; the RuntimeException return type lets emit put throw in front of the call.
        throw sneakyThrow(this.e);
    }

    // Rethrows the stored error unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
