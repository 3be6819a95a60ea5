package com.obnezo.app.home.funds.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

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
import unnamed.FundsOptionsFragment;
import unnamed.ImageTextBindingImpl;

/** Store (in-app) top-ups where the device's store can't sell (no billing service here): the store is not offered. */
@RunWith(RobolectricTestRunner.class)
public class StoreTopUpUnavailableTest {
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
    public void aStoreThatCantSellIsNotOfferedAmongThePaymentMethods() throws Exception {
        server.offerInAppPurchase(true);
        Intent intent = SignedInUser.signIn(server, "447700900665", "7700900665", "Lou");
        // 4 is the funds tab.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        View[] tile = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null
                && (tile[0] = tileTitled(funds[0].binding.homeList, home.getString(R.string.funds_home_more_payment_methods_short))) != null));
        // The payment methods tile lists the ways to pay. The server offers the store, but the app asked the store for its
        // products and it can't sell here (no billing service): only the card and the voucher are offered.
        tile[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof FundsOptionsFragment
                && home.getSupportFragmentManager().findFragmentById(home.getContainerId()).requireView()
                        .findViewById(R.id.funds_options_credit_card).isShown()));
        View options = home.getSupportFragmentManager().findFragmentById(home.getContainerId()).requireView();
        assertTrue(server.requests().contains("GET /calltopupapi/getinappproducts"));
        assertTrue(options.findViewById(R.id.funds_options_boss_card).isShown());
        assertEquals(View.GONE, options.findViewById(R.id.funds_options_in_app).getVisibility());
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
