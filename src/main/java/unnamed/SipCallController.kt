/*
 * Runs one SIP call on a LinphoneCore: this object is the core's listener, turns its call and
 * global state callbacks into onCallStateChanged messages on the signalling channel, and sends
 * hangupSip when the call ends. prepareCall starts a 50 ms main-thread timer that calls
 * linphoneCore.iterate, and startDropWatchdog a 15 s timer that refreshes the network watcher's
 * configuration, which each state callback also does. linphoneCore must be assigned before either
 * timer ticks or hangup runs. hangup terminates the current call, detaches the listener, notifies
 * the channel and disposes both timers; the hangupSent flag keeps the callbacks from triggering it
 * more than once.
 */
package unnamed

import android.content.Context
import com.obnezo.sip_calling.models.CallState
import io.reactivex.Observable
import io.reactivex.Scheduler
import unnamed.MainThreadSchedulers
import io.reactivex.disposables.Disposable
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.linphone.core.LinphoneAddress
import org.linphone.core.LinphoneAuthInfo
import org.linphone.core.LinphoneCall
import org.linphone.core.LinphoneCallStats
import org.linphone.core.LinphoneChatMessage
import org.linphone.core.LinphoneChatRoom
import org.linphone.core.LinphoneContent
import org.linphone.core.LinphoneCore
import org.linphone.core.LinphoneCoreListener
import org.linphone.core.LinphoneEvent
import org.linphone.core.LinphoneFriend
import org.linphone.core.LinphoneFriendList
import org.linphone.core.LinphoneInfoMessage
import org.linphone.core.LinphoneProxyConfig
import org.linphone.core.PublishState
import org.linphone.core.SubscriptionState

