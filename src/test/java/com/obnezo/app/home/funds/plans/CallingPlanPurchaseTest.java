package com.obnezo.app.home.funds.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.app.push.PushFcmListenerService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.AddNumbersBinding;
import unnamed.CallingPlanAddNumberFragment;
import unnamed.CallingPlanConfirmFragment;
import unnamed.CallingPlanDetailBinding;
import unnamed.CallingPlanItemBinding;
import unnamed.CallingPlanListFragment;
import unnamed.CallingPlanUnsubscribeBinding;
import unnamed.ContactItemBinding2;
import unnamed.CountryPhoneBinding;
import unnamed.CreditCardInputFragment;
import unnamed.FundsHomeFragment;
import unnamed.ImageTextBindingImpl;
import unnamed.InputNumberFragment;
import unnamed.PlanDetailFragment;
import unnamed.PurchaseCallingPlanFragment;
import unnamed.ToolbarDataBinding;

/**
 * The funds tab's calling plans: the list shows the server's plans and finds them by country, a plan's details open from it,
 * buying it with the card on file makes it the account's and the receipt shows the next step, a card saved on the card form
 * the plan opens pays it and shows with its expiry on the purchase screen, a bought plan's details subscribe it to renew or
 * cancel that, a plan for numbers of the user's choosing takes them from the address book or typed, and the funds pager's
 * plans page opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingPlanPurchaseTest {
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
    public void aPlanPickedFromTheListIsBoughtWithTheCardOnFile() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        RecyclerView list = openTheListWithACardOnFile("447700900679", "Mexico 100");
        assertEquals(1, ProgramHost.shown(list, "Buy once for $5.00"));
        buy(list, "Mexico 100", false);
        assertEquals("mx_100", server.callingPlansBoughtBy("447700900679").get(0).getString("product_code"));
        assertEquals(1, ProgramHost.shown(shown().requireView(), "Make a call"));
    }

    @Test
    public void aCardSavedOnThePlansCardFormShowsWithItsExpiryOnThePurchaseScreen() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        msisdn = "447700900673";
        RecyclerView list = openTheList(SignedInUser.signIn(server, msisdn, "7700900673", "Cy"), false, "Mexico 100");
        // With no card on file, buy opens the card form, titled for the purchase; the card saved there pays the plan.
        openFromTheList(list, "Mexico 100").buyButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CreditCardInputFragment && ProgramHost.shown(shown().requireView(), "Plan purchase") == 1));
        SignedInUser.addCard(home, "4242424242424242");
        assertTrue(ProgramHost.idleUntil(() -> receiptShows("Make a call")));

        // Bought once more from its details: the purchase screen is titled for it and shows the card with the expiry saved.
        ((CallingPlanConfirmFragment) shown()).binding.planName.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanListFragment
                && ProgramHost.shown(((CallingPlanListFragment) shown()).binding.list, "Mexico 100") == 1));
        openFromTheList(((CallingPlanListFragment) shown()).binding.list, "Mexico 100").buyButton.performClick();
        String expires = "Expires " + new SimpleDateFormat("MM/yy", Locale.US).format(new Date());
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PurchaseCallingPlanFragment
                && ProgramHost.shown(shown().requireView(), "Plan purchase") == 1 && ProgramHost.shown(shown().requireView(), expires) == 1));
    }

    @Test
    public void aPlanBoughtOnceIsSubscribedToRenewFromItsDetails() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        CallingPlanDetailBinding details = openTheBoughtPlan("447700900677", "Mexico 100", false);
        assertEquals("Subscribe for $5.00", details.subscribeButton.getText().toString());
        details.subscribeButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PurchaseCallingPlanFragment
                && ProgramHost.shown(shown().requireView(), "4242") == 1 && ProgramHost.shown(shown().requireView(), "Plan subscription") == 1));
        ((PurchaseCallingPlanFragment) shown()).binding.subscribePlanView.performClick();

        // The card is checked, the plan renews from now on and the receipt says so.
        assertTrue(ProgramHost.idleUntil(() -> server.callingPlansBoughtBy("447700900677").get(0).optBoolean("is_auto_renew_active")));
        assertTrue(ProgramHost.idleUntil(() -> receiptShows("Your subscription is active.")));
    }

    @Test
    public void aSubscribedPlansRenewalIsCancelledFromItsDetails() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        CallingPlanDetailBinding details = openTheBoughtPlan("447700900676", "Mexico 100", true);
        assertEquals(View.VISIBLE, details.subscribedLabel.getVisibility());
        details.unsubscribeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CallingPlanUnsubscribeBinding dialog = DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        dialog.unsubscribeButton.performClick();

        // The plan stays until its month ends: the details show when.
        assertTrue(ProgramHost.idleUntil(() -> !server.callingPlansBoughtBy("447700900676").get(0).optBoolean("is_auto_renew_active")));
        assertTrue(ProgramHost.idleUntil(() -> details.expiresOnLabel.getText().toString().startsWith("Expires on ")
                && details.subscribedLabel.getVisibility() == View.GONE));
    }

    @Test
    public void aContactPickedFromTheReceiptAndANumberTypedAreNumbersOfThePlan() throws Exception {
        // The address book holds Grace Hopper (ContactsTabTest's provider).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        server.offerCallingPlanToNumbers("mx_duo", "Mexico Duo", "MX", 100, 500, 2);
        buy(openTheListWithACardOnFile("447700900675", "Mexico Duo"), "Mexico Duo", false);
        assertEquals(1, ProgramHost.shown(shown().requireView(), "Add a number to your plan"));
        ((CallingPlanConfirmFragment) shown()).binding.planName.performClick();

        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanAddNumberFragment
                && ProgramHost.shown(((CallingPlanAddNumberFragment) shown()).binding.contactList, "Grace Hopper") == 1));
        AddNumbersBinding picker = ((CallingPlanAddNumberFragment) shown()).binding;
        for (int i = 0; i < picker.contactList.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(picker.contactList.getChildAt(i)) instanceof ContactItemBinding2 row && "Grace Hopper".contentEquals(row.nameText.getText())) {
                row.checkBox.performClick();
            }
        }
        assertTrue(ProgramHost.idleUntil(picker.addNumbersButton::isEnabled));
        picker.addNumbersButton.performClick();

        // The plan's details list the number the server now holds for it; their own button offers the one left.
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PlanDetailFragment && ProgramHost.shown(
                ((CallingPlanDetailBinding) ((PlanDetailFragment) shown()).binding).dnlNumbersList, "Grace Hopper") == 1));
        ((CallingPlanDetailBinding) ((PlanDetailFragment) shown()).binding).addNumberButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanAddNumberFragment
                && ProgramHost.shown(shown().requireView(), "Mexico Duo: 1 more number can be added.") == 1));

        // There the toolbar's "Add to your plan" opens the entry of a number, whose Add sends it; back on the details it is listed.
        ((ToolbarDataBinding) ((CallingPlanAddNumberFragment) shown()).binding.toolbarBinding).subtitleView.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof InputNumberFragment));
        CountryPhoneBinding entry = ((InputNumberFragment) shown()).binding;
        entry.nameInput.setText("+525512345678");
        assertTrue(ProgramHost.idleUntil(entry.countryLabel::isEnabled));
        entry.countryLabel.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanAddNumberFragment));
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PlanDetailFragment && ProgramHost.shown(
                ((CallingPlanDetailBinding) ((PlanDetailFragment) shown()).binding).dnlNumbersList, "+52 55 1234 5678") == 1));
    }

    @Test
    public void aCountryTypedInTheSearchListsOnlyItsPlans() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        server.offerCallingPlan("de_60", "Europe 60", "DE", 60, 300);
        RecyclerView list = openTheList(SignedInUser.signIn(server, "447700900669", "7700900669", "Al"), false, "Europe 60");

        ((CallingPlanListFragment) shown()).binding.searchBox.binding.searchEdit.setText("Germ");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(list, "Mexico 100") == 0 && ProgramHost.shown(list, "Europe 60") == 1));
    }

    @Test
    public void theFundsTabsPlansPageShowsThePlansOnOfferAndItsActionOpensTheList() throws Exception {
        server.offerCallingPlan("mx_100", "Mexico 100", "MX", 100, 500);
        server.openAccount("447700900678");
        server.creditBalance("447700900678", 1250);
        Intent intent = SignedInUser.signIn(server, "447700900678", "7700900678", "Bo");
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].binding.bannerPager.getAdapter() != null
                && funds[0].binding.bannerPager.getAdapter().getCount() == 2));
        // The pager's second page, laid out in its place: the balance and the way to the plans on offer.
        funds[0].binding.bannerPager.setCurrentItem(1);
        View page = funds[0].plansBinding.getRoot();
        assertTrue(ProgramHost.idleUntil(() -> page.getWidth() > 0 && ProgramHost.shown(page, "$12.50") == 1
                && ProgramHost.shown(page, "View calling plans") == 1));
        funds[0].plansBinding.actionText.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanListFragment
                && ProgramHost.shown(((CallingPlanListFragment) shown()).binding.list, "Mexico 100") == 1));
    }

    private HomeActivity home;
    private String msisdn;

    /** Opens the funds tab (4) once the payment state is loaded (with the card on file or none) and taps its calling plans tile: the list shows the plan named. */
    private RecyclerView openTheList(Intent intent, boolean cardOnFile, String plan) throws Exception {
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View[] tile = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            FundsHomeFragment funds = (FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
            return funds != null && funds.viewModel.hasCreditCard == cardOnFile && (tile[0] = tileTitled(funds.binding.homeList, "Calling plans")) != null;
        }));
        tile[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanListFragment
                && ProgramHost.shown(((CallingPlanListFragment) shown()).binding.list, plan) == 1));
        return ((CallingPlanListFragment) shown()).binding.list;
    }

    /** Signs the number in, saves its card on the account's web page (the server tells the phone to load its payment state again) and opens the plans list. */
    private RecyclerView openTheListWithACardOnFile(String msisdn, String plan) throws Exception {
        this.msisdn = msisdn;
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(2), "Lu");
        server.saveCardElsewhere(msisdn, "4242", "123");
        for (Map<String, String> push : server.pushesTo(msisdn)) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        return openTheList(intent, true, plan);
    }

    /** Opens the plan's details from the list and buys it there with the card on file, once or subscribed; the receipt shows it. */
    private void buy(RecyclerView list, String plan, boolean subscribe) throws Exception {
        CallingPlanDetailBinding details = openFromTheList(list, plan);
        (subscribe ? details.subscribeButton : details.buyButton).performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PurchaseCallingPlanFragment
                && ProgramHost.shown(shown().requireView(), "4242") == 1));
        ((PurchaseCallingPlanFragment) shown()).binding.subscribePlanView.performClick();

        // The server sells it; the plans are loaded again and the receipt shows the plan bought, its spinner gone.
        assertTrue(ProgramHost.idleUntil(() -> server.callingPlansBoughtBy(msisdn).size() == 1));
        assertTrue(ProgramHost.idleUntil(() -> receiptShows(plan) && SignedInUser.find(shown().requireView(), ProgressBar.class).getVisibility() == View.GONE));
    }

    /** Whether the receipt shows the text, once the plans were loaded again (two seconds after the sale). */
    private boolean receiptShows(String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shown() instanceof CallingPlanConfirmFragment && ProgramHost.shown(shown().requireView(), text) == 1;
    }

    /** Buys the plan (once or subscribed); the receipt's action leads back to the list, where the plan bought opens its details. */
    private CallingPlanDetailBinding openTheBoughtPlan(String msisdn, String plan, boolean subscribe) throws Exception {
        buy(openTheListWithACardOnFile(msisdn, plan), plan, subscribe);
        ((CallingPlanConfirmFragment) shown()).binding.planName.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanListFragment
                && ProgramHost.shown(((CallingPlanListFragment) shown()).binding.list, plan) == 1));
        CallingPlanDetailBinding details = openFromTheList(((CallingPlanListFragment) shown()).binding.list, plan);
        assertTrue(ProgramHost.idleUntil(() -> details.unsubscribeButton.getVisibility() == (subscribe ? View.VISIBLE : View.GONE)));
        return details;
    }

    /** Taps the plan's row in the list: its details show, from its content. */
    private CallingPlanDetailBinding openFromTheList(RecyclerView list, String plan) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof CallingPlanItemBinding row && plan.contentEquals(row.titleText.getText())) {
                row.rootLayout.performClick();
            }
        }
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PlanDetailFragment && ProgramHost.shown(
                shown().requireView(), "100 minutes a month to numbers in Mexico.") == 1));
        return (CallingPlanDetailBinding) ((PlanDetailFragment) shown()).binding;
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(home.getContainerId());
    }

    private static View tileTitled(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageTextBindingImpl tile = DataBindingUtil.getBinding(grid.getChildAt(i));
            if (title.contentEquals(tile.titleView.getText())) {
                return tile.getRoot();
            }
        }
        return null;
    }
}
