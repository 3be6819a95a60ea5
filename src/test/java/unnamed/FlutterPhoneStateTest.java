package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.obnezo.app.ProgramHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ReplacementServer;

/**
 * What the Flutter UI learns of the phone from call_utilities on the engine home starts (its carrier and its call
 * state), and what it does through io.idtm.flutter/sip_calling_channel: mute the microphone, send a keypad tone in its call.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPhoneStateTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    private static BinaryMessenger dartSide() {
        return FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger();
    }

    @Test
    public void flutterReadsTheNetworksCarrier() throws Exception {
        HostChannelServicesTest.hostChannel(server, "+447400300071");
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkOperatorName("Vodafone UK");
        shadowOf(phone).setNetworkOperator("23415");
        Map<?, ?> carrier = (Map<?, ?>) HostChannelServicesTest.answer(new MethodChannel(dartSide(), "call_utilities"), "getCarrierInfo", null);
        assertEquals("Vodafone UK", carrier.get("carrierName"));
        assertEquals("234", carrier.get("mcc"));
        assertEquals("15", carrier.get("mnc"));
    }

    @Test
    public void flutterHearsAPhoneCallRing() throws Exception {
        HostChannelServicesTest.hostChannel(server, "+447400300072");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<Object> states = new CopyOnWriteArrayList<>();
        dartSide().setMessageHandler("call_utilities_call_state_events",
                (message, reply) -> states.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        new MethodChannel(dartSide(), "call_utilities_call_state_events").invokeMethod("listen", null);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "+447400300099");
        assertTrue(ProgramHost.idleUntil(() -> states.contains("RINGING")));
    }

    @Test
    public void flutterMutesAndUnmutesTheMicrophone() throws Exception {
        HostChannelServicesTest.hostChannel(server, "+447400300073");
        MethodChannel sip = new MethodChannel(dartSide(), "io.idtm.flutter/sip_calling_channel");
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(sip, "setMicrophoneEnabled", Map.of("isEnabled", false)));
        assertTrue(audio.isMicrophoneMute());
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(sip, "setMicrophoneEnabled", Map.of("isEnabled", true)));
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void aKeyPressedInFlutterIsSentAsAToneInItsSipCall() throws Exception {
        HostChannelServicesTest.hostChannel(server, "+447400300074");
        MethodChannel sip = new MethodChannel(dartSide(), "io.idtm.flutter/sip_calling_channel");
        List<Object> states = new CopyOnWriteArrayList<>();
        sip.setMethodCallHandler((call, result) -> {
            states.add(((Map<?, ?>) call.arguments).get("status"));
            result.success(null);
        });
        Map<String, Object> configuration = new HashMap<>(Map.of("sbchost", "sbc.example.net", "username", "ada",
                "password", "secret", "callee", "15551234567"));
        Map<String, Object> callInstance = new HashMap<>(Map.of("id", "call-5", "secret", "s", "platform", "android",
                "user_agent", "Acme/1.2 (Android)", "call_configuration", configuration));
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(sip, "startOutboundCall", Map.of("callInstance", callInstance)));
        assertTrue(ProgramHost.idleUntil(() -> states.contains("IN_CALL")));

        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(sip, "sendDTMFTone", Map.of("toneKey", "5")));
        SipCallingPlugin plugin = (SipCallingPlugin) FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getPlugins().get(SipCallingPlugin.class);
        assertEquals(List.of('5'), plugin.getSipCallSession().getLinphoneCore().getCurrentCall().getSentDtmfs());
    }
}
