/*
 * Drives the WebView of a PoppersView that hosts a web popper instance, and answers the page's
 * JavaScript requests. The constructor injects dependencies through the session component,
 * configures the WebView and installs the client and the AppJsBridge. start closes any running
 * instance, registers a session id with the PoppersInstanceManager, exposes the bridge and loads
 * the descriptor URL. close undoes most of this: it disposes location work, unregisters from
 * EventBus, removes the session and blanks the page. Location, audio and height requests each
 * answer through bridge.handleResult with the request id and a status code, and failures use the
 * JSON built by sendError.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import com.google.gson.JsonObject
import com.obnezo.app.App
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor
import com.obnezo.app.poppers.sdk.data.PoppersInstanceInfo
import com.obnezo.app.poppers.sdk.data.PoppersLocation
import com.obnezo.app.poppers.sdk.data.PoppersSize
import com.obnezo.app.poppers.sdk.data.PoppersTarget
import com.obnezo.poppers.sdk.ui.PoppersView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.UUID
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class PoppersWebController(@JvmField val view: PoppersView) {

    /**
     * Set by start and cleared by close. Many methods dereference it with !!, so they must run
     * only between those two calls.
     */
    @JvmField
    var descriptor: PoppersInstanceDescriptor? = null
    /**
     * Host UI hooks. requestLocation refuses with 600 while this is null, and setIntegration
     * builds the chrome client from it.
     */
    @JvmField
    var integration: PopperPresenter? = null
    @JvmField
    var eventSink: MessagePlaceholderHandler? = null
    @JvmField
    var pendingUrl: String? = null

    /**
     * Key under which start registers this controller's callback in the registry. It is null
     * before start, after close, or when no result listener exists.
     */
    @JvmField
    var sessionId: String? = null
    /**
     * Both request id sets are emptied by close, together with the session.
     */
    @JvmField
    var pendingRequestIds = HashSet<String>()
    @JvmField
    var activeRequestIds = HashSet<String>()

    /**
     * Once true, setHeight rejects every further call with 600 until close resets it.
     */
    private var finalHeightSet = false

    /**
     * Read by isActiveDescriptor and reset to false by close.
     */
    @JvmField
    var isLoaded = false

    /**
     * Callback that start registers under the new session id; no session is created while it is
     * null.
     */
    private var resultListener: Capability?

    @Inject
    lateinit var sessionRegistry: PoppersInstanceManager

    /**
     * Added to the page as app_bridge in start; every request answer goes through it.
     */
    @JvmField
    val bridge: AppJsBridge

    @JvmField
    var loadSubscription: Disposable? = null

    @Inject
    lateinit var locationRepository: LocationRepository

    /**
     * Subscription of the latest location request, disposed by close.
     */
    @JvmField
    var locationDisposable: Disposable? = null

    /**
     * Ids of audio requests still awaiting a response. They are only read and changed inside
     * blocks synchronized on the set itself.
     */
    @JvmField
    val pendingAudioRequests = mutableSetOf<String>()

    @Inject
    lateinit var userAgent: String

    /**
     * WebView client; start sets its clearHistoryPending flag right after clearing history.
     */
    private val state: InAppWebViewClient

    /**
     * Injection runs before the WebView is configured, so the lateinit fields are ready by the
     * time start is called.
     */
    init {

        // The cast throws unless the application context is App, and the !! throws without an
        // active session.
        Objects.requireNonNull(view.context.applicationContext as App)
        (App.component as AppComponent3).getSessionManager().session!!.injectPoppersWebController(this)

        val webView = view.webview

        val gson = GsonProvider.gson

        val ws = webView.getSettings()
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        // Errors while creating the cache directory are only logged, so setup continues.
        try {
            val file = File(webView.context.cacheDir, "popcache")
            if (!file.exists()) {
                file.mkdirs()
            }
        } catch (e: Exception) {
            Logger.error(e, "quite an unexpected error")
        }
        ws.domStorageEnabled = true
        ws.databaseEnabled = true
        ws.setGeolocationEnabled(true)
        ws.javaScriptEnabled = true
        webView.setHorizontalScrollBarEnabled(false)
        // The client and bridge are vals, so they must be assigned here in init.
        state = InAppWebViewClient()
        webView.setWebViewClient(state)
        bridge = AppJsBridge(this, view.webview)

        resultListener = InstanceResponseCallback(this)
    }

    /**
     * Copies info into a JsonObject by a Gson round trip, or starts empty for null. It always
     * overwrites size and target from the descriptor, and adds user_id, creator_id and
     * conversation_id only when info lacks them. It needs descriptor to be set.
     */
    fun buildInstanceJson(info: PoppersInstanceInfo?): String {
        val json = info?.let { GsonProvider.gson.fromJson(GsonProvider.gson.toJson(it), JsonObject::class.java) } ?: JsonObject()
        json.addProperty("size", descriptor!!.size.value)
        json.addProperty("target", descriptor!!.target.value)
        if (!json.has("user_id")) {
            json.addProperty("user_id", descriptor!!.userId)
        }
        if (!json.has("creator_id")) {
            json.addProperty("creator_id", descriptor!!.creatorId)
        }
        if (!json.has("conversation_id")) {
            json.addProperty("conversation_id", descriptor!!.conversationId)
        }
        return json.toString()
    }

    /**
     * Builds a JSON object with error and errorCode fields and also passes the same code as the
     * result status.
     */
    fun sendError(requestId: String?, errorMessage: String, errorCode: Int) {
        val json = JsonObject()
        json.addProperty("error", errorMessage)
        json.addProperty("errorCode", errorCode)
        bridge.handleResult(requestId, json.toString(), errorCode)
    }

    @UiThread
    open fun isActiveDescriptor(descriptor: PoppersInstanceDescriptor?): Boolean {
        return isLoaded && this.descriptor != null && this.descriptor == descriptor
    }

    @UiThread
    open fun start(descriptor: PoppersInstanceDescriptor, smoothly: Boolean) {

        // A running instance is closed first, so start can be called again to switch instances.
        if (this.descriptor != null) {
            close(smoothly)
        }

        if (descriptor == null) {
            throw IllegalArgumentException("AppDescriptor cannot be null")
        }

        // An empty userId is rejected only after any previous instance has already been closed.
        if (TextUtils.isEmpty(descriptor.userId)) {
            throw IllegalArgumentException("userId in app descriptor cannot be empty or null")
        }

        this.descriptor = descriptor

        var scrollBarsEnabled = false

        // drawers scroll when fullscreen or large, windows only when large
        when (descriptor.target) {
            // Example: DRAWER with FULLSCREEN, or WINDOW with LARGE, enables scroll bars; WINDOW
            // with FULLSCREEN does not; any other target never does.
            PoppersTarget.DRAWER, PoppersTarget.WINDOW -> {
                if (descriptor.target == PoppersTarget.DRAWER && descriptor.size == PoppersSize.FULLSCREEN) {
                    scrollBarsEnabled = true
                }
                if (descriptor.size == PoppersSize.LARGE) {
                    scrollBarsEnabled = true
                }
            }
            else -> {
            }
        }

        view.webview.setVerticalScrollBarEnabled(scrollBarsEnabled)

        val registry = sessionRegistry
        val listener = resultListener
        // Registration happens under the registry's lock. With a null listener no session is
        // created and sessionId stays null, and close then skips the removal.
        sessionId = synchronized(registry) {
            if (listener == null) {
                null
            } else {
                val id = UUID.randomUUID().toString()
                registry.instanceCallbacks.put(id, listener)
                registry.subscriptions.put(id, HashMap())
                registry.instanceCallbacks.size
                id
            }
        }

        // The bridge is exposed before the URL loads.
        view.webview.addJavascriptInterface(bridge, "app_bridge")

        view.webview.clearHistory()
        state.clearHistoryPending = true

        view.webview.loadUrl(descriptor.url)

        // Registration lets the @Subscribe audio and playback handlers receive events until close
        // unregisters this controller.
        EventBus.getDefault().register(this)
    }

    @UiThread
    open fun close(smoothly: Boolean) {

        locationDisposable?.dispose()

        synchronized(pendingAudioRequests) { pendingAudioRequests.clear() }

        EventBus.getDefault().unregister(this)

        // The session is removed only when one was created.
        if (!TextUtils.isEmpty(sessionId)) {
            sessionRegistry.removeInstance(sessionId!!)
            sessionId = null
        }
        activeRequestIds.clear()
        pendingRequestIds.clear()

        // Loading about:blank replaces the old page before history is cleared.
        view.webview.loadUrl("about:blank")
        view.webview.clearHistory()

        descriptor = null
        isLoaded = false

        finalHeightSet = false

        // remove any background set before
        view.placeholder.setImageDrawable(null)

        // A smooth close collapses the view to zero height; otherwise the height is left
        // unchanged.
        if (smoothly) {
            // close the view
            val params = view.layoutParams
            params.height = 0
            view.layoutParams = params
        }
    }

    @UiThread
    open fun setIntegration(integration: PopperPresenter?) {
        this.integration = integration
        if (integration != null) {
            val webView = view.webview
            // reset in case it was set before
            webView.setWebChromeClient(null)
            val anchorView = integration.anchorView
            if (anchorView != null) {
                val container = integration.container
                if (container != null) {
                    val activity = integration.activity
                    val showAction = integration.showAction
                    val hideAction = integration.hideAction
                    val chromeClient = PoppersChromeClient(anchorView, container, null)
                    chromeClient.fullscreenCallback = PoppersFullscreenCallback(
                        activity, showAction, hideAction
                    )
                    webView.setWebChromeClient(chromeClient)
                }
            }
        }
    }

    @RequiresPermission(
        allOf = [Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION]
    )
    @UiThread
    fun requestLocation(requestId: String) {

        if (integration == null) {
            sendError(requestId, "UI integration hasn't been provided/set", 600)
            return
        }

        try {
            // A null LocationManager skips the provider check, and a fix is still requested.
            val locationManager = view.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                sendError(requestId, "No location available", 604)
                return
            }
        } catch (ex: Exception) {
            Logger.error(ex, "checking device location provider status failed")
            sendError(requestId, "No location available", 604)
            return
        }

        // Only the first location is reported. onNext answers and disposes, and errors answer 604.
        // Results are delivered on the main thread. The request asks for one balanced-power fix
        // with a 30 s interval, the values of PopperPresenter.DEFAULT_CONFIG (30000L, 1).
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 30000L)
            .setMaxUpdates(1)
            .build()
        // The subscription is kept so that close can dispose it if no fix has arrived yet.
        locationDisposable = Observable.create(LocationSource(locationRepository, request))
            .subscribeOn(AppSchedulers.background)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(object : DisposableObserverBase<Location>() {
                override fun onComplete() {}
                override fun onError(e: Throwable) {
                    sendError(requestId, "No location available", 604)
                    DisposableHelper.dispose(disposableRef)
                }

                override fun onNext(location: Location) {
                    val poppersLocation = PoppersLocation(location)
                    bridge.handleResult(requestId, GsonProvider.gson.toJson(poppersLocation), 200)
                    DisposableHelper.dispose(disposableRef)
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAudioServiceResponse(x: RequestIdResponse) {
        val handle: Boolean
        synchronized(pendingAudioRequests) { handle = pendingAudioRequests.remove(x.requestId) }
        if (handle) {
            handleAudioResult(x.requestId, x.response)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPlaybackEvent(event: NowPlayingEvent) {
        val json = JsonObject()
        json.addProperty("id", event.streamId)
        val payload = json.toString()
        if (event.isPlaying) {
            bridge.sendEvent("POPPERS_EVENT_DID_PLAY_AUDIO", payload)
        } else {
            bridge.sendEvent("POPPERS_EVENT_DID_PAUSE_AUDIO", payload)
        }
    }

    /**
     * A 200 response passes its body through. Any other code sends only the error text, with the
     * response's code as the status.
     */
    fun handleAudioResult(requestId: String, response: ApiResponse) {
        if (response.code == 200) {
            bridge.handleResult(requestId, response.body, response.code)
        } else {
            // errors are sent in { "error" : "message" } format
            val json = JsonObject()
            json.addProperty("error", response.error)
            bridge.handleResult(requestId, json.toString(), response.code)
        }
    }

    @UiThread
    open fun setHeight(requestId: String, pixels: Int, isFinal: Boolean) {

        if (finalHeightSet) {
            sendError(requestId, "final height already set" + descriptor!!.target, 600)
            return
        }

        val supported = when (descriptor!!.target) {
            PoppersTarget.CONVERSATION, PoppersTarget.HUB_SEARCH, PoppersTarget.VISTA_TAB -> true
            else -> false
        }

        if (!supported) {
            sendError(requestId, "operation not supported with current target: " + descriptor!!.target, 600)
            return
        }

        // update the view's height
        val params = view.layoutParams
        params.height = pixels
        view.setLayoutParams(params)

        // on the final height, cache a snapshot of the rendered content
        if (isFinal) {
            finalHeightSet = true
            val binding = view.binding
            val model = binding.viewModel!!
            // A snapshot is taken only when the view model has no image yet.
            if (model.image == null) {
                var bitmap: Bitmap? = null
                // On out-of-memory or a null drawing cache, bitmap stays null and nothing is
                // stored; in those cases too, the drawing cache is switched back off.
                try {
                    binding.webview.isDrawingCacheEnabled = true
                    bitmap = Bitmap.createBitmap(view.binding.webview.drawingCache)
                    view.binding.webview.isDrawingCacheEnabled = false
                } catch (e: OutOfMemoryError) {
                    view.binding.webview.isDrawingCacheEnabled = false
                } catch (e: NullPointerException) {
                    view.binding.webview.isDrawingCacheEnabled = false
                }
                if (bitmap != null) {
                    val snapshotModel = view.binding.viewModel!!
                    val key = snapshotModel.url
                    // Without a URL nothing is cached. With one, the bitmap enters the memory
                    // cache only if the key is absent, is saved in the background without waiting,
                    // and becomes the view model's image.
                    if (key != null) {
                        val cache = snapshotModel.repository.cache
                        if (cache.memoryCache.get(key) == null) {
                            cache.memoryCache.put(key, bitmap)
                        }
                        val storeTask = ImageCacheSaveTask(cache, key, bitmap)
                        RxExtensions.fireAndForget(Completable.fromAction(storeTask).subscribeOn(AppSchedulers.background))
                        snapshotModel.image = bitmap
                        snapshotModel.notifyPropertyChanged(546)
                    }
                }
            }
        }

        // immediately mark the request as complete
        bridge.handleResult(requestId, null, 200)
    }
}
