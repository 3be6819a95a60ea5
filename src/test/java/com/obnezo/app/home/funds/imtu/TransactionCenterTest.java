package com.obnezo.app.home.funds.imtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.transaction_center.TransactionCenterFlutterActivity;
import com.obnezo.app.home.HomeActivity;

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

import stubserver.ReplacementServer;
import unnamed.FlutterHost;
import unnamed.ImtuFragmentBinding2;
import unnamed.ImtuLandingFragment;

/** The top-up tab's history button opens the Flutter transaction center on its mobile top-up list. */
@RunWith(RobolectricTestRunner.class)
public class TransactionCenterTest {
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

    @Test
    public void theHistoryButtonOpensTheTransactionCenter() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900664", "7700900664", "Kim");
        // 3 is the top-up tab.
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ImtuLandingFragment[] landing = new ImtuLandingFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (landing[0] = (ImtuLandingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("IMTULandingFragment")) != null && landing[0].getView() != null));
        ImtuFragmentBinding2 binding = DataBindingUtil.getBinding(landing[0].requireView());
        List<Object> routes = new ArrayList<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> routes.add(((Map<?, ?>) call.arguments).get("route")));

        binding.clickTarget.performClick();
        Intent started = ProgramHost.nextStartedActivity();
        assertEquals(TransactionCenterFlutterActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(TransactionCenterFlutterActivity.class, started).setup();
        assertTrue(ProgramHost.idleUntil(() -> routes.contains("/transactionCenterMtu")));
    }
}
