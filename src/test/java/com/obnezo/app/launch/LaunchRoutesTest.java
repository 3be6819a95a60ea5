package com.obnezo.app.launch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel;
import com.obnezo.app.home.HomeActivity;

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

/** The launcher's routes for a signed-in user (LaunchActivity -> MigrationViewModel -> LandingRouteFunction). */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutesTest {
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
    public void aSignedInUserWhoIsOfferedTheSignUpPromotionIsShownItByTheLauncher() throws Exception {
        server.putConfig(new JSONObject().put("name", "show_post_signup_promotion").put("value", true));
        SignedInUser.signIn(server, "+447400123471", "7400123471", "Ada");
        server.offerSignUpPromotion(500, "Get AMOUNT free", "Top up now and get AMOUNT on us");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = ProgramHost.nextStartedActivity();
        assertEquals(SignUpPromoFlutterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Get $5 free", next.<SignUpPromoModel>getParcelableExtra("signUpPromoModel").getTitle());
    }

    /** A link opened from outside the app (the launcher's VIEW filter) is handed on to the home screen of a signed-in user. */
    @Test
    public void aLinkOpenedFromOutsideReachesTheSignedInUsersHomeScreen() throws Exception {
        SignedInUser.signIn(server, "+447400123472", "7400123472", "Ada");
        Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("brum://invitefriends"))).setup();
        Intent next = ProgramHost.nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("brum://invitefriends", next.getDataString());
    }
}
