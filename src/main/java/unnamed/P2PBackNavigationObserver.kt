/*
 * Closes the incoming-call lock screen activity and removes its task whenever the observed
 * back-navigation stream emits, whether the value is true or false.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenActivity

class P2PBackNavigationObserver(
    private val activity: P2PIncomingCallLockScreenActivity
) : io.reactivex.observers.DisposableObserver<Boolean>() {

    /**
     * Errors are logged, and then the observer disposes itself, just as it does on completion.
     */
    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing p2p back navigation event")
        dispose()
    }

    override fun onComplete() {
        dispose()
    }

    override fun onNext(t: Boolean) {
        activity.finishAndRemoveTask()
    }
}
