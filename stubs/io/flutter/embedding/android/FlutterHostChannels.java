// Stand-in helper for Flutter's system channels (io.flutter.embedding.engine.systemchannels), used by FlutterActivity/FlutterFragment.
package io.flutter.embedding.android;

import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** Tells the Dart end of an engine about lifecycle, navigation and memory events of the host screen. */
final class FlutterHostChannels {
    private FlutterHostChannels() {
    }

    static void lifecycle(FlutterEngine engine, String state) {
        new BasicMessageChannel<Object>(engine.getDartExecutor(), "flutter/lifecycle", StandardMessageCodec.INSTANCE)
                .send("AppLifecycleState." + state);
    }

    static void popRoute(FlutterEngine engine) {
        new MethodChannel(engine.getDartExecutor(), "flutter/navigation").invokeMethod("popRoute", null);
    }

    static void newIntent(FlutterEngine engine, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("location", intent.getData().toString());
        new MethodChannel(engine.getDartExecutor(), "flutter/navigation").invokeMethod("pushRouteInformation", message);
    }

    static void memoryPressure(FlutterEngine engine) {
        Map<String, Object> message = new HashMap<>();
        message.put("type", "memoryPressure");
        new BasicMessageChannel<Object>(engine.getDartExecutor(), "flutter/system", StandardMessageCodec.INSTANCE).send(message);
    }

    static void userLeaveHint(FlutterEngine engine) {
        new MethodChannel(engine.getDartExecutor(), "flutter/platform").invokeMethod("UserLeaveHint", null);
    }
}
