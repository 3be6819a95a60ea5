package com.obnezo.app.home.funds.autorecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;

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
import unnamed.AutoRechargeFragment;
import unnamed.FundsHomeFragment;

/** Auto-recharge that is on is turned off from the funds tab's auto-recharge screen: the server stops it. */
@RunWith(RobolectricTestRunner.class)
public class AutoRechargeOffTest {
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
    public void autoRechargeThatIsOnIsTurnedOff() throws Exception {
        Intent intent = SignedInUser.signIn(server, "447700900674", "7700900674", "Ida");
        // Ida saves a card and turns a $10.00 auto-recharge on on her account's web page; her phone loads its payment state again.
        server.saveCardElsewhere("447700900674", "4343", "456");
        server.setAutoRechargeElsewhere("447700900674", 1000);
        for (Map<String, String> push : server.pushesTo("447700900674")) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        // 4 is the funds tab; its toolbar's auto-recharge status opens the auto-recharge screen.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].viewModel.hasCreditCard
                && funds[0].binding.filterBinding.container.isShown()));
        funds[0].binding.filterBinding.container.performClick();
        AutoRechargeFragment[] screen = new AutoRechargeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (screen[0] = (AutoRechargeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AutoRechargeFragment.TAG)) != null && screen[0].binding != null
                && screen[0].binding.autoRechargeToggleOn.isShown()));

        // The "on" toggle turns it off.
        screen[0].binding.autoRechargeToggleOn.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.autoRechargeOf("447700900674") == 0));
        assertTrue(ProgramHost.idleUntil(() -> screen[0].viewModel.getSelectedAmount() == 0));
    }
}
