package unnamed;

import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.braze.Braze;
import com.obnezo.app.ProgramHost;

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
 * The Flutter UI asks the host for the Braze user (host channel brazeExternalId). Braze is set up in App.onCreate from
 * the program's Braze key setting and the device's id: here a placeholder key with Braze's network off, and the id the
 * host gives the device (which the system has before the program starts).
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBrazeIdTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        System.setProperty("app.braze.key", "placeholder-key");
        Braze.setOutboundNetworkRequestsOffline(true);
        secureDefaults().put(Settings.Secure.ANDROID_ID, Optional.of("a1b2c3d4e5f60718"));
        ShadowSettings.ShadowSecure.reset();
        // Braze (one per process) is made by this class's Apps, with the key.
        ReflectionHelpers.setStaticField(Braze.class, "instance", null);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.braze.key");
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
    }
}
