package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The base URL of the messaging API.
 */
public final class AppModule_ProvideApiMessageBasePathFactory implements Provider<String> {
    public final AppModule module;

    public AppModule_ProvideApiMessageBasePathFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return module.baseUrl + "messaging/";
    }
}
