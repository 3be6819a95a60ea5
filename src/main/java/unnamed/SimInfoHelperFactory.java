package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new SimInfoHelper.
 */
public final class SimInfoHelperFactory implements Provider<SimInfoHelper> {
    public final Provider<android.content.Context> contextProvider;
    public final Provider<android.content.SharedPreferences> preferencesProvider;

    public SimInfoHelperFactory(Provider<android.content.Context> contextProvider, Provider<android.content.SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public SimInfoHelper get() {
        return new SimInfoHelper(contextProvider.get(), preferencesProvider.get());
    }
}
