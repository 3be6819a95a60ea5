package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.FundsHomeFragment;

/** The account events the server pushes through FCM (the push service hands them to the session's push handler). */
@RunWith(RobolectricTestRunner.class)
public class AccountPushEventsTest {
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

    /** Signs in, starts the program again (its launcher runs the migrations) and opens home. */
    private static HomeActivity home(String msisdn, String name) throws Exception {
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), name);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static void push(String type) {
        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("meta_data", "{\"data\":{\"type\":\"" + type + "\"}}").build();
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push);
    }

    @Test
    public void aBalanceCachePushRefreshesTheFundsTabsBalance() throws Exception {
        HomeActivity activity = home("+447400300071", "Ada");
        // 4 is the funds tab.
        activity.homeViewModel.openTab(4);
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG) != null));
        FundsHomeFragment funds = (FundsHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> "$0.00".equals(funds.viewModel.getBalanceDisplay())));

        // A top-up made elsewhere: the server tells the program its balance is stale.
        server.creditBalance("+447400300071", 1250);
        push("clearbalancecache");

        assertTrue(ProgramHost.idleUntil(() -> "$12.50".equals(funds.viewModel.getBalanceDisplay())));
    }
}
