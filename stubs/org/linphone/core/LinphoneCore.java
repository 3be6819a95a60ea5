// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SIP user agent without a network: it keeps its settings, and moves its calls through the SDK's
 * states (placed: OutgoingInit, OutgoingProgress, OutgoingRinging, then Connected and StreamsRunning
 * when the far end answers on the next iteration; ended: CallEnd, CallReleased; refused by the far end:
 * Error with the refusal's reason phrase, then CallReleased). Like the SDK it reports to its listeners
 * only from iterate().
 */
public final class LinphoneCore {

    private static abstract class Named {
        private final String name;
        Named(String name) { this.name = name; }
        @Override public String toString() { return name; }
    }

    public static final class GlobalState extends Named {
        public static final GlobalState GlobalOff = new GlobalState("GlobalOff");
        public static final GlobalState GlobalStartup = new GlobalState("GlobalStartup");
        public static final GlobalState GlobalOn = new GlobalState("GlobalOn");
        public static final GlobalState GlobalShutdown = new GlobalState("GlobalShutdown");
        public static final GlobalState GlobalConfiguring = new GlobalState("GlobalConfiguring");
        private GlobalState(String name) { super(name); }
    }

    public static final class RegistrationState extends Named {
        public static final RegistrationState RegistrationNone = new RegistrationState("RegistrationNone");
        public static final RegistrationState RegistrationProgress = new RegistrationState("RegistrationProgress");
        public static final RegistrationState RegistrationOk = new RegistrationState("RegistrationOk");
        public static final RegistrationState RegistrationCleared = new RegistrationState("RegistrationCleared");
        public static final RegistrationState RegistrationFailed = new RegistrationState("RegistrationFailed");
        private RegistrationState(String name) { super(name); }
    }

    public static final class AuthMethod extends Named {
        public static final AuthMethod HttpDigest = new AuthMethod("HttpDigest");
        public static final AuthMethod Tls = new AuthMethod("Tls");
        private AuthMethod(String name) { super(name); }
    }

    public static final class EcCalibratorStatus extends Named {
        public static final EcCalibratorStatus InProgress = new EcCalibratorStatus("InProgress");
        public static final EcCalibratorStatus Done = new EcCalibratorStatus("Done");
        public static final EcCalibratorStatus Failed = new EcCalibratorStatus("Failed");
        public static final EcCalibratorStatus DoneNoEcho = new EcCalibratorStatus("DoneNoEcho");
        private EcCalibratorStatus(String name) { super(name); }
    }

    public static final class RemoteProvisioningState extends Named {
        public static final RemoteProvisioningState ConfiguringSuccessful = new RemoteProvisioningState("ConfiguringSuccessful");
        public static final RemoteProvisioningState ConfiguringFailed = new RemoteProvisioningState("ConfiguringFailed");
        public static final RemoteProvisioningState ConfiguringSkipped = new RemoteProvisioningState("ConfiguringSkipped");
        private RemoteProvisioningState(String name) { super(name); }
    }

    public static final class LogCollectionUploadState extends Named {
        public static final LogCollectionUploadState LogCollectionUploadStateInProgress = new LogCollectionUploadState("LogCollectionUploadStateInProgress");
        public static final LogCollectionUploadState LogCollectionUploadStateDelivered = new LogCollectionUploadState("LogCollectionUploadStateDelivered");
        public static final LogCollectionUploadState LogCollectionUploadStateNotDelivered = new LogCollectionUploadState("LogCollectionUploadStateNotDelivered");
        private LogCollectionUploadState(String name) { super(name); }
    }

    /** Signalling ports: 0 disables a transport, -1 picks a random port. */
    public static final class Transports {
        public int udp;
        public int tcp;
        public int tls;

        @Override
        public String toString() {
            return "udp[" + udp + "] tcp[" + tcp + "] tls[" + tls + "]";
        }
    }

    private static final String[] SUPPORTED_CODECS = {"OPUS/48000", "G729/8000", "PCMU/8000", "PCMA/8000", "GSM/8000"};

    /** The far ends (SIP user: the number called) that refuse the calls ringing there, with their reason phrase. */
    private static final Map<String, String> refusingFarEnds = new ConcurrentHashMap<>();

    /**
     * The far end of this SIP user refuses the calls that ring there from now on, with this reason phrase
     * (e.g. "Call declined.", "User is busy.").
     */
    public static void refuseCallsAt(String user, String reasonPhrase) {
        refusingFarEnds.put(user, reasonPhrase);
    }

    /** Every far end answers its calls again. */
    public static void answerCallsEverywhere() {
        refusingFarEnds.clear();
    }

    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> pending = new ArrayDeque<>();
    private final LpConfig config = new LpConfig();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<PayloadType> payloadTypes = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private PayloadType[] audioCodecs;
    private LinphoneProxyConfig defaultProxyConfig;
    private Transports transports = new Transports();
    private String stunServer;
    private String[] dnsServers;
    private String userAgentName = "LinphoneAndroid";
    private String userAgentVersion = "3.x";
    private boolean keepAlive;
    private boolean destroyed;

    LinphoneCore(LinphoneCoreListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        for (String codec : SUPPORTED_CODECS) {
            String[] p = codec.split("/");
            payloadTypes.add(new PayloadType(p[0], Integer.parseInt(p[1])));
        }
        audioCodecs = payloadTypes.toArray(new PayloadType[0]);
        post(() -> fireGlobal(GlobalState.GlobalStartup, "Starting up"));
        post(() -> fireGlobal(GlobalState.GlobalOn, "Ready"));
    }

    private synchronized void post(Runnable r) {
        pending.add(r);
    }

    /** Delivers what happened since the last call to the listeners, in order. */
    public void iterate() {
        List<Runnable> batch;
        synchronized (this) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : batch) {
            r.run();
        }
    }

    private void fireGlobal(GlobalState state, String message) {
        for (LinphoneCoreListener l : listeners) l.globalState(this, state, message);
    }

    private void moveCall(LinphoneCall call, LinphoneCall.State state, String message) {
        call.setState(state);
        for (LinphoneCoreListener l : listeners) l.callState(this, call, state, message);
    }

    public void addListener(LinphoneCoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    public LpConfig getConfig() {
        return config;
    }

    public void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    public LinphoneAuthInfo[] getAuthInfosList() {
        return authInfos.toArray(new LinphoneAuthInfo[0]);
    }

    public void setUserAgent(String name, String version) {
        userAgentName = name;
        userAgentVersion = version;
    }

    public String getUserAgent() {
        return userAgentName + "/" + userAgentVersion;
    }

    public void setSignalingTransportPorts(Transports transports) {
        this.transports = transports;
    }

    public Transports getSignalingTransportPorts() {
        return transports;
    }

    public void enableKeepAlive(boolean enable) {
        keepAlive = enable;
    }

    public boolean isKeepAliveEnabled() {
        return keepAlive;
    }

    public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
            throws LinphoneCoreException {
        if (identity == null || !identity.startsWith("sip:")) {
            throw new LinphoneCoreException("Bad identity [" + identity + "]");
        }
        return new LinphoneProxyConfig(identity, proxy, route, enableRegister);
    }

    /** Adds a proxy; one with registration on reports RegistrationProgress then RegistrationOk. */
    public void addProxyConfig(LinphoneProxyConfig cfg) throws LinphoneCoreException {
        proxyConfigs.add(cfg);
        if (cfg.registerEnabled()) {
            post(() -> {
                for (LinphoneCoreListener l : listeners) l.registrationState(this, cfg, RegistrationState.RegistrationProgress, "Registration in progress");
            });
            post(() -> {
                for (LinphoneCoreListener l : listeners) l.registrationState(this, cfg, RegistrationState.RegistrationOk, "Registration successful");
            });
        }
    }

    public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxyConfig = cfg;
    }

    public LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setDnsServers(String[] servers) {
        dnsServers = servers == null ? null : servers.clone();
    }

    public String[] getDnsServers() {
        return dnsServers == null ? null : dnsServers.clone();
    }

    /** The codec with this mime type (any case), or null when the core has none. */
    public PayloadType findPayloadType(String mime) {
        for (PayloadType pt : payloadTypes) {
            if (pt.getMime().equalsIgnoreCase(mime)) return pt;
        }
        return null;
    }

    public void setAudioCodecs(PayloadType[] codecs) {
        List<PayloadType> kept = new ArrayList<>();
        for (PayloadType pt : codecs) {
            if (pt != null) kept.add(pt);
        }
        audioCodecs = kept.toArray(new PayloadType[0]);
    }

    public PayloadType[] getAudioCodecs() {
        return audioCodecs.clone();
    }

    /**
     * Places a call to a "sip:user@host" address through the default proxy. The call then rings,
     * and the far end answers it (or refuses it, see refuseCallsAt) on the following iteration.
     */
    public LinphoneCall invite(String destination) throws LinphoneCoreException {
        if (destroyed) {
            throw new LinphoneCoreException("Core is destroyed");
        }
        if (destination == null || destination.isEmpty()) {
            throw new LinphoneCoreException("Cannot place call to [" + destination + "]");
        }
        LinphoneCall call = new LinphoneCall(new LinphoneAddress(destination), true);
        synchronized (this) {
            calls.add(call);
        }
        post(() -> moveCall(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call"));
        post(() -> moveCall(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress"));
        post(() -> {
            if (call.getState() != LinphoneCall.State.OutgoingProgress) return;
            moveCall(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
            // the far end picks up, or refuses, on the next iteration
            post(() -> {
                if (call.getState() != LinphoneCall.State.OutgoingRinging) return;
                String refusal = refusingFarEnds.get(call.getRemoteAddress().getUserName());
                if (refusal == null) answer(call);
                else refuse(call, refusal);
            });
        });
        return call;
    }

    /** Answers an incoming call. */
    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (call == null || call.getState() != LinphoneCall.State.IncomingReceived) {
            throw new LinphoneCoreException("No incoming call to accept");
        }
        post(() -> answer(call));
    }

    private void answer(LinphoneCall call) {
        moveCall(call, LinphoneCall.State.Connected, "Connected");
        moveCall(call, LinphoneCall.State.StreamsRunning, "Streams running");
        LinphoneCallStats stats = new LinphoneCallStats(call.getRemoteAddress().getDomain().contains("[") ? 6 : 4);
        for (LinphoneCoreListener l : listeners) l.callStatsUpdated(this, call, stats);
    }

    /** The far end refuses the call: Error with the reason phrase; the call is released on the next iteration. */
    private void refuse(LinphoneCall call, String reasonPhrase) {
        moveCall(call, LinphoneCall.State.Error, reasonPhrase);
        post(() -> {
            moveCall(call, LinphoneCall.State.CallReleased, "Call released");
            synchronized (LinphoneCore.this) {
                calls.remove(call);
            }
        });
    }

    /** Ends the call: CallEnd, then CallReleased. */
    public void terminateCall(LinphoneCall call) {
        if (call == null) return;
        post(() -> {
            LinphoneCall.State s = call.getState();
            if (s == LinphoneCall.State.CallEnd || s == LinphoneCall.State.CallReleased || s == LinphoneCall.State.Error) return;
            moveCall(call, LinphoneCall.State.CallEnd, "Call terminated");
            moveCall(call, LinphoneCall.State.CallReleased, "Call released");
            synchronized (LinphoneCore.this) {
                calls.remove(call);
            }
        });
    }

    public synchronized LinphoneCall getCurrentCall() {
        for (LinphoneCall call : calls) {
            LinphoneCall.State s = call.getState();
            if (s != LinphoneCall.State.CallEnd && s != LinphoneCall.State.CallReleased) return call;
        }
        return null;
    }

    public synchronized LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    /** Sends one DTMF digit on the current call; without a call it is dropped. */
    public void sendDtmf(char digit) {
        LinphoneCall call = getCurrentCall();
        if (call != null) {
            call.addDtmf(digit);
        }
    }

    /** Ends every call and shuts the core down (GlobalShutdown, GlobalOff). */
    public void destroy() {
        for (LinphoneCall call : getCalls()) terminateCall(call);
        post(() -> fireGlobal(GlobalState.GlobalShutdown, "Shutdown"));
        post(() -> fireGlobal(GlobalState.GlobalOff, "Off"));
        iterate();
        destroyed = true;
    }

    @Override
    public String toString() {
        return "LinphoneCore[" + getUserAgent() + ", transports " + transports + ", codecs " + Arrays.toString(audioCodecs) + "]";
    }
}
