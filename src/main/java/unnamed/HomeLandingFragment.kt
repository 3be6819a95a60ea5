/*
 * Runs the home screen's tab host: it picks and swaps the content fragment for each tab, turns
 * deep-link landing states into tab switches, dialogs or web pages, tracks the account balance and
 * the settings drawer, and pushes every change to data-bound views through notifyPropertyChanged
 * or notifyChange. Landing states arrive through the LandingStateObserver that init subscribes,
 * and handleLandingState either opens a tab or handles the link itself and then clears it. Every
 * tab switch ends in openOrShowFragment, which parks the request in pendingTab while isPaused is
 * set, and otherwise empties the back stack and replaces the content container. Balance amounts
 * flow from PaymentController into balanceSubject and from there into a BalanceSubscriber that
 * updates displayBalance. Most call-view overrides forward to presenter or to other members of
 * this class.
 */
package unnamed

import com.obnezo.app.home.funds.imtu.ImtuFragment
import io.reactivex.internal.disposables.DisposableHelper
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obnezo.app.App
import com.obnezo.app.ads.AdController
import com.obnezo.app.base.di.AnonGetApi
import com.obnezo.app.flutter.send.SendFlutterLaunchAttributes
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore
import com.obnezo.app.login.InitialLandingEnum
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.utils.WebActivity
import com.obnezo.app.utils.custom_views.SlidingNotification
import com.obnezo.calling.internal.CallErrorResponse
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

public open class HomeLandingFragment @Inject constructor(activity: BaseActivity, val deepLinkHandler: DeepLinkHandler) : BaseViewModel(activity), SlidingNotification.NotificationContent, PendingWork, CallContract {

    @JvmField
    var listener: ActionListener? = null
    /**
     * Starts at -1 so that the first request for any real tab passes the "tab != currentTab" check
     * in openOrShowFragment.
     */
    @JvmField
    var currentTab = -1
    /**
     * Holds the last tab requested while paused. It is cleared as soon as openOrShowFragment
     * really switches tabs.
     */
    @JvmField
    var pendingTab: Int? = null
    /**
     * Only a change to false acts on pendingTab; see setAnimateTransitions.
     */
    @JvmField
    var animateTransitions = true
    /**
     * Stays at -1 until setBadgeCount is first called.
     */
    @JvmField
    var badgeCount = -1
    @JvmField
    var showPromo: Boolean? = false
    /**
     * Stays empty until BalanceSubscriber receives its first amount.
     */
    @JvmField
    var displayBalance: String = ""
    /**
     * Handed to FlutterHostFragment as the SIGNUP_PROMO extra; a null value is passed through as
     * is.
     */
    @JvmField
    var signUpPromo: SignUpPromoModel? = null
    /**
     * Written only through setDrawerEnabled, which forces false whenever the full Flutter UI is
     * on.
     */
    @JvmField
    var drawerEnabled = true
    /**
     * Set by openSettings, except when the Flutter-settings config returns early. Reset by
     * closeSettings and by closing the drawer.
     */
    @JvmField
    var settingsOpen = false
    @JvmField
    var landingShown = false
    /**
     * The single live balance subscriber; subscribeBalanceInternal disposes it before creating a
     * replacement.
     */
    @JvmField
    var currencySubscriber: DisposableObserverBase<CurrencyAmount>? = null
    /**
     * Relays observeBalance emissions to whichever BalanceSubscriber is current.
     */
    @JvmField
    var balanceSubject = ValueSubject<CurrencyAmount>()
    /**
     * When set, its id is used directly for the payments account request and its avatarUri is
     * exposed to bindings. When null, the id is fetched from userController instead.
     */
    @JvmField
    var user: User? = null
    /**
     * If set, the payments path uses it instead of looking up the country code.
     */
    @JvmField
    var pendingCountry: String? = null
    /**
     * If set, the payments path uses it instead of fetching a value with a two-second timeout.
     */
    @JvmField
    var pendingNumber: String? = null
    @JvmField
    var landingState: DeepLinkResult? = null
    /**
     * Lazy cache filled by isInAppImtuEnabled; once set, the preference is not read again.
     */
    @JvmField
    var inAppImtuEnabled: Boolean? = null
    /**
     * Lazy cache filled by isPromoAvailable from flutterSendConfig.
     */
    @JvmField
    var imtuAvailable: Boolean? = null

