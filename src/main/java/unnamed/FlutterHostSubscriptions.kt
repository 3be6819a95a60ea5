package unnamed

import android.Manifest
import io.reactivex.disposables.Disposable

/**
 * Answers Flutter's deferred "requestContactPermission" calls (FlutterHost.pendingResultRelay) on
 * the host screen: contacts permission is asked through the screen's PermissionRequester and the
 * call is answered with whether it was granted. The subscription must be disposed with the screen.
 */
fun subscribeContextEvents(context: BaseActivity, flutterBridge: FlutterHost): Disposable =
    flutterBridge.pendingResultRelay
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe { result ->
            context.permissionHandler
                .request(BaseActivity.MaintenanceRule(Manifest.permission.READ_CONTACTS))
                .subscribeConsumer { report -> result.success(report.deniedPermissions.isEmpty()) }
        }

/**
 * Places the calls Flutter asks for (FlutterHost.callEventRelay) with the screen's call view
 * model: "end_call" hangs up the ongoing call, any other event starts a call from its builder.
 */
fun subscribeCallEvents(baseCallViewModel: CallViewModel2, flutterBridge: FlutterHost): Disposable =
    flutterBridge.callEventRelay
        .observeOn(MainThreadSchedulers.mainThread())
        .subscribe { event ->
            val builder = event.callRequestBuilder
            if (event.type == "end_call") {
                baseCallViewModel.hangUpCall()
            } else if (builder != null) {
                baseCallViewModel.startNumberSelectorCall(builder)
            }
        }
