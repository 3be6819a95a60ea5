package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import androidx.drawerlayout.widget.DrawerLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;

import stubserver.ReplacementServer;

/**
 * With the Flutter send flow on (config use_flutter_send), the home screen's send tab hosts it; when Flutter hides the
 * native tab bar (navigation channel, tabBarVisible false), the home window switches to resizing for the keyboard; when it
 * asks for the profile settings (host channel, openProfileSettings), the home settings drawer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTabBarTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        server.putConfig(new JSONObject().put("name", "use_flutter_send").put("value", true));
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

    @Test
    public void flutterHidingTheTabBarResizesTheHomeWindowForTheKeyboard() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300037", "7400300037", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("SendFlutterFragment") != null));
        assertNotEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, screen.getWindow().getAttributes().softInputMode);
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartSideMessenger(), FlutterHost.NAVIGATION_CHANNEL_ID)
                .invokeMethod("tabBarVisible", false);
        assertTrue(ProgramHost.idleUntil(() -> screen.getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
    }

    @Test
    public void flutterOnTheSendTabOpensTheProfileSettingsDrawer() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300038", "7400300038", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("SendFlutterFragment") != null));
        DrawerLayout drawer = SignedInUser.find(screen.getWindow().getDecorView(), DrawerLayout.class);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The tab hears Flutter's asks once it listens to the host (it subscribes on a background thread).
        assertTrue(ProgramHost.idleUntil(((AppComponent3) App.component).flutterHost.get().getResultRelay()::hasObservers));
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID).invokeMethod("openProfileSettings", null);
        // The drawer slides open over the next frames.
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        }));
    }
}
