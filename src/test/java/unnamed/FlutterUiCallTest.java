package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.ContactsContract;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.sdk.conversations.ConversationController;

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

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.Map;

import stubserver.ReplacementServer;

/**
 * With the full Flutter UI on (config use_flutter_ui), home hosts it; for an app contact, a call the Flutter UI asks the host
 * for is placed, and a home-screen shortcut it asks for is pinned.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterUiCallTest {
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

    /** Signs in with the address book holding Grace (who has an account), opens home and waits until the contact sync has her. */
    private static MethodChannel homeWithGraceSynced(String msisdn) throws Exception {
        server.signUpElsewhere("+447400300088", "Grace");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        ProgramHost.provideCallService();
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("FullFlutterUIFragment") != null));
        // The contact sync after sign-in finds that the address book's Grace has an account (an app contact).
        ConversationController conversations = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager()
                .getSession()).conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return conversations.conversationCacheEvents.getValue() != null && conversations.conversationCacheEvents.getValue()
                    .getAll().stream().anyMatch(c -> c.isConfirmedNumber("+447400300088"));
        }));
        return new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID);
    }

    @Test
    public void anAppContactTheFlutterUiCallsIsCalledThroughTheCallingApi() throws Exception {
        homeWithGraceSynced("+447400300033").invokeMethod("callEvent", Map.of("number", "+447400300088", "type", "p2p", "screenname", "contacts"));
        assertTrue(ProgramHost.idleUntil(() -> !server.callsPlaced().isEmpty()));
        assertEquals("447400300088", server.callsPlaced().get(0).getString("callee"));
    }

    @Test
    public void anAppContactTheFlutterUiAddsToTheHomeScreenIsPinnedAsAShortcut() throws Exception {
        homeWithGraceSynced("+447400300034").invokeMethod("addToHomeScreen", Map.of("phoneNumber", "+447400300088"));
        ShortcutManager launcher = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        assertTrue(ProgramHost.idleUntil(() -> !launcher.getPinnedShortcuts().isEmpty()));
        ShortcutInfo shortcut = launcher.getPinnedShortcuts().get(0);
        assertEquals("Grace Hopper", shortcut.getShortLabel().toString());
        assertEquals("contactdetail", shortcut.getIntent().getData().getHost());
    }
}
