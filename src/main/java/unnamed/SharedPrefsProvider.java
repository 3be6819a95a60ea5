package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The app's default shared preferences.
 */
public final class SharedPrefsProvider implements Provider<android.content.SharedPreferences> {
    public final DownloadModule module;
    public final Provider<android.content.Context> contextProvider;

    public SharedPrefsProvider(DownloadModule module, Provider<android.content.Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public android.content.SharedPreferences get() {
        Objects.requireNonNull(module);
        android.content.SharedPreferences value = android.preference.PreferenceManager.getDefaultSharedPreferences(contextProvider.get());
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
