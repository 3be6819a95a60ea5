package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class CallingBaseUrlProvider implements Provider {
    public final AppModule module;

    public CallingBaseUrlProvider(AppModule appModule) {
        this.module = appModule;
    }

    /**
     * Always returns the same fixed URL; the module is only checked for null.
     */
    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return "https://api.service.example/calling/";
    }
}
