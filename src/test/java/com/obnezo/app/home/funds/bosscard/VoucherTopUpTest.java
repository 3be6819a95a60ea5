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

/** A voucher the server issued is shown for confirmation, then redeemed: the balance grows by its value, the receipt shows and the payment history lists it; a promo code typed there shows its bonus, which is paid with it. */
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
        ProfileFragment confirm = openConfirmation("447700900671", "22345678901");
        confirm.binding.confirmButton.performClick();

        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        assertEquals(1000, server.balanceOf("447700900671"));
        // The payment history lists the voucher.
        assertEquals(1, server.fundingsOf("447700900671").size());
        assertEquals("voucher", server.fundingsOf("447700900671").get(0).getString("billing_type"));
        assertEquals(1000, server.fundingsOf("447700900671").get(0).getJSONObject("amount").getLong("amount"));
    }

    @Test
    public void aPromoCodeTypedOnTheConfirmationShowsItsBonusAndIsPaidWithTheVoucher() throws Exception {
        server.issueVoucher("22345678902", 1000);
        server.offerPromoCode("SPRING", 100, 500);
        ProfileFragment confirm = openConfirmation("447700900678", "22345678902");
        confirm.binding.promoBinding.input.setText("SPRING");
        confirm.binding.confirmButton.performClick();

        // The server checks the code for the voucher's $10: its bonus shows, then the voucher is redeemed with it.
        assertTrue(ProgramHost.idleUntil(() -> "You get $1.00 extra.".contentEquals(confirm.binding.promoBinding.action.getText())));
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        TopUpSuccessFragment receipt = (TopUpSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> "$11.00".contentEquals(receipt.binding.balanceText.getText())));
    }

    private HomeActivity home;

    /** Signs in on the funds tab, types the voucher's number and sends it: the confirmation shows the voucher's value. */
    private ProfileFragment openConfirmation(String msisdn, String voucher) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(2), "Cy");
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> {
            FundsHomeFragment f = (FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
            return f != null && f.viewModel.hasVoucherPayment();
        }));
        ((FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG)).viewModel.openAddBossCard();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BossCardInputFragment.TAG) != null));
        BossCardInputFragment screen = (BossCardInputFragment) home.getSupportFragmentManager().findFragmentByTag(BossCardInputFragment.TAG);
        screen.binding.bossCardText.setText(voucher);
        ProgramHost.idleUntil(() -> screen.binding.buttonSend.isEnabled());
        screen.binding.buttonSend.performClick();

        // The confirmation shows the voucher's value.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG) != null
                && ((ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG)).binding != null));
        ProfileFragment confirm = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> "$10".contentEquals(confirm.binding.amountView.getText())));
        return confirm;
    }
}
