/*
 * Shows the incoming-call screen as a Flutter activity that can wake the device and appear over
 * the lock screen. onCreate turns the screen on and reads the call bundle from the intent. It may
 * show the activity over the keyguard, takes a timed partial wake lock and posts an
 * IncomingCallEvent carrying the call's extra map. It also registers for callkit events, so a
 * decline or end event closes the task. onDestroy unregisters the listener and posts
 * IncomingCallDismissed.
 */
package com.ixneno.call_utilities

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.greenrobot.eventbus.EventBus
import unnamed.IncomingCallDismissed
import unnamed.IncomingCallEvent

class P2PIncomingCallLockScreenActivity : FlutterActivity(), FlutterCallkitIncomingPlugin.CallEventListener {

    override fun onCallEvent(
        event: String,
        body: Map<String, Any>
    ) {
        // Only decline and end events close the screen; all other callkit events are ignored.
        // finishAndRemoveTask also removes the activity from recents.
        when (event) {
            "com.hiennv.flutter_callkit_incoming.ACTION_CALL_DECLINE",
            "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ENDED" -> {
                finishAndRemoveTask()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 27 the activity methods replace the window flags for turning the screen on and
        // showing over the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window
                .addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                )
        }

        val callDataBundle = intent.extras?.getBundle("EXTRA_CALLKIT_INCOMING_DATA")
        // Without call data there is nothing to show, so the activity finishes at once. The
        // listener below is still registered and is removed again in onDestroy.
        if (callDataBundle == null) {
            finish()
        } else {
            val isShowFullLockedScreen =
                callDataBundle.getBoolean("EXTRA_CALLKIT_IS_SHOW_FULL_LOCKED_SCREEN", true)
            if (isShowFullLockedScreen) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setShowWhenLocked(true)
                } else {
                    @Suppress("DEPRECATION")
                    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
                }
            }
            // The wake lock is bounded by this duration in milliseconds and is not released
            // anywhere in this class.
            val timeout = callDataBundle.getLong("EXTRA_CALLKIT_DURATION", 0L)
            val pm = getSystemService(POWER_SERVICE) as PowerManager
            val wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Callkit:PowerManager")
            wl.acquire(timeout)
            // An absent extra gives null and no event is posted. A value that is not a map throws
            // ClassCastException.
            @Suppress("DEPRECATION")
            val map = callDataBundle["EXTRA_CALLKIT_EXTRA"] as Map<*, *>?
            map?.let { caller -> EventBus.getDefault().post(IncomingCallEvent(caller)) }
        }
        FlutterCallkitIncomingPlugin.registerCallEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        FlutterCallkitIncomingPlugin.unregisterCallEventListener(this)
        // This event is posted on every destroy, including the early finish when call data is
        // missing.
        EventBus.getDefault().post(IncomingCallDismissed(true))
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        FlutterEngineCache.getInstance()
        throw IllegalStateException("flutterEngineID is not initialized. Call CallUtilitiesPlugin.initialize(flutterEngineID) when the engine is created.")
    }
}
