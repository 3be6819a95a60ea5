package com.obnezo.app.home.funds.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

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
import unnamed.FundsHomeFragment;
import unnamed.ImageTextBindingImpl;

/**
 * The home screen's funds tab (4): it opens on the account's balance as the payment server gives it, and its
 * grid shows the money services as tiles.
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
        Intent home = SignedInUser.signIn(server, "447700900654", "7700900654", "Cy");
        server.creditBalance("447700900654", 1250);
        // The home screen's first tab on landing, as HomeActivity reads it: 4 is the funds tab.
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.homeViewModel.currentTab);
        FundsHomeFragment funds = (FundsHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
        // The signed-in user's stored balance may show first; the server's balance follows.
        ProgramHost.idleUntil(() -> "$12.50".equals(funds.viewModel.getBalanceDisplay()));

        assertEquals("$12.50", funds.viewModel.getBalanceDisplay());
        // The grid offers an adult account its payment history, and always help.
        String history = activity.getString(R.string.funds_home_payment_history_fixed);
        assertTrue(ProgramHost.idleUntil(() -> tileTitles(funds.binding.homeList).contains(history)));
        assertTrue(tileTitles(funds.binding.homeList).contains(activity.getString(R.string.funds_home_help)));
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
