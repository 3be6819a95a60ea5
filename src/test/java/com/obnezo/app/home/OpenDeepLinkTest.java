package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

import stubserver.ReplacementServer;
import unnamed.FlutterHost;

/**
 * A link (as LaunchActivity hands it on: a VIEW intent with the link as data) reaches the home screen, which
 * hands it to the app's Flutter UI on the host channel ("deepLink"), where the route's screen opens. The test
 * plays the Dart side of the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDeepLinkTest {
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

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri), RuntimeEnvironment.getApplication(), HomeActivity.class);
    }

    /** The Dart side of the host channel: records the links the app hands to its Flutter UI. */
    private static MethodChannel dartHostChannel(List<String> links) {
        MethodChannel host = new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID);
        host.setMethodCallHandler((call, result) -> {
            if ("deepLink".equals(call.method)) {
                links.add((String) ((Map<?, ?>) call.arguments).get("value"));
            }
            result.success(null);
        });
        return host;
    }

    @Test
    public void aLinkThatArrivesBeforeTheAppUiHasRenderedOpensItsRouteOnceItHas() throws Exception {
        SignedInUser.signIn(server, "+447400300001", "7400300001", "Ada");
        Robolectric.buildActivity(HomeActivity.class, link("brum://invitefriends")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> links = new ArrayList<>();
        MethodChannel host = dartHostChannel(links);
        assertTrue(links.isEmpty());
        host.invokeMethod("appRenderedEvent", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("brum://invitefriends"), links);
    }

    @Test
    public void aLinkThatArrivesWhileTheAppUiIsUpOpensAtOnceAndKeepsThePlusOfItsNumber() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300002", "7400300002", "Ada");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        List<String> links = new ArrayList<>();
        dartHostChannel(links).invokeMethod("appRenderedEvent", null);
        shadowOf(Looper.getMainLooper()).idle();
        screen.newIntent(link("brum://dialpadwithnumber?msisdn=+447400300099"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("brum://dialpadwithnumber?msisdn=%2B447400300099"), links);
    }
}
