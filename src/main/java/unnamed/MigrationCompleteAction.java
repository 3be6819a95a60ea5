/*
 * Finishes a migration run. It stores the controller's current version code under the
 * app_versioncode_prev_migr preference. Then, while holding the controller's lock, it clears the
 * pending migrations, sets the state to FINISHED and publishes that state to stateSubject.
 */
package unnamed;

import androidx.preference.PreferenceManager;

import com.obnezo.app.migration.MigrationController;

import io.reactivex.functions.Action;

public final class MigrationCompleteAction implements Action {
    public final MigrationController controller;

    @Override
    public final void run() {
        MigrationController migrationController = this.controller;
        // apply() writes the preference asynchronously, so the value may not be on disk yet when
        // the state change is published.
        PreferenceManager
                .getDefaultSharedPreferences(migrationController.context)
                .edit()
                .putInt("app_versioncode_prev_migr", migrationController.currentVersionCode)
                .apply();
        synchronized (this.controller) {
            MigrationController migrationController2 = this.controller;
            migrationController2.migrations.clear();
            MigrationController.State state = MigrationController.State.FINISHED;
            migrationController2.state = state;
            migrationController2.stateSubject.onNext(state);
        }
    }

    public MigrationCompleteAction(MigrationController migrationController) {
        this.controller = migrationController;
    }
}
