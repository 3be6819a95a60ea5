package unnamed;

import com.obnezo.common.tracking.TrackingManager;

import java.util.Objects;

import javax.inject.Provider;

/**
 * The calling library's tracking manager, as CallSdk handed it to the module.
 */
public final class TrackingManagerProvider implements Provider<TrackingManager> {
    public final CallingSdkModule module;

    public TrackingManagerProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public TrackingManager get() {
        return Objects.requireNonNull(module.trackingManager, "Cannot return null from a non-@Nullable @Provides method");
    }
}
