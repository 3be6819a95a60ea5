package com.obnezo.app.home.funds.bosscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.BossCardInputFragment;
import unnamed.ErrorDefaultBindingImpl;
import unnamed.FundsHomeFragment;

/** A voucher the server doesn't know is refused: the voucher screen shows the error banner with its message. */
@RunWith(RobolectricTestRunner.class)
public class VoucherRefusedTest {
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
    public void anUnknownVoucherShowsTheNotFoundBanner() throws Exception {
        Intent intent = SignedInUser.signIn(server, "447700900655", "7700900655", "Cy");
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

        screen.binding.bossCardText.setText("12345678901");
        ProgramHost.idleUntil(() -> screen.binding.buttonSend.isEnabled());
        screen.binding.buttonSend.performClick();

        assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                && SlidingNotification.notificationQueue.peek().getVisibility() == View.VISIBLE));
        SlidingNotification banner = SlidingNotification.notificationQueue.peek();
        assertEquals(home.getString(R.string.voucher_code_error_not_found),
                ((ErrorDefaultBindingImpl) banner.binding).errorDefaultMessage.getText().toString());
    }
}
