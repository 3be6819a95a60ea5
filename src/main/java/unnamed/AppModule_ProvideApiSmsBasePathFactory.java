package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The base URL of the SMS API.
 */
public final class AppModule_ProvideApiSmsBasePathFactory implements Provider<String> {
    public final AppModule module;

    public AppModule_ProvideApiSmsBasePathFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return module.baseUrl + "sms/";
    }
}
