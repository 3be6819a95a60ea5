/*
 * Runs as a foreground Android service that owns the active calls, keyed by local call id in
 * callManagers, and hands itself to in-process clients through LocalBinder. onCreate reads its
 * dependencies from the SDK component, posts the ongoing-call notification, builds the signalling
 * controller and listens for native phone calls; onDestroy tears these down again. Public methods
 * answer, hang up, query and start calls, and they touch callManagers while holding the service's
 * own monitor, so binder callers and notification intents see one consistent map.
 * startOutgoingCall rejects duplicate, targetless, offline and busy requests, then asks the server
 * to start the call and maps the reply or error into a CallDetail.
 */
package com.obnezo.calling.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.obnezo.calling.model.Call;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;
import com.obnezo.calling.model.CallRequest;
import com.obnezo.calling.model.CallState;
import com.obnezo.calling.model.DetailedCallLog;
import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AlertPlayer;
import unnamed.AuthSessionManager;
import unnamed.BluetoothAudioRouter;
import unnamed.CallActions;
import unnamed.CallbackAdapter2;
import unnamed.CallingComponent;
import unnamed.CallingController;
import unnamed.CallingControllerExternalParams;
import unnamed.CallManager;
import unnamed.CallNotificationFactory;
import unnamed.CallSdk;
import unnamed.CallSdk.CallSdkProvider;
import unnamed.CallSignalingController;
import unnamed.ChainedSingle;
import unnamed.CompositeFactory;
import unnamed.ErrorToResponseMapper;
import unnamed.JustSingle;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RxSchedulers;
import unnamed.SimInfoUtils;
import unnamed.StartOutgoingCallFunction;

public class CallService extends Service {

    public static final int NO_FLAGS = 0;
    @Inject
    public CallingController callNotifier;
    @Nullable
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;
    /**
     * Set when the SDK is not initialized at creation and again on the first onDestroy. When set,
     * onStartCommand ignores intents and onDestroy skips the signalling and call teardown.
     */
    public boolean isDisabled = false;
    /**
     * True while the incoming-call notification with id 50 is posted, so updateNotification and
     * onDestroy cancel it only when it is actually showing.
     */
    public boolean notificationShown = false;
    /**
     * Active call managers keyed by local call id, read and changed under this service's monitor.
     * Entries leave the map through finishOtherCalls and onCallManagerDestroyed.
     */
    public final HashMap<String, CallManager> callManagers = new HashMap<>();

    public final Binder binder = new LocalBinder();

    /**
     * Holds the id from a hang-up that did not come from the notification and named a call with no
     * manager in the map.
     */
    public String pendingHangUpId;
    @Inject
    public AlertPlayer serviceStopper;
    @Inject
    public AuthSessionManager subscriptionProvider;

    @Inject
    public OkHttpClient httpClient;
    /**
     * Prefix for the /ping request in isCallRecent.
     */
    @Inject
    public String baseUrl;
    @Inject
    public BluetoothAudioRouter bluetoothRouter;
    @Inject
    public TrackingManager eventTracker;
    @Inject
    public CallingApi callingApi;

    @Inject
    public DetailedCallLog detailedCallLog;
    @Inject
    public Scheduler scheduler;
    @Inject
    public Moshi moshi;
    /**
     * Built in onCreate only when the SDK is initialized. connectSignalling and onDestroy read it
     * directly and expect it to be set.
     */
    public CallSignalingController signallingController;

    public CallService() {
    }

