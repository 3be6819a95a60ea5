package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The Braze API key for TrackingManager: the system property app.braze.key, empty when unset (Braze stays off).
 */
public final class AppStringProvider2 implements Provider<String> {
    public final AppModule module;

    public AppStringProvider2(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return System.getProperty("app.braze.key", "");
    }
}
