package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * A new MigrationController over the migration steps.
 */
public final class MigrationControllerFactory implements Provider<com.obnezo.app.migration.MigrationController> {
    public final Provider<java.util.List<ChatSessionActions>> migrationsProvider;
    public final Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider;
    public final Provider<android.content.Context> contextProvider;

    public MigrationControllerFactory(Provider<java.util.List<ChatSessionActions>> migrationsProvider, Provider<com.obnezo.app.base.di.SessionManager> sessionManagerProvider, Provider<android.content.Context> contextProvider) {
        this.migrationsProvider = migrationsProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public com.obnezo.app.migration.MigrationController get() {
        return new com.obnezo.app.migration.MigrationController(migrationsProvider.get(), sessionManagerProvider.get(), contextProvider.get());
    }
}