    /**
     * With an empty id it answers the first incoming manager found, and with a real id it answers
     * that manager. If nothing matches, it logs and throws a REASON_GENERAL CallException whose
     * debugInfo lists the map size and keys. For example, two unrelated keys a and b give "...
     * callManagers.size:2 keys: a, b, ".
     */
    public CallDetail answerCall(@Nullable String localCallId) throws CallException {
        synchronized (CallService.this) {
            if (TextUtils.isEmpty(localCallId)) {
                // find incoming call
                for (CallManager cm : callManagers.values()) {
                    // Only p2p_incoming and incoming_conference types count as incoming here. When
                    // several match, HashMap iteration order decides which one is answered.
                    if ("p2p_incoming".equals(cm.callDetail.callType) || "incoming_conference".equals(cm.callDetail.callType)) {
                        detailedCallLog.addDetailedLog(false, "CallService","answerIncomingCall", " localCallId: null");
                        cm.answerIncomingCall();
                        return cm.callDetail;
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("answerIncomingCall, localCallId= null and no other incoming call exist. callManagers.size:").append(callManagers.size()).append(" keys: ");
                for (String key : callManagers.keySet()) {
                    sb.append(key).append(", ");
                }

                detailedCallLog.addDetailedLog(false, "CallService","answerIncomingCall", sb.toString());
                CallException ce = new CallException("REASON_GENERAL");
                ce.debugInfo = sb.toString();
                throw ce;
            } else {
                if (callManagers.containsKey(localCallId)) {
                    detailedCallLog.addDetailedLog(false, "CallService","answerIncomingCall", " localCallId:" + localCallId);
                    CallManager cm = callManagers.get(localCallId);
                    cm.answerIncomingCall();
                    Objects.toString(cm.getLastState());
                    return cm.callDetail;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("answerIncomingCall, localCallId=").append(localCallId)
                            .append(" doesn't exist. callManagers.size:").append(callManagers.size()).append(" keys: ");
                    for (String key : callManagers.keySet()) {
                        sb.append(key).append(", ");
                    }
                    detailedCallLog.addDetailedLog(false, "CallService","answerIncomingCall", sb.toString());
                    CallException ce = new CallException("REASON_GENERAL");
                    ce.debugInfo = sb.toString();
                    throw ce;
                }
            }
        }
    }

    /**
     * Blocks on a synchronous GET, so it must run off the main thread. It compares the call's
     * createdAt with the server clock from the X-server-time header, both in milliseconds.
     */
    @WorkerThread
    public final boolean isCallRecent(Call call) {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(baseUrl + "/ping")
                    .build();
            response = httpClient.newCall(request).execute();
            // A missing header makes parseLong receive null and throw NumberFormatException. That
            // exception, like an IOException, makes the method return false.
            long backendTimeMillis = Long.parseLong(response.header("X-server-time"));
            // The call is recent when it was created at most 20 seconds before the server time.
            // For example, a server time of 100000 accepts createdAt 80000 and rejects 79999.
            return call.createdAt >= backendTimeMillis - 20000L;
        } catch (IOException | NumberFormatException e) {
            return false;
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * First tries to end a native phone call if one is in progress. Then, when there are two or
     * more app calls, it removes and hangs up every entry whose key differs from primary's
     * localCallId.
     */
    public void finishOtherCalls(@NonNull CallManager primary) {
        if (!isNativeCallIdle()) {
            detailedCallLog.addDetailedLog(true, "CallService","finishOtherCalls", "hangup native phone call");
            try {
                boolean result = false;
                // TelecomManager.endCall is used only on API 28 and up, and only with the
                // ANSWER_PHONE_CALLS permission. If it is unavailable or returns false, the
                // reflection path below runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // try Telecom first
                    final TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                        result = telecomManager.endCall();
                    }
                }

                // Reflection reaches the hidden getITelephony interface on the TelephonyManager
                // and calls its endCall method. Any failure along the way lands in the catch and
                // is only logged, and then the app-call cleanup still runs.
                if (!result && telephonyManager != null) {
                    // fallback to TelephonyManager
                    Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());//Found telephony manager class.
                    Method method = telephonyManagerClass.getDeclaredMethod("getITelephony");//Going to call service interface method.
                    method.setAccessible(true);//Make method accessible.
                    Object telephonyInterfaceObj = method.invoke(telephonyManager);
                    telephonyManagerClass = Class.forName(telephonyInterfaceObj.getClass().getName());
                    method = telephonyManagerClass.getDeclaredMethod("endCall");
                    method.invoke(telephonyInterfaceObj);
                }
            } catch (Exception e) {
                Logger.error(e, "reject native call failed");
            }
        }

        synchronized (CallService.this) {
            // Removal goes through the iterator, so the map can shrink during the loop without a
            // ConcurrentModificationException. With one call or none, nothing is touched.
            if (callManagers.size() > 1) {
                for (Iterator<String> it = callManagers.keySet().iterator(); it.hasNext(); ) {
                    String ongoingItem = it.next();
                    if (!ongoingItem.equals(primary.callDetail.localCallId)) {
                        String startedCallLocalId = primary.callDetail.localCallId;
                        detailedCallLog.addDetailedLog(true, "CallService","finishOtherCalls", " hangup other ongoing call call with localCallId: " + ongoingItem);
                        CallManager origCall = callManagers.get(ongoingItem);
                        it.remove();
                        origCall.hangupCall();
                    }
                }
            }
        }
    }

