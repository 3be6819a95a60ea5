package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The version name the app reports.
 */
public final class VersionProvider implements Provider<String> {
    public final AppModule module;

    public VersionProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return AppModule.VERSION_NAME;
    }
}
