package com.obnezo.app.home.funds.imtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

import net.synovo.um.android.bossrevapp.R;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.FragmentImtuOrderBinding;
import unnamed.FundsFragmentTags;
import unnamed.ImtuProductItemBindingBase;
import unnamed.ImtuFragmentBinding2;
import unnamed.ImtuLandingFragment;
import unnamed.ImtuReceiptFragment;
import unnamed.SearchBoxBinding;
import unnamed.TransactionHistoryBinding;

/** A mobile top-up bought on the order screen with the card on file (its CVV typed): the server sells it and the receipt shows. */
@RunWith(RobolectricTestRunner.class)
public class ImtuPurchaseTest {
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
    public void aProductPaidWithTheCardOnFileIsSoldAndItsReceiptShows() throws Exception {
        HomeActivity activity = buyTheTenDollarProduct("447700900673", "7700900673", "+5215512345679", "123");

        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ImtuReceiptFragment.TAG) != null));
        assertEquals(1, server.mobileTopUpsOf("447700900673").size());
        JSONObject sold = server.mobileTopUpsOf("447700900673").get(0);
        assertEquals("5215512345679", sold.getString("recipient_msisdn"));
        assertEquals("mx_mobile_1000", sold.getString("product_code"));
    }

    @Test
    public void aWrongCvvIsRefusedAndNothingIsSold() throws Exception {
        HomeActivity activity = buyTheTenDollarProduct("447700900674", "7700900674", "+5215512345670", "999");

        // The server refuses the card's details (failed_invalid_card_info): the order says so, and stays.
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ProgramHost.shown(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.funds_creditcard_failed_invalid_card_info)) == 1));
        assertEquals(0, server.mobileTopUpsOf("447700900674").size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ImtuReceiptFragment.TAG) == null);
    }

    @Test
    public void withNoCardOnFileBuyOpensTheCardFormAndTheCardAddedPaysTheOrder() throws Exception {
        HomeActivity activity = tapBuyOnTheTenDollarProduct("447700900676", "7700900676", "+5215512345671", false);

        SignedInUser.addCard(activity, "4242424242424242");
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ImtuReceiptFragment.TAG) != null));
        assertEquals("4242", server.cardLastFourOf("447700900676"));
        assertEquals(1, server.mobileTopUpsOf("447700900676").size());
    }

    /** Signs in with a card on file, opens the order for a number the user called, and buys its $10.00 product with the CVV. */
    private static HomeActivity buyTheTenDollarProduct(String msisdn, String national, String called, String cvvCode) throws Exception {
        HomeActivity activity = tapBuyOnTheTenDollarProduct(msisdn, national, called, true);
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog cvv = ShadowDialog.getLatestDialog();
        assertEquals(1, ProgramHost.shown(cvv.getWindow().getDecorView(), "xxxx xxxx xxxx 4242"));
        SearchBoxBinding cvvView = DataBindingUtil.findBinding(SignedInUser.find(cvv.getWindow().getDecorView(), EditText.class));
        cvvView.searchInput.setText(cvvCode);
        cvvView.counterView.performClick();
        return activity;
    }

    /** Signs in (with a card on file, if asked), opens the order for a number the user called and taps buy on its $10.00 product. */
    private static HomeActivity tapBuyOnTheTenDollarProduct(String msisdn, String national, String called, boolean cardOnFile) throws Exception {
        Intent home = SignedInUser.signIn(server, msisdn, national, "Eve");
        // Eve saves a card on her account's web page; the server tells her phone to load its payment state again.
        if (cardOnFile) {
            server.saveCardElsewhere(msisdn, "4242", "123");
        }
        for (Map<String, String> push : server.pushesTo(msisdn)) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        server.callFromElsewhere(msisdn, called);
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment") != null));
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        binding.searchInput.setText(called.substring(1));
        TransactionHistoryBinding[] row = new TransactionHistoryBinding[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            for (int i = 0; i < binding.contactList.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(binding.contactList.getChildAt(i)) instanceof TransactionHistoryBinding numberRow) {
                    row[0] = numberRow;
                }
            }
            return row[0] != null;
        }));
        row[0].rootLayout.performClick();
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG) != null));
        FundsFragmentTags order = (FundsFragmentTags) activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG);
        FragmentImtuOrderBinding orderView = (FragmentImtuOrderBinding) order.binding;
        assertTrue(ProgramHost.idleUntil(() -> orderView.productsList.getChildCount() == 3 && orderView.mViewModel.hasCreditCard == cardOnFile));

        // The $10.00 product, then buy: the card's CVV is asked for, or a card with no card on file.
        ((ImtuProductItemBindingBase) DataBindingUtil.getBinding(orderView.productsList.getChildAt(1))).container.performClick();
        assertTrue(ProgramHost.idleUntil(() -> orderView.mViewModel.selectedProduct != null));
        orderView.actionButton.performClick();
        return activity;
    }
}
