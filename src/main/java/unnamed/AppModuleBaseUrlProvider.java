package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The API base URL setting of the AppModule.
 */
public final class AppModuleBaseUrlProvider implements Provider<String> {
    public final AppModule module;

    public AppModuleBaseUrlProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String value = module.baseUrl;
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
