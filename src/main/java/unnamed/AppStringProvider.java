package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Kind 0: the advertising id that TrackingManager is built with; none is known at start, so it is empty.
 */
public final class AppStringProvider implements Provider<String> {
    public final AppModule module;
    public final int kind;

    public AppStringProvider(AppModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return "";
    }
}
