package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.mw.MagicWordsGetApi;
import com.obnezo.app.mw.MagicWordsModifyingApi;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Builds the session's MagicWordsActivator from the magic-words module's bindings.
 */
public final class MagicWordsActivatorFactory implements Provider<MagicWordsActivator> {
    public final ComposeStabilityMarker module;
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<MagicWordsGetApi> getApiProvider;
    public final Provider<MagicWordsModifyingApi> modifyingApiProvider;
    public final Provider<String> configProvider;

    public MagicWordsActivatorFactory(ComposeStabilityMarker module, Provider<SharedPreferences> preferencesProvider,
            Provider<MagicWordsGetApi> getApiProvider, Provider<MagicWordsModifyingApi> modifyingApiProvider,
            Provider<String> configProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.getApiProvider = getApiProvider;
        this.modifyingApiProvider = modifyingApiProvider;
        this.configProvider = configProvider;
    }

    @Override
    public MagicWordsActivator get() {
        Objects.requireNonNull(module);
        return new MagicWordsActivator(preferencesProvider.get(), getApiProvider.get(), modifyingApiProvider.get(),
                configProvider.get());
    }
}
