package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class VmProviderFactory<T extends HostActivity> implements Provider {
    public final VmModule<T> module;
    public final Provider<HostActivity> activityProvider;

    public VmProviderFactory(VmModule<T> module, Provider<HostActivity> provider) {
        this.module = module;
        this.activityProvider = provider;
    }

    @Override
    public Object get() {
        VmModule<T> module = this.module;
        HostActivity activity = activityProvider.get();
        // Throws NullPointerException when module is null, although the returned PopperHost is
        // built from the activity alone.
        Objects.requireNonNull(module);
        return new PopperHost(activity);
    }
}
