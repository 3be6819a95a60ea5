// Stand-in for firebase_messaging's io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService (renamed body "a").
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** Hands push messages that arrive in the background to the Dart side's background channel. */
public class FlutterFirebaseMessagingBackgroundService {
    private static BinaryMessenger backgroundMessenger;

    /** The messenger of the engine that handles background messages (none: messages are only counted down). */
    public static synchronized void setBackgroundMessenger(BinaryMessenger messenger) {
        backgroundMessenger = messenger;
    }

    /** Sends one message's data to the background channel; the latch opens when the Dart side has answered. */
    public static void a(Intent intent, CountDownLatch latch) {
        BinaryMessenger messenger;
        synchronized (FlutterFirebaseMessagingBackgroundService.class) {
            messenger = backgroundMessenger;
        }
        if (messenger == null) {
            if (latch != null) {
                latch.countDown();
            }
            return;
        }
        Map<String, Object> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                data.put(key, value == null ? null : value.toString());
            }
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("message", data);
        new MethodChannel(messenger, "plugins.flutter.io/firebase_messaging_background")
                .invokeMethod("MessagingBackground#onMessage", arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        done();
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        done();
                    }

                    @Override
                    public void notImplemented() {
                        done();
                    }

                    private void done() {
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                });
    }
}
