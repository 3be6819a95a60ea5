package com.obnezo.app.home.settings.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.utils.WebActivity;

import net.synovo.um.android.bossrevapp.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;
import unnamed.PrivacyFragment;
import unnamed.SettingsHomeFragment;

/** Settings -> privacy: the terms and privacy-policy rows open their pages in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyPolicyTest {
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

    private static PrivacyFragment privacy(String msisdn) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openUsageDetails();
        PrivacyFragment[] screen = new PrivacyFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            screen[0] = (PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG);
            return screen[0] != null && screen[0].binding != null && screen[0].viewModel.user != null;
        }));
        return screen[0];
    }

    @Test
    public void theTermsRowShowsTheTermsPageAndBackClosesIt() throws Exception {
        privacy("+447400300081").binding.frameTwo.performClick();
        Intent page = ProgramHost.nextStartedActivity();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, page).setup();
        ProgramHost.idleUntil(() -> !web.get().binding.hasPendingBindings());
        assertEquals("https://cdn.calling-app.example/app/terms-en.html", shadowOf(web.get().binding.webView).getLastLoadedUrl());
        assertEquals(web.get().getString(R.string.settings_privacy_terms_conditions_title),
                SignedInUser.find(web.get().binding.getRoot(), TextView.class).getText().toString());

        web.get().onBackPressed();
        assertTrue(web.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web.get()).getResultCode());
        assertTrue(shadowOf(web.get()).getResultIntent().getBooleanExtra("webView_closed_by_user", false));
    }

    @Test
    public void thePrivacyPolicyRowShowsTheUsersCountrysPolicy() throws Exception {
        privacy("+447400300082").binding.frameThree.performClick();
        Intent page = ProgramHost.nextStartedActivity();
        assertEquals("https://calling-app.example/en-gb/privacy-policy", page.getStringExtra("EXTRA_WEB_URL"));
    }
}
