package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new AppTracker on the application context.
 */
public final class DownloadContextProvider implements Provider<AppTracker> {
    public final DownloadModule module;
    public final Provider<android.content.Context> contextProvider;

    public DownloadContextProvider(DownloadModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppTracker get() {
        Objects.requireNonNull(module);
        return new AppTracker(contextProvider.get());
    }
}
