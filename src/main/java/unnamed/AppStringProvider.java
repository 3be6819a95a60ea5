package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * Kind 0: the Kochava app GUID that TrackingManager is built with (the program's kochava_app_guid).
 */
public final class AppStringProvider implements Provider<String> {
    public final AppModule module;
    public final int kind;

    public AppStringProvider(AppModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public String get() {
        Objects.requireNonNull(module);
        return module.context.getString(net.synovo.um.android.bossrevapp.R.string.kochava_app_guid);
    }
}
