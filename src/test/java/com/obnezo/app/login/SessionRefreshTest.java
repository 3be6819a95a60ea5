package com.obnezo.app.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.push.PushFcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;

/** The session's access token runs out: the program refreshes it at the server (AuthInterceptor) and carries on. */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {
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
    public void anExpiredAccessTokenIsRefreshedAndTheBalanceStillLoads() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400123472", "7400123472", "Ada");
        server.expireAccessTokenOf("+447400123472");
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // A top-up made elsewhere: the server says the balance is stale; only a read with the refreshed session shows it.
        server.creditBalance("+447400123472", 1250);
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage.Builder(
                "app@fcm.googleapis.com").addData("meta_data", "{\"data\":{\"type\":\"clearbalancecache\"}}").build());
        PaymentController payments = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .paymentController.get();
        assertTrue(ProgramHost.idleUntil(() -> "$12.50".equals(payments.getDefaultBalanceDisplay())));
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("POST /auth/v1/refresh/session")));
    }
}
