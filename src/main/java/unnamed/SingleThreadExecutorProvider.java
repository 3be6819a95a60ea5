/*
 * Supplies a new scheduler, backed by a freshly created single-thread executor, on each get()
 * call. The module is only checked for null and is not otherwise used.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executors;

import javax.inject.Provider;

public final class SingleThreadExecutorProvider implements Provider {
    public final CallingSdkModule module;

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());
    }

    public SingleThreadExecutorProvider(CallingSdkModule module) {
        this.module = module;
    }
}
