/*
 * Runnable with two modes. Mode 0 hands the object to QueryInterceptorDatabase.f. Any other mode
 * treats it as a MigrationViewModel: while its activity is alive it removes the current sliding
 * notification, shows the next, and, when an error callback is set, replaces the stored
 * subscription with one on the removed notification's completion. The notification field is
 * cleared afterwards in every case.
 */
package unnamed;

import androidx.room.QueryInterceptorDatabase;

import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;

public final class SlidingNotificationRunnable implements Runnable {
    public final int mode;
    public final Object presenter;

    public SlidingNotificationRunnable(Object presenter,int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                QueryInterceptorDatabase.f((QueryInterceptorDatabase) this.presenter);
                return;
            default:
                MigrationViewModel migrationViewModel = (MigrationViewModel) this.presenter;
                // A finishing or destroyed activity skips all UI work, yet the notification is
                // still cleared below.
                if (!migrationViewModel.activity.isFinishing() && !migrationViewModel.activity.isDestroyed()) {
                    SlidingNotification remove = migrationViewModel.notification.removeAndShowNext();
                    // Without a callback the old sessionDisposable is left as it was.
                    if (migrationViewModel.errorCallback != null) {
                        Disposable disposable = migrationViewModel.sessionDisposable;
                        if (disposable != null) {
                            // Disposed first so the callback never hears from two completions at
                            // once; if nothing was removed, no new subscription replaces it.
                            disposable.dispose();
                        }
                        if (remove != null) {
                            Completable completion = remove.completion;
                            final CompletionObserver completableObserver = migrationViewModel.errorCallback;
                            // A per-subscription observer forwards to the callback and is stored as
                            // sessionDisposable so the next run can dispose it.
                            migrationViewModel.sessionDisposable = completion.subscribeWith(new DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {
                                    completableObserver.onComplete();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    completableObserver.onError(e);
                                }
                            });
                        }
                    }
                }
                migrationViewModel.notification = null;
                return;
        }
    }
}
