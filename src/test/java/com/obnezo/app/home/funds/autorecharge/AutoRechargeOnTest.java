package com.obnezo.app.home.funds.autorecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.WebActivity;

import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AutoRechargeFragment;
import unnamed.AutoRechargeSuccessFragment;
import unnamed.FundsHomeFragment;
import unnamed.TierButtonBinding;

/** Auto-recharge from the funds tab's toolbar: an amount picked and turned on is kept by the server for the card on file. */
@RunWith(RobolectricTestRunner.class)
public class AutoRechargeOnTest {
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
    public void aPickedAmountTurnedOnIsTheAccountsAutoRecharge() throws Exception {
        HomeActivity home = turnOnTheFirstAmount("447700900662", "7700900662", "Ida", true, false);

        // The card is verified, the $5.00 auto-recharge is turned on at the server, and the success screen follows.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof AutoRechargeSuccessFragment));
        assertEquals(500, server.autoRechargeOf("447700900662"));
        // The success screen names the card by its brand and ending.
        AutoRechargeSuccessFragment success = (AutoRechargeSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> success.binding != null && success.binding.subtitle.getText().toString().startsWith("Auto recharge is on: Visa 4343 ")));
    }

    @Test
    public void aCardItsIssuerDeclinesLeavesAutoRechargeOffAndOffersSupport() throws Exception {
        HomeActivity home = turnOnTheFirstAmount("447700900682", "7700900682", "Ned", true, true);

        // The card's verification is refused: the error dialog offers support, and auto-recharge stays off.
        assertTrue(ProgramHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && home.getString(R.string.funds_generic_error).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(home.getString(R.string.error_dialog_contact_support),
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof AutoRechargeFragment);
        assertEquals(0, server.autoRechargeOf("447700900682"));
    }

    @Test
    public void aCardCheckClosedOnTheIssuersPageSaysAutoRechargeCouldNotBeSetUp() throws Exception {
        server.askFor3dsOnCard("447700900692");
        HomeActivity home = turnOnTheFirstAmount("447700900692", "7700900692", "Uma", true, false);

        // The card's check opens the issuer's page over the auto-recharge screen; the holder closes it.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(ProgramHost.idleUntil(() -> (started[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null && WebActivity.class.getName().equals(started[0].intent.getComponent().getClassName())));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started[0].intent).setup().get();
        page.onBackPressed();
        shadowOf(home).receiveResult(started[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertTrue(ProgramHost.idleUntil(() -> "Auto recharge could not be set up.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.autoRechargeOf("447700900692"));
    }

    @Test
    public void withNoCardOnFileTheToggleOpensTheCardFormAndTheCardAddedTurnsItOn() throws Exception {
        HomeActivity home = turnOnTheFirstAmount("447700900677", "7700900677", "Ava", false, false);

        SignedInUser.addCard(home, "4242424242424242");
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof AutoRechargeSuccessFragment));
        assertEquals(500, server.autoRechargeOf("447700900677"));
        assertEquals("4242", server.cardLastFourOf("447700900677"));
    }

    /** Signs in, saves a card if asked (declined by its issuer if asked), and turns auto-recharge on with the first amount. */
    private static HomeActivity turnOnTheFirstAmount(String msisdn, String national, String name, boolean cardOnFile, boolean declined) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, national, name);
        // The user saves a card on the account's web page; the server tells the phone to load its payment state again.
        if (cardOnFile) {
            server.saveCardElsewhere(msisdn, "4343", "456");
        }
        if (declined) {
            server.declineCardOf(msisdn);
        }
        for (Map<String, String> push : server.pushesTo(msisdn)) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].viewModel.hasCreditCard == cardOnFile
                && funds[0].binding.filterBinding.container.isShown()));
        // The toolbar's auto-recharge status opens the auto-recharge screen with the card amounts.
        funds[0].binding.filterBinding.container.performClick();
        AutoRechargeFragment[] screen = new AutoRechargeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (screen[0] = (AutoRechargeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AutoRechargeFragment.TAG)) != null && screen[0].binding != null
                && screen[0].binding.itemList.getChildCount() > 0));
        // The screen tells the balance below which an auto-recharge runs.
        assertTrue(ProgramHost.idleUntil(() -> "When your balance falls below $2.00, it is recharged automatically."
                .contentEquals(screen[0].binding.footerText.getText())));
        TierButtonBinding first = DataBindingUtil.getBinding(screen[0].binding.itemList.getChildAt(0));
        (first.tierTitle.isShown() ? first.tierTitle : first.largeTierTitle).performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen[0].binding.autoRechargeToggle.isEnabled()));
        screen[0].binding.autoRechargeToggle.performClick();
        return home;
    }
}
