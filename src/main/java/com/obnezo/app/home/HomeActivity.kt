/*
 * Runs the home screen: it injects its dependencies from a session-scoped HomeComponent, binds the
 * drawer layout to the injected view model and routes each incoming intent to a tab, a deep link
 * or attachment sending. onCreate injects, binds and calls handleIntent with a reset. onNewIntent
 * calls it again without one, so the badge and default-tab logic runs only on creation. onResume
 * starts the view model's Rx subscriptions, most only when the stored Disposable is null or
 * disposed, and onPause disposes most of them, so the two must stay paired. onActivityResult turns
 * request codes and the "webView_closed_by_user" extra into PaymentController state, and
 * onBackPressed tries a fixed chain of handlers before leaving.
 */
package com.obnezo.app.home

import io.reactivex.internal.disposables.DisposableHelper
import unnamed.MainThreadSchedulers
import unnamed.AppSchedulers
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obnezo.app.App
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.SupportDetails
import com.obnezo.app.payment.creditcard.api.response.CreditCardModel
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.data.User
import io.card.payment.CreditCard
import io.flutter.embedding.android.FlutterFragment
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.AccountSyncObserver
import unnamed.AccountUpdateObserver
import unnamed.ActionRunnable2
import unnamed.HomeDrawerBaseBinding
import unnamed.BadgeCountConsumer
import unnamed.BaseFragment2
import unnamed.CallingPlanConfirmFragment
import unnamed.ContentCardsManager
import unnamed.ConversationsObserver
import unnamed.DeepLinkHandler
import unnamed.DeepLinkResult
import unnamed.ErrorConsumers
import unnamed.FlutterHostFragment
import unnamed.HomeActivityPresenter
import unnamed.HomeComponentBuilder
import unnamed.HomeLandingFragment
import unnamed.IgnoringSingleObserver
import unnamed.LinkResolvers
import unnamed.Logger
import unnamed.MessagingFlutterFragment
import unnamed.MoneyTransferFlagObserver
import unnamed.MoneyTransferFlagUpdater
import unnamed.NotificationsSettingsFragment
import unnamed.OptimailLinkObserver
import unnamed.PermissionRequester
import unnamed.PermissionResultCallback
import unnamed.PoppersFragment
import unnamed.PromoAction
import unnamed.PromoCallable
import unnamed.PromoObserver
import unnamed.FeatureFlagCallback
import unnamed.RunnableDispatcher
import unnamed.RxExtensions
import unnamed.SendFlutterFragment
import unnamed.AppComponent
import unnamed.SessionHandle
import unnamed.SettingsHomeFragment
import unnamed.ScreenNameProvider
import unnamed.UserFetchObserver
import unnamed.SingleFromCallable

/**
 * Parameterised by HomeComponent: injectComponent builds that component and stores it, and
 * onCreate and onNewIntent cast requireComponent() back to it to inject the fields below.
 */
class HomeActivity : NotificationsSettingsFragment<HomeComponent>() {

    /**
     * The fragment in this container decides the screen name, the back-press branch, what request
     * 199 rebuilds and whether the destroyed-fragment callback moves to tab 0.
     */
    override fun getContainerId(): Int = R.id.boss_home_content

    /**
     * Used as the view model: it is bound to the layout and holds the current tab, the pending
     * referral and tab, and the Disposables that onResume and onPause manage. It is lateinit, so
     * reading it before injection throws; onNewIntent and onDestroy check isInitialized for that
     * reason.
     */
    @Inject
    lateinit var homeViewModel: HomeLandingFragment

    /**
     * Receives the outcomes of the card scan and the web-view flows in onActivityResult.
     */
    @Inject
    lateinit var paymentController: PaymentController

    @Inject
    lateinit var brazeHelper: ContentCardsManager

    /**
     * Gets the first try at each intent URI in handleIntent and is unsubscribed in onDestroy.
     */
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * Holds PREFS_REQUESTED, which keeps the onStart permission request from running again once it
     * is stored.
     */
    @Inject
    lateinit var preferences: SharedPreferences