    // Requests
    @JvmField
    var settingsDisposable: Disposable? = null
    @JvmField
    var attachmentDisposable: Disposable? = null
    @JvmField
    var avatarDisposable: Disposable? = null
    @JvmField
    var currencyObserver: DisposableObserverBase<ConversationSnapshot>? = null
    @JvmField
    var promoDisposable: Disposable? = null
    @JvmField
    var promoDisposable2: Disposable? = null
    /**
     * Captured through doOnSubscribe so the next subscribeBalanceInternal call can cancel the
     * previous upstream.
     */
    @JvmField
    var balanceDisposable: Disposable? = null
    @JvmField
    var contactsDisposable: Disposable? = null
    @JvmField
    var landingDisposable: Disposable? = null
    /**
     * Read once at construction and not refreshed afterwards.
     */
    @JvmField
    var hasContactsPermission = false
    @JvmField
    var signUpDisposable: Disposable? = null

    // Resume/pause state of the home screen: HomeActivity.onResume starts these requests and
    // onPause disposes them.
    @JvmField
    var isPaused = false

    /** The top-up view model of the landing screen now shown in this host (Send/IMTU tab). */
    var imtuFragment: ImtuFragment? = null

    @JvmField
    var userDisposable: Disposable? = null
    @JvmField
    var refreshDisposable: Disposable? = null
    @JvmField
    var syncDisposable: Disposable? = null
    @JvmField
    var badgeDisposable: Disposable? = null
    @JvmField
    var accountUpdatesDisposable: Disposable? = null
    @JvmField
    var moneyTransferFlagDisposable: Disposable? = null
    @JvmField
    var accountSyncDisposable: Disposable? = null
    @JvmField
    var conversationsObserver: ConversationsObserver? = null
    @JvmField
    var historyObserver: Disposable? = null
    @JvmField
    var contactsSynced = false
    @JvmField
    var promoChecked = false
    @JvmField
    var pendingReferral: String? = null

    /**
     * Closing the drawer pops the "Settings" back-stack entry and resets settingsOpen. The other
     * drawer callbacks do nothing.
     */
    @JvmField
    var drawerListener: DrawerLayout.DrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerClosed(drawerView: View) {
            // POP_BACK_STACK_INCLUSIVE pops up to and including the most recent entry named
            // "Settings". When no such entry exists, nothing is popped.
            activity.supportFragmentManager.popBackStackImmediate("Settings", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            settingsOpen = false
        }

        override fun onDrawerOpened(drawerView: View) {}

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerStateChanged(newState: Int) {}
    }

    @Inject
    lateinit var navigationRouter: FlutterHost

    @Inject
    lateinit var presenter: CallViewModel2

    @Inject
    lateinit var homeNavigator: CallButtonViewModel

    @Inject
    lateinit var preferences: JsonPreferences

    /**
     * Returned by getNavigator.
     */
    @Inject
    lateinit var featureFlags: PermissionRequester

    @Inject
    lateinit var imtuConfig: AuthSessionManager

    @Inject
    lateinit var userController: UserController

    @Inject
    lateinit var contactRepository: com.obnezo.sdk.app.ContactController

    @Inject
    lateinit var conversationController: ConversationController

    @Inject
    lateinit var apiClient: AnonGetApi

    @Inject
    lateinit var paymentController: PaymentController

    @Inject
    lateinit var notificationSettings: NotificationSettingsStore

    @Inject
    lateinit var imtuState: FlagHolder2

    @Inject
    lateinit var callingRepository: CountryCodeProvider

    @Inject
    lateinit var adController: AdController

    @Inject
    lateinit var settingsRepository: PoppersInstanceManager

    @Inject
    lateinit var sessionState: ConfigRepository

    @Inject
    lateinit var flutterSendConfig: FlutterSendConfig

    @Inject
    lateinit var signUpRepository: FundsTopUpViewModel2

    @Inject
    lateinit var permissionsHelper: SimInfoHelper

    /**
     * Runs during construction, before the lateinit fields are injected.
     */
    init {
        hasContactsPermission = PermissionRequester.hasPermission("android.permission.READ_CONTACTS", activity)
        // The alwaysTrue predicate lets every landing state through to LandingStateObserver.
        deepLinkHandler.subscribe(activity, LandingStateObserver(this), io.reactivex.internal.functions.Functions.alwaysTrue())
    }

