/*
 * Resolves, checks and places free calls (p2p, conference) and paid calls (pstn, minutes), then
 * follows each call through call-detail streams from the CallingController. placeCallFromBuilder
 * turns a CallRequestBuilder into a CallRequest, asking the user to pick a number when needed, and
 * placeCall checks it and dispatches it. Accepted details arrive in onCallDetailUpdated, and
 * display info is loaded and handed to the incoming, pending or outgoing handlers in the
 * companion. An attached CallContract view gets its streams from subscribeToCallUpdates, and
 * callActivityTypeSubject starts CallActivity when a ringing, ongoing or post-call screen is
 * needed. Call state is read and written under lock, missing permissions park a number or request
 * until PermissionResultObserver replays or drops it, and releaseAll disposes everything.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.obnezo.app.App
import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.settings.call.CallPriority
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.CallingRate
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.app.payment.common.response.SupportDetails
import com.obnezo.app.payment.iap.Ignore
import com.obnezo.calling.internal.CallException
import com.obnezo.calling.model.CallDetail
import com.obnezo.calling.model.CallRequest
import com.obnezo.calling.model.CallState
import com.obnezo.common.currency.CurrencyAmount
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.app.ContactController
import com.obnezo.sdk.conversations.ConversationController
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.Capability
import com.obnezo.sdk.data.Contact
import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.obnezo.app.calling.CallActivity
import com.obnezo.app.calling.CallFeedbackActivity
import com.obnezo.app.payment.common.response.CallingRates
import com.obnezo.app.payment.data.AutorechargeEvent
import com.obnezo.calling.model.CallFeedback
import java.util.concurrent.Callable
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

/**
 * The injected collaborators are JvmField properties. The companion helpers and the nested
 * observer classes receive the view model as a parameter, and they read and write these fields and
 * the state fields below directly.
 */
