/*
 * Drives one call screen: which of seven view types it shows, the call details it binds, audio
 * routing, dialed digits and the post-call flows. Call-manager callbacks from CallContract
 * (showIncomingCall, onCallUpdated, dismiss, showMessage, setState) all go through setCall and
 * then setViewType. setViewType owns every transition, including window flags, speaker reset, the
 * top-up source and the hand-off to handlePostCall. Lookups run as Rx singles on background
 * schedulers and deliver on the main thread. audioOutputSubscription and postCallSubscription each
 * hold the running observer so a second request is ignored while one is live, and
 * rechargeSubscriber is replaced on each restart. setCall should run before setViewType, because
 * setViewType reads call to redirect group calls.
 */
package com.obnezo.app.calling

import io.reactivex.internal.disposables.DisposableHelper
import unnamed.MainThreadSchedulers
import unnamed.AppSchedulers
import android.app.AlertDialog
import android.app.KeyguardManager
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.media.ToneGenerator
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import com.obnezo.app.App
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.invite.InviteActivity
import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.iap.Ignore
import com.obnezo.calling.internal.CallErrorResponse
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.obnezo.sdk.app.ContactController
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.User
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.HashMap
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.BaseViewModel
import unnamed.CallActions
import unnamed.CallContract
import unnamed.CallOptionsClickListener
import unnamed.CallPromoMapper
import unnamed.CallViewModel2
import unnamed.SingleFromCallable
import unnamed.CallingController
import unnamed.ChainedSingle
import unnamed.ClickForwarder
import unnamed.ClickListener
import unnamed.DialogBuilder
import unnamed.DialogButtonsBuilder
import unnamed.AlertDialogViewModel
import unnamed.ItemRowBinding
import unnamed.StackTraceConsumer
import unnamed.RxSubscriber
import unnamed.PermissionResult
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.graphics.drawable.ColorDrawable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import unnamed.DismissCallback
import unnamed.DisplayDetails
import unnamed.DisposableObserverBase2
import unnamed.InCallDigitSender
import unnamed.LowMoneyReasonMapper
import unnamed.MobileTopUpViewModel
import unnamed.NumberCorrectorViewModel
import unnamed.PaymentChainFunction
import unnamed.PermissionRequest
import unnamed.PermissionRequester
import unnamed.StringFormatUtil
import unnamed.StringFormatter
import unnamed.StringJoin
import io.reactivex.SingleObserver
import unnamed.PublishSubject

