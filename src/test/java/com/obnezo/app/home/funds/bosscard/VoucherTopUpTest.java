package com.obnezo.app.home.funds.bosscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import unnamed.BossCardInputFragment;
import unnamed.FundsHomeFragment;
import unnamed.ProfileFragment;
import unnamed.TopUpSuccessFragment;

/** A voucher the server issued is shown for confirmation, then redeemed: the balance grows by its value and the receipt shows. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTopUpTest {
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
    public void anIssuedVoucherTopsUpTheBalance() throws Exception {
        server.issueVoucher("22345678901", 1000);
        Intent intent = SignedInUser.signIn(server, "447700900671", "7700900671", "Cy");
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> {
            FundsHomeFragment f = (FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
            return f != null && f.viewModel.hasVoucherPayment();
        }));
        ((FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG)).viewModel.openAddBossCard();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BossCardInputFragment.TAG) != null));
        BossCardInputFragment screen = (BossCardInputFragment) home.getSupportFragmentManager().findFragmentByTag(BossCardInputFragment.TAG);
        screen.binding.bossCardText.setText("22345678901");
        ProgramHost.idleUntil(() -> screen.binding.buttonSend.isEnabled());
        screen.binding.buttonSend.performClick();

        // The confirmation shows the voucher's value; confirming redeems it.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG) != null
                && ((ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG)).binding != null));
        ProfileFragment confirm = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> "$10".contentEquals(confirm.binding.amountView.getText())));
        confirm.binding.confirmButton.performClick();

        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        assertEquals(1000, server.balanceOf("447700900671"));
    }
}
