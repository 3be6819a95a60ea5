package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class VmProviderFactory<T extends BaseActivity> implements Provider {
    public final Wrapper<T> module;
    public final Provider<BaseActivity> activityProvider;

    public VmProviderFactory(Wrapper<T> module, Provider<BaseActivity> provider) {
        this.module = module;
        this.activityProvider = provider;
    }

    @Override
    public Object get() {
        Wrapper<T> module = this.module;
        BaseActivity activity = activityProvider.get();
        // Throws NullPointerException when module is null, although the returned PermissionRequester is
        // built from the activity alone.
        Objects.requireNonNull(module);
        return new PermissionRequester(activity);
    }
}