    /**
     * For each emitted amount it stores the display string and raises two bindable properties so
     * that balance views rebind. Completion and errors are handled by CurrencySubscriber.
     */
    open inner class BalanceSubscriber : CurrencySubscriber<CurrencyAmount>() {
        override fun onNext(amount: CurrencyAmount) {
            displayBalance = amount.displayAmount
            notifyPropertyChanged(66)
            notifyPropertyChanged(67)
        }
    }

    override fun getNavigator(): PermissionRequester {
        return this.featureFlags
    }

    override fun onCallButtonClicked() {
        presenter.onCallButtonClicked()
    }

    /**
     * Replaces both halves of the balance pipeline. The old subscriber is disposed first so that
     * two subscribers never write displayBalance at once. Then a new one is attached to the
     * subject, and finally the previous observeBalance stream is cancelled and a fresh one
     * started. The balance is fetched on the background scheduler and delivered on the main
     * thread, where the property notifications must run.
     */
    private fun subscribeBalanceInternal() {
        val subscriber = currencySubscriber
        if (subscriber != null) {
            subscriber.dispose()
            currencySubscriber = null
        }
        val balanceSubscriber = BalanceSubscriber()
        currencySubscriber = balanceSubscriber
        balanceSubject.subscribe(balanceSubscriber)

        // Without this dispose, each call would leave another observeBalance stream feeding the
        // same subject.
        balanceDisposable?.dispose()
        paymentController.observeBalance().subscribeOn(AppSchedulers.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnSubscribe { balanceDisposable = it }
                .subscribe(balanceSubject)
    }

    /**
     * May be called repeatedly, because each call tears down the previous subscriber and upstream
     * before building new ones.
     */
    fun subscribeBalance() {
        subscribeBalanceInternal()
    }

    /**
     * Raises the same three properties as onBadgesChanged and then notifies the listener, if one
     * is set.
     */
    override fun onAction() {
        notifyPropertyChanged(401)
        notifyPropertyChanged(406)
        notifyPropertyChanged(399)

        listener?.onAction()
    }

    override fun onBadgesChanged() {
        notifyPropertyChanged(401)
        notifyPropertyChanged(406)
        notifyPropertyChanged(399)

        listener?.onAction()
    }

    // Flutter-based send flow, cached after the first lookup
    fun isPromoAvailable(): Boolean {
        // The config is queried only on the first call. For example, if the first call returns
        // true, every later call returns true without asking flutterSendConfig again.
        return imtuAvailable ?: run { flutterSendConfig.isEnabled().also { imtuAvailable = it } }
    }

    /**
     * The extra is removed before prompting, so a second call with the same intent does not prompt
     * again. This path passes true to promptSmsOptIn; the rewards deep link passes false.
     */
    fun invokeFirstDialprompt() {
        if (activity.intent.hasExtra("EXTRA_TAB_ON_FIRST_LANDING")) {
            activity.intent.removeExtra("EXTRA_TAB_ON_FIRST_LANDING")
            BrClubSmsOptIn.promptSmsOptIn(activity, true, imtuConfig, paymentController, notificationSettings, apiClient)
        }
    }

    @Bindable
    fun getAvatarUri(): Uri? {
        return user?.avatarUri
    }

    @Bindable
    fun isInAppImtuEnabled(): Boolean {
        // A missing preference counts as enabled.
        return inAppImtuEnabled ?: run {
            preferences.prefs.getBoolean("inappimtuenabled", true).also { inAppImtuEnabled = it }
        }
    }

    @Bindable
    fun isImtuTabAvailable(): Boolean {
        // Returns false whenever in-app top-up is disabled, whatever imtuState says.
        return if (!isInAppImtuEnabled()) false else imtuState.isImtuTabEnabled
    }

    /** The top-up tab opens a send screen (as openOrShowFragment picks it), not the IMTU landing. */
    @Bindable
    fun isSendToFriends(): Boolean = isPromoAvailable() || isImtuTabAvailable()

    /** The top-up tab is offered while in-app top-up is enabled. */
    @Bindable
    fun isActionVisible(): Boolean = isInAppImtuEnabled()

    override fun getTag(): String {
        return HomeLandingFragment::class.java.getName()
    }

    override fun getRouter(): BaseActivity {
        return activity
    }

    fun setDrawerEnabled(enabled: Boolean) {
        // For example, setDrawerEnabled(true) while the Flutter UI is on still stores false. The
        // property is raised in both cases.
        this.drawerEnabled = if (sessionState.isFlutterUiEnabled) false else enabled
        notifyPropertyChanged(366)
    }

    /**
     * The country and number reach DialpadFragment only when the tab really switches to 1 outside
     * the Flutter UI. They are dropped if tab 1 is already shown, if the request is postponed
     * while paused, or if the Flutter UI maps the request to tab 11.
     */
    fun openDialpad(countryCode: String?, number: String?) {
        openOrShowFragment(1, countryCode, number, null, null, null, null, false)
    }

    /**
     * Adds the Vista screen on top of the current content with addToBackStack, so Back returns to
     * the tab. The ad conversion is reported right after commit is scheduled, not after the
     * fragment has appeared.
     */
    fun openVista(content: PoppersInstanceParcel) {
        val bundle = Bundle()
        bundle.putParcelable("content", content)
        val fragment = PoppersFragment()
        fragment.arguments = bundle
        fragment.screenName = "Vista"
        activity.supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.boss_home_content, fragment)
                .addToBackStack(null)
                .commit()
        adController.reportAdConverted(true, "vista")
    }

