/*
 * Keeps one Flutter engine alive for the app and bridges native code and Dart. It starts the
 * engine, registers plugins and channel handlers, and sends calls, deep links and events to
 * Flutter over method channels. Every channel access goes through getChannel, which first runs
 * initFlutterEngine, so any send can be the one that starts the engine. Calls and deep links that
 * arrive while flutterReady is false are parked in fields and sent only by a later call made once
 * it is true. Rx subjects carry state and events from Flutter callbacks to native screens.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.content.Context
import com.google.gson.Gson
import com.obnezo.app.base.di.SessionManager
import com.obnezo.calling.model.P2PCall
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.conversations.ConversationController
import com.ryanheise.audioservice.a
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.obnezo.app.home.settings.call.CallPriority
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton that owns one Flutter engine, cached under FLUTTER_ENGINE_ID. Ringing calls, incoming
 * calls and deep links are held in fields while flutterReady is false.
 */
@Singleton
class FlutterHost @Inject constructor(
    @JvmField val appContext: Context,
    @JvmField val authController: AuthSessionManager,
    val sessionManager: SessionManager,
    val userAgent: String,
    val trackingController: TrackingManager,
    val installationIdProvider: DeviceIdentifierStore
) {
    //conversations
    var conversationsManager: ConversationController? = null

    //navigation deeplink
    var pendingDeepLink: String? = null

    //incoming call
    var incomingCall: P2PCall? = null
    /**
     * Holds only the latest ringing call; a second call before Flutter is ready replaces the
     * first.
     */
    var pendingCall: P2PCall? = null
    /**
     * Set false when the engine is about to be destroyed. While false, onRingingCall,
     * onIncomingCall and flushDeepLink keep their data instead of sending it.
     */
    var flutterReady: Boolean = false

    /**
     * Assigned only inside initFlutterEngine; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterEngine: FlutterEngine
    /**
     * Keyed by channel id; each getChannel call overwrites the entry with a newly built channel.
     */
    private val appFlutterChannels = mutableMapOf<String, MethodChannel>()



    companion object {
        // Key under which the engine is stored in FlutterEngineCache, and which every
        // initFlutterEngine call checks.
        const val FLUTTER_ENGINE_ID = "com-ixneno-single-flutter-engine"
        const val NAVIGATION_CHANNEL_ID = "io.idtm.flutter/navigation"
        const val HOST_CHANNEL_ID = "io.idtm.flutter/host"
        // Minimum gap in milliseconds between two callEnded messages sent by notifyCallEnded.
        private const val CALL_END_COOLDOWN_MS = 1000L
    }

    /**
     * Synchronized on this host, so two threads cannot both build an engine. getChannel calls it
     * before every channel access.
     */
    @Synchronized
    fun initFlutterEngine() {
        // Both conditions must hold to skip. If the cache entry was removed, for example by the
        // catch below, a new engine is built and replaces the field.
        if (::flutterEngine.isInitialized && FlutterEngineCache.getInstance().contains(FLUTTER_ENGINE_ID))
            return
        try {
            flutterEngine = FlutterEngine(appContext)
            flutterEngine.run {
                val entrypoint = DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                    "package:ixneno/main.dart",
                    "main"
                )
                // Runs main() in package:ixneno/main.dart from the app bundle path found by the
                // Flutter loader.
                dartExecutor.executeDartEntrypoint(entrypoint)
            }
            // Cached so that other Flutter components can find this engine by FLUTTER_ENGINE_ID.
            FlutterEngineCache
                .getInstance()
                .put(FLUTTER_ENGINE_ID, flutterEngine)

            // listen for engine relate events
            flutterEngine.addEngineLifecycleListener(object : FlutterEngine.EngineLifecycleListener {
                override fun onPreEngineRestart() {}
                // Flutter must signal readiness again before parked calls and deep links are sent.
                override fun onEngineWillDestroy() {
                    flutterReady = false
                }
            })
            // Registered after the engine is cached and before the plugins are added, with this
            // host passed in.
            FlutterChannelHandlers.register(this)
            // plugins of the host (what GeneratedPluginRegistrant adds in a Flutter build)
            listOf(CountryCodesPlugin(), NativeSharedPreferencesPlugin(), PdfViewPlugin(), AdmobNativeAdPlugin(),
                SipCallingPlugin(), DtmfPlugin(), CallUtilitiesPlugin(), GoogleMobileAdsPlugin(),
                io.flutter.plugins.webviewflutter.WebViewFlutterPlugin(), com.braze.brazeplugin.BrazePlugin(),
                com.zohosalesiq.plugin.MobilistenPlugin(), com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin(),
                io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin(), io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin(),
                io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin(), io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin(),
                io.flutter.plugins.firebase.dynamiclinks.FlutterFirebaseDynamicLinksPlugin(),
                io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin(),
                io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin(),
                io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin()
            ).forEach { flutterEngine.plugins.add(it) }

            // getChannel re-enters initFlutterEngine here. The lock is reentrant and both the
            // field and the cache entry are already set, so it returns at once.
            val navigationChannel = getChannel(NAVIGATION_CHANNEL_ID)
            navigationChannel.setMethodCallHandler(NavigationMethodCallHandler(this@FlutterHost))
            // google admob native ads
            flutterEngine.run {
                // Registered under the factory id listTile, which native ad widgets on the Dart
                // side must use.
                GoogleMobileAdsPlugin.registerNativeAdFactory(this, "listTile", ListTileNativeAdFactory(appContext))
            }

            a.i = FLUTTER_ENGINE_ID
        } catch (exception: Exception) {
            // Any failure drops the cache entry, so the next initFlutterEngine call tries again.
            FlutterEngineCache.getInstance().remove(FLUTTER_ENGINE_ID)
        }
    }

    /**
     * Always builds a new MethodChannel on the engine's binary messenger. Channels with the same
     * id share one name, so the handler set most recently for that id is the one that receives
     * calls.
     */
    fun getChannel(channelId: String): MethodChannel {
        initFlutterEngine()
        val channel: MethodChannel
        synchronized(this) {
            channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelId)
            appFlutterChannels[channelId] = channel
        }
        return channel
    }

    /******************* flutter messages *******************/

    /**
     * navigate to flutter route
     */
    fun navigateTo(
        routeId: String,
        push: Boolean = false,
        parameters: Map<String, Any?>? = emptyMap()
    ) {
        val navigationChannel = getChannel(NAVIGATION_CHANNEL_ID)
        // Route arguments go as one JSON string under "args", not as a map. With the default empty
        // map the string is {}, and with null parameters "args" is null.
        navigationChannel.invokeMethod("navigation", mapOf(
            "route" to routeId,
            "push" to push,
            "args" to parameters?.let { Gson().toJson(it) }
        ))
    }
    /**
     * opens the call screen for a ringing call, or keeps it until flutter is ready
     * @param call running call
     */
    fun onRingingCall(call: P2PCall) {
        // When Flutter is not ready the call is parked and sent only by a later onRingingCall made
        // with flutterReady true. onIncomingCall handles its call the same way.
        if (flutterReady) {
            // show call screen for already calling call
            invokeChannelMethod(
                channelId = HOST_CHANNEL_ID,
                methodName = "p2pCall",
                parameters = mapOf(
                    "incoming_call_id" to call.callId,
                    "caller_id" to call.callerUserId,
                    "callee_id" to call.calleeUserID,
                    "video_call" to call.videoEnabled,
                    "call_screen_mode" to "ringing",
                    "call_bg_image" to call.callBgImage
                )
            )
            pendingCall = null
        } else {
            pendingCall = call
        }
    }

    /**
     * opens the call screen for an incoming call, or keeps it until flutter is ready
     * @param call ringing incoming call
     */
    fun onIncomingCall(call: P2PCall) {
        if (flutterReady) {
            // show call screen for incoming call
            invokeChannelMethod(
                channelId = HOST_CHANNEL_ID,
                methodName = "p2pCall",
                parameters = mapOf(
                    "incoming_call_id" to call.callId,
                    "caller_id" to call.callerUserId,
                    "callee_id" to call.calleeUserID,
                    "video_call" to call.videoEnabled,
                    "call_screen_mode" to "incoming",
                    "call_bg_image" to call.callBgImage
                )
            )
            incomingCall = null
        } else {
            incomingCall = call
        }
    }

    /**
     * flush pending deep linking
     */
    fun flushDeepLink() {
        if(flutterReady) {
            pendingDeepLink?.let {
                // send deep link to flutter
                invokeChannelMethod(
                    channelId = HOST_CHANNEL_ID,
                    methodName = "deepLink",
                    parameters = mapOf(
                        "value" to it
                    )
                )
            }
            // The link is cleared only when Flutter is ready; otherwise it stays for a later
            // flush.
            pendingDeepLink = null
        }
    }

    /** Sends an event (a method call without a reply) to Flutter on the host channel. */
    fun sendEvent(methodName: String, parameters: Map<String, Any?>? = null) {
        invokeChannelMethod(HOST_CHANNEL_ID, methodName, parameters)
    }

    /**
     * Answers with the paid call types the user has checked in the call settings, in their saved
     * order ("minutes", "wifi", "data"); an empty list without a session.
     */
    fun sendPaidCallPriorities(result: MethodChannel.Result) {
        // Reads the saved list stored under paidcallpriority. A missing session, tracker or list
        // gives an empty list. Example: entries at positions 2 (checked), 0 (checked) and 1
        // (unchecked) answer with the type names of positions 0 and then 2, lowercased.
        val priorities = sessionManager.session?.analyticsTracker?.getList("paidcallpriority", CallPriority::class.java).orEmpty()
        result.success(priorities.sortedBy { it.position }.filter { it.isChecked }.map { it.type.name.lowercase() })
    }

    /** Flutter shows or hides the native tab bar: argument true/false, or a map with "visible". */
    fun setTabBarVisible(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments<Any?>()
        // Non-Boolean or missing values fall back to true. {visible: false} hides the bar, while
        // {visible: "no"} or a null argument shows it.
        val visible = (if (args is Map<*, *>) args["visible"] else args) as? Boolean ?: true
        attachedRelay.onNext(visible)
        // Replies true whatever the argument was.
        result.success(true)
    }

    fun invokeChannelMethod(
        channelId: String,
        methodName: String,
        parameters: Map<String, Any?>? = null,
        callback: MethodChannel.Result? = null
    ) {
        // With a null callback the Dart side's reply is ignored.
        getChannel(channelId).invokeMethod(methodName, parameters, callback)
    }

    val loginState = PublishSubject<Boolean>()
    val routeRelay = PublishSubject<PaymentVerificationLaunchEvent>()
    val callEventRelay = PublishSubject<CallLaunchEvent>()
    /**
     * BehaviorSubjects hand their latest value to each new subscriber, so screens that subscribe
     * late still see readiness, tab bar and engine attachment state.
     */
    val readyRelay: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val attachedRelay: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val loadingRelay = PublishSubject<Boolean>()
    val resultRelay = PublishSubject<Boolean>()
    val pendingResultRelay = PublishSubject<MethodChannel.Result>()
    val engineAttachedRelay: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val visibilityRelay = PublishSubject<Boolean>()
    /** The payment verification pages Flutter asks the host screen to open. */
    val events: Observable<PaymentVerificationLaunchEvent> get() = routeRelay
    var stateStore = CompositeDisposable()
    private var pollDisposable: Disposable? = null

    fun submitVerificationCode(code: String?, appPreferencesStorage: JsonPreferences) {
        // One submission at a time: while the previous observer is not disposed, a new code is
        // dropped, not queued.
        if (pollDisposable != null && !pollDisposable!!.isDisposed) return
        val launchEmitter = InviteFriendBridge(this)

        val observer = CompletionObserver()
        // The inner subscribeOn wins, so the channel call is made on the main thread, as Flutter requires.
        CallActions(
            InviteFriendEmitter(launchEmitter, mapOf("code" to code), appPreferencesStorage)
        ).subscribeOn(MainThreadSchedulers.mainThread()).observeOn(MainThreadSchedulers.mainThread())
            .subscribeOn(RxSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread())
            .subscribe(observer)
        // Kept so the guard above can tell whether the last request is still running.
        pollDisposable = observer
    }

    // releases its own subscription once the request has finished
    class CompletionObserver : UpstreamCompletableObserver() {
        override fun onComplete() {
            DisposableHelper.dispose(upstream)
        }

        /**
         * Errors end the request the same way completion does and are not reported any further.
         */
        override fun onError(e: Throwable) {
            DisposableHelper.dispose(upstream)
        }
    }

    fun emitLoginState(isLoggedIn: Boolean) {
        loginState.onNext(isLoggedIn)
    }
    private var lastEventAt = 0L
    fun notifyCallEnded(msisdn: String) {
        val now = System.currentTimeMillis()

        // Example: calls at 5000 ms and 5600 ms send only the first, since 600 < 1000. A call at
        // 6100 ms is sent, since 1100 is not below 1000. The first call passes because lastEventAt
        // starts at 0.
        if (now - lastEventAt < CALL_END_COOLDOWN_MS) return
        lastEventAt = now

        invokeChannelMethod(
            channelId = HOST_CHANNEL_ID,
            methodName = "callEnded",
            parameters = mapOf("callee" to msisdn)
        )
    }

    fun setMethodHandler(channelId: String, handler: MethodChannel.MethodCallHandler) {
        // Starts the engine if needed, then replaces any handler registered for channelId.
        getChannel(channelId).setMethodCallHandler(handler)
    }
}
