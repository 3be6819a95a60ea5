package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixneno.call_utilities.CallForegroundService;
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
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;

/** The host's plugins on the engine that the home screen starts: call_utilities and native_shared_preferences. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginChannelsTest {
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

    /** Signs in, opens home (which starts the engine and its plugins) and returns the Dart side of the named channel. */
    private static MethodChannel channel(String msisdn, String name) throws Exception {
        HostChannelServicesTest.hostChannel(server, msisdn);
        return new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), name);
    }

    @Test
    public void flutterSeesThePhoneCallInProgressBeforePlacingItsOwn() throws Exception {
        MethodChannel calls = channel("+447400300065", "call_utilities");
        assertEquals(Boolean.FALSE, HostChannelServicesTest.answer(calls, "hasActiveCall", null));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(calls, "hasActiveCall", null));
    }

    @Test
    public void aFlutterCallThatEndsStopsItsOngoingCallService() throws Exception {
        MethodChannel calls = channel("+447400300066", "call_utilities");
        HostChannelServicesTest.answer(calls, "startCallForegroundService", Map.of("notificationTitle", "Grace Hopper"));
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(calls, "stopCallForegroundService", null));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(CallForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void flutterReadsBackTheSettingsItKeepsInTheAppsPreferences() throws Exception {
        MethodChannel preferences = channel("+447400300067", "native_shared_preferences");
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(preferences, "setString", Map.of("key", "flutter.theme", "value", "dark")));
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(preferences, "setInt", Map.of("key", "flutter.visits", "value", 3)));
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(preferences, "setDouble", Map.of("key", "flutter.price", "value", 19.99)));
        assertEquals(Boolean.TRUE, HostChannelServicesTest.answer(preferences, "setStringList",
                Map.of("key", "flutter.countries", "value", List.of("KE", "GH", "NG"))));
        Map<?, ?> all = (Map<?, ?>) HostChannelServicesTest.answer(preferences, "getAll", null);
        assertEquals("dark", all.get("flutter.theme"));
        assertEquals(3, all.get("flutter.visits"));
        // A double and a list come back as written: all digits, in order.
        assertEquals(19.99, all.get("flutter.price"));
        assertEquals(List.of("KE", "GH", "NG"), all.get("flutter.countries"));
    }
}
