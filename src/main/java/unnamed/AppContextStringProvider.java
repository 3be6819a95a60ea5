package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The device id for TrackingManager: the Android id of this device.
 */
public final class AppContextStringProvider implements Provider<String> {
    public final AppModule module;
    public final Provider<android.content.Context> contextProvider;

    public AppContextStringProvider(AppModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public String get() {
        String value = android.provider.Settings.Secure.getString(contextProvider.get().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return value == null ? "" : value;
    }
}
