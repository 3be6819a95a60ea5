package com.obnezo.app.home.funds.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;

import java.time.Duration;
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
import unnamed.CallingPlanConfirmFragment;
import unnamed.CallingPlanDetailBinding;
import unnamed.CallingPlanItemBinding;
import unnamed.CallingPlanListFragment;
import unnamed.FundsHomeFragment;
import unnamed.ImageTextBindingImpl;
import unnamed.PlanDetailFragment;
import unnamed.PurchaseCallingPlanFragment;

/** The funds tab's calling plans: the list shows the server's plans and finds them by country, a plan's details open from it, buying it with the card on file makes it the account's, and the funds pager's plans page opens the list. */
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
        Intent intent = SignedInUser.signIn(server, "447700900679", "7700900679", "Lu");
        // Lu saves a card on the account's web page; the server tells the phone to load its payment state again.
        server.saveCardElsewhere("447700900679", "4242", "123");
        for (Map<String, String> push : server.pushesTo("447700900679")) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        RecyclerView list = openTheList(intent, true, "Mexico 100");
        assertEquals(1, ProgramHost.shown(list, "Buy once for $5.00"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof CallingPlanItemBinding row
                    && "Mexico 100".contentEquals(row.titleText.getText())) {
                row.rootLayout.performClick();
            }
        }

        // The plan's details, from its content.
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PlanDetailFragment && ProgramHost.shown(
                shown().requireView(), "100 minutes a month to numbers in Mexico.") == 1));
        ((CallingPlanDetailBinding) ((PlanDetailFragment) shown()).binding).buyButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof PurchaseCallingPlanFragment
                && ProgramHost.shown(shown().requireView(), "4242") == 1));
        ((PurchaseCallingPlanFragment) shown()).binding.subscribePlanView.performClick();

        // The server sells it; the plans are loaded again and the receipt shows the plan bought.
        assertTrue(ProgramHost.idleUntil(() -> server.callingPlansBoughtBy("447700900679").size() == 1));
        assertEquals("mx_100", server.callingPlansBoughtBy("447700900679").get(0).getString("product_code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ProgramHost.idleUntil(() -> shown() instanceof CallingPlanConfirmFragment
                && ProgramHost.shown(shown().requireView(), "Mexico 100") == 1));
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
