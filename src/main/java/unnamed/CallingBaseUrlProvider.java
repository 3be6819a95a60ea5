package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class CallingBaseUrlProvider implements Provider {
    public final AppModule module;

    public CallingBaseUrlProvider(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * The calling API under the app's API base URL (the module's setting).
     */
    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return this.module.baseUrl + "calling/";
    }
}
