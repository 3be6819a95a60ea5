package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The URL of the feature configuration, under the API base URL.
 */
public final class FeatureConfigProvider implements Provider<String> {
    public final AppModule module;

    public FeatureConfigProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return module.baseUrl + "config/features";
    }
}
