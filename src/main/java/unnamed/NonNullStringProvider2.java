package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class NonNullStringProvider2 implements Provider {
    public final AppModule2 module;

    public NonNullStringProvider2(AppModule2 module) {
        super();
        this.module = module;
    }

    @Override  // javax.inject.Provider
    public Object get() {
        String value = this.module.value;
        // A null module value fails with NullPointerException when get() is called, not earlier.
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
