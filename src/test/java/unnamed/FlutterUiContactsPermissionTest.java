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

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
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
import org.robolectric.shadows.ShadowActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

/** With the full Flutter UI on home (config use_flutter_ui), Flutter asks the host for the contacts permission. */
@RunWith(RobolectricTestRunner.class)
public class FlutterUiContactsPermissionTest {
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
}
