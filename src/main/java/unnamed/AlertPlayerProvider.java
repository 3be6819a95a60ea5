package unnamed;


import java.util.Objects;

import javax.inject.Provider;

/**
 * The calling library's ringtone and vibration player; one per component (the component caches it).
 */
public final class AlertPlayerProvider implements Provider<AlertPlayer> {
    public final CallingSdkModule module;

    public AlertPlayerProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public AlertPlayer get() {
        return Objects.requireNonNull(new AlertPlayer(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
