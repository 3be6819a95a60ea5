/*
 * Hosts a full-screen Flutter UI. onCreate reads optional launch attributes from the intent and
 * sends the flutterController to the messaging hub route with them as parameters. It then binds
 * SendBindingHelper and subscribes a FlutterRoutesObserver to the controller's results. Both
 * subscriptions are kept in fields and disposed in onDestroy, which also emits false on readyRelay
 * and disposes the view model's subscriptions. viewModel is a lateinit field set by
 * injectDependencies2 from the component that createScreenComponent builds, so that injection must
 * run before onCreate reads it.
 */
package com.obnezo.app.flutter.full_flutter_ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.CallSuper
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.AppSchedulers
import unnamed.BaseFlutterActivity
import unnamed.FlutterHost
import unnamed.FlutterRoutesObserver
import unnamed.FullFlutterUiComponentFactory
import unnamed.SendBindingHelper
import unnamed.SessionHandle
import unnamed.FlutterHostViewModel
import unnamed.MainThreadSchedulers

class FullFlutterActivity : BaseFlutterActivity() {

    @Inject
    lateinit var viewModel: FlutterHostViewModel

    var startRoute: String = "/dialpad"

    var launchDisposable: Disposable? = null
    var eventSubscription: Disposable? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("EXTRA_TAB_ON_FIRST_LANDING")) {
            intent.getIntExtra("EXTRA_TAB_ON_FIRST_LANDING", 1)
        }

        val phoneNumber: String?
        val numberSource: String?
        val offerId: String?
        val carrierId: String?
        val txId: String?
        val leadFromPush: Boolean

        // When the extra is absent, sendLaunchAttrs is null, so every value below becomes null and
        // leadFromPush becomes false.
        val sendLaunchAttrs =
            intent.getParcelableExtra<FullFlutterLaunchAttributes>("SEND_LAUNCH_ATTRS")
        with(sendLaunchAttrs) {
            phoneNumber = this?.phoneNumber
            numberSource = this?.numberSource
            offerId = this?.offerId
            carrierId = this?.carrierId
            txId = this?.txId
            leadFromPush = this?.push ?: false
        }

        startRoute = "/messaging_hub"

        // The push flag goes in twice with different null handling: with no launch attributes,
        // enable-back-button is false while preload_start_page is null.
        flutterController.navigateTo(
            startRoute, false, mapOf(
                "enable-back-button" to leadFromPush,
                "preload_start_page" to sendLaunchAttrs?.push,
                "carrierCode" to carrierId,
                "productCode" to offerId,
                "txId" to txId,
                "raw_number" to phoneNumber,
                "number_source" to numberSource
            )
        )

        // The Disposable is kept so that onDestroy can end the binding.
        launchDisposable = SendBindingHelper.bind(this, flutterController)

        val settingsProvider = viewModel.homeViewModel
        viewModel.settingsViewModel = settingsProvider

        if (eventSubscription?.isDisposed != true) {
            // Results are taken from the relay on the computation scheduler and delivered to the
            // observer on the main thread; on first creation the field is null, so the condition
            // holds.
            eventSubscription = flutterController.resultRelay
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(FlutterRoutesObserver(this))
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        launchDisposable?.dispose()
        eventSubscription?.dispose()
        // Emits false on readyRelay as this activity is torn down.
        flutterController.readyRelay.onNext(false)
        viewModel.homeSubscription?.dispose()
        viewModel.moneySubscription?.dispose()
        viewModel.resumeSubscription?.dispose()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        viewModel.onStop()
        // Resize mode shrinks the window around the soft keyboard instead of panning the content.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun injectDependencies2() {
        // The cast throws unless the screen component is an ActivityComponent;
        // createScreenComponent builds one only while a session is active.
        val activityComponent = getScreenComponent() as ActivityComponent
        activityComponent.inject(this)
    }

    override fun createScreenComponent(appComponent2: AppComponent) {
        val appComponent = appComponent2 as AppComponent
        if (getSessionManager2().isSessionActive) {
            val builder = appComponent.flutterFullScreenComponent() as FullFlutterUiComponentFactory
            // Wraps this activity in ActivityModule and hands it to the factory before build.
            builder.builder = ActivityComponent.ActivityModule(this)
            screenComponent = builder.build() as AppComponentType
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only this request code is handled; any other result is left to the super call.
        if (requestCode == 555123202) {

            data?.let {
                if (it.hasExtra("webView_closed_by_user")) {
                    // hasExtra guards the read, so the true default applies only when the stored
                    // extra is not a boolean.
                    val webViewClosedByUser = it.getBooleanExtra("webView_closed_by_user", true)
                    flutterController.emitLoginState(webViewClosedByUser)
                }
            }
        }
    }
}
