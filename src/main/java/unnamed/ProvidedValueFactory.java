package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Provider whose kind selects what to read. Kind 0 reads sessionStore of a ClientConfig, and any
 * other kind reads config of an ApiModule. A null field throws NullPointerException.
 */
public final class ProvidedValueFactory implements Provider {
    public final Object module;
    public final int kind;

    public ProvidedValueFactory(Object module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return Objects.requireNonNull(((ClientConfig) module).sessionStore, "Cannot return null from a non-@Nullable @Provides method");
            default:
                return Objects.requireNonNull(((ApiModule) module).config, "Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
