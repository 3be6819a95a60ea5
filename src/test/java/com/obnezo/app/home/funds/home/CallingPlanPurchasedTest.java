package com.obnezo.app.home.funds.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;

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
import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.FlutterHost;

/** A calling plan bought in the Flutter UI: its "callingPlanPurchased" makes the program load the account's balance again. */
@RunWith(RobolectricTestRunner.class)
public class CallingPlanPurchasedTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void aPlanBoughtInFlutterRefreshesTheBalance() throws Exception {
        server.openAccount("447700900672");
        server.creditBalance("447700900672", 1250);
        Intent home = SignedInUser.signIn(server, "447700900672", "7700900672", "Cy");
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentController payments = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .paymentController.get();
        assertTrue(ProgramHost.idleUntil(() -> "$12.50".equals(payments.getDefaultBalanceDisplay())));
        // The Flutter UI's plan purchase took $5.00 from the account at the server.
        server.creditBalance("447700900672", -500);
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID).invokeMethod("callingPlanPurchased", null);
        assertTrue(ProgramHost.idleUntil(() -> "$7.50".equals(payments.getDefaultBalanceDisplay())));
    }
}
