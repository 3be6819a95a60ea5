package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.home.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

/**
 * What the Flutter UI asks of the host on the host channel (its start route, the session's token, the paid call types,
 * number formats, opening an ad's link, closing its screen), and the hub's refer-a-friend registration on
 * io.idtm.flutter/inviteFriend.
 */
@RunWith(RobolectricTestRunner.class)
public class HostChannelServicesTest {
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

    /** Signs in, opens the home screen (which starts the engine) and returns the Dart side of the host channel. */
    static MethodChannel hostChannel(ReplacementServer server, String msisdn) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID);
    }

    /** Calls the method from the Dart side and returns the host's answer ("error:CODE" for an error). */
    static Object answer(MethodChannel channel, String method, Object arguments) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) { answer.set(result == null ? "null" : result); }
            public void error(String code, String message, Object details) { answer.set("error:" + code); }
            public void notImplemented() { answer.set("notImplemented"); }
        });
        assertTrue(ProgramHost.idleUntil(() -> answer.get() != null));
        return answer.get();
    }

    @Test
    public void flutterGetsARefreshedAccessTokenThatTheServerAccepts() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300061");
        String first = (String) answer(host, "accessToken", null);
        String refreshed = (String) answer(host, "refreshAccessToken", null);
        assertNotEquals(first, refreshed);
        // Flutter's own requests carry the token: the server knows the user by it.
        HttpURLConnection me = (HttpURLConnection) new URL(server.baseUrl() + "account/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + refreshed);
        assertEquals(200, me.getResponseCode());
        try (InputStream in = me.getInputStream()) {
            assertEquals("+447400300061", new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("msisdn"));
        }
    }

    @Test
    public void flutterChoosingToUseMinutesLeavesMinutesAsTheOnlyPaidCallType() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300062");
        assertEquals(List.of("minutes", "wifi", "data"), answer(host, "paidCallPriorities", null));
        host.invokeMethod("highestPriorityPaidCallTypePossibleNowEventUpdate", Map.of("paid_call_type", "useMinutes"));
        assertEquals(List.of("minutes"), answer(host, "paidCallPriorities", null));
    }

    @Test
    public void flutterGetsTheFormatsOfATypedNumberAndTheCodeOfACountry() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300063");
        Map<?, ?> formats = (Map<?, ?>) answer(host, "parsePhoneNumber", Map.of("raw_number", "07400 300088",
                "msisdn", true, "country_iso_code", true, "international_formatted", true));
        assertEquals("447400300088", formats.get("msisdn"));
        assertEquals("GB", formats.get("country_iso_code"));
        assertEquals("+44 7400 300088", formats.get("international_formatted"));
        Map<?, ?> country = (Map<?, ?>) answer(host, "resolveCountry", Map.of("isoCountryCode", "FR"));
        assertEquals("France", country.get("countryName"));
        assertEquals("33", country.get("countryCode") + "");
    }

    @Test
    public void aFlutterScreenClosesWhenFlutterPopsItsRoute() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300064");
        // The sign-up promotion screen, as sign-up opens it.
        SignUpPromoFlutterActivity promo = Robolectric.buildActivity(SignUpPromoFlutterActivity.class).setup().get();
        assertFalse(promo.isFinishing());
        // The screen hears the pops once it listens to the host (it subscribes on a background thread).
        assertTrue(ProgramHost.idleUntil(promo.flutterController.getLoadingRelay()::hasObservers));
        assertEquals(Boolean.TRUE, answer(host, "pop", null));
        assertTrue(ProgramHost.idleUntil(promo::isFinishing));
    }

    @Test
    public void theHubRegistersTheUserForReferAFriendWithFlutterUntilFlutterConfirms() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300070", "7400300070", "Ada").putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        assertTrue(ProgramHost.idleUntil(() -> home.get().getSupportFragmentManager().findFragmentByTag(HubFragment.TAG) != null));
        List<String> calls = new ArrayList<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                "io.idtm.flutter/inviteFriend").setMethodCallHandler((call, result) -> {
                    calls.add(call.method);
                    result.success(true);
                });
        // Each time the user comes back to the hub it asks again, until Flutter has confirmed once.
        home.pause().resume();
        assertTrue(ProgramHost.idleUntil(() -> !calls.isEmpty()));
        home.pause().resume();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(List.of("registerRafUser"), calls);
    }

    @Test
    public void flutterFinishingItsStartOpensItsRouteAndLearnsTheUserIsSignedIn() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300078");
        List<String> heard = new ArrayList<>();
        host.setMethodCallHandler((call, result) -> heard.add(call.method));
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> heard.add(((Map<?, ?>) call.arguments).get("route") + ""));
        assertEquals(Boolean.TRUE, answer(host, "initCompleted", "/dialpad"));
        assertEquals(List.of("/dialpad", "sessionAvailable"), heard);
    }

    @Test
    public void anAdTappedInFlutterOpensItsLink() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300079");
        assertEquals(Boolean.TRUE, answer(host, "adClicked", Map.of("deeplinkUrl", "brum://invitefriends")));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Uri.parse("brum://invitefriends"), opened.getData());
    }

    @Test
    public void flutterIsToldWhenItsEndedSessionCannotBeRefreshed() throws Exception {
        MethodChannel host = hostChannel(server, "+447400300568");
        // The session is ended on the server (its sign-out with the session's own token).
        HttpURLConnection end = (HttpURLConnection) new URL(server.baseUrl() + "auth/v1/session").openConnection();
        end.setRequestMethod("DELETE");
        end.setRequestProperty("Authorization", "Bearer " + answer(host, "accessToken", null));
        assertEquals(200, end.getResponseCode());
        assertEquals("error:unavailable", answer(host, "refreshAccessToken", null));
    }
}
