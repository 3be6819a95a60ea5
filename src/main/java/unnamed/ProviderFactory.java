package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {
    public final AppModule module;

    public ProviderFactory(final AppModule appModule) {
        module = appModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Returns a new RequestIdFactory (request-id generator) on every call; the module is only null-checked.
        Objects.requireNonNull(module);
        return new RequestIdFactory();
    }
}
