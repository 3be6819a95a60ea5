/*
 * Runnable that closes the migration error banner. When built with isError true, it first disposes
 * the view model's sessionDisposable if there is one. It then looks up the SlidingNotification
 * tagged "migration_error_tag" and dismisses it, passing isError along. Nothing is dismissed when
 * no notification carries that tag.
 */
package unnamed;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public final class MigrationErrorDismisser implements Runnable {
    public final MigrationViewModel owner;
    public final boolean isError;

    public MigrationErrorDismisser(MigrationViewModel migrationViewModel, boolean isError) {
        this.owner = migrationViewModel;
        this.isError = isError;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MigrationViewModel owner = this.owner;
        boolean isError = this.isError;
        Objects.requireNonNull(owner);
        if (isError) {
            Disposable disposable = owner.sessionDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
        }
        SlidingNotification findByTag = SlidingNotification.findByTag("migration_error_tag");
        if (findByTag != null) {
            findByTag.dismiss(isError);
        }
    }
}