    /** The tracking manager, set by the home component (the same binding as tracker). */
    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Set in onCreate after injection; onBackPressed reads its drawerLayout, so a back press
     * before onCreate finishes would hit an unset lateinit.
     */
    lateinit var binding: HomeDrawerBaseBinding

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // If the superclass already finished the activity, nothing below runs and every lateinit
        // field stays unset, which onResume and onDestroy allow for.
        if (isFinishing) {
            return
        }
        (requireComponent() as HomeComponent).inject(this)
        // The Flutter engine is set up only when a session exists; without one this step is
        // skipped.
        if (getSessionManager2().session != null) {
            homeViewModel.navigationRouter.initFlutterEngine()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_boss_home)
        binding.setViewModel(homeViewModel)
        // A null bundle means a fresh start. On recreation the FragmentManager restores the
        // left-panel fragment, so replacing it again would add a second copy.
        if (bundle == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.boss_left_panel_content, SettingsHomeFragment(), SettingsHomeFragment.TAG)
                .commit()
        }

        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // A throwing availability check is logged and turned into INTERNAL_ERROR rather than
        // crashing onCreate.
        val isGooglePlayServicesAvailable: Int = try {
            googleApiAvailability.isGooglePlayServicesAvailable(this)
        } catch (e: java.lang.Exception) {
            Logger.logError(e, "failed in checking google play services availability")
            ConnectionResult.INTERNAL_ERROR
        }
        // A dialog is shown only for codes the library reports as user-resolvable; every other
        // result, success included, continues silently.
        if (googleApiAvailability.isUserResolvableError(isGooglePlayServicesAvailable)) {
            googleApiAvailability.showErrorDialogFragment(this, isGooglePlayServicesAvailable, 1)
        }
        // Stays null unless the extra is present, which leaves handleIntent to choose the tab from
        // the unread count.
        var tabToOpen: Int? = null
        if (this.intent.hasExtra("EXTRA_TAB_ON_FIRST_LANDING")) {
            tabToOpen = this.intent.getIntExtra("EXTRA_TAB_ON_FIRST_LANDING", 1)
        }
        // The referral code a sign-in came with (PhoneVerificationViewModel); onResume hands it on once.
        homeViewModel.pendingReferral = this.intent.getStringExtra("CODE_REFERRAL")
        // Passing true makes handleIntent compute the badge, read the sign-up promo and open a
        // default tab.
        handleIntent(this.intent, true, tabToOpen)
        // The landing ends once the intent's tab is asked for: that tab (pendingTab) opens, and the first resume's
        // hand-over (a notification's conversation, tab 10) opens at once instead of being kept as a bare tab.
        RunnableDispatcher(homeViewModel, 2).run()
        // When a SendFlutterFragment is destroyed while tab 3 is current and the container no
        // longer holds one, tab 0 opens so the tab state does not point at a screen that is gone.
        // The container check skips the case where a fresh SendFlutterFragment replaced it, as
        // request 199 does. Passing false limits the callback to fragments of
        // supportFragmentManager itself.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
                super.onFragmentDestroyed(fm, fragment)
                if (fragment is SendFlutterFragment && homeViewModel.currentTab == 3 &&
                    fm.findFragmentById(R.id.boss_home_content) !is SendFlutterFragment
                ) {
                    homeViewModel.openTab(0)
                }
            }
        }, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The Flutter fragment sees the new intent before this activity handles it.
        findFlutterFragment()?.let { flutterFragment ->
            if (intent != null) {
                flutterFragment.onNewIntent(intent)
            }
        }
        // Replacing the stored intent lets later reads of this.intent, such as onResume's
        // conversation-ID check and handleIntent's else branch, see the new extras.
        this.intent = intent
        // Injection is skipped when onCreate returned early, and handleIntent dereferences both
        // fields, so injection is done here first.
        if (!this::homeViewModel.isInitialized || !this::deepLinkHandler.isInitialized) {
            (requireComponent() as HomeComponent).inject(this)
        }
        // No reset: the badge, the promo and the default tab stay as they are.
        handleIntent(intent, false, null)
    }

    public override fun injectComponent(sessionHandle: SessionHandle) {
        val sessionComponent = sessionHandle as AppComponent
        // The component is built only for an active session; otherwise component is not assigned
        // here.
        if (getSessionHandle().isSessionActive) {
            val builder = sessionComponent.homeComponent() as HomeComponentBuilder
            builder.activity = HomeActivityPresenter(this)
            component = builder.build() as HomeComponent
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is written right after the request is issued, before any answer, so a denied or
        // dismissed prompt is not shown again by this method.
        if (!preferences.getBoolean("PREFS_REQUESTED", false)) {
            val requester: PermissionRequester
            // POST_NOTIFICATIONS exists as a runtime permission only from API 33 (TIRAMISU), so it
            // is added only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requester = permissionHandler
                requester.request(
                    PermissionResultCallback(
                        this,
                        "android.permission.READ_CONTACTS",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.POST_NOTIFICATIONS"
                    )
                )
            } else {
                requester = permissionHandler
                requester.request(
                    PermissionResultCallback(
                        this,
                        "android.permission.READ_CONTACTS",
                        "android.permission.READ_PHONE_STATE"
                    )
                )
            }
            // commit() writes synchronously, so the flag is stored before onStart returns.
            preferences.edit().putBoolean("PREFS_REQUESTED", true).commit()
        }
    }

    override fun getScreenName(): String {
        val findFragmentById =
            supportFragmentManager.findFragmentById(R.id.boss_home_content)
        // Screens that don't implement ScreenNameProvider are reported as "Unknown/" followed by this
        // activity's toString.
        return if (findFragmentById is ScreenNameProvider) {
            findFragmentById.getScreenName()
        } else "Unknown/$this"
    }

    public override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Forwarded so the Flutter side also learns that the user is leaving.
        findFlutterFragment()?.onUserLeaveHint()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreate can return before injection, so the handler is unsubscribed only if it was set.
        if (this::deepLinkHandler.isInitialized) {
            deepLinkHandler.unsubscribe(this)
        }
    }

    /**
     * Steps in order: unless the intent is marked consumed, a phone number opens tab 1, and a
     * "//calloptions" link with a ContactId opens tab 2. Unhandled intents then go to deep-link
     * handling and, when isNeedToReset is true, to badge and default-tab setup. Handled intents
     * instead send attachments if the current intent carries a conversation ID. defaultTabId
     * overrides the tab chosen from the unread count.
     */
    fun handleIntent(intent: Intent?, isNeedToReset: Boolean, defaultTabId: Int?) {
        if (intent == null) {
            return
        }
        var isHandled = false
        // A true EXTRA_CONSUMED_INTENT skips only the phone and calloptions checks; deep links and
        // the reset still run.
        if (!intent.getBooleanExtra("EXTRA_CONSUMED_INTENT", false)) {
            // The number is read from the intent, as dial() builds it with a tel: URI; such
            // intents go to tab 1.
            if (PhoneNumberUtils.getNumberFromIntent(intent, this) != null) {
                homeViewModel.openTab(1)
                isHandled = true
            } else if (intent.hasExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK") && "//calloptions" == intent.getStringExtra(
                    "net.synovo.um.android.ui.activity.NAVIGATION_LINK"
                )
            ) {
                if (intent.hasExtra("ContactId")) {
                    homeViewModel.openTab(2)
                    isHandled = true
                }
                // The link extra is removed whether or not a ContactId was present, so it is not
                // acted on again.
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK")
            }
        }
        if (!isHandled) {
            val uri = intent.data
            val data: String? = intent.dataString
            // handleDeepLink is called whenever a URI exists; the fallbacks below run only if it
            // returns false, the action is VIEW and the data string is not empty.
            if (uri != null && !deepLinkHandler.handleDeepLink(intent.data) && "android.intent.action.VIEW" == intent.action && !TextUtils.isEmpty(
                    data
                )
            ) {
                if (getString(R.string.optimail_host) == uri.host) {
                    // optimail deeplink
                    val handler = deepLinkHandler
                    // The link is resolved on the io scheduler, reduced to the first result or an
                    // error, and given to OptimailLinkObserver on the main thread.
                    Observable.just(data!!).flatMap(LinkResolvers.RESOLVE).firstOrError()
                        .subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(OptimailLinkObserver(handler, data))
                } else if (data!!.contains("/#/referrer")) {
                    // Links containing "/#/referrer" are pushed to linkSubject's subscribers; any
                    // other unhandled link is ignored.
                    deepLinkHandler.linkSubject.onNext(
                        DeepLinkResult(data, uri)
                    )
                }
            }
            if (isNeedToReset) {
                val unreadCount =
                    homeViewModel.conversationController.getBadgeCount(homeViewModel.activity)
                homeViewModel.setBadgeCount(unreadCount)
                // When the session is not both loaded and ready, -1 is saved as the badge count
                // after the count read above has been shown.
                if (!homeViewModel.sessionState.isLoaded() || !homeViewModel.sessionState.isReady()) {
                    homeViewModel.conversationController.saveBadgeCount(-1, homeViewModel.activity)
                }
                // Example: 3 unread gives tab 0 and 0 unread gives tab 1; a defaultTabId of 5
                // overrides both.
                var defaultTabsToCheck = if (unreadCount <= 0) 1 else 0
                if (defaultTabId != null) {
                    defaultTabsToCheck = defaultTabId
                }
                var signUpPromo: SignUpPromoModel? = null
                val extras = intent.extras
                if (extras != null) {
                    // The promo is read, then removed from the intent so a later reset on the same
                    // intent does not apply it again.
                    signUpPromo = extras[EXTRA_SIGNUP_PROMO_MODEL] as SignUpPromoModel?
                    intent.removeExtra(EXTRA_SIGNUP_PROMO_MODEL)
                }
                // Null is stored when the intent has no promo, which clears any earlier one.
                homeViewModel.signUpPromo = signUpPromo
                homeViewModel.openTab(defaultTabsToCheck)
            }
        } else if (this.intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID") != null) {
            homeViewModel.sendAttachments(
                this.intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"),
                this.intent.getParcelableArrayListExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS"),
                this.intent.getStringExtra("com.obnezo.koala.KEY_CONTACT_ID")
            )
            // Removing the ID stops onResume from sending the same attachments again.
            this.intent.removeExtra("com.obnezo.koala.KEY_CONVERSATION_ID")
        }
    }

    override fun onResume() {
        super.onResume()
        // A finishing activity may never have been injected, so the view model is not touched.
        if (isFinishing) return
        val viewModel = homeViewModel
        viewModel.isPaused = false
        val supportDetails: Single<SupportDetails> = viewModel.paymentController.getSupportDetails()
        val scheduler: Scheduler = AppSchedulers.io
        // The support details result goes to an ignoring observer and no Disposable is kept, so
        // onPause cannot cancel this call.
        supportDetails.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(IgnoringSingleObserver<SupportDetails>())
        val user: Single<User> =
            viewModel.userController.currentUser.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread())
        val userObserver = UserFetchObserver(viewModel)
        user.subscribe(userObserver)
        // Stored so onPause can dispose the user fetch if it is still running.
        viewModel.userDisposable = userObserver
        viewModel.refreshUi()
        val conversationsObserver = viewModel.conversationsObserver
        // A new conversation-list subscription starts only when none is live; onPause disposes and
        // clears it, so each resume starts one.
        if (conversationsObserver == null || conversationsObserver.isDisposed) {
            val previousObserver = viewModel.conversationsObserver
            if (previousObserver != null) {
                previousObserver.dispose()
                viewModel.conversationsObserver = null
            }
            viewModel.conversationsObserver = ConversationsObserver(viewModel)
            viewModel.conversationController.observeConversationList().subscribeOn(scheduler)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(viewModel.conversationsObserver!!)
        }
        val accountUpdates: Disposable? = viewModel.accountUpdatesDisposable
        // onPause never disposes this one, so the guard keeps a single account-update subscription
        // across pause and resume.
        if (accountUpdates == null || accountUpdates.isDisposed) {
            viewModel.accountUpdatesDisposable = viewModel.userController.userObservable
                .subscribeOn(scheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(AccountUpdateObserver(viewModel))
        }
        val moneyTransferFlag: Disposable? = viewModel.moneyTransferFlagDisposable
        if (moneyTransferFlag == null || moneyTransferFlag.isDisposed) {
            val repository = viewModel.imtuState
            // The flag defaults to false, and onErrorComplete turns a failed fetch into plain
            // completion, so the observer never gets an error.
            val flagSingle = repository.configRepository.fetchFlag("use_flutter_money_transfer", false)
            val flagUpdater = MoneyTransferFlagUpdater(repository)
            val mappedSingle = flagSingle.map(flagUpdater)
            val completable: Completable = mappedSingle.ignoreElement().onErrorComplete()
            val scheduledCompletable = completable.subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread())
            val flagObserver = MoneyTransferFlagObserver(viewModel)
            scheduledCompletable.subscribe(flagObserver)
            viewModel.moneyTransferFlagDisposable = flagObserver
        }
        val referralFlag: Single<Boolean> = viewModel.sessionState.fetchFlag("use_dtc_raf", false)
        val unit = TimeUnit.SECONDS
        // Waits at most 5 seconds; a timeout or any error is read as false. No Disposable is kept,
        // so this runs on every resume.
        referralFlag.timeout(5L, unit).onErrorReturnItem(false).subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread())
            .subscribe(FeatureFlagCallback(viewModel))
        val accountSync: Disposable? = viewModel.accountSyncDisposable
        // Like the account updates, this is not disposed in onPause, so the top-up init runs again
        // only after it has completed.
        if (accountSync == null || accountSync.isDisposed) {
            val completable: Completable =
                viewModel.paymentController.ensureInitTopUp().subscribeOn(scheduler).observeOn(MainThreadSchedulers.mainThread())
            val syncObserver = AccountSyncObserver(viewModel)
            completable.subscribe(syncObserver)
            viewModel.accountSyncDisposable = syncObserver
        }
        // The badge is set at once, then recomputed on each conversation event;
        // distinctUntilChanged drops repeats, so counts 2, 2, 3 reach the consumer as 2, 3.
        viewModel.setBadgeCount(viewModel.conversationController.getBadgeCount(viewModel.activity))
        viewModel.badgeDisposable = viewModel.conversationController.observeEvents()
            .map { viewModel.conversationController.getBadgeCount(viewModel.activity) }.distinctUntilChanged()
            .subscribeOn(scheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(BadgeCountConsumer(viewModel), ErrorConsumers.DEFAULT)
        viewModel.subscribeBalance()
        viewModel.presenter.attachCallView(viewModel)
        viewModel.notifyPropertyChanged(406)
        viewModel.refreshTabs()
        // Contacts load at most once per view model, only with READ_CONTACTS granted;
        // contactsSynced is set right after the load is started, whatever its outcome.
        if (!viewModel.contactsSynced && PermissionRequester.hasPermission(
                "android.permission.READ_CONTACTS",
                viewModel.activity
            )
        ) {
            RxExtensions.fireAndForget(viewModel.conversationController.completeLoad().subscribeOn(scheduler))
            viewModel.contactsSynced = true
        }
        // The promo check runs until promoChecked becomes true. The callable and PromoAction run
        // on io, the result waits one second and then reaches PromoObserver on the main thread.
        if (!viewModel.promoChecked) {
            val promo: Disposable? = viewModel.promoDisposable
            if (promo == null || promo.isDisposed) {
                val promoCallable = PromoCallable(viewModel)
                val promoSingle = SingleFromCallable(promoCallable).flatMap(PromoAction(viewModel))
                    .subscribeOn(scheduler).delay(1L, unit).observeOn(MainThreadSchedulers.mainThread())
                val promoObserver = PromoObserver(viewModel)
                promoSingle.subscribe(promoObserver)
                viewModel.promoDisposable = promoObserver
            }
        }
        // A referral from the launch intent is handled on the first resume and then cleared, so it
        // is handled once.
        val pendingReferral = viewModel.pendingReferral
        if (pendingReferral != null) {
            viewModel.handleReferral(pendingReferral)
            viewModel.pendingReferral = null
        }
        // The pending tab opens only when no conversation ID is waiting; otherwise the attachments
        // are sent, the ID is removed, and the pending tab stays for a later resume.
        if (viewModel.pendingTab != null && viewModel.activity.intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID") == null) {
            val tab = viewModel.pendingTab!!
            viewModel.pendingTab = null
            viewModel.openTab(tab)
        } else if (viewModel.activity.intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID") != null) {
            viewModel.sendAttachments(
                viewModel.activity.intent.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"),
                viewModel.activity.intent.getParcelableArrayListExtra("com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS"),
                viewModel.activity.intent.getStringExtra("com.obnezo.koala.KEY_CONTACT_ID")
            )
            viewModel.activity.intent.removeExtra("com.obnezo.koala.KEY_CONVERSATION_ID")
        }
        // Registered here and unregistered in onPause, so in-app messages attach only while this
        // activity is resumed.
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)
    }

    /**
     * i is the request code and i2 the result code, which the branches below do not read. Each
     * web-view code acts only if the "webView_closed_by_user" extra is present: true clears that
     * flow's flags and shows an error toast, false sets its flag. A missing extra changes nothing.
     */
    public override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        val controller = paymentController
        if (i == 1) {
            if (intent != null && intent.hasExtra("io.card.payment.scanResult")) {
                // Reached only when the extra exists; the !! throws if it holds null.
                val card = intent.getParcelableExtra<CreditCard>("io.card.payment.scanResult")!!
                val model = CreditCardModel()
                model.setCvvCode(card.cvv)
                model.setCardNumber(card.formattedCardNumber)
                model.setBillingAddressPostalCode(card.postalCode)
                model.setName(card.cardholderName)
                if (card.isExpiryValid) {
                    val expiryMonth = card.expiryMonth
                    // Example: month 3 of 2027 becomes "03/27"; the year loses its first two
                    // characters.
                    val month = if (expiryMonth < 10) "0${card.expiryMonth}" else expiryMonth.toString()
                    model.setExpiryDate("$month/${card.expiryYear.toString().substring(2)}")
                }
                controller.creditCardSubject.onNext(model)
            } else {
                // Completing the subject tells its subscribers that no card was scanned.
                controller.creditCardSubject.onComplete()
            }
        } else if (i == 55512310 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.paymentConfig.subscribeFlag = false
            Toast.makeText(this, R.string.error_ar_setup_failed, Toast.LENGTH_SHORT).show()
        } else if (i == 55512315 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.mobileTopUpRepository.topUpResponse = null
            controller.cachedFlag = false
            Toast.makeText(this, getString(R.string.imtu_error_generic), Toast.LENGTH_SHORT).show()
        } else if (i == 55512315 && intent != null && intent.hasExtra("webView_closed_by_user")
            && !intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.cachedFlag = true
        } else if (i == 55512314 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            val fundsState = controller.paymentConfig
            fundsState.subscribeFlag = false
            fundsState.transactionId = null
            fundsState.cardVerified = false
            Toast.makeText(this, getString(R.string.funds_generic_error), Toast.LENGTH_SHORT).show()
        } else if (i == 55512314 && intent != null && intent.hasExtra("webView_closed_by_user")
            && !intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.paymentConfig.subscribeFlag = true
        } else if (i == 55512313 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            val fundsState = controller.paymentConfig
            fundsState.purchaseFlag = false
            fundsState.transactionId = null
            fundsState.cardVerified = false
            Toast.makeText(this, getString(R.string.funds_generic_error), Toast.LENGTH_SHORT).show()
        } else if (i == 55512313 && intent != null && intent.hasExtra("webView_closed_by_user")
            && !intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.paymentConfig.purchaseFlag = true
        } else if (i == 555123101 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.cachedFlagCopy = false
            Toast.makeText(this, getString(R.string.funds_generic_error), Toast.LENGTH_SHORT).show()
        } else if (i == 555123101 && intent != null && intent.hasExtra("webView_closed_by_user")
            && !intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.cachedFlagCopy = true
        } else if (i == 555123102 && intent != null && intent.hasExtra("webView_closed_by_user")
            && intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.cachedFlag = false
            controller.pendingMessage = null
            Toast.makeText(this, getString(R.string.funds_generic_error), Toast.LENGTH_SHORT).show()
        } else if (i == 555123102 && intent != null && intent.hasExtra("webView_closed_by_user")
            && !intent.getBooleanExtra("webView_closed_by_user", false)
        ) {
            controller.cachedFlag = true
        } else if (i == 555123202 && intent != null && intent.hasExtra("webView_closed_by_user")) {
            // The default of true is never used because hasExtra was checked; the value is passed
            // as is to the tracker.
            val closedByUser = intent.getBooleanExtra("webView_closed_by_user", true)
            controller.topUpTracker.emitLoginState(closedByUser)
        }

        // A separate if, so code 199 is checked even when one of the branches above ran. It swaps
        // in a fresh copy of the current Flutter screen.
        if (i == 199) {
            val findFragmentById =
                supportFragmentManager.findFragmentById(R.id.boss_home_content)
            if (findFragmentById is SendFlutterFragment) {
                supportFragmentManager.beginTransaction().replace(
                    R.id.boss_home_content, SendFlutterFragment.newInstance(
                        true, null
                    )
                ).commit()
            } else if (findFragmentById is MessagingFlutterFragment) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.boss_home_content, MessagingFlutterFragment())
                    .commit()
            } else if (findFragmentById is FlutterHostFragment) {
                // The FlutterHostFragment case posts ActionRunnable2 to the main looper after 999
                // ms instead of replacing the fragment.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(
                    ActionRunnable2(
                        this, 2
                    ), 999L
                )
            }
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        findFlutterFragment()?.let { flutterFragment ->
            try {
                // Exceptions from the Flutter fragment's post-resume are swallowed so they cannot
                // break this activity's resume.
                flutterFragment.onPostResume()
            } catch (_: Exception) {}
        }
        // The assignment replaces every system UI visibility flag on each post-resume, not just
        // one.
        window.decorView.systemUiVisibility = 8192
    }

    /**
     * Back handling, in order. A backPressListener returning false consumes the press. Flutter
     * hosts forward it. CallingPlanConfirmFragment swallows it. A Poppers view model
     * returning true consumes it. After that come the drawer, the back stack and the tabs.
     */
    override fun onBackPressed() {

        this.backPressHandler?.let {
            // The listener's false means the press is consumed and nothing else runs.
            if (!it.onBackPressed()) {
                return
            }
        }

        val fragment =
            supportFragmentManager.findFragmentById(R.id.boss_home_content)
        if (fragment is FlutterHostFragment) {
            fragment.flutterFragment.onBackPressed()
            return
        }
        if (fragment is SendFlutterFragment) {
            fragment.flutterFragment.onBackPressed()
            return
        }
        if (fragment is MessagingFlutterFragment) {
            fragment.flutterFragment.onBackPressed()
            return
        }

        when (fragment) {
            is BaseFragment2 -> {
                // Only a CallingPlanConfirmFragment among BaseFragment2 screens swallows the
                // press; others fall through to the drawer and tab logic.
                if (fragment is CallingPlanConfirmFragment) {
                    return
                }
            }

            is PoppersFragment -> {
                if (fragment.viewModel.onBackPressed()) {
                    return
                }
            }
        }

        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        // With the drawer open, a press pops one back-stack entry if there is one, otherwise
        // closes the settings panel; it never reaches super.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (backStackEntryCount > 0) {
                supportFragmentManager.popBackStackImmediate()
            } else {
                homeViewModel.closeSettings()
            }
        } else {
            if (backStackEntryCount == 0) {
                val currentTab = homeViewModel.currentTab
                // Example: on tab 3 with an empty back stack the first press opens tab 0, and the
                // next press reaches super.onBackPressed; tabs 0 and 10 go straight to super.
                if (currentTab != 0 && currentTab != 10) {
                    homeViewModel.openTab(0)
                    return
                }
            }
            super.onBackPressed()
        }
    }

    public override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar home button is treated as back, and the superclass result is still returned.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    fun findFlutterFragment(): FlutterFragment? {
        // Returns null when no fragment has this tag or it is not a FlutterFragment, so every
        // caller's forwarding becomes a no-op.
        val fragment = supportFragmentManager.findFragmentByTag("FlutterFragmentTag")
        return fragment as? FlutterFragment
    }

    override fun onPause() {
        super.onPause()
        val viewModel = homeViewModel
        // Each stored Disposable below is disposed, and most are nulled so onResume's guards
        // resubscribe.
        viewModel.isPaused = true
        val pollDisposable: Disposable? = viewModel.currencySubscriber
        if (pollDisposable != null) {
            pollDisposable.dispose()
        }
        viewModel.currencySubscriber = null
        viewModel.presenter.detachCallView(viewModel)
        val historyObserver = viewModel.historyObserver
        if (historyObserver != null) {
            historyObserver.dispose()
            viewModel.historyObserver = null
        }
        val userDisposable: Disposable? = viewModel.userDisposable
        if (userDisposable != null) {
            userDisposable.dispose()
            viewModel.userDisposable = null
        }
        val refreshDisposable: Disposable? = viewModel.refreshDisposable
        if (refreshDisposable != null) {
            refreshDisposable.dispose()
            viewModel.refreshDisposable = null
        }
        val conversationsObserver = viewModel.conversationsObserver
        if (conversationsObserver != null) {
            conversationsObserver.dispose()
            viewModel.conversationsObserver = null
        }
        val syncDisposable: Disposable? = viewModel.syncDisposable
        if (syncDisposable != null) {
            syncDisposable.dispose()
            viewModel.syncDisposable = null
        }
        val badgeDisposable: Disposable? = viewModel.badgeDisposable
        if (badgeDisposable != null) {
            badgeDisposable.dispose()
        }
        viewModel.badgeDisposable = null
        val promoDisposable: Disposable? = viewModel.promoDisposable
        if (promoDisposable != null) {
            promoDisposable.dispose()
        }
        // Pairs with the registration at the end of onResume.
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val findFlutterFragment = findFlutterFragment()
        if (findFlutterFragment != null) {
            // Forwarded so permission requests made from Flutter get their results.
            findFlutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {

        /**
         * Key under which handleIntent reads the SignUpPromoModel and then removes it.
         */
        private const val EXTRA_SIGNUP_PROMO_MODEL = "EXTRA_SIGNUP_PROMO_MODEL"

        @JvmStatic
        fun dial(context: Context, number: String) {
            // Example: "123" becomes "tel:123" and "tel:123" is kept, so handleIntent's phone
            // check routes the intent to tab 1.
            val telUri = if (!number.startsWith("tel:")) {
                "tel:$number"
            } else {
                number
            }
            val intent = Intent(context, HomeActivity::class.java)
            intent.data = Uri.parse(telUri)
            context.startActivity(intent)
        }

        @JvmStatic
        fun buildIntent(context: Context, conversationId: String, attachmentUris: List<Uri>?, contactId: String?): Intent {
            // Uses the same three keys that handleIntent and onResume read to send attachments
            // into the conversation.
            return Intent(
                context,
                HomeActivity::class.java
            ).putExtra("com.obnezo.koala.KEY_CONVERSATION_ID", conversationId)
                .putExtra("com.obnezo.koala.KEY_CONTACT_ID", contactId)
                .putParcelableArrayListExtra(
                    "com.obnezo.koala.KEY_EXTRA_ATTACHMENT_URIS",
                    attachmentUris as ArrayList<Uri>?
                )
        }
    }
}
