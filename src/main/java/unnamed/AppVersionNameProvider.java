package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The app version that the service locator sends with its requests.
 */
public final class AppVersionNameProvider implements Provider<String> {
    public final AppModule module;

    public AppVersionNameProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return AppModule.VERSION_NAME;
    }
}
