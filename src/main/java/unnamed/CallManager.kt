/*
 * Runs one call inside the call service. The constructor builds a CallDetail from the request and,
 * based on the call type, either starts an outgoing SIP call, starts incoming ringing with a
 * no-answer timer, or records an error detail. Every state change goes through changeState, which
 * swaps the RxJava timers tied to each state, publishes the detail on the controller's subject and
 * refreshes the call screen. The SIP client's state stream, handled in subscribeToCallClientState,
 * drives changeState and, on an ending reason, destroy. destroy releases audio, timers and the
 * subscription and unregisters from the service. Many entry points lock on callService, the
 * monitor the service also uses.
 */
package unnamed

import io.reactivex.internal.disposables.DisposableHelper
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresPermission
import com.obnezo.calling.internal.CallService
import com.obnezo.calling.internal.CallingApi
import com.obnezo.calling.model.Call
import com.obnezo.calling.model.CallDetail
import com.obnezo.calling.model.CallErrorDetail
import com.obnezo.calling.model.CallFeedback
import com.obnezo.calling.model.CallRequest
import com.obnezo.calling.model.CallState
import com.obnezo.calling.model.DetailedCallLog
import com.obnezo.common.tracking.TrackingManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class CallManager
@SuppressLint("MissingPermission")
constructor(@JvmField val callService: CallService, request: CallRequest) {

    @Inject
    lateinit var callingController: CallingController
    @Inject
    lateinit var audioRouter: AlertPlayer
    @Inject
    lateinit var ringtonePlayer: BluetoothAudioRouter

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var detailedCallLog: DetailedCallLog

    @Inject
    lateinit var callingApi: CallingApi

    // Collects call events, such as the 'connected' event from onCallConnected; reportStatistics
    // sends its eventsByName map to the server.
    @JvmField val eventLog = EventLog()

    // Assigned in init before any logging or state change, because logCallEvent and lastState read
    // it. A failing minutes setup later replaces it with an IDLE CallErrorDetail.
    lateinit var callDetail: CallDetail
    // The SIP client driving the call. It stays null until an outgoing call starts or an incoming
    // call is answered, and destroy clears it. hangupCall and sendDtmf branch on whether it is
    // set.
    @JvmField var activeClient: CallMonitor? = null

    // Each timer belongs to a state: ringingTimer to the outgoing states, statsTimer to IN_CALL
    // reached from ringing, and p2pPollTimer to INCOMING_RINGING. changeState disposes each one
    // when its state ends.
    private var ringingTimer: Disposable? = null
    private var statsTimer: Disposable? = null
    private var p2pPollTimer: Disposable? = null

    // Read from callDetail, so it follows whichever detail is current, including a replacing error
    // detail.
    val lastState: CallState
        get() = callDetail.lastState

    // Call-duration ticker started by startPolling once IN_CALL is reached; destroy disposes it.
    @JvmField var pollingTimer: Disposable? = null

    private var clientStateSubscription: Disposable? = null

    @JvmField var noAnswerTimer: Disposable? = null
    @JvmField val callSignaling: CallSignalingController

    private var avatarDisposable: Disposable? = null
    // Avatar loaded by showCallScreen; once it is set, no further load is started.
    @JvmField var avatarBitmap: Bitmap? = null
    @JvmField val call: Call? = request.call

    // Sent along with the feedback request in destroy.
    @JvmField var pendingText = ""
    // Set only after showCallScreen has started the call activity; it blocks a second auto-open
    // and is passed in the feedback.
    private var callScreenShown: Boolean = false

    // Null when the request carried no call; read under the service lock like the rest of the call
    // state.
    val callId: String?
        get() = synchronized(callService) {
            call?.id
        }

    init
    {
        // The @Inject fields are filled here from the component's providers. They must be set
        // before the synchronized block below, which already calls changeState, logCallEvent and
        // reportCallState through them.
        val component: CallingComponent = CallSdk.getInstance(callService) as CallingComponent
        callingController = component.repositoryProvider.get()
        audioRouter = component.provideSessionProvider.get()
        ringtonePlayer = component.notificationHandlerProvider.get()
        val trackingManager: TrackingManager = component.provideTrackingManagerProvider.get()
        mainScheduler = component.provideSingleThreadExecutorProvider.get()
        detailedCallLog = component.detailedCallLogProvider.get()
        callingApi = component.provideCallingApiProvider.get()

        synchronized(callService)
        {
            callSignaling = callService.signallingController
            // Without a remote call there is nothing to dial or answer, so the detail is recorded
            // directly in IDLE with REASON_GENERAL and no client is created.
            if (call == null)
            {
                Logger.info("call NULL id: " + request.localCallId + " type: " + request.callType)
                callDetail =
                    CallErrorDetail(
                        request.localCallId,
                        request.conversationId,
                        request.normalizedNumber,
                        request.countryCode,
                        CallState.IDLE.apply { setValue("REASON_GENERAL") },
                        request.callType,
                    )
                logCallEvent("CallManager", "callRequest.call is null")
            }
            else
            {
                val remoteCallId: String = call.id
                callDetail =
                    CallDetail(
                        request.localCallId,
                        request.conversationId,
                        request.normalizedNumber,
                        request.countryCode,
                        call.id,
                        request.callType,
                        request.displayName,
                        request.avatarUri
                    )
                logCallEvent(
                    "CallManager",
                    "new CallDetail() [id:" + request.localCallId + " remoteCallId: " + call.id + " callType: " + request.callType
                        + " displayName:" + request.displayName + "]"
                )
                // The call type picks the branch: pstn and conference dial out through a new SIP
                // client, p2p_incoming and incoming_conference start ringing, minutes only
                // validates its access number, and any other type becomes an error detail.
                if ("pstn" == request.callType)
                {
                    logCallEvent("CallManager", "changing state to OUTGOING_TRYING")
                    // changeState runs first, so the detail is already in OUTGOING_TRYING before
                    // the server is told 'connecting' and before the client reports any state.
                    changeState(CallState.OUTGOING_TRYING, null)
                    reportCallState(request.call.id, "connecting")

                    activeClient = SipCallingClient(request.localCallId, request.call, callService, this, callSignaling, true)
                    // The state subscription is set up before startOutboundCall, so states the
                    // client emits from the start reach subscribeToCallClientState.
                    subscribeToCallClientState(activeClient!!)
                    logCallEvent("startOutboundCall", "start ringing audio")
                    ringtonePlayer.startSco()
                    activeClient!!.startOutboundCall()
                }
                else if ("p2p_incoming" == request.callType || "incoming_conference" == request.callType)
                {
                    logCallEvent("CallManager", "changeState to INCOMING_RINGING")
                    // For p2p_incoming, changeState also starts the 3-second ringing poll.
                    changeState(CallState.INCOMING_RINGING, null)
                    callSignaling.subscribeToCall(call.id, callDetail.localCallId)

                    logCallEvent("startNoAnswerTimeout", null)
                    // Any earlier no-answer timer is cancelled before the 50-second countdown for
                    // NoAnswerTimeoutObserver begins.
                    cancelNoAnswerTimeout()
                    Observable.timer(50, TimeUnit.SECONDS, AppSchedulers.computationScheduler)
                        .subscribeOn(mainScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(NoAnswerTimeoutObserver(this))
                }
                else if ("minutes" == request.callType)
                {
                    // A minutes call gets no SIP client here. On failure the detail is replaced by
                    // an IDLE error detail, and no state change is published.
                    if (prepareMinutesCall(request))
                    {
                        logCallEvent("CallManager", "minutes call change state to OUTGOING_TRYING")
                        changeState(CallState.OUTGOING_TRYING, null)
                    }
                    else
                    {
                        Logger.info("invalid tan num id:%s ", request.localCallId)
                        logCallEvent("CallManager", "minutes call invalid tan number")
                        callDetail =
                            CallErrorDetail(
                                request.localCallId,
                                request.conversationId,
                                request.normalizedNumber,
                                request.countryCode,
                                CallState.IDLE.apply { setValue("REASON_GENERAL") },
                                "minutes",
                            )
                    }
                }
                else if ("conference" == request.callType)
                {
                    logCallEvent("CallManager", "group call change state to OUTGOING_TRYING")
                    changeState(CallState.OUTGOING_TRYING, null)

                    reportCallState(request.call.id, "connecting")
                    // Unlike pstn, a conference call also subscribes to signalling for the call
                    // before dialling.
                    callSignaling.subscribeToCall(request.call.id, request.localCallId)
                    activeClient = SipCallingClient(request.localCallId, request.call, callService, this, callSignaling, true)
                    subscribeToCallClientState(activeClient!!)
                    logCallEvent("startOutboundCall", "start ringing audio")
                    ringtonePlayer.startSco()
                    activeClient!!.startOutboundCall()
                }
                else
                {
                    Logger.info("Invalid callType:%s", request.callType)
                    logCallEvent("CallManager", "Invalid callType:" + request.callType)
                    callDetail =
                        CallErrorDetail(
                            request.localCallId,
                            request.conversationId,
                            request.normalizedNumber,
                            request.countryCode,
                            CallState.IDLE.apply { setValue("REASON_GENERAL") },
                            request.callType
                        )
                }
            }
        }
    }

    // Appends one line to the detailed call log, suffixed with the call type, state and both call
    // ids. A null message is logged as an empty string.
    fun logCallEvent(method: String, message: String?)
    {
        val msg = message ?: ""
        val type = callDetail.callType

        // incoming p2p and conference calls are not logged in detail while ringing or idle
        val notLog = ("p2p_incoming" == type || "incoming_conference" == type) && (lastState === CallState.INCOMING_RINGING
            || lastState === CallState.IDLE)

        detailedCallLog.addDetailedLog(
            !notLog,
            "CallService\$CallManager",
            method,
            msg + " [callDetail.type:" + type + " lastState: " + lastState + " remoteCallId: " + callDetail.remoteCallId + " localCallId:" + callDetail.localCallId + "]"
        )
    }

    // Answers a ringing incoming call under the service lock. It ends the service's other calls,
    // stops the alert and the no-answer timer, starts SCO audio, then accepts through the SIP
    // client.
    fun answerIncomingCall()
    {
        synchronized(callService)
        {
            val type = callDetail.callType
            logCallEvent("answerIncomingCall", " callType: " + callDetail.callType)

            // Without a local id the call cannot be tracked, so it is moved to IDLE instead of
            // being answered.
            if (TextUtils.isEmpty(callDetail.localCallId))
            {
                Logger.info("answerIncomingCall localId is null: %s", callDetail.toString())
                changeState(CallState.IDLE, "REASON_GENERAL")
                return
            }

            callService.finishOtherCalls(this)
            cancelNoAnswerTimeout()
            audioRouter.stopAlert()
            ringtonePlayer.startSco()
            // For the 'gulp' protocol no client is created and the current activeClient is
            // accepted. Other protocols get a new SIP client only for verto or any conference
            // type; anything else ends in IDLE with REASON_GENERAL. The last constructor argument
            // is false here, whereas the outgoing paths in init pass true.
            if (!call!!.callConfiguration.protocol.equals("gulp", ignoreCase = true))
            {
                if (call.callConfiguration.protocol.equals("verto", ignoreCase = true)
                    || call.callType.equals("conference", ignoreCase = true)
                    || "conference" == callDetail.callType
                    || "incoming_conference" == callDetail.callType
                )
                {
                    activeClient = SipCallingClient(callDetail.localCallId!!, call, callService, this, callSignaling, false)
                }
                else
                {
                    changeState(CallState.IDLE, "REASON_GENERAL")
                    return
                }
            }
            // Subscribing before acceptCall lets the states the client emits on accepting reach
            // changeState.
            subscribeToCallClientState(activeClient!!)
            activeClient!!.acceptCall()
        }
    }

    // Idempotent: it logs and disposes only a live timer, and always clears the field.
    fun cancelNoAnswerTimeout()
    {
        if (noAnswerTimer != null && !noAnswerTimer!!.isDisposed)
        {
            logCallEvent("cancelNoAnswerTimeout", null)
            noAnswerTimer!!.dispose()
        }
        noAnswerTimer = null
    }

    // Records a new state. Exit actions for the old state and entry actions for the new one run
    // only when the two differ; the detail is stored and published on every call.
    fun changeState(state: CallState, reason: String?)
    {
        // An answered incoming call is renamed to its outgoing type: p2p_incoming becomes p2p and
        // incoming_conference becomes conference. After that, incoming-only checks such as
        // stopRingingOnMultiDevice and the log filter no longer match it.
        if (CallState.IN_CALL == state &&
            ("p2p_incoming" == callDetail.callType || "incoming_conference" == callDetail.callType)
        )
        {
            callDetail.callType = if ("p2p_incoming" == callDetail.callType) "p2p" else "conference"
        }

        // A non-null reason is stored on the state object itself, where subscribeToCallClientState
        // later reads it as state.value.
        reason?.let { state.setValue(it) }

        val previousState = lastState
        if (state !== previousState)
        {
            Objects.toString(state)
            Objects.toString(previousState)
            // Exit actions are keyed on the previous state. Leaving an outgoing state stops the
            // ringing timer. Leaving INCOMING_RINGING stops the p2p poll and, if the call was
            // answered, starts the stats timer.
            when (previousState)
            {
                CallState.OUTGOING_TRYING, CallState.OUTGOING_RINGING -> cancelRingingTimer()
                CallState.INCOMING_RINGING ->
                {
                    cancelPollTimer()

                    if (state === CallState.IN_CALL)
                    {
                        cancelStatsTimer()
                        val txid = callSignaling.generateTxid()
                        // Emits at once and then every 3 seconds on mainScheduler; each tick goes
                        // to CallReplyObserver with the txid generated just above.
                        statsTimer = Observable.interval(0, 3, TimeUnit.SECONDS, mainScheduler)
                            .subscribeOn(mainScheduler)
                            .observeOn(mainScheduler)
                            .subscribeWith(CallReplyObserver(this, txid))
                    }
                }
                else ->
                    Unit
            }
            when (state)
            {
                // Entering IDLE stops all three state timers, whatever the previous state was.
                CallState.IDLE ->
                {
                    cancelStatsTimer()
                    cancelRingingTimer()
                    cancelPollTimer()
                }
                CallState.INCOMING_RINGING ->
                {
                    // The ringing poll runs only for p2p calls; incoming conferences ring without
                    // it.
                    if ("p2p_incoming" == callDetail.callType || "p2p" == callDetail.callType)
                    {
                        cancelPollTimer()
                        val txid2 = callSignaling.generateTxid()
                        p2pPollTimer = Observable.interval(0, 3, TimeUnit.SECONDS, mainScheduler)
                            .subscribeOn(mainScheduler)
                            .observeOn(mainScheduler)
                            .subscribeWith(RingingSignalObserver(this, txid2))
                    }
                }
                else ->
                    Unit
            }
        }

        // The detail is published even when the state did not change, so subscribers of
        // callEndSubject can see repeats.
        callDetail.setState(state)
        callingController.callEndSubject.onNext(callDetail)
        // The call screen is refreshed only on a real change to a non-IDLE state, and never for
        // minutes calls.
        if ("minutes" != callDetail.callType && previousState !== state && state !== CallState.IDLE)
        {
            showCallScreen()
        }
    }

    // hangupCall, onIncomingHangupSignalReceived and stopRingingOnMultiDevice call
    // changeState(IDLE) first, which stops the state timers. This method releases audio, polling,
    // the no-answer timer and the client subscription, then unregisters from the service. A call
    // hung up while in progress (and alone) then asks for the user's rating of it.
    fun destroy(askFeedback: Boolean)
    {
        logCallEvent("destroy", null)
        synchronized(callService)
        {
            // The SCO audio started when dialling or answering is stopped first.
            ringtonePlayer.stopSco()
            if (pollingTimer != null && !pollingTimer!!.isDisposed)
            {
                pollingTimer!!.dispose()
            }
            pollingTimer = null
            cancelNoAnswerTimeout()
            callService.onCallManagerDestroyed(this)
            // stop listening for client state
            if (clientStateSubscription != null && !clientStateSubscription!!.isDisposed)
            {
                clientStateSubscription!!.dispose()
            }
            activeClient = null
            callingController.unBindIdleService()
            // askFeedback comes from the reset flag in subscribeToCallClientState. The feedback is
            // keyed by the normalized number for MSISDN calls and by the local call id otherwise.
            if (askFeedback)
            {
                callingController.feedbackSubject.onNext(
                    CallFeedback(callDetail.remoteCallId, if (callDetail.isMsisdnCall) callDetail.normalizedNumber else callDetail.localCallId, pendingText, callDetail.isMsisdnCall, callScreenShown)
                )
            }
        }
    }

    fun hangupCall()
    {
        Objects.toString(lastState)
        synchronized(callService)
        {
            logCallEvent("hangupCall", null)
            audioRouter.stopAlert()
            if (activeClient != null)
            {
                // With a client, the hangup event is 'unanswered' while the call is still
                // OUTGOING_TRYING or OUTGOING_RINGING, and 'ended' otherwise.
                val eventType = if (CallState.OUTGOING_RINGING == lastState || CallState.OUTGOING_TRYING == lastState)
                {
                    "unanswered"
                }
                else
                {
                    "ended"
                }

                activeClient!!.hangup(eventType)
            }
            else
            {
                // Without a client (not yet answered, a minutes call, or an error detail), the
                // manager tears itself down directly. For types other than pstn and minutes, the
                // peer is told the call was declined.
                changeState(CallState.IDLE, "REASON_HANGUP")
                if ("pstn" != callDetail.callType && "minutes" != callDetail.callType)
                {
                    callSignaling.hangUp(call!!.id, call.callee, "declined")
                }
                logCallEvent("hangupCall", "hanging up incoming call which is not answered yet")
                destroy(false)
            }
        }
    }

    fun onIncomingHangupSignalReceived()
    {
        // Conference calls ignore the peer's hangup signal. For other types the alert stops and
        // the manager is torn down without feedback.
        if ("incoming_conference" != callDetail.callType && "conference" != callDetail.callType)
        {
            audioRouter.stopAlert()
            changeState(CallState.IDLE, "REASON_HANGUP")
            logCallEvent("onIncomingHangupSignalReceived", null)
            destroy(false)
        }
    }

    // Restarts the call-duration ticker, disposing and clearing any previous pollingTimer first.
    // Only this@CallManager is ever passed in.
    private fun startPolling(manager: CallManager)
    {
        if (manager.pollingTimer != null && !manager.pollingTimer!!.isDisposed)
        {
            manager.pollingTimer!!.dispose()
        }
        manager.pollingTimer = null
        // Ticks every second on the computation scheduler and is observed on mainScheduler by
        // CallDurationObserver.
        Observable.interval(1, TimeUnit.SECONDS, AppSchedulers.computationScheduler)
            .subscribeOn(manager.mainScheduler)
            .observeOn(manager.mainScheduler)
            .subscribe(CallDurationObserver(manager))
    }

    // Logs and then sends a one-entry map to the server; for example, reportCallState(id,
    // "connecting") sends {state=connecting}. The request runs on the computation scheduler, is
    // retried through RetryWithDelay, and nothing waits for its result.
    fun reportCallState(callId: String, state: String)
    {
        val newState = HashMap<String, Any>(1)
        newState["state"] = state
        detailedCallLog.addDetailedLog(
            true, "CallService", "reportCallState",
            StringFormatter.format("remoteCallId: ", callId, " state: ", state)
        )

        val disposable = callingApi.editCall(callId, newState)
            .subscribeOn(AppSchedulers.computationScheduler)
            .retryWhen(RetryWithDelay())
        RxSubscriber.subscribe(disposable)
    }

    fun reportStatistics()
    {
        // Statistics are sent only when the call exists and its configuration asks for them; the
        // events go under the single key 'statistics'.
        call ?: return

        val callConfig = call.callConfiguration ?: return
        if (!callConfig.gatherStatistics) return

        val remoteCallId = call.id
        val stats = eventLog
        val values = java.util.HashMap<String, Any?>()
        stats.eventsByName.containsKey("description")

        values["statistics"] = stats.eventsByName

        val disposable = callingController.callingApi.sendCallReport(remoteCallId, values)
            .subscribeOn(AppSchedulers.computationScheduler)
            .retryWhen(RetryWithDelay())
        RxSubscriber.subscribe(disposable)
    }

    // The SIP client reports the moment the media connected; it goes into the statistics report.
    fun onCallConnected()
    {
        eventLog.addEventNoData("connected", "call_states")
    }

    // The SIP client's hangup finished (or failed): the call's statistics are sent once.
    fun onCallFinished()
    {
        reportStatistics()
    }

    fun sendDtmf(digit: Char)
    {
        // Only a SIP client can send tones; with no client, or another kind of client, the digit
        // is dropped.
        if (activeClient == null || activeClient !is SipCallingClient) return
        val client = activeClient as SipCallingClient
        val actions = DtmfSender(client, digit)
        // Subscription and observation both use the client's single-thread scheduler, so the DTMF
        // work runs on that one thread.
        CallActions(actions)
            .subscribeOn(client.singleThreadScheduler)
            .observeOn(client.singleThreadScheduler)
            .subscribe(DtmfObserver())
    }

    @RequiresPermission(allOf = [android.Manifest.permission.CALL_PHONE, android.Manifest.permission.BLUETOOTH_CONNECT])
    fun prepareMinutesCall(request: CallRequest): Boolean
    {
        // indicates server we're starting call
        reportCallState(request.call.id, "connecting")
        val param = request.call.callConfiguration
        // With a temporary access number, the number is stored on the detail and true is returned.
        // Without one, the server is told the call was 'dropped', and init turns the detail into
        // an IDLE error detail.
        return if (param != null && !TextUtils.isEmpty(param.temporaryAccessNumber))
        {
            callDetail.minutesCallTanNumber = request.call.callConfiguration.temporaryAccessNumber
            true
        }
        else
        {
            reportCallState(
                request.call.id,
                "dropped"
            )
            false
        }
    }

    // Only a call still of an incoming type is stopped. Once a call is answered, changeState has
    // renamed its type, so an answered call on this device is left running.
    fun stopRingingOnMultiDevice()
    {
        // this is to handle multi-device
        if ("p2p_incoming" == callDetail.callType || "incoming_conference" == callDetail.callType)
        {

            logCallEvent("stopRingingOnMultiDevice", null)
            audioRouter.stopAlert()
            changeState(CallState.IDLE, "REASON_MULTI_DEVICE")
            destroy(false)
        }
    }

    // Like the other two cancel methods, a repeated call does nothing, because the field is nulled
    // after disposing.
    fun cancelRingingTimer()
    {
        if (ringingTimer != null)
        {
            ringingTimer!!.dispose()
            ringingTimer = null
        }
    }

    fun cancelStatsTimer()
    {
        if (statsTimer != null)
        {
            statsTimer!!.dispose()
            statsTimer = null
        }
    }

    fun cancelPollTimer()
    {
        if (p2pPollTimer != null)
        {
            p2pPollTimer!!.dispose()
            p2pPollTimer = null
        }
    }

    // Each state the client emits is handled under the service lock. The disposable kept in
    // onSubscribe is what destroy disposes.
    private fun subscribeToCallClientState(client: CallMonitor)
    {
        logCallEvent("subscribeToCallClientState", null)
        client.callStateSubject.subscribe(object : Observer<CallState>
        {

            override fun onNext(state: CallState)
            {
                synchronized(callService) {
                    val reason = state.value
                    state.toString()
                    // A repeated IN_CALL is ignored, so duration polling is not restarted.
                    if (CallState.IN_CALL == state &&
                        CallState.IN_CALL == lastState
                    ) return

                    // true for a hangup during a call, unless another call exists
                    var reset = "REASON_HANGUP" == reason && CallState.IN_CALL == lastState
                    if (reset)
                    {
                        val localCallId = callDetail.localCallId
                        if (localCallId != null)
                        {
                            val service = callService
                            // Feedback is asked for only if no other manager is registered; the
                            // loop looks for any key other than this call's id. For example, keys
                            // {A} with this id A give result false, so reset stays true; keys {A,
                            // B} give true, so reset becomes false. The lock re-entered here is
                            // the same monitor.
                            reset = synchronized(service) {
                                var result = false
                                if (service.callManagers.size > 0) {
                                    val iterator = service.callManagers.keys.iterator()
                                    while (iterator.hasNext()) {
                                        if (iterator.next() != localCallId) {
                                            result = true
                                            break
                                        }
                                    }
                                }
                                result.not()
                            }
                        }
                    }

                    // reset must be computed before this call, because changeState replaces
                    // lastState, which the check above reads.
                    changeState(state, null)
                    // Any of these reasons ends the call and destroys the manager, asking for
                    // feedback only if reset is true. For any other reason, reaching IN_CALL means
                    // the call was answered.
                    when (reason)
                    {
                        "REASON_DECLINE",
                        "REASON_NO_ANSWER",
                        "REASON_RELEASED",
                        "REASON_GENERAL",
                        "REASON_HANGUP",
                        "REASON_BUSY" ->
                        {
                            logCallEvent("subscribeToCallClientState", "onNext() destroy reason: $reason")
                            destroy(reset)
                        }

                        else -> if (state == CallState.IN_CALL)
                        {
                            //cancel no answer timer once call is answered
                            cancelNoAnswerTimeout()

                            startPolling(this@CallManager)
                        }
                    }
                }
            }

            override fun onError(e: Throwable)
            {
                // Errors are only logged; the manager is not torn down here.
                Logger.error(e, "activeClient onError:")
            }

            override fun onComplete()
            {
                Thread.currentThread().toString()
            }

            override fun onSubscribe(disposable: Disposable)
            {
                Thread.currentThread().toString()
                // Kept so that destroy can stop listening to the client.
                clientStateSubscription = disposable
            }
        })
    }

    // Refreshes the call notification on every call, loads the avatar once, and auto-opens the
    // call screen for a ringing incoming call.
    fun showCallScreen()
    {
        Objects.toString(lastState)
        val pending = callingController.hasPendingCallDetail()
        // autoOpen requires the call to still be ringing in and the controller to hold a pending
        // detail.
        val autoOpen = CallState.INCOMING_RINGING == lastState && callingController.hasPendingCallDetail()
        callService.updateNotification()

        if (avatarBitmap == null &&
            callDetail.avatarUri != null
        )
        {
            val disposable = avatarDisposable
            // A load already in flight is not started again.
            if (disposable == null || disposable.isDisposed)
            {
                var uri = callDetail.avatarUri.toString()
                val task = MultiTypeHandler(uri, 3)
                avatarDisposable = Single.create(task)
                    .subscribeOn(MainThreadSchedulers.mainThread())
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(
                        object : DisposableObserverBase2<Any?>()
                        {
                            override fun onSuccess(bitmap: Any)
                            {
                                avatarBitmap = bitmap as Bitmap
                                // Runs this method again so the notification is refreshed with the
                                // avatar; the bitmap is now set, so no second load starts.
                                showCallScreen()
                                DisposableHelper.dispose(upstream)
                            }

                            override fun onError(e: Throwable)
                            {
                                // On failure the bitmap stays null and only the upstream is
                                // released.
                                DisposableHelper.dispose(upstream)
                            }
                        })
            }
        }

        // The activity is started from the service only up to Android 9 (API 28) and only once.
        // callScreenShown is set only when startActivity did not throw.
        if (autoOpen && !callScreenShown && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            try
            {
                callService.startActivity(
                    CallNotificationFactory.createCallIntent(
                        callService,
                        callingController.callingHelper, lastState, true
                    )
                )
                callScreenShown = true
            }
            catch (e: Exception)
            {
                Logger.error(e, "opening call screen from background failed")
            }
        }

    }
}
