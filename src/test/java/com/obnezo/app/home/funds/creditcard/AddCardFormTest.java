package com.obnezo.app.home.funds.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import io.card.payment.CardIOActivity;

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
import unnamed.AutoRechargeFragment;
import unnamed.AutoRechargeSuccessFragment;
import unnamed.CreditCardCvvInfoDialogBinding;
import unnamed.CreditCardFormBindingBase;
import unnamed.CreditCardInputFragment;
import unnamed.ExpiryPickerDialogFragment;
import unnamed.FundsHomeFragment;
import unnamed.FundsTopUpFragment;
import unnamed.TierButtonBinding;
import unnamed.ToolbarDataBinding;

/** Adding a card from the funds tab: a tier tapped with no card on file opens the card form, which checks the number and saves the card, and whose CVV info button shows the CVV help. */
@RunWith(RobolectricTestRunner.class)
public class AddCardFormTest {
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
    public void aCardAddedFromTheFundsTabIsSavedAndShownForTheTopUp() throws Exception {
        CreditCardFormBindingBase form = openFormAndFill("447700900663", "Joe", "4242424242424242");
        assertEquals("4242 4242 4242 4242", form.cardNumberInput.getText().toString());
        form.submitButton.performClick();
        // The number is tokenized and the card saved under its token; the form goes on to the top-up, which
        // shows the new card from the payment state loaded again.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof FundsTopUpFragment));
        View confirm = home.getSupportFragmentManager().findFragmentById(home.getContainerId()).requireView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm, "4242") == 1));
        assertEquals("4242", server.cardLastFourOf("447700900663"));
    }

    /** The brand the form saved the card under is kept: turning auto-recharge on then names the card as a Mastercard. */
    @Test
    public void aMastercardAddedIsNamedByItsBrand() throws Exception {
        openFormAndFill("447700900665", "Max", "5454545454545454").submitButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof FundsTopUpFragment));
        // Back on the funds tab, its auto-recharge status opens the auto-recharge screen; the first amount is turned on.
        home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].viewModel.hasCreditCard
                && funds[0].binding.filterBinding.container.isShown()));
        funds[0].binding.filterBinding.container.performClick();
        AutoRechargeFragment[] screen = new AutoRechargeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (screen[0] = (AutoRechargeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AutoRechargeFragment.TAG)) != null && screen[0].binding != null
                && screen[0].binding.itemList.getChildCount() > 0));
        TierButtonBinding first = DataBindingUtil.getBinding(screen[0].binding.itemList.getChildAt(0));
        (first.tierTitle.isShown() ? first.tierTitle : first.largeTierTitle).performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen[0].binding.autoRechargeToggle.isEnabled()));
        screen[0].binding.autoRechargeToggle.performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof AutoRechargeSuccessFragment));
        AutoRechargeSuccessFragment success = (AutoRechargeSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> success.binding != null
                && success.binding.subtitle.getText().toString().startsWith("Auto recharge is on: Mastercard 5454 ")));
    }

    @Test
    public void aNumberNoAcceptedCardHasIsMarkedInvalid() throws Exception {
        // The last digit breaks the checksum.
        CreditCardFormBindingBase form = openFormAndFill("447700900662", "Ida", "4242424242424241");
        form.submitButton.performClick();
        String invalid = home.getString(R.string.funds_add_credit_card_invalid_number);
        assertTrue(ProgramHost.idleUntil(() -> form.errorView.getVisibility() == View.VISIBLE
                && invalid.contentEquals(form.errorView.getText())));
        assertNull(server.cardLastFourOf("447700900662"));
    }

    @Test
    public void theCvvInfoButtonShowsTheCvvHelpUntilDismissed() throws Exception {
        CreditCardFormBindingBase form = openForm("447700900664", "Eve");
        form.cvvInfoButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        CreditCardCvvInfoDialogBinding info = DataBindingUtil.getBinding(
                ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(1, ProgramHost.shown(info.getRoot(), home.getString(R.string.credit_card_cvv_info_heading)));
        assertEquals(1, ProgramHost.shown(info.dismissButton, "OK"));
        info.dismissButton.performClick();
        assertFalse(help.isShowing());
    }

    /** The form's heading is its toolbar's title, which opens nothing; a user with no card is offered no Delete. */
    @Test
    public void theHeadingIsTheTitleAndNoDeleteIsOffered() throws Exception {
        ToolbarDataBinding toolbar = (ToolbarDataBinding) openForm("447700900667", "Bo").toolbarBinding;
        assertEquals(1, ProgramHost.shown(toolbar.titleView, home.getString(R.string.funds_add_credit_card_title_add_amount)));
        assertFalse(toolbar.subtitleView.isShown());
        Dialog before = ShadowDialog.getLatestDialog();
        toolbar.titleView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aCardWithATooShortCvvIsRefusedByTheServerAndNotSaved() throws Exception {
        CreditCardFormBindingBase form = openFormAndFill("447700900665", "Ula", "4242424242424242");
        form.cvvView.setText("1");
        form.submitButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                && SlidingNotification.notificationQueue.peek().getVisibility() == View.VISIBLE));
        assertEquals(1, ProgramHost.shown(SlidingNotification.notificationQueue.peek(), home.getString(R.string.funds_generic_error)));
        assertNull(server.cardLastFourOf("447700900665"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof CreditCardInputFragment);
    }

    /** The scan button opens card.io's scan screen, a screen the program declares (it can't be made on the JVM). */
    @Test
    public void theScanButtonOpensTheCardScanner() throws Exception {
        CreditCardFormBindingBase form = openForm("447700900666", "Sam");
        form.scanCardButton.performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertNotNull(home.getPackageManager().resolveActivity(scan, 0));
    }

    private HomeActivity home;

    /** Signs in a GB number with no card and taps the funds tab's $5.00 tier, which opens the card form. */
    private CreditCardFormBindingBase openForm(String msisdn, String name) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(2), name);
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].binding.tierList.getChildCount() > 0));
        // No card on file, so the tier opens the card form.
        TierButtonBinding tier = DataBindingUtil.getBinding(funds[0].binding.tierList.getChildAt(0));
        (tier.tierTitle.isShown() ? tier.tierTitle : tier.largeTierTitle).performClick();
        Fragment[] shown = new Fragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = home.getSupportFragmentManager().findFragmentById(home.getContainerId()))
                instanceof CreditCardInputFragment));
        return ((CreditCardInputFragment) shown[0]).binding;
    }

    /** Opens the card form as above and fills it. */
    private CreditCardFormBindingBase openFormAndFill(String msisdn, String name, String number) throws Exception {
        CreditCardFormBindingBase form = openForm(msisdn, name);
        form.cardNumberInput.setText(number);
        // This month's expiry from the picker, the CVV and (in GB) the postal code.
        form.expiryView.performClick();
        ExpiryPickerDialogFragment[] picker = new ExpiryPickerDialogFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (picker[0] = (ExpiryPickerDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ExpiryPickerDialogFragment.CLASS_NAME)) != null && picker[0].binding != null));
        picker[0].binding.okButton.performClick();
        form.cvvView.setText("123");
        form.postalCodeInput.setText("SW1A 1AA");
        assertTrue(ProgramHost.idleUntil(() -> form.submitButton.isEnabled()));
        return form;
    }
}
