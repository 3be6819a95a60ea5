package com.obnezo.app.home.funds.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.home.HomeActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.FlutterHost;
import unnamed.FundsHomeFragment;
import unnamed.ImageTextBindingImpl;

/** The funds tab's send-money tile, with the Flutter money transfer on (config use_flutter_money_transfer): it opens the Flutter send-money screen. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTileTest {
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
    public void theSendMoneyTileOpensTheFlutterSendMoneyScreen() throws Exception {
        server.putConfig(new JSONObject().put("name", "use_flutter_money_transfer").put("value", true));
        Intent intent = SignedInUser.signIn(server, "447700900675", "7700900675", "Jo");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The funds tab builds its tiles once, with the switch the home loads when it resumes: the tab (4) opens once it has.
        assertTrue(ProgramHost.idleUntil(() -> home.homeViewModel.moneyTransferFlagDisposable.isDisposed()));
        home.homeViewModel.openTab(4);
        View[] tile = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            FundsHomeFragment funds = (FundsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
            return funds != null && (tile[0] = tileTitled(funds.binding.homeList, home.getString(R.string.funds_home_send_money_fixed))) != null;
        }));
        List<Object> routes = new ArrayList<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> routes.add(((Map<?, ?>) call.arguments).get("route")));

        tile[0].performClick();
        Intent started = ProgramHost.nextStartedActivity();
        assertEquals(SendMoneyFlutterActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SendMoneyFlutterActivity.class, started).setup();
        assertTrue(ProgramHost.idleUntil(() -> routes.contains("/sendMoney")));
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
