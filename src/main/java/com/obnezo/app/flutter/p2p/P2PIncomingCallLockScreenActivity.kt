/*
 * Full-screen incoming-call activity that wakes the device, shows over the lock screen and hands a
 * ringing P2PCall to the Flutter controller. onCreate first sets the window and system-bar flags.
 * It then reads the call from the CallKit intent bundle, subscribes P2PBackNavigationObserver to
 * the controller's visibility relay and registers for CallKit call events. Those events, or a back
 * press, close the activity and remove its task. onDestroy disposes the subscription, emits on the
 * shared destroySignal and unregisters the listener.
 */
package com.obnezo.app.flutter.p2p

import unnamed.MainThreadSchedulers
import unnamed.AppSchedulers
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin
import com.obnezo.calling.model.P2PCall
import io.reactivex.disposables.Disposable
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.P2PBackNavigationObserver
import unnamed.P2PIncomingCallLockScreenComponentBuilderImpl
import unnamed.PublishSubject

@StabilityInferred(parameters = 0)
class P2PIncomingCallLockScreenActivity : BaseFlutterActivity(), FlutterCallkitIncomingPlugin.CallEventListener {

    companion object {
        /**
         * Shared by every instance through the companion object; each onDestroy emits true on it.
         */
        val destroySignal: PublishSubject<Boolean> = PublishSubject.create()
    }

    /**
     * Stays null when onCreate returns early for a missing call bundle, which the null-safe
     * dispose in onDestroy allows for.
     */
    private var callSubscription: Disposable? = null

    override fun injectDependencies2() {
        (getScreenComponent() as P2PIncomingCallLockScreenComponent).inject(this)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        finishAndRemoveTask()
    }

    /**
     * Reached only after onCreate registers this listener; a decline or an ended call closes the
     * screen, and any other event is ignored.
     */
    override fun onCallEvent(event: String, body: Map<String, Any>) {
        when (event) {
            "com.hiennv.flutter_callkit_incoming.ACTION_CALL_DECLINE" -> finishAndRemoveTask()
            "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ENDED" -> finishAndRemoveTask()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From Android 8.1, setTurnScreenOn replaces the turn-screen-on window flag; earlier
        // versions also add the dismiss-keyguard flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        // From Android 11 the layout draws behind the system bars and the insets controller hides
        // them until a swipe shows them briefly; earlier versions use systemUiVisibility and
        // translucent-bar flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)

            window.getInsetsController()?.let { controller ->
                controller.hide(
                    WindowInsets.Type.statusBars() or
                    WindowInsets.Type.navigationBars()
                )
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.navigationBarColor = android.graphics.Color.TRANSPARENT
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            window.statusBarColor = android.graphics.Color.TRANSPARENT
            window.navigationBarColor = android.graphics.Color.TRANSPARENT
        }

        // Without the CallKit data bundle there is no call to show, so the activity finishes and
        // onCreate returns before the subscription and event listener are set up.
        with(intent.extras?.getBundle("EXTRA_CALLKIT_INCOMING_DATA")) {
            if (this == null) {
                finish()
                return
            }


            // The extra defaults to true, so the screen shows over the lock screen unless the
            // bundle sets it to false.
            if (this?.getBoolean("EXTRA_CALLKIT_IS_SHOW_FULL_LOCKED_SCREEN", true) == true) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setShowWhenLocked(true)
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
                }
            }

            val timeout = this?.getLong("EXTRA_CALLKIT_DURATION", 0L) ?: 0L

            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Callkit:PowerManager").acquire(timeout)

            // Each key below must be present with the cast type, or the cast throws and onCreate
            // fails; participants is checked only as a List, not per element.
            val extra = this?.get("EXTRA_CALLKIT_EXTRA") as Map<*, *>

            val callId = extra["callId"] as String
            val callerUserId = extra["callerUserId"] as String
            val conversationId = extra["conversationId"] as String
            val conversationTopic = extra["conversationTopic"] as String
            val txid = extra["txid"] as String
            val notifiedAt = extra["notifiedAt"] as Long
            val type = extra["type"] as String
            val videoEnabled = extra["videoEnabled"] as Boolean
            @Suppress("UNCHECKED_CAST")
            val participants = extra["participants"] as List<String>
            val callBgImage = extra["callBgImage"] as String

            // Arguments are positional, so their order must match P2PCall's parameters rather than
            // the order in which the keys are read.
            val call = P2PCall(
                videoEnabled,
                conversationId,
                txid,
                notifiedAt,
                type,
                callerUserId,
                callId,
                participants,
                callBgImage,
                conversationTopic
            )


            flutterController.onRingingCall(call)
        }

        with(callSubscription) {
            if (this == null || !isDisposed) {
                // Visibility changes reach P2PBackNavigationObserver on the MainThreadSchedulers.mainThread() scheduler.
                callSubscription = flutterController.visibilityRelay
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(P2PBackNavigationObserver(this@P2PIncomingCallLockScreenActivity))
            }
        }

        FlutterCallkitIncomingPlugin.registerCallEventListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        callSubscription?.dispose()
        destroySignal.onNext(true)
        FlutterCallkitIncomingPlugin.unregisterCallEventListener(this)
    }

    /**
     * Builds the component only while a session is active; the builder is cast to its
     * implementation so the module wrapping this activity can be set before build().
     */
    override fun createScreenComponent(activityComponent: AppComponent) {
        if (sessionManager.isSessionActive) {
            val builder = (activityComponent as AppComponent).flutterP2pComponent()
            val module = P2PIncomingCallLockScreenComponent.P2PIncomingCallLockScreenModule(this)
            val builderImpl = builder as P2PIncomingCallLockScreenComponentBuilderImpl
            builderImpl.module = module
            this.screenComponent = builderImpl.build() as AppComponentType
        }
    }

}
