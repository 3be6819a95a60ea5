/*
 * Receives call signaling over MQTT and publishes outgoing signals for a call service. JSON from
 * topics subscribed through subscribeToCall reaches handleIncomingMessage, which drops repeats by
 * txid and handles echoes of the user's own messages. It also buffers messages for calls not yet
 * live and passes the rest to the call service. sendSignal adds auth, ids and a txid before
 * publishing on signaling/<localCallId>. remoteToLocalCallIds, filled in subscribeToCall, links
 * remote and local call ids, and the constructor logs client events and reconnects after
 * disconnects not flagged as intentional.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.CallState;
import com.obnezo.calling.model.DetailedCallLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.inject.Inject;

public class CallSignalingController {

    @Inject
    public AuthSessionManager session;
    @Inject
    public MqttConnection mqttClient;
    @Inject
    public DetailedCallLog callLog;

    public final String userId;
    public final CallService callService;
    /**
     * Holds the newest txid first; it is created on the first message carrying a txid and trimmed
     * in handleIncomingMessage.
     */
    @Nullable
    public List<String> recentTxids;
    /**
     * Raw messages per remote call id that arrived before the call reached IN_CALL,
     * OUTGOING_RINGING or OUTGOING_TRYING; every access is synchronized on the map itself.
     */
    @NonNull
    public final Map<String, List<String>> pendingMessages = new HashMap<>();

    /**
     * Set by callObserver.onSubscribe, so after several subscribeToCall calls it holds only the
     * latest subscription's Disposable.
     */
    public Disposable callSubscription;
    public Disposable mqttSubscription;

    /**
     * While true, a reported disconnect does not trigger a reconnect.
     */
    public boolean intentionalDisconnect = false;
    @NonNull
    public final Map<String, String> remoteToLocalCallIds = ServiceFactory2.newSynchronizedMap();

    public final Gson gson = new Gson();


    /**
     * The injected fields are filled here from the component in CallSdk.instance, and the session
     * must already be usable because userId is read from it once.
     */
    public CallSignalingController(@NonNull CallService callService) {
        CallingComponent injector = (CallingComponent) CallSdk.instance;
        session = injector.provideSharedPreferencesProvider.get();
        mqttClient = injector.provideAccountPresenterProvider.get();
        callLog = injector.detailedCallLogProvider.get();
        this.callService = callService;
        userId = session.getStoredUserId();
        mqttClient.logSubject
                .observeOn(AppSchedulers.worker)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mqttSubscription = d;
                    }

                    @Override
                    public void onNext(final String log) {
                        callLog.addDetailedLog(true, "MqttController", "event", log);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // distinctUntilChanged means a repeated false causes no second reconnect until a true has
        // come in between.
        mqttClient.connectedSubject
                .distinctUntilChanged()
                .subscribeOn(AppSchedulers.worker)
                .observeOn(AppSchedulers.worker)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        if (!isConnected && !intentionalDisconnect) {
                            callLog.addDetailedLog(true, "SignallingController",
                                    "observeConnectedStatus.onNext", "spontaneous disconnect -> reconnecting mqtt");
                            mqttClient.connect(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @NonNull
    public String generateTxid() {
        return UUID.randomUUID().toString();
    }

    public final void handleIncomingMessage(String mqttEvent) {
        callLog.addDetailedLog(true, "SignallingController", "handleSignalingMessage",
                " message: " + mqttEvent);

        try {
            // Null or empty input leaves jsonElement null, so the next line throws and the final
            // catch logs it; a missing data, type or from field ends the same way.
            JsonElement jsonElement = (mqttEvent != null && !mqttEvent.isEmpty()) ? JsonParser.parseString(mqttEvent) : null;
            JsonObject jsonObject = jsonElement.getAsJsonObject().get("data").getAsJsonObject();

            String messageType = jsonObject.get("type").getAsString();
            String remoteUserId = jsonObject.get("from").getAsString();
            String remoteCallId;
            // Messages without call_id are dropped before their txid is recorded.
            if (!jsonObject.has("call_id")) {
                return;
            }
            String txid = null;
            if (jsonObject.has("txid")) {
                txid = jsonObject.get("txid").getAsString();
                if (recentTxids == null) {
                    recentTxids = new ArrayList<>();
                }
                // Trimming runs before the add, so the list holds at most 65 entries: at 65 it
                // drops the oldest to reach 64, then the new txid makes 65 again.
                while (recentTxids.size() > 64) {
                    recentTxids.remove(recentTxids.size() - 1);
                }
                if (recentTxids.contains(txid)) {
                    return;
                } else {
                    // Messages without a txid skip this check and are never treated as repeats.
                    recentTxids.add(0, txid);
                }
            }
            remoteCallId = jsonObject.get("call_id").getAsString();
            if (TextUtils.isEmpty(remoteCallId)) {
                return;
            }

            // Messages sent under this user's own id are handled here and never reach the call
            // service.
            if (remoteUserId.equals(userId)) {
                if ("call_reply".equals(messageType) || "hangup".equals(messageType)) {
                    if (!callService.isCallInState(remoteCallId, CallState.IN_CALL, CallState.OUTGOING_RINGING, CallState.OUTGOING_TRYING)) {
                        // Answered or rejected on another device of the same user
                        synchronized (callService) {
                            // Only the first session with a matching remote call id is told to
                            // stop ringing, and the method returns whether or not one matched.
                            for (CallManager callSession : callService.callManagers.values()) {
                                if (remoteCallId.equals(callSession.callDetail.remoteCallId)) {
                                    callSession.stopRingingOnMultiDevice();
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }

                // Other own messages, and replies or hangups for calls already live, read the call
                // object; a present but empty accepted_members array activates the mapped local
                // call, if one is mapped.
                JsonObject call = jsonObject.get("call").getAsJsonObject();
                if (call.has("accepted_members")) {
                    JsonArray jsonArray = call.get("accepted_members").getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() == 0) {
                        String localCallId = remoteToLocalCallIds.get(remoteCallId);
                        if (!TextUtils.isEmpty(localCallId)) {
                            callService.activateCall(localCallId);
                        }
                    }
                }
                return;
            }

            // For calls not yet live, a hangup discards anything buffered for the call and
            // activates the mapped local call; any other type is queued.
            if (!callService.isCallInState(remoteCallId, CallState.IN_CALL, CallState.OUTGOING_RINGING, CallState.OUTGOING_TRYING)) {
                if ("hangup".equals(messageType)) {
                    synchronized (pendingMessages) {
                        if (pendingMessages.containsKey(remoteCallId)) {
                            pendingMessages.remove(remoteCallId);
                        }
                    }
                    String localCallId = remoteToLocalCallIds.get(remoteCallId);
                    if (!TextUtils.isEmpty(localCallId)) {
                        callService.activateCall(localCallId);
                    }
                    return;
                }
                synchronized (pendingMessages) {
                    List<String> messages = pendingMessages.get(remoteCallId);
                    if (messages == null) {
                        // The list is created on first use and then looked up again, so the add
                        // below always has a list.
                        pendingMessages.put(remoteCallId, new ArrayList<String>());
                    }
                    messages = pendingMessages.get(remoteCallId);
                    messages.add(mqttEvent);
                }
                // Removing the txid lets a later copy of a buffered message pass the duplicate
                // check.
                if (txid != null) {
                    recentTxids.remove(txid);
                }
                return;
            }

            // Only messages for calls in IN_CALL, OUTGOING_RINGING or OUTGOING_TRYING reach this
            // line, with the parsed data object.
            callService.isCallActiveFor(remoteCallId, messageType, jsonObject);
        } catch (Exception e) {
            Logger.error(e, "handleSignalingMessage(): error in handling incoming call mqtt message");
        }
    }

    /**
     * Sends a hangup carrying reason with a fresh txid. It then removes the entry keyed by
     * localCallId from remoteToLocalCallIds and hands an MqttSubscribeTask for call/<localCallId>
     * to RxSubscriber on the client's io scheduler.
     */
    public void hangUp(final String localCallId, String remoteCallId, String reason) {
        Map<String, Object> message = new HashMap<>();

        message.put("from", userId);
        message.put("type", "hangup");
        Map<String, String> payload = new HashMap<>(1);
        payload.put("reason", reason);

        message.put("payload", payload);
        // sendSignal sets call_id and from again to the same values, so these puts do not decide
        // them.
        message.put("call_id", localCallId);

        sendSignal(message, localCallId, remoteCallId, null);

        callLog.addDetailedLog(true, "SignallingController", "unsubscribeFromReceive",
                        "remoteCallId:" + localCallId);
        remoteToLocalCallIds.remove(localCallId);
        String topicName = "call/" + localCallId;
        MqttSubscribeTask task = new MqttSubscribeTask(mqttClient, topicName);
        RxSubscriber.subscribe(new ActionCompletable(task).subscribeOn(mqttClient.ioScheduler));
    }

    /**
     * Mutates the caller's map, replacing auth, txid, call_id, from and to, so to is always
     * remoteCallId; a null or empty txid gets a new random UUID.
     */
    public final void sendSignal(@NonNull Map<String, Object> message,
                            @NonNull String localCallId,
                            @NonNull String remoteCallId,
                            @Nullable String txid) {
        Map<String, Object> authPayload = new HashMap<>();
        authPayload.put("user_id", userId);
        authPayload.put("access_token", session.getAccessToken());
        message.put("auth", authPayload);
        message.put("txid", TextUtils.isEmpty(txid) ? generateTxid() : txid);
        message.put("call_id", localCallId);
        message.put("from", userId);
        message.put("to", remoteCallId);
        // Serialized before the logged copy is made, so the published text keeps the auth block.
        String msg = gson.toJson(message);
        // The logged copy leaves out the auth block with the access token
        Map<String, Object> loggedMessage = new HashMap<>(message);
        loggedMessage.remove("auth");
        callLog.addDetailedLog(true, "SignallingController",
                "send", " remoteCallId: " + localCallId + " payload: " + gson.toJson(loggedMessage));
        // SendObserver receives the controller, the local call id and the exact text published.
        mqttClient.publish("signaling/" + localCallId, msg, 1, false)
                .subscribeOn(AppSchedulers.worker)
                .observeOn(AppSchedulers.worker)
                .subscribe(new SendObserver(this, localCallId, msg));
    }

    /**
     * Must run before messages for remoteCallId arrive, since handleIncomingMessage looks up the
     * local id in the map filled here; every topic shares the one callObserver.
     */
    public void subscribeToCall(final String remoteCallId, final String localCallId) {
        callLog.addDetailedLog(true, "SignallingController", "subscribeToReceive",
                "remoteCallId:" + remoteCallId + " localCallId:" + localCallId);
        remoteToLocalCallIds.put(remoteCallId, localCallId);
        String topicName = "call/" + remoteCallId;
        mqttClient.observeTopic(topicName, 1)
                .observeOn(AppSchedulers.worker)
                .subscribe(callObserver);
    }

    public final Observer<MqttMessageEntity> callObserver = new Observer<MqttMessageEntity>() {
        @Override
        public void onSubscribe(Disposable d) {
            callSubscription = d;
        }

        @Override
        public void onNext(MqttMessageEntity mqttMessage) {
            Objects.toString(mqttMessage);
            // Payloads from topics not starting with "call" are ignored.
            if (mqttMessage.topic.startsWith("call")) {
                handleIncomingMessage(mqttMessage.getPayloadText());
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
}
