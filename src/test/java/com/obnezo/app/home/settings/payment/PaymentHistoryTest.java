package com.obnezo.app.home.settings.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.PaymentHistoryFragment;
import unnamed.SettingsHomeBindingImpl;
import unnamed.SettingsHomeFragment;

/** The payment history from settings (its row tapped): the account's top-ups as the server keeps them, one row each with its amount. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryTest {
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
    public void aTopUpIsListedWithItsAmount() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300181", "7400300181", "Ada");
        server.recordFunding("+447400300181", "credit_card", 2500, System.currentTimeMillis() - 60_000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null));
        // The settings panel's payment history row, tapped.
        SettingsHomeFragment settings = (SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> settings.binding != null && !settings.binding.hasPendingBindings()));
        ((SettingsHomeBindingImpl) settings.binding).paymentHistoryRow.performClick();
        ListView[] list = new ListView[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            PaymentHistoryFragment screen = (PaymentHistoryFragment) home.getSupportFragmentManager().findFragmentByTag(PaymentHistoryFragment.TAG);
            list[0] = screen == null || screen.getView() == null ? null : SignedInUser.find(screen.getView(), ListView.class);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        }));
        assertEquals(1, list[0].getAdapter().getCount());
        String row = (String) list[0].getAdapter().getItem(0);
        assertTrue(row, row.startsWith("credit_card  $25.00  "));
    }
}
