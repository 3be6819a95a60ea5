package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.braze.Braze;
import com.kochava.base.Tracker;
import com.obnezo.app.ProgramHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

/**
 * The Flutter UI asks the host for the Braze user (host channel brazeExternalId), and Kochava hears of the user's
 * verification. Braze is set up in App.onCreate from the program's Braze key (a placeholder) and the device's id: here
 * with Braze's network off, and the id the host gives the device (which the system has before the program starts).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBrazeIdTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        Braze.setOutboundNetworkRequestsOffline(true);
        secureDefaults().put(Settings.Secure.ANDROID_ID, Optional.of("a1b2c3d4e5f60718"));
        ShadowSettings.ShadowSecure.reset();
        // Braze (one per process) is made by this class's Apps, with the key.
        ReflectionHelpers.setStaticField(Braze.class, "instance", null);
    }

    @AfterClass
    public static void stopServer() {
        secureDefaults().remove(Settings.Secure.ANDROID_ID);
        ReflectionHelpers.setStaticField(Braze.class, "instance", null);
        server.close();
    }

    /** The settings every test's device starts with (Robolectric's). */
    private static Map<String, Optional<String>> secureDefaults() {
        return ReflectionHelpers.getStaticField(ShadowSettings.ShadowSecure.class, "SECURE_DEFAULTS");
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @Test
    public void flutterReadsTheBrazeIdOfTheUserWhoseSessionBegan() throws Exception {
        MethodChannel host = HostChannelServicesTest.hostChannel(server, "+447400300037");
        // The session's start identifies its user to Braze by the number of the user's CRM account, in the background
        // (the CRM set-up work).
        AtomicReference<Object> answer = new AtomicReference<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object id) { answer.set(id); }
            public void error(String code, String message, Object details) { answer.set("error:" + code); }
            public void notImplemented() { answer.set("notImplemented"); }
        };
        assertTrue(ProgramHost.idleUntil(() -> {
            host.invokeMethod("brazeExternalId", null, result);
            return "447400300037".equals(answer.get());
        }));
        // Kochava hears of the new user's verification, with the user's number.
        assertTrue(ProgramHost.idleUntil(() -> Tracker.getQueuedEvents().length() == 2));
        JSONObject verified = Tracker.getQueuedEvents().getJSONObject(1);
        assertEquals("Verification/Success New", verified.getString("event_name"));
        assertEquals("447400300037", verified.getJSONObject("event_data").getString("mobile_number"));
    }
}
