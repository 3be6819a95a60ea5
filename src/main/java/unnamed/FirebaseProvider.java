package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Kind 2: the Firebase web API key: the system property app.firebase.key, empty when unset.
 */
public final class FirebaseProvider implements Provider<String> {
    public final AppModule module;
    public final int kind;

    public FirebaseProvider(AppModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return System.getProperty("app.firebase.key", "");
    }
}
