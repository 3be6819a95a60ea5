package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The store of this installation's device ids, kept in the default shared preferences.
 */
public final class DeviceIdStorageFactory implements Provider<DeviceIdentifierStore> {
    public final AppModule module;
    public final Provider<android.content.Context> contextProvider;

    public DeviceIdStorageFactory(AppModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceIdentifierStore get() {
        Objects.requireNonNull(module);
        return new DeviceIdentifierStore(contextProvider.get(), "device_unique_id", "installation_id", "udid");
    }
}