open class CallActivityViewModel @Inject constructor(
    activity: BaseActivity,
    @JvmField val callManager: CallViewModel2,
    @JvmField val callingController: CallingController,
    @JvmField val permissionManager: PermissionRequester,
    @JvmField val contactController: ContactController,
    @JvmField val tracker: TrackingManager,
    @JvmField val numberCorrector: NumberCorrectorViewModel,
    @JvmField val postCallController: MobileTopUpViewModel
) : BaseViewModel(activity), CallContract {

    /**
     * Normalized number of the manager's ongoing call request, copied in setCall. It is only
     * overwritten when a request exists, so otherwise it keeps its last value. It is the fallback
     * of getCalleeNumber and is used for the contact id on entering POST_CALL.
     */
    @JvmField
    var requestNumber: String? = null

    /**
     * Copied from the same ongoing request as requestNumber, at the same time.
     */
    @JvmField
    var originalNumber: String? = null

    /**
     * Set from the ongoing call detail in showLoading, or to "incoming_conference" or
     * "p2p_incoming" in showIncomingCall. updateCallLabel adds no rate when it is empty, "p2p" or
     * "p2p_incoming".
     */
    @JvmField
    var callType: String? = null

    /**
     * Preferred number for display and for getCalleeNumber. It comes from the ongoing call detail
     * or from a post-call event's msisdn; empty sources leave it unchanged.
     */
    @JvmField
    var detailNumber: String? = null

    /**
     * Returned by isActive. exitCall opens HomeActivity only when this is set and neither of the
     * earlier finish branches matched.
     */
    @JvmField
    var returnToHome: Boolean = false

    /**
     * Last user passed to showUser; it is forwarded to the number corrector.
     */
    @JvmField
    var user: User? = null

    /**
     * Null before the first setViewType and again after exitCall. isPostCallState treats null as
     * not a post-call state.
     */
    @JvmField
    var viewType: CallViewType? = null

    @JvmField
    var toneGenerator: ToneGenerator? = null

    /**
     * When set, it is cast to CallActivity by setViewType and showInvalidNumber. While it is null,
     * view type changes leave the window flags untouched.
     */
    @JvmField
    var callScreen: CallScreen? = null

    @JvmField
    var unusedSubscription: Disposable? = null

    /**
     * Observer of the last audio output lookup. While it is not disposed, showAudioOutputDialog
     * returns at once. The observer disposes itself on success or error, which lets the next tap
     * through.
     */
    @JvmField
    var audioOutputSubscription: Disposable? = null

    /**
     * Same guard as audioOutputSubscription, for the low-balance lookup in showLowBalancePostCall.
     */
    @JvmField
    var postCallSubscription: Disposable? = null

    /**
     * Details the screen binds. It is assigned only in setCall, and every bindable getter reads
     * it.
     */
    @JvmField
    var call: DisplayDetails? = null

    /**
     * Recharge lookup observer; subscribeRecharge replaces it each time the screen enters ONGOING.
     */
    @JvmField
    var rechargeSubscriber: RechargeSubscriber? = null

    /**
     * Set at once on a toggle, then overwritten with the value read back from the audio manager.
     * updateAudioState also resyncs it.
     */
    @JvmField
    var speakerOn: Boolean = false

    /** Whether the microphone is muted (the ongoing-call screen's mute button). */
    @JvmField
    var muted: Boolean = false

    /** The running mute request; a new tap on the mute button disposes it first. */
    @JvmField
    var muteRequest: Disposable? = null

    /**
     * Auto-recharge flag written by RechargeSubscriber; it stays at its previous value when the
     * lookup fails.
     */
    @JvmField
    var rechargeEnabled: Boolean = false

    /**
     * Holds callManager.isPstnCall(), not isCallActive(). It is refreshed in showLoading and in
     * dismiss.
     */
    @JvmField
    var callActive: Boolean = false

    /**
     * Rebuilt from scratch by each updateCallLabel; it stays empty while no call is set.
     */
    @JvmField
    var callLabel: String = ""

    /**
     * Only grows in this class: appendDialedDigit appends each tapped digit.
     */
    @JvmField
    var typedDigits: String = ""

    @JvmField
    val ignoreEvents: PublishSubject<Ignore> = PublishSubject()

    @JvmField
    var permissionRequested: Boolean = false

    /**
     * Set once a rationale dialog has been shown. While it is true, a denied result opens no
     * settings dialog. No code here sets it back to false.
     */
    @JvmField
    var rationaleShown: Boolean = false

    /**
     * Written by NearbyDevicesResultConsumer: true on a denial that shows the settings dialog,
     * false on a grant.
     */
    @JvmField
    var permissionDenied: Boolean = false

    @JvmField
    var checkBluetoothPermission: Boolean = false

    @JvmField
    var audioOptionsShown: Boolean = false

    /** The call's audio routing; stopped when the screen leaves without a call. */
    @JvmField
    val audioController: CallAudioController = CallAudioController(callingController)

    /** The ended call's data the post-call screen shows (set from the manager's call event). */
    @JvmField
    var postCallData: CallEvent? = null

    /**
     * Marker type. setViewType and showInvalidNumber cast it to CallActivity.
     */
    interface CallScreen

    /**
     * POST_CALL, POST_GROUP_CALL, POST_CALL_NO_MONEY and NUMBER_CORRECTOR_SCREEN count as
     * post-call states in isPostCallState. Every change goes through setViewType.
     */
    enum class CallViewType {
        INCOMING_RINGING,
        ONGOING,
        DIALER,
        POST_CALL,
        POST_GROUP_CALL,
        POST_CALL_NO_MONEY,
        NUMBER_CORRECTOR_SCREEN
    }

    override fun getTag(): String {
        return CallActivityViewModel::class.java.name
    }

    override fun isLoading(): Boolean {
        return true
    }

    /**
     * Switches the screen to the ongoing call, binding the outgoing call info first. The ongoing
     * detail is read inside synchronized(manager.lock), but only the read is guarded: callType and
     * detailNumber are assigned after the lock is released. A null detail keeps their previous
     * values.
     */
    override fun showLoading() {
        setCall(getOngoingCall())

        val manager = callManager
        val detail = synchronized(manager.lock) {
            manager.ongoingCallDetail
        }
        if (detail != null) {
            callType = detail.callType
            detailNumber = detail.normalizedNumber
        }

        // Repeated calls while already ONGOING do not restart the recharge lookup, because
        // setViewType subscribes only on entry from another type.
        setViewType(CallViewType.ONGOING)
        callActive = callManager.isPstnCall()
        notifyPropertyChanged(216)
    }

    override fun isActive(): Boolean {
        return returnToHome
    }

    /**
     * After binding, the screen moves to POST_GROUP_CALL or POST_CALL only when it is not already
     * in a post-call state. A later setState therefore keeps, for example, the number corrector or
     * no-money screen.
     */
    override fun setState(displayDetails: DisplayDetails) {
        setCall(displayDetails)
        if (!isPostCallState()) {
            if (displayDetails.isGroup) {
                setViewType(CallViewType.POST_GROUP_CALL)
            } else {
                setViewType(CallViewType.POST_CALL)
            }
        }
    }

    override fun getRouter(): BaseActivity {
        return activity
    }

    override fun getNavigator(): PermissionRequester {
        return permissionManager
    }

    override fun close() {
        callManager.cancelIncomingCall()
    }

    /**
     * A null displayDetails passes a null conversation id along to the manager.
     */
    override fun updateState(displayDetails: DisplayDetails?) {
        val conversationId = displayDetails?.conversationId
        callManager.openConversationOrContact(displayDetails, conversationId)
    }

    /**
     * notifyChange runs even when setCall received null, which is the case where setCall itself
     * notifies nothing.
     */
    override fun applyState(displayDetails: DisplayDetails?) {
        setCall(displayDetails)
        notifyChange()
    }

    override fun onRetry() {
        notifyPropertyChanged(336)
    }

    /**
     * Does nothing while a call is active. Otherwise a ringing incoming call wins. Failing that,
     * outside a post-call state, the "use_flutter_postcall" config removes the recent number
     * without changing the view type; when that config is off, the screen goes to POST_CALL.
     */
    override fun dismiss() {
        if (!callManager.isCallActive()) {
            callActive = callManager.isPstnCall()
            notifyPropertyChanged(216)
            if (callManager.isIncomingRinging()) {
                setViewType(CallViewType.INCOMING_RINGING)
            } else if (!isPostCallState()) {
                if (App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)) {
                    callManager.removeRecentNumber()
                } else {
                    setViewType(CallViewType.POST_CALL)
                }
            }
        }
    }

    /**
     * Device names come from AudioDevicesCallable and are passed through CallPromoMapper; the
     * result arrives on the main thread. Phone and speaker are always the first two rows. A dialog
     * appears only when there is a third row, which is either the devices or the Bluetooth option.
     * Example: no devices on Android 11 gives two labels, so the tap just flips the speaker. One
     * headset gives three labels and a dialog.
     */
    fun showAudioOutputDialog() {
        val sub = audioOutputSubscription
        if (sub != null && !sub.isDisposed) {
            return
        }
        val devicesSingle = SingleFromCallable(AudioDevicesCallable(callingController))
            .subscribeOn(AppSchedulers.single)
        val single = ChainedSingle(devicesSingle, Function<List<String>, Single<Any>> { names ->
            // An empty list is looked up once more after 250 ms (CallPromoMapper, kind 0).
            @Suppress("UNCHECKED_CAST")
            (CallPromoMapper(this, 0).apply(names) as Single<Any>)
        })
            .subscribeOn(callManager.backgroundScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
        // The observer disposes its own upstream on both outcomes, which reopens the guard in
        // audioOutputSubscription.
        val observer = object : AudioRouteObserver(this) {
            override fun onError(e: Throwable) {
                DisposableHelper.dispose(upstream)
            }

            override fun onSuccess(o: Any) {
                val devices = o as List<*>
                val labels = ArrayList<CharSequence>()
                labels.add(activity.getString(R.string.call_screen_bluetooth_dialog_phone_item))
                labels.add(activity.getString(R.string.call_screen_bluetooth_dialog_speaker_item))
                val showBluetoothOption: Boolean
                // When device names are present, the Bluetooth option is never added.
                if (devices.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    labels.addAll(devices as Collection<CharSequence>)
                    showBluetoothOption = false
                } else {
                    // With no device names, on API 31+, the extra row is offered only on hardware
                    // with Bluetooth or Bluetooth LE, an existing enabled adapter, and
                    // BLUETOOTH_CONNECT not granted.
                    showBluetoothOption = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val packageManager = activity.packageManager
                        if (packageManager.hasSystemFeature("android.hardware.bluetooth") ||
                            packageManager.hasSystemFeature("android.hardware.bluetooth_le")
                        ) {
                            val manager = activity.getSystemService("bluetooth") as BluetoothManager
                            manager.adapter
                            // Bluetooth is on (state 12) but the connect permission is denied
                            manager.adapter != null &&
                                manager.adapter.isEnabled &&
                                manager.adapter.state == 12 &&
                                ContextCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    if (showBluetoothOption) {
                        labels.add(activity.getString(R.string.see_bluetooth_audio_devices))
                    }
                }
                // Exactly two labels means neither a device nor the Bluetooth option was added.
                if (labels.size > 2) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.call_screen_bluetooth_dialog_title)
                    val array = labels.toTypedArray()
                    val listener = CallOptionsClickListener(
                        this,
                        showBluetoothOption,
                        labels
                    )
                    builder.setItems(array, listener)
                    builder.show()
                } else {
                    setSpeakerOn(!speakerOn)
                }
                // The guard is released as soon as the dialog is shown, not when it is dismissed.
                DisposableHelper.dispose(upstream)
            }
        }
        single.subscribe(observer)
        // Stored after subscribe. If the single already finished, the stored observer is disposed
        // and so does not block the next call.
        audioOutputSubscription = observer
    }

    /**
     * Reduces the one-shot top-up info to its auto-recharge flag, delivered on the main thread.
     */
    fun getInitialCallingInfo(): Single<Boolean> {
        return postCallController.paymentController.getInitTopUpOnce().map { topUp -> topUp.isAutoRechargeEnabled }
            .subscribeOn(callManager.backgroundScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
    }

    /**
     * Ignored while a previous lookup is live. pendingRetry is set before the chain starts. The
     * top-up info goes through LowMoneyReasonMapper, then on the main thread through
     * PaymentChainFunction, which yields a Boolean. Only true switches to POST_CALL_NO_MONEY and
     * logs the screen. handlePostCall passes retry=false for "caller_run_out_of_money" and true
     * for the "low_balance" action.
     */
    fun showLowBalancePostCall(retry: Boolean) {
        val sub = postCallSubscription
        if (sub != null && !sub.isDisposed) {
            return
        }
        val controller = postCallController
        controller.pendingRetry = retry
        val single = controller.paymentController.getInitTopUpOnce()
            .map(LowMoneyReasonMapper.INSTANCE)
            .observeOn(MainThreadSchedulers.mainThread())
            .map(PaymentChainFunction(controller, 0))
            .subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
        val observer = object : DisposableObserverBase2<Any>() {
            override fun onError(e: Throwable) {
                DisposableHelper.dispose(upstream)
            }

            override fun onSuccess(o: Any) {
                if (o as Boolean) {
                    setViewType(CallViewType.POST_CALL_NO_MONEY)
                    val properties = HashMap<String, String>()
                    // Reason AR_OFF picks the "Auto Recharge Off" texts. Any other reason, null
                    // included, picks "No Card on File". retry picks "Low Balance" over "Call
                    // Ended - Out of Money".
                    properties["Type"] = if (PaymentController.LowMoneyReason.AR_OFF == postCallController.lowMoneyReason) {
                        if (retry) "Low Balance - Auto Recharge Off" else "Call Ended - Out of Money - Auto Recharge Off"
                    } else {
                        if (retry) "Low Balance - No Card on File" else "Call Ended - Out of Money - No Card on File"
                    }
                    tracker.logEventWithProperties("Post Call Custom Screen", properties, Tracker.TrackingType.OTHER)
                }
                DisposableHelper.dispose(upstream)
            }
        }
        single.subscribe(observer)
        postCallSubscription = observer
    }

    /**
     * The recent number is removed and viewType cleared first. A ready account manager always just
     * finishes, as does a restricted keyguard, so HomeActivity is opened only when the account is
     * not ready, the screen is not locked and returnToHome is set. In that case finish runs before
     * startActivity.
     */
    open fun exitCall() {
        callManager.removeRecentNumber()
        viewType = null
        val keyguardManager = activity.getSystemService("keyguard") as KeyguardManager?
        when {
            App.getAccountManager().isReady() -> activity.finish()
            keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode() -> activity.finish()
            returnToHome -> {
                val homeIntent = Intent(activity, HomeActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.finish()
                activity.startActivity(homeIntent)
            }
            else -> activity.finish()
        }
    }

    /**
     * Builds "phone label | duration | rate" and always notifies. A null call gives an empty
     * label. A group call gives only the group text. A one-to-one call without a call event gives
     * only the phone label. An empty duration or rate is not appended.
     */
    open fun updateCallLabel() {
        var label = ""
        callLabel = label
        val details = call
        if (details == null) {
            notifyPropertyChanged(100)
            return
        }

        if (details.isGroup) {
            label += activity.getString(R.string.call_label_group_call)
        } else {
            label += AppUtils.formatPhoneLabel(call!!.contactPhoneLabel, activity)
            val event = callManager.callEvent
            if (event != null) {
                val duration = AppUtils.formatCallDuration(event.duration, activity)
                if (!TextUtils.isEmpty(duration)) {
                    label = StringFormatter.format(label, " | ", duration)
                }

                // The rate is skipped for an empty callType, a zero duration, or either p2p type.
                if (!TextUtils.isEmpty(callType) &&
                    event.duration > 0 &&
                    "p2p_incoming" != callType &&
                    "p2p" != callType
                ) {
                    var rate: String? = ""
                    // Rate rules: zero minutes with a cost gives its displayAmount; zero minutes
                    // without a cost gives the "paid" text; any other minutes leave the rate
                    // empty. In-plan then gives the in-plan text alone, or "amount (in-plan text)"
                    // when an amount is already there.
                    if (event.minutes == 0) {
                        val amount = event.costObject
                        rate = if (amount != null) {
                            amount.displayAmount
                        } else {
                            activity.getString(R.string.call_label_paid)
                        }
                    }

                    if (event.inPlan) {
                        rate = if (TextUtils.isEmpty(rate)) {
                            activity.getString(R.string.call_rate_in_plan)
                        } else {
                            StringJoin.builderOf(rate, " (")
                                .append(activity.getString(R.string.call_rate_in_plan))
                                .append(")").toString()
                        }
                    }

                    if (!TextUtils.isEmpty(rate)) {
                        label = StringFormatter.format(label, " | ", rate)
                    }
                }

                callLabel = label
                notifyPropertyChanged(100)
                return
            }
        }

        callLabel = label
        notifyPropertyChanged(100)
    }

    /**
     * Gives the raw phone number only when a call is bound and its title is empty; otherwise null.
     */
    @Bindable
    open fun getFallbackName(): String? {
        return if (call != null && TextUtils.isEmpty(call!!.title)) {
            call!!.phoneNumber
        } else {
            null
        }
    }

    /**
     * displayName wins when non-empty. A missing call or an empty name falls back to detailNumber,
     * which may itself be null.
     */
    @Bindable
    open fun getDisplayNumber(): String? {
        return when {
            call == null -> detailNumber
            TextUtils.isEmpty(call!!.displayName) -> detailNumber
            else -> call!!.displayName
        }
    }

    /**
     * detailNumber is preferred. requestNumber is used only when non-empty, so an empty string on
     * both yields null.
     */
    open fun getCalleeNumber(): String? {
        return when {
            !TextUtils.isEmpty(detailNumber) -> detailNumber
            TextUtils.isEmpty(requestNumber) -> null
            else -> requestNumber
        }
    }

    @Bindable
    open fun getIncomingCall(): DisplayDetails? {
        return callManager.incomingCallInfo
    }

    @Bindable
    open fun getOngoingCall(): DisplayDetails? {
        return callManager.outgoingCallInfo
    }

    override fun showUser(user: User?) {
        this.user = user
    }

    /**
     * Only for a bound call that is not a confirmed contact. The "raf_feature_enabled" remote flag
     * routes to the in-app invite page; otherwise InviteActivity opens with the callee number and
     * cacheId.
     */
    open fun inviteFriends() {
        if (call != null && !call!!.isConfirmedContact) {
            val number = getCalleeNumber()
            val cacheId = call!!.cacheId
            if (callManager.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
                postCallController.paymentController.topUpTracker.navigateTo("/inviteFriendsPage", false, null)
            } else {
                activity.startActivity(InviteActivity.createIntent(activity, number, cacheId))
            }
        }
    }

    /**
     * The message text is not used. The method only moves a stale screen to POST_CALL: ongoing or
     * dialer without an active call, or ringing after ringing has stopped.
     */
    override fun showMessage(message: String?) {
        if ((CallViewType.ONGOING == viewType || CallViewType.DIALER == viewType) && !callManager.isCallActive()) {
            setViewType(CallViewType.POST_CALL)
        }

        if (CallViewType.INCOMING_RINGING == viewType && !callManager.isIncomingRinging()) {
            setViewType(CallViewType.POST_CALL)
        }
    }

    /**
     * Requires a bound call without an address book contact. Any callee number is enough;
     * otherwise the call's contact must hold a mobile number.
     */
    @Bindable
    open fun canAddContact(): Boolean {
        if (call != null && call!!.addressBookContact == null) {
            val calleeNumber = getCalleeNumber()
            if (!TextUtils.isEmpty(calleeNumber)) {
                return true
            }
            return call!!.contact != null && call!!.contact.containsMobileNumber()
        }
        return false
    }

    /**
     * calleeNumber is non-empty only when call and its addressBookContact were present, which the
     * later !! reads rely on. A number already on the contact is editable unless it is a favorite.
     * Otherwise the contact must have normalized numbers.
     */
    @Bindable
    open fun canEditContact(): Boolean {
        val calleeNumber = if (call != null && call!!.addressBookContact != null) {
            getCalleeNumber()
        } else {
            null
        }

        return if (TextUtils.isEmpty(calleeNumber)) {
            false
        } else if (call!!.addressBookContact.containsNumber(calleeNumber)) {
            !call!!.isFavoriteNumber(calleeNumber!!)
        } else {
            call!!.addressBookContact.hasNormalizedNumbers()
        }
    }

    fun isPostCallState(): Boolean {
        return CallViewType.POST_CALL == viewType ||
            CallViewType.POST_CALL_NO_MONEY == viewType ||
            CallViewType.NUMBER_CORRECTOR_SCREEN == viewType ||
            CallViewType.POST_GROUP_CALL == viewType
    }

    override fun onCallButtonClicked() {
        callManager.onCallButtonClicked()
    }

    /**
     * handle receives a non-null dismiss callback when a rationale is due. It then shows the
     * custom dialog, whose OK goes through ClickListener and whose cancel is forwarded to the
     * callback. The result consumer is registered after the request is made.
     */
    @RequiresApi(api = 31)
    fun requestNearbyDevicesPermission() {
        permissionRequested = true

        permissionManager.request(object : PermissionRequest("android.permission.BLUETOOTH_CONNECT") {
            override fun handle(dismissCallback: DismissCallback?) {
                if (dismissCallback != null) {
                    rationaleShown = true
                    val config = AlertDialogViewModel()
                    config.message = activity.getString(R.string.android_nearby_devices_permission)
                    config.title = activity.getString(R.string.android_nearby_devices_rationale)
                    config.positiveText = activity.getString(R.string.app_button_okay)
                    config.positiveListener = ClickListener(this@CallActivityViewModel, dismissCallback, 0)
                    config.negativeText = activity.getString(R.string.app_button_cancel)
                    config.negativeListener = ClickForwarder(dismissCallback)

                    val binding = DataBindingUtil.inflate<ItemRowBinding>(
                        LayoutInflater.from(activity),
                        R.layout.dialog_custom,
                        null,
                        false
                    )
                    val dialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, config, activity))
                    if (dialog.window != null) {
                        // Color 0 is fully transparent ARGB, so only the inflated layout draws.
                        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    }

                    config.dialog = dialog
                    StackTraceConsumer.showDialog(dialog, false, false)
                }
            }
        })

        permissionManager.subscribeConsumer(NearbyDevicesResultConsumer(this))
    }

    /**
     * The digit is appended to the shown string, notified, and then sent to the call on
     * AppSchedulers.single. The send's subscription is not kept here.
     */
    open fun appendDialedDigit(digit: Char) {
        typedDigits = StringFormatter.format(typedDigits, digit)
        notifyPropertyChanged(217)
        val inCallDigitSender = InCallDigitSender(callingController, digit)
        RxSubscriber.subscribe(CallActions(inCallDigitSender)
            .subscribeOn(AppSchedulers.single))
    }

    /**
     * Request numbers are copied only when the manager has an ongoing request. A null call
     * triggers neither a notification nor a view change. A group call arriving while in POST_CALL
     * is redirected to POST_GROUP_CALL; otherwise the method notifies.
     */
    fun setCall(displayDetails: DisplayDetails?) {
        call = displayDetails
        val req = callManager.ongoingCallRequest
        if (req != null) {
            requestNumber = req.normalizedNumber
            originalNumber = req.getOriginalNumber()
        }
        if (call != null) {
            if (CallViewType.POST_CALL == viewType && call!!.isGroup) {
                setViewType(CallViewType.POST_GROUP_CALL)
            } else {
                notifyChange()
            }
        }
    }

    /**
     * changed is false only for a POST_CALL request, including one redirected to a group screen.
     * That case turns the speaker off and clears the window flags; every other type re-applies
     * them. Example: POST_CALL for a group call sets viewType to POST_GROUP_CALL, clears the
     * flags, sets the top-up source to null and notifies.
     */
    fun setViewType(viewType: CallViewType) {
        var target = viewType
        val changed: Boolean
        if (CallViewType.POST_CALL == target) {
            setSpeakerOn(false)
            val details = call
            if (details != null && details.isGroup) {
                target = CallViewType.POST_GROUP_CALL
            }
            changed = false
        } else {
            changed = true
        }

        // Compares against the old viewType, so this must run before the assignment below.
        if (CallViewType.ONGOING == target && CallViewType.ONGOING != this.viewType) {
            subscribeRecharge()
        }

        val screen = callScreen
        if (screen != null) {
            val callActivity = screen as CallActivity
            if (changed) {
                callActivity.applyWindowFlags()
            } else {
                // Clears the keep-screen-on and show-over-lock-screen window flags
                callActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                )
            }
        }

        this.viewType = target
        // Only POST_CALL updates the selected contacts, using the user id for requestNumber. Both
        // POST_CALL and POST_CALL_NO_MONEY mark the top-up source as "Post Call"; every other type
        // clears it.
        when (target) {
            CallViewType.POST_CALL -> {
                val details = call
                val contactId = details?.getUserIdForNumber(requestNumber)
                postCallController.updateSelectedContacts(details, contactId)
                postCallController.topUpState.source = "Post Call"
            }
            CallViewType.POST_CALL_NO_MONEY -> {
                postCallController.topUpState.source = "Post Call"
            }
            else -> {
                postCallController.topUpState.source = null
            }
        }

        // With a call event, handlePostCall takes over and this method sends no notifyChange
        // itself. With the flutter config and no event, the recent number is removed and the
        // activity finishes.
        if (CallViewType.POST_CALL == this.viewType && callManager.callEvent != null) {
            handlePostCall()
        } else if (CallViewType.POST_CALL == this.viewType &&
            App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)
        ) {
            callManager.removeRecentNumber()
            activity.finish()
        } else {
            notifyChange()
        }
    }

    /**
     * The state is applied and notified at once. SpeakerCallable then runs on the background
     * scheduler, and its read-back value replaces it. Errors are ignored and keep the requested
     * value, and the subscription is not stored.
     */
    fun setSpeakerOn(isOn: Boolean) {
        speakerOn = isOn
        notifyPropertyChanged(548)
        SingleFromCallable(SpeakerCallable(activity, speakerOn))
            .subscribeOn(callManager.backgroundScheduler)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(object : SingleObserver<Any> {
                override fun onSuccess(o: Any) {
                    speakerOn = o as Boolean
                    notifyPropertyChanged(548)
                }

                override fun onError(e: Throwable) {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    /** The post-call screen shows this call event: its number and label are taken from it. */
    fun setPostCallData(event: CallEvent?) {
        // An empty msisdn keeps the earlier detailNumber. updateCallLabel builds from
        // callManager.callEvent, not from postCallData.
        postCallData = event
        if (event != null && !TextUtils.isEmpty(event.msisdn)) {
            detailNumber = event.msisdn
        }
        updateCallLabel()
        notifyChange()
    }

    /** Shows the post-call screen of the group call the manager still holds. */
    fun showGroupCall() {
        // The manager's pending call is bound before the view change. Because POST_GROUP_CALL is
        // requested directly, the window flags are re-applied.
        setCall(callManager.pendingCallInfo)
        setViewType(CallViewType.POST_GROUP_CALL)
    }

    /** The call ended while no screen was attached: the post-call screen is shown once. */
    fun showCallEnded() {
        // Prefers the outgoing call info and falls back to the incoming one. It does nothing once
        // a post-call state is shown.
        if (!isPostCallState()) {
            setCall(getOngoingCall() ?: getIncomingCall())
            setViewType(CallViewType.POST_CALL)
        }
    }

    /** Reads the speaker state back from the system, as it may have changed while paused. */
    fun updateAudioState() {
        // A missing audio manager leaves the state unchanged. The notification fires only on a
        // real difference.
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
        @Suppress("DEPRECATION")
        val on = audioManager.isSpeakerphoneOn
        if (on != speakerOn) {
            speakerOn = on
            notifyPropertyChanged(548)
        }
    }

    /**
     * Shown after a denial: the positive button goes to openAppSettings with this config, so it
     * can dismiss the dialog first.
     */
    fun showNearbyDevicesDialog() {
        val config = AlertDialogViewModel()
        config.message = activity.getString(R.string.android_nearby_devices_permission)
        config.title = activity.getString(R.string.android_nearby_devices_permission_dialog_body)
        config.positiveText = activity.getString(R.string.settings_home_title)
        config.positiveListener = View.OnClickListener { openAppSettings(config) }
        config.negativeText = activity.getString(R.string.app_button_cancel)
        config.negativeListener = null

        val binding = DataBindingUtil.inflate<ItemRowBinding>(
            LayoutInflater.from(activity),
            R.layout.dialog_custom,
            null,
            false
        )
        val dialog = DialogBuilder.create(binding, DialogButtonsBuilder.build(binding, config, activity))
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        }

        config.dialog = dialog
        StackTraceConsumer.showDialog(dialog, false, false)
    }

    /**
     * Disposes a still-live previous lookup so its late result cannot overwrite rechargeEnabled.
     * It then starts a fresh one.
     */
    fun subscribeRecharge() {
        val subscriber = rechargeSubscriber
        if (subscriber != null && !subscriber.isDisposed) {
            DisposableHelper.dispose(subscriber.upstream)
        }
        val newSubscriber = RechargeSubscriber()
        rechargeSubscriber = newSubscriber
        getInitialCallingInfo().subscribe(newSubscriber)
    }

    /**
     * An active call re-enters the ongoing screen through showLoading. Otherwise the screen moves
     * to POST_CALL unless it is already in a post-call state.
     */
    override fun onCallUpdated() {
        if (callManager.isCallActive()) {
            showLoading()
        } else if (!isPostCallState()) {
            setViewType(CallViewType.POST_CALL)
        }
    }

    /**
     * Passes the error payload and reason to the corrector, then switches screens, which
     * re-applies the window flags. The tracked screen name falls back to the simple class name
     * while no CallActivity is attached.
     */
    override fun showInvalidNumber(payload: CallErrorResponse.PayloadInvalidNumber, reason: String?) {
        numberCorrector.showCorrection(
            payload.origCalleeNumber,
            payload.calleeNumber,
            payload.numberPatched,
            reason,
            user,
            true
        )
        setViewType(CallViewType.NUMBER_CORRECTOR_SCREEN)
        tracker.setCurrentScreen(activity, (callScreen as CallActivity?)?.screenName ?: CallActivity::class.java.simpleName)
    }

    /**
     * A null call leaves callType null. The ringing screen is chosen only when no call is active;
     * the four property notifications fire either way.
     */
    override fun showIncomingCall() {
        setCall(getIncomingCall())
        callType = if (call == null) null else if (call!!.isGroup) {
            "incoming_conference"
        } else {
            "p2p_incoming"
        }

        if (!callManager.isCallActive()) {
            setViewType(CallViewType.INCOMING_RINGING)
        }

        notifyPropertyChanged(308)
        notifyPropertyChanged(309)
        notifyPropertyChanged(61)
        notifyPropertyChanged(60)
    }

    override fun refresh() = handlePostCall()

    /**
     * Acts only in POST_CALL. The flutter config finishes the activity. Otherwise the label is
     * rebuilt and the event chooses a flow. Out-of-money is tested before the "low_balance"
     * action, so an event with both gives retry=false. The resulting setViewType calls are never
     * POST_CALL, so they do not re-enter this method.
     */
    fun handlePostCall() {
        if (CallViewType.POST_CALL == viewType) {
            if (App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)) {
                activity.finish()
            } else {
                updateCallLabel()
                val event = callManager.callEvent
                if (event != null) {
                    if ("caller_run_out_of_money" == event.endOfCallReason) {
                        showLowBalancePostCall(false)
                    } else if ("low_balance" == event.action) {
                        showLowBalancePostCall(true)
                    } else if ("bad_phone_number" == event.endOfCallReason) {
                        val eventOriginalNumber = event.originalNumber
                        val eventCallType = event.callType
                        // Only MINUTES and PSTN calls with a non-empty original number open the
                        // corrector; any other misdialed call stays on the plain post-call screen.
                        val typeName = when (eventCallType) {
                            CallEvent.CallType.MINUTES -> "minutes"
                            CallEvent.CallType.PSTN -> "pstn"
                            else -> null
                        }
                        if (typeName != null && !TextUtils.isEmpty(eventOriginalNumber)) {
                            val req = callManager.ongoingCallRequest
                            numberCorrector.showCorrection(
                                eventOriginalNumber,
                                event.msisdn,
                                event.numberPatched,
                                req?.countryCode,
                                user,
                                false
                            )
                            setViewType(CallViewType.NUMBER_CORRECTOR_SCREEN)
                            val properties = HashMap<String, String>()
                            properties["Type"] = "Misdialed Number"
                            tracker.logEventWithProperties("Post Call Custom Screen", properties, Tracker.TrackingType.OTHER)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens HomeActivity with the deep-link URI in a new task, clearing activities above it, and
     * then finishes this screen.
     */
    override fun openCallTypes() {
        val uri = Uri.parse("brum://calltypes")
        val intent = Intent(activity, HomeActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.data = uri
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * An error leaves rechargeEnabled as it was; success stores the Boolean and notifies.
     */
    inner class RechargeSubscriber : DisposableObserverBase2<Any>() {
        override fun onSuccess(o: Any) {
            rechargeEnabled = o as Boolean
            notifyPropertyChanged(363)
        }

        override fun onError(e: Throwable) {
        }
    }

    /** The audio output lookup; the picker dialog it opens reaches the view model through it. */
    abstract class AudioRouteObserver(@JvmField val viewModel: CallActivityViewModel) : DisposableObserverBase2<Any>()

    /** Names of the Bluetooth audio devices the call can be routed to (none without a call). */
    class AudioDevicesCallable(@JvmField val controller: CallingController) : Callable<List<String>> {
        /**
         * With no call service or no router, the list is empty, which leads to a plain speaker
         * toggle or the Bluetooth option. The router refreshes its devices before the names are
         * read.
         */
        override fun call(): List<String> {
            val router = controller.callService?.bluetoothRouter ?: return emptyList()
            router.refreshDevices()
            return router.deviceNames
        }
    }

    /** Stops the call's audio: Bluetooth SCO and the speaker are released and the mode is reset. */
    class CallAudioController(@JvmField val controller: CallingController) {
        /**
         * Does nothing when there is no call service or no Bluetooth router.
         */
        fun stop() {
            controller.callService?.bluetoothRouter?.stopSco()
        }
    }

    /** Turns the speaker on or off and returns the state the audio manager reports afterwards. */
    class SpeakerCallable(@JvmField val context: Context, @JvmField val on: Boolean) : Callable<Boolean> {
        /**
         * Whatever the manager reports after the write is returned, and setSpeakerOn stores that
         * value.
         */
        override fun call(): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = on
            @Suppress("DEPRECATION")
            return audioManager.isSpeakerphoneOn
        }
    }

    /** Result of the BLUETOOTH_CONNECT request: granted reopens the audio picker, denied explains. */
    class NearbyDevicesResultConsumer(@JvmField val viewModel: CallActivityViewModel) : Consumer<PermissionResult> {
        /**
         * Granted means any granted entry matches BLUETOOTH_CONNECT. A denial after a rationale
         * was shown does nothing.
         */
        override fun accept(result: PermissionResult) {
            val granted = result.grantedPermissions.any { it.permission == "android.permission.BLUETOOTH_CONNECT" }
            if (granted) {
                viewModel.permissionDenied = false
                viewModel.showAudioOutputDialog()
            } else if (!viewModel.rationaleShown) {
                viewModel.permissionDenied = true
                viewModel.showNearbyDevicesDialog()
            }
        }
    }

    /** Opens this app's system settings page (where nearby devices can be allowed). */
    fun openAppSettings(config: AlertDialogViewModel) {
        // The dialog is dismissed before the package's details settings page is opened.
        config.dialog?.dismiss()
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
