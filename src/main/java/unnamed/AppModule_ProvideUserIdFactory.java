package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The base URL of the user API.
 */
public final class AppModule_ProvideUserIdFactory implements Provider<String> {
    public final AppModule module;

    public AppModule_ProvideUserIdFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return module.baseUrl + "user/";
    }
}
