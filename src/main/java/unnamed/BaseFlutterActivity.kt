/*
 * Hosts a Flutter screen in a fragment on a cached engine and passes back presses, new intents,
 * permission results, memory trims, user-leave hints and post-resume to that fragment. The
 * injectComponent and initComponent overrides both start the session and install it as the
 * component, or log out and restart when no session exists. Two Rx subscriptions are held: one on
 * the session's logout signal, which ends the activity, and one on the controller's loading relay;
 * both are disposed in onDestroy. onResume re-checks that the session is active and reports
 * foreground, and onPause reports background.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

abstract class BaseFlutterActivity : BaseComponentActivity<AppComponentType, AppComponent>() {

    @Inject
    lateinit var onForegroundSubject: EventSubject<Boolean>

    @Inject
    lateinit var flutterController: FlutterHost

    private var sessionSubscription: Disposable? = null

    private var controllerSubscription: Disposable? = null

    abstract fun injectDependencies2()

    open fun onSetupComplete() {
    }

    override fun getScreenName(): String? {
        return null
    }

    /**
     * Looking the fragment up by tag reuses one the fragment manager restored after recreation
     * instead of creating a second one.
     */
    private fun findFlutterFragment(): FlutterFragment? = supportFragmentManager.findFragmentByTag(FLUTTER_FRAGMENT_TAG) as? FlutterFragment

    override fun injectComponent(appComponent: ApplicationComponent) {
        resolveSessionAndStart()
    }

    override fun initComponent() {
        resolveSessionAndStart()
    }

    override fun getComponent(): AppComponent {
        // Throws NullPointerException when no session is set, so this relies on
        // resolveSessionAndStart having found one.
        return getSessionManager2().session!!
    }

    /**
     * The payment controller is refreshed and the user language synced before the session becomes
     * the component; a null session logs out and restarts instead.
     */
    private fun resolveSessionAndStart() {
        sessionManager.startSession()
        val session = sessionManager.session
        if (session != null) {
            session.paymentController.run {
                refreshSession()
            }
            session.run {
                sessionManager.syncUserLanguage()
                component = session
            }
        } else {
            sessionManager.logoutAndRestart(this@BaseFlutterActivity)
        }
    }

    /**
     * When the Flutter fragment exists it handles the back press; only without it does the default
     * activity behaviour run.
     */
    override fun onBackPressed() {
        findFlutterFragment()?.run {
            onBackPressed()
        } ?: kotlin.run {
            super.onBackPressed()
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set once base setup
        // runs.
        injectDependencies2()
        super.onCreate(savedInstanceState)
        // If base setup already finished the activity, the layout, fragment and subscriptions are
        // skipped.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_flutter)
        var flutterFragment = findFlutterFragment()
        if (flutterFragment == null) {
            // The engine comes from the cache by id and is not destroyed with the fragment, so
            // Flutter state outlives this activity.
            flutterFragment = FlutterFragment.withCachedEngine(FLUTTER_ENGINE).shouldAttachEngineToActivity(true).renderMode(RenderMode.texture).destroyEngineWithFragment(false).build()
        }
        supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.flutter_container, flutterFragment, FLUTTER_FRAGMENT_TAG).commit()
        onSetupComplete()
        observeSession()
        if (controllerSubscription?.isDisposed != true) {
            // Loading-state updates are delivered on the main thread to a ControllerStateObserver
            // bound to this activity.
            controllerSubscription = (flutterController.loadingRelay.subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(ControllerStateObserver(this)))
        }
    }

    @MainThread
    private fun observeSession() {
        // Subscribes only when there is no subscription or the last one was disposed, so repeated
        // onResume calls don't stack observers.
        if (sessionSubscription?.isDisposed != false) {
            sessionSubscription = sessionManager.logoutSignal.subscribeOn(AppSchedulers.background).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(object : DisposableObserverBase<Boolean>() {
                // Any emission ends the activity whatever its value; the logout and restart run
                // only while the activity is not paused.
                override fun onNext(loggedOff: Boolean) {
                    if (!paused) {
                        sessionManager.logoutAndRestart(this@BaseFlutterActivity)
                    }
                    finish()
                }

                override fun onComplete() {
                    Logger.info("unexpected completion")
                    // Disposing leaves isDisposed true, so the next observeSession call subscribes
                    // again.
                    dispose()
                }

                override fun onError(t: Throwable) {
                    Logger.error(t, "unexpected error")
                    dispose()
                }
            })
        }
    }

    @CallSuper
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        findFlutterFragment()?.run {
            onNewIntent(intent)
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        onForegroundSubject.onNext(false)
    }

    @CallSuper
    override fun onPostResume() {
        super.onPostResume()
        findFlutterFragment()?.run {
            onPostResume()
        }
        // Assigning replaces every other system UI flag with the light status bar flag on each
        // resume.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @CallSuper
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        findFlutterFragment()?.run {
            onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // Each granted READ_CONTACTS entry sends Flutter a contacts event with no payload.
        for (i in permissions.indices) {
            if (Manifest.permission.READ_CONTACTS == permissions[i] && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                flutterController.sendEvent("onContactsPermissionGrantedEvent", null)
            }
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // A session that became inactive while in the background leads to logout and restart
        // instead of a normal resume.
        if (!sessionManager.isSessionActive) {
            sessionManager.logoutAndRestart(this@BaseFlutterActivity)
        } else {
            observeSession()
            onForegroundSubject.onNext(true)
        }
    }

    @CallSuper
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        findFlutterFragment()?.run {
            onTrimMemory(level)
        }
    }

    @CallSuper
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        findFlutterFragment()?.run {
            onUserLeaveHint()
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        sessionSubscription?.dispose()
        controllerSubscription?.dispose()
    }

    companion object {
        private const val FLUTTER_FRAGMENT_TAG = "FlutterFragmentTag"
        private const val FLUTTER_ENGINE = "com-ixneno-single-flutter-engine"
    }
}
