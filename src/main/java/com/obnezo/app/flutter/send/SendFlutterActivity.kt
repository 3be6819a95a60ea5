/*
 * Flutter-hosted top-up screen driven by SendFlutterLaunchAttributes from its intent. onCreate
 * picks a route from those attributes and navigates with them as parameters. It then binds the
 * screen through SendBindingHelper and signals readiness on readyRelay, which onDestroy resets to
 * false after disposing the binding. The money view model is refreshed on resume and released on
 * pause. A web-view result is forwarded to Flutter as a login-state flag.
 */
package com.obnezo.app.flutter.send

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.MobileTopUpViewModel
import unnamed.SendBindingHelper
import unnamed.FlutterSendProvider

@StabilityInferred(parameters = 0)
class SendFlutterActivity : BaseFlutterActivity() {

    @Suppress("DEPRECATION")
    @Inject
    lateinit var moneyViewModel: MobileTopUpViewModel

    private var subscription: Disposable? = null

    override fun injectDependencies2() {
        (getScreenComponent() as SendFlutterActivityComponent).inject(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for this request code are handled; missing data, or data without the
        // closed-by-user extra, emits nothing.
        when {
            (requestCode == 555123202) -> {
                data?.let {
                    if (it.hasExtra("webView_closed_by_user")) {
                        val webViewClosedByUser = it.getBooleanExtra(
                            "webView_closed_by_user",
                            true
                        )
                        flutterController.emitLoginState(webViewClosedByUser)
                    }
                }
            }
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Without the extra every value below is null, and the route falls through to
        // /mtu-preload-start.
        val launchAttributes = intent.getParcelableExtra<SendFlutterLaunchAttributes>("SEND_LAUNCH_ATTRS")

        val phoneNumber = launchAttributes?.phoneNumber
        val numberSource = launchAttributes?.numberSource
        val push = launchAttributes?.push

        val carrierId = launchAttributes?.carrierId
        val offerId = launchAttributes?.offerId
        val txId = launchAttributes?.txId

        // txId is checked first: txId "t1" with a phone number still gives /mtu-preload-top-up;
        // empty txId with phone "123" gives the edit-carrier route.
        val route = if (!txId.isNullOrEmpty()) {
            "/mtu-preload-top-up"
        } else if (!phoneNumber.isNullOrEmpty()) {
            "/mtu-edit-carrier-preload-contact"
        } else {
            "/mtu-preload-start"
        }

        // Values may be null, since each comes from a possibly missing attribute.
        flutterController.navigateTo(
            route,
            true,
            mapOf(
                "carrierCode" to carrierId,
                "productCode" to offerId,
                "txId" to txId,
                "raw_number" to phoneNumber,
                "number_source" to numberSource
            )
        )

        subscription = SendBindingHelper.bind(this, flutterController)

        // Signals ready only after navigation and binding are done; onDestroy sends false.
        flutterController.readyRelay.onNext(true)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()

        subscription?.dispose()
        flutterController.readyRelay.onNext(false)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // Paired with refresh() in onResume, so the view model is active only while this screen is
        // in the foreground.
        moneyViewModel.release()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        moneyViewModel.refresh()
    }

    override fun createScreenComponent(activityComponent: AppComponent) {
        // The component is built only for an active session.
        if (sessionManager.isSessionActive) {
            val builder = (activityComponent as AppComponent).flutterSendComponent()
            val module = SendFlutterActivityComponent.SendFlutterActivityModule(this)
            val builderImpl = builder as FlutterSendProvider
            builderImpl.sendComponent = module
            this.screenComponent = builderImpl.build() as AppComponentType
        }
    }

    companion object {
        /**
         * Marks the launch as a push before the attributes are written into the intent.
         */
        @JvmStatic
        fun start(
            context: Context,
            sendFlutterLaunchAttributes: SendFlutterLaunchAttributes
        ) {
            val intent = Intent(context, SendFlutterActivity::class.java)
            // This sets push on the caller's own instance, so the caller sees the change too.
            sendFlutterLaunchAttributes.push = true
            intent.putExtra("SEND_LAUNCH_ATTRS", sendFlutterLaunchAttributes)
            context.startActivity(intent)
        }
    }
}