class SipCallController(call: SipCallData,networkInterfaceWatcher: NetworkInterfaceWatcher, var userAgent: String, var context: Context, var signallingController: SignallingController) :
    LinphoneCoreListener{


    /**
     * Not set by the constructor; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var linphoneCore: LinphoneCore
    /**
     * When null, hangup skips terminateCall and only removes the listener.
     */
    var currentCall : LinphoneCall? = null
    /**
     * Polling timer from prepareCall; hangup disposes it and sets it to null.
     */
    var iterateSubscription :  Disposable? = null
    /**
     * Timer from startDropWatchdog; hangup disposes it and sets it to null.
     */
    var watchdogSubscription:  Disposable? = null
    var sipCall : SipCallData
    /**
     * Set just before callState or globalState calls hangup, so those two callbacks together
     * trigger it at most once; a direct hangup call neither checks nor sets it.
     */
    var hangupSent = false
    var networkWatcher : NetworkInterfaceWatcher
    /**
     * 50 ms gives about 20 iterate calls per second while the call is prepared.
     */
    private val POLL_INTERVAL_MS = 50L
    /**
     * Both timers and the termination work subscribe and observe here, so linphoneCore is driven
     * from the main thread.
     */
    private val MAIN_SCHEDULER: Scheduler = MainThreadSchedulers.mainThread()

    init {

        sipCall = call
        networkWatcher = networkInterfaceWatcher
    }

    /**
     * Replaces the watcher's configuration with a fresh fetch while holding the watcher's lock, so
     * other blocks locking the watcher can't interleave with the fetch and assignment.
     */
    fun getCallConfiguration() {
        synchronized(networkWatcher) {
            networkWatcher.configuration =  networkWatcher.fetchConfiguration()
        }
    }

    /**
     * Termination and listener removal are only scheduled on the main thread, while the hangupSip
     * message and timer disposal run right away on the caller's thread, so the channel may hear of
     * the hangup before the core has ended the call.
     */
    fun hangup(reason: String) {
        // Catches exceptions thrown while building or subscribing the Completable; failures the
        // Completable reports go to the error consumer below, which reads the message and drops
        // it.
        try {
            ActionCompletable({
                if(this.currentCall!=null)
                    linphoneCore.terminateCall(currentCall)
                // Removing the listener stops later core callbacks from reaching this object.
                linphoneCore.removeListener(this)
            }).subscribeOn(MAIN_SCHEDULER).observeOn(MAIN_SCHEDULER).subscribe({
            }, {
                it?.message
            })
        } catch (e: java.lang.Exception) {
            e.message
        }
        // The remote id is sipCall.id and the local id is calleeId, sent as an empty string when
        // null; HangupSipResult receives the channel's reply.
        signallingController.channel.invokeMethod(
            "hangupSip",
            mapOf(
                "hangupReason" to reason,
                "remoteCallId" to sipCall.id,
                "localCallId" to (sipCall.calleeId ?: "")
            ),
            HangupSipResult()
        )
        // Disposing and nulling both timers makes a second hangup a no-op for them.
        if(watchdogSubscription!=null)
            watchdogSubscription?.dispose()
        watchdogSubscription = null
        if(iterateSubscription!=null) {
            iterateSubscription?.dispose()
            iterateSubscription = null
        }
    }

    fun prepareCall() {
        // Each tick calls linphoneCore.iterate, and the core delivers this listener's callbacks
        // such as callState from inside that call, so state changes arrive only while this timer
        // runs.
        iterateSubscription = Observable.interval(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .subscribeOn(MAIN_SCHEDULER)
            .observeOn(MAIN_SCHEDULER)
            .subscribeWith(object:DisposableObserverBase<Long>(){
                // An error ends the timer; the message is read and dropped, so polling stops
                // without a report.
                override fun onError(e: Throwable) {
                    e.message
                }

                override fun onComplete() {
                }

                // The tick count is not used; only the timing matters.
                override fun onNext(any: Long) {
                    val pollResult = any as Long
                    linphoneCore.iterate()
                }

            })
    }

    /**
     * Maps the core's call state to a CallState, stamps a reason string into its value and
     * notifies the channel. For example OutgoingEarlyMedia gives OUTGOING_RINGING, Error gives
     * IDLE with REASON_GENERAL, and CallEnd gives IDLE with REASON_HANGUP but does not hang up.
     */
    override fun callState(
        linphoneCore: LinphoneCore?,
        call: LinphoneCall?,
        linphoneCallState: LinphoneCall.State?,
        message: String?
    ) {

        linphoneCallState.toString()
        var state : CallState? = null
        state = if (linphoneCallState == LinphoneCall.State.IncomingReceived) {
            CallState.INCOMING_RINGING
        } else if (linphoneCallState == LinphoneCall.State.OutgoingRinging ||
            linphoneCallState == LinphoneCall.State.OutgoingEarlyMedia
        ) {
            CallState.OUTGOING_RINGING
        } else if (linphoneCallState == LinphoneCall.State.Connected ||
            linphoneCallState == LinphoneCall.State.StreamsRunning
        ) {
            // The value field is written on the CallState object before notification, but
            // notifySdkAboutStatus sends only its name, so the channel sees IN_CALL or IDLE
            // without the reason.
            CallState.IN_CALL.also { state ->
                state.value = ""
            }
        } else if (linphoneCallState == LinphoneCall.State.CallEnd) {
            CallState.IDLE.also { state ->
                state.value = "REASON_HANGUP"
            }
        } else if (linphoneCallState == LinphoneCall.State.CallReleased) {
            CallState.IDLE.also { state ->
                state.value = "REASON_RELEASED"
            }
        } else if (linphoneCallState == LinphoneCall.State.Error) {
            CallState.IDLE.also { state ->
                state.value = "REASON_GENERAL"
            }
        } else {
            // Any state not listed above yields null and sends no message.
            null
        }
        state?.let { notifySdkAboutStatus(state) }
        // The configuration is refreshed on every call state callback, whether the state was
        // mapped or not.
        getCallConfiguration()
        // Only CallReleased, not CallEnd, triggers hangup, so hangupSip goes out after the core
        // has released the call.
        if(linphoneCallState == LinphoneCall.State.CallReleased && !hangupSent){
            hangupSent = true
            hangup("ended")
        }
    }

    /**
     * Sends the state's name under status; the reply goes to a MethodCallResult tagged with the
     * method name.
     */
    private fun notifySdkAboutStatus(callState: CallState) {
        signallingController.channel.invokeMethod(
            "onCallStateChanged",
            mapOf("status" to callState.name),
            MethodCallResult("onCallStateChanged")
        )
    }

    /**
     * Refreshes the configuration on each global state change and, when the core is switching off
     * or shutting down, runs hangup once, sharing hangupSent with callState so whichever arrives
     * first sends hangupSip.
     */
    override fun globalState(
        linphoneCore: LinphoneCore?,
        globalState: LinphoneCore.GlobalState?,
        message: String?
    ) {

        globalState.toString()
        globalState.toString()
        this.getCallConfiguration()
        globalState.toString()
        if (
            globalState == LinphoneCore.GlobalState.GlobalOff
            || globalState == LinphoneCore.GlobalState.GlobalShutdown

        ) {
            if(!hangupSent) {
                hangupSent = true
                hangup("ended")
            }
        }
    }

    /**
     * This and the listener callbacks after it do nothing with their arguments; only callState and
     * globalState affect the call.
     */
    override fun callStatsUpdated(
        linphoneCore: LinphoneCore?,
        linphoneCall: LinphoneCall?,
        linphoneCallStats: LinphoneCallStats?
    ) {
        linphoneCallStats.toString()
    }

    override fun callEncryptionChanged(
        linphoneCore: LinphoneCore?,
        linphoneCall: LinphoneCall?,
        b: Boolean,
        s: String?
    ) {
    }


    /**
     * RxJava's interval emits its first tick after 15 seconds and then every 15 seconds, each
     * refreshing the configuration; errors go through FunctionConsumer to PollErrorHandler, which
     * drops them.
     */
    fun startDropWatchdog() {
        watchdogSubscription =
            Observable.interval(15, TimeUnit.SECONDS)
                .subscribeOn(MAIN_SCHEDULER)
                .observeOn(MAIN_SCHEDULER)
            .subscribe(ConsumerCallbackAdapter{ this.getCallConfiguration() },
                FunctionConsumer(PollErrorHandler,1))
    }

    override fun notifyPresenceReceived(
        linphoneCore: LinphoneCore?,
        linphoneFriend: LinphoneFriend?
    ) {

    }

    override fun newSubscriptionRequest(
        lc: LinphoneCore?,
        lf: LinphoneFriend?,
        url: String?
    ) {
    }

    override fun notifyReceived(
        linphoneCore: LinphoneCore?,
        linphoneCall: LinphoneCall?,
        linphoneAddress: LinphoneAddress?,
        bytes: ByteArray?
    ) {

    }

    override fun dtmfReceived(
        linphoneCore: LinphoneCore?,
        linphoneCall: LinphoneCall?,
        i: Int
    ) {

    }

    override fun authInfoRequested(
        lc: LinphoneCore?,
        realm: String?,
        username: String?,
        Domain: String?
    ) {
    }

    override fun authenticationRequested(
        lc: LinphoneCore?,
        authInfo: LinphoneAuthInfo?,
        method: LinphoneCore.AuthMethod?
    ) {

    }

    override fun registrationState(
        lc: LinphoneCore?,
        cfg: LinphoneProxyConfig?,
        cstate: LinphoneCore.RegistrationState?,
        smessage: String?
    ) {

    }

    override fun configuringStatus(
        lc: LinphoneCore?,
        status: LinphoneCore.RemoteProvisioningState?,
        message: String?
    ) {

    }

    override fun messageReceived(
        lc: LinphoneCore?,
        cr: LinphoneChatRoom?,
        message: LinphoneChatMessage?
    ) {

    }

    override fun messageReceivedUnableToDecrypted(
        lc: LinphoneCore?,
        room: LinphoneChatRoom?,
        message: LinphoneChatMessage?
    ) {

    }

    override fun isComposingReceived(lc: LinphoneCore?, cr: LinphoneChatRoom?) {

    }

    override fun ecCalibrationStatus(
        lc: LinphoneCore?,
        status: LinphoneCore.EcCalibratorStatus?,
        delay_ms: Int,
        data: Any?
    ) {

    }

    override fun uploadProgressIndication(lc: LinphoneCore?, offset: Int, total: Int) {

    }

    override fun uploadStateChanged(
        lc: LinphoneCore?,
        state: LinphoneCore.LogCollectionUploadState?,
        info: String?
    ) {

    }

    override fun friendListCreated(lc: LinphoneCore?, list: LinphoneFriendList?) {

    }

    override fun friendListRemoved(lc: LinphoneCore?, list: LinphoneFriendList?) {

    }

    override fun networkReachableChanged(lc: LinphoneCore?, enable: Boolean) {

    }

    override fun fileTransferProgressIndication(
        lc: LinphoneCore?,
        message: LinphoneChatMessage?,
        content: LinphoneContent?,
        progress: Int
    ) {

    }

    override fun fileTransferRecv(
        lc: LinphoneCore?,
        message: LinphoneChatMessage?,
        content: LinphoneContent?,
        buffer: ByteArray?,
        size: Int
    ) {

    }

    /**
     * Returns 0 and writes nothing into the buffer.
     */
    override fun fileTransferSend(
        lc: LinphoneCore?,
        message: LinphoneChatMessage?,
        content: LinphoneContent?,
        buffer: ByteBuffer?,
        size: Int
    ): Int {
        return 0
    }

    override fun notifyReceived(
        lc: LinphoneCore?,
        lev: LinphoneEvent?,
        eventName: String?,
        content: LinphoneContent?
    ) {
    }

    override fun show(lc: LinphoneCore?) {

    }

    override fun displayStatus(lc: LinphoneCore?, message: String?) {

    }

    override fun displayMessage(lc: LinphoneCore?, message: String?) {

    }

    override fun displayWarning(lc: LinphoneCore?, message: String?) {

    }

    override fun transferState(lc: LinphoneCore?, call: LinphoneCall?, new_call_state: LinphoneCall.State?) {
    }

    override fun infoReceived(lc: LinphoneCore?, call: LinphoneCall?, info: LinphoneInfoMessage?) {
    }

    override fun subscriptionStateChanged(
        lc: LinphoneCore?,
        ev: LinphoneEvent?,
        state: SubscriptionState?
    ) {
    }

    override fun publishStateChanged(
        lc: LinphoneCore?,
        ev: LinphoneEvent?,
        state: PublishState?
    ) {
    }


}
