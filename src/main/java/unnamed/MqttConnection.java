/*
 * Keeps one MQTT client in line with the latest connect or disconnect request through a small
 * state machine. connect() and disconnect() post a ConnectRequest onto a single-thread io
 * scheduler, where handleConnectedChange stores it and moves the state. Each state change is
 * emitted on stateSubject, and the observer attached in the constructor then runs
 * handleStateChanged on that same scheduler. That handler starts connect attempts, renews topic
 * subscriptions, flushes pendingMessages or tears the client down. Incoming messages flow out
 * through messageSubject, and diagnostic text through logSubject.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttConnection {

    public MqttClient mqttClient;
    /**
     * Backed by a single-thread executor, so all work subscribed or observed here runs one task at
     * a time in order, including every state transition.
     */
    @NonNull
    public final Scheduler ioScheduler = RxSchedulers.fromExecutor(Executors.newSingleThreadExecutor());

    public final NetworkConnectivityMonitor networkMonitor;
    @NonNull
    public final AuthSessionManager config;
    @NonNull
    public final String clientId;
    @NonNull
    public final DeviceIdentifierStore authProvider;

    /**
     * Serialized so onNext calls from different threads are delivered one after another. It
     * receives every arriving message whatever its topic.
     */
    @NonNull
    public final Subject<MqttMessageEntity> messageSubject = PublishSubject.<MqttMessageEntity>create().toSerialized();

    public DisposableObserverBase<Boolean> connectivityObserver;

    /**
     * Emits true when CONNECTED is handled while a connect is wanted, and false on DISCONNECTED
     * and ERROR.
     */
    @NonNull
    public final Subject<Boolean> connectedSubject = PublishSubject.<Boolean>create();
    @NonNull
    public final Subject<String> subscribedTopics = PublishSubject.<String>create();

    @NonNull
    public final Subject<String> logSubject = PublishSubject.<String>create().toSerialized();

    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        ERROR
    }

    @NonNull
    public ConnectionState state = ConnectionState.DISCONNECTED;
    @NonNull
    public final Subject<ConnectionState> stateSubject = PublishSubject.<ConnectionState>create();
    /**
     * At 0 the next attempt in CONNECTING starts immediately; any other value delays it by 120000
     * ms.
     */
    public int retryCount = 0;

    /**
     * Messages waiting for a connected client. sendPendingMessages sends them in order, and
     * clearPendingMessages fails them with "client disconnected".
     */
    public List<MqttMessageEntity> pendingMessages = new ArrayList<>();

    /**
     * Maps topic to QoS for the subscriptions renewed on reaching CONNECTED. It is emptied by
     * every disconnect request.
     */
    public Map<String, Integer> topicQos = new HashMap<>();

    /**
     * The most recent wish for the connection. resetError and clearPendingUnsentMessages are
     * mutable because each is cleared once acted on, so its effect happens a single time per
     * request.
     */
    public static class ConnectRequest {
        public final boolean connect;
        public final boolean cleanSession;
        public boolean resetError;
        public boolean clearPendingUnsentMessages;

        public ConnectRequest(final boolean connect, final boolean cleanSession, final boolean resetError, final boolean clearPendingUnsentMessages) {
            this.connect = connect;
            this.cleanSession = cleanSession;
            this.resetError = resetError;
            this.clearPendingUnsentMessages = clearPendingUnsentMessages;
        }

        @Override
        public String toString() {
            return "ConnectedChangeRequest[connect=" + connect + ", cleanSession=" + cleanSession + ", resetError=" + resetError
                    + ", clearPendingUnsentMessages=" + clearPendingUnsentMessages;
        }
    }

    public Disposable connectDisposable;
    public Disposable connectAttempt;
    /**
     * Starts as a disconnect request, so nothing connects until connect() is called.
     */
    @NonNull
    public ConnectRequest connectionRequest = new ConnectRequest(false, false, false, true);

    /**
     * connectionLost only hands off to an IndexedAction run on ioScheduler, which keeps its
     * handling on the state machine's thread. deliveryComplete does nothing.
     */
    public MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(final Throwable cause) {
            final IndexedAction action = new IndexedAction(MqttConnection.this, 1);
            new ActionCompletable(action).subscribeOn(ioScheduler).subscribe(new EmptyCompletableObserver());
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) throws Exception {
            logSubject.onNext("mqttCallback.messageArrived(): " + message.toString());
            messageSubject.onNext(new MqttMessageEntity(topic, message));
        }

        @Override
        public void deliveryComplete(final IMqttDeliveryToken token) {
        }
    };

    /**
     * @param config
     *        mobile number etc.
     * @param clientId
     *        clientId for mqtt connection
     * @param authProvider
     *        provides udid
     * @param networkMonitor
     *        monitors network conditions
     */
    public MqttConnection(@NonNull final AuthSessionManager config, @NonNull final String clientId, @NonNull final DeviceIdentifierStore authProvider, @NonNull final NetworkConnectivityMonitor networkMonitor) {
        this.config = config;
        this.clientId = clientId;
        this.authProvider = authProvider;
        this.networkMonitor = networkMonitor;
        // The state observer is attached before any request can be made. stateSubject is a
        // PublishSubject and does not replay, so a later attachment would miss transitions.
        configureStateMachine();
    }

    /**
     * Reached from disconnectAndClose and from disconnect requests that ask to drop unsent
     * messages. Callback-less entries are discarded silently.
     */
    @WorkerThread
    public final void clearPendingMessages() {
        for (final MqttMessageEntity entity : pendingMessages) {
            final Throwable e = new Throwable("client disconnected");
            if (entity.callback != null)
                entity.callback.onError(e);
        }
        pendingMessages.clear();
    }

    /**
     * The MqttPublishAction is scheduled on ioScheduler when the returned Completable is
     * subscribed.
     */
    @NonNull
    public Completable publish(@NonNull final String topic, @NonNull final String message, final int qos, final boolean retained) {
        return new CallActions(new MqttPublishAction(this, message, qos, retained, topic)).subscribeOn(ioScheduler);
    }

    /**
     * The subscribe action fires at once on ioScheduler, while the caller gets messageSubject
     * filtered by exact topic equality. Messages arriving before the caller subscribes are lost,
     * because PublishSubject does not replay.
     */
    @NonNull
    public Observable<MqttMessageEntity> observeTopic(@NonNull final String topic, final int qos) {
        RxSubscriber.subscribe(new ActionCompletable(new SubscribeAction(this, topic, qos)).subscribeOn(ioScheduler).observeOn(ioScheduler));
        return messageSubject.filter(message -> topic.equals(message.topic));
    }

    /**
     * A still-pending earlier request is disposed first, so only the latest one reaches
     * handleConnectedChange. The request asks to connect, sets resetError so retries restart
     * without delay, and keeps unsent messages.
     */
    public synchronized void connect(final boolean cleanSession) {
        logSubject.onNext("connect()");
        if (connectDisposable != null)
            connectDisposable.dispose();
        final ConnectRequest connectedChangeRequest = new ConnectRequest(true, cleanSession, true, false);
        connectDisposable = new JustSingle<>(connectedChangeRequest).subscribeOn(ioScheduler).observeOn(ioScheduler).subscribeWith(new DisposableObserverBase2() {
            @Override
            public void onError(final Throwable throwable) {
                Logger.error(throwable, "unexpected error on connect");
                logSubject.onNext("unexpected error on connect, e=" + throwable.getMessage());
                DisposableHelper.dispose(upstream);
            }

            @Override
            public void onSuccess(final Object o) {
                final ConnectRequest request = (ConnectRequest) o;
                handleConnectedChange(MqttConnection.this, request);
                DisposableHelper.dispose(upstream);
            }
        });
    }

    /**
     * Mirrors connect(), but with resetError false and clearUnsentMessages passed through.
     */
    public synchronized void disconnect(final boolean clearUnsentMessages) {
        logSubject.onNext("disconnect()");
        if (connectDisposable != null)
            connectDisposable.dispose();
        final ConnectRequest connectedChangeRequest = new ConnectRequest(false, false, false, clearUnsentMessages);
        Single single = new JustSingle<>(connectedChangeRequest).subscribeOn(ioScheduler).observeOn(ioScheduler);
        final DisposableObserverBase2 observer = new DisposableObserverBase2() {
            @Override
            public void onError(final Throwable throwable) {
                Logger.error(throwable, "unexpected error on disconnect");
                logSubject.onNext("unexpected error on disconnect, e=" + throwable.getMessage());
                DisposableHelper.dispose(upstream);
            }

            @Override
            public void onSuccess(final Object o) {
                final ConnectRequest request = (ConnectRequest) o;
                handleConnectedChange(MqttConnection.this, request);
                DisposableHelper.dispose(upstream);

            }
        };
        single.subscribe(observer);
        connectDisposable = observer;
    }

    /**
     * Tries the graceful path first: flush pending messages, then disconnect with a 10000 ms
     * timeout. The repeated null checks matter because sendPendingMessages may reach
     * handleConnectError, which nulls mqttClient for some codes. An MqttException in either try is
     * logged and ignored, so the client is still nulled and the queue failed afterwards.
     */
    @WorkerThread
    public final void disconnectAndClose() {
        if (mqttClient == null)
            return;
        try {
            if (mqttClient.isConnected()) {
                sendPendingMessages();
                if (mqttClient != null)
                    mqttClient.disconnect(10000);
            }
        }
        catch (final MqttException e) {
            logSubject.onNext("disconnectAndClose(): disconnect failed, ignoring error; error:" + e.getMessage());
        }
        try {
            // A client still connected is disconnected forcibly before close is attempted.
            if (mqttClient != null) {
                if (mqttClient.isConnected())
                    mqttClient.disconnectForcibly();
                mqttClient.close();
            }
        }
        catch (final MqttException e) {
            logSubject.onNext("disconnectAndClose(): close failed, ignoring error; error:" + e.getMessage());
        }

        mqttClient = null;
        clearPendingMessages();
    }

    /**
     * Stores the request, then moves state only where it applies. A connect leaves DISCONNECTED or
     * ERROR for CONNECTING, and any other state is just logged. A disconnect forgets
     * subscriptions, may fail queued messages once, and sends CONNECTING or CONNECTED to
     * DISCONNECTING. handleStateChanged then acts on the emitted state.
     */
    public static void handleConnectedChange(@NonNull final MqttConnection connection, @NonNull final ConnectRequest connectedChangeRequest) {
        Objects.toString(connection.state);
        final boolean req = connectedChangeRequest.connect;
        final boolean lastReq = connection.connectionRequest.connect;
        connection.connectionRequest = connectedChangeRequest;
        if (req) { // connect requested: start connecting from a disconnected or failed state
            if (connection.state == ConnectionState.DISCONNECTED || connection.state == ConnectionState.ERROR) {
                connection.state = ConnectionState.CONNECTING;
                connection.stateSubject.onNext(connection.state);
            } else { // connecting/connected/...
                connection.logSubject.onNext("handleConnectedChange(): bail out, , state=" + connection.state);
            }
        } else {
            connection.topicQos.clear();
            // The flag is cleared first, so a later pass over the same request does not fail
            // messages queued after it.
            if (connection.connectionRequest.clearPendingUnsentMessages) {
                connection.connectionRequest.clearPendingUnsentMessages = false;
                connection.clearPendingMessages();
            }
            if (connection.state == ConnectionState.CONNECTING || connection.state == ConnectionState.CONNECTED) {
                connection.state = ConnectionState.DISCONNECTING;
                connection.stateSubject.onNext(connection.state);
            }
        }
    }

    /**
     * Returns true when another attempt will follow and false when state becomes ERROR. The first
     * code group just returns to CONNECTING. The second also starts an auth refresh and closes and
     * drops the client. Any other code is final.
     */
    @WorkerThread
    public final boolean handleConnectError(@NonNull final MqttException e) {
        boolean rc = true;
        final int reasonCode = e.getReasonCode();
        logSubject.onNext("mqtt connect error, reason=" + e.getMessage() + " reasonCode=" + reasonCode);
        switch (reasonCode) {
            case 0:
            case 32000:
            case 32002:
            case 32101:
            case 32102:
            case 32103:
            case 32104:
            case 32109:
            case 32110:
                // recoverable, try to connect again
                state = ConnectionState.CONNECTING;
                stateSubject.onNext(state);
                break;

            case 2:
            case 4:
            case 5:
                // refresh the auth credentials and drop the client before reconnecting
                RxSubscriber.subscribe(config.refreshAuth());
                try {
                    if (mqttClient != null)
                        mqttClient.close();
                }
                catch (final MqttException e2) {
                    Logger.error(e2, "error on releasing auth failed mqttClient");
                    logSubject.onNext("error on releasing auth failed mqttClient");
                }
                mqttClient = null;
                state = ConnectionState.CONNECTING;
                stateSubject.onNext(state);
                break;

            default:
                Logger.info("unrecoverable error, reason code =%d", reasonCode);
                logSubject.onNext("unrecoverable error, reason code =" + reasonCode);
                state = ConnectionState.ERROR;
                stateSubject.onNext(state);
                rc = false;
                break;
        }

        return rc;
    }

    /**
     * Sets the state of the given connection while publishing the change to {@link #stateSubject}
     */
    public static void setState(final MqttConnection connection, final ConnectionState state) {
        connection.state = state;
        connection.stateSubject.onNext(state);
    }

    /**
     * Sends in order, removing each message only after publish succeeds. At the first failure it
     * stops: on a recoverable error the message stays queued, otherwise it is removed and its
     * callback errors. Example: with three queued and a recoverable error on the second, the first
     * is sent and two remain.
     */
    @WorkerThread
    public final void sendPendingMessages() {
        if (mqttClient == null || !mqttClient.isConnected()) {
            logSubject.onNext("sendPendingMessages(): bail out, not (yet) connected. mqttClient: " + ((mqttClient == null) ? "null" : "not connected"));
            return;
        }

        pendingMessages.size();
        final Iterator<MqttMessageEntity> it = pendingMessages.iterator();

        while (it.hasNext()) {
            final MqttMessageEntity entity = it.next();
            try {
                mqttClient.publish(entity.topic, entity.message);

                it.remove();
                logSubject.onNext("sendPendingMessages(): send successful, message=" + entity);
                if (entity.callback != null)
                    entity.callback.onComplete();
            } catch (MqttException e) {
                final String logMsg = "sendPendingMessages(): sending a pending message failed, message=" + entity
                        + ", MqttException.getReasonCode()=" + e.getReasonCode();
                logSubject.onNext(logMsg + " error: " + e.getMessage());
                if (!handleConnectError(e)) {
                    it.remove();
                    if (entity.callback != null)
                        entity.callback.onError(e);
                }

                break;
            }
        }
    }

    /**
     * Because of observeOn on the single-thread scheduler, a state emitted from inside
     * handleStateChanged is queued and handled after the current call returns, never nested.
     */
    private void configureStateMachine() {
        stateSubject.observeOn(ioScheduler).subscribeOn(ioScheduler).subscribe(new DisposableObserverBase<ConnectionState>() {
            @Override
            public void onComplete() {
                Logger.info("unexpected stateObserver.onComplete");
                logSubject.onNext("unexpected stateObserver.onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e, "unexpected stateObserver.onError()");
                logSubject.onNext("unexpected stateObserver.onError(); error:" + e.getMessage());
            }

            @Override
            public void onNext(@NonNull final ConnectionState state) {
                handleStateChanged(state);
            }
        });
    }

    /**
     * commit writes synchronously, so this belongs on a worker thread.
     */
    @WorkerThread
    public final void clearLastFailedConnectionTime() {
        final SessionPreferences preferences = config.preferences;
        preferences.context.getSharedPreferences(preferences.prefsName, Context.MODE_PRIVATE).edit().remove("lastMqttFailedConnectionTime").commit();
    }

    /**
     * React to the fact that the {@link MqttConnection.ConnectionState Statemachine state} has just changed.
     */
    @WorkerThread
    private void handleStateChanged(@NonNull final ConnectionState state) {
        try {
            logSubject.onNext("handleStateChanged(), state=" + state);
            switch (state) {
                // Reconnects at once only if a connect is still wanted and the network is
                // available; otherwise the state simply rests here.
                case DISCONNECTED:
                    connectedSubject.onNext(false);
                    if (!connectionRequest.connect || !NetworkUtils.isNetworkAvailable(networkMonitor.appContext))
                        break;
                    this.state = ConnectionState.CONNECTING;
                    stateSubject.onNext(this.state);
                    break;
                // With no connect wanted, it turns to DISCONNECTING. Otherwise it attaches a
                // ConnectivityObserver if none is live, waits when offline, and skips when an
                // attempt is already pending, so at most one attempt is scheduled at a time.
                case CONNECTING: {
                    if (!connectionRequest.connect) {
                        this.state = ConnectionState.DISCONNECTING;
                        stateSubject.onNext(this.state);
                        break;
                    }
                    if (connectivityObserver == null || connectivityObserver.isDisposed()) {
                        connectivityObserver = new ConnectivityObserver(this);
                        networkMonitor.connectivitySubject.subscribeOn(ioScheduler).observeOn(ioScheduler).subscribe(connectivityObserver);
                    }
                    if (!NetworkUtils.isNetworkAvailable(networkMonitor.appContext))
                        break;
                    if (connectAttempt != null && !connectAttempt.isDisposed()) {
                        logSubject.onNext("bail out, connect attempt ongoing");
                        break;
                    }
                    final ConnectRequest request = this.connectionRequest;
                    // Consuming resetError means a reset applies once. It zeroes retryCount,
                    // making this attempt immediate, and clears the stored failure time.
                    boolean doReset = request.resetError;
                    if (doReset)
                        request.resetError = false;
                    if (doReset) {
                        retryCount = 0;
                        clearLastFailedConnectionTime();
                    }
                    // no delay on the first attempt, two minutes otherwise
                    final Completable c = Completable.timer((retryCount == 0) ? 0L : 120000L, TimeUnit.MILLISECONDS).subscribeOn(ioScheduler).observeOn(ioScheduler);
                    final MqttConnectHandler connectHandler = new MqttConnectHandler(this);
                    c.subscribe(connectHandler);
                    // Kept so a later DISCONNECTING can cancel the timer and handler.
                    connectAttempt = connectHandler;
                    break;
                }
                // Every remembered subscription is renewed before queued messages are flushed. A
                // subscribe failure returns early and skips the flush, since handleConnectError
                // has already set a new state.
                case CONNECTED:
                    if (!connectionRequest.connect) {
                        this.state = ConnectionState.DISCONNECTING;
                        stateSubject.onNext(this.state);
                        break;
                    }
                    connectedSubject.onNext(true);
                    for (final String topic : topicQos.keySet()) {
                        try {
                            mqttClient.subscribe(topic, topicQos.get(topic));
                            logSubject.onNext("subscribe() successful to the topic: " + topic);
                            subscribedTopics.onNext(topic);
                        } catch (MqttException e) {
                            if (!handleConnectError(e))
                                logSubject.onNext("handleStateChanged() subscribe failed for the topic: " + topic + " error: " + e.getMessage());
                            return;
                        }
                    }
                    sendPendingMessages();
                    break;
                // Tears down only if a disconnect is still wanted. If a connect came in meanwhile,
                // it passes straight to DISCONNECTED, whose handler reconnects when the network is
                // up.
                case DISCONNECTING: // disconnect and set state to disconnected
                    if (!connectionRequest.connect) {
                        if (connectAttempt != null)
                            connectAttempt.dispose();
                        if (connectivityObserver != null) {
                            DisposableHelper.dispose(connectivityObserver.disposableRef);
                            connectivityObserver = null;
                        }
                        disconnectAndClose();
                    }
                    this.state = ConnectionState.DISCONNECTED;
                    stateSubject.onNext(this.state);
                    break;
                // No new state is emitted, so the machine stays in ERROR until a connect request
                // moves it to CONNECTING.
                case ERROR:
                    disconnectAndClose();
                    mqttClient = null;
                    connectedSubject.onNext(false);
                    break;
            }
        }
        catch (Exception e) {
            Logger.error(e, "Unexpected error on mqtt after state changed to: %s", state);
            logSubject.onNext("Unexpected error on mqtt after state changed to: " + state + " error: " + e.getMessage());
            this.state = ConnectionState.ERROR;
            stateSubject.onNext(this.state);
        }
    }

    @Nullable
    public final String getUserPrefix() {
        // the stored mobile number without its first character
        final String mobileNumber = config.getStoredMobileNumber();
        // Null for a null or single-character number; for example "+123" gives "123".
        return (mobileNumber == null || mobileNumber.length() < 2) ? null : mobileNumber.substring(1);
    }

    /**
     * A null prefix or token is written as the text "null" by string concatenation. Example:
     * "123:abc:tok:2".
     */
    @Nullable
    public String buildUserName() {
        final String udid = authProvider.getUdid();
        if (TextUtils.isEmpty(udid))
            return null;
        return getUserPrefix() + ':' + udid + ':' + config.getAccessToken() + ":2";
    }
}