    fun sendAttachments(conversationId: String?, mediaUris: List<Uri>?, contactId: String?) {
        // This preference is written before any attachment is checked, so it is set even when
        // nothing is sent.
        sessionState.localStore.prefs.edit().putBoolean("flutter_hub_overrided", true).apply()

        val uploadedAttachments = ArrayList<MessageAttachment>()

        // Only image/ and video/ MIME types are kept, and the last argument marks images. For
        // example, [a JPEG, a PDF] yields one image attachment; the PDF is silently dropped, as is
        // any URI whose type cannot be resolved.
        if (mediaUris != null && mediaUris.size > 0) {
            for (uri in mediaUris) {
                val mimeType = ImageUtils2.getMimeType(activity, uri)
                if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                    uploadedAttachments.add(MessageAttachment.newDataAttachment(mimeType, uri, mimeType.startsWith("image/")))
                }
            }
        }
        // The upload runs in the background with no stored disposable, so it cannot be cancelled
        // from here. A failure only shows a toast and prints the stack trace.
        if (!uploadedAttachments.isEmpty()) {
            conversationController.sendAttachments(conversationId, uploadedAttachments).subscribeOn(AppSchedulers.BACKGROUND).observeOn(MainThreadSchedulers.mainThread()).subscribe(object : CompletionObserver2 {
                override fun onError(e: Throwable) {
                    Toast.makeText(activity, R.string.app_sending_multiple_error, Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                }

                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
            })
        }

        // Tab 10 opens whether or not anything was sent, carrying the conversation and contact ids
        // and fromNotification = true.
        openOrShowFragment(10, null, null, conversationId, null, null, contactId, true)
    }

    /**
     * Sets the tab roots' flag; clearing it opens a tab still recorded in pendingTab (tab requests
     * are held only while the home is paused).
     */
    fun setAnimateTransitions(animate: Boolean) {
        animateTransitions = animate
        val tab = pendingTab
        // openTab goes through openOrShowFragment, so if the home is still paused the tab is
        // simply stored in pendingTab again.
        if (!animate && tab != null) {
            openTab(tab)
        }
    }

    /** Rebinds every property after the user or the session changed. */
    fun refreshUi() {
        notifyChange()
    }

    /** Rebinds the tab bar (selected tab and the tabs on offer). */
    fun refreshTabs() {
        notifyPropertyChanged(365)
        notifyPropertyChanged(215)
    }

    /** A referral code that came with the sign-in is registered, as a sign-up's is (RegistrationObserver). */
    fun handleReferral(referralCode: String) {
        // The second argument is passed as null.
        userController.registerReferral(referralCode, null)
    }

    fun setBadgeCount(badgeCount: Int) {
        this.badgeCount = badgeCount
        notifyPropertyChanged(63)
    }

