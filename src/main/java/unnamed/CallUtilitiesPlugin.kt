/*
 * Bridges native call handling to Flutter. One method channel answers queries and starts or stops
 * the call foreground service, and three event channels stream phone call state, VoIP notification
 * payloads and lock-screen call events. Each event channel keeps its sink in a field only while
 * Dart listens, so events sent with no listener are dropped. Accepts from the callkit plugin and
 * ringing events from EventBus are held until Dart calls setAppRendered, after which ringing
 * events go straight to the lock-screen stream. Everything is wired in onAttachedToEngine and
 * undone in onDetachedFromEngine.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.ixneno.call_utilities.CallForegroundService
import com.ixneno.call_utilities.P2PIncomingCallLockScreenActivity
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallUtilitiesPlugin :
    FlutterPlugin,
    MethodChannel.MethodCallHandler,
    FlutterCallkitIncomingPlugin.CallEventListener {

    lateinit var methodChannel: MethodChannel
    lateinit var callStateEvents: EventChannel
    lateinit var voipNotificationEvents: EventChannel
    lateinit var lockScreenCallEvents: EventChannel

    /**
     * Each sink is non-null only between its stream's onListen and onCancel. Senders use safe
     * calls, so nothing is emitted while no one listens.
     */
    var callStateSink: EventChannel.EventSink? = null
    var voipNotificationSink: EventChannel.EventSink? = null
    var lockScreenCallSink: EventChannel.EventSink? = null

    lateinit var context: Context
    /**
     * Assigned when call-state listening starts or when carrier info is requested, not at attach
     * time.
     */
    lateinit var telephonyManager: TelephonyManager

    var phoneStateListener: PhoneStateListener? = null

    /**
     * Set to true by setAppRendered and never reset here. It decides whether call events are sent
     * at once or held in the pending fields.
     */
    var appRendered = false

    // Call events that arrive before the Flutter app has rendered; delivered on "setAppRendered".
    var pendingAcceptExtra: Map<*, *>? = null
    /**
     * Each pending field keeps only the latest event, so a second event before render overwrites
     * the first.
     */
    var pendingRingingBody: Map<*, *>? = null

    /**
     * Channel names are plain strings and must match the names the Dart side opens.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        methodChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "call_utilities")
        callStateEvents =
            EventChannel(
                flutterPluginBinding.binaryMessenger,
                "call_utilities_call_state_events",
            )
        voipNotificationEvents =
            EventChannel(
                flutterPluginBinding.binaryMessenger,
                "call_utilities_voip_notification_events",
            )
        lockScreenCallEvents =
            EventChannel(
                flutterPluginBinding.binaryMessenger,
                "call_utilities_incoming_call_events",
            )

        methodChannel.setMethodCallHandler(this)

        callStateEvents.setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(
                    arguments: Any?,
                    events: EventChannel.EventSink,
                ) {
                    callStateSink = events
                    // The telephony listener is created only when Dart subscribes, so call-state
                    // callbacks run only while someone is listening.
                    telephonyManager =
                        ContextCompat.getSystemService(context, TelephonyManager::class.java) as TelephonyManager
                    phoneStateListener = CallStateListener(this@CallUtilitiesPlugin)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                }

                override fun onCancel(arguments: Any?) {
                    callStateSink = null
                    // LISTEN_NONE stops callbacks for this listener. A later onListen replaces it
                    // with a new instance.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
                }
            },
        )

        voipNotificationEvents.setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(
                    arguments: Any?,
                    events: EventChannel.EventSink,
                ) {
                    voipNotificationSink = events
                }

                override fun onCancel(arguments: Any?) {
                    voipNotificationSink = null
                }
            },
        )

        lockScreenCallEvents.setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(
                    arguments: Any?,
                    events: EventChannel.EventSink,
                ) {
                    lockScreenCallSink = events
                }

                override fun onCancel(arguments: Any?) {
                    lockScreenCallSink = null
                }
            },
        )

        // Callkit callbacks arrive in onCallEvent. EventBus posts reach the @Subscribe methods
        // only after this registration.
        FlutterCallkitIncomingPlugin.registerCallEventListener(this)
        EventBus.getDefault().register(this)
    }

    override fun onCallEvent(
        event: String,
        body: Map<String, Any>,
    ) {
        // Only the accept action is handled. Its extra map is stored before render so that
        // setAppRendered can replay it as an "incoming" event.
        if (event == "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ACCEPT") {
            val extra = body["extra"] as Map<*, *>
            if (!appRendered) {
                pendingAcceptExtra = extra
            }
        }
    }

    /**
     * Reverses the attach: it clears the sinks and pending accept, stops the phone listener if one
     * exists, and unregisters from the callkit plugin and EventBus.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel.setMethodCallHandler(null)
        callStateSink = null
        // The let guard skips the listen call when call-state listening never started.
        phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
        phoneStateListener = null
        voipNotificationSink = null
        lockScreenCallSink = null
        pendingAcceptExtra = null
        FlutterCallkitIncomingPlugin.unregisterCallEventListener(this)
        EventBus.getDefault().unregister(this)
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, which is where Flutter event
     * sinks must be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncomingCallEvent(event: IncomingCallEvent) {
        if (appRendered) {
            sendLockScreenEvent(event.data, "ringing")
        } else {
            pendingRingingBody = event.data
        }
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        when (call.method) {
            "hasActiveCall" -> {
                // Two checks run in order. First the telephony call state, which needs
                // READ_PHONE_STATE, then the audio mode MODE_IN_COMMUNICATION, which also covers
                // VoIP calls. Without the permission only the audio check decides. For example, a
                // denied permission plus the normal audio mode gives false.
                var isInCall = false

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    val t = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    isInCall = t.callState != TelephonyManager.CALL_STATE_IDLE
                }

                if (!isInCall) {
                    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION) {
                        isInCall = true
                    }
                } else {
                    isInCall = true
                }

                result.success(isInCall)
            }

            "getCarrierInfo" -> {
                telephonyManager =
                    ContextCompat.getSystemService(context, TelephonyManager::class.java) as TelephonyManager
                val carrierName = telephonyManager.getNetworkOperatorName()
                val networkOperator = telephonyManager.getNetworkOperator()

                var mccString: String? = null
                var mncString: String? = null

                // networkOperator is the MCC followed by the MNC. For "123456", mcc is "123" and
                // mnc is "456". With exactly three characters mnc stays null, and a shorter or
                // empty string leaves both null.
                if (networkOperator.length >= 3) {
                    mccString = networkOperator.substring(0, 3)
                }
                if (networkOperator.length > 3) {
                    mncString = networkOperator.substring(3)
                }

                // A null mcc or mnc reaches Dart as a null entry in the map.
                val c =
                    mapOf(
                        "carrierName" to carrierName,
                        "mcc" to mccString,
                        "mnc" to mncString,
                    )

                result.success(c)
            }

            "startCallForegroundService" -> {
                // Missing arguments become an empty map, so each extra is then null. The service
                // reads the three values under fixed keys.
                val arguments = call.arguments<Map<String, String>>() ?: emptyMap()
                val notificationTitle = arguments["notificationTitle"]
                val notificationMessage = arguments["notificationMessage"]
                val notificationDrawable = arguments["notificationDrawable"]

                val applicationContext = context.applicationContext
                val intent = Intent(applicationContext, CallForegroundService::class.java)
                intent.putExtra(
                    "CALL_NOTIFICATION_TITLE",
                    notificationTitle,
                )
                intent.putExtra(
                    "CALL_NOTIFICATION_MESSAGE",
                    notificationMessage,
                )
                intent.putExtra(
                    "CALL_NOTIFICATION_DRAWABLE",
                    notificationDrawable,
                )
                // From API 26 on, startForegroundService is used, and Android then requires the
                // service to call startForeground promptly. Older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }

                // Success means the start request was made, not that the service is running.
                result.success(true)
            }

            "stopCallForegroundService" -> {
                val intent = Intent(context, CallForegroundService::class.java)
                context.stopService(intent)
                result.success(true)
            }

            "customIncomingActivityName" -> {
                // Returns the lock-screen activity's fully qualified class name as a string.
                result.success(P2PIncomingCallLockScreenActivity::class.java.name)
            }

            "setAppRendered" -> {
                // Held events are flushed before appRendered is set: the accept first as
                // "incoming", then the ringing payload as "ringing". Either one is lost if no
                // lock-screen listener is attached at that moment.
                if (pendingAcceptExtra != null) {
                    sendLockScreenEvent(pendingAcceptExtra!!, "incoming")
                    pendingAcceptExtra = null
                }
                if (pendingRingingBody != null) {
                    sendLockScreenEvent(pendingRingingBody!!, "ringing")
                    pendingRingingBody = null
                }
                appRendered = true
                result.success(true)
            }

            else -> result.notImplemented()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoipNotificationEvent(event: VoipNotificationEvent) {
        // The payload is forwarded unchanged and dropped when Dart is not listening.
        voipNotificationSink?.success(event.data)
    }

    fun sendLockScreenEvent(
        map: Map<*, *>,
        callScreenMode: String,
    ) {
        // The result is a new map with callScreenMode added, replacing any existing key of that
        // name. For example, {"id": 7} with "ringing" becomes {"id": 7, "callScreenMode":
        // "ringing"}, and the input map is left as it was.
        val finalMap = map.toMutableMap() + ("callScreenMode" to callScreenMode)
        lockScreenCallSink?.success(finalMap)
    }
}
