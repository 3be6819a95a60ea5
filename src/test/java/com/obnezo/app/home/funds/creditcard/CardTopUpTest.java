package com.obnezo.app.home.funds.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.FundsConfirmTopUpBinding;
import unnamed.FundsHomeFragment;
import unnamed.FundsTopUpFragment;
import unnamed.PromoCodeInputBindingImpl;
import unnamed.TierButtonBinding;
import unnamed.TopUpSuccessFragment;

/** A card top-up from the funds tab: a tier picked on the tab or on the confirmation, paid with the card on file, lands on the balance, with the bonus of a promo code typed there. */
@RunWith(RobolectricTestRunner.class)
public class CardTopUpTest {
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
    public void aPickedTierPaidWithTheCardOnFileTopsUpTheBalance() throws Exception {
        HomeActivity home = payTheTabsFirstTier("447700900661", "7700900661", "Hal", false);

        // The card pays $5.00 in: the receipt replaces the confirmation.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        assertEquals(800, server.balanceOf("447700900661"));
        TopUpSuccessFragment receipt = (TopUpSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> "$8.00".contentEquals(receipt.binding.balanceText.getText())));
        assertEquals("Funds added", receipt.binding.titleText.getText().toString());
    }

    @Test
    public void aCardItsIssuerDeclinesIsRefusedWithTheDeclineMessage() throws Exception {
        HomeActivity home = payTheTabsFirstTier("447700900681", "7700900681", "Ian", true);
        // The server's refusal (failed_card_declined) is shown as such, not as "try again"; nothing is charged.
        assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                && SlidingNotification.notificationQueue.peek().getVisibility() == View.VISIBLE));
        assertEquals(1, ProgramHost.shown(SlidingNotification.notificationQueue.peek(),
                home.getString(R.string.funds_creditcard_failed_card_declined)));
        assertEquals(300, server.balanceOf("447700900681"));
    }

    @Test
    public void anOtherAmountPickedOnTheConfirmationIsPaid() throws Exception {
        FundsHomeFragment funds = openTheFundsTab("447700900662", "7700900662", "Hob", false);
        HomeActivity home = (HomeActivity) funds.requireActivity();
        // "Other amount" opens the confirmation on the default amount ($10.00), among all the card's amounts.
        funds.binding.secondaryButton.performClick();
        Fragment[] shown = new Fragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(home.getContainerId()))
                instanceof FundsTopUpFragment && ((FundsTopUpFragment) shown[0]).binding.creditCardTierList.getChildCount() == 3));
        FundsConfirmTopUpBinding confirm = ((FundsTopUpFragment) shown[0]).binding;
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm.getRoot(), "Adding $10") == 1));
        // The user picks $20.00 and adds it.
        TierButtonBinding tier = DataBindingUtil.getBinding(confirm.creditCardTierList.getChildAt(2));
        (tier.tierTitle.isShown() ? tier.tierTitle : tier.largeTierTitle).performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm.getRoot(), "Adding $20") == 1));
        confirm.topUpAddButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        assertEquals(2300, server.balanceOf("447700900662"));
    }

    @Test
    public void aPromoCodeTypedOnTheConfirmationShowsItsBonusAndIsPaidWithTheTopUp() throws Exception {
        server.offerPromoCode("SUMMER", 150, 500);
        FundsTopUpFragment screen = openTheFirstTiersConfirmation("447700900663", "7700900663", "Ivo", false);
        FundsConfirmTopUpBinding confirm = screen.binding;
        // The server runs a promo code: the confirmation offers a promo code, which the user types and applies.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm.getRoot(), "Have a promo code?") == 1));
        confirm.topUpPayUsingTxt.performClick();
        PromoCodeInputBindingImpl promo = (PromoCodeInputBindingImpl) confirm.viewStubTopup;
        assertTrue(ProgramHost.idleUntil(() -> promo.input.isShown()));
        promo.input.setText("SUMMER");
        promo.applyButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm.getRoot(), "You get $1.50 extra.") == 1));
        // The $5.00 paid and its $1.50 bonus land on the $3.00 balance.
        confirm.topUpAddButton.performClick();
        HomeActivity home = (HomeActivity) screen.requireActivity();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        TopUpSuccessFragment receipt = (TopUpSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> "$9.50".contentEquals(receipt.binding.balanceText.getText())));
    }

    /** Signs in, saves a card (declined by its issuer if asked), and pays the funds tab's first tier ($5.00) with it. */
    private static HomeActivity payTheTabsFirstTier(String msisdn, String national, String name, boolean declined) throws Exception {
        FundsTopUpFragment screen = openTheFirstTiersConfirmation(msisdn, national, name, declined);
        screen.requireView().findViewById(R.id.funds_top_up_pay).performClick();
        return (HomeActivity) screen.requireActivity();
    }

    /** Signs in, saves a card (declined by its issuer if asked), and opens the confirmation of the funds tab's first tier ($5.00). */
    private static FundsTopUpFragment openTheFirstTiersConfirmation(String msisdn, String national, String name, boolean declined) throws Exception {
        FundsHomeFragment funds = openTheFundsTab(msisdn, national, name, declined);
        HomeActivity home = (HomeActivity) funds.requireActivity();
        // The tab's first tier ($5.00) opens the card confirmation, which shows the card on file.
        TierButtonBinding tier = DataBindingUtil.getBinding(funds.binding.tierList.getChildAt(0));
        (tier.tierTitle.isShown() ? tier.tierTitle : tier.largeTierTitle).performClick();
        Fragment[] shown = new Fragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(home.getContainerId()))
                instanceof FundsTopUpFragment));
        View confirm = shown[0].requireView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm, "4242") == 1));
        // Its add button names the amount (the card is already saved).
        assertTrue(ProgramHost.idleUntil(() -> "Adding $5".contentEquals(((TextView) confirm.findViewById(R.id.funds_top_up_pay)).getText())));
        return (FundsTopUpFragment) shown[0];
    }

    /** Signs in with $3.00, saves a card (declined by its issuer if asked) and opens the funds tab once its tiers and the card show. */
    private static FundsHomeFragment openTheFundsTab(String msisdn, String national, String name, boolean declined) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, national, name);
        // The user saves a card on the account's web page; the server tells the phone to load its payment state again.
        server.saveCardElsewhere(msisdn, "4242", "123");
        if (declined) {
            server.declineCardOf(msisdn);
        }
        for (Map<String, String> push : server.pushesTo(msisdn)) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        server.creditBalance(msisdn, 300);
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].binding.tierList.getChildCount() > 0
                && funds[0].viewModel.hasCreditCard));
        return funds[0];
    }
}