    /**
     * Builds a one-line summary under the monitor: the map size followed by each manager's call
     * type and last state, in map iteration order.
     */
    public String getDebugState() {
        synchronized (CallService.this) {
            StringBuilder callStateDebugMsg = new StringBuilder();
            callStateDebugMsg.append("callManagers.size(): ").append(callManagers.size());
            final Collection<CallManager> values = callManagers.values();
            for (CallManager callManager : values) {
                callStateDebugMsg.append(" callManager.callType:").append(callManager.callDetail.callType);
                callStateDebugMsg.append(" callManager.state:").append(callManager.getLastState());
            }
            return callStateDebugMsg.toString();
        }
    }

    /**
     * The array is sized to the whole map, but only non-empty details are packed in from index 0.
     * For example, three managers with one empty detail give two entries followed by a null slot.
     */
    public CallDetail[] getActiveCallDetails() {
        synchronized (CallService.this) {
            CallDetail[] result = new CallDetail[callManagers.size()];
            int i = 0;
            for (String key : callManagers.keySet()) {
                CallDetail callDetail = callManagers.get(key).callDetail;
                if (!callDetail.isEmpty) {
                    result[i] = callDetail;
                    i++;
                }
            }
            return result;
        }
    }

    /**
     * Matches on id alone, against getCallId. It returns whether the first matching manager has an
     * activeClient, or false when no manager matches.
     */
    public boolean isCallActiveFor(@NonNull String id, @NonNull String type, @NonNull JsonObject extras) {
        synchronized (CallService.this) {
            for (CallManager callManager : callManagers.values()) {
                if (id.equals(callManager.getCallId())) {
                    return callManager.activeClient != null;
                }
            }

            return false;
        }
    }

    /**
     * onBind returns an instance of this, so a client in the same process can reach the service
     * object directly.
     */
    public class LocalBinder extends Binder {
        /** The bound service, for the in-process client (CallingController). */
        public final CallService service = CallService.this;
    }

    /**
     * Subscribes to a CallActions built around this service on the service scheduler and returns
     * at once. onErrorComplete turns any error into completion, so failures never reach the
     * caller.
     */
    public final void hangUpAllCalls() {
        CallbackAdapter2 passengers = new CallbackAdapter2(CallService.this);
        new CallActions(passengers)
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .onErrorComplete()
                .subscribe();
    }

    /**
     * With an empty id, it asks callNotifier to unbind when there are no calls and otherwise hangs
     * up every call. A known id hangs up that call. For an unknown id, a notification request
     * unbinds, while any other request stores the id in pendingHangUpId.
     */
    public void hangUpCall(@Nullable String localCallId, boolean isRequestFromNotification) {
        synchronized (CallService.this) {
            if (TextUtils.isEmpty(localCallId)) {
                if (callManagers.isEmpty()) {
                    callNotifier.unBindIdleService();
                } else {
                    for (CallManager callManager : callManagers.values()) {
                        callManager.hangupCall();
                    }
                }
            } else {
                if (callManagers.containsKey(localCallId)) {
                    callManagers.get(localCallId).hangupCall();
                } else {
                    if (!isRequestFromNotification) {
                        pendingHangUpId = localCallId;
                    } else {
                        callNotifier.unBindIdleService();
                    }
                }
            }
        }
    }

