/*
 * A JavaScript bridge lets a page in a WebView query and change app state, create instances and
 * displays, post messages, start drags and control audio playback. Each exposed method checks its
 * arguments on the calling thread and rejects bad input with status 600 through handleClientError.
 * Otherwise it posts to the main looper, where it reads viewHandler state and either answers at
 * once through handleResult or starts a request whose reply arrives later through the session
 * registry. Replies reach the page as poppersHandleResult(requestId, data, status) script calls.
 * While paused they are queued, and resume() runs them in order.
 */
package unnamed

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Patterns
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService
import com.obnezo.app.poppers.sdk.data.PoppersMessagePlaceholderContent
import com.obnezo.app.poppers.sdk.data.PoppersMessagePlaceholderRequest
import com.obnezo.app.poppers.sdk.data.PoppersMessagePlaceholderType
import com.obnezo.app.poppers.sdk.data.PoppersRunState
import com.obnezo.app.poppers.sdk.data.PoppersSize
import com.obnezo.app.poppers.sdk.data.PoppersTarget
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * viewHandler supplies every piece of state the bridge reads (descriptor, sessionId, integrations,
 * registry). webView is the target for the generated script; when it is null, handleResult and
 * sendEvent log and drop their output instead of queuing it.
 */
class AppJsBridge(
        private val viewHandler: PoppersWebController,
        private val webView: WebView?
) {

    /**
     * Only BRIDGE_NAME is public. The rest are reply texts and helpers used by the argument checks
     * below.
     */
    companion object {
        const val BRIDGE_NAME = "app_bridge"

        /**
         * These texts go back with status 600. The ones ending in ": " have the rejected value
         * appended, so ERROR_MSG_INVALID_SIZE + "huge" yields "invalid or unsupported value for
         * size: huge".
         */
        private const val ERROR_MSG_INVALID_REQUEST_ID = "requestId cannot be null or empty"
        private const val ERROR_MSG_INVALID_KEYS = "keys cannot be null or empty"
        private const val ERROR_MSG_INVALID_DATA = "data cannot be null or empty"
        private const val ERROR_MSG_INVALID_VALUE = "invalid or unsupported value"
        private const val ERROR_MSG_INVALID_STATE = "invalid or unsupported value for target: "
        private const val ERROR_MSG_INVALID_TARGET = "invalid or unsupported value for target: "
        private const val ERROR_MSG_INVALID_SIZE = "invalid or unsupported value for size: "
        private const val ERROR_MSG_INVALID_TYPE = "invalid or unsupported value for placeholder type: "
        private const val ERROR_MSG_CLOSE_TARGET = "close display is not supported for target type: "
        private const val ERROR_MSG_INVALID_URL = "invalid url"
        private const val ERROR_MSG_EMPTY_URL = "url cannot be null or empty"
        private const val ERROR_MSG_CONTENTTYPE_EMPTY = "contentType cannot be null or empty"
        private const val ERROR_MSG_EMPTY_BROWSER_DEST = "parameter browser cannot be null or empty"
        private const val ERROR_MSG_INVALID_BROWSER_DEST = "invalid or unsupported value for browser destination: "
        private const val ERROR_MSG_EMPTY_MESSAGEBODY = "message cannot be null or empty"
        private const val ERROR_MSG_INVALID_ID = "id cannot be null or empty"
        private const val ERROR_MSG_INVALID_COORDINATES = "invalid coordinates"
        private const val ERROR_MSG_BACKGROUND = "request cannot be processed when app is in background"

        /**
         * A JavaScript caller may pass the literal text "undefined" for a missing argument.
         * filterEmptyOrUndefined treats that text the same as an empty string.
         */
        private const val JS_UNDEFINED = "undefined"

        /**
         * openUrl accepts a url that starts with this text even when Patterns.WEB_URL rejects it.
         * The check is a plain string prefix, not a parsed scheme.
         */
        private const val BRUM_SCHEME = "brum"

        /**
         * Returns null for null, "" and "undefined", and the value unchanged otherwise. A string
         * of spaces passes, because TextUtils.isEmpty only checks length.
         */
        private fun filterEmptyOrUndefined(value: String?): String? {
            return if (TextUtils.isEmpty(value) || JS_UNDEFINED == value) null else value
        }

        /** Opens uri in the user's browser, outside the app; false when no activity takes it. */
        private fun openExternal(uri: Uri, context: Context): Boolean {
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity.
            // A missing handler or any other launch failure is caught and reported as false, which
            // openUrl turns into a 604 reply.
            return try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Script calls built by handleResult and sendEvent while isPaused is set. resume() evaluates
     * them in insertion order and empties the list.
     */
    private val pendingResults = ArrayList<String>()
    /**
     * resume() flushes this list after pendingResults, in insertion order.
     */
    private val pendingEvents = ArrayList<String>()
    /**
     * JavascriptInterface methods are invoked on a WebView background thread, not the main thread.
     * Everything that touches viewHandler, views or webView is therefore posted through this
     * handler.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Written by pause() and resume() on the main thread. It is read in the posted blocks of
     * handleResult, sendEvent and getLocation, which also run on the main thread, so no locking is
     * needed.
     */
    private var isPaused = false

    /**
     * Used for argument failures found before any work is posted. The status is always 600.
     */
    private fun handleClientError(requestId: String?, msg: String) {
        handleError(requestId, msg, 600)
    }

    /**
     * The reply is posted so that handleResult runs on the main thread even when this is called
     * from the bridge thread. Wrapping msg in JsonPrimitive turns it into a quoted JSON string
     * literal, so `a"b` becomes `"a\"b"` and cannot break the generated script.
     */
    private fun handleError(requestId: String?, msg: String, statusCode: Int) {
        val sessionId = viewHandler.sessionId
        uiHandler.post { handleResult(requestId, JsonPrimitive(msg).toString(), statusCode) }
    }

    /**
     * Creates a hidden instance (target HIDDEN, size NONE, no arguments) for the current
     * application and conversation, but only while this view has no instance of its own. No reply
     * is sent here on success. The requestId is handed to sessionRegistry.createInstance and
     * stored in pendingUrl, so the answer comes later through the registry.
     */
    @JavascriptInterface
    fun initInstance(requestId: String?, sessionId: String?, initialRunStateName: String?) {

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        // An unknown or missing run state name yields null. It is rejected with the target message
        // text followed by the name as given.
        val initialRunState = PoppersRunState.getPoppersRunState(initialRunStateName)

        if (initialRunState == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TARGET + initialRunStateName)
            return
        }

        // Everything below reads viewHandler state, so it runs on the main thread.
        // pendingUrl acts as a one-slot guard: while it holds an id, instance creation is
        // refused with 604.
        uiHandler.post {
            if (!TextUtils.isEmpty(viewHandler.pendingUrl)) {
                viewHandler.sendError(
                    requestId,
                    "Wait until previous request of this type is processed",
                    604
                )
                return@post
            }

            // Unlike createInstance, this path requires the view's own descriptor id to be empty,
            // meaning no instance exists yet.
            if (!TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "App state must be init, it must not have instance", 600)
                return@post
            }

            val parentSessionId = viewHandler.sessionId
            if (parentSessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!
            // Views whose own target is HUB_SEARCH may not create instances. The same refusal
            // appears in createInstance, postMessage and postAttachment.
            if(descriptor.target === PoppersTarget.HUB_SEARCH){
                viewHandler.sendError(
                    requestId,
                    "Operation not allowed by specification",
                    600
                )
                return@post
            }

            // The sessionId argument is passed as received from JavaScript and is not filtered, so
            // "undefined" or an empty string reaches the registry unchanged. parentSessionId ties
            // the new instance to this view's session.
            viewHandler.sessionRegistry
                .createInstance(
                    descriptor.applicationId,
                    descriptor.conversationId,
                    sessionId,
                    initialRunState,
                    PoppersTarget.HIDDEN,
                    PoppersSize.NONE,
                    null,
                    requestId!!,
                    parentSessionId
                )

            // This is set in the same main-thread task as createInstance. Any initInstance or
            // createInstance posted after it therefore sees the slot taken and gets 604.
            viewHandler.pendingUrl = requestId
        }
    }

    /**
     * With no instance, replies at once with buildInstanceJson(null) and status 200. Otherwise the
     * reply arrives after fetchInstanceInfo completes.
     */
    @JavascriptInterface
    fun getInstanceInfo(requestId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                val instanceJson = viewHandler.buildInstanceJson(null)
                viewHandler.bridge.handleResult(requestId, instanceJson, 200)
                return@post
            }

            // This is the live session id read on the main thread. The sessionId read at the start
            // of the method is not used.
            if (viewHandler.sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!
            // Same flow as getRunState, except the id goes into activeRequestIds instead of
            // pendingRequestIds. The id is added before the fetch starts.
            viewHandler.activeRequestIds.add(requestId!!)
            viewHandler.sessionRegistry
                .fetchInstanceInfo(descriptor.id, requestId!!, viewHandler.sessionId!!)
        }
    }

    /**
     * With no instance, replies {"state": <INIT value>} at once. Otherwise the requestId goes into
     * pendingRequestIds and instance info is fetched, so the eventual answer is matched through
     * that set.
     */
    @JavascriptInterface
    fun getRunState(requestId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                // Without an instance the app is still in its initial state
                val stateJson = JsonObject()
                stateJson.addProperty("state", PoppersRunState.INIT.value)
                viewHandler.bridge.handleResult(requestId, stateJson.toString(), 200)
                return@post
            }

            if (viewHandler.sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!
            // The id is added before the fetch starts, so a response that arrives quickly still
            // finds it.
            viewHandler.pendingRequestIds.add(requestId!!)
            viewHandler.sessionRegistry
                .fetchInstanceInfo(descriptor.id, requestId!!, viewHandler.sessionId!!)
        }
    }

    /**
     * Answers synchronously from the descriptor, with no instance or session needed. Gson's
     * addProperty stores a null String as JSON null, so a view without a source replies with
     * {"target":..., "size":..., "source":null}.
     */
    @JavascriptInterface
    fun getViewInfo(requestId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        uiHandler.post {
            val viewInfo = JsonObject()
            viewInfo.addProperty("target", viewHandler.descriptor!!.target.value)
            viewInfo.addProperty("size", viewHandler.descriptor!!.size.value)
            viewInfo.addProperty(
                "source", if (viewHandler.descriptor!!.source == null) null else viewHandler.descriptor!!.source!!.value
            )

            viewHandler.bridge.handleResult(requestId, viewInfo.toString(), 200)
        }
    }

    /**
     * Reads shared data for the current instance. The setters below follow the same pattern:
     * require an instance id and a session, parse the input, run the API call on AppSchedulers.io,
     * and deliver the result on the main thread to a JsonResultCallback. That callback closes the
     * request for this sessionId/requestId pair.
     */
    @JavascriptInterface
    fun getCommonData(requestId: String?, keysStr: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(keysStr) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_KEYS)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            // A null result means keysStr could not be parsed. That case is closed through
            // registry.finishRequest with 600 rather than sendError, so the registry finishes the
            // request the same way a callback would.
            val keys = PoppersJson.parseKeys(keysStr)
            if (keys == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid keys: $keysStr"))
            } else {
                // The keys are sent as one comma-joined value: ["a","b"] becomes "a,b".
                val single = ServiceFactory2.subscribeQuietly(registry.getApi.getCommonData(id, TextUtils.join(",", keys)))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                // The observer is registered after subscribing, so the registry can later dispose
                // the request for this session and requestId.
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Same flow as getCommonData, but against the getAppData endpoint, keyed by the instance id.
     */
    @JavascriptInterface
    fun getAppData(requestId: String?, keysStr: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(keysStr) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_KEYS)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val keys = PoppersJson.parseKeys(keysStr)
            if (keys == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid keys: $keysStr"))
            } else {
                val single = ServiceFactory2.subscribeQuietly(registry.getApi.getAppData(id, TextUtils.join(",", keys)))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Same flow as getCommonData, but against the getUserData endpoint, keyed by the instance id.
     */
    @JavascriptInterface
    fun getUserData(requestId: String?, keysStr: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(keysStr) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_KEYS)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val keys = PoppersJson.parseKeys(keysStr)
            if (keys == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid keys: $keysStr"))
            } else {
                val single = ServiceFactory2.subscribeQuietly(registry.getApi.getUserData(id, TextUtils.join(",", keys)))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Unlike the getters above, this one is keyed by descriptor.applicationId. It works without an
     * instance as long as an application id is present.
     */
    @JavascriptInterface
    fun getUserAppData(requestId: String?, keysStr: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(keysStr) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_KEYS)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.applicationId)) {
                viewHandler.sendError(requestId, "No application ID info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val applicationId = viewHandler.descriptor!!.applicationId
            val keys = PoppersJson.parseKeys(keysStr)
            if (keys == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid keys: $keysStr"))
            } else {
                val single = ServiceFactory2.subscribeQuietly(registry.getApi.getUserAppData(applicationId, TextUtils.join(",", keys)))
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Saves per-user application data keyed by applicationId. data must parse as a JSON object;
     * otherwise the request is closed with 600 and the offending text.
     */
    @JavascriptInterface
    fun setUserAppData(requestId: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(data) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_DATA)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.applicationId)) {
                viewHandler.sendError(requestId, "No application ID info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val applicationId = viewHandler.descriptor!!.applicationId
            val json = PoppersJson.parseObject(data)
            if (json == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid json data: $data"))
            } else {
                // A vista_country entry with a primitive value is published to configSubject (as
                // vistacountrycode) before the save is sent. The whole object, including that entry, is still saved.
                if (json.has("vista_country") && json.get("vista_country").isJsonPrimitive) {
                    // Gson's asString gives the text form of any primitive, so a number 42 is
                    // published as "42" and true as "true".
                    val country = json.get("vista_country").asString
                    registry.configSubject.onNext(hashMapOf("vistacountrycode" to country))
                }
                val single = registry.modifyApi.setUserAppData(applicationId, json)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Replies with the user info from eventSink serialized by Gson, or 604 when there is no sink
     * or it returns null.
     */
    @JavascriptInterface
    fun getUserInfo(requestId: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        uiHandler.post {
            val messagingIntegration = viewHandler.eventSink
            if (messagingIntegration == null) {
                viewHandler.sendError(requestId, "Messaging integration hasn't been provided/set", 604)
            } else {
                val userInfo = messagingIntegration.getUserInfo()
                if (userInfo == null) {
                    viewHandler.sendError(requestId, "No user info available", 604)
                } else {
                    // When either of the two named packages is installed, adds a fixed entry to
                    // the availableApps list of the returned object before serializing it.
                    if(AppUtils2.isPackageInstalled(viewHandler.view.context, "com.spotify.music") ||
                        AppUtils2.isPackageInstalled(viewHandler.view.context, "com.spotify.mobile.android.ui")
                    ){
                        userInfo.availableApps.add("spotify")
                    }
                    val json = GsonProvider.gson.toJson(userInfo)
                    viewHandler.bridge.handleResult(requestId, json,200)
                }
            }
        }
    }

    /**
     * Refuses with 600 while paused. If neither fine nor coarse location permission is granted,
     * starts a permission flow through the UI integration. Otherwise it calls requestLocation
     * directly. Holding either permission is enough to skip the prompt.
     */
    @JavascriptInterface
    fun getLocation(requestId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        uiHandler.post {
            if(isPaused){
                handleClientError(requestId, ERROR_MSG_BACKGROUND)
                return@post
            }
            if (ContextCompat.checkSelfPermission(viewHandler.view.context,
                                                  Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(viewHandler.view.context,
                                                  Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                val integration = viewHandler.integration
                if (integration == null) {
                    viewHandler.sendError(
                        requestId,
                        "UI integration hasn't been provided/set",
                        600
                    )
                    return@post
                }

                // Ask for the permissions once; the location is requested when they are granted
                val subscription = viewHandler.loadSubscription
                // loadSubscription guards against overlapping prompts. While a previous flow is
                // still undisposed, this call starts nothing and sends no reply for its requestId.
                if (subscription == null || subscription.isDisposed) {
                    val permissionHost = integration.host
                    permissionHost.request(
                        object : PermissionRequest(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) {
                            // No rationale is shown; the flow goes straight on to the request.
                            override fun handle(callback: DismissCallback?) {
                                callback?.dismiss()
                            }
                        }
                    )
                    // LocationPermissionObserver feeds permission results into this subject.
                    // ignoreElements keeps only its completion or error, which is all that
                    // LocationPermissionCallback receives.
                    val resultSubject = PublishSubject.create<Any>()
                    @Suppress("UNCHECKED_CAST")
                    permissionHost.subscribe(LocationPermissionObserver(integration, resultSubject) as Observer<PermissionResult>)
                    val completable: Completable = resultSubject.ignoreElements()
                    val observer = LocationPermissionCallback(viewHandler, requestId)
                    completable.subscribe(observer)
                    // The callback is stored so that the check above sees an active flow on the
                    // next call.
                    viewHandler.loadSubscription = observer
                }
            } else {
                viewHandler.requestLocation(requestId!!)
            }
        }
    }

    /**
     * Only DRAWER and WINDOW displays can be closed; any other known target gets 600 with
     * ERROR_MSG_CLOSE_TARGET. An unknown or missing target ends the call with no reply at all.
     */
    @JavascriptInterface
    fun closeDisplay(requestId: String?, target: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        val poppersTarget = PoppersTarget.getTarget(target) ?: return
        when (poppersTarget) {
            // integration.closeDisplay() reports success as a boolean. true replies 200 with null
            // data, and false replies 604.
            PoppersTarget.DRAWER, PoppersTarget.WINDOW -> uiHandler.post {
                val integration = viewHandler.integration
                if (integration == null) {
                    viewHandler.sendError(requestId, "UI integration hasn't been provided/set", 600)
                } else if (integration.closeDisplay()) {
                    viewHandler.bridge.handleResult(requestId, null, 200)
                } else {
                    viewHandler.sendError(requestId, "failed to close display", 604)
                }
            }
            else -> handleClientError(requestId, ERROR_MSG_CLOSE_TARGET + poppersTarget)
        }
    }

    /**
     * Opens a new display for the same popper. Target and size are checked on the bridge thread
     * before anything is posted. The new descriptor records the current target as its source. When
     * args is given, it replaces the query of the display url.
     */
    @JavascriptInterface
    fun createDisplay(requestId: String?,
                      target: String?,
                      size: String?,
                      args: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        val poppersTarget = PoppersTarget.getTarget(target)
        if (poppersTarget == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TARGET + target)
            return
        }

        val poppersSize = PoppersSize.getSize(size)
        if (poppersSize == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_SIZE + size)
            return
        }

        // Enforces the pairs accepted by validateTargetAndSize. For example, target DRAWER with
        // size LARGE is refused with "Size <size> not supported with target <target>".
        if (!validateTargetAndSize(poppersTarget, poppersSize)) {
            handleClientError(requestId, "Size " + size + " not supported with target " + target)
            return
        }

        uiHandler.post {
            if (viewHandler.sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!

            // A view that is itself a WINDOW may not open further displays.
            if(descriptor.target === PoppersTarget.WINDOW) {
                viewHandler.sendError(requestId, "Operation not allowed by specification", 600)
                return@post
            }

            val integration = viewHandler.integration
            if (integration == null) {
                viewHandler.sendError(requestId, "UI integration hasn't been provided/set", 600)
                return@post
            }

            val newDescriptor = descriptor.copy()
            newDescriptor.source = descriptor.target
            newDescriptor.target = poppersTarget
            newDescriptor.size = poppersSize

            if (!TextUtils.isEmpty(args)) {
                // Replace the query of the display url with the given arguments
                try {
                    val uriBuilder = Uri.parse(newDescriptor.url).buildUpon().clearQuery()

                    // The whole string is decoded before it is split. For "?a=1&b=2" the leading
                    // "?" is dropped and a=1 and b=2 are appended to the url with its query
                    // cleared. An encoded "%26" inside a value becomes a separator after decoding.
                    var argsStr = URLDecoder.decode(args, "UTF-8")
                    if (argsStr.startsWith("&")) {
                        argsStr = argsStr.substring(1)
                    } else if (argsStr.startsWith("?")) {
                        argsStr = argsStr.substring(1)
                    }

                    val parameters = argsStr.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (parameter in parameters) {
                        // Only exact key=value pairs are kept. "c" and "d=1=2" are skipped. "e="
                        // splits to ["e",""], the trailing empty part is dropped, leaving one
                        // element, so it is skipped too.
                        val keyValue = parameter.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (keyValue.size == 2) {
                            uriBuilder.appendQueryParameter(keyValue[0], keyValue[1])
                        }
                    }
                    newDescriptor.url = uriBuilder.build().toString()
                } catch (e: Exception) {
                    Logger.error(
                        e,
                        "error in replacing query with argsQueryString=%s",
                        args
                    )
                    viewHandler.sendError(requestId, "invalid argsQueryString", 600)
                    return@post
                }

            }

            // integration.createDisplay returns whether the display was opened. Success replies
            // 200 with null data, and failure replies 604.
            if (integration.createDisplay(newDescriptor)) {
                viewHandler.bridge.handleResult(requestId, null, 200)
            } else {
                viewHandler.sendError(requestId, "Failed to create display", 604)
            }
        }
    }

    /**
     * Allowed target and size pairs: DRAWER only FULLSCREEN; WINDOW and CONVERSATION only LARGE or
     * SMALL; HIDDEN only NONE; VISTA_TAB and HUB_SEARCH any size. Every other target is refused.
     */
    private fun validateTargetAndSize(target: PoppersTarget, size: PoppersSize): Boolean {
        when (target) {
            PoppersTarget.DRAWER -> return size == PoppersSize.FULLSCREEN
            PoppersTarget.WINDOW -> return size == PoppersSize.LARGE || size == PoppersSize.SMALL
            PoppersTarget.CONVERSATION -> return size == PoppersSize.LARGE || size == PoppersSize.SMALL
            PoppersTarget.HIDDEN -> return size == PoppersSize.NONE
            PoppersTarget.VISTA_TAB -> return true
            PoppersTarget.HUB_SEARCH -> return true
            else -> return false
        }
    }

    /**
     * Like initInstance, but with the caller's target, size and args, and without requiring the
     * view to have no instance. It checks the pendingUrl slot but, unlike initInstance, does not
     * fill it.
     */
    @JavascriptInterface
    fun createInstance(requestId: String?,
                       sessionId: String?,
                       initialRunStateName: String?,
                       targetName: String?,
                       sizeName: String?,
                       args: String?) {

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        val initialRunState = PoppersRunState.getPoppersRunState(initialRunStateName)

        if (initialRunState == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TARGET + initialRunStateName)
            return
        }

        val poppersTarget = PoppersTarget.getTarget(targetName)
        if (poppersTarget == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TARGET + targetName)
            return
        }

        val poppersSize = PoppersSize.getSize(sizeName)
        if (poppersSize == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_SIZE + sizeName)
            return
        }

        if (!validateTargetAndSize(poppersTarget, poppersSize)) {
            handleClientError(requestId, "Size " + sizeName + " not supported with target " + targetName)
            return
        }

        // "" and "undefined" both become null, so no arguments are passed to the new instance.
        val argsStr = filterEmptyOrUndefined(args)

        uiHandler.post {
            if (!TextUtils.isEmpty(viewHandler.pendingUrl)) {
                viewHandler.sendError(
                    requestId,
                    "Wait until previous request of this type is processed",
                    604
                )
                return@post
            }

            val parentSessionId = viewHandler.sessionId
            if (parentSessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!

            if(descriptor.target === PoppersTarget.HUB_SEARCH) {
                viewHandler.sendError(
                    requestId,
                    "Operation not allowed by specification",
                    600
                )
                return@post
            }

            viewHandler.sessionRegistry
                    .createInstance(
                        descriptor.applicationId,
                        descriptor.conversationId,
                        sessionId, initialRunState,
                        poppersTarget,
                        poppersSize,
                        argsStr,
                        requestId!!,
                        parentSessionId
                )
        }
    }

    /**
     * With no data, the message goes to the messaging integration as a MESSAGE placeholder request
     * with no uri. With data, it is posted directly through the registry as a text message.
     * message is checked only for emptiness, so the text "undefined" is accepted as a message.
     */
    @JavascriptInterface
    fun postMessage(requestId: String?, message: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (TextUtils.isEmpty(message)) {
            handleClientError(requestId, ERROR_MSG_EMPTY_MESSAGEBODY)
            return
        }

        val dataStr = filterEmptyOrUndefined(data)
        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!
            if(descriptor.target === PoppersTarget.HUB_SEARCH) {
                viewHandler.sendError(
                    requestId,
                    "Operation not allowed by specification",
                    600
                )
                return@post
            }

            if (TextUtils.isEmpty(dataStr)) {
                val messagingIntegration = viewHandler.eventSink
                if (messagingIntegration == null) {
                    viewHandler.sendError(
                        requestId,
                        "Messaging integration hasn't been provided/set",
                        604
                    )
                } else {
                    // The last argument, true, is the only place where this request differs in
                    // form from the one dragStarted builds with false.
                    val placeholderRequest = PoppersMessagePlaceholderRequest(
                        requestId!!,
                        sessionId,
                        descriptor,
                        PoppersMessagePlaceholderType.MESSAGE.contentType,
                        message,
                        null,
                        true
                    )
                    messagingIntegration.sendPlaceholderRequest(placeholderRequest)
                }
            } else {
                viewHandler.sessionRegistry.postTextMessage(
                    descriptor.id,
                    message!!, dataStr, requestId!!,
                    sessionId
                )
            }
        }
    }

    /**
     * With no message, the url goes to the messaging integration as a placeholder request carrying
     * contentType and the parsed uri. With a message, the attachment is posted through the
     * registry. An empty url fails Patterns.WEB_URL and is reported as an invalid url, not an
     * empty one.
     */
    @JavascriptInterface
    fun postAttachment(requestId: String?,
                       url: String?,
                       contentType: String?,
                       message: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (url == null) {
            handleClientError(requestId, ERROR_MSG_EMPTY_URL)
            return
        } else if (!Patterns.WEB_URL.matcher(url).matches()) {
            handleClientError(requestId, ERROR_MSG_INVALID_URL)
            return
        }

        val uri: Uri
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {
            handleClientError(requestId, ERROR_MSG_INVALID_URL)
            return
        }

        if (TextUtils.isEmpty(contentType)) {
            handleClientError(requestId, ERROR_MSG_CONTENTTYPE_EMPTY)
            return
        }

        val messageStr = filterEmptyOrUndefined(message)
        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val descriptor = viewHandler.descriptor!!
            if(descriptor.target === PoppersTarget.HUB_SEARCH) {
                viewHandler.sendError(
                    requestId,
                    "Operation not allowed by specification",
                    600
                )
                return@post
            }

            if (TextUtils.isEmpty(messageStr)) {
                val messagingIntegration = viewHandler.eventSink
                if (messagingIntegration == null) {
                    viewHandler.sendError(
                        requestId,
                        "Messaging integration hasn't been provided/set",
                        604
                    )
                } else {
                    val placeholderRequest = PoppersMessagePlaceholderRequest(
                        requestId!!,
                        sessionId,
                        descriptor,
                        contentType!!,
                        null,
                        uri,
                        true
                    )
                    messagingIntegration.sendPlaceholderRequest(placeholderRequest)
                }
            } else {
                viewHandler.sessionRegistry.postAttachmentMessage(
                    descriptor.id,
                    uri, contentType!!, messageStr!!, requestId!!,
                    sessionId
                )
            }
        }
    }

    /**
     * Marks the instance COMPLETED through modifyApi.setRunState. The reply comes from
     * JsonResultCallback once the call finishes on the main thread.
     */
    @JavascriptInterface
    fun appCompleted(requestId: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val single = registry.modifyApi
                .setRunState(viewHandler.descriptor!!.id, PoppersRunState.COMPLETED.value)
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = JsonResultCallback(registry, sessionId, requestId!!)
            single.subscribe(observer)
            registry.trackDisposable(sessionId, requestId!!, observer)
        }
    }

    /**
     * Sends the parsed JSON object as an event for the current instance. Invalid JSON is closed
     * with 600 and the raw text.
     */
    @JavascriptInterface
    fun sendData(requestId: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(data) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_DATA)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val json = PoppersJson.parseObject(data)
            if (json == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid json data: $data"))
            } else {
                val single = registry.modifyApi.sendEvent(id, json)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Same flow as sendData, writing the object through modifyApi.setUserData for the instance id.
     */
    @JavascriptInterface
    fun setUserData(requestId: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(data) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_DATA)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val json = PoppersJson.parseObject(data)
            if (json == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid json data: $data"))
            } else {
                val single = registry.modifyApi.setUserData(id, json)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Same flow as sendData, writing the object through modifyApi.setAppData for the instance id.
     */
    @JavascriptInterface
    fun setAppData(requestId: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        if (filterEmptyOrUndefined(data) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_DATA)
            return
        }
        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val json = PoppersJson.parseObject(data)
            if (json == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid json data: $data"))
            } else {
                val single = registry.modifyApi.setAppData(id, json)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Same flow as sendData, writing the object through modifyApi.setCommonData for the instance
     * id.
     */
    @JavascriptInterface
    fun setCommonData(requestId: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(data) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_DATA)
            return
        }

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val json = PoppersJson.parseObject(data)
            if (json == null) {
                registry.finishRequest(sessionId, requestId!!, ApiResponse(600, "invalid json data: $data"))
            } else {
                val single = registry.modifyApi.setCommonData(id, json)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                val observer = JsonResultCallback(registry, sessionId, requestId!!)
                single.subscribe(observer)
                registry.trackDisposable(sessionId, requestId!!, observer)
            }
        }
    }

    /**
     * Called by the page once it has drawn. The view switches to WRAP_CONTENT height and the
     * webview background becomes transparent. isLoaded is set and the loading state cleared before
     * replying 200, so the reply always comes after the layout change.
     */
    @JavascriptInterface
    fun renderReady(requestId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        uiHandler.post {
            val params = viewHandler.view.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            viewHandler.view.layoutParams = params
            viewHandler.view.webview.setBackgroundColor(Color.TRANSPARENT)
            viewHandler.isLoaded = true
            viewHandler.view.binding.viewModel!!.setLoading(false)
            viewHandler.bridge.handleResult(requestId, null, 200)
        }
    }

    /**
     * The reply has this shape:
     * {"os":"android","os_version":<SDK_INT>,"device_manufacturer":...,"device_model":...,"app_version":<userAgent>,"capabilities":["audio"]}.
     */
    @JavascriptInterface
    fun getDeviceInfo(requestId: String?) {
        val mainSessionId = viewHandler.sessionId
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        uiHandler.post {
            val deviceInfo = JsonObject()
            deviceInfo.addProperty("os", "android")
            deviceInfo.addProperty("os_version", Build.VERSION.SDK_INT)
            deviceInfo.addProperty("device_manufacturer", Build.MANUFACTURER)
            deviceInfo.addProperty("device_model", Build.MODEL)
            deviceInfo.addProperty("app_version", viewHandler.userAgent)
            val array = JsonArray()
            array.add("audio")
            deviceInfo.add("capabilities", array)
            viewHandler.bridge.handleResult(requestId, deviceInfo.toString(), 200)

            // Any earlier timer is disposed before the new one starts, so repeated calls leave
            // only one running.
            viewHandler.locationDisposable?.dispose()

            // Observable.interval emits once per second on RxJava's computation scheduler. Each
            // tick reaches NowPlayingSubscriber until locationDisposable is disposed.
            viewHandler.locationDisposable = Observable.interval(1, TimeUnit.SECONDS).subscribeWith(
                NowPlayingSubscriber(viewHandler)
            )
        }
    }

    /**
     * Heights below 1 are refused with 600. Valid values reach setHeight with false as the last
     * argument.
     */
    @JavascriptInterface
    fun sendDocumentHeight(requestId: String?, value: Int) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        if (value < 1) {
            handleClientError(requestId, ERROR_MSG_INVALID_VALUE)
            return
        }
        uiHandler.post { viewHandler.setHeight(requestId!!, value, false) }
    }

    /**
     * Identical to sendDocumentHeight, except that setHeight receives true as its last argument.
     */
    @JavascriptInterface
    fun sendDocumentFinalHeight(requestId: String?, value: Int) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }
        if (value < 1) {
            handleClientError(requestId, ERROR_MSG_INVALID_VALUE)
            return
        }
        uiHandler.post { viewHandler.setHeight(requestId!!, value, true) }
    }

    /**
     * Only the POPPER type starts a drag. ATTACHMENT and MESSAGE get 604 and other types get 600.
     * For POPPER, data must parse into a content object with valid coordinates. Then a snapshot of
     * the dragged area is taken, handed to eventSink.uploadImage, and used as the drag shadow. No
     * success reply is sent from here.
     */
    @JavascriptInterface
    fun dragStarted(requestId: String?, targetType: String?, data: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        val poppersType = PoppersMessagePlaceholderType.getType(targetType)

        if (poppersType == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TYPE + targetType)
            return
        }

        when (poppersType) {
            PoppersMessagePlaceholderType.POPPER -> {
                // fromJson returns null when data is missing or does not parse, which is reported
                // as invalid data.
                val content =
                        PoppersJson.fromJson(data, PoppersMessagePlaceholderContent::class.java)

                if (content == null) {
                    handleClientError(requestId, ERROR_MSG_INVALID_DATA)
                    return
                }

                if (!content.validateCoordinates()) {
                    handleClientError(requestId, ERROR_MSG_INVALID_COORDINATES)
                    return
                }

                uiHandler.post {
                    when (poppersType) {
                        PoppersMessagePlaceholderType.POPPER,
                        PoppersMessagePlaceholderType.ATTACHMENT -> {
                            val sink = viewHandler.eventSink
                            if (sink == null) {
                                viewHandler.sendError(requestId, "Messaging integration hasn't been provided/set", 604)
                                return@post
                            }
                            // The capture uri both names the uploaded snapshot and travels inside
                            // the drag payload. When it is null, the drag is refused with 604.
                            val uri = sink.getCaptureUri(viewHandler.view.context)
                            val request = PoppersMessagePlaceholderRequest(
                                    requestId!!,
                                    viewHandler.sessionId!!,
                                    viewHandler.descriptor!!,
                                    poppersType.contentType,
                                    content.body,
                                    uri,
                                    false
                            )

                            var bitmap: Bitmap? = null
                            val x1 = content.x1
                            val y1 = content.y1
                            val x2 = content.x2
                            val y2 = content.y2

                            // Example: a 400×800 webview with x1=-20, x2=500, y1=100, y2=300
                            // clamps to newX1=0 and newX2=399. That gives a 399×200 crop at
                            // (0,100). With y2=900 the area exceeds the height, no snapshot is
                            // taken, and the request fails with 604.
                            val width = viewHandler.view.webview.width

                            // Snapshot only the dragged area when it lies within the webview
                            if (y1 >= 0 &&
                                    y2 <= viewHandler.view.webview.height &&
                                    x1 <= width) {
                                var newX1 = x1
                                var newX2 = x2

                                if (newX1 < 0) {
                                    newX1 = 0
                                }

                                val newWidth = width -1
                                if (newX1 > newWidth) {
                                    newX1 = newWidth
                                }

                                if (newX2 > newWidth) {
                                    newX2 = newWidth
                                }

                                val w = newX2 - newX1

                                val h = y2 - y1

                                if (w > 0 && h > 0) {
                                    try {
                                        // The drawing cache is switched on only long enough to
                                        // copy it. The copy keeps the pixels after the cache is
                                        // disabled. On OutOfMemoryError the cache is still
                                        // switched off and bitmap stays null, which leads to the
                                        // 604 reply.
                                        viewHandler.view.webview.isDrawingCacheEnabled = true
                                        val cache = Bitmap.createBitmap(viewHandler.view.webview.drawingCache)
                                        viewHandler.view.webview.isDrawingCacheEnabled = false
                                        bitmap = Bitmap.createBitmap(
                                            cache,
                                            newX1,
                                            y1,
                                            w,
                                            h
                                        )
                                        // The full-size copy is no longer needed once the crop
                                        // exists, so it is recycled at once.
                                        cache.recycle()
                                    } catch (e: OutOfMemoryError) {
                                        viewHandler.view.webview.isDrawingCacheEnabled = false
                                    }
                                }
                            }

                            if (bitmap != null && uri != null) {
                                // The upload runs on AppSchedulers.io and its result is ignored
                                // apart from logging errors. The drag starts without waiting for
                                // it.
                                val single = viewHandler.eventSink!!.uploadImage(bitmap, uri)
                                if (single != null) {
                                    single.subscribeOn(AppSchedulers.io).subscribe({ }, { Logger.error(it, "saving the dragged popper snapshot failed") })
                                }
                                // The drag payload is an Intent carrying the placeholder request
                                // and uri. It is wrapped in ClipData under the
                                // "poppers/draggable_item" MIME type, so only drop targets that
                                // read that type will handle it.
                                val intent = Intent().apply {
                                    putExtra("poppers_draggable_item", PoppersDraggableItem(request, uri))
                                }
                                val item = ClipData.Item(intent)

                                val dragData =
                                        ClipData(
                                                null,
                                                arrayOf("poppers/draggable_item"),
                                                item)

                                val shadow = BitmapDragShadowBuilder(viewHandler.view.webview, bitmap)

                                // API 24 and later use startDragAndDrop. Older releases use
                                // startDrag with the same payload, shadow and zero flags.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    viewHandler.view.webview.startDragAndDrop(
                                            dragData,
                                            shadow,
                                            null,
                                            0)
                                } else {
                                    viewHandler.view.webview.startDrag(
                                            dragData,
                                            shadow,
                                            null,
                                            0)
                                }
                            } else {
                                viewHandler.sendError(requestId, "Placeholder creation failed", 604)
                            }
                        }
                        else -> viewHandler.sendError(requestId, "Not supported by current bridge implementation", 604)
                    }
                }
            }
            PoppersMessagePlaceholderType.ATTACHMENT,
            PoppersMessagePlaceholderType.MESSAGE -> {
                // Reported through handleError with 604, because these types are valid but not
                // handled here.
                handleError(
                    requestId,
                    "Not supported by bridge yet, coming soon!",
                    604
                )
            }
            else -> handleClientError(requestId, ERROR_MSG_INVALID_TYPE)
        }
    }

    /**
     * From now on, handleResult and sendEvent queue their scripts instead of running them, and
     * getLocation refuses new requests.
     */
    @UiThread
    fun pause() {
        isPaused = true
    }

    @UiThread
    fun resume() {
        isPaused = false
        // Deliver everything that was queued while paused
        if (!pendingResults.isEmpty() && webView != null) {
            // Each script is removed right after it is evaluated, so the list is empty when the
            // loop ends.
            val iterator = pendingResults.iterator()
            while (iterator.hasNext()) {
                val js = iterator.next()
                webView.evaluateJavascript(js, null)
                iterator.remove()
            }
        }
        if (!pendingEvents.isEmpty() && webView != null) {
            val iterator = pendingEvents.iterator()
            while (iterator.hasNext()) {
                val js = iterator.next()
                webView.evaluateJavascript(js, null)
                iterator.remove()
            }
        }
    }

    /**
     * Builds and runs poppersHandleResult(id, data, status). A status of 200 is sent as null.
     * handleResult("r1", "{\"a\":1}", 200) produces poppersHandleResult("r1", {"a":1}, null), and
     * status 604 puts 604 in the last slot. data is inserted as raw script text, so it must
     * already be valid JSON or null. A null requestId is sent as the string "null".
     */
    @UiThread
    fun handleResult(requestId: String?, data: String?, statusCode: Int) {
        val statusStr = if (statusCode != 200) statusCode.toString() else "null"
        val sessionId = viewHandler.sessionId
        val dataStr: String
        dataStr = if (data == null) "null" else data
        if (webView == null) {
            Logger.info("webview not set")
            return
        }
        val js = String.format(
            "javascript: poppersHandleResult(%s, %s, %s);",
            JsonPrimitive(requestId.toString()).toString(),
            dataStr,
            statusStr
        )
        // While paused, the script waits in pendingResults until resume() runs it.
        if (isPaused) {
            pendingResults.add(js)
        } else {
            webView.evaluateJavascript(js, null)
        }
    }

    /**
     * Delivers a named event as poppersHandleEvent(name, data). name is quoted as a JSON string,
     * while data is inserted raw, with null becoming the script literal null. While paused, the
     * script goes into pendingResults and runs in call order alongside queued results.
     */
    @UiThread
    fun sendEvent(name: String?, data: String?) {
        val sessionId = viewHandler.sessionId
        if (webView == null) {
            Logger.info("webview not set")
            return
        }

        val js = String.format(
            "javascript: poppersHandleEvent(%s, %s);",
            JsonPrimitive(name.toString()).toString(),
            data
        )

        if (isPaused) {
            pendingResults.add(js)
        } else {
            webView.evaluateJavascript(js, null)
        }
    }

    /**
     * Publishes the instance to the given target and size. Both are validated like createDisplay
     * before posting. The request body is {"target":..., "size":...}, with "client_ref" added only
     * when clientRef is neither empty nor "undefined".
     */
    @JavascriptInterface
    fun publish(requestId: String?,
                targetName: String?,
                sizeName: String?,
                clientRef: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        val poppersTarget = PoppersTarget.getTarget(targetName)
        if (poppersTarget == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_TARGET + targetName)
            return
        }

        val poppersSize = PoppersSize.getSize(sizeName)
        if (poppersSize == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_SIZE + sizeName)
            return
        }

        if (!validateTargetAndSize(poppersTarget, poppersSize)) {
            handleClientError(requestId, "Size " + sizeName + " not supported with target " + targetName)
            return
        }

        val clientRefStr = filterEmptyOrUndefined(clientRef)

        uiHandler.post {
            if (TextUtils.isEmpty(viewHandler.descriptor!!.id)) {
                viewHandler.sendError(requestId, "No instance info available", 600)
                return@post
            }

            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val registry = viewHandler.sessionRegistry
            val id = viewHandler.descriptor!!.id
            val body = JsonObject()
            body.addProperty("target", poppersTarget.value)
            body.addProperty("size", poppersSize.value)
            if (!TextUtils.isEmpty(clientRefStr)) {
                body.addProperty("client_ref", clientRefStr)
            }
            val single = registry.modifyApi.publish(id, body)
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = JsonResultCallback(registry, sessionId, requestId!!)
            single.subscribe(observer)
            registry.trackDisposable(sessionId, requestId!!, observer)
        }
    }

    /**
     * Starts playback by sending PoppersAudioService a start Intent with the request and stream
     * details under single-letter extra keys. The requestId is recorded in pendingAudioRequests
     * rather than answered here.
     */
    @JavascriptInterface
    fun playAudioStream(requestId: String?,
                        streamId: String?,
                        streamUrl: String?,
                        contentType: String?,
                        notificationUrl: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(streamId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_ID)
            return
        }

        if (filterEmptyOrUndefined(streamUrl) == null) {
            handleClientError(requestId, ERROR_MSG_EMPTY_URL)
            return
        }

        if (!Patterns.WEB_URL.matcher(streamUrl!!).matches()) {
            handleClientError(requestId, ERROR_MSG_INVALID_URL)
            return
        }

        val parsedStreamUri: Uri
        try {
            parsedStreamUri = Uri.parse(streamUrl)
        } catch (e: Exception) {
            handleClientError(requestId, ERROR_MSG_INVALID_URL)
            return
        }

        uiHandler.post {
            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val integration = viewHandler.integration
            if (integration == null) {
                viewHandler.sendError(requestId, "UI integration hasn't been provided/set", 600)
                return@post
            }

            // The set is locked on its own monitor, so any other code that locks it sees the
            // addition completely.
            synchronized(viewHandler.pendingAudioRequests) {
                viewHandler.pendingAudioRequests.add(requestId!!)
            }

            val context = viewHandler.view.context
            val descriptor = integration.buildPopper()

            val intent = Intent(context, PoppersAudioService::class.java)
            intent.putExtra("a", "PLAY")
            intent.putExtra("b", requestId)
            intent.putExtra("c", streamId)
            intent.putExtra("d", parsedStreamUri)
            // contentType and notificationUrl are added only when non-null. They are not filtered,
            // so "" or "undefined" is passed to the service as given.
            if (contentType != null)
                intent.putExtra("e", contentType)
            if (notificationUrl != null)
                intent.putExtra("f", notificationUrl)
            intent.putExtra("g", descriptor)

            context.startService(intent)
        }
    }

    /**
     * Same flow as playAudioStream, but the Intent carries the "PAUSE" action value and only the
     * request id, stream id and descriptor.
     */
    @JavascriptInterface
    fun stopAudioStream(requestId: String?, streamId: String?) {
        val sessionId = viewHandler.sessionId

        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (filterEmptyOrUndefined(streamId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_ID)
            return
        }

        uiHandler.post {
            val sessionId = viewHandler.sessionId
            if (sessionId == null) {
                viewHandler.sendError(requestId, "Not registered to the PoppersController", 604)
                return@post
            }

            val integration = viewHandler.integration
            if (integration == null) {
                viewHandler.sendError(requestId, "UI integration hasn't been provided/set", 600)
                return@post
            }

            synchronized(viewHandler.pendingAudioRequests) {
                viewHandler.pendingAudioRequests.add(requestId!!)
            }

            val context = viewHandler.view.context
            val descriptor = integration.buildPopper()

            val intent = Intent(context, PoppersAudioService::class.java)
            intent.putExtra("a", "PAUSE")
            intent.putExtra("b", requestId)
            intent.putExtra("c", streamId)
            intent.putExtra("g", descriptor)

            context.startService(intent)
        }
    }

    /**
     * url must be non-empty and either match Patterns.WEB_URL or start with BRUM_SCHEME. browser
     * must be exactly "external" or "inapp". Any other value is refused with 600 before anything
     * is posted.
     */
    @JavascriptInterface
    fun openUrl(requestId: String?,
                url: String?,
                browser: String?) {
        if (filterEmptyOrUndefined(requestId) == null) {
            handleClientError(requestId, ERROR_MSG_INVALID_REQUEST_ID)
            return
        }

        if (TextUtils.isEmpty(url)) {
            handleClientError(requestId, ERROR_MSG_EMPTY_URL)
            return
        } else if (!Patterns.WEB_URL.matcher(url!!).matches() &&
            !url.startsWith(BRUM_SCHEME)) {
            handleClientError(requestId, ERROR_MSG_INVALID_URL)
            return
        }

        if (TextUtils.isEmpty(browser)) {
            handleClientError(requestId, ERROR_MSG_EMPTY_BROWSER_DEST)
            return
        } else if (!"external".equals(browser) && !"inapp".equals(browser)) {
            handleClientError(requestId, ERROR_MSG_INVALID_BROWSER_DEST + browser)
            return
        }

        uiHandler.post {
            if("inapp".equals(browser)) {
                val integration = viewHandler.integration
                if (integration == null) {
                    viewHandler.sendError(
                        requestId,
                        "UI integration hasn't been provided/set",
                        600
                    )
                    return@post
                }
                // Replies 200 right after asking the integration to open the page. It does not
                // wait for any sign that the page actually opened.
                integration.openInAppBrowser(url)
                viewHandler.bridge.handleResult(requestId, null, 200)
            } else if(!openExternal(Uri.parse(url), viewHandler.view.context)){
                viewHandler.sendError(
                    requestId,
                    "error in opening to external browser",
                    604
                )
            } else {
                viewHandler.bridge.handleResult(requestId, null, 200)
            }
        }
    }

    @JavascriptInterface
    fun debug(data: String?) {
    }
}
