package com.ixneno.call_utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.hiennv.flutter_callkit_incoming.FlutterCallkitIncomingPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import unnamed.CallUtilitiesPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoipNotificationHandlerTest {
    @Test
    public void p2pCallPushRingsAndReachesFlutter() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new CallUtilitiesPlugin());
        BinaryMessenger dart = engine.getDartExecutor().getDartSideMessenger();
        List<Object> events = new ArrayList<>();
        dart.setMessageHandler("call_utilities_voip_notification_events",
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        new MethodChannel(dart, "call_utilities_voip_notification_events").invokeMethod("listen", null);

        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("meta_data", "{\"type\":\"p2pcall\",\"call_id\":\"c-7\",\"caller_user_id\":\"u1\","
                        + "\"participants\":[\"u1\",\"u2\"],\"conversation_id\":\"conv-3\"}")
                .addData("alert", "Bob is calling")
                .addData("notified_at", "1700000000")
                .build();
        new VoipNotificationHandler().onMessageReceived(push);
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, Object>> ringing = FlutterCallkitIncomingPlugin.getInstance().activeCalls();
        assertEquals(1, ringing.size());
        assertEquals("c-7", ringing.get(0).get("id"));
        assertEquals(1, events.size());
        Map<?, ?> body = (Map<?, ?>) events.get(0);
        assertEquals("c-7", body.get("callId"));
        assertEquals("u2", body.get("calleeUserId"));
        assertTrue(((String) body.get("androidCustomIncomingActivityName")).endsWith("P2PIncomingCallLockScreenActivity"));
        engine.destroy();
    }
}