    /**
     * Maps a landing state to a tab. Calls leave settings open; every other state closes them
     * first. The checks run in order, so the first matching flag wins. Home opens 3 for the
     * "fundairtime" link when in-app top-up is enabled and 4 otherwise; reminders open 2, dialpad
     * opens 1, and messaging keeps the default 0. Every other state is handled here and sets tab
     * to -1, so no tab switch follows. For example, home with "fundairtime" and the preference off
     * opens tab 4.
     */
    fun handleLandingState(landingState: DeepLinkResult) {
        if (!landingState.isCalls) {
            closeSettings()
        }
        var tab = 0
        if (landingState.isHome) {
            tab = if ("fundairtime" == landingState.deepLink && isInAppImtuEnabled()) 3 else 4
        } else if (landingState.isReminders) {
            tab = 2
        } else if (landingState.isDialpad) {
            tab = 1
        } else if (!landingState.isMessaging) {
            if (landingState.isPayments) {
                val disposable = settingsDisposable
                // settingsDisposable being null or disposed means no account request is in flight,
                // so only one runs at a time, and none starts on a finishing or destroyed
                // activity.
                if ((disposable == null || disposable.isDisposed) && !activity.isFinishing && !activity.isDestroyed) {
                    // When offline, only a dialog with an OK button is shown and no request is
                    // made.
                    if (!NetworkUtils.isConnected(activity)) {
                        val context = activity
                        val alert = AlertDialogViewModel()
                        alert.iconRes = 2131232610
                        alert.message = activity.getString(R.string.alert_no_internet_connection_description)
                        alert.neutralText = activity.getString(R.string.app_button_ok)
                        alert.neutralListener = null
                        val binding = DataBindingUtil.inflate<ItemRowBinding>(LayoutInflater.from(context), R.layout.dialog_custom, null, false)
                        val dialog: AlertDialog = DialogFactory.build(binding, CustomDialogBinder.bind(binding, alert, context))
                        if (dialog.window != null) {
                            WindowUtils.setBackground(0, dialog.window!!)
                        }
                        alert.dialog = dialog
                        dialog.show()
                    } else {
                        // Takes the first emission of the instance; firstOrError fails if the
                        // source completes without one.
                        val magicWords = settingsRepository.observeInstance("magicwords2").firstOrError()
                        val currentUser = user
                        val userId: Single<String> = if (currentUser != null) {
                            Single.just(currentUser.id)
                        } else {
                            userController.currentUser.map { it.id }
                        }
                        val country = pendingCountry
                        val countrySingle: Single<String> = if (country != null) {
                            Single.just(country)
                        } else {
                            // If the source completes without an item, "us" is used. An error or
                            // the two-second timeout is not replaced and fails the zip.
                            callingRepository.observeCountryCode().timeout(2L, TimeUnit.SECONDS).single("us")
                        }
                        val number = pendingNumber
                        val numberSingle: Single<String> = if (number != null) {
                            Single.just(number)
                        } else {
                            // Any error, including the two-second timeout, becomes an empty
                            // string, so the number never fails the zip.
                            callingRepository.fetchCountryCode().timeout(2L, TimeUnit.SECONDS).onErrorReturnItem("")
                        }
                        // The zip waits for all four values; any failure goes to
                        // AccountInfoObserver instead.
                        val accountInfo = Single.zip(magicWords, userId, countrySingle, numberSingle, AccountInfoCombiner.INSTANCE)
                                .subscribeOn(AppSchedulers.BACKGROUND)
                                .observeOn(MainThreadSchedulers.mainThread())
                        val observer = AccountInfoObserver(this)
                        accountInfo.subscribe(observer)
                        // The observer itself is kept as the disposable, which is what the guard
                        // above checks on the next payments link.
                        settingsDisposable = observer
                    }
                }
                // The link is cleared whether a request started, a dialog was shown, or the guard
                // skipped both.
                deepLinkHandler.clearLinkFromActivity(activity)
            } else if (landingState.isCalls) {
                // Settings were not closed above for this case, so opening them here does not race
                // a close.
                openSettings()
            } else if (landingState.isRewards) {
                BrClubSmsOptIn.promptSmsOptIn(activity, false, imtuConfig, paymentController, notificationSettings, apiClient)
                deepLinkHandler.clearLinkFromActivity(activity)
            } else if (ReferralLinks.isRewardErrorLink(landingState.uri, activity)) {
                val context = activity
                val alert = AlertDialogViewModel()
                alert.iconRes = 2131232544
                alert.title = activity.getString(R.string.raf_reward_error_title)
                alert.message = activity.getString(R.string.raf_reward_error_message)
                val inviteLabel = activity.getString(R.string.app_left_menu_invite_friends_label)
                val inviteListener = InviteFriendsClickListener(this)
                inviteListener.alert = alert
                alert.positiveText = inviteLabel
                alert.positiveListener = inviteListener
                alert.negativeText = activity.getString(R.string.app_button_cancel)
                alert.negativeListener = null
                val binding = DataBindingUtil.inflate<ItemRowBinding>(LayoutInflater.from(context), R.layout.dialog_custom, null, false)
                val dialog: AlertDialog = DialogFactory.build(binding, CustomDialogBinder.bind(binding, alert, context))
                if (dialog.window != null) {
                    WindowUtils.setBackground(0, dialog.window!!)
                }
                alert.dialog = dialog
                dialog.show()
                deepLinkHandler.clearLinkFromActivity(activity)
            } else {
                // Only http and https links open in WebActivity; other schemes are just cleared.
                if ("https" == landingState.uri?.scheme || "http" == landingState.uri?.scheme) {
                    val url = landingState.toUriString()
                    if (url != null) {
                        WebActivity.start(activity, url, null)
                    }
                }
                deepLinkHandler.clearLinkFromActivity(activity)
            }
            // Every branch in this block handles the link itself, so no tab is opened.
            tab = -1
        }
        if (tab != -1) {
            openTab(tab)
        }
    }

