package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The SIP calling plugin on the engine the program starts: Dart places a call and hears its states and hang-up. */
@RunWith(RobolectricTestRunner.class)
public class SipCallingPluginTest {
    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    @Test
    public void outboundSipCallReportsItsStatesAndHangupToDart() {
        FlutterHost host = ((AppComponent3) App.component).flutterHost.get();
        host.initFlutterEngine();
        FlutterEngine engine = host.flutterEngine;
        SipCallingPlugin plugin = (SipCallingPlugin) engine.getPlugins().get(SipCallingPlugin.class);
        MethodChannel dartSide = new MethodChannel(engine.getDartExecutor().getDartSideMessenger(),
                "io.idtm.flutter/sip_calling_channel");
        List<String> fromNative = new ArrayList<>();
        dartSide.setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            fromNative.add(call.method + ":" + (call.method.equals("hangupSip")
                    ? args.get("hangupReason") + "/" + args.get("remoteCallId") : args.get("status")));
            result.success(null);
        });

        Map<String, Object> configuration = new HashMap<>();
        configuration.put("sbchost", "sbc.example.net");
        configuration.put("username", "alice");
        configuration.put("password", "secret");
        configuration.put("callee", "15551234567");
        Map<String, Object> callInstance = new HashMap<>();
        callInstance.put("id", "call-1");
        callInstance.put("secret", "s");
        callInstance.put("platform", "android");
        callInstance.put("user_agent", "Acme/1.2 (Android)");
        callInstance.put("call_configuration", configuration);
        Map<String, Object> args = new HashMap<>();
        args.put("callInstance", callInstance);

        AtomicReference<Object> answer = new AtomicReference<>();
        dartSide.invokeMethod("startOutboundCall", args, result(answer));
        assertEquals(Boolean.TRUE, answer.get());

        for (int i = 0; i < 6; i++) {
            plugin.getSipCallSession().getLinphoneCore().iterate();
        }
        assertTrue(fromNative.toString(), fromNative.contains("onCallStateChanged:OUTGOING_RINGING"));
        assertTrue(fromNative.toString(), fromNative.contains("onCallStateChanged:IN_CALL"));

        dartSide.invokeMethod("endCall", null, result(answer));
        assertEquals("Call ended", answer.get());
        assertTrue(fromNative.toString(), fromNative.contains("hangupSip:REASON_GENERAL/call-1"));
    }

    private static MethodChannel.Result result(AtomicReference<Object> answer) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.set("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answer.set("notImplemented");
            }
        };
    }
}
