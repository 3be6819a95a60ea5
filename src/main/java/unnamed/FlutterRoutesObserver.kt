/*
 * Watches a stream of booleans and flushes the activity's pending work on each true value; an
 * error is logged, and either an error or completion disposes the observer.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import com.obnezo.app.flutter.full_flutter_ui.FullFlutterActivity

class FlutterRoutesObserver(val activity: FullFlutterActivity) : DisposableObserverBase<Any>() {

    override fun onNext(o: Any) {
        val active = o as Boolean
        if (active) {
            activity.viewModel.pendingWork?.flush()
        }
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing closing Flutter Routes screen")
        dispose()
    }

    override fun onComplete() {
        dispose()
    }

}
