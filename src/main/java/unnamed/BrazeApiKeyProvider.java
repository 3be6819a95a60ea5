package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The Braze API key for TrackingManager (the program's braze_api_key).
 */
public final class BrazeApiKeyProvider implements Provider<String> {
    public final AppModule module;

    public BrazeApiKeyProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return module.context.getString(net.synovo.um.android.bossrevapp.R.string.braze_api_key);
    }
}
