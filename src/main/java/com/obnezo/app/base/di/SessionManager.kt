/*
 * Manages the logged-in session component. startSession opens an AppComponent under sessionLock
 * when auth holds a valid session and the storage database is valid, then wires connectivity,
 * access-token, capability, push-registration, call-priority and calling-rate work.
 * observeLoginState ends the session through endSession once auth reports logged out. endSession
 * emits on logoutSignal and returns an ordered cleanup chain that includes clearSessionData. Each
 * background job lives in a Disposable field that is disposed before the job is restarted, so
 * repeated calls do not stack observers.
 */
package com.obnezo.app.base.di

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obnezo.app.App
import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.app.launch.LaunchActivity
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.app.payment.common.response.CallingRates
import com.obnezo.app.push.PushRegistrationWorker
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.data.CRMAccount
import com.obnezo.sdk.data.CRMUserData
import com.obnezo.sdk.data.Capability
import com.obnezo.sdk.data.User
import com.obnezo.sdk.storage.StorageHandler
import com.obnezo.sdk.user.CapabilitiesSubscription
import com.obnezo.sdk.user.UserController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.ActionDispatcher
import unnamed.AdModule
import unnamed.AppComponent
import unnamed.AppComponentImpl
import unnamed.AppComponent3
import unnamed.AppEventRegistry
import unnamed.AppSchedulers
import unnamed.AuthCleanupAction
import unnamed.AuthSessionManager
import unnamed.BrClubOptinResponse
import unnamed.SampleDataWriter
import unnamed.CallActions
import unnamed.CallPriorityUpdateObserver
import unnamed.SingleFromCallable
import unnamed.CallingRateMapper
import unnamed.CleanupAction
import unnamed.ClearDiskCacheTask
import unnamed.ClearSessionAction
import unnamed.CompletionAction
import unnamed.ComposeStabilityMarker
import unnamed.CacheControlInterceptors
import unnamed.ComposeStabilityMarker2
import unnamed.ConfigRepository
import unnamed.DelayedTaskAction
import unnamed.DelegatingCallbackHandler
import unnamed.DiskCacheCleaner
import unnamed.FlutterCallbackAdapter
import unnamed.JsonPreferences
import unnamed.Logger
import unnamed.LogoutAction
import unnamed.NeverCompletable
import unnamed.SessionClearAction
import unnamed.ClearCurrentSessionAction
import unnamed.SessionStartNotifier
import unnamed.SignOutAction
import unnamed.MainThreadSchedulers

/**
 * This is an injector-scoped singleton, so the session, its lock and the stored subscriptions are
 * shared by every caller.
 */
