package com.obnezo.app.home.funds.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;

import java.util.ArrayList;
import java.util.List;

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
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.FundsHomeFragment;
import unnamed.ImageTextBindingImpl;
import unnamed.PaymentHistoryFragment;

/**
 * The home screen's funds tab (4): it opens on the account's balance as the payment server gives it, and its
 * grid shows the money services as tiles; a screen opened over it gives it back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsHomeBalanceTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void theFundsTabShowsTheServersBalance() throws Exception {
        // The account holds money paid in before this device signs in.
        server.openAccount("447700900654");
        server.creditBalance("447700900654", 1250);
        Intent home = SignedInUser.signIn(server, "447700900654", "7700900654", "Cy");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The session's start loads the balance with the top-up data; the funds tab shows the balance the program holds.
        PaymentController payments = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .paymentController.get();
        assertTrue(ProgramHost.idleUntil(() -> "$12.50".equals(payments.getDefaultBalanceDisplay())));
        // 4 is the funds tab.
        activity.homeViewModel.openTab(4);
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG) != null));
        FundsHomeFragment funds = (FundsHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
        // The home screen's tab bar shows the balance on the funds tab.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(activity.getWindow().getDecorView(), "$12.50") == 1));

        // The grid offers an adult account its payment history, and always help.
        String history = activity.getString(R.string.funds_home_payment_history_fixed);
        assertTrue(ProgramHost.idleUntil(() -> tileTitles(funds.binding.homeList).contains(history)));
        assertTrue(tileTitles(funds.binding.homeList).contains(activity.getString(R.string.funds_home_help)));
    }

    @Test
    public void theFundsTabIsShownAgainWhenAScreenOpenedOverItCloses() throws Exception {
        server.openAccount("447700900655");
        Intent home = SignedInUser.signIn(server, "447700900655", "7700900655", "Di");
        // 4 is the funds tab.
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        String history = activity.getString(R.string.funds_home_payment_history_fixed);
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && tileTitles(funds[0].binding.homeList).contains(history)));
        // The history tile opens the payment history over the tab; back closes it.
        for (int i = 0; i < funds[0].binding.homeList.getChildCount(); i++) {
            if (tileTitles(funds[0].binding.homeList).get(i).equals(history)) {
                funds[0].binding.homeList.getChildAt(i).performClick();
            }
        }
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(PaymentHistoryFragment.TAG) != null));
        activity.onBackPressed();
        // The tab's tiers and tiles take their place on screen again.
        assertTrue(ProgramHost.idleUntil(() -> funds[0].isVisible() && funds[0].binding.homeList.getChildCount() > 0
                && funds[0].binding.homeList.getChildAt(0).getWidth() > 0 && funds[0].binding.tierList.getChildCount() > 0
                && funds[0].binding.tierList.getChildAt(0).getWidth() > 0
                && ProgramHost.shown(funds[0].binding.homeList, history) == 1));
    }

    private static List<String> tileTitles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageTextBindingImpl tile = DataBindingUtil.getBinding(grid.getChildAt(i));
            titles.add(tile.titleView.getText().toString());
        }
        return titles;
    }
}