class CallViewModel2 @Inject constructor(
    @JvmField val context: Context,
    @JvmField val callRepository: CallingController,
    @JvmField val conversationRepository: ConversationController,
    @JvmField val userController: UserController,
    @JvmField val paymentController: PaymentController,
    @JvmField val callingRateController: CallingRateCalculator,
    @JvmField val contactController: ContactController,
    @JvmField val proximitySensorController: ProximitySensorHelper,
    @JvmField val remoteConfig: JsonPreferences,
    @JvmField val callEventSource: CallEventSource,
    @JvmField val tracker: TrackingManager,
    userId: String?
) {
    /**
     * Server-side id of the current outgoing call. onCallDetailUpdated copies it from each
     * accepted CallDetail, and clearIncomingCallDetail keeps it on the outgoing call. releaseAll
     * sets it back to null.
     */
    @JvmField var remoteCallId: String? = null
    /**
     * The attached screen. It is null between detachCallView and the next attachCallView. Dialog
     * paths check it first: showCallError and the permission requests fall back to a Toast, and
     * the pickers show nothing, when it is null.
     */
    @JvmField var callView: CallContract? = null
    /**
     * First denied permission from the last permission result. showPermissionDeniedDialog consumes
     * it and clears it, either right away or on the next attachCallView if no view was attached.
     */
    @JvmField var pendingPermission: String? = null
    /**
     * True while an outgoing call is being dispatched or an incoming call is being answered. While
     * it is true, placeCall rejects a new request as REASON_BUSY. Change it through
     * setCallInitiating so the view refreshes.
     */
    @JvmField var isCallInitiating: Boolean = false
    /**
     * True while startConversationWithContact is creating a conversation. Together with
     * isCallInitiating it makes up isCallInProgress.
     */
    @JvmField var isContactLoading: Boolean = false
    /**
     * Non-cancelable progress dialog for a minutes call while it is dispatched. While it is
     * showing, placeCall rejects new requests just as it does when isCallInitiating is set.
     */
    @JvmField var loadingDialog: AlertDialog? = null
    @JvmField var permissionDeniedDialog: AlertDialog? = null
    @JvmField var paidCallErrorDialog: AlertDialog? = null
    /**
     * Set by observeOngoingCallState and cleared on the first OUTGOING_RINGING, so
     * trackCallSucceeded fires only once per outgoing call.
     */
    @JvmField var awaitingOutgoingRinging: Boolean = false
    /**
     * Support details loaded by SupportObserver. While this is null, no number is treated as the
     * support number, in tryDialSupportNumber, placeCall and placeCallFromBuilder.
     */
    @JvmField var supportDetails: SupportDetails? = null
    @JvmField var topUpInfo: InitTopUp? = null
    @JvmField var balance: CurrencyAmount? = null
    /**
     * Each Disposable below belongs to one stream subscription, mostly set from the observers'
     * onSubscribe. subscribeToCallUpdates subscribes a stream again only when its field is null or
     * already disposed, and releaseAll disposes them.
     */
    @JvmField var supportDetailsDisposable: Disposable? = null
    @JvmField var balanceDisposable: Disposable? = null
    @JvmField var subscriptionDisposable: Disposable? = null
    @JvmField var paymentStateDisposable: Disposable? = null
    @JvmField var connectionStateDisposable: Disposable? = null
    @JvmField var incomingCallDisposable: Disposable? = null
    @JvmField var outgoingCallDisposable: Disposable? = null
    @JvmField var incomingRingingDisposable: Disposable? = null
    @JvmField var ongoingCallDisposable: Disposable? = null
    @JvmField var callNotificationDisposable: Disposable? = null
    @JvmField var userDisposable: Disposable? = null
    @JvmField var debounceDisposable: Disposable? = null
    @JvmField var contactDisposable: Disposable? = null
    @JvmField var callTypeDisposable: Disposable? = null
    @JvmField var callEventDisposable: Disposable? = null
    @JvmField var callStateDisposable: Disposable? = null
    @JvmField var throttleDisposable: Disposable? = null
    @JvmField var callBuilderDisposable: Disposable? = null
    /**
     * Observers for the current permission requests. A new request disposes the earlier observer
     * of its kind first, so only the newest result of each kind is acted on.
     */
    @JvmField var audioPermissionObserver: PermissionResultObserver? = null
    @JvmField var callPermissionObserver: PermissionResultObserver? = null
    /**
     * A request held back because permissions were missing. PermissionResultObserver places it
     * when the permission is granted, or tracks it as failed and drops it when it is denied.
     */
    @JvmField var pendingCallRequest: CallRequest? = null
    /**
     * Support number waiting for CALL_PHONE in placeDirectCall. On grant it is called directly; on
     * denial it is opened in the dialer instead, which needs no permission.
     */
    @JvmField var pendingNumber: String? = null
    @JvmField var user: User? = null
    /**
     * Created once per view model by createWakeLock, then acquired and released by setWakeLockHeld
     * as the proximity stream changes. While it is held, the incoming-call UI is not shown.
     */
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    /**
     * Detail of the incoming call. Together with incomingCallInfo and a last state of
     * INCOMING_RINGING, it makes isIncomingRinging true.
     */
    @JvmField var currentCallDetail: CallDetail? = null
    @JvmField var incomingCallInfo: DisplayDetails? = null
    /**
     * Detail of the current outgoing call, set by onCallDetailUpdated. It is null before the
     * dispatch is answered and again after resetOngoingCall or removeRecentNumber.
     */
    @JvmField var ongoingCallDetail: CallDetail? = null
    /**
     * Set when a minutes call is handed to the dialer, or when a post-call screen is requested.
     * attachCallView reads it with postCallStartTime to decide whether the post-call flow runs
     * once the user comes back.
     */
    @JvmField var awaitingPostCallScreen: Boolean = false
    /**
     * Time in milliseconds when the view detached, or when the post-call screen was requested.
     * attachCallView waits until more than 2000 ms have passed since then before it starts the
     * post-call flow.
     */
    @JvmField var postCallStartTime: Long = 0
    @JvmField var callEvent: CallEvent? = null
    @JvmField var outgoingCallInfo: DisplayDetails? = null
    /**
     * Display info for a minutes call. It is set by handlePendingCallInfo and read by
     * hasPendingGroupCall.
     */
    @JvmField var pendingCallInfo: DisplayDetails? = null
    /**
     * Last request that passed placeCall's checks. It stays after the call ends so
     * retryOngoingCall can redial it. onCallDetailUpdated compares against it to drop late minutes
     * responses that belong to an older request.
     */
    @JvmField var ongoingCallRequest: CallRequest? = null
    /**
     * Set when hangUpCall ran before the call had a detail. dialMinutesNumber then skips the dial;
     * placeCall and releaseAll reset it.
     */
    @JvmField var isCallCancelled: Boolean = false
    /**
     * Detail of the call that just ended, set when the state reaches IDLE. It drives isCallEnded
     * and the top-up notice in removeRecentNumber, and placeCall clears it.
     */
    @JvmField var previousCallDetail: CallDetail? = null
    /**
     * Fires on each detach of the attached view and is debounced by one second. If a view attaches
     * again within that second, callView is set when DebounceObserver runs, so no call screen is
     * reopened.
     */
    @JvmField val callEndSubject: EventSubject<Ignore> = EventSubject()
    /**
     * Set when an attached view reports itself active.
     */
    @JvmField var isCallConnected: Boolean = false
    /**
     * Requests for a CallActivity of a given type. throttleFirst passes only the first request in
     * each one-second window to TypeObserver; for example, ONGOING at 0 ms and INCOMING_RINGING at
     * 400 ms start only the ONGOING screen.
     */
    @JvmField val callActivityTypeSubject: EventSubject<String> = EventSubject()
    @JvmField val lock: Any = Any()
    /**
     * A single-thread executor, so all work subscribed on this scheduler runs one task at a time,
     * in submission order.
     */
    @JvmField val backgroundScheduler: Scheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor())
    /**
     * Status text bound to the UI. It starts as, and resets to, the connecting string, and takes
     * the state's value on IN_CALL.
     */
    @JvmField val connectionStatus: ObservableField<String> = ObservableField(context.getString(R.string.connecting))
    /**
     * Builds the CallRequest candidates for a paid call from a builder and a chosen number; the
     * paid paths of placeCallFromBuilder take the first one.
     */
    @JvmField val callOptionsResolver: CallRequestLoader = CallRequestLoader()

    companion object {
        // A conference needs a group with more than one member, so a group with a single member
        // returns false.
        @JvmStatic
        fun isConferenceCall(contactInfo: DisplayDetails): Boolean {
            return contactInfo.isGroup && contactInfo.conversation.members.size > 1
        }

        // The contact as a whole must be confirmed for a free call; no particular number is
        // checked.
        @JvmStatic
        fun canCallContact(contactInfo: DisplayDetails): Boolean {
            return canCallNumber(contactInfo, null)
        }

        // With no number, the contact as a whole must be confirmed; otherwise that exact number
        // must be confirmed. In both cases isContactConfirmed(true) must also hold.
        @JvmStatic
        fun canCallNumber(contactInfo: DisplayDetails, number: String?): Boolean {
            return (if (number == null) contactInfo.isConfirmedContact else contactInfo.isConfirmedNumber(number)) &&
                contactInfo.isContactConfirmed(true)
        }

        // Groups and blocked contacts are refused first. Any other contact needs a conversation id
        // or at least one phone number.
        @JvmStatic
        fun isCallAllowed(contactInfo: DisplayDetails): Boolean {
            if (contactInfo.isGroup) {
                return false
            }
            if (contactInfo.isBlocked) {
                return false
            }
            return contactInfo.hasConversationId() || contactInfo.hasPhoneNumbers()
        }

        // Shows the number picker and returns its subject as the selection stream.
        // NumberSelectedListener emits the picked number and completes; DismissListener reacts to
        // the dialog closing. Resolvers treat any emission that is not a String as a dismissal.
        // callView is dereferenced with !!, so a view must be attached. The map is cast unchecked
        // to Map<String, CallingRate>, and callers with no rates pass an empty map.
        @JvmStatic
        fun showNumberSelectorDialog(
            viewModel: CallViewModel2,
            contactInfo: DisplayDetails,
            capability: Capability,
            map: Map<*, *>
        ): Observable<*> {
            val subject = EventSubject<Any>()
            val dialog = Dialog(viewModel.callView!!.router)
            val binding = DataBindingUtil.inflate<DetailItemBinding>(
                LayoutInflater.from(viewModel.callView!!.router),
                R.layout.dialog_contact_call,
                null,
                false
            )
            binding.setItem(
                RecipientRatesViewModel(
                    viewModel.callView!!.router,
                    contactInfo,
                    dialog,
                    @Suppress("UNCHECKED_CAST") (map as Map<String, CallingRate>),
                    capability,
                    NumberSelectedListener(subject, dialog)
                )
            )
            dialog.setContentView(binding.root)
            dialog.setOnDismissListener(DismissListener(subject))
            dialog.show()
            return subject
        }

        // Tears down all call state under lock: stream subscriptions, the wake lock, permission
        // observers, dialogs, the calculator's rate subscription and the call detail and display
        // fields. ongoingCallRequest is cleared, so retryOngoingCall returns false afterwards.
        // pendingCallRequest, pendingNumber and previousCallDetail are left as they are.
        @JvmStatic
        fun releaseAll(viewModel: CallViewModel2) {
            synchronized(viewModel.lock) {
                val disposable = viewModel.connectionStateDisposable
                if (disposable != null) {
                    disposable.dispose()
                    viewModel.connectionStateDisposable = null
                }
                viewModel.setWakeLockHeld(false)
                viewModel.callTypeDisposable?.dispose()
                // resetConnectingStatus also disposes the ongoing call-state subscription and puts
                // the status text back to connecting.
                viewModel.resetConnectingStatus()
                val notificationDisposable = viewModel.callNotificationDisposable
                if (notificationDisposable != null) {
                    notificationDisposable.dispose()
                    viewModel.callNotificationDisposable = null
                }
                // These helpers dispose their subscriptions and set the fields to null, so the
                // next load or observation starts from nothing.
                viewModel.disposeIncomingRingingObserver()
                viewModel.disposeIncomingCallObserver()
                viewModel.disposeOutgoingCallObserver()
                viewModel.disposeAudioPermissionObserver()
                viewModel.disposeCallPermissionObserver()
                val debounce = viewModel.debounceDisposable
                if (debounce != null && !debounce.isDisposed) {
                    viewModel.debounceDisposable!!.dispose()
                }
                viewModel.debounceDisposable = null
                val userSubscription = viewModel.userDisposable
                if (userSubscription != null && !userSubscription.isDisposed) {
                    viewModel.userDisposable!!.dispose()
                }
                viewModel.userDisposable = null
                val supportSubscription = viewModel.supportDetailsDisposable
                if (supportSubscription != null && !supportSubscription.isDisposed) {
                    viewModel.supportDetailsDisposable!!.dispose()
                }
                viewModel.supportDetailsDisposable = null
                val balanceSubscription = viewModel.balanceDisposable
                if (balanceSubscription != null && !balanceSubscription.isDisposed) {
                    viewModel.balanceDisposable!!.dispose()
                }
                viewModel.balanceDisposable = null
                val subscription = viewModel.subscriptionDisposable
                if (subscription != null && !subscription.isDisposed) {
                    viewModel.subscriptionDisposable!!.dispose()
                }
                viewModel.subscriptionDisposable = null
                val paymentState = viewModel.paymentStateDisposable
                if (paymentState != null && !paymentState.isDisposed) {
                    viewModel.paymentStateDisposable!!.dispose()
                }
                viewModel.paymentStateDisposable = null
                val contactSubscription = viewModel.contactDisposable
                if (contactSubscription != null && !contactSubscription.isDisposed) {
                    viewModel.contactDisposable!!.dispose()
                }
                viewModel.contactDisposable = null
                viewModel.callEventDisposable?.dispose()
                viewModel.callStateDisposable?.dispose()
                viewModel.throttleDisposable?.dispose()
                viewModel.throttleDisposable = null
                // Clears the contact-loading and initiating flags and closes the minutes loading
                // dialog.
                viewModel.resetCallState()
                viewModel.dismissPermissionDialog()
                viewModel.dismissPaidCallDialog()
                val rateCalculator = viewModel.callingRateController
                val ratesSubscription = rateCalculator.ratesSubscription
                if (ratesSubscription != null) {
                    ratesSubscription.dispose()
                    rateCalculator.ratesSubscription = null
                }
                viewModel.ongoingCallRequest = null
                viewModel.isCallCancelled = false
                viewModel.currentCallDetail = null
                viewModel.incomingCallInfo = null
                viewModel.ongoingCallDetail = null
                viewModel.remoteCallId = null
                viewModel.outgoingCallInfo = null
                viewModel.pendingCallInfo = null
                viewModel.awaitingPostCallScreen = false
            }
        }

        // Applies loaded display info to the incoming call. If the call no longer rings, the
        // loader subscription is dropped and the view gets the state. If it rings with no view,
        // the incoming-ringing screen is requested. If it rings with a view, the incoming UI is
        // shown unless the wake lock is held; setWakeLockHeld(false) shows it later in that case.
        @JvmStatic
        fun handleIncomingCallInfo(viewModel: CallViewModel2, contactInfo: DisplayDetails) {
            synchronized(viewModel.lock) {
                viewModel.incomingCallInfo = contactInfo
                if (!viewModel.isIncomingRinging()) {
                    viewModel.disposeIncomingCallObserver()
                    viewModel.callView?.setState(contactInfo)
                    viewModel.currentCallDetail?.lastState
                } else if (viewModel.callView == null) {
                    viewModel.callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_INCOMING_RINGING")
                } else {
                    val wakeLock = viewModel.wakeLock
                    if (!(wakeLock != null && wakeLock.isHeld)) {
                        viewModel.callView!!.showIncomingCall()
                    }
                }
            }
        }

        // Display info for a minutes call: it is stored for hasPendingGroupCall, applied to the
        // view, and the outgoing loader subscription is released.
        @JvmStatic
        fun handlePendingCallInfo(viewModel: CallViewModel2, contactInfo: DisplayDetails) {
            synchronized(viewModel.lock) {
                viewModel.pendingCallInfo = contactInfo
                viewModel.callView?.applyState(contactInfo)
                viewModel.disposeOutgoingCallObserver()
            }
        }

        // Stores the outgoing display info, which is what allows isCallActive to become true. If
        // the call is then active, the view shows its loading state; otherwise the loader
        // subscription is dropped and the idle state is applied to the view.
        @JvmStatic
        fun handleOutgoingCallInfo(viewModel: CallViewModel2, contactInfo: DisplayDetails) {
            synchronized(viewModel.lock) {
                viewModel.outgoingCallInfo = contactInfo
                if (!viewModel.isCallActive()) {
                    viewModel.disposeOutgoingCallObserver()
                    viewModel.callView?.setState(contactInfo)
                    viewModel.ongoingCallDetail?.lastState
                } else {
                    viewModel.callView?.showLoading()
                }
            }
        }

        // Used from layouts: the conversation button is shown for confirmed contacts and for
        // groups, and hidden when no info is bound.
        @BindingAdapter("setConversationButtonVisibility")
        @JvmStatic
        fun setConversationButtonVisibility(view: View, contactInfo: DisplayDetails?) {
            if (contactInfo != null && (contactInfo.isConfirmedContact || contactInfo.isGroup)) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        // True when any of the three checks passes: the contact is confirmed for a free call, it
        // is a conference-capable group, or it is a non-group, unblocked contact with a
        // conversation or a number.
        @JvmStatic
        fun canStartAnyCall(contactInfo: DisplayDetails): Boolean {
            return canCallNumber(contactInfo, null) || isConferenceCall(contactInfo) || isCallAllowed(contactInfo)
        }
    }

    /**
     * Looks the number up in every conversation, with profile and photo loading turned on.
     */
    fun loadCallInfo(number: String): Single<DisplayDetails> {
        return loadCallInfoWithOptions(number, null, null, true, true)
    }

    fun loadCallInfoWithOptions(
        number: String,
        conversationId: String?,
        setContacts: Set<String>?,
        loadProfile: Boolean,
        loadProfilePhotos: Boolean
    ): Single<DisplayDetails> {
        // Uses the cached user if present, otherwise the first user emission, zipped with the
        // first conversation list. If nothing is emitted, an empty DisplayDetails is returned.
        val currentUser = user
        // take(1) on both sides means the zip pairs one user with one conversation list and then
        // completes. If either source is empty, first supplies the empty default.
        return (if (currentUser == null) userController.getUserObservable().take(1L) else Observable.just(currentUser))
            .zipWith(
                conversationRepository.observeConversationList().take(1L),
                ContactInfoDatabaseMapper(number, conversationId, loadProfile, loadProfilePhotos, setContacts)
            )
            .first(DisplayDetails())
    }

    /**
     * Maps each emission of the calculator's rate table through RateLookup for this number and
     * country. A null number is looked up as an empty string.
     */
    fun getCallingRate(country: String, number: String?): Observable<CallingRate> {
        val rateCalculator = callingRateController
        return rateCalculator.ratesSubject.map { rates -> RateLookup(rateCalculator, number ?: "", country).apply(rates) as CallingRate }
    }

    /**
     * These getters read under lock so that other threads see the values written by the locked
     * handlers.
     */
    fun getIncomingCallInfo(): DisplayDetails? {
        synchronized(lock) {
            return incomingCallInfo
        }
    }

    fun getPreviousCallDetail(): CallDetail? {
        synchronized(lock) {
            return previousCallDetail
        }
    }

    fun getOutgoingCallInfo(): DisplayDetails? {
        synchronized(lock) {
            return outgoingCallInfo
        }
    }

    /**
     * Disconnects the incoming call by its local id, or with a null id if there is no detail, and
     * then clears it. clearIncomingCallDetail takes the same lock again, which is allowed because
     * the monitor is re-entrant.
     */
    fun cancelIncomingCall() {
        synchronized(lock) {
            val callDetail = currentCallDetail
            callDetail?.localCallId
            callRepository.disconnectCall(callDetail?.localCallId)
            clearIncomingCallDetail()
        }
    }

    /**
     * Ends the outgoing call and lets the top-up tracker know the number's call ended. When no
     * call detail exists yet, the dispatch is still pending: the request's local id is
     * disconnected and isCallCancelled is set. When a detail exists, the detail's own id is
     * disconnected.
     */
    fun hangUpCall() {
        synchronized(lock) {
            ongoingCallDetail?.localCallId
            removeRecentNumber()
            val callDetail = ongoingCallDetail
            if (callDetail == null) {
                resetOngoingCall()
                val callRequest = ongoingCallRequest
                if (callRequest == null) {
                    // There is neither a detail nor a request, so the general error is shown and a
                    // disconnect is still sent with no id.
                    showCallError("REASON_GENERAL")
                    callRepository.disconnectCall(null)
                } else {
                    callRepository.disconnectCall(callRequest.localCallId)
                }
                // Lets dialMinutesNumber skip the dial if the minutes response arrives after this
                // hang-up.
                isCallCancelled = true
            } else {
                callRepository.disconnectCall(callDetail.localCallId)
                resetOngoingCall()
            }
        }
    }

    /**
     * Forgets the incoming call and refreshes the view. When an outgoing call exists, remoteCallId
     * is taken from it, so it keeps pointing at the call that remains.
     */
    fun clearIncomingCallDetail() {
        synchronized(lock) {
            val callDetail = ongoingCallDetail
            if (callDetail != null) {
                remoteCallId = callDetail.remoteCallId
            }
            currentCallDetail = null
            callView?.onCallUpdated()
        }
    }

    /**
     * Ends the outgoing call locally: the initiating flag is cleared, the detail dropped, the view
     * dismissed and the proximity listener unregistered. A false is pushed to proximity observers,
     * but only if any are subscribed, so the screen-off state ends without waiting for a new
     * sensor reading; then the wake lock is released.
     */
    fun resetOngoingCall() {
        synchronized(lock) {
            setCallInitiating(false)
            ongoingCallDetail = null
            callView?.dismiss()
            val sensors = proximitySensorController
            val sensorManager = sensors.sensorManager
            sensorManager?.unregisterListener(sensors)
            if (sensors.proximitySubject.hasObservers()) {
                sensors.proximitySubject.onNext(false)
            }
            setWakeLockHeld(false)
        }
    }

    /**
     * An incoming call rings only when its display info is loaded and its detail's last state is
     * INCOMING_RINGING; either one missing gives false.
     */
    fun isIncomingRinging(): Boolean {
        synchronized(lock) {
            if (incomingCallInfo != null) {
                val callDetail = currentCallDetail
                if (callDetail != null && CallState.INCOMING_RINGING == callDetail.lastState) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Sends a paid call to the support number through the phone's own calling path. It returns
     * true only when support details are loaded, the type is minutes or pstn, phone support is
     * available, and the number equals the support number ignoring case. For example, support
     * "+15550100" and a pstn request to "+15550100" with useDialer false places a direct call and
     * returns true.
     */
    fun tryDialSupportNumber(callRequest: CallRequest, useDialer: Boolean): Boolean {
        if (supportDetails == null) {
            return false
        }
        if ("minutes" != callRequest.callType && "pstn" != callRequest.callType) {
            return false
        }
        if (supportDetails!!.isPhoneSupportAvailable) {
            val customerSupportNumber = supportDetails!!.customerSupportNumber
            if (!TextUtils.isEmpty(customerSupportNumber) &&
                customerSupportNumber.equals(callRequest.normalizedNumber, ignoreCase = true)
            ) {
                if (useDialer) {
                    dialWithNativeDialer(callRequest.normalizedNumber!!)
                } else {
                    placeDirectCall(callRequest.normalizedNumber!!)
                }
                return true
            }
        }
        return false
    }

    /** A group call's details are still held for the post-call screen (no call is active). */
    fun hasPendingGroupCall(): Boolean {
        synchronized(lock) {
            val info = pendingCallInfo
            return info != null && info.isGroup && !isCallActive()
        }
    }

    /** The last call ended (its detail is kept for the post-call screen) and none rings or runs. */
    fun isCallEnded(): Boolean {
        synchronized(lock) {
            return previousCallDetail != null && !isCallActive() && !isIncomingRinging()
        }
    }

    /**
     * isCallActive guarantees ongoingCallDetail is not null, which is what makes the !! safe to
     * evaluate.
     */
    fun isPstnCall(): Boolean {
        synchronized(lock) {
            return isCallActive() && ongoingCallDetail!!.callType == "pstn"
        }
    }

    /**
     * True while a call is being placed or a conversation is being created; the view uses it to
     * show progress.
     */
    fun isCallInProgress(): Boolean {
        return isCallInitiating || isContactLoading
    }

    /**
     * Loads display details for a call and passes them to the incoming, pending (minutes) or
     * outgoing handler. A conversation id takes priority over a number. The earlier loader of the
     * same direction is disposed and the new Disposable stored, so only the latest load reaches a
     * handler. Load errors are ignored and nothing is shown.
     */
    @Synchronized
    fun loadDisplayInfoForCall(
        isIncoming: Boolean,
        isMinutesCall: Boolean,
        conversationId: String?,
        normalizedNumber: String?
    ) {
        if (isIncoming) {
            disposeIncomingCallObserver()
        } else {
            disposeOutgoingCallObserver()
        }
        if (!TextUtils.isEmpty(conversationId)) {
            // Only the first emission of the conversation is used; it is loaded on the background
            // thread and handled on the main thread.
            conversationRepository.observeConversationById(conversationId).take(1L)
                .subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onNext(obj: Any) {
                        val contactInfo = obj as DisplayDetails
                        contactInfo.isEmpty
                        // The phone numbers are rebuilt before the handlers see the details.
                        contactInfo.rebuildPhoneNumbers()
                        if (isIncoming) {
                            handleIncomingCallInfo(this@CallViewModel2, contactInfo)
                        } else if (isMinutesCall) {
                            handlePendingCallInfo(this@CallViewModel2, contactInfo)
                        } else {
                            handleOutgoingCallInfo(this@CallViewModel2, contactInfo)
                        }
                    }

                    override fun onSubscribe(disposable: Disposable) {
                        if (isIncoming) {
                            incomingCallDisposable = disposable
                        } else {
                            outgoingCallDisposable = disposable
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(th: Throwable) {
                    }
                })
        } else if (!TextUtils.isEmpty(normalizedNumber)) {
            // No conversation id, so the details are looked up by number among all conversations.
            loadCallInfo(normalizedNumber!!)
                .subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(object : SingleResultObserver<Any> {
                    override fun onSubscribe(disposable: Disposable) {
                        if (isIncoming) {
                            incomingCallDisposable = disposable
                        } else {
                            outgoingCallDisposable = disposable
                        }
                    }

                    override fun onSuccess(obj: Any) {
                        var contactInfo = obj as DisplayDetails
                        var hasNumber = false
                        // The details count only if they list this exact normalized number. For
                        // example, loading "+15550100" with no saved contact returns empty
                        // details, which are replaced by details holding a Contact built from the
                        // number alone.
                        if (!contactInfo.isEmpty) {
                            for (phoneNumber in contactInfo.phoneNumbers) {
                                if (phoneNumber == normalizedNumber) {
                                    hasNumber = true
                                    break
                                }
                            }
                        }
                        // The number is not one of the contact's numbers: show it as an unknown contact
                        if (!hasNumber) {
                            contactInfo = DisplayDetails()
                            contactInfo.setContact(Contact("", normalizedNumber, "", normalizedNumber))
                        }
                        if (isIncoming) {
                            handleIncomingCallInfo(this@CallViewModel2, contactInfo)
                        } else if (isMinutesCall) {
                            handlePendingCallInfo(this@CallViewModel2, contactInfo)
                        } else {
                            handleOutgoingCallInfo(this@CallViewModel2, contactInfo)
                        }
                    }

                    override fun onError(th: Throwable) {
                    }
                })
        } else {
            Logger.info("loadDisplayInfoForCall, conversationId and normalizedNumber both null")
        }
    }

    /**
     * Logs "Call Initiated". An empty call type is reported as "Call Type Unknown", and the screen
     * is added only when it is not empty.
     */
    fun trackCallInitiated(screen: String?, callType: String?) {
        val properties = hashMapOf(
            "Call Type" to (if (TextUtils.isEmpty(callType)) "Call Type Unknown" else callType!!)
        )
        if (!TextUtils.isEmpty(screen)) {
            properties["Call Placed From"] = screen!!
        }
        tracker.logEventWithProperties("Call Initiated", properties, Tracker.TrackingType.OTHER)
    }

    /**
     * Logs "Call Initiation Failed" with the exception message as its reason. trackInitiated first
     * logs the matching "Call Initiated" for flows that failed before placeCall could log it.
     * Expected outcomes (no internet, dismissed, calling yourself, no permission) are not sent to
     * the error log; every other reason is, with debugInfo appended when it is present.
     */
    fun trackCallFailed(screen: String?, callType: String?, callException: CallException, trackInitiated: Boolean) {
        if (trackInitiated) {
            trackCallInitiated(screen, callType)
        }
        var type = callType
        if (TextUtils.isEmpty(type)) {
            type = "Call Type Unknown"
        }
        val properties = hashMapOf("Call Type" to type!!)
        if (!TextUtils.isEmpty(screen)) {
            properties["Call Placed From"] = screen!!
        }
        properties["Call Failed Reason"] = callException.message ?: ""
        properties["Call Failed On"] = "controller"
        tracker.logEventWithProperties("Call Initiation Failed", properties, Tracker.TrackingType.OTHER)
        val message = callException.message
        if ("REASON_NO_INTERNET" != message && "REASON_DISMISSED" != message &&
            "REASON_CALL_YOURSELF" != message && "REASON_NO_PERMISSION" != message
        ) {
            val description = StringFormatter.format("screen: ", screen, " & callType: ", type)
            Logger.error(
                callException,
                if (!TextUtils.isEmpty(callException.debugInfo)) {
                    StringJoin.join(description, " & desc: ").append(callException.debugInfo).toString()
                } else {
                    description
                }
            )
        }
    }

    /**
     * Logs a successful start; the call type property is left out when the type is empty.
     */
    fun trackCallSucceeded(callType: String?) {
        val properties = HashMap<String, String>()
        if (!TextUtils.isEmpty(callType)) {
            properties["Call Type"] = callType!!
        }
        System.currentTimeMillis()
        tracker.logEventWithProperties("Call Initiation Succeed", properties, Tracker.TrackingType.OTHER)
    }

    /**
     * With a conversation id, the chat opens at once, and contactInfo must then be non-null
     * because its title is read. Otherwise, a contact with at most one capable contact opens its
     * conversation or creates one. Several capable contacts get a picker, whose choice goes to
     * startConversationWithContact.
     */
    fun openConversationOrContact(contactInfo: DisplayDetails?, conversationId: String?) {
        if (!TextUtils.isEmpty(conversationId)) {
            openChatScreen(conversationId!!, contactInfo!!.title)
            return
        }
        if (contactInfo == null) {
            return
        }
        if (contactInfo.getCapableContacts(null).size <= 1) {
            if (contactInfo.hasConversationId()) {
                openChatScreen(contactInfo.conversation.id, contactInfo.title)
            } else {
                startConversationWithContact(contactInfo.contact)
            }
        } else {
            // Without an attached view there is no activity to host the picker, so nothing
            // happens.
            val activity = callView?.router ?: return
            val dialog = Dialog(activity)
            val binding = DataBindingUtil.inflate<DialogProfileSelectBinding>(
                LayoutInflater.from(activity),
                R.layout.dialog_profile_select,
                null,
                false
            )
            binding.setItem(
                ContactSelectionDialog(
                    activity,
                    contactInfo,
                    null,
                    context.getString(R.string.contact_numbers_picker_message),
                    dialog,
                    ContactSelectListener(this, dialog)
                )
            )
            dialog.setContentView(binding.root)
            dialog.show()
        }
    }

    /**
     * Active means outgoing display info is loaded and the ongoing detail is in a state other than
     * IDLE. Minutes calls never count, because they run in the device dialer. For example, a pstn
     * detail in OUTGOING_RINGING with outgoingCallInfo set gives true; the same detail in IDLE
     * gives false.
     */
    fun isCallActive(): Boolean {
        synchronized(lock) {
            if (outgoingCallInfo != null) {
                val callDetail = ongoingCallDetail
                if (callDetail != null && CallState.IDLE != callDetail.lastState &&
                    "minutes" != ongoingCallDetail!!.callType
                ) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Accepts the detail that answers a dispatched outgoing request. A repeat of the active call's
     * own local id is ignored. A detail with a different id first disconnects the active call, so
     * only one outgoing call runs.
     */
    fun onCallDetailUpdated(callDetail: CallDetail) {
        synchronized(lock) {
            callDetail.lastState
            if (isCallActive()) {
                if (!TextUtils.isEmpty(ongoingCallDetail!!.localCallId) &&
                    ongoingCallDetail!!.localCallId == callDetail.localCallId
                ) {
                    return
                }
                callRepository.disconnectCall(ongoingCallDetail!!.localCallId)
            }
            // A minutes call can only go on with the number returned in its detail; without one
            // the general error is shown.
            if ("minutes" == callDetail.callType) {
                if (TextUtils.isEmpty(callDetail.minutesCallTanNumber)) {
                    showCallError("REASON_GENERAL")
                } else {
                    val callRequest = ongoingCallRequest
                    // The response belongs to an older request, for example one replaced or
                    // cancelled meanwhile, so it is logged and not dialed.
                    if (callRequest != null && callRequest.localCallId != callDetail.localCallId) {
                        Logger.error(
                            Throwable("Minutes call dismiss"),
                            "api response for old (maybe canceled) minutes call. ongoingCallRequest.id: " +
                                ongoingCallRequest!!.localCallId + " && callDetail.id: " + callDetail.localCallId
                        )
                    } else {
                        // The minutes call goes to the dialer with the returned number, and its
                        // display info is routed to the pending handler.
                        ongoingCallDetail = callDetail
                        remoteCallId = callDetail.remoteCallId
                        startMinutesCall(callDetail.minutesCallTanNumber!!)
                        loadDisplayInfoForCall(false, true, callDetail.conversationId, callDetail.normalizedNumber)
                    }
                }
            } else {
                // VoIP calls are followed through their state stream, and the proximity listener
                // is registered so the screen can turn off near the ear; resetOngoingCall
                // unregisters it.
                ongoingCallDetail = callDetail
                remoteCallId = callDetail.remoteCallId
                observeOngoingCallState()
                loadDisplayInfoForCall(false, false, callDetail.conversationId, callDetail.normalizedNumber)
                val sensors = proximitySensorController
                val sensorManager = sensors.sensorManager
                if (sensorManager != null) {
                    val sensor = sensors.proximitySensor
                    if (sensor != null) {
                        sensorManager.registerListener(sensors, sensor, 0)
                    }
                }
            }
        }
    }

    /**
     * When CALL_PHONE and RECORD_AUDIO are both granted and there is a request to repeat, it is
     * tracked and placed and the result is true. Otherwise nothing is placed and false is
     * returned.
     */
    fun shouldRequestPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
        ) {
            val callRequest = ongoingCallRequest ?: return false
            trackCallInitiated(callRequest.screen, callRequest.callType)
            placeCall(ongoingCallRequest!!)
            return true
        }
        return false
    }

    /**
     * Asks for the phone permissions used by minutes calls and direct dials; a fresh observer
     * flagged as a CALL_PHONE request receives the result. WRITE_CONTACTS is added only when
     * READ_CONTACTS is granted and WRITE_CONTACTS is not. ANSWER_PHONE_CALLS is added from API 28
     * (P). Example: on API 30 with READ granted and WRITE missing, the request is CALL_PHONE,
     * READ_PHONE_STATE, ANSWER_PHONE_CALLS and WRITE_CONTACTS.
     */
    @Synchronized
    fun requestCallPermissions() {
        // There is no view to ask through, so a permission-denied toast is shown instead.
        val view = callView
        if (view == null) {
            Toast.makeText(context, context.getString(R.string.call_error_permission_denied), Toast.LENGTH_SHORT).show()
            return
        }
        disposeCallPermissionObserver()
        callPermissionObserver = PermissionResultObserver(false, true, false)
        val requestWriteContacts =
            ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED
        val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (requestWriteContacts) {
                CallPermissionRequest(
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.ANSWER_PHONE_CALLS",
                    "android.permission.WRITE_CONTACTS"
                )
            } else {
                CallPermissionRequest(
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.ANSWER_PHONE_CALLS"
                )
            }
        } else if (requestWriteContacts) {
            CallPermissionRequest(
                "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_CONTACTS"
            )
        } else {
            CallPermissionRequest(
                "android.permission.CALL_PHONE",
                "android.permission.READ_PHONE_STATE"
            )
        }
        // The request is issued first and the observer subscribed after it; both go through the
        // attached view's navigator.
        val permissionRequester = callView!!.navigator
        permissionRequester.request(request)
        permissionRequester.subscribe(callPermissionObserver!!)
    }

    /**
     * Asks for the microphone and phone permissions used by VoIP calls. The answering flag is
     * passed to the observer, so a grant can resume answering the incoming call.
     */
    @Synchronized
    fun requestAudioPermissions(answering: Boolean) {
        if (callView == null) {
            Toast.makeText(context, context.getString(R.string.call_error_permission_denied), Toast.LENGTH_SHORT).show()
            return
        }
        disposeAudioPermissionObserver()
        audioPermissionObserver = PermissionResultObserver(true, false, answering)
        val permissionRequester: PermissionRequester
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionRequester = callView!!.navigator
            permissionRequester.request(
                CallPermissionRequest(
                    "android.permission.RECORD_AUDIO",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE",
                    "android.permission.ANSWER_PHONE_CALLS"
                )
            )
        } else {
            permissionRequester = callView!!.navigator
            permissionRequester.request(
                CallPermissionRequest(
                    "android.permission.RECORD_AUDIO",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.CALL_PHONE"
                )
            )
        }
        permissionRequester.subscribe(audioPermissionObserver!!)
    }

    /**
     * Clears the loading and initiating flags, refreshes the view, and closes the minutes loading
     * dialog.
     */
    fun resetCallState() {
        setContactLoading(false)
        setCallInitiating(false)
        dismissLoadingDialog()
    }

    /**
     * Tells the top-up tracker that the call to a number ended. The ongoing detail is used when it
     * has a number, otherwise the previous one. Whichever was used is then cleared, so each call
     * handles one detail and does nothing once neither has a number.
     */
    fun removeRecentNumber() {
        val callDetail = ongoingCallDetail
        if (callDetail != null) {
            val normalizedNumber = callDetail.normalizedNumber
            if (normalizedNumber != null) {
                paymentController.topUpTracker.notifyCallEnded(normalizedNumber)
                ongoingCallDetail = null
                return
            }
        }
        val lastCallDetail = previousCallDetail
        if (lastCallDetail != null) {
            val normalizedNumber = lastCallDetail.normalizedNumber
            if (normalizedNumber != null) {
                paymentController.topUpTracker.notifyCallEnded(normalizedNumber)
                previousCallDetail = null
            }
        }
    }

    /**
     * Binds a view: clears leftover loading state, creates the wake lock if there is none,
     * subscribes the call streams again and shows any pending permission-denied dialog.
     */
    fun attachCallView(callContract: CallContract) {
        synchronized(lock) {
            callContract.tag
            callView = callContract
            resetCallState()
            createWakeLock()
            subscribeToCallUpdates()
            if (!TextUtils.isEmpty(pendingPermission)) {
                showPermissionDeniedDialog()
            }
            if (callContract.isActive) {
                isCallConnected = true
            }
            // Back from a minutes call: an active view clears the flag. Otherwise the post-call
            // flow runs only after more than 2000 ms since postCallStartTime; for example, a
            // re-attach after 1500 ms does nothing, and one after 2500 ms runs it.
            if (awaitingPostCallScreen) {
                val view = callView
                if (view != null) {
                    if (view.isActive) {
                        awaitingPostCallScreen = false
                    } else if (System.currentTimeMillis() - postCallStartTime > 2000L) {
                        // When this account flag is on, the top-up tracker is only told the call
                        // ended; otherwise the post-call screen is requested.
                        if (App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)) {
                            removeRecentNumber()
                        } else {
                            callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_POST_CALL_SCREEN")
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers the incoming call when the answering permissions are held and marks the answer as in
     * progress. Otherwise it asks for them with answering set to true, so a grant resumes the
     * answer. Without a view it does nothing.
     */
    @SuppressLint("MissingPermission")
    fun onCallButtonClicked() {
        synchronized(lock) {
            if (callView != null) {
                if (hasCallPermissions(true)) {
                    val callDetail = currentCallDetail
                    callRepository.startIncomingCall(callDetail?.localCallId)
                    setCallInitiating(true)
                } else {
                    requestAudioPermissions(true)
                }
                return
            }
        }
    }

    /**
     * Creates the wake lock once, when a view exists; it is tagged with the activity's class name.
     * A failure is logged and leaves wakeLock null, so setWakeLockHeld then does nothing.
     */
    fun createWakeLock() {
        synchronized(lock) {
            val view = callView
            if (view != null && wakeLock == null) {
                try {
                    val powerManager = view.router.getSystemService("power") as PowerManager?
                    wakeLock = powerManager?.newWakeLock(32, callView!!.router.localClassName)
                } catch (e: Exception) {
                    Logger.logger.error(e)
                }
            }
        }
    }

    /**
     * Calls the support number directly with ACTION_CALL aimed at the native dialer. Without
     * CALL_PHONE, the number waits in pendingNumber while the permission is asked for. If no
     * activity resolves the intent, the dialer screen is opened instead.
     */
    fun placeDirectCall(normalizedNumber: String) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            pendingNumber = normalizedNumber
            requestCallPermissions()
            return
        }
        val intent = Intent("android.intent.action.CALL")
        intent.data = Uri.parse("tel:$normalizedNumber")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppUtils2.setNativeDialerPackage(context, intent)
        if (intent.resolveActivity(context.packageManager) != null) {
            trackCallSucceeded("support native dialer")
            context.startActivity(intent)
            // Both paths to the support number update the same customer-service counters.
            tracker.incrementUserAttribute("customerservice_calls")
            tracker.setAttributeToNow("customerservice_calls_date")
        } else {
            dialWithNativeDialer(normalizedNumber)
        }
    }

    /**
     * Explains a denied permission once. It needs pendingPermission and a view, and is skipped if
     * the permission has been granted in the meantime. pendingPermission is cleared whenever a
     * view was present, whether or not a dialog was shown; without a view it waits for
     * attachCallView.
     */
    fun showPermissionDeniedDialog() {
        if (!TextUtils.isEmpty(pendingPermission)) {
            val view = callView
            if (view != null) {
                if (!view.navigator.hasPermission(pendingPermission!!)) {
                    dismissPermissionDialog()
                    // The microphone gets its own explanation; any other permission gets the phone
                    // explanation.
                    val message = if ("android.permission.RECORD_AUDIO" == pendingPermission) {
                        context.getString(R.string.call_mic_permission_reason)
                    } else {
                        context.getString(R.string.call_phone_permission_reason)
                    }
                    val binding = DataBindingUtil.inflate<LayoutCallPermissionDeniedBinding>(
                        LayoutInflater.from(callView!!.router),
                        R.layout.layout_call_permission_denied,
                        null,
                        false
                    )
                    binding.setViewModel(object : PermissionDeniedDialogItem(context, message) {
                        override fun onDismiss() {
                            this@CallViewModel2.dismissPermissionDialog()
                        }
                    })
                    // A finishing activity cannot host a dialog, so none is created.
                    if (!callView!!.router.isFinishing) {
                        permissionDeniedDialog = ErrorDialog.createDialog(callView!!.router, binding.root)
                        permissionDeniedDialog!!.show()
                    }
                }
                pendingPermission = null
            }
        }
    }

    /**
     * Opens the dialer with the number filled in and counts it as a support call. If the dialer
     * fails to start, this is tracked and shown as device-not-supported.
     */
    fun dialWithNativeDialer(normalizedNumber: String) {
        val intent = Intent("android.intent.action.DIAL")
        intent.data = Uri.parse("tel:$normalizedNumber")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppUtils2.setNativeDialerPackage(context, intent)
        try {
            context.startActivity(intent)
            trackCallSucceeded("support native dialer")
            tracker.incrementUserAttribute("customerservice_calls")
            tracker.setAttributeToNow("customerservice_calls_date")
        } catch (e: Exception) {
            trackCallFailed(
                null,
                "support native dialer",
                CallException("REASON_DEVICE_NOT_SUPPORT"),
                false
            )
            showCallError("REASON_DEVICE_NOT_SUPPORT")
        }
    }

    /**
     * Ends the initiating state and reports a call failure. With a live view, it passes the reason
     * to the view and then shows one of three things: a quiet end for dismissals and hang-ups, the
     * paid-call-type dialog for NO_DATA, NO_WIFI or NO_PAID, or an error dialog for anything else.
     * With no view, or a finishing activity, a toast with the mapped message is shown.
     */
    fun showCallError(reason: String) {
        setCallInitiating(false)
        dismissLoadingDialog()
        val view = callView
        if (view != null && !view.router.isFinishing) {
            callView!!.tag
            callView!!.showMessage(reason)
            // An empty reason, a dismissal, a hang-up or a release is a normal end, so only
            // showMessage runs.
            if (reason.isNotEmpty() && reason != "REASON_DISMISSED" && reason != "REASON_HANGUP" &&
                reason != "REASON_RELEASED"
            ) {
                if ("NO_DATA_CALL_TYPE" != reason && "NO_WIFI_CALL_TYPE" != reason && "NO_PAID_CALL_TYPE" != reason) {
                    // No internet gets its own title, message and image; every other reason shows
                    // the mapped message with no title.
                    val errorDialog = if ("REASON_NO_INTERNET" == reason) {
                        ErrorDialog(
                            callView!!.router,
                            callView!!.router.getString(R.string.call_error_no_internet),
                            callView!!.router.getString(R.string.error_message_no_internet_dialog_message),
                            R.drawable.img_no_internet
                        )
                    } else {
                        ErrorDialog(callView!!.router, null, getErrorMessage(reason))
                    }
                    val alertDialog = errorDialog.dialog
                    // The dialog is shown only if it exists and is not already on screen.
                    if (alertDialog != null && !alertDialog.isShowing) {
                        errorDialog.dialog!!.show()
                    }
                    return
                }
                // Paid-call-type reasons replace any earlier such dialog with one that can lead to
                // the call type settings.
                val errorMessage = getErrorMessage(reason)
                if (callView != null) {
                    dismissPaidCallDialog()
                    val binding = DataBindingUtil.inflate<ContactItemBinding5>(
                        LayoutInflater.from(callView!!.router),
                        R.layout.layout_paid_call_type_error,
                        null,
                        false
                    )
                    binding.setItem(PaidCallTypeErrorItem(this, errorMessage))
                    if (!callView!!.router.isFinishing) {
                        paidCallErrorDialog = ErrorDialog.createDialog(callView!!.router, binding.root)
                        paidCallErrorDialog!!.show()
                    }
                }
            }
            return
        }
        Toast.makeText(context, getErrorMessage(reason), Toast.LENGTH_SHORT).show()
    }

    fun setCallInitiating(initiating: Boolean) {
        isCallInitiating = initiating
        callView?.refresh()
    }

    /**
     * Redial from the post-call screen: places the ongoing (last) call request again. False when
     * there is none to repeat.
     */
    @SuppressLint("MissingPermission")
    fun retryOngoingCall(): Boolean {
        val request = ongoingCallRequest ?: return false
        placeCall(request)
        return true
    }

    /**
     * Checks and dispatches a call request. It rejects the request when a call is already
     * starting, handles being offline, sets pstn routes from config, checks permissions by call
     * type, validates the target and then records the request. The request is then dispatched on
     * the background scheduler: success loads display info and opens the ongoing screen, and
     * failure is tracked and shown.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(allOf = ["android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE"])
    @UiThread
    fun placeCall(callRequest: CallRequest) {
        // Busy guard: a call is already initiating, or the minutes loading dialog is showing. Such
        // requests fall through to the REASON_BUSY tracking at the end.
        if (!isCallInitiating) {
            val dialog = loadingDialog
            if (!(dialog != null && dialog.isShowing)) {
                // Offline, only the support number can still be called, directly. Any other number
                // fails with no internet.
                if (!NetworkUtils.isConnected(context)) {
                    if (!tryDialSupportNumber(callRequest, false)) {
                        trackCallFailed(
                            callRequest.screen,
                            callRequest.callType,
                            CallException("REASON_NO_INTERNET"),
                            false
                        )
                        showCallError("REASON_NO_INTERNET")
                    }
                    return
                }
                // pstn routes start off and are switched on by enabled, checked entries in the
                // paidcallpriority config. For example, WIFI enabled and checked plus DATA enabled
                // but unchecked gives WiFi allowed and data not allowed.
                if ("pstn" == callRequest.callType) {
                    callRequest.setWifiAllowed(false)
                    callRequest.setDataAllowed(false)
                    for (callPriority in remoteConfig.getList("paidcallpriority", CallPriority::class.java)) {
                        if (callPriority.isEnabled && callPriority.isChecked) {
                            if (CallPriority.CallPriorityType.WIFI == callPriority.type) {
                                callRequest.setWifiAllowed(true)
                                continue
                            }
                            if (CallPriority.CallPriorityType.DATA == callPriority.type) {
                                callRequest.setDataAllowed(true)
                            }
                        }
                    }
                }
                when (callRequest.callType) {
                    "p2p", "pstn", "conference" -> {
                        // VoIP types need the microphone and phone permissions. The request is
                        // parked and replayed by the permission observer once they are granted.
                        if (!hasCallPermissions(false)) {
                            pendingCallRequest = callRequest
                            requestAudioPermissions(false)
                            return
                        }
                    }
                    "minutes" -> {
                        // Minutes calls run through the device phone, so they need CALL_PHONE and
                        // READ_PHONE_STATE rather than the microphone.
                        if (!(ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
                        ) {
                            pendingCallRequest = callRequest
                            requestCallPermissions()
                            return
                        }
                    }
                    else -> {
                        // Any call type other than p2p, pstn, conference or minutes is rejected as
                        // a general error.
                        val callException = CallException("REASON_GENERAL")
                        callException.debugInfo = "CallRequest with an Unknown callType "
                        trackCallFailed(callRequest.screen, "Call Type Unknown", callException, false)
                        showCallError("REASON_GENERAL")
                        return
                    }
                }
                // A call needs a conversation or a number; without either it is an invalid
                // contact.
                if (TextUtils.isEmpty(callRequest.conversationId) && TextUtils.isEmpty(callRequest.normalizedNumber)) {
                    trackCallFailed(
                        callRequest.screen,
                        callRequest.callType,
                        CallException("REASON_INVALID_CONTACT"),
                        false
                    )
                    showCallError("REASON_INVALID_CONTACT")
                    return
                }
                // A minutes call to the support number is placed directly and never dispatched.
                if ("minutes" == callRequest.callType && tryDialSupportNumber(callRequest, false)) {
                    return
                }
                // A pstn call to the support number is counted as a support call but still goes
                // through the normal dispatch.
                if ("pstn" == callRequest.callType) {
                    val details = supportDetails
                    if (details != null && !TextUtils.isEmpty(details.customerSupportNumber) &&
                        supportDetails!!.customerSupportNumber == callRequest.normalizedNumber
                    ) {
                        tracker.incrementUserAttribute("customerservice_calls")
                        tracker.setAttributeToNow("customerservice_calls_date")
                    }
                }
                // From here the request is the current one. The previous call's event and detail
                // are dropped, and any earlier cancel is forgotten.
                ongoingCallRequest = callRequest
                callEvent = null
                previousCallDetail = null
                isCallCancelled = false
                // Minutes calls show the blocking loading dialog, which also acts as the busy
                // guard; other types use the initiating flag instead.
                if ("minutes" == callRequest.callType) {
                    val view = callView
                    if (view != null) {
                        val binding = DataBindingUtil.inflate<AbstractViewModelBinding>(
                            LayoutInflater.from(view.router),
                            R.layout.dialog_loading_minutes_call,
                            null,
                            false
                        )
                        binding.setViewModel(this)
                        loadingDialog = AlertDialog.Builder(callView!!.router).setView(binding.root)
                            .setCancelable(false).create()
                        if (loadingDialog!!.window != null) {
                            loadingDialog!!.window!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0))
                        }
                        loadingDialog!!.show()
                    }
                } else {
                    setCallInitiating(true)
                }
                callRequest.toString()
                // The dispatch runs on the background scheduler, and its result comes back on the
                // main thread.
                CallActions(CallDispatchHandler(callRepository, callRequest))
                    .subscribeOn(backgroundScheduler)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(object : CompletionObserver2 {
                        // Dispatched: display info is loaded for the outgoing or pending side. For
                        // non-minutes calls, the ongoing screen is opened, either in the native
                        // CallActivity or through the host channel when that config flag is on and
                        // the channel is attached.
                        override fun onComplete() {
                            val isMinutesCall = "minutes" == callRequest.callType
                            loadDisplayInfoForCall(
                                false,
                                isMinutesCall,
                                callRequest.conversationId,
                                callRequest.normalizedNumber
                            )
                            if ("minutes" != callRequest.callType) {
                                if (App.getAccountManager().getBooleanConfig("use_flutter_oncall_screen", false)) {
                                    val bridge = paymentController.topUpTracker
                                    if (bridge.attachedRelay.value == true) {
                                        bridge.invokeChannelMethod(
                                            "io.idtm.flutter/host",
                                            "sipCall",
                                            mapOf(
                                                "normalizedNumber" to callRequest.normalizedNumber,
                                                "call_screen_mode" to "ringing"
                                            )
                                        )
                                    }
                                } else {
                                    callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_ONGOING")
                                }
                            }
                        }

                        // Errors that are not CallException become REASON_GENERAL with the
                        // original message in debugInfo, so the tracked reason and the shown error
                        // stay within the known reasons.
                        override fun onError(th: Throwable) {
                            val callException: CallException
                            if (th is CallException) {
                                callException = th
                            } else {
                                callException = CallException("REASON_GENERAL")
                                callException.debugInfo = th.message
                            }
                            trackCallFailed(callRequest.screen, callRequest.callType, callException, false)
                            showCallError(callException.message!!)
                        }

                        override fun onSubscribe(disposable: Disposable) {
                        }
                    })
                return
            }
        }
        // Reached only through the busy guard. The rejected request is tracked as REASON_BUSY,
        // with the initiating flag, the loading-dialog state and the current request's type in
        // debugInfo, and no error is shown.
        val callException = CallException("REASON_BUSY")
        val builder = StringBuilder(" isCallInitiating: ").append(isCallInitiating).append(" & isMinutesCallLoading:")
        val alertDialog = loadingDialog
        val builder1 = builder.append(alertDialog != null && alertDialog.isShowing).append(" & ongoingCallRequest: ")
        val currentRequest = ongoingCallRequest
        callException.debugInfo = builder1.append(if (currentRequest == null) "Null" else currentRequest.callType).toString()
        trackCallFailed(callRequest.screen, callRequest.callType, callException, false)
    }

    /**
     * Changes the contact-loading flag and refreshes the view so its progress display follows.
     */
    fun setContactLoading(loading: Boolean) {
        isContactLoading = loading
        callView?.refresh()
    }

    /**
     * Connects the streams an attached view depends on. The user stream is always replaced, and
     * the rate subscription is always renewed. Every other stream is subscribed only when its
     * Disposable is null or disposed, so repeated attaches do not stack observers.
     */
    fun subscribeToCallUpdates() {
        val currentUser = user
        // A cached user is shown at once, before the user stream delivers its first value.
        if (currentUser != null) {
            user = currentUser
            callView?.showUser(currentUser)
        }
        val userSubscription = userDisposable
        if (userSubscription != null && !userSubscription.isDisposed) {
            userDisposable!!.dispose()
        }
        userDisposable = null
        // The user stream is replaced on every call; CallUserObserver receives the updates on the
        // main thread.
        userDisposable = userController.getUserObservable()
            .subscribeOn(backgroundScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(CallUserObserver(this))
        val disposable = supportDetailsDisposable
        if (disposable == null || disposable.isDisposed) {
            val single = paymentController.getSupportDetails()
                .subscribeOn(RxSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = SupportObserver(this)
            single.subscribe(observer)
            // The observer itself is kept as the Disposable, so a request that is still loading is
            // not started again.
            supportDetailsDisposable = observer
        }
        val disposable1 = balanceDisposable
        if (disposable1 == null || disposable1.isDisposed) {
            // BalanceObserver stores its Disposable in onSubscribe and keeps only balances that
            // have a display amount.
            paymentController.observeBalance().filter(BalanceFilter)
                .subscribeOn(RxSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(BalanceObserver(this))
        }
        val disposable2 = subscriptionDisposable
        if (disposable2 == null || disposable2.isDisposed) {
            paymentController.getInitTopUp()
                .subscribeOn(RxSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(TopUpObserver(this))
        }
        val disposable3 = callTypeDisposable
        if (disposable3 == null || disposable3.isDisposed) {
            // distinctUntilChanged passes only changes between near and far to ProximityObserver,
            // so repeated identical readings do not acquire or release the wake lock again.
            val observable = proximitySensorController.proximitySubject.distinctUntilChanged()
            observable.subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(ProximityObserver(this))
        }
        // While the call-state stream is live, only the view is brought up to date: loading for an
        // active call, dismissed otherwise, and the incoming UI or a general update. Without a
        // live stream it is subscribed anew with CallStateObserver.
        val disposable4 = connectionStateDisposable
        if (disposable4 != null && !disposable4.isDisposed) {
            val view = callView
            if (view != null && !view.isActive) {
                if (isCallActive()) {
                    callView!!.showLoading()
                } else {
                    callView!!.dismiss()
                }
                val wakeLock = this.wakeLock
                if (isIncomingRinging() && !(wakeLock != null && wakeLock.isHeld)) {
                    callView!!.showIncomingCall()
                } else if (!isIncomingRinging()) {
                    callView!!.onCallUpdated()
                }
            }
        } else {
            val repository = callRepository
            repository.callDetailsSubject.doOnSubscribe(SubscribeConsumer(repository))
                .subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(CallStateObserver(this))
        }
        val disposable5 = debounceDisposable
        if (disposable5 == null || disposable5.isDisposed) {
            // Detach events are debounced by one second before DebounceObserver decides whether to
            // reopen a call screen.
            callEndSubject.debounce(1L, TimeUnit.SECONDS).subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(DebounceObserver(this))
        }
        val disposable6 = callNotificationDisposable
        if (disposable6 == null || disposable6.isDisposed) {
            callRepository.feedbackSubject.subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(NotificationObserver(this))
        }
        val disposable7 = callEventDisposable
        if (disposable7 == null || disposable7.isDisposed) {
            callEventSource.callEventSubject.subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(CallEventObserver(this))
        }
        val disposable8 = paymentStateDisposable
        if (disposable8 == null || disposable8.isDisposed) {
            callEventSource.autorechargeEventSubject.subscribeOn(backgroundScheduler)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(StateObserver(this))
        }
        val disposable9 = throttleDisposable
        if (disposable9 == null || disposable9.isDisposed) {
            // No scheduler is set here, so throttleFirst runs its window on its default scheduler
            // and TypeObserver starts the activity from that thread.
            callActivityTypeSubject.throttleFirst(1L, TimeUnit.SECONDS).subscribe(TypeObserver(this))
        }
        val rateCalculator = callingRateController
        val ratesSubscription = rateCalculator.ratesSubscription
        // The old rate subscription is disposed before a new one starts, so the calculator never
        // holds two.
        if (ratesSubscription != null) {
            ratesSubscription.dispose()
            rateCalculator.ratesSubscription = null
        }
        rateCalculator.paymentController.observeCallingRates()
            .subscribeOn(MainThreadSchedulers.mainThread())
            .subscribe(CallingRatesObserver(rateCalculator))
    }

    /**
     * Acquires or releases the proximity wake lock, but only when that changes its state; without
     * a lock it does nothing. A release while a call rings shows the incoming UI, which was held
     * back while the lock was held.
     */
    fun setWakeLockHeld(held: Boolean) {
        val wakeLock = this.wakeLock ?: return
        if (held) {
            if (!wakeLock.isHeld) {
                this.wakeLock!!.acquire()
            }
        } else if (wakeLock.isHeld) {
            this.wakeLock!!.release()
            if (isIncomingRinging()) {
                callView?.showIncomingCall()
            }
        }
    }

    /**
     * Opens a chat with a back stack, then finishes the current activity. When both UI flags are
     * off, the chat activity opens over its parent stack; otherwise the home activity opens on the
     * conversation. Without an attached view it does nothing.
     */
    fun openChatScreen(conversationId: String, title: String?) {
        val activity: Activity = callView?.router ?: return
        var intent = ChatActivity.createIntent(activity, conversationId)
        val isMobileUi = App.getAccountManager().isFlutterUiEnabled
        val isDualPane = App.getAccountManager().isFlutterHubEnabled
        val stackBuilder = TaskStackBuilder.create(context)
        if (!isMobileUi && !isDualPane) {
            stackBuilder.addParentStack(ChatActivity::class.java)
        } else {
            intent = HomeActivity.buildIntent(context, conversationId, null, title ?: "")
            stackBuilder.addParentStack(HomeActivity::class.java)
        }
        stackBuilder.addNextIntentWithParentStack(intent)
        stackBuilder.startActivities()
        activity.finish()
    }

    /**
     * All three parts must hold. The microphone is always required. ANSWER_PHONE_CALLS is required
     * only when answering on API 28 or higher. CALL_PHONE together with READ_PHONE_STATE is
     * required except for outgoing calls below API 31. For example, an outgoing call on API 30
     * with only RECORD_AUDIO passes; the same call on API 31 also needs both phone permissions.
     */
    fun hasCallPermissions(answering: Boolean): Boolean {
        val hasAudio = ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
        val sdkInt = Build.VERSION.SDK_INT
        val canAnswer = !(sdkInt >= Build.VERSION_CODES.P && answering &&
            ContextCompat.checkSelfPermission(context, "android.permission.ANSWER_PHONE_CALLS") != PackageManager.PERMISSION_GRANTED)
        val hasPhone = !answering && sdkInt < Build.VERSION_CODES.S ||
            ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED
        return hasAudio && canAnswer && hasPhone
    }

    /**
     * Starts a free call that lets the user pick among the contact's numbers through the selector
     * dialog.
     */
    @SuppressLint("MissingPermission")
    fun startNumberSelectorCall(callRequestBuilder: CallRequestBuilder) {
        callRequestBuilder.numberResolver =
            { contactInfo: DisplayDetails?, capability: Capability?, map: Map<*, *>? ->
                @Suppress("UNCHECKED_CAST")
                (showNumberSelectorDialog(this, contactInfo!!, capability!!, map ?: LinkedHashMap<Any, Any>()) as Observable<String>)
            }
        placeCallFromBuilder(callRequestBuilder, true)
    }

    /**
     * Unbinds a view: resets loading state and lets the view update and dismiss itself. callView
     * is cleared, and the detach event fires, only when the detaching view is the attached one, so
     * a stale view does not unbind a newer one. While a post-call screen is awaited, the detach
     * time starts the 2000 ms wait.
     */
    fun detachCallView(callContract: CallContract) {
        synchronized(lock) {
            callContract.tag
            callView?.tag
            resetCallState()
            callContract.onCallUpdated()
            callContract.dismiss()
            if (callContract == callView) {
                callView = null
                callEndSubject.onNext(Ignore.EMPTY)
            }
            if (awaitingPostCallScreen) {
                postCallStartTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Hands a minutes call to the phone. Without CALL_PHONE it fails with no permission; without
     * WRITE_CONTACTS it dials right away. Otherwise the address book is checked for the number's
     * token row and ContactPhoneFunction runs before the dial. The dial happens whether that work
     * completes or fails.
     */
    fun startMinutesCall(tanNumber: String) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            trackCallFailed(null, "minutes", CallException("REASON_NO_PERMISSION"), false)
            dismissLoadingDialog()
            showCallError("REASON_NO_PERMISSION")
            return
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            dialMinutesNumber(tanNumber)
            return
        }
        // The contact refresh may take at most 500 ms; a timeout or any other error counts as
        // done, so it cannot hold up the dial.
        val completable = Completable.fromCallable { contactController.refreshContacts(true, null) }
        val contactsSync = completable.timeout(500L, TimeUnit.MILLISECONDS, RxSchedulers.computation)
            .onErrorComplete(CompletableErrorFilter)
        val tokenLookup = ContactTokenLookup(context, "MB_APP.android.cursor.item/APPtoken", tanNumber)
        // The token lookup queries the contacts provider on a new thread; its result decides the
        // work done before the dial, and the dial itself runs on the main thread.
        SingleFromCallable(tokenLookup)
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .flatMapCompletable { found -> ContactPhoneFunction(this, contactsSync, tanNumber).apply(found) as Completable }
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : CompletionObserver2 {
                @SuppressLint("MissingPermission")
                override fun onComplete() {
                    this@CallViewModel2.dialMinutesNumber(tanNumber)
                }

                @SuppressLint("MissingPermission")
                override fun onError(e: Throwable) {
                    this@CallViewModel2.dialMinutesNumber(tanNumber)
                }

                override fun onSubscribe(disposable: Disposable) {
                }
            })
    }

    /**
     * Maps a failure reason to its user message; an unknown reason, including a call state's
     * value, shows the call-ended text.
     */
    fun getErrorMessage(reason: String): String {
        return when (reason) {
            "REASON_INVALID_CONTACT", "REASON_SERVER_ERROR", "REASON_GENERAL" ->
                context.getString(R.string.call_error_general)
            "REASON_CALL_YOURSELF" -> context.getString(R.string.call_error_call_yourself)
            "REASON_BUSY" -> context.getString(R.string.call_error_busy)
            "REASON_NO_PERMISSION" -> context.getString(R.string.call_error_permission_denied)
            "REASON_DEVICE_NOT_SUPPORT" -> context.getString(R.string.call_error_device_not_support)
            "REASON_NO_ANSWER" -> context.getString(R.string.call_error_no_answer)
            "NO_WIFI_CALL_TYPE" -> context.getString(R.string.call_error_no_wifi_paid_type)
            "CALL_TYPE_DISABLED" -> context.getString(R.string.call_error_call_type_disable)
            "REASON_INVALID_NUMBER" -> context.getString(R.string.call_error_wrong_number)
            "REASON_NO_INTERNET" -> context.getString(R.string.call_error_no_internet)
            "NO_DATA_CALL_TYPE" -> context.getString(R.string.call_error_no_data_paid_type)
            "NO_PAID_CALL_TYPE" -> context.getString(R.string.call_error_no_active_call_type)
            "REASON_DECLINE" -> context.getString(R.string.call_error_decline)
            else -> context.getString(R.string.call_ended)
        }
    }

    /**
     * Dials the number returned for a minutes call through the device phone. A hang-up that came
     * first (isCallCancelled) skips the dial entirely. On API 29 or lower, with a known mobile
     * number and more than one call-capable account, the call is aimed at the account and SIM slot
     * that carry the user's own number.
     */
    @RequiresPermission("android.permission.CALL_PHONE")
    fun dialMinutesNumber(tanNumber: String) {
        if (isCallCancelled) {
            return
        }
        dismissLoadingDialog()
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            trackCallFailed(null, "minutes", CallException("REASON_NO_PERMISSION"), false)
            showCallError("REASON_NO_PERMISSION")
            return
        }
        val intent = Intent("android.intent.action.CALL")
        intent.data = Uri.parse("tel:$tanNumber")
        val currentUser = user
        // The user's own mobile number and country code are what the phone accounts' line numbers
        // are compared with.
        val mobileNumber: String? = currentUser?.mobileNumber
        val countryCode: String? = currentUser?.getCountryCode()
        if (!TextUtils.isEmpty(mobileNumber) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            val telecomManager = context.getSystemService("telecom") as TelecomManager?
            val phoneAccounts: List<PhoneAccountHandle>? = telecomManager?.callCapablePhoneAccounts
            if (phoneAccounts != null && phoneAccounts.size > 1) {
                // Pick the phone account whose line number is the user's mobile number, and its SIM slot
                val iterator = phoneAccounts.iterator()
                var phoneAccountHandle: PhoneAccountHandle? = null
                var simSlot: Int? = null
                // The search ends at the first account whose line number matches the mobile
                // number, either as given or as formatted with the user's country code, and that
                // account is kept. If the loop runs out of accounts, both the account and the slot
                // stay null.
                while (true) {
                    if (!iterator.hasNext()) {
                        simSlot = null
                        phoneAccountHandle = null
                        break
                    }
                    phoneAccountHandle = iterator.next()
                    val line1Number = telecomManager!!.getLine1Number(phoneAccountHandle)
                    if (TextUtils.isEmpty(line1Number)) {
                        continue
                    }
                    val formattedNumber = PhoneFormatter.format(line1Number, countryCode)
                    if (mobileNumber != line1Number && mobileNumber != formattedNumber) {
                        continue
                    }
                    val subscription = SimInfoUtils.getSubscription(context, mobileNumber!!)
                    if (subscription != null) {
                        val subscriptionNumber = subscription.number
                        if (subscriptionNumber != null) {
                            val normalized = PhoneFormatter.normalize(mobileNumber)
                            // A SIM subscription confirms the number when its number equals the
                            // normalized mobile number with non-digits removed, equals the mobile
                            // number, or equals it once a plus is added. For example, subscription
                            // "15550100" and mobile "+15550100" match on the last test.
                            if (subscriptionNumber.equals(normalized?.replace(Regex("[^0-9]"), ""), ignoreCase = true) ||
                                subscriptionNumber.equals(mobileNumber, ignoreCase = true) ||
                                ("+$subscriptionNumber").equals(mobileNumber, ignoreCase = true)
                            ) {
                                simSlot = subscription.simSlotIndex
                                break
                            }
                        }
                    }
                    // The matched account is used even if no SIM subscription confirms it; only
                    // the slot is left unset.
                    simSlot = null
                    break
                }
                if (phoneAccountHandle != null) {
                    intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandle)
                }
                // Once the slot is known, the same slot index is written under each of the 16
                // extra names below, plus two flags, so that any one of them can pick the SIM.
                if (simSlot != null) {
                    val slotExtras = arrayOf(
                        "extra_asus_dial_use_dualsim",
                        "com.android.phone.extra.slot",
                        "slot",
                        "simslot",
                        "sim_slot",
                        "subscription",
                        "Subscription",
                        "phone",
                        "com.android.phone.DialingMode",
                        "simSlot",
                        "slot_id",
                        "simId",
                        "simnum",
                        "phone_type",
                        "slotId",
                        "slotIdx"
                    )
                    intent.putExtra("com.android.phone.force.slot", true)
                    intent.putExtra("Cdma_Supp", true)
                    for (index in 0 until 16) {
                        intent.putExtra(slotExtras[index], simSlot)
                    }
                }
            }
        }
        AppUtils2.setNativeDialerPackage(context, intent)
        if (intent.resolveActivity(context.packageManager) != null) {
            // The post-call flow is armed before the dialer starts, so a later attachCallView can
            // show it.
            awaitingPostCallScreen = true
            trackCallSucceeded("minutes")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            trackCallFailed(null, "minutes", CallException("REASON_DEVICE_NOT_SUPPORT"), false)
            showCallError("REASON_DEVICE_NOT_SUPPORT")
        }
    }

    /**
     * Turns a builder into a CallRequest and hands it to placeCall. Only one resolution runs at a
     * time. Offline, a paid call to the support number is placed directly. Free calls resolve to
     * conference or p2p, with a number picker if the contact has several reachable contacts. Paid
     * calls resolve through the call request loader, with a picker if the contact has several
     * numbers. All failures are tracked as CallException and shown.
     */
    @SuppressLint("MissingPermission")
    fun placeCallFromBuilder(callRequestBuilder: CallRequestBuilder, isFreeCall: Boolean) {
        // A resolution is still running, for example a number picker is still open, so this click
        // is ignored.
        val builderDisposable = callBuilderDisposable
        if (builderDisposable != null && !builderDisposable.isDisposed) {
            return
        }
        // Offline, only a paid call to the support number can go ahead; everything else, free
        // calls included, fails with no internet.
        if (!NetworkUtils.isConnected(context)) {
            if (!isFreeCall) {
                val number = callRequestBuilder.normalizedNumber
                var dialedSupport = false
                val details = supportDetails
                if (details != null && details.isPhoneSupportAvailable) {
                    val customerSupportNumber = supportDetails!!.customerSupportNumber
                    if (!TextUtils.isEmpty(customerSupportNumber) &&
                        customerSupportNumber.equals(number, ignoreCase = true)
                    ) {
                        placeDirectCall(customerSupportNumber)
                        dialedSupport = true
                    }
                }
                if (dialedSupport) {
                    return
                }
            }
            trackCallFailed(callRequestBuilder.screen, null, CallException("REASON_NO_INTERNET"), true)
            showCallError("REASON_NO_INTERNET")
            return
        }
        // The attached view's tag is used as the originating screen when the builder does not name
        // one.
        if (callRequestBuilder.screen == null) {
            val view = callView
            if (view != null) {
                callRequestBuilder.screen = view.tag
            }
        }
        val resolver = callOptionsResolver
        val single: Single<CallRequest> = run buildRequest@{
            // A call needs either a number or non-empty display details.
            if (callRequestBuilder.normalizedNumber == null) {
                val details = callRequestBuilder.displayDetails
                if (!(details != null && !details.isEmpty)) {
                    val callException = CallException("REASON_INVALID_NUMBER")
                    callException.debugInfo = StringBuilder("Start ").append(if (isFreeCall) "Free" else "Paid")
                        .append(" call but No Number is provided. Both normalizedNumber and displayDetails are null.")
                        .toString()
                    return@buildRequest Single.error<CallRequest>(callException)
                }
            }
            // A contact with exactly one number uses that number without asking.
            if (callRequestBuilder.normalizedNumber == null) {
                val details = callRequestBuilder.displayDetails
                if (details != null && details.phoneNumbers.size == 1) {
                    val singleNumberDetails = callRequestBuilder.displayDetails
                    callRequestBuilder.normalizedNumber = singleNumberDetails?.phoneNumbers?.elementAt(0)
                }
            }
            val selectedNumber = callRequestBuilder.normalizedNumber
            if (selectedNumber != null) {
                // The country code comes from the number when it is not given.
                if (callRequestBuilder.countryCode == null) {
                    callRequestBuilder.countryCode = PhoneFormatter.getCountryCode(selectedNumber)
                }
                val details = callRequestBuilder.displayDetails
                if (details != null) {
                    // The contact's display name is used only when the contact has an avatar or
                    // initials.
                    if (!details.hasNoAvatarOrInitials()) {
                        callRequestBuilder.displayName = details.displayName
                    }
                    // A number source of "fixed" is kept as it is. Otherwise the source becomes
                    // address_book when the contact has a label for the number or the original
                    // number appears among its address-book phone fields; any other non-empty
                    // contact gets "profile".
                    if ("fixed" != callRequestBuilder.numberSource) {
                        val label = details.getLabelForNumber(selectedNumber)
                        if (label != null) {
                            callRequestBuilder.numberSource = label
                            callRequestBuilder.numberSource = "address_book"
                        } else {
                            val numberSource = callRequestBuilder.origNumber
                            if (numberSource != null) {
                                val addressBookContact = details.addressBookContact
                                var inAddressBook = false
                                if (addressBookContact != null && addressBookContact.fields != null) {
                                    for (field in addressBookContact.getFields(
                                        "vnd.android.cursor.item/phone_v2",
                                        ArrayList()
                                    )) {
                                        val value = field.value1
                                        if (value != null && value == numberSource) {
                                            inAddressBook = true
                                            break
                                        }
                                    }
                                }
                                if (inAddressBook) {
                                    callRequestBuilder.numberSource = "address_book"
                                }
                            }
                        }
                        if (!details.isEmpty && "address_book" != callRequestBuilder.numberSource) {
                            callRequestBuilder.numberSource = "profile"
                        }
                    }
                    // When the number belongs to a contact of the conversation, the call is linked
                    // to that conversation and uses its avatar.
                    val conversation = details.conversation
                    if (conversation != null) {
                        val contacts = conversation.contacts
                        if (contacts != null) {
                            for (contact in contacts) {
                                if (selectedNumber == contact.mobileNumber) {
                                    callRequestBuilder.conversationId = details.conversationId
                                    callRequestBuilder.avatar = details.avatarUri
                                }
                            }
                        }
                    }
                }
            }
            // Without a name, the number's country is shown in the device language; for example,
            // language "en" and country code "DE" give "Germany".
            if (callRequestBuilder.displayName == null) {
                val countryCode = callRequestBuilder.countryCode
                if (countryCode != null) {
                    val language = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage())
                    callRequestBuilder.displayName = Locale(language, countryCode).getDisplayCountry(Locale(language))
                }
            }
            // Free call: the display details must be non-empty.
            if (isFreeCall) {
                val details = callRequestBuilder.displayDetails
                if (!(details != null && !details.isEmpty)) {
                    val callException = CallException("REASON_INVALID_CONTACT")
                    callException.debugInfo = StringBuilder("Start Free call but displayDetails is ")
                        .append(if (callRequestBuilder.displayDetails == null) "null" else "empty")
                        .append('.')
                        .toString()
                    return@buildRequest Single.error<CallRequest>(callException)
                }
                val groupDetails = callRequestBuilder.displayDetails
                // Groups can only make conference calls, and only with more than one member and a
                // conversation. A single-member group fails as CALL_TYPE_DISABLED.
                if (groupDetails != null && groupDetails.isGroup) {
                    val conferenceDetails = callRequestBuilder.displayDetails
                    var isConference = false
                    if (conferenceDetails != null) {
                        if (conferenceDetails.isGroup && conferenceDetails.conversation.members.size > 1) {
                            isConference = true
                        }
                    }
                    if (isConference) {
                        val conversation = callRequestBuilder.displayDetails?.conversation
                        if (conversation != null) {
                            callRequestBuilder.setCallType("conference")
                            callRequestBuilder.conversationId = conversation.id
                            callRequestBuilder.displayName = conversation.title
                            callRequestBuilder.avatar = conversation.avatarUri
                            callRequestBuilder.numberSource = "profile"
                            return@buildRequest Single.just(callRequestBuilder.build())
                        }
                        val callException = CallException("REASON_INVALID_CONTACT")
                        callException.callType = "conference"
                        callException.debugInfo = "Group call is not available if displayDetails.conversation is null"
                        return@buildRequest Single.error<CallRequest>(callException)
                    }
                    val callException = CallException("CALL_TYPE_DISABLED")
                    callException.callType = "conference"
                    callException.debugInfo = StringBuilder("Group call is not available for this contact:")
                        .append(callRequestBuilder.displayDetails?.toString())
                        .toString()
                    return@buildRequest Single.error<CallRequest>(callException)
                }
                // Without a number the contact as a whole must be confirmed with
                // isContactConfirmed(false); with a number, that number must be confirmed with
                // isContactConfirmed(true).
                val contactDetails = callRequestBuilder.displayDetails
                var freeCallAvailable = false
                if (contactDetails != null) {
                    val number = callRequestBuilder.normalizedNumber
                    freeCallAvailable = if (number == null) {
                        contactDetails.isConfirmedContact && contactDetails.isContactConfirmed(false)
                    } else {
                        contactDetails.isConfirmedNumber(number) && contactDetails.isContactConfirmed(true)
                    }
                }
                if (!freeCallAvailable) {
                    val callException = CallException("CALL_TYPE_DISABLED")
                    callException.callType = "p2p"
                    callException.debugInfo = StringBuilder("Free call is not available for this contact:")
                        .append(callRequestBuilder.displayDetails?.toString())
                        .toString()
                    return@buildRequest Single.error<CallRequest>(callException)
                }
                // With no number and more than one GULP-capable contact, the picker decides. Its
                // first emission is mapped to a p2p request, and NumberSelectionMapper throws
                // REASON_DISMISSED when that emission is not a number.
                if (callRequestBuilder.normalizedNumber == null) {
                    val capableDetails = callRequestBuilder.displayDetails
                    if (capableDetails != null && capableDetails.getCapableContacts(Capability.GULP).size > 1) {
                        // Several reachable contacts: let the user pick one first
                        val selectorDetails = callRequestBuilder.displayDetails
                        var observable: Observable<CallRequest>? = null
                        if (selectorDetails != null) {
                            val selection = callRequestBuilder.numberResolver
                                .invoke(selectorDetails, Capability.GULP, LinkedHashMap<String, CallingRate>())
                                .take(1L)
                            val mapper = NumberSelectionMapper(selectorDetails, callRequestBuilder)
                            observable = selection.map(mapper)
                        }
                        if (observable == null) {
                            val callException = CallException("REASON_INVALID_CONTACT")
                            callException.callType = "p2p"
                            callException.debugInfo = "Free call is not available if displayDetails is null"
                            return@buildRequest Single.error<CallRequest>(callException)
                        }
                        return@buildRequest Single.fromObservable(
                            observable.observeOn(MainThreadSchedulers.mainThread()).take(1L)
                        )
                    }
                }
                // One reachable contact, or a given number: a direct p2p request.
                callRequestBuilder.setCallType("p2p")
                return@buildRequest Single.just(callRequestBuilder.build())
            }
            // Paid call with a number: the first request candidate produced by the call request
            // loader is used.
            val paidNumber = callRequestBuilder.normalizedNumber
            if (paidNumber != null) {
                return@buildRequest Single.fromObservable(resolver.loadCallRequests(callRequestBuilder, paidNumber).take(1L))
            }
            // Paid call without a number: rates are fetched for each of the contact's numbers, a
            // failed fetch continues with no rates, and CallRequestResolver picks the number and
            // loads the request.
            val paidDetails = callRequestBuilder.displayDetails
            if (paidDetails != null) {
                val rates = callRequestBuilder.rateListLoader.invoke(paidDetails)
                val fallback = NullRateFunction
                val safeRates = rates.onErrorReturn(fallback)
                    .subscribeOn(MainThreadSchedulers.mainThread())
                val requestResolver = CallRequestResolver(callRequestBuilder, paidDetails, resolver)
                val requests = safeRates.flatMap(requestResolver)
                return@buildRequest Single.fromObservable(requests.take(1L))
            }
            val callException = CallException("REASON_INVALID_NUMBER")
            callException.debugInfo =
                "Start Paid call but No Number is provided. Both normalizedNumber and displayDetails are null."
            Single.error<CallRequest>(callException)
        }
        // The resolution is subscribed on the background scheduler, and its result is delivered on
        // the main thread.
        val scheduledSingle = single.observeOn(MainThreadSchedulers.mainThread()).subscribeOn(backgroundScheduler)
        val observer = object : DisposableObserverBase2<Any>() {
            override fun onError(th: Throwable) {
                val callException: CallException
                if (th is CallException) {
                    callException = th
                } else {
                    callException = CallException("REASON_GENERAL")
                    callException.debugInfo = th.message
                }
                this@CallViewModel2.trackCallFailed(
                    callRequestBuilder.screen,
                    callException.callType,
                    callException,
                    true
                )
                this@CallViewModel2.showCallError(callException.message!!)
                // The upstream is disposed once a result or error has been handled.
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream)
            }

            override fun onSuccess(obj: Any) {
                val callRequest = obj as CallRequest
                callRequest.toString()
                this@CallViewModel2.trackCallInitiated(callRequestBuilder.screen, callRequest.callType)
                this@CallViewModel2.placeCall(callRequest)
                io.reactivex.internal.disposables.DisposableHelper.dispose(upstream)
            }
        }
        scheduledSingle.subscribe(observer)
        // The observer is kept as the guard that stops a second resolution from starting.
        callBuilderDisposable = observer
    }

    /**
     * Prepares a paid call. The builder gets the caller-id setting and loaders backed by the rate
     * calculator; for a rate, ignoreFetcher returns LowBalanceFilter's stream for this view model,
     * and the picker is the number selector dialog. The builder is then resolved as a paid call.
     */
    @SuppressLint("MissingPermission")
    fun configureCallBuilder(callRequestBuilder: CallRequestBuilder) {
        val currentUser = user
        if (currentUser != null) {
            callRequestBuilder.isCallerIdBlocked = currentUser.isCallerIdBlocked
        }
        callRequestBuilder.numberLoader = PriorPaidCallTypeAction(callingRateController)
        callRequestBuilder.rateFetcher = CallingRateAction(callingRateController)
        callRequestBuilder.rateListLoader = RatesForNumbersAction(callingRateController)
        callRequestBuilder.ignoreFetcher = { rate ->
            @Suppress("UNCHECKED_CAST")
            (LowBalanceFilter(this).invoke(rate) as Observable<Ignore>)
        }
        callRequestBuilder.numberResolver =
            { contactInfo: DisplayDetails?, capability: Capability?, map: Map<*, *>? ->
                @Suppress("UNCHECKED_CAST")
                (showNumberSelectorDialog(this, contactInfo!!, capability!!, map ?: LinkedHashMap<Any, Any>()) as Observable<String>)
            }
        placeCallFromBuilder(callRequestBuilder, false)
    }

    /**
     * Creates a one-contact conversation and opens its chat. A creation that is still running
     * makes later calls do nothing. Both success and failure clear the loading flag and the guard,
     * and on success the contact's user id is used as the chat title.
     */
    fun startConversationWithContact(contact: Contact) {
        val disposable = contactDisposable
        if (disposable != null && !disposable.isDisposed) {
            return
        }
        setContactLoading(true)
        val contacts = ArrayList<Contact>(1)
        contacts.add(contact)
        conversationRepository.createConversation(contacts, null, null, null)
            .subscribeOn(backgroundScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleResultObserver<Any> {
                override fun onError(th: Throwable) {
                    this@CallViewModel2.contactDisposable = null
                    this@CallViewModel2.isContactLoading = false
                    this@CallViewModel2.callView?.refresh()
                }

                override fun onSubscribe(disposable: Disposable) {
                    this@CallViewModel2.contactDisposable = disposable
                }

                override fun onSuccess(obj: Any) {
                    val conversationId = obj as String
                    this@CallViewModel2.isContactLoading = false
                    this@CallViewModel2.callView?.refresh()
                    this@CallViewModel2.contactDisposable = null
                    this@CallViewModel2.openChatScreen(conversationId, contact.userId)
                }
            })
    }

    /**
     * Follows the incoming call's state by its local id. IN_CALL shows the loading state on an
     * active view, or requests the ongoing screen when there is none. IDLE moves the detail to
     * previousCallDetail and clears the incoming call. A detail without a local id starts nothing.
     */
    fun observeIncomingRingingState() {
        val callDetail = currentCallDetail
        if (callDetail != null && !TextUtils.isEmpty(callDetail.localCallId)) {
            disposeIncomingRingingObserver()
            val repository = callRepository
            val localCallId = currentCallDetail!!.localCallId
            incomingRingingDisposable = repository.callEndSubject
                .filter(CallIdFilter(localCallId)).map(CallStateMapper)
                .subscribeOn(backgroundScheduler).observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(object : DisposableObserverBase<Any>() {
                    override fun onError(th: Throwable) {
                        Logger.error(th, "IncomingRingingCallStateObserve onError")
                    }

                    override fun onNext(obj: Any) {
                        val callState = obj as CallState
                        callState.toString()
                        synchronized(this@CallViewModel2.lock) {
                            when (callState) {
                                CallState.IN_CALL -> {
                                    this@CallViewModel2.disposeIncomingRingingObserver()
                                    val view = this@CallViewModel2.callView
                                    if (view != null && view.isActive) {
                                        this@CallViewModel2.callView!!.showLoading()
                                    } else {
                                        this@CallViewModel2.callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_ONGOING")
                                    }
                                }
                                CallState.IDLE -> {
                                    this@CallViewModel2.previousCallDetail = this@CallViewModel2.currentCallDetail
                                    this@CallViewModel2.clearIncomingCallDetail()
                                    this@CallViewModel2.disposeIncomingRingingObserver()
                                }
                                else -> {
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * These helpers dismiss the dialog only if it is showing, then drop the reference either way,
     * so a later show always creates a new one.
     */
    fun dismissPermissionDialog() {
        val alertDialog = permissionDeniedDialog
        if (alertDialog != null && alertDialog.isShowing) {
            permissionDeniedDialog!!.dismiss()
        }
        permissionDeniedDialog = null
    }

    /**
     * Follows the outgoing call's state by its local id; ongoingCallDetail must be set before this
     * is called. Any earlier subscription is disposed first, and the status text goes back to
     * connecting.
     */
    fun observeOngoingCallState() {
        val callDetail = ongoingCallDetail
        if (callDetail != null) {
            TextUtils.isEmpty(callDetail.localCallId)
        }
        resetConnectingStatus()
        awaitingOutgoingRinging = true
        val repository = callRepository
        val localCallId = ongoingCallDetail!!.localCallId
        ongoingCallDisposable = repository.callEndSubject
            .filter(CallIdFilter(localCallId)).map(CallStateMapper)
            .subscribeOn(backgroundScheduler).observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(object : DisposableObserverBase<Any>() {
                override fun onError(th: Throwable) {
                    Logger.error(th, "OngoingCallStateObserve onError")
                }

                override fun onNext(obj: Any) {
                    val callState = obj as CallState
                    synchronized(this@CallViewModel2.lock) {
                        when (callState) {
                            CallState.IN_CALL -> {
                                // Connected: the status text takes the state's value.
                                this@CallViewModel2.connectionStatus.set(callState.value)
                            }
                            // The call ended. Its detail becomes previousCallDetail for the
                            // post-call checks, the call is reset, and the state's value is shown
                            // as the reason, which maps to the call-ended text unless it is a
                            // known reason. resetConnectingStatus also disposes this subscription.
                            CallState.IDLE -> {
                                this@CallViewModel2.previousCallDetail = this@CallViewModel2.ongoingCallDetail
                                this@CallViewModel2.resetOngoingCall()
                                this@CallViewModel2.showCallError(callState.value)
                                this@CallViewModel2.resetConnectingStatus()
                            }
                            // The first ring counts as a successful start, once per call.
                            CallState.OUTGOING_RINGING -> {
                                if (this@CallViewModel2.awaitingOutgoingRinging) {
                                    val ongoingDetail = this@CallViewModel2.ongoingCallDetail
                                    if (ongoingDetail != null) {
                                        this@CallViewModel2.trackCallSucceeded(ongoingDetail.callType)
                                        this@CallViewModel2.awaitingOutgoingRinging = false
                                    }
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }

                override fun onComplete() {
                }
            })
    }

    fun dismissLoadingDialog() {
        val alertDialog = loadingDialog
        if (alertDialog != null && alertDialog.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    fun dismissPaidCallDialog() {
        val alertDialog = paidCallErrorDialog
        if (alertDialog != null && alertDialog.isShowing) {
            paidCallErrorDialog!!.dismiss()
        }
        paidCallErrorDialog = null
    }

    fun disposeAudioPermissionObserver() {
        val observer = audioPermissionObserver
        if (observer != null && !observer.isDisposed) {
            audioPermissionObserver!!.dispose()
        }
        audioPermissionObserver = null
    }

    fun disposeIncomingRingingObserver() {
        val disposable = incomingRingingDisposable
        if (disposable != null) {
            disposable.dispose()
            incomingRingingDisposable = null
        }
    }

    fun disposeIncomingCallObserver() {
        val disposable = incomingCallDisposable
        if (disposable != null) {
            disposable.dispose()
            incomingCallDisposable = null
        }
    }

    fun disposeOutgoingCallObserver() {
        val disposable = outgoingCallDisposable
        if (disposable != null) {
            disposable.dispose()
            outgoingCallDisposable = null
        }
    }

    fun resetConnectingStatus() {
        connectionStatus.set(context.getString(R.string.connecting))
        val disposable = ongoingCallDisposable
        if (disposable != null) {
            disposable.dispose()
            ongoingCallDisposable = null
        }
    }

    fun disposeCallPermissionObserver() {
        val observer = callPermissionObserver
        if (observer != null && !observer.isDisposed) {
            callPermissionObserver!!.dispose()
        }
        callPermissionObserver = null
    }

    /**
     * Handles the result of one permission request. isAudioRequest and isCallPhoneRequest choose
     * which grant counts; shouldResumeCall lets a grant answer the incoming call. A counted grant
     * replays whatever was waiting, in this order: the pending number, then the pending request,
     * then the incoming answer. A denial records the denied permission, ends the incoming call and
     * falls back to the dialer or support number.
     */
    inner class PermissionResultObserver(
        @JvmField val isAudioRequest: Boolean,
        @JvmField val isCallPhoneRequest: Boolean,
        @JvmField val shouldResumeCall: Boolean
    ) : DisposableObserverBase<PermissionResult>() {

        @SuppressLint("MissingPermission")
        override fun onNext(obj: PermissionResult) {
            val result = obj
            synchronized(lock) {
                result.deniedPermissions.size
                result.grantedPermissions.size
                var callPhoneGranted = false
                var audioGranted = false
                // Only RECORD_AUDIO and CALL_PHONE among the grants count for the decision.
                for (entry in result.grantedPermissions) {
                    if (entry.permission == "android.permission.RECORD_AUDIO") {
                        audioGranted = true
                    }
                    if (entry.permission == "android.permission.CALL_PHONE") {
                        callPhoneGranted = true
                    }
                }
                val handled: Boolean
                // A grant counts only if it matches this observer's kind: CALL_PHONE for phone
                // requests, RECORD_AUDIO for audio requests.
                if (callPhoneGranted && isCallPhoneRequest || audioGranted && isAudioRequest) {
                    pendingPermission = null
                    if (!TextUtils.isEmpty(pendingNumber)) {
                        placeDirectCall(pendingNumber!!)
                        pendingNumber = null
                    } else {
                        val callRequest = pendingCallRequest
                        if (callRequest != null) {
                            placeCall(callRequest)
                            pendingCallRequest = null
                        } else {
                            val callDetail = currentCallDetail
                            if (callDetail != null && shouldResumeCall) {
                                callRepository.startIncomingCall(callDetail.localCallId)
                                isCallInitiating = true
                                callView?.refresh()
                            }
                        }
                    }
                    handled = true
                } else {
                    handled = false
                }
                // Denied: the first denied permission is recorded for the explanation dialog. A
                // ringing incoming call is ended. A waiting support number goes to the dialer,
                // which needs no permission. A waiting request is tried as a support-number dial
                // and is otherwise tracked as REASON_NO_PERMISSION; either way it is dropped.
                if ((isCallPhoneRequest || isAudioRequest) && !handled && result.deniedPermissions.size > 0) {
                    pendingPermission = result.deniedPermissions[0].permission
                    if (currentCallDetail != null) {
                        cancelIncomingCall()
                    }
                    if (!TextUtils.isEmpty(pendingNumber)) {
                        dialWithNativeDialer(pendingNumber!!)
                        pendingNumber = null
                    } else {
                        val callRequest = pendingCallRequest
                        if (callRequest != null) {
                            if (!tryDialSupportNumber(callRequest, true)) {
                                val failedRequest = pendingCallRequest!!
                                trackCallFailed(
                                    failedRequest.screen,
                                    failedRequest.callType,
                                    CallException("REASON_NO_PERMISSION"),
                                    false
                                )
                            }
                            pendingCallRequest = null
                        }
                    }
                    if (callView != null) {
                        showPermissionDeniedDialog()
                    }
                }
            }
        }

        override fun onComplete() {
        }

        override fun onError(th: Throwable) {
        }
    }

    /**
     * A permission request for the given permissions; when asked to handle a prompt, it just
     * dismisses it.
     */
    class CallPermissionRequest(vararg permissions: String) : PermissionRequest(*permissions) {
        override fun handle(callback: DismissCallback?) {
            callback?.dismiss()
        }
    }

    /**
     * Permission-denied dialog content: a fixed title, the reason message and the call permission
     * image.
     */
    abstract class PermissionDeniedDialogItem(context: Context, message: String) :
        ErrorDialog.ErrorViewModel(
            context.getString(R.string.call_error_permission_denied),
            message,
            R.drawable.img_permission_call
        )

    /**
     * Error dialog content with no title and a second action that subclasses define.
     */
    abstract class ActionDialogItem(message: String) :
        ErrorDialog.ErrorViewModel("", message, R.drawable.img_permission_call) {

        abstract fun onSecondaryAction()
    }

    /** Number picked in the number selector dialog: emitted once, then the dialog closes. */
    class NumberSelectedListener(
        @JvmField val subject: EventSubject<Any>,
        @JvmField val dialog: Dialog
    ) : ContactAdapter.ContactClickListener {
        override fun onContactClick(phoneNumber: String) {
            subject.onNext(phoneNumber)
            subject.onComplete()
            dialog.dismiss()
        }
    }

    /** Contact picked in the profile selector dialog: a conversation with it is opened. */
    class ContactSelectListener(
        @JvmField val viewModel: CallViewModel2,
        @JvmField val dialog: Dialog
    ) : ProfileSelectAdapter.ContactSelectListener {
        override fun onContactSelected(contact: Contact) {
            dialog.dismiss()
            viewModel.startConversationWithContact(contact)
        }
    }

    /**
     * Finds the details of a number (or conversation) in the conversation list. The user's own
     * details are not in that list; with no match an empty DisplayDetails is returned.
     */
    class ContactInfoDatabaseMapper(
        @JvmField val number: String,
        @JvmField val conversationId: String?,
        @JvmField val loadProfile: Boolean,
        @JvmField val loadProfilePhotos: Boolean,
        @JvmField val contacts: Set<String>?
    ) : BiFunction<User, List<DisplayDetails>, DisplayDetails> {
        /**
         * The first pass looks for the conversation with the given id. The second takes the first
         * non-group entry that lists the exact number; when a contacts set is given, a contact
         * whose user id is not in it is skipped. For example, number "+15550100" with no
         * conversation id returns the first one-to-one entry listing that number.
         */
        override fun apply(user: User, list: List<DisplayDetails>): DisplayDetails {
            for (details in list) {
                if (!TextUtils.isEmpty(conversationId) && conversationId == details.conversationId) {
                    return details
                }
            }
            for (details in list) {
                if (details.isGroup) {
                    continue
                }
                if (contacts != null && details.contact != null && !contacts.contains(details.contact.userId)) {
                    continue
                }
                if (details.phoneNumbers.contains(number)) {
                    return details
                }
            }
            return DisplayDetails()
        }
    }

    /** The paid call type the current call route uses: "minutes" or "pstn". */
    class PriorPaidCallTypeAction(@JvmField val calculator: CallingRateCalculator) : () -> Observable<String> {
        /**
         * take(1) answers from the current rate table and then completes.
         */
        override fun invoke(): Observable<String> {
            return calculator.ratesSubject.take(1L).map { rates ->
                if (calculator.getRateCategory(rates) == CallingRates.MINUTES) "minutes" else "pstn"
            }
        }
    }

    /**
     * Looks up the rate for one number and country from the current table; a null number is looked
     * up as an empty string.
     */
    class CallingRateAction(@JvmField val calculator: CallingRateCalculator) : (String?, String?) -> Observable<CallingRate> {
        override fun invoke(number: String?, country: String?): Observable<CallingRate> {
            return calculator.ratesSubject.take(1L).map { rates -> RateLookup(calculator, number ?: "", country).apply(rates) as CallingRate }
        }
    }

    /** Rates of every number of a contact, keyed by number. */
    class RatesForNumbersAction(@JvmField val calculator: CallingRateCalculator) :
        (DisplayDetails) -> Observable<MutableMap<String, CallingRate>> {
        /**
         * Numbers keep the contact's order in the LinkedHashMap, and each one gets its own lookup
         * with no country.
         */
        override fun invoke(details: DisplayDetails): Observable<MutableMap<String, CallingRate>> {
            return calculator.ratesSubject.take(1L).map { rates ->
                val result: MutableMap<String, CallingRate> = LinkedHashMap()
                for (number in details.phoneNumbers) {
                    result[number] = RateLookup(calculator, number, null).apply(rates) as CallingRate
                }
                result
            }
        }
    }

    /** A failed rate lookup continues with no rates. */
    object NullRateFunction : Function<Throwable, MutableMap<String, CallingRate>> {
        override fun apply(error: Throwable): MutableMap<String, CallingRate> = LinkedHashMap()
    }

    /**
     * Paid call to a contact without a chosen number: one number is used directly, several go
     * through the number selector (with their rates); the request is then resolved as usual.
     */
    class CallRequestResolver(
        @JvmField val builder: CallRequestBuilder,
        @JvmField val details: DisplayDetails,
        @JvmField val resolver: CallRequestLoader
    ) : Function<MutableMap<String, CallingRate>, Observable<CallRequest>> {
        /**
         * A single number needs no choice. With several numbers, the picker is shown with their
         * rates, and anything other than a picked number fails the call as REASON_DISMISSED.
         */
        override fun apply(rates: MutableMap<String, CallingRate>): Observable<CallRequest> {
            val numbers = details.phoneNumbers
            if (numbers.size == 1) {
                return resolver.loadCallRequests(builder, numbers.elementAt(0))
            }
            return builder.numberResolver.invoke(details, null, rates).take(1L)
                .flatMap { selected ->
                    if ((selected as Any) !is String) {
                        Observable.error<CallRequest>(CallException("REASON_DISMISSED"))
                    } else {
                        resolver.loadCallRequests(builder, selected)
                    }
                }
        }
    }

    /** The number picked for a free call; closing the selector without a pick dismisses the call. */
    class NumberSelectionMapper(
        @JvmField val details: DisplayDetails,
        @JvmField val builder: CallRequestBuilder
    ) : Function<Any, CallRequest> {
        /**
         * Throwing inside the map fails the resolution stream, and the REASON_DISMISSED error it
         * carries reaches placeCallFromBuilder's error handler.
         */
        override fun apply(selected: Any): CallRequest {
            if (selected !is String) {
                val callException = CallException("REASON_DISMISSED")
                callException.callType = "p2p"
                throw callException
            }
            builder.normalizedNumber = selected
            builder.setCallType("p2p")
            return builder.build()
        }
    }

    /** Balance values worth showing: a known amount. */
    object BalanceFilter : Predicate<CurrencyAmount> {
        override fun test(amount: CurrencyAmount): Boolean = !TextUtils.isEmpty(amount.displayAmount)
    }

    /**
     * Stores its Disposable so subscribeToCallUpdates does not subscribe again, and keeps the
     * latest balance.
     */
    class BalanceObserver(@JvmField val viewModel: CallViewModel2) : Observer<CurrencyAmount> {
        override fun onSubscribe(d: Disposable) {
            viewModel.balanceDisposable = d
        }

        override fun onNext(amount: CurrencyAmount) {
            viewModel.balance = amount
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /**
     * Stores the loaded support details; an error leaves the previous value in place.
     */
    class SupportObserver(@JvmField val viewModel: CallViewModel2) : DisposableObserverBase2<SupportDetails>() {
        override fun onSuccess(details: SupportDetails) {
            viewModel.supportDetails = details
        }

        override fun onError(e: Throwable) {
        }
    }

    /** Near the ear (true) the screen is turned off through the proximity wake lock. */
    class ProximityObserver(@JvmField val viewModel: CallViewModel2) : Observer<Boolean> {
        override fun onSubscribe(d: Disposable) {
            viewModel.callTypeDisposable = d
        }

        /**
         * True acquires the wake lock and false releases it.
         */
        override fun onNext(near: Boolean) {
            viewModel.setWakeLockHeld(near)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /**
     * Runs after the last view detached (debounced): a ringing or ongoing call with no screen gets
     * its screen back.
     */
    class DebounceObserver(@JvmField val viewModel: CallViewModel2) : Observer<Ignore> {
        override fun onSubscribe(d: Disposable) {
            viewModel.debounceDisposable = d
        }

        /**
         * Only acts if no view attached during the debounce second. A ringing call gets priority
         * over an active outgoing one, and with neither nothing opens.
         */
        override fun onNext(ignore: Ignore) {
            synchronized(viewModel.lock) {
                if (viewModel.callView == null) {
                    if (viewModel.isIncomingRinging()) {
                        viewModel.callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_INCOMING_RINGING")
                    } else if (viewModel.isCallActive()) {
                        viewModel.callActivityTypeSubject.onNext("CALL_ACTIVITY_TYPE_ONGOING")
                    }
                }
            }
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /** A finished call asks for feedback on its own screen. */
    class NotificationObserver(@JvmField val viewModel: CallViewModel2) : Observer<CallFeedback> {
        override fun onSubscribe(d: Disposable) {
            viewModel.callNotificationDisposable = d
        }

        /**
         * Starts CallFeedbackActivity with the feedback as an extra; the new-task flag is needed
         * because the start comes from a non-activity context.
         */
        override fun onNext(feedback: CallFeedback) {
            val intent = Intent(viewModel.context, CallFeedbackActivity::class.java)
            intent.putExtra("CALL_FEEDBACK_ACTIVITY_EXTRA", feedback)
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            viewModel.context.startActivity(intent)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /** An auto-recharge result changes the top-up state: it is read again. */
    class StateObserver(@JvmField val viewModel: CallViewModel2) : Observer<AutorechargeEvent> {
        override fun onSubscribe(d: Disposable) {
            viewModel.paymentStateDisposable = d
        }

        /**
         * Reads the top-up state once more and hands it to a new TopUpObserver.
         */
        override fun onNext(event: AutorechargeEvent) {
            viewModel.paymentController.getInitTopUp().take(1L).subscribe(TopUpObserver(viewModel))
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /** Opens the call screen of the requested type (CallActivity reads CALL_ACTIVITY_EXTRA_TYPE). */
    class TypeObserver(@JvmField val viewModel: CallViewModel2) : Observer<String> {
        override fun onSubscribe(d: Disposable) {
            viewModel.throttleDisposable = d
        }

        /**
         * A post-call request also arms the post-call flow and its 2000 ms timer used in
         * attachCallView.
         */
        override fun onNext(type: String) {
            if ("CALL_ACTIVITY_TYPE_POST_CALL_SCREEN" == type) {
                viewModel.awaitingPostCallScreen = true
                viewModel.postCallStartTime = System.currentTimeMillis()
            }
            val intent = Intent(viewModel.context, CallActivity::class.java)
            intent.putExtra("CALL_ACTIVITY_EXTRA_TYPE", type)
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            viewModel.context.startActivity(intent)
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    /** Only the states of one call (by its local id). */
    class CallIdFilter(@JvmField val localCallId: String?) : Predicate<CallDetail> {
        /**
         * A null id matches nothing, so a call without a local id produces no states.
         */
        override fun test(callDetail: CallDetail): Boolean = localCallId != null && localCallId == callDetail.localCallId
    }

    /**
     * Reduces each detail to its last state for the state observers.
     */
    object CallStateMapper : Function<CallDetail, CallState> {
        override fun apply(callDetail: CallDetail): CallState = callDetail.lastState
    }

    /** Errors a contact sync may end with before the minutes dial: all of them let the dial go on. */
    object CompletableErrorFilter : Predicate<Throwable> {
        override fun test(error: Throwable): Boolean = true
    }

    /** True when the address book already holds the app-token data row for the number. */
    class ContactTokenLookup(
        @JvmField val context: Context,
        @JvmField val mimeType: String,
        @JvmField val number: String
    ) : Callable<Boolean> {
        /**
         * Counts rows in the contacts data table that have this mime type and a data1 equal to the
         * number. The cursor is closed by use, and a null cursor gives false.
         */
        override fun call(): Boolean {
            context.contentResolver.query(
                android.provider.ContactsContract.Data.CONTENT_URI,
                arrayOf("_id"),
                "mimetype = ? AND data1 = ?",
                arrayOf(mimeType, number),
                null
            )?.use { cursor -> return cursor.count > 0 }
            return false
        }
    }

    /** The paid-call-type error: the action opens the call type settings. */
    class PaidCallTypeErrorItem(@JvmField val viewModel: CallViewModel2, message: String) : ActionDialogItem(message) {
        /**
         * The main action closes the dialog and opens the call type settings; the second action
         * only closes it.
         */
        override fun onDismiss() {
            viewModel.dismissPaidCallDialog()
            viewModel.callView?.openCallTypes()
        }

        override fun onSecondaryAction() {
            viewModel.dismissPaidCallDialog()
        }
    }
}
