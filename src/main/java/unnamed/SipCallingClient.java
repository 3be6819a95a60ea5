/*
 * Drives one SIP call through Linphone and turns Linphone callbacks into CallState values pushed
 * on callStateSubject. connect creates the core, sets the account, transports and codecs, starts a
 * 50 ms iterate loop and invites the callee. acceptCall, startOutboundCall and hangup each run a
 * CallActions completable on singleThreadScheduler and keep its Disposable in a field, so a
 * request made while one runs is logged or skipped. callState and globalState map Linphone events
 * to states, tracking and event logs; a CallReleased or a core shutdown leads to hangup("ended"),
 * and the ended flag keeps a shutdown after a release from hanging up again.
 */
package unnamed;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import androidx.annotation.NonNull;

import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallConfiguration;
import com.obnezo.calling.model.CallState;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallStats;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneContent;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneEvent;
import org.linphone.core.LinphoneFriend;
import org.linphone.core.LinphoneFriendList;
import org.linphone.core.LinphoneInfoMessage;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;
import org.linphone.core.PublishState;
import org.linphone.core.SubscriptionState;

public class SipCallingClient extends CallMonitor implements LinphoneCoreListener {

    private static final String debugTag = "SipCallingClient";

    public LinphoneCall outboundCall;
    /**
     * Created in connect; the iterate loop reads it and skips ticks while it is still null.
     */
    public LinphoneCore linphone;

    /**
     * Set once Linphone releases the call or the core shuts down; globalState returns early when
     * it is already true, so hangup("ended") runs once for the two events.
     */
    public boolean ended;

    /**
     * Live while an accept or outbound start action is subscribed; acceptCall and
     * startOutboundCall refuse to start another, and the observers null it when the action ends.
     */
    public Disposable connectDisposable;
    /**
     * Subscription of the 50 ms iterate loop started in startIterating and disposed in hangup.
     */
    public Disposable iterateDisposable;
    /**
     * Live while a hangup action runs; a hangup made meanwhile still does its teardown and event
     * but starts no second action.
     */
    public Disposable hangupDisposable;


    public SipCallingClient(@NonNull String sessionId, @NonNull Call call,
                            @NonNull CallService callService, @NonNull CallManager callManager,
                            @NonNull CallSignalingController signalingController,
                            boolean incomingCall) {
        super(sessionId, call, callService, callManager, signalingController, incomingCall);
        // dependencies are taken from the application's injection component
        CallingComponent component = (CallingComponent) CallSdk.instance;
        context = component.contextProvider.get();
        CallingControllerExternalParams callEnvironment = component.provideParamsProvider.get();
        userAgent = component.provideCallingBaseUrlProvider.get();
        detailedCallLog = component.detailedCallLogProvider.get();
        tracker = component.provideTrackingManagerProvider.get();
        detailedCallLog.addDetailedLog(true, debugTag, debugTag, null);
        ended = false;
    }

    @Override
    public void acceptCall() {

        // Null or disposed means no accept or outbound start is pending; otherwise the request is
        // only logged as busy at the end.
        if ((connectDisposable == null) || (connectDisposable.isDisposed())) {

            detailedCallLog.addDetailedLog(false, "CallingClient", "acceptCall", null);

            reportNetworkInterfaces();

            CallState callState = CallState.IN_CALL;

            // CallState values are shared objects, so setValue("") clears a reason left on IN_CALL
            // by an earlier use; IN_CALL is published before the action runs, so the call shows as
            // answered at once.
            callState.setValue("");

            callStateSubject.onNext(callState);

            detailedCallLog.convertSecondaryCallPrimaryCall();

            // The action comes from DispatchingCallback with kind 5; subscribeOn and observeOn
            // keep it and its observer on singleThreadScheduler, the scheduler the iterate loop
            // also uses.
            new CallActions(new DispatchingCallback(this, 5))
                    .subscribeOn(singleThreadScheduler).observeOn(singleThreadScheduler)
                    .subscribe(new CompletionObserver2() {

                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                            // Stored at subscribe time so a second acceptCall or startOutboundCall
                            // made while this runs sees it as busy.
                            SipCallingClient.this.connectDisposable = disposable;
                        }

                        @Override
                        public void onComplete() {
                            SipCallingClient.this.connectDisposable = null;
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {

                            // A failed accept replaces the IN_CALL published above with IDLE and
                            // REASON_GENERAL.
                            CallState callState = CallState.IDLE;
                            callState.setValue("REASON_GENERAL");
                            callStateSubject.onNext(callState);

                            connectDisposable = null;

                            detailedCallLog.addDetailedLog(true, debugTag, "acceptCall",
                                    StringBuilderFactory.startBuilder("onError: ")
                                            .append(throwable.getMessage())
                                            .toString());

                        }

                    });

            return;

        }

        detailedCallLog.addDetailedLog(false, debugTag, "acceptCall", "connectDisposable busy");

    }

