/*
 * Supplies the module's DeviceIdentifierStore through the Provider interface, reading the field on
 * each get call and throwing NullPointerException when it is null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class DeviceIdentifierStoreProvider implements Provider {
    public final CallingSdkModule module;

    public DeviceIdentifierStoreProvider(CallingSdkModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        DeviceIdentifierStore deviceIdentifierStore = this.module.deviceIdentifierStore;
        Objects.requireNonNull(deviceIdentifierStore, "Cannot return null from a non-@Nullable @Provides method");
        return deviceIdentifierStore;
    }
}
