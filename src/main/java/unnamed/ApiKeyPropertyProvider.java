package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Kind 0: the API key sent to the program's server: the system property app.api.key, else "android".
 */
public final class ApiKeyPropertyProvider implements Provider<String> {
    public final AppModule module;
    public final int kind;

    public ApiKeyPropertyProvider(AppModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return System.getProperty("app.api.key", "android");
    }
}