    @Override
    public void startOutboundCall() {

        if ((connectDisposable != null) && (!connectDisposable.isDisposed())) {
            detailedCallLog.addDetailedLog(true, debugTag, "startOutboundCall", "connectDisposable busy");
            return;
        }

        detailedCallLog.addDetailedLog(true, "CallingClient", "startOutboundCall", null);

        reportNetworkInterfaces();

        // A failed start only clears the slot and logs; unlike acceptCall it publishes no IDLE
        // state.
        CompletionObserver2 anonObserver = new CompletionObserver2() {
            @Override
            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                connectDisposable = disposable;
            }

            @Override
            public void onComplete() {
                connectDisposable = null;
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                connectDisposable = null;

                detailedCallLog.addDetailedLog(true, debugTag, "startOutboundCall",
                        StringBuilderFactory.startBuilder("onError: ")
                                .append(throwable.getMessage())
                                .toString());
            }
        };

        // The action comes from StartOutboundAction with kind 3 and runs on singleThreadScheduler
        // like the accept path.
        new CallActions(new StartOutboundAction(this, 3))
                .subscribeOn(singleThreadScheduler).observeOn(singleThreadScheduler)
                .subscribe(anonObserver);

    }

    @Override
    public void hangup(@NonNull String detailedReason) {

        detailedCallLog.addDetailedLog(true, debugTag, "hangup", "reason: " + detailedReason);

        // The network checker and heartbeat are stopped and cleared on every call, whether or not
        // a hangup action is already running.
        if (networkCheckerDisposable != null) {

            networkCheckerDisposable.dispose();
            networkCheckerDisposable = null;

        }

        if (iterateDisposable != null) {

            // Disposing the iterate subscription stops the 50 ms loop, so the Linphone core is no
            // longer iterated by this client.
            iterateDisposable.dispose();

        }

        if (heartbeatDisposable != null) {

            heartbeatDisposable.dispose();
            heartbeatDisposable = null;

        }

        // The hang-up event is sent on every call, so repeated hangups send it more than once.
        eventSender.hangUp(call.id, sessionId, detailedReason);

        // Only one teardown action at a time: while hangupDisposable is live the method ends after
        // the steps above.
        if (hangupDisposable == null || hangupDisposable.isDisposed()) {

            CompletionObserver2 observer = new CompletionObserver2() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                    hangupDisposable = disposable;
                }

                @Override
                public void onComplete() {
                    hangupDisposable = null;
                    // Both completion and failure mark the call finished, so each teardown run
                    // reaches the logger once, and end the monitor's executor.
                    logger.onCallFinished();
                    executor.shutdown();
                }

                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                    hangupDisposable = null;
                    Logger.error(throwable, "sip - hangup() - onError");
                    detailedCallLog.addDetailedLog(true, debugTag, "hangup",
                            StringBuilderFactory.startBuilder("onError: ")
                                    .append(throwable.getMessage())
                                    .toString());

                    // A teardown failure is published as IDLE with REASON_GENERAL so observers
                    // still receive an idle state.
                    CallState callState = CallState.IDLE;
                    callState.setValue("REASON_GENERAL");
                    callStateSubject.onNext(callState);

                    logger.onCallFinished();
                    executor.shutdown();
                }
            };

            // The teardown action comes from HandlerAdapter with kind 2.
            new CallActions(new HandlerAdapter(this, 2))
                    .subscribeOn(singleThreadScheduler).observeOn(singleThreadScheduler)
                    .subscribe(observer);

            return;

        }

    }

    @Override
    public void callState(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneCall.State state, String message) {
        CallState newCallState;

        state.toString();

        detailedCallLog.addDetailedLog(true, debugTag, "callState", StringBuilderFactory
                .startBuilder("state: ")
                .append(state.toString())
                .append(" [ ")
                .append(message)
                .append(" ]")
                .toString());

        // Error is reported to tracking with Linphone's message here and is also mapped to IDLE
        // with REASON_GENERAL in the last branch below.
        if (LinphoneCall.State.Error.equals(state)) {
            reportCallFailure(message);
        }

        if (state.equals(LinphoneCall.State.IncomingReceived)) {

            newCallState = CallState.INCOMING_RINGING;

        } else if (state.equals(LinphoneCall.State.OutgoingRinging) ||
                state.equals(LinphoneCall.State.OutgoingEarlyMedia)) {

            // OutgoingRinging and OutgoingEarlyMedia both count as ringing, so "ringing" can be
            // reported twice for one call.
            logger.reportCallState(call.id, "ringing");

            newCallState = CallState.OUTGOING_RINGING;

        } else if (state.equals(LinphoneCall.State.Connected) ||
                state.equals(LinphoneCall.State.StreamsRunning)) {

            // Connected and StreamsRunning both map to IN_CALL, so IN_CALL and onCallConnected can
            // fire more than once per call.
            logger.reportCallState(call.id, "in_progress");

            newCallState = CallState.IN_CALL;

            // Clears any reason left on the shared IN_CALL.
            newCallState.setValue("");

        } else if (state.equals(LinphoneCall.State.CallEnd)) {

            newCallState = CallState.IDLE;

            // The reason is set before publishing, so observers reading IDLE see why the call
            // ended.
            newCallState.setValue("REASON_HANGUP");

            logger.reportCallState(call.id, "ended");

        } else if (state.equals(LinphoneCall.State.CallReleased)) {

            // The release follows the call's end (CallEnd or Error), whose reason the call screens
            // read later from the shared IDLE on the main thread. Once the manager stopped listening
            // at that end, the release publishes nothing and leaves that reason in place.
            newCallState = callStateSubject.hasObservers() ? CallState.IDLE : null;

            if (newCallState != null) newCallState.setValue("REASON_RELEASED");

        } else {

            if (state.equals(LinphoneCall.State.Error)) {

                newCallState = CallState.IDLE;

                newCallState.setValue("REASON_GENERAL");

            } else {

                // Other states publish nothing but still reach the event log and interface report
                // below.
                newCallState = null;

            }

        }

        if (newCallState != null) {

            // At most one state is published per Linphone callback; onCallConnected follows only
            // for IN_CALL.
            callStateSubject.onNext(newCallState);

            if (newCallState == CallState.IN_CALL) {
                logger.onCallConnected();
            }

        }

        // With no message the logged text becomes the state followed by " : (no message)".
        if (message == null) {
            message = "(no message)";
        }

        message = state.toString() + " : " + message;

        logger.eventLog.addEventNoData(message, "linphone_call_states");

        reportNetworkInterfaces();

        // Release is the final Linphone call state; setting ended before hangup makes a later
        // GlobalOff or GlobalShutdown skip its own hangup.
        if (state.equals(LinphoneCall.State.CallReleased)) {
            ended = true;
            hangup("ended");
        }

    }

    @Override
    public void callStatsUpdated(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneCallStats stats) {
        stats.getDownloadBandwidth();
        stats.getUploadBandwidth();
        stats.getSenderLossRate();
        stats.getReceiverLossRate();
        stats.getSenderInterarrivalJitter();
        stats.getReceiverInterarrivalJitter();
        stats.getRoundTripDelay();
        stats.getLatePacketsCumulativeNumber();
        stats.getJitterBufferSize();
        stats.getLocalLossRate();
        stats.getLocalLateRate();
        stats.getIpFamilyOfRemote();
    }

    public final boolean connect() {

        try {
            detailedCallLog.addDetailedLog(true, debugTag, "connect", null);

            // Passing this as the listener routes the core's callbacks to the methods of this
            // class.
            linphone = LinphoneCoreFactory.instance().createLinphoneCore(this, context);

            // The address cache is refreshed under the snapshot's lock so hasIpv6Address checks
            // current addresses.
            synchronized (networkInterfaceSnapshot) {
                networkInterfaceSnapshot.addressCache = networkInterfaceSnapshot.fetchAddresses();
            }

            if (!isConference() && networkInterfaceSnapshot.hasIpv6Address()) {
                linphone.getConfig().setString("sip", "fake_address", "192.168.13.39");
            }

            // set up the server and port
            String callee;
            String server;
            // Conference calls dial sipCallee at proxyUrl; other calls dial callee at the SBC
            // host, whose port defaults to 5060, so host h with no port gives server "h:5060".
            if (isConference()) {
                callee = call.callConfiguration.sipCallee;
                server = call.callConfiguration.proxyUrl;
            } else {
                callee = call.callConfiguration.callee;

                Integer port = call.callConfiguration.sbcport;

                if (port == null) {
                    port = 5060;
                }

                server = call.callConfiguration.sbchost + ":" + port;

            }

            // For username u, callee c and server s these are "sip:u@s" and "sip:c@s".
            String identity = "sip:" + call.callConfiguration.username + "@" + server;
            String toIdentity = "sip:" + callee + "@" + server;

            LinphoneCoreFactory instance = LinphoneCoreFactory.instance();

            CallConfiguration callConfiguration = call.callConfiguration;
            LinphoneAuthInfo authInfo = instance.createAuthInfo(
                    callConfiguration.username,
                    callConfiguration.password,
                    null,
                    server);

            linphone.addAuthInfo(authInfo);

            // a user agent of the form "name/version ..." is passed on as name and version
            int slashIndex = userAgent.indexOf("/");

            int spaceIndex = userAgent.indexOf(" ");

            // Example: for "App/1.2 (Android)" the slash is at 3 and the space at 7, giving name
            // "App" and version "1.2"; with no space, a leading slash, or the slash after the
            // first space, setUserAgent is not called.
            if (slashIndex > 0 && spaceIndex > 0 && slashIndex < spaceIndex
                    && spaceIndex < userAgent.length() + 1) {

                String subString = userAgent.substring(0, slashIndex);

                String subString2 = userAgent.substring(slashIndex + 1, spaceIndex);

                linphone.setUserAgent(subString, subString2);

            }

            LinphoneCore.Transports transports = new LinphoneCore.Transports();

            // Conference calls use TCP only and other calls UDP only; in Linphone's Transports a
            // port of -1 asks for a random port and 0 turns the transport off.
            if (isConference()) {
                transports.udp = 0;
                transports.tcp = -1;
                transports.tls = 0;
            }

            else {

                transports.udp = -1;
                transports.tcp = 0;
                transports.tls = 0;

                // Keep-alive is enabled only on the UDP path used by non-conference calls.
                linphone.enableKeepAlive(true);

            }

            linphone.setSignalingTransportPorts(transports);

            // The null route sends requests straight to server, and false creates the account
            // without registering it.
            LinphoneProxyConfig proxyConfig = linphone.createProxyConfig(identity, server, null, false);

            linphone.addProxyConfig(proxyConfig);
            // Making it default means the invite below uses this identity and server.
            linphone.setDefaultProxyConfig(proxyConfig);

            // STUN is set only when useStun is on; otherwise the core's STUN setting is left as it
            // is.
            if (call.callConfiguration.useStun) {
                linphone.setStunServer(call.callConfiguration.stunUrl);
            }

            // DNS servers come from NetworkUtils for this context.
            linphone.setDnsServers(NetworkUtils.getDnsServers(context));

            // set up the audio codecs

            PayloadType codecG729 = linphone.findPayloadType("G729");
            PayloadType codecPCMU = linphone.findPayloadType("PCMU");
            PayloadType codecPCMA = linphone.findPayloadType("PCMA");

            // codecs are only set when all three base codecs are available
            if ((codecG729 != null) && (codecPCMU != null) && (codecPCMA != null)) {

                if (isConference()) {

                    // Conference calls add OPUS after the three base codecs when the core supports
                    // it; if any base codec is missing, the codec list is left untouched for both
                    // call kinds.
                    PayloadType codecOPUS = linphone.findPayloadType("OPUS");

                    linphone.setAudioCodecs(codecOPUS != null
                            ? new PayloadType[]{codecG729, codecPCMU, codecPCMA, codecOPUS}
                            : new PayloadType[]{codecG729, codecPCMU, codecPCMA});

                } else {

                    linphone.setAudioCodecs(new PayloadType[]{codecG729, codecPCMU, codecPCMA});

                }

            }

            // Iteration starts before invite because Linphone only advances a call and fires
            // callState while iterate is being called.
            startIterating();

            // invite can throw LinphoneCoreException, which the first handler below catches.
            outboundCall = linphone.invite(toIdentity);

            if (isConference()) {
                startHeartbeat();
            }

            startNetworkInterfaceChecker2();

            detailedCallLog.addDetailedLog(true, debugTag, "connect", "success");

            return true;

        } catch (LinphoneCoreException ex) {
            // Both handlers pass the exception to handleConnectError, which publishes IDLE and
            // hangs up, then fall through to log "failed" and return false.
            Logger.error(ex, "error on connecting");
            detailedCallLog.addDetailedLog(true, debugTag, "connect", ex.getMessage());
            handleConnectError(ex);
        }

        catch (Exception e) {
            Logger.error(e, "unexpected error on connecting");
            detailedCallLog.addDetailedLog(true, debugTag, "connect", e.getMessage());
            handleConnectError(e);
        }

        detailedCallLog.addDetailedLog(true, debugTag, "connect", "failed");

        return false;

    }

    @Override
    public void globalState(LinphoneCore linphoneCore, LinphoneCore.GlobalState state, String message) {
        reportNetworkInterfaces();
        String stateString = state.toString();
        logger.eventLog.addEventNoData(stateString, "linphone_global_states");

        state.toString();

        // Off and shutdown end the call only when callState has not already handled a release;
        // this path publishes IDLE with REASON_RELEASED itself and then hangs up.
        if (LinphoneCore.GlobalState.GlobalOff.equals(state) ||
                LinphoneCore.GlobalState.GlobalShutdown.equals(state)) {

            if (ended) {
                return; // don't double disconnect
            }

            ended = true;

            CallState callState = CallState.IDLE;

            callState.setValue("REASON_RELEASED");

            callStateSubject.onNext(callState);

            hangup("ended");

        }

    }

    @Override
    public void friendListCreated(LinphoneCore linphoneCore, LinphoneFriendList friendList) {
        LinphoneFriend[] friends = friendList.getFriendList();
        int friendCount = friends.length;
    }

    public final void handleConnectError(Exception exception) {

        // The exception message is stored under "LinphoneCoreException" for every exception type,
        // null included.
        HashMap map = new HashMap<>();

        map.put("LinphoneCoreException", exception.getMessage());

        logger.eventLog.addEvent("error_on_connecting", "network", map);

        CallState callState = CallState.IDLE;

        // Order: IDLE with REASON_GENERAL goes out first, then hangup("failed") tears down, then
        // the failure reaches tracking.
        callState.setValue("REASON_GENERAL");

        callStateSubject.onNext(callState);

        hangup("failed");

        reportCallFailure("REASON_GENERAL");

    }

    public boolean isConference() {
        // False when call is null; callType "conference" or "incoming_conference" in any letter
        // case counts as a conference.
        return (call != null &&
                ("conference".equalsIgnoreCase(call.callType) || "incoming_conference".equalsIgnoreCase(call.callType)));
    }

    public final void reportCallFailure(@NonNull String reason) {

        // Builds the tracking properties from the reason and call.callType, so call must not be
        // null here.
        HashMap map = MapsKt.hashMapOf(new Pair<>("Call Failed Reason", reason));

        map.put("Call Type", call.callType);

        tracker.logEventWithProperties("SIP Call Failed", map, Tracker.TrackingType.OTHER);

    }

    // drives the Linphone core loop every 50 ms
    public final void startIterating() {

        DisposableObserverBase d = new DisposableObserverBase() {

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                Logger.error(throwable, "iterator, onError()");
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object o) {

                Long aLong = (Long) o;

                // The field is read once so the null check and iterate use the same core.
                LinphoneCore linphone = SipCallingClient.this.linphone;

                if (linphone != null) {
                    linphone.iterate();
                }

            }

        };

        // interval ticks on its own scheduler; observeOn moves each tick onto
        // singleThreadScheduler, where the call actions also run.
        iterateDisposable = Observable.interval(50L, TimeUnit.MILLISECONDS)
                .subscribeOn(singleThreadScheduler)
                .observeOn(singleThreadScheduler)
                .subscribeWith(d);

    }

    /**
     * Listener callbacks from here on do nothing, so the events they report are ignored by this
     * client.
     */
    @Override
    public void authInfoRequested(LinphoneCore linphoneCore, String realm, String username, String domain) {

    }

    @Override
    public void authenticationRequested(LinphoneCore linphoneCore, LinphoneAuthInfo authInfo, LinphoneCore.AuthMethod method) {

    }

    @Override
    public void callEncryptionChanged(LinphoneCore linphoneCore, LinphoneCall linphoneCall, boolean boolValue, String stringValue) {

    }

    @Override
    public void configuringStatus(LinphoneCore linphoneCore, LinphoneCore.RemoteProvisioningState remoteProvisioningState, String stringValue) {

    }

    @Override
    public void displayMessage(LinphoneCore linphoneCore, String message) {

    }

    @Override
    public void displayStatus(LinphoneCore linphoneCore, String message) {

    }

    @Override
    public void displayWarning(LinphoneCore linphoneCore, String message) {

    }

    @Override
    public void dtmfReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, int digit) {

    }

    @Override
    public void ecCalibrationStatus(LinphoneCore linphoneCore, LinphoneCore.EcCalibratorStatus status, int delayMs, Object data) {

    }

    @Override
    public void fileTransferProgressIndication(LinphoneCore linphoneCore, LinphoneChatMessage linphoneChatMessage, LinphoneContent linphoneContent, int progress) {

    }

    @Override
    public void fileTransferRecv(LinphoneCore linphoneCore, LinphoneChatMessage linphoneChatMessage, LinphoneContent linphoneContent, byte[] contentBuf, int size) {

    }

    @Override
    public int fileTransferSend(LinphoneCore linphoneCore, LinphoneChatMessage message, LinphoneContent linphoneContent, ByteBuffer buffer, int size) {
        return 0;
    }

    @Override
    public void friendListRemoved(LinphoneCore linphoneCore, LinphoneFriendList linphoneFriendList) {

    }

    @Override
    public void infoReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneInfoMessage linphoneInfoMessage) {

    }

    @Override
    public void isComposingReceived(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom) {

    }

    @Override
    public void messageReceived(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom, LinphoneChatMessage linphoneChatMessage) {

    }

    @Override
    public void messageReceivedUnableToDecrypted(LinphoneCore linphoneCore, LinphoneChatRoom linphoneChatRoom, LinphoneChatMessage linphoneChatMessage) {

    }

    @Override
    public void networkReachableChanged(LinphoneCore linphoneCore, boolean reachable) {

    }

    @Override
    public void newSubscriptionRequest(LinphoneCore linphoneCore, LinphoneFriend linphoneFriend, String stringValue) {

    }

    @Override
    public void notifyPresenceReceived(LinphoneCore linphoneCore, LinphoneFriend linphoneFriend) {

    }

    @Override
    public void notifyReceived(LinphoneCore linphoneCore, LinphoneCall linphoneCall, LinphoneAddress linphoneAddress, byte[] bytes) {

    }

    @Override
    public void notifyReceived(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, String stringValue, LinphoneContent linphoneContent) {

    }

    @Override
    public void publishStateChanged(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, PublishState publishState) {

    }

    /**
     * Registration states are ignored; connect creates its account without registration.
     */
    @Override
    public void registrationState(LinphoneCore linphoneCore, LinphoneProxyConfig linphoneProxyConfig, LinphoneCore.RegistrationState registrationState, String stringValue) {

    }

    @Override
    public void show(LinphoneCore linphoneCore) {

    }

    @Override
    public void subscriptionStateChanged(LinphoneCore linphoneCore, LinphoneEvent linphoneEvent, SubscriptionState subscriptionState) {

    }

    @Override
    public void transferState(LinphoneCore linphoneCore, LinphoneCall linphoneCallLeft, LinphoneCall.State stateRight) {

    }

    @Override
    public void uploadProgressIndication(LinphoneCore linphoneCore, int stateLeft, int stateRight) {

    }

    @Override
    public void uploadStateChanged(LinphoneCore linphoneCore, LinphoneCore.LogCollectionUploadState state, String stringValue) {

    }

}
