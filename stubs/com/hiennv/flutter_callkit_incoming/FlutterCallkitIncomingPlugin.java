// Stand-in for flutter_callkit_incoming's com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin.
package com.hiennv.flutter_callkit_incoming;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows incoming calls as a notification and a full-screen activity, and tells listeners (and the Dart side,
 * through the events channel) what happens to each call: incoming, accept, decline, ended, timeout.
 */
public class FlutterCallkitIncomingPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private static final String TAG = "FlutterCallkitIncoming";
    public static final String ACTION_CALL_INCOMING = "com.hiennv.flutter_callkit_incoming.ACTION_CALL_INCOMING";
    public static final String ACTION_CALL_ACCEPT = "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ACCEPT";
    public static final String ACTION_CALL_DECLINE = "com.hiennv.flutter_callkit_incoming.ACTION_CALL_DECLINE";
    public static final String ACTION_CALL_ENDED = "com.hiennv.flutter_callkit_incoming.ACTION_CALL_ENDED";
    public static final String ACTION_CALL_TIMEOUT = "com.hiennv.flutter_callkit_incoming.ACTION_CALL_TIMEOUT";

    public static final Companion Companion = new Companion();

    private static FlutterCallkitIncomingPlugin instance;
    private static Context appContext;
    private static final List<CallEventListener> callEventListeners = new CopyOnWriteArrayList<>();

    private final List<EventChannel.EventSink> eventSinks = new CopyOnWriteArrayList<>();
    private final Map<String, Data> activeCalls = new HashMap<>();
    private MethodChannel methodChannel;
    private EventChannel eventChannel;

    public interface CallEventListener {
        void onCallEvent(String event, Map<String, Object> body);
    }

    public static final class Companion {
        private Companion() {
        }

        public FlutterCallkitIncomingPlugin getInstance() {
            return FlutterCallkitIncomingPlugin.getInstance();
        }

        public void registerCallEventListener(CallEventListener listener) {
            FlutterCallkitIncomingPlugin.registerCallEventListener(listener);
        }

        public void unregisterCallEventListener(CallEventListener listener) {
            FlutterCallkitIncomingPlugin.unregisterCallEventListener(listener);
        }
    }

    public static synchronized FlutterCallkitIncomingPlugin getInstance() {
        if (instance == null) {
            instance = new FlutterCallkitIncomingPlugin();
        }
        return instance;
    }

    public static void registerCallEventListener(CallEventListener listener) {
        if (!callEventListeners.contains(listener)) {
            callEventListeners.add(listener);
        }
    }

    public static void unregisterCallEventListener(CallEventListener listener) {
        callEventListeners.remove(listener);
    }

    /** Sends one call event to the listeners and the Dart side. */
    public static void sendEvent(String event, Map<String, Object> body) {
        for (CallEventListener listener : callEventListeners) {
            listener.onCallEvent(event, body);
        }
        Map<String, Object> message = new HashMap<>();
        message.put("event", event);
        message.put("body", body);
        for (EventChannel.EventSink sink : getInstance().eventSinks) {
            sink.success(message);
        }
    }

    /** Shows the incoming-call notification (with its full-screen screen) and reports the call as incoming. */
    public void showIncomingNotification(Data data) {
        synchronized (activeCalls) {
            activeCalls.put(data.id, data);
        }
        if (appContext != null) {
            new CallkitNotificationManager(appContext).showIncomingNotification(data);
        } else {
            Log.w(TAG, "No context yet: incoming call " + data.id + " is reported without a notification");
        }
        sendEvent(ACTION_CALL_INCOMING, data.toMap());
    }

    /** Ends a call (by its data) with the given action: accept, decline, ended or timeout. */
    public void finishCall(Data data, String action) {
        boolean stillRinging = ACTION_CALL_ACCEPT.equals(action);
        synchronized (activeCalls) {
            if (!stillRinging) {
                activeCalls.remove(data.id);
            }
        }
        if (appContext != null) {
            new CallkitNotificationManager(appContext).clearIncomingNotification(data);
        }
        sendEvent(action, data.toMap());
    }

    public List<Map<String, Object>> activeCalls() {
        List<Map<String, Object>> calls = new ArrayList<>();
        synchronized (activeCalls) {
            for (Data data : activeCalls.values()) {
                calls.add(data.toMap());
            }
        }
        return calls;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        instance = this;
        appContext = binding.getApplicationContext();
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "flutter_callkit_incoming");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "flutter_callkit_incoming_events");
        eventChannel.setStreamHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        eventSinks.clear();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Map<String, Object> args = call.arguments instanceof Map ? (Map<String, Object>) call.arguments : new HashMap<>();
        switch (call.method) {
            case "showCallkitIncoming":
                showIncomingNotification(new Data(args));
                result.success(true);
                break;
            case "endCall":
                finishCall(new Data(args), ACTION_CALL_ENDED);
                result.success(true);
                break;
            case "activeCalls":
                result.success(activeCalls());
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSinks.add(events);
    }

    @Override
    public void onCancel(Object arguments) {
        eventSinks.clear();
    }

    static void setContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
