package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A serialized flag stream that starts false.
 */
public final class ObservableFlagFactory implements Provider<io.reactivex.subjects.Subject<Boolean>> {
    public final AppModule module;

    public ObservableFlagFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public io.reactivex.subjects.Subject<Boolean> get() {
        Objects.requireNonNull(module);
        return io.reactivex.subjects.BehaviorSubject.createDefault(false).toSerialized();
    }
}
