package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.utils.WebActivity;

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
import org.robolectric.shadows.ShadowActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

/**
 * With the full Flutter UI on home (config use_flutter_ui): Flutter asks the host for the contacts permission and for
 * the bank's page of a card payment, and a new user's sign-up promotion is handed to it once it has rendered.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterUiHomeChannelsTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        server.putConfig(new JSONObject().put("name", "use_flutter_ui").put("value", true));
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

    /** The system answers the screen's permission prompt, the same answer for each of its permissions. */
    private static void answerPrompt(Activity screen, ShadowActivity.PermissionsRequest prompt, int answer) {
        int[] results = new int[prompt.requestedPermissions.length];
        Arrays.fill(results, answer);
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", prompt.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, prompt.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void flutterAsksForTheContactsAndIsToldTheUserGrantedThem() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300068", "7400300068", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FullFlutterUIFragment") != null));
        // The user declines the permissions that home asks for as it first opens.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        answerPrompt(home, first, PackageManager.PERMISSION_DENIED);
        AtomicReference<Object> answer = new AtomicReference<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.HOST_CHANNEL_ID).invokeMethod("requestContactPermission", null, new MethodChannel.Result() {
                    public void success(Object result) { answer.set(result); }
                    public void error(String code, String message, Object details) { answer.set(code); }
                    public void notImplemented() { answer.set("notImplemented"); }
                });
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(home).getLastRequestedPermission() != first));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        assertNull(answer.get());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        answerPrompt(home, asked, PackageManager.PERMISSION_GRANTED);
        assertTrue(ProgramHost.idleUntil(() -> answer.get() != null));
        assertEquals(Boolean.TRUE, answer.get());
    }

    @Test
    public void aNewUsersSignUpPromotionOpensInTheFlutterUiWithItsTexts() throws Exception {
        // Sign-up hands the promotion to home (PhoneVerificationViewModel.navigateToLanding).
        Intent intent = SignedInUser.signIn(server, "+447400300069", "7400300069", "Ada")
                .putExtra("EXTRA_SIGNUP_PROMO_MODEL", new SignUpPromoModel("Free $5", "Call anyone for free"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FullFlutterUIFragment") != null));
        BinaryMessenger dart = FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger();
        List<Object> routes = new ArrayList<>();
        List<Object> promos = new ArrayList<>();
        new MethodChannel(dart, FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> routes.add(((Map<?, ?>) call.arguments).get("route")));
        new MethodChannel(dart, "io.idtm.flutter/signUpPromo").setMethodCallHandler((call, result) -> promos.add(call.arguments));
        new MethodChannel(dart, FlutterHost.HOST_CHANNEL_ID).invokeMethod("appRenderedEvent", null);
        assertTrue(ProgramHost.idleUntil(() -> !promos.isEmpty()));
        assertEquals(List.of("/signUpPromo"), routes);
        assertEquals(Map.of("title", "Free $5", "description", "Call anyone for free"), promos.get(0));
    }

    @Test
    public void aCardPaymentTheBankMustCheckOpensTheBanksPage() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300077", "7400300077", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("FullFlutterUIFragment") != null));
        // The screen opens the pages Flutter asks for once it listens to the host (it subscribes on a background thread).
        assertTrue(ProgramHost.idleUntil(((AppComponent3) App.component).flutterHost.get().getRouteRelay()::hasObservers));
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.HOST_CHANNEL_ID).invokeMethod("openPaymentVerification", Map.of(
                "urlString", "https://bank.example/3ds?tx=41", "returnUrlString", "https://pay.example/3ds-done"));
        Intent page = ProgramHost.nextStartedActivity();
        while (page != null && !WebActivity.class.getName().equals(page.getComponent() == null ? null : page.getComponent().getClassName())) {
            page = ProgramHost.nextStartedActivity();
        }
        assertEquals("https://bank.example/3ds?tx=41", page.getStringExtra("EXTRA_WEB_URL"));
        assertEquals("https://pay.example/3ds-done", page.getStringExtra("EXTRA_3DS_RETURN_URL"));
    }
}
