package unnamed

import android.content.Intent
import androidx.lifecycle.Lifecycle
import com.obnezo.app.utils.WebActivity

/**
 * Opens each payment verification page Flutter asks the home screen for (FlutterHost.events) in
 * WebActivity; its result comes back to the host activity under SendBindingHelper.REQUEST_CODE.
 * Only while the home screen is in front: a Flutter screen opened on top binds the pages itself
 * (SendBindingHelper), so the page is not opened twice.
 */
class FlutterBridgeEventsObserver(private val viewModel: FlutterHostViewModel) :
    DisposableObserverBase<PaymentVerificationLaunchEvent>() {

    override fun onNext(event: PaymentVerificationLaunchEvent) {
        val activity = viewModel.activity
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("EXTRA_WEB_URL", event.redirectUrl)
        intent.putExtra("EXTRA_3DS_RETURN_URL", event.returnUrl)
        intent.putExtra("EXTRA_CACHE_ENABLED", false)
        intent.putExtra("EXTRA_SHARE_ENABLED", false)
        activity.startActivityForResult(intent, SendBindingHelper.REQUEST_CODE)
    }

    override fun onError(e: Throwable) {
        Logger.error(e, "unexpected error on observing Flutter bridge events")
        dispose()
    }

    override fun onComplete() {
        dispose()
    }
}
