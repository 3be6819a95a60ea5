/*
 * Error callback for a ReminderFormPresenter that ignores the Throwable, disposes the presenter's
 * pending disposable if one is set and then shows a network error.
 */
package unnamed

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Lambda

class DisposeOnErrorLambda2(
    private val owner: ReminderFormPresenter
) : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        val disposable: Disposable? = owner.pendingDisposable
        if(disposable != null) {
            disposable.dispose()
        }
        ReminderFormPresenter.showNetworkError(owner)
    }
}
