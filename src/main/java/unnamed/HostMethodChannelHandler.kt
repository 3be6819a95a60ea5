/*
 * Routes Flutter MethodChannel calls by method name to the FlutterHost plugin and answers them
 * through the MethodChannel.Result. Asynchronous branches build an Rx chain that does its work on
 * AppSchedulers.io, moves to the main thread and subscribes a callback object holding the result;
 * most of these observers are also added to plugin.stateStore. Other branches reply at once, or
 * push values into the plugin's relays (resultRelay, loadingRelay, routeRelay, callEventRelay and
 * others) for other host code to act on. Unrecognised names are answered with notImplemented.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Handler
import androidx.core.content.ContextCompat
import com.braze.Braze
import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.common.tracking.Tracker
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.Single
import unnamed.MainThreadSchedulers
import java.util.Locale
import java.util.concurrent.Callable

class HostMethodChannelHandler(val plugin: FlutterHost) :
    MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val plugin = plugin

        @Suppress("ComplexMethod")
        when (call.method) {
            "appRenderedEvent" -> {
                result.success(true)
                plugin.flutterReady = true
                // Once Flutter reports that it has rendered, a buffered deep link is flushed; only
                // when none is waiting is engineAttachedRelay told that the engine is attached.
                if (plugin.pendingDeepLink != null) {
                    plugin.flushDeepLink()
                } else {
                    plugin.engineAttachedRelay.onNext(true)
                }
                // A stored incoming or ringing call is replayed after 100 ms through a Handler on
                // the calling thread's Looper, not run inline.
                plugin.incomingCall?.let { incomingCall ->
                    Handler().postDelayed({ plugin.onIncomingCall(incomingCall) }, 100)
                }
                plugin.pendingCall?.let { pendingCall ->
                    Handler().postDelayed({ plugin.onRingingCall(pendingCall) }, 100)
                }
            }
            "accessToken" -> {
                // Token work runs on AppSchedulers.io, but the reply is delivered on the main thread because
                // Flutter method-channel results must be answered there. The observer is kept in
                // disposables so it can be cleared with the others.
                val observer = AccessTokenCallback(result, plugin)
                plugin.authController.fetchAccessToken()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(observer)
                plugin.stateStore.add(observer)
            }
            "refreshAccessToken" -> {
                val observer = AccessTokenCallback(result, plugin)
                // Uses the same reply path as accessToken, but andThen subscribes to
                // fetchAccessToken only after refreshAuth completes; if refreshAuth fails, the
                // fetch is skipped and the error goes straight to the observer.
                plugin.authController.refreshAuth().andThen(plugin.authController.fetchAccessToken())
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(observer)
                plugin.stateStore.add(observer)
            }
            "conversationDeleted" -> {
                if (call.arguments<String>() != null) {
                    plugin.conversationsManager?.let { }
                }
                result.success(true)
            }
            "requestContactPermission" -> {
                // The Result is not answered here; it is handed on through pendingResultRelay for
                // that relay's subscriber to answer.
                plugin.pendingResultRelay.onNext(result)
            }
            "refreshBlockedContactEvent" -> {
                // The !! requires conversationsManager to be set. The reload runs on
                // AppSchedulers.io, and its failures are only logged, not reported to Flutter.
                plugin.conversationsManager!!.completeLoad()
                    .subscribeOn(AppSchedulers.io)
                    .subscribe({}, { Logger.error(it, "refreshing blocked contacts failed") })
            }
            "addToHomeScreen" -> {
                // Without a phoneNumber argument, onMethodCall returns immediately.
                val number = call.argument<String>("phoneNumber") ?: return
                plugin.conversationsManager?.apply {
                    // When observeConversationOnce returns null, nothing is subscribed; otherwise
                    // DisplayDetailsObserver receives the conversation on the main thread.
                    observeConversationOnce(number, false)?.apply {
                        subscribeOn(AppSchedulers.io)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(
                                DisplayDetailsObserver(
                                    plugin = plugin,
                                    result = result
                                )
                            )
                    }
                }
            }
            "badgeCountUpdated" -> {
                call.arguments<Int>()?.let { count ->
                    plugin.sessionManager.session?.callPushHandler?.let { component ->
                        synchronized(component) {
                            val service = component.messagingService
                            if (service == null) {
                                // Keep the count until the messaging service is available
                                component.pendingBadge = count
                                component.bindMessagingService()
                            } else {
                                service.notifyPush(count, false, null)
                            }
                        }
                    }
                }
                // Answers true even when there is no count, session or push handler.
                result.success(true)
            }
            "installationId" -> {
                // Same io-then-main pattern as accessToken, with InstallationIdCallback answering.
                val observer = InstallationIdCallback(result, plugin)
                plugin.installationIdProvider.getInstallationIdSingle()
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(observer)
                plugin.stateStore.add(observer)
            }
            "paidCallPriorities" -> {
                plugin.sendPaidCallPriorities(result)
            }
            "logout" -> plugin.sessionManager.markLoggedOut()
            "closeMoneyTransfer" -> {
                // Emits false on resultRelay and true on loadingRelay, the same pair that "pop"
                // emits; openProfileSettings emits true on resultRelay instead.
                plugin.resultRelay.onNext(false)
                plugin.loadingRelay.onNext(true)
                result.success(true)
            }
            "tabBarVisible" -> plugin.setTabBarVisible(call, result)
            "openProfileSettings" -> {
                plugin.resultRelay.onNext(true)
                result.success(true)
            }
            "logEvent" -> {
                // Checks run in order: name, then category, then the tracking call. Each failure
                // replies with invalid_arguments and stops.
                val name = call.argument<String>("name")
                if (name.isNullOrBlank()) {
                    result.error(
                        "invalid_arguments",
                        "invalid event name",
                        ""
                    )
                    return
                }
                val info = call.argument<Map<String, String>>("info") ?: emptyMap()
                val category = try {
                    // Uppercasing with Locale.ROOT keeps the enum lookup independent of the device
                    // language, so "click" is looked up as "CLICK". A name that matches no
                    // constant is caught below.
                    val cat = (call.argument<String>("category") ?: "").uppercase(Locale.ROOT)
                    Tracker.TrackingType.valueOf(cat)
                } catch (e: Exception) {
                    result.error("invalid_arguments", "invalid/unknown category", e.message)
                    return
                }

                // Any exception from logEventWithProperties is reported as a bad info map.
                try {
                    plugin.trackingController.logEventWithProperties(name, info, category)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("invalid_arguments", "invalid arguments in the info map", e.message)
                }
            }
            "chatScreen" -> {
                val number = call.arguments<String?>()
                // Both branches reset the active conversation id to "-1"; only a non-empty number
                // also sets the active chat number.
                if (number.isNullOrEmpty()) {
                    plugin.sessionManager.session?.callPushHandler?.messagingService?.setActiveConversationId(
                        "-1"
                    )
                } else {
                    plugin.sessionManager.session?.callPushHandler?.messagingService?.setActiveConversationId("-1")
                    plugin.sessionManager.session?.callPushHandler?.messagingService?.setActiveChatNumber(number)
                }
                result.success(true)
            }
            "userHasDTCProfileResponse" -> {
                // hasFinanceProfile counts only when it is exactly Boolean true; a missing map, a
                // missing key or any other value gives false.
                val financeProfile = (call.arguments<Map<String, Any?>>() ?: emptyMap())
                    .get("hasFinanceProfile") == true
                val observer = DtcProfileObserver(
                    result = result,
                    owner = plugin
                )
                // The already-known flag is wrapped in a Single so that DtcProfileObserver answers
                // on the main thread through the same io/main path and is kept in stateStore.
                Single.fromCallable(Callable { financeProfile })
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(observer)
                plugin.stateStore.add(observer)
            }

            "brazeExternalId" -> {
                // currentUser may be null, and then so is the id, which is answered with the
                // "unavailable" error.
                val brazeId = Braze.getInstance(plugin.appContext).currentUser?.userId
                if (brazeId != null) {
                    result.success(brazeId)
                } else {
                    result.error("unavailable", "failed to read Braze userID", null)
                }
            }

            "environment" -> {
                result.success("prod")
            }
            "adClicked" -> {
                val deeplinkUrl = call.argument<String>("deeplinkUrl")
                if (deeplinkUrl != null) {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(deeplinkUrl)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context, not from an Activity.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(plugin.appContext, i, null)
                    result.success(true)
                }
            }
            "pop" -> {
                plugin.resultRelay.onNext(false)
                plugin.loadingRelay.onNext(true)
                result.success(true)
            }
            "shouldShowCloseButton" -> {
                // Replies with the relay's latest value.
                result.success(plugin.readyRelay.value)
            }
            "initCompleted" -> {
                // An optional string argument is treated as a route to navigate to. The pending
                // deep link is flushed next, and "sessionAvailable" is sent only while a session
                // is active.
                call.arguments<String>()?.let { plugin.navigateTo(it) }
                plugin.flushDeepLink()
                if (plugin.sessionManager.isSessionActive) {
                    plugin.sendEvent("sessionAvailable")
                }
                result.success(true)
            }
            "p2pCallScreenPopEvent" -> {
                result.success(true)
                // The reply is sent before visibilityRelay emits true.
                plugin.visibilityRelay.onNext(true)
            }
            "sipCallEnded" -> {
                // The end of a SIP call is signalled as a CallLaunchEvent with no request builder
                // and type "end_call".
                plugin.callEventRelay.onNext(CallLaunchEvent(callRequestBuilder = null, type = "end_call"))
            }
            "callingPlanPurchased" -> {
                plugin.sessionManager.onCallingPlanPurchased()
            }
            "callEvent" -> {
                // Missing number, type or screenname arguments become empty strings.
                val number = call.argument<String>("number").orEmpty()
                val type = call.argument<String>("type").orEmpty()
                val screenName = call.argument<String>("screenname").orEmpty()
                // The type is lowercased and mapped onto one of four call types. Anything else,
                // including a missing type, becomes "p2p": "PSTN" gives "pstn", while "video"
                // gives "p2p".
                val callType = when (type.lowercase(Locale.ROOT)) {
                    "p2p" -> "p2p"
                    "minutes" -> "minutes"
                    "pstn" -> "pstn"
                    "conference" -> "conference"
                    else -> "p2p"
                }
                // FlutterCallEventObserver answers once the conversation arrives; if there is no
                // manager or no observable, nothing is subscribed.
                plugin.conversationsManager?.observeConversationOnce(number, false)?.apply {
                    subscribeOn(AppSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(
                            FlutterCallEventObserver(
                                result = result,
                                callType = callType,
                                number = number,
                                screenName = screenName,
                                plugin = plugin
                            )
                        )
                }
            }
            "resolveCountry" -> {
                val isoCountryCode = call.arguments<Map<String, Any?>>()
                    ?.get("isoCountryCode")
                // Only a non-blank String is accepted. CountryLookup then runs as a Callable on
                // AppSchedulers.io, and CountryResolvedCallback replies on the main thread.
                if (isoCountryCode is String && isoCountryCode.isNotBlank()) {
                    val observer = CountryResolvedCallback(
                        result = result,
                        plugin = plugin
                    )
                    Single.fromCallable(CountryLookup(isoCountryCode))
                        .subscribeOn(AppSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(observer)
                    plugin.stateStore.add(observer)
                } else {
                    result.error("invalid_arguments", "invalid country iso code", null)
                }
            }

            "parsePhoneNumber" -> {
                val args = call.arguments<Map<String, Any?>>().orEmpty()
                val rawNumber = args["raw_number"]
                // A null argument map becomes empty through orEmpty. raw_number must be a
                // non-blank String.
                if (rawNumber !is String || rawNumber.isBlank()) {
                    result.error("invalid_arguments", "invalid raw number", null)
                    return
                }

                // With no session or no userController, the chain starts from an error Single, so
                // SessionResultCallback receives the RuntimeException.
                val userSingle = plugin.sessionManager.session
                    ?.userController
                    ?.loadUser()
                    ?.map(LoggedInUserMapper.INSTANCE)
                    ?: Single.error(RuntimeException("no logged in user with session"))

                val observer = SessionResultCallback(
                    result = result,
                    session = plugin
                )
                // The map sits after subscribeOn and before observeOn, so formatting runs on
                // AppSchedulers.io.
                userSingle
                    .subscribeOn(AppSchedulers.io)
                    .map(
                        PhoneNumberFieldsFormatter(
                            requestedFields = args as Map<String, Any>,
                            number = rawNumber
                        )
                    )
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(observer)
                plugin.stateStore.add(observer)
            }

            "openPaymentVerification" -> {
                val urlString = call.argument<String>("urlString")
                if (urlString == null || urlString.isBlank()) {
                    result.error("invalid_arguments", "urlString null or blank", "")
                    return
                }

                val returnURLString = call.argument<String>("returnUrlString")
                if (returnURLString.isNullOrBlank()) {
                    result.error("invalid_arguments", "returnUrlString null or blank", "")
                    return
                }

                // Both URLs go to routeRelay in one PaymentVerificationLaunchEvent, and true is
                // answered right after the emit.
                plugin.routeRelay.onNext(PaymentVerificationLaunchEvent(urlString, returnURLString))
                result.success(true)
            }
            "highestPriorityPaidCallTypePossibleNowEventUpdate" -> {
                // Rewrites the checked flags of the stored "paidcallpriority" list.
                // "dataAndWifiCalls" checks the WIFI and DATA entries, "useMinutes" checks
                // MINUTES, and any other or missing value unchecks every entry. For example,
                // [WIFI, MINUTES] with "useMinutes" becomes WIFI unchecked and MINUTES checked.
                val paidCallType = call.argument<String>("paid_call_type")
                var paidCallList = plugin.sessionManager.session
                    ?.analyticsTracker
                    ?.getList("paidcallpriority", CallPriority::class.java)
                if (paidCallList == null) {
                    paidCallList = listOf()
                }
                // toMutableList copies only the list; setChecked changes the CallPriority objects
                // themselves.
                val updatedPaidCallList = paidCallList.toMutableList()

                for (callPriority in updatedPaidCallList) {
                    val priority = callPriority
                    val shouldCheck = when {
                        paidCallType == "dataAndWifiCalls" -> {
                            callPriority.type == CallPriority.CallPriorityType.WIFI ||
                                    callPriority.type == CallPriority.CallPriorityType.DATA
                        }
                        paidCallType == "useMinutes" -> {
                            callPriority.type == CallPriority.CallPriorityType.MINUTES
                        }
                        else -> {
                            false
                        }
                    }
                    priority.setChecked(shouldCheck)
                }

                // The updated list is written back under the same key; without a session, nothing
                // is stored.
                plugin.sessionManager.session
                    ?.analyticsTracker
                    ?.putList("paidcallpriority", updatedPaidCallList, CallPriority::class.java)
            }

            "userAgent" -> {
                result.success(plugin.userAgent)
            }

            "highestPriorityPaidCallTypePossibleNowEvent" -> {
                // Handled the same way as "paidCallPriorities".
                plugin.sendPaidCallPriorities(result)
            }
            else -> result.notImplemented()
        }
    }
}
