package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The base URL of the call-history API (as CallHistoryApiProvider builds it).
 */
public final class AppModule_ProvideApiCallHistoryBasePathFactory implements Provider<String> {
    public final AppModule module;
    public final Provider<android.content.Context> contextProvider;

    public AppModule_ProvideApiCallHistoryBasePathFactory(AppModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        return module.baseUrl + "calling/";
    }
}
