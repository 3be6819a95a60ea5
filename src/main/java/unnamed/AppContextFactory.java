package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The application context that App hands to the AppModule.
 */
public final class AppContextFactory implements Provider<android.content.Context> {
    public final AppModule module;

    public AppContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public android.content.Context get() {
        android.content.Context value = module.context;
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
