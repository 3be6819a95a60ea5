/*
 * Supplies one String to an injector through Provider.get and picks its source by kind.
 * requireNonNull turns a null configured value into a NullPointerException at injection instead of
 * passing null on.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

/**
 * kind 0 gives the ClientConfig apiKey (the auth application id). Any other value gives the ApiModule serviceId.
 */
public final class StringProvider implements Provider {
    public final int kind;
    public final Object source;

    /**
     * source must be a ClientConfig when kind is 0 and an ApiModule otherwise, or the cast in
     * provideString throws ClassCastException.
     */
    public StringProvider(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    public String provideString() {
        switch (kind) {
            case 0:
                return Objects.requireNonNull(((ClientConfig) source).apiKey, "Cannot return null from a non-@Nullable @Provides method");
            default:
                return Objects.requireNonNull(((ApiModule) source).serviceId, "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Both branches call provideString, which does the kind dispatch itself.
        switch (kind) {
            case 0:
                return provideString();
            default:
                return provideString();
        }
    }
}