@Singleton
public open class SessionManager @Inject constructor(
    val appContext: Context,
    private val authController: AuthSessionManager,
    private val trackingController: TrackingManager,
    private val configController: ConfigRepository,
    val commonPrefs: SharedPreferences
) {
    public enum class UserType {
        NEW,
        EXISTING_FIRST,
        EXISTING_RE_VERIFY
    }

    /**
     * Groups the loaded user with its account status and CRM data.
     */
    public class SessionUserData(
        public val user: User,
        public val accountStatus: String,
        public val crmAccount: CRMAccount,
        public val crmUserData: CRMUserData,
        brClubOptinStatusResponse: BrClubOptinStatusResponse

    ) {
        /**
         * A BrClubOptinResponse instance is stored as null; any other response is kept as given.
         */
        public val brClubOptinStatus: BrClubOptinStatusResponse? =
            if (brClubOptinStatusResponse is BrClubOptinResponse) null else brClubOptinStatusResponse

        /**
         * Matching is case-insensitive: "New" gives NEW, "EXISTING" gives EXISTING_FIRST and
         * "reverify" gives EXISTING_RE_VERIFY. Any other status is logged and treated as
         * EXISTING_RE_VERIFY.
         */
        val userType: UserType
            get() {
                if (accountStatus.equals("new", true)) return UserType.NEW
                if (accountStatus.equals("existing", true)) return UserType.EXISTING_FIRST
                if (accountStatus.equals(
                        "reverify",
                        true
                    )
                ) return UserType.EXISTING_RE_VERIFY
                Logger.info("unexpected type: $accountStatus")
                return UserType.EXISTING_RE_VERIFY
            }
    }

    /**
     * Emits true when endSession builds its chain, before any cleanup step has run; subscribers
     * added later miss it.
     */
    public val logoutSignal: PublishSubject<Boolean> =
        PublishSubject.create<Boolean>()

    /**
     * Each Disposable field holds one background job's subscription, so it can be disposed before
     * that job is restarted.
     */
    private var loginObserver: Disposable? = null
    var sessionObserver: Disposable? = null
    var ratesObserver: Disposable? = null
    var capabilityObserver: Disposable? = null
    var languageObserver: Disposable? = null
    private var delayedTask: Disposable? = null

    /**
     * Set under sessionLock in startSession; read it through session, which takes the same lock.
     */
    var currentSession: AppComponent? = null

    /**
     * Null during a normal session. endSession puts a fresh subject here, and logoutAndRestart
     * creates one holding true if none is set.
     */
    private var loggedInState: BehaviorSubject<Boolean>? = null

    val sessionLock = Any()

    public open val session: AppComponent?
        get() = synchronized(sessionLock) { this.currentSession }


    public open val isSessionActive: Boolean
        get() = 
        session != null


    /**
     * Builds a new Single on each access. loadUser is resubscribed up to twice on error, and
     * without a session the Single fails instead of returning null.
     */
    public val currentUser: Single<User>
        get() {
        return (
            session?.userController?.loadUser()?.retry(2)
                ?: Single.error<User>(Exception("Session not valid!"))
            )
    }

    /**
     * Only pushes false on the auth availability subject; it does not end the session or clear
     * data by itself.
     */
    public fun markLoggedOut() {
        authController.preferences.availabilitySubject.onNext(false)
    }

    @MainThread
    public fun logoutAndRestart(activity: Activity) {
        try {
            val cm = CookieManager.getInstance()
            cm.removeAllCookies(null)
            // A temporary WebView is created just to call clearCache, which also clears disk
            // files, and it is destroyed in finally even if clearing throws. Failures are logged
            // and the restart still happens.
            val wv = WebView(activity)
            try {
                wv.clearCache(true)
            } finally {
                wv.destroy()
            }
        } catch (e: Exception) {
            Logger.error(e, "failed to clear WebView caches")
        }

        if (loggedInState == null) {
            loggedInState = BehaviorSubject.createDefault(true)
        }
        val intent = Intent(activity, LaunchActivity::class.java)
        // NEW_TASK together with CLEAR_TASK empties the task, so the launch screen starts with no
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }



    public fun observeLoginState() {
        // Disposing first keeps a second call from running endSession twice for one logout.
        loginObserver?.dispose()
        val observer = LogoutObserver()
        authController.observeLoginState()
            .flatMapCompletable { isLoggedIn: Boolean ->
                when {
                    // A false value logs a sign-out event and returns endSession's chain, so
                    // cleanup runs inside this subscription; LogoutObserver only logs errors.
                    !isLoggedIn -> {
                        trackingController.logEvent(
                            "Sign Out",
                            Tracker.TrackingType.OTHER
                        )
                        endSession()
                    }
                    else -> NeverCompletable.neverInstance
                }
            }.subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(observer)
        loginObserver = observer
    }

    /**
     * Returns true when a session already exists or was opened now, and false only when
     * openSession yields null. JvmOverloads adds a no-argument form for Java callers, with
     * createFirstTimeAccount false.
     */
    @JvmOverloads
    public fun startSession(createFirstTimeAccount: Boolean = false): Boolean {
        session.toString()
        // Setup runs entirely under sessionLock, so concurrent callers cannot open two sessions;
        // the nested synchronized block and the session getter reuse the lock already held.
        synchronized(sessionLock) {
            if (session == null) {
                // openSession returns null when logged out, or when the database is invalid after
                // it has started endSession.
                val session = openSession()
                if (session == null) {
                    return false
                }
                synchronized(sessionLock) {
                    this.currentSession = session
                }
                // Cleared so the new session does not carry the previous logout's subject.
                loggedInState =
                    null
                observeLoginState()
                val sessionImpl = this.session
                if (sessionImpl != null) {
                    // Connectivity events are handed to the session's MQTT connection observer on
                    // the single-thread scheduler.
                    sessionObserver?.dispose()
                    sessionObserver = sessionImpl.connectivityStream
                        .subscribeOn(
                            AppSchedulers.computationScheduler
                        ).observeOn(
                            AppSchedulers.singleThreadScheduler
                        ).subscribeWith(
                            sessionImpl.mqttConnectionObserver
                        )
                }
                // The cast holds for sessions made here, since openSession only builds
                // AppComponentImpl.
                val impl = session as AppComponentImpl
                val tokenMonitor = impl.callPushHandler
                // The token observer is seeded with the current access token and its earlier
                // subscription is dropped. It then receives only distinct values of the
                // preferences' value subject.
                tokenMonitor.lastAccessToken = tokenMonitor.session.accessToken
                tokenMonitor.accessTokenDisposable?.dispose()
                tokenMonitor.session.preferences.valueSubject.distinctUntilChanged()
                    .subscribeWith(tokenMonitor.accessTokenObserver)
                ensureCapabilities()
                schedulePushRegistrationCheck()
                val preferences = impl.analyticsTracker()
                // Default call priorities are written before the calling rates arrive.
                initCallPriorities(preferences)
                val paymentController: PaymentController = impl.paymentController()
                val ratesPreferences = impl.analyticsTracker()

                // Only the first calling-rates emission is used; firstOrError fails if the stream
                // completes empty. onCallingPlanPurchased repeats this step.
                ratesObserver?.dispose()
                val callingRates: Single<CallingRates> = paymentController
                    .observeCallingRates()
                    .firstOrError()
                val cP = CallPriorityUpdateObserver(ratesPreferences, this)
                callingRates.subscribeOn(AppSchedulers.computationScheduler)
                    .observeOn(AppSchedulers.computationScheduler).subscribe(cP)
                ratesObserver = cP
                // The session's number searches (dial pad, contacts, top-up landing) find a typed number's country
                // in the rate entries, which load from these rates.
                impl.getContactRepository().loadEntries(paymentController.observeCallingRates()).subscribe({}, ErrorLogger)
                // The hub search's location search (ChatSearchMapper, type 6) asks the session's hub API near the
                // device's location.
                impl.getContactRepository().locationProvider = impl.applicationComponent.locationRepository.get()
                impl.getContactRepository().searchApi = impl.magicWordsGetApi.get()

                // The start time goes to Crashlytics; endSession records END_SESSION the same way.
                FirebaseCrashlytics.getInstance().setCustomKey("START_SESSION", System.currentTimeMillis())
                // Top-up state is refreshed only when top-up is enabled.
                if (impl.topUpSettings().isEnabled()) {
                    impl.paymentController()
                        .refreshInitTopUp(false)
                }
                SessionStartNotifier.onSessionStarted(appContext, createFirstTimeAccount)


                // Handing the new session's auth config API to the config repository is the last
                // step before returning.
                configController.authConfigApi = impl.authConfigGetApi.get()
                return true
            }
        }
        // Reached when a session already existed; nothing is set up again.
        return true
    }


    /**
     * REPLACE cancels a pending check with the same unique name, so at most one is queued. The
     * check waits for a connected network and backs off exponentially from 30 seconds.
     */
    public fun schedulePushRegistrationCheck() {
        val inputData =
            workDataOf("EXTRA_WORKER_MODE" to "PUSH_REG_WORKER_CHECK")
        val reqConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(PushRegistrationWorker::class.java)
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L, TimeUnit.MILLISECONDS)
            .setConstraints(reqConstraints).build()
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            "PUSH_REG_WORKER_CHECK",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    /**
     * Does nothing without a session. The previous run is disposed, the whole load-and-update
     * chain is retried up to twice, and the result goes to LanguageSyncObserver on the main
     * thread.
     */
    public fun syncUserLanguage() {
        if (!isSessionActive) return
        languageObserver?.dispose()
        val session = session
        if (session != null) {
            val getResponse = session.userController.loadUser()
                .flatMap(LanguageSyncMapper(session, this))
                .retry(2).subscribeOn(
                    AppSchedulers.computationScheduler
                ).observeOn(
                    MainThreadSchedulers.mainThread()
                )
            val observer = LanguageSyncObserver()
            getResponse.subscribe(observer)
            this.languageObserver = observer
        }
    }

    /**
     * Flutter reports a bought calling plan: the top-up state (balance, plans) is fetched again and
     * the paid-call priorities are recomputed from the calling rates, as at session start.
     */
    public fun onCallingPlanPurchased() {
        // Does nothing unless the session is an AppComponentImpl.
        val impl = session as? AppComponentImpl ?: return
        val paymentController: PaymentController = impl.paymentController()
        paymentController.refreshInitTopUp(false)
        // Replaces the rates observer exactly as startSession does.
        ratesObserver?.dispose()
        val cP = CallPriorityUpdateObserver(impl.analyticsTracker(), this)
        paymentController.observeCallingRates().firstOrError()
            .subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(AppSchedulers.computationScheduler).subscribe(cP)
        ratesObserver = cP
    }

    /**
     * Each call restarts the 2-second timer, so after rapid calls DelayedTaskAction runs once, 2
     * seconds after the last call.
     */
    public fun scheduleDelayedTask() {
        delayedTask?.dispose()
        delayedTask = Completable.timer(2000L, TimeUnit.MILLISECONDS)
            .subscribeOn(AppSchedulers.computationScheduler)
            .observeOn(AppSchedulers.computationScheduler)
            .subscribe(DelayedTaskAction(this))
    }


    public fun initCallPriorities(ja: JsonPreferences) {
        val paidcallpriorities = ja.getList("paidcallpriority", CallPriority::class.java)
       // MINUTES, WIFI and DATA are written only when no list is stored, so a saved order is kept.
       if (paidcallpriorities.isEmpty()) {
            paidcallpriorities.add(CallPriority(CallPriority.CallPriorityType.MINUTES))
            paidcallpriorities.add(CallPriority(CallPriority.CallPriorityType.WIFI))
            paidcallpriorities.add(CallPriority(CallPriority.CallPriorityType.DATA))
            ja.putList("paidcallpriority", paidcallpriorities, CallPriority::class.java)

        }
    }

    /**
     * Requests the CONFERENCE and GULP capabilities unless the stored version is 5799, the value
     * CapabilityObserver writes on success. For example, a stored value of 0, the default, sends
     * the request, while 5799 skips it. After one success, later calls do nothing.
     */
    public fun ensureCapabilities() {
        if (!isSessionActive) return
        val capabilitiesVersion = session?.analyticsTracker?.prefs?.getInt(
            "capability_version_key",
            0
        )
        if (capabilitiesVersion == null || capabilitiesVersion != 5799) {
            capabilityObserver?.dispose()
            val session = session
            if (session != null) {
                val controller: UserController = session.userController
                val capabilities = HashSet<Capability>()
                capabilities.add(Capability.CONFERENCE)
                capabilities.add(Capability.GULP)
                val observer = CapabilityObserver(session, 5799)
                // retry(2) resubscribes the request up to twice before CapabilityObserver sees the
                // error.
                Single.create<User>(
                    CapabilitiesSubscription(
                        controller, capabilities
                    )
                )
                    .retry(2).subscribeOn(
                        AppSchedulers.computationScheduler
                    ).observeOn(
                        MainThreadSchedulers.mainThread()
                    ).subscribe(observer)
                capabilityObserver = observer
            }
        }
    }

    /**
     * The lock covers only building the chain. loggedInState is replaced and logoutSignal emits
     * right away, while the steps run only when the returned Completable is subscribed.
     */
    @WorkerThread
    public fun endSession(): Completable {
        synchronized(sessionLock) {
            FirebaseCrashlytics.getInstance().setCustomKey("END_SESSION", System.currentTimeMillis())
            val sessionEnded = BehaviorSubject.create<Boolean>()
            loggedInState = sessionEnded
            logoutSignal.onNext(true)

            // The steps run strictly in order: endpoints, sign-out, CleanupAction,
            // clearSessionData and ClearCurrentSessionAction, then ActionDispatcher and
            // CompletionAction on the main thread. LogoutAction receives sessionEnded.
            val stopEndpoints: Completable =
                Completable.create(
                    FlutterCallbackAdapter(
                        (App.component as AppComponent3).sessionRepository
                    )
                )
                    .onErrorComplete()
        // Errors from stopping endpoints, signing out, auth cleanup, data clearing and
        // ActionDispatcher are swallowed. Errors from CleanupAction, ClearCurrentSessionAction and
        // CompletionAction reach the subscriber. LogoutAction runs after completion or error.
        return (stopEndpoints
            .andThen(
                authController.signOut()
                    .doOnComplete(SignOutAction(authController))
                    .onErrorComplete()
                    .doFinally(AuthCleanupAction(authController))
                    .onErrorComplete()
            ).andThen(
            Completable.fromAction(
                CleanupAction(
                    this,
                    0
                )
            )
        ).andThen(clearSessionData())
            .andThen(
            Completable.fromAction(
                ClearCurrentSessionAction(
                    this
                )
            )
        )
            .observeOn(MainThreadSchedulers.mainThread())
            .andThen(
            Completable.fromAction(
                ActionDispatcher(
                    (App.component as AppComponent3).sessionRepository,
                    0
                )
            ).onErrorComplete()
        )
            .andThen(
            Completable.fromAction(
                CompletionAction(
                    (App.component as AppComponent3).sessionRepository,
                    0
                )
            )
        )
            .doFinally(
            LogoutAction(
                this,
                sessionEnded
            )
        ))
        }
    }

    /**
     * Never signals an error: each step retries 3 times and then completes. Without a session only
     * SessionClearAction runs. With one, session data, attachment cache, queue storage, content
     * storage and tracking data are cleared in that order. commit is used because its result is
     * checked.
     */
    @SuppressLint("ApplySharedPref")
    @WorkerThread
    public fun clearSessionData(): Completable {
        if (!isSessionActive) {
            return Completable.fromAction(
                SessionClearAction(
                    this
                )
            ).retry(3).onErrorComplete()
        }
        var result = Completable.fromAction(
            ClearSessionAction(
                this,
                0
            )
        ).retry(3).onErrorComplete()
        val session = session
        if (session != null) {
            result = result
                .andThen(
                    Completable.create(
                        ClearDiskCacheTask(
                            session.attachmentCache
                        )
                    ).subscribeOn(
                        AppSchedulers.computationScheduler
                    ).retry(3)
                        .onErrorComplete()
                )
                .andThen(
                    Completable.create(
                        DiskCacheCleaner(
                            session.queueStorage()
                        )
                    ).subscribeOn(
                        AppSchedulers.computationScheduler
                    ).retry(3)
                        .onErrorComplete()
                )
                .andThen(
                    CallActions(
                        DelegatingCallbackHandler(
                            session.contentStorage()
                        )
                    ).retry(3).onErrorComplete()
                )
        }
        // commit runs now, while the chain is built, not on subscription. A false result becomes
        // an error Completable, which the retries and onErrorComplete below turn into completion.
        val storeAttributes = if (!trackingController.preferences.edit().clear().commit())
            Completable.error(Exception("clearing tracking attribute cache failed"))
        else CallActions(
            CallingRateMapper(
                trackingController.callCache,
                2
            )
        ).subscribeOn(
            AppSchedulers.computationScheduler
        )
        return result.andThen(storeAttributes.retry(3).onErrorComplete()).onErrorComplete()
    }

    /**
     * Returns null when logged out. When logged in but the storage database is not valid, it ends
     * the session in the background and also returns null.
     */
    public fun openSession(): AppComponent? {
        if (authController.preferences.hasValidSession()) {
            val handler: StorageHandler = AppEventRegistry.getStorageHandler(appContext)
            // This is fire-and-forget: the endSession subscription is not stored, and errors are
            // only printed by ErrorLogger.
            if (!handler.isDatabaseValid()) {
                endSession().subscribeOn(AppSchedulers.computationScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe({}, ErrorLogger)
                return null
            }
            // Builds a new component on each call; startSession calls this only when no session
            // exists.
            return AppComponentImpl(
                App.component as AppComponent3,
                AdModule(),
                SampleDataWriter(),
                ComposeStabilityMarker(),
                ComposeStabilityMarker2(),
                CacheControlInterceptors(),
                null
            )
        }
        return null
    }

}
