/*
 * Maps a connectivity Boolean to the Single the migration flow continues with. Without a
 * connection or session, it yields em5 built with LoginActivity.class, delayed so it does not
 * arrive before deadlineMillis. Otherwise, it marks migration as in progress, starts the transfer
 * with the current user's id and migration token, and chains DispatchingFunction through h.
 */
package unnamed;

import com.obnezo.app.login.LoginActivity;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public final class DelayedLoginFunction implements Function {

    public final MigrationViewModel controller;
    public final long deadlineMillis;

    @Override
    public final Object apply(Object hasConnection) {
        MigrationViewModel controller = this.controller;
        long deadlineMillis = this.deadlineMillis;
        Boolean hasConnectionBoolean = (Boolean) hasConnection;

        Single targetSingle;

        if (!hasConnectionBoolean || !controller.sessionManager.hasSession(true)) {
            targetSingle = new em5<>(LoginActivity.class);
            // Example: with the deadline 1500 ms ahead, delay is 1500 and the Single waits that
            // long; if the deadline has passed, delay is zero or negative and no delay is added.
            long delay = deadlineMillis - System.currentTimeMillis();
            if (delay > 0) {
                targetSingle = targetSingle.delay(delay, TimeUnit.MILLISECONDS);
            }
        } else {
            // The flag is set before the transfer starts, so it is already on while the transfer
            // runs.
            controller.preferences.setMigrationInProgress(true);
            String userId = controller.sessionManager.getCurrentUser().getUserId();
            String migrationToken = controller.sessionManager.getCurrentUser().getMigrationToken();
            Single transferSingle = HomeLandingFragment.transfer(controller.preferences, userId, migrationToken);
            targetSingle = transferSingle.h(new DispatchingFunction(controller, 1));
        }

        return targetSingle;
    }

    public DelayedLoginFunction(MigrationViewModel migrationViewModel, long deadlineMillis) {
        this.controller = migrationViewModel;
        this.deadlineMillis = deadlineMillis;
    }
}
