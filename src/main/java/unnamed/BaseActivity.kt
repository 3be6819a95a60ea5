/*
 * Base class for the app's screens. On create it injects its own fields through the app component
 * and then lets the subclass inject itself. Each onResume and onPause pair starts and cancels a
 * maintenance-status check, pushes true or false into the shared foreground subject and logs a
 * navigation event. Permission results are matched to the request that is waiting in the
 * permission handler, and a READ_CONTACTS grant also starts contact observation. Back presses pass
 * through an optional handler that can stop them.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.obnezo.app.App
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.calling.CallActivity
import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.invite.InviteActivity
import com.obnezo.app.maintenance.MaintenanceDialogManager
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.flutter.embedding.android.FlutterFragment
import io.reactivex.subjects.Subject
import java.util.Objects
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

abstract class BaseActivity : AppCompatActivity(), ScreenNameProvider {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var permissionHandler: PermissionRequester

    @Inject
    lateinit var tracker: TrackingManager

    @Inject
    lateinit var maintenanceChecker: MaintenanceDialogManager

    /**
     * Receives true on every onResume and false on every onPause, so subscribers see whether a
     * screen of the app is in front.
     */
    @Inject
    lateinit var foregroundSubject: Subject<Boolean>

    @Inject
    lateinit var featureGate: ConfigRepository

    /**
     * When set, its onBackPressed result decides whether the default back navigation runs. When
     * null, back navigation always runs.
     */
    @JvmField
    var backPressHandler: BackPressHandler? = null

    /** Resets the window state (keyboard, focus) that sub-screens leave behind. */
    @JvmField
    val uiHelper = UiHelper(this)

    @Inject
    lateinit var contactsEvents: FlutterHost

    /**
     * Starts true. It is false only between onResume and onPause, and onPause sets it back to true
     * after its other work.
     */
    @JvmField
    var paused = true

    /**
     * Subclasses not listed here must override this, or the call throws (HomeActivity does:
     * boss_home_content).
     */
    @IdRes
    open fun getContainerId(): Int = when (this) {
        is CallActivity -> R.id.fragment_container_call
        is ChatActivity -> R.id.fragment_container
        is InviteActivity -> R.id.boss_home_content
        else -> throw RuntimeException("unsupported activity")
    }

    override fun attachBaseContext(base: Context) {
        try {
            val configuration = Configuration(base.resources.configuration)
            // Caps the font scale at 1.2. A system scale of 1.5 becomes 1.2, while 1.0 or 1.2
            // leaves the configuration alone and applies no override.
            if (configuration.fontScale > 1.2f) {
                configuration.fontScale = 1.2f
                // Runs before super.attachBaseContext, while an override configuration can still
                // be applied.
                applyOverrideConfiguration(configuration)
            }
        } catch (exception: Exception) {
            // Any failure only gets logged, and the activity continues with the unmodified
            // configuration.
            Logger.error(exception, "unexpected error")
        }

        super.attachBaseContext(base)
    }

    /**
     * Called last in injectDependencies with App.component, so a subclass can inject its own
     * fields after the base fields are bound.
     */
    abstract fun injectComponent(component: ApplicationComponent)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Objects.toString(savedInstanceState)
        // Injection follows super.onCreate. A subclass that calls super.onCreate first can use the
        // injected fields right after.
        injectDependencies()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Objects.toString(outState)
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onResume() {
        super.onResume()
        paused = false
        val maintenance = maintenanceChecker
        // A finishing activity or a CallActivity skips the maintenance check. The foreground
        // signal and the tracking below still run.
        if (!maintenance.activity.isFinishing && maintenance.activity.isNotCallActivity()) {
            val previous = maintenance.statusHolder
            if (previous != null) {
                // Disposes the request from an earlier resume so that it doesn't keep running
                // alongside the new one.
                DisposableHelper.dispose(previous.upstream)
            }
            // The status is fetched from maintenance.json under the API base URL on the
            // computation scheduler, and the result is delivered on the main thread.
            val single = maintenance.serviceStatusApi.getStatus(AppModule.apiBaseUrl() + "maintenance.json")
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = MaintenanceStatusObserver(maintenance)
            single.subscribe(observer)
            // Kept so that onPause and the next onResume can dispose this request.
            maintenance.statusHolder = observer
        }
        foregroundSubject.onNext(true)
        tracker.logEvent("Foreground", Tracker.TrackingType.NAVIGATION)
        featureGate.refreshConfigs(false)
    }

    override fun onPause() {
        super.onPause()
        val maintenance = maintenanceChecker
        val dialog = maintenance.dialog
        if (dialog != null) {
            // The dialog is dismissed and its reference cleared, so no maintenance dialog stays
            // attached to a paused screen.
            dialog.dismiss()
        }
        maintenance.dialog = null
        val observer = maintenance.statusHolder
        if (observer != null) {
            // Cancels a check still in flight. The observer reference itself stays in place.
            DisposableHelper.dispose(observer.upstream)
        }
        foregroundSubject.onNext(false)
        tracker.logEvent("Background", Tracker.TrackingType.NAVIGATION)
        paused = true
    }

    public override fun onStop() {
        super.onStop()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Casts App.component to AppComponent3 and builds a binder with an ActivityModule for this
     * activity. It binds this activity's fields, then calls the subclass hook. getSessionManager2
     * can also call it before onCreate, and a second call injects again.
     */
    fun injectDependencies() {
        val appComponent = App.component as AppComponent3
        val builder = AppInjector(appComponent, null).getViewBinderMarker()
        val module = ActivityModule(this)
        val builderImpl = builder as ViewBinderMarkerBuilder
        builderImpl.activityModule = module
        builderImpl.build().bind(this)
        injectComponent(App.component)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val handler = permissionHandler
        // Removing the entry answers each request code only once. An unknown code only logs a
        // warning, and the contacts check below still runs.
        val pendingResult = handler.pendingRequests.remove(requestCode)
        if (pendingResult == null) {
            Logger.warn("cannot find matching pending permission report for requestCode %d", requestCode)
        } else {
            for (i in permissions.indices) {
                // Pairs each permission with the grant result at the same index. Both arrays are
                // read by permissions' indices.
                handler.addPermission(pendingResult, permissions[i], grantResults[i])
            }
            // Publishing happens only after all of the request's permissions have been added.
            handler.publish(pendingResult)
        }

        for (i in permissions.indices) {
            // Runs for every result, whether or not a pending request matched. A granted
            // READ_CONTACTS registers the contact observer and sends the grant event to the
            // Flutter side.
            if (permissions[i] == Manifest.permission.READ_CONTACTS) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ContactCache.getInstance(this).registerObserver()
                    contactsEvents.sendEvent("onContactsPermissionGrantedEvent", null)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on to the Flutter fragment tagged "FlutterFragmentTag" when one is
        // attached, so Flutter screens receive activity results too.
        val fragment = supportFragmentManager.findFragmentByTag("FlutterFragmentTag") as FlutterFragment?
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed() {
        if (canNavigateBack()) {
            super.onBackPressed()
        }
    }

    open fun canNavigateBack(): Boolean {
        // No handler means true, so back navigation goes ahead.
        return backPressHandler?.onBackPressed() ?: true
    }

    open fun getSessionManager2(): SessionManager {
        // Lets callers reach the session manager before onCreate has injected it.
        if (!this::sessionManager.isInitialized) {
            injectDependencies()
        }
        return sessionManager
    }

    open fun isRafFeatureEnabled(): Boolean? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val sp = baseContext.getSharedPreferences("apppreferencesstorage", Context.MODE_PRIVATE)
        // Reads the raf_feature_enabled flag from the "apppreferencesstorage" preferences, and
        // false when it is absent. The result is never null.
        return sp.getBoolean("raf_feature_enabled", false)
    }

    open fun isNotCallActivity(): Boolean {
        return this !is CallActivity
    }

    /**
     * Whether the section headers of this screen's search lists start collapsed (a collapsed
     * header keeps its items but shows no row). Screens that list sections open show them.
     */
    open fun getSectionContext(): Boolean {
        return false
    }

    /**
     * Its handle only dismisses through the given callback, if there is one.
     */
    open class MaintenanceRule(vararg permission: String) : PermissionRequest(*permission) {
        override fun handle(dismissCallback: DismissCallback?) {
            dismissCallback?.dismiss()
        }
    }
}
