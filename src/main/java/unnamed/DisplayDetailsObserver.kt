/*
 * Opens the contact or dialpad screen for a single display-details result. It reports to the
 * Flutter caller with true on success and false on error.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DisplayDetailsObserver(private val plugin: FlutterHost, private val result: MethodChannel.Result) : SingleObserver<Any?> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(details: Any) {
        // Any other type throws ClassCastException here.
        val displayDetails = details as DisplayDetails
        AppUtils.openContactOrDialpad(plugin.appContext,
            displayDetails, null)
        // Each outcome replies once, so the Flutter call always completes.
        result.success(true)
    }

    override fun onError(e: Throwable) {
        Logger.logger.error(e)
        result.success(false)
    }
}
