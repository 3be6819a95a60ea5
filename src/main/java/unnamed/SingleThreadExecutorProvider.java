package unnamed;

import java.util.Objects;
import java.util.concurrent.Executors;

import javax.inject.Provider;

public final class SingleThreadExecutorProvider implements Provider {
    public final AppModule2 module;

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());
    }

    public SingleThreadExecutorProvider(AppModule2 module) {
        this.module = module;
    }
}