    override fun onSecondaryAction() {
        // As in the call screen (CallItemViewModel.close): the secondary action declines the
        // incoming call, the primary one (onCallButtonClicked) answers it.
        presenter.cancelIncomingCall()
    }

    override fun onInvalidNumber(invalidNumberPayload: CallErrorResponse.PayloadInvalidNumber?, countryISO: String?) {}

    override fun onUserChanged(user: User?) {}

    override fun onNumberEntered(phoneNumber: String?) {}

    override fun navigateBack() {
        activity.supportFragmentManager.popBackStack()
    }

    /**
     * Because this is always false, isActive below also always reports false.
     */
    override fun isCallActive(): Boolean {
        return false
    }

    override fun onContactSelected(contactInfo: DisplayDetails?) {
        // As in the call screen (CallItemViewModel.updateState): the contact's conversation opens,
        // or its contact page when it has none.
        presenter.openConversationOrContact(contactInfo, contactInfo?.conversationId)
    }

    override fun onDismissed() {}

    /**
     * Because this is always false, isLoading below also always reports false.
     */
    override fun hasPendingWork(): Boolean {
        return false
    }

    override fun onContactRemoved(contactInfo: DisplayDetails?) {}

    override fun onContactAdded(contactInfo: DisplayDetails?) {}

    override fun onUnreadCountChanged() {
        notifyPropertyChanged(310)
        notifyPropertyChanged(406)
    }

    override fun refreshAll() {
        notifyChange()
    }

    override fun onOtherUnreadChanged() {
        notifyPropertyChanged(336)
    }

    override fun openCallTypes() {
        // Goes through the deep-link handler, so an in-app request takes the same path as an
        // external link.
        deepLinkHandler.handleDeepLink(Uri.parse("brum://calltypes"))
    }

    // The call view CallViewModel2 talks to while the home is resumed (HomeActivity attaches it):
    // its calls reach the home's own members above (bindable ids as activity_boss_home reads them:
    // 399 ongoing call, 310 incoming call banner, 336 loading).
    override fun isActive(): Boolean = isCallActive()

    override fun isLoading(): Boolean = hasPendingWork()

    /**
     * setState, applyState, showUser, showInvalidNumber and showMessage forward to overrides above
     * that have empty bodies, so they have no effect.
     */
    override fun setState(state: DisplayDetails) = onContactRemoved(state)

    override fun applyState(state: DisplayDetails?) = onContactAdded(state)

    override fun refresh() = onOtherUnreadChanged()

    override fun showIncomingCall() = refreshAll()

    override fun onRetry() = onOtherUnreadChanged()

    /**
     * Declines the incoming call through onSecondaryAction.
     */
    override fun close() = onSecondaryAction()

    override fun showUser(user: User) = onUserChanged(user)

    override fun showInvalidNumber(payload: CallErrorResponse.PayloadInvalidNumber?, countryCode: String?) = onInvalidNumber(payload, countryCode)

    override fun showMessage(message: String?) = onNumberEntered(message)

    /**
     * showLoading and dismiss both raise the same three properties and notify the listener,
     * through onAction and onBadgesChanged.
     */
    override fun showLoading() = onAction()

    override fun onCallUpdated() = onUnreadCountChanged()

    override fun dismiss() = onBadgesChanged()

    override fun updateState(state: DisplayDetails?) = onContactSelected(state)

    /**
     * When the account config enables Flutter settings, this returns early, leaving settingsOpen
     * and the bindings untouched. Otherwise it hides the keyboard before the settings property is
     * raised.
     */
    override fun openSettings() {
        if (App.getAccountManager().getBooleanConfig("use_flutter_settings", false)) {
            return
        }
        settingsOpen = true
        with(AmountUtils) { activity.hideKeyboard() }
        notifyPropertyChanged(402)
    }

