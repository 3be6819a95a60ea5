package unnamed

import android.app.Activity
import android.content.Intent
import com.obnezo.app.utils.WebActivity
import io.reactivex.disposables.Disposable

/**
 * Binds a Flutter host screen to the payment verification pages that Flutter asks for
 * (FlutterHost.routeRelay): each one opens in WebActivity, and its result comes back to the screen
 * under REQUEST_CODE ("webView_closed_by_user" tells whether the user closed the page).
 */
object SendBindingHelper {
    const val REQUEST_CODE = 555123202

    /** The returned subscription must be disposed with the screen. */
    @JvmStatic
    fun bind(activity: Activity, flutterController: FlutterHost): Disposable =
        flutterController.routeRelay
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe { event ->
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("EXTRA_WEB_URL", event.redirectUrl)
                intent.putExtra("EXTRA_3DS_RETURN_URL", event.returnUrl)
                intent.putExtra("EXTRA_CACHE_ENABLED", false)
                intent.putExtra("EXTRA_SHARE_ENABLED", false)
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
}
