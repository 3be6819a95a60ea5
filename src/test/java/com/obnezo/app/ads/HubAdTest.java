package com.obnezo.app.ads;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import org.json.JSONArray;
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
import unnamed.FundsHomeFragment;

/** The hub's ads: an ad the ad server books on the hub shows as its card on the home's list (tab 0). */
@RunWith(RobolectricTestRunner.class)
public class HubAdTest {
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

    /** The first shown TextView under the view that holds exactly this text, or null. */
    private static TextView text(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anAdBookedOnTheHubShowsAsItsCardAndItsButtonOpensItsOffer() throws Exception {
        server.bookAd("hub", new JSONObject().put("ad_id", "hub-1").put("ad_type", "button_panel").put("content_type", "json")
                .put("ad_behaviour", "fixed").put("initial_row", 0).put("data", new JSONObject().put("title", "Call home for less")
                        .put("buttons", new JSONArray().put(new JSONObject().put("ad_type", "calling_plan").put("ad_id", "hub-1-plans")))));
        Intent intent = SignedInUser.signIn(server, "+447400300097", "7400300097", "Ada").putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View screen = home.getWindow().getDecorView();
        // The card: the ad's title over its button.
        assertTrue(ProgramHost.idleUntil(() -> text(screen, "Call home for less") != null && text(screen, "Calling plans") != null));
        // Its button opens the offer: the calling plans, on the funds screen.
        ((View) text(screen, "Calling plans").getParent()).performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG) != null));
    }
}
