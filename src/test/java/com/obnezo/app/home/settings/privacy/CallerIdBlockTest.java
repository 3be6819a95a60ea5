package com.obnezo.app.home.settings.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.PrivacyFragment;
import unnamed.SettingsHomeFragment;

/** The privacy settings: the hide-caller-id switch sends the user's setting to the server and the user's flag follows. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdBlockTest {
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
    public void hidingTheCallerIdIsSavedWithTheAccount() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300061", "7400300061", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        // The settings panel's privacy row.
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openUsageDetails();
        PrivacyFragment[] screen = new PrivacyFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            screen[0] = (PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG);
            return screen[0] != null && screen[0].binding != null && screen[0].viewModel.user != null
                    && screen[0].binding.switchView.isEnabled();
        }));
        assertFalse(screen[0].binding.switchView.isChecked());

        screen[0].binding.switchView.setChecked(true);

        assertTrue(ProgramHost.idleUntil(() -> server.profileOf("447400300061").optBoolean("block_caller_id")));
        assertTrue(ProgramHost.idleUntil(() -> screen[0].viewModel.user.isCallerIdBlocked));
        assertTrue(screen[0].binding.switchView.isChecked());
    }
}
