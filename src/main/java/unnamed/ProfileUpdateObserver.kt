/*
 * Handles the result of a profile update for ProfileViewModel. On failure it shows a toast and
 * re-applies the current user. On success it applies the returned user and starts a background CRM
 * refresh. The companion's pendingRefresh is shared by every instance, so a new refresh starts
 * only when none is tracked or the tracked one is disposed. The refresh observer disposes itself
 * when it finishes, which lets the next success start another.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.widget.Toast
import com.obnezo.app.App
import com.obnezo.sdk.data.User
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import net.synovo.um.android.bossrevapp.R

open class ProfileUpdateObserver(val profileScreen: ProfileViewModel) : DisposableObserverBase2<Any>() {

    override fun onError(e: Throwable) {
        Toast.makeText(profileScreen.context, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show()
        profileScreen.dobChanged = false
        // Re-applying the existing user restores the screen's fields after a failed save.
        profileScreen.setUser(profileScreen.user)
        dispose()
    }

    override fun onSuccess(o: Any) {
        // The result is cast to User; any other type throws ClassCastException.
        val user = o as User
        profileScreen.dobChanged = false
        profileScreen.setUser(user)
        val sessionManager = (App.component as AppComponent3).sessionManager.get()
        val current: Disposable? = pendingRefresh
        // Start a new refresh only when none is running
        if (current == null || current.isDisposed) {
            // The session's CRM set-up runs again, so the CRM gets the new profile.
            val task = Action { SessionStartNotifier.onSessionStarted(sessionManager.appContext, false) }
            val completable: Completable = ActionCompletable(task)
                .subscribeOn(MainThreadSchedulers.get())
                .observeOn(MainThreadSchedulers.get())
            val observer = object : DisposableCompletionObserver() {
                override fun onComplete() {
                    dispose()
                }

                override fun onError(e: Throwable) {
                    Logger.error(e, "profile refresh failed")
                    dispose()
                }
            }
            completable.subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.get()).subscribe(observer)
            pendingRefresh = observer
        }
        dispose()
    }

    companion object {
        /** The profile refresh started after the last successful update, while it runs. */
        @JvmStatic
        var pendingRefresh: Disposable? = null
    }
}