    /**
     * Runs unconditionally. When no "Settings" entry exists, the pop does nothing, but the
     * property is still raised.
     */
    override fun closeSettings() {
        settingsOpen = false
        activity.supportFragmentManager.popBackStackImmediate("Settings", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        notifyPropertyChanged(402)
    }

    /**************************************************
     * Fragment Transactions
     *************************************************/

    /**
     * Opens the top-up tab (3); the picked number, else the picked country's name, becomes the
     * IMTU search query.
     */
    fun openTopUp(countryName: String?, number: String?) {
        // The number wins over the country name: (countryName "X", number null) gives the query
        // "X", and both null gives no query. The query goes to whatever imtuFragment holds right
        // now; if it is null, nothing is set. This happens even when the tab switch itself was
        // postponed or skipped.
        openOrShowFragment(3, null, null, null, null, null, null, false)
        (number ?: countryName)?.let { imtuFragment?.setSearchQuery(it) }
    }

    fun openOrShowFragment(tab: Int, countryCode: String?, phoneNumber: String?, conversationId: String?, displayName: String?, number: String?, contactId: String?, fromNotification: Boolean) {
        // A tab value of -1 means "no tab" and is ignored, as is the tab already shown and any
        // request made while the activity is finishing or destroyed. While the home is paused
        // (isPaused, which HomeActivity sets in onPause and clears in onResume), only the latest tab
        // is kept in pendingTab, which HomeActivity.onResume opens. The other arguments, such as
        // the number or conversation id, are not stored, and currentTab stays unchanged.
        if (tab != -1 && tab != currentTab && !activity.isFinishing && !activity.isDestroyed) {
            // tab changes are postponed while the home is paused
            if (isPaused) {
                pendingTab = tab
                return
            }

            var fragment: Fragment? = null
            // This request supersedes any tab parked while paused.
            pendingTab = null
            val ads = adController
            // The pending ads list is cleared under its own lock.
            synchronized(ads.pendingAds) {
                ads.pendingAds.clear()
            }
            homeNavigator.clearSelection()
            val fragmentManager = activity.supportFragmentManager
            // currentTab and the tab-bar properties change before the fragment is built.
            currentTab = tab
            notifyPropertyChanged(365)
            notifyPropertyChanged(215)

            // Taken from the requested tab, so the Flutter host still learns that the dialpad was
            // asked for. For example, tab 1 with the Flutter UI on becomes 11 with OPEN_DIALPAD
            // true, and the country code and number are not passed.
            val openDialpad = tab == 1
            // the full Flutter UI hosts every tab
            val selectedTab = if (sessionState.isFlutterUiEnabled) 11 else tab
            val fragmentTag: String?
            when (selectedTab) {
                1 -> {
                    val landingParams = Bundle()
                    if (countryCode != null) {
                        landingParams.putString("COUNTRY_CODE_EXTRA", countryCode)
                    }
                    if (phoneNumber != null) {
                        landingParams.putString("NUMBER_EXTRA", phoneNumber)
                    }
                    fragment = DialpadFragment()
                    fragment.setArguments(landingParams)
                    fragmentTag = DialpadFragment.TAG
                }
                2 -> {
                    fragment = ContactsListFragment()
                    fragmentTag = ContactsListFragment.TAG
                }
                3 -> {
                    // The choice order is the Flutter send screen, then the IMTU send landing,
                    // then the IMTU landing. The tag below repeats the same checks so that it
                    // names the fragment that was picked.
                    if (isPromoAvailable()) {
                        fragment = SendFlutterFragment.newInstance(true,
                                SendFlutterLaunchAttributes(null, null, null, null, false, null, null))
                    } else if (isImtuTabAvailable()) {
                        val extras = Bundle()
                        extras.putBoolean("IS_IMTU_TAB", true)
                        fragment = SendLandingFragment()
                        fragment.setArguments(extras)
                    } else {
                        fragment = ImtuLandingFragment.newInstance(true)
                    }
                    fragmentTag = if (isPromoAvailable()) "SendFlutterFragment" else if (isImtuTabAvailable()) "SendLandingFragment" else "IMTULandingFragment"
                }
                4 -> {
                    fragment = FundsHomeFragment()
                    fragmentTag = FundsHomeFragment.TAG
                }
                11 -> {
                    val promo = signUpPromo
                    fragment = FlutterHostFragment()
                    val extras = Bundle()
                    extras.putString("CONVERSATION_ID", conversationId)
                    extras.putBoolean("FROM_NOTIFICATION", fromNotification)
                    extras.putBoolean("OPEN_DIALPAD", openDialpad)
                    extras.putParcelable("SIGNUP_PROMO", promo)
                    fragment.setArguments(extras)

                    fragmentTag = "FullFlutterUIFragment"
                    // With the Flutter UI on, setDrawerEnabled stores false in any case; the call
                    // also raises the drawer property.
                    setDrawerEnabled(false)
                }
                // Tabs 0 and 10 share this branch. The conversation and contact ids reach only
                // MessagingFlutterFragment; HubFragment gets no arguments.
                0, 10 -> {
                    if (!sessionState.isFlutterHubEnabled && !sessionState.isFlutterUiEnabled) {
                        fragment = HubFragment()
                        fragmentTag = HubFragment.TAG
                    } else {
                        fragment = MessagingFlutterFragment()
                        val extras = BundleUtils.of("CONVERSATION_ID", conversationId, "CONTACT_ID", contactId)
                        extras.putBoolean("FROM_NOTIFICATION", fromNotification)
                        fragment.setArguments(extras)

                        fragmentTag = "MessagingFlutterFragment"
                    }
                }
                else -> fragmentTag = null
            }

            // Pops every entry immediately, one at a time, so the new tab starts on an empty back
            // stack. This also drops Settings, Vista and any earlier send screen.
            val backStackEntryCount = fragmentManager.getBackStackEntryCount()
            for (i in 0 until backStackEntryCount) {
                fragmentManager.popBackStackImmediate()
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)

            // fragment is null only for tab values no branch handles, for example 5. By then the
            // back stack has been popped and currentTab updated.
            if (fragment == null) {
                Logger.info("invalid state, a bug in implementation")
                return
            }

            transaction.replace(R.id.boss_home_content, fragment, fragmentTag)
            // Only the Flutter send screen is added to the back stack, so Back reverses that
            // replace.
            if (fragment is SendFlutterFragment) {
                transaction.addToBackStack("SendFlutterFragment")
            }
            transaction.commit()
        }
    }

    fun openTab(newTab: Int) {
        openOrShowFragment(newTab, null, null, null, null, null, null, false)
    }

    /**
     * Receives onAction and onBadgesChanged after their property notifications.
     */
    interface ActionListener {
        fun onAction()
    }

    companion object {
        @SuppressLint("CheckResult")
        @JvmStatic
        fun loadInitialLanding(sessionState: ConfigRepository, callingRepository: CountryCodeProvider, paymentController: PaymentController): Single<LandingInfo> {
            val configsReady = sessionState.configsReady.filter { ready -> ready }.take(1L)
            Objects.requireNonNull(configsReady, "observable is null")
            val config: Completable = CompletableFromObservable(configsReady)
            val promo = sessionState.fetchFlag("show_post_signup_promotion", false)
                    .flatMap { show -> SignUpPromoMapper(paymentController, 0).apply(show) as Single<SignUpPromoModel> }
            val firstPage = Single.fromCallable { sessionState.getConfig("first_page")?.optString("value", "dialpad") ?: "dialpad" }
            // Single.just reads the flag when this method runs, not when the Single is subscribed.
            val flutterUiEnabled = Single.just(sessionState.isFlutterUiEnabled)
            val defaultLanding = InitialLandingEnum.HOME_DIALPAD_SCREEN
            val landing = config.andThen(Single.zip(promo, firstPage, flutterUiEnabled, InitialLandingCombiner.INSTANCE)
                    .onErrorReturnItem(LandingInfo(defaultLanding, null, false)))
            // Only completion or failure of the fetch matters; its value is ignored.
            val phoneNumber = callingRepository.fetchCountryCode().ignoreElement()
            val completionValue = true
            Objects.requireNonNull(completionValue, "completionValue is null")
            // provides default state once 5 seconds elapses
            return Single.zip(landing, phoneNumber.toSingleDefault(completionValue).onErrorReturnItem(false), LandingResultCombiner.INSTANCE)
                    .timeout(5L, TimeUnit.SECONDS)
                    .onErrorReturnItem(LandingInfo(defaultLanding, null, false))
        }
    }

    /**
     * Completion is ignored and errors are only printed, so displayBalance keeps the last value
     * received once the stream ends.
     */
    abstract inner class CurrencySubscriber<T> : DisposableObserverBase<T>() {
        override fun onComplete() {}

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }
}