    /**
     * With no states given, it only checks that a manager with this call id exists. Otherwise it
     * is true when that manager's last state equals one of them. Only the first manager with a
     * matching id is examined.
     */
    public boolean isCallInState(@NonNull String localCallId, CallState... states) {
        synchronized (CallService.this) {
            for (CallManager callManager : callManagers.values()) {
                if (localCallId.equals(callManager.getCallId())) {
                    if (states.length == 0) return true;
                    for (CallState state : states) {
                        if (callManager.getLastState().equals(state)) return true;
                    }
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Bluetooth is initialised on every call. Only when initializeMqtt is true does it log, clear
     * intentionalDisconnect and ask the MQTT client to connect. onDestroy reverses these steps by
     * setting the flag and disconnecting.
     */
    public final void connectSignalling(boolean initializeMqtt) {
        bluetoothRouter.initBluetooth();

        if (initializeMqtt) {
            CallSignalingController controller = signallingController;
            controller.callLog.addDetailedLog(true, "SignallingController", "connect", null);
            controller.intentionalDisconnect = false;
            controller.mqttClient.connect(true);
        }
    }

    public boolean hasNoCalls() {
        synchronized (CallService.this) {
            return callManagers.size() == 0;
        }
    }

    /**
     * With exactly one call, the result is true only for a non-empty p2p_incoming or
     * incoming_conference call in INCOMING_RINGING. With two or more calls it returns true without
     * checking states, and with none it returns false.
     */
    public final boolean hasRingingIncomingCall() {
        synchronized (CallService.this) {
            if (callManagers.size() == 1) {
                for (CallManager callManager : callManagers.values()) {
                    if (!callManager.callDetail.isEmpty
                            && ("p2p_incoming".equals(callManager.callDetail.callType)
                            || "incoming_conference".equals(callManager.callDetail.callType))
                            && CallState.INCOMING_RINGING == callManager.getLastState()) {
                        return true;
                    }
                }
            } else if (callManagers.size() > 1) {
                return true;
            }
            return false;
        }
    }

    public final boolean isNativeCallIdle() {
        if (telephonyManager == null) {
            return true; // no telephony service, treated as idle
        }
        // Any native state other than CALL_STATE_IDLE, such as ringing or off-hook, counts as busy
        // for startOutgoingCall and finishOtherCalls.
        return telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public final boolean hasOngoingCalls() {
        synchronized (CallService.this) {
            return !callManagers.isEmpty();
        }
    }

    /**
     * Removes the manager by its localCallId and, if calls remain, calls showCallScreen on each of
     * them. An empty id removes nothing and is only logged.
     */
    public void onCallManagerDestroyed(@NonNull CallManager callManager) {
        synchronized (CallService.this) {
            String localCallId = callManager.callDetail.localCallId;
            if (!TextUtils.isEmpty(localCallId)) {
                callManagers.remove(localCallId);
                if (!callManagers.isEmpty()) {
                    for (CallManager cm : callManagers.values()) {
                        cm.showCallScreen();
                    }
                }
            } else {
                Logger.info("unexpected empty localCallId");
                detailedCallLog.addDetailedLog(true, "CallService","onCallManagerDestroyed", "unexpected empty localCallId");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The application object must implement CallSdkProvider, or creation fails with a
        // RuntimeException. If the SDK is not initialized yet, the service marks itself disabled
        // and stops before building anything, so later callbacks must cope with unset fields.
        if (!(getApplicationContext() instanceof CallSdkProvider)) {
            throw new RuntimeException("Application needs to implement MessagingSDKWrapper!");
        } else {
            if (!((CallSdkProvider) getApplicationContext()).isInitialized()) {
                isDisabled = true;
                stopSelf();
                return;
            }
        }
        // Each provider is read once here, and the service keeps these references for its whole
        // lifetime.
        final CallingComponent component = (CallingComponent) CallSdk.getInstance(this);

        callingApi = component.provideCallingApiProvider.get();
        baseUrl = component.provideCallingBaseUrlProvider.get();
        moshi = component.moshiProvider.get();
        callNotifier = component.repositoryProvider.get();
        httpClient = component.okHttpClientProvider.get();
        serviceStopper = component.provideSessionProvider.get();
        eventTracker = component.provideTrackingManagerProvider.get();
        bluetoothRouter = component.notificationHandlerProvider.get();
        detailedCallLog = component.detailedCallLogProvider.get();
        scheduler = component.provideSingleThreadExecutorProvider.get();
        subscriptionProvider = component.provideSharedPreferencesProvider.get();

        detailedCallLog.addDetailedLog(true, "CallService","onCreate", null);
        // The service goes to the foreground right away with an IDLE placeholder under id 48.
        // updateNotification later reposts id 48 for the current ongoing call. On API 30 and up,
        // the three-argument form also declares the phone-call foreground service type.
        Notification notification = CallNotificationFactory.createOngoingCallNotification(this, callNotifier.callingHelper, CallState.IDLE, null, null, null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            startForeground(48, notification);
        } else {
            startForeground(48, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        }

        // Created before the phone-state listener is registered, so connectSignalling and
        // onDestroy can rely on it once onCreate passes the SDK checks.
        signallingController = new CallSignalingController(this);
        // Register to be notified whenever an incoming native call is answered.
        if ((telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE)) != null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, @Nullable String phoneNumber) {
                    super.onCallStateChanged(state, phoneNumber);
                    switch (state) {
                        // Only OFFHOOK is handled: when the device's native line goes off-hook,
                        // every app call is hung up. Ringing and idle native states are ignored.
                        case TelephonyManager.CALL_STATE_OFFHOOK: {
                            final int size = callManagers.size();
                            detailedCallLog.addDetailedLog(true, "CallService","onCallStateChanged",
                                    CompositeFactory.startBuilder("native call is answered, hanging up calls if any, callManagers.size():").append(callManagers.size()).toString());
                            hangUpAllCalls();
                            break;
                        }
                    }
                }
            };
            // Any exception from listen is logged, and the service then runs without native call
            // detection.
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                Logger.error(e, "unexpected error on registering PhoneStateListener for LISTEN_CALL_STATE");
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flag makes this block run at most once per instance. It is skipped when onCreate
        // disabled the service, and in that case signallingController was never built.
        if (!isDisabled) {
            isDisabled = true;

            CallSignalingController controller = signallingController;
            controller.callLog.addDetailedLog(true, "SignallingController", "onDestroy", null);
            // Marks the disconnect as intentional and clears queued messages. Both subscriptions
            // are disposed and nulled, so a later pass does not dispose them again.
            controller.intentionalDisconnect = true;
            controller.pendingMessages.clear();
            Disposable connectionDisposable = controller.callSubscription;
            if (connectionDisposable != null) {
                connectionDisposable.dispose();
                controller.callSubscription = null;
            }
            controller.mqttClient.disconnect(false);
            Disposable reconnectDisposable = controller.mqttSubscription;
            if (reconnectDisposable != null) {
                reconnectDisposable.dispose();
                controller.mqttSubscription = null;
            }

            detailedCallLog.addDetailedLog(true, "CallService","onDestroy", "hanging up calls if any size:" + callManagers.size());
            hangUpAllCalls();
            // Five seconds after the hang-up request, onNext runs on the service scheduler through
            // observeOn and calls stopAlert only if no calls remain by then. The subscription is
            // not kept, so nothing cancels it when the service goes away.
            Observable.timer(5 * 1000, TimeUnit.MILLISECONDS, RxSchedulers.computationScheduler)
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            if (serviceStopper != null && hasNoCalls()) {
                                serviceStopper.stopAlert();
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
        // This Bluetooth teardown runs even for a disabled service, because it checks the router
        // for null first. It closes any profile proxies, unregisters the SCO receiver and resets
        // the router's fields to their unset values.
        BluetoothAudioRouter router = bluetoothRouter;
        if (router != null && (router.bluetoothAdapter != null || router.scoStateReceiver != null)) {
            BluetoothAdapter adapter = router.bluetoothAdapter;
            if (adapter != null) {
                BluetoothA2dp a2dp = router.a2dpProfile;
                if (a2dp != null) {
                    adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
                }
                BluetoothHeadset headset = router.headset;
                if (headset != null) {
                    router.bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                }
                router.bluetoothAdapter = null;
            }
            BroadcastReceiver receiver = router.scoStateReceiver;
            if (receiver != null) {
                router.context.unregisterReceiver(receiver);
            }
            router.scoStateReceiver = null;
            router.scoState = -1;
            router.headsetDevice = null;
            router.headset = null;
            router.a2dpDevice = null;
            router.a2dpProfile = null;
        }
        // Stops native call-state callbacks, so the OFFHOOK handler no longer fires for this
        // instance.
        if (telephonyManager != null && phoneStateListener != null) {
            try {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                Logger.error(e, "unexpected error on unregistering PhoneStateListener");
            }
        }
        // stopForeground(true) removes notification 48. The separate incoming-call notification,
        // id 50, is cancelled only while notificationShown says it is posted.
        stopForeground(true);
        if (notificationShown) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(50);
        }
    }

    /**
     * Handles notification actions. HANG_UP_ACTION hangs up the id in the extra as a notification
     * request, and ANSWER_ACTION passes that id to callNotifier.startIncomingCall. Every path
     * returns START_NOT_STICKY, so the system does not recreate the service on its own after
     * killing it.
     */
    @Override
    @SuppressLint("MissingPermission")
    public int onStartCommand(Intent intent, int flags, int startId) {
        Objects.toString(intent);
        if (isDisabled) {
            return START_NOT_STICKY;
        }
        detailedCallLog.addDetailedLog(true, "CallService","onStartCommand", null);

        if (intent != null) {
            synchronized (CallService.this) {
                if ("HANG_UP_ACTION".equals(intent.getAction())) {
                    String localCallId = intent.getStringExtra("HANG_UP_ACTION_CALL_ID");
                    hangUpCall(localCallId, true);
                } else if ("ANSWER_ACTION".equals(intent.getAction())) {
                    // The answer action reads its id from the same HANG_UP_ACTION_CALL_ID extra as
                    // the hang-up action.
                    String localCallId = intent.getStringExtra("HANG_UP_ACTION_CALL_ID");
                    callNotifier.startIncomingCall(localCallId);
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * For a known id, it calls onIncomingHangupSignalReceived on that manager. Unknown ids are
     * ignored.
     */
    public void activateCall(String localCallId) {
        synchronized (CallService.this) {
            if (callManagers.containsKey(localCallId)) {
                CallManager callManager = callManagers.get(localCallId);
                callManager.onIncomingHangupSignalReceived();
            }
        }
    }

    /**
     * The checks run under the monitor in this order. An existing manager for the same localCallId
     * returns its current detail. A request with neither conversationId nor normalizedNumber
     * yields REASON_GENERAL, no network yields REASON_NO_INTERNET, and any app call or non-idle
     * native line yields REASON_BUSY. Each rejection is emitted as a CallErrorDetail value, not as
     * a Single error.
     */
    public io.reactivex.Single<CallDetail> startOutgoingCall(CallRequest callRequest) {
        detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", null);
        synchronized (CallService.this) {
            if (callManagers.containsKey(callRequest.getLocalCallId())) {
                final CallDetail callDetail = callManagers.get(callRequest.getLocalCallId()).callDetail;
                detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", "repetitive CallRequest while there is already a request for this localCallId ");
                return io.reactivex.Single.just(callDetail);
            }

            if (TextUtils.isEmpty(callRequest.conversationId) && TextUtils.isEmpty(callRequest.normalizedNumber)) {
                // The failure reason reaches the caller as the value set on the IDLE state passed
                // into CallErrorDetail.
                CallState state = CallState.IDLE;
                state.setValue("REASON_GENERAL");
                final CallErrorDetail callErrorDetail = new CallErrorDetail(callRequest.getLocalCallId(), callRequest.conversationId, callRequest.normalizedNumber, callRequest.countryCode, state, callRequest.callType);
                detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", "invalid callRequest, doesn't have msisdn nor conversationId ");
                return new JustSingle<>(callErrorDetail);
            }

            if (!NetworkUtils.isConnected(this)) {
                CallState state = CallState.IDLE;
                state.setValue("REASON_NO_INTERNET");
                final CallErrorDetail callErrorDetail = new CallErrorDetail(callRequest.getLocalCallId(), callRequest.conversationId, callRequest.normalizedNumber, callRequest.countryCode, state, callRequest.callType);
                detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", "No Internet connection");
                return new JustSingle<>(callErrorDetail);
            }

            boolean isOutgoingBusy = hasOngoingCalls();
            if (isOutgoingBusy || !isNativeCallIdle()) {
                CallState state = CallState.IDLE;
                state.setValue("REASON_BUSY");
                final CallErrorDetail callErrorDetail = new CallErrorDetail(callRequest.getLocalCallId(), callRequest.conversationId, callRequest.normalizedNumber, callRequest.countryCode, state, callRequest.callType);
                detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", "Busy: isOutgoingBusy?" + isOutgoingBusy + " & isNativeCallIdle?" + isNativeCallIdle());
                return new JustSingle<>(callErrorDetail);
            }

            // Only conference and p2p call types connect MQTT signalling. Bluetooth is initialised
            // for any request that passes the checks. From here on the monitor is released, so the
            // server request runs outside it.
            connectSignalling(("conference".equals(callRequest.callType) || "p2p".equals(callRequest.callType)));
        }

        // SIM details are looked up for the stored mobile number. A missing MCC, MNC or carrier
        // name becomes an empty string, while a missing network country falls back to the device
        // locale's country.
        String mobileNumber = subscriptionProvider.getStoredMobileNumber();
        String nullableMcc = SimInfoUtils.getMcc(this, mobileNumber);
        String mcc = nullableMcc == null ? "" : nullableMcc;

        String nullableMnc = SimInfoUtils.getMnc(this, mobileNumber);
        String mnc = nullableMnc == null ? "" : nullableMnc;

        String nullableCountryCode = SimInfoUtils.getNetworkCountry(this, mobileNumber);
        String countryCode = nullableCountryCode != null ? nullableCountryCode : Locale.getDefault().getCountry();

        String nullableCarrierName = SimInfoUtils.getCarrierName(this, mobileNumber);
        String carrierName = nullableCarrierName == null ? "" : nullableCarrierName;

        // Any connection that is not mobile data is reported as wifi, both in the log line and to
        // the server.
        String connectionType = NetworkUtils.isMobileData(this) ? "data" : "wifi";
        final String debugMessage = new StringBuilder()
                .append("mcc=")
                .append(mcc)
                .append(" mnc=").append(mnc)
                .append(" id=").append(callRequest.getLocalCallId())
                .append(" countryCode=").append(countryCode)
                .append(" carrierName=").append(carrierName)
                .append(" debuggingEnabled=").append(false)
                .append(" connectionType=").append(connectionType)
                .toString();
        detailedCallLog.addDetailedLog(true, "CallService","startOutgoingCall", debugMessage);
        boolean debuggingEnabled = false;
        // A non-empty conversationId takes precedence over normalizedNumber. Caller ID visibility
        // is sent as the inverse of isCallerIdBlocked, debugging is sent as false, and the request
        // is subscribed on the computation scheduler.
        io.reactivex.Single startCallServerResponse = (!TextUtils.isEmpty(callRequest.conversationId)
                ? callingApi.startCallWithConversationId(callRequest.conversationId, mcc, mnc, countryCode, carrierName, callRequest.callType, !callRequest.isCallerIdBlocked,
                connectionType, callRequest.getOriginalNumber(), callRequest.getNumberSource(), callRequest.getUiComponent(), callRequest.validateNumber, callRequest.getCallingRateLocationId(), debuggingEnabled)
                : callingApi.startCallWithMsisdn(callRequest.normalizedNumber, mcc, mnc, countryCode, carrierName, callRequest.callType, !callRequest.isCallerIdBlocked, connectionType, callRequest.getOriginalNumber(),
                callRequest.getNumberSource(), callRequest.getUiComponent(),callRequest.validateNumber, callRequest.getCallingRateLocationId(), debuggingEnabled))
                .subscribeOn(RxSchedulers.computationScheduler);

        // The server response is chained into StartOutgoingCallFunction, which gets this service,
        // the request and the connection type. An error from either stage is passed through
        // onErrorResumeNext to ErrorToResponseMapper.
        StartOutgoingCallFunction startFunction = new StartOutgoingCallFunction(this, callRequest, connectionType);
        ChainedSingle callDetailCallDetailChainedSingle = new ChainedSingle<>(
                startCallServerResponse,
                startFunction);
        ErrorToResponseMapper errorFunction = new ErrorToResponseMapper(this);
        return callDetailCallDetailChainedSingle.onErrorResumeNext(errorFunction);
    }

    /**
     * Synchronized on the same monitor as the blocks above. An incoming call is picked only when
     * callNotifier has a pending call detail, and it is the last ringing manager in iteration
     * order.
     */
    public synchronized void updateNotification() {
        boolean isManualAnswerOnly = callNotifier.hasPendingCallDetail();
        CallingControllerExternalParams callNotificationOptions = callNotifier.callingHelper;
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        CallManager incomingCall = null;
        CallManager ongoingCall = null;

        for (CallManager callManager : callManagers.values()) {
            if (isManualAnswerOnly) {
                if (CallState.INCOMING_RINGING.equals(callManager.getLastState())) {
                    incomingCall = callManager;
                }
            }

            // The ongoing choice starts at the first manager and moves off a ringing one to a
            // later manager that is neither ringing nor IDLE. For example, ringing A followed by
            // active B shows B, while active A followed by ringing B keeps A.
            if (ongoingCall == null) {
                ongoingCall = callManager;
            } else if (CallState.INCOMING_RINGING.equals(ongoingCall.getLastState())
                    && !CallState.INCOMING_RINGING.equals(callManager.getLastState())
                    && !CallState.IDLE.equals(callManager.getLastState())) {
                ongoingCall = callManager;
            }
        }

        // Notification 50 is posted for a qualifying ringing call and cancelled once none
        // qualifies. notificationShown ensures it is cancelled only while it is posted.
        if (incomingCall != null) {
            Notification notification = CallNotificationFactory.createIncomingCallNotification(this, callNotificationOptions, incomingCall.getLastState(), incomingCall.callDetail.localCallId, incomingCall.callDetail.displayName, incomingCall.avatarBitmap);
            notificationManager.notify(50, notification);
            notificationShown = true;
        } else {
            if (notificationShown) {
                notificationManager.cancel(50);
                notificationShown = false;
            }
        }

        // With no calls, notification 48 keeps whatever it last showed.
        if (ongoingCall != null) {
            Notification notification = CallNotificationFactory.createOngoingCallNotification(this, callNotificationOptions, ongoingCall.getLastState(), ongoingCall.callDetail.localCallId, ongoingCall.callDetail.displayName, ongoingCall.avatarBitmap);
            notificationManager.notify(48, notification);
        }
    }
}
