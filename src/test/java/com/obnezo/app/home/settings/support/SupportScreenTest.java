package com.obnezo.app.home.settings.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.login.LoginActivity;

import java.util.Locale;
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

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AccountSettingsBinding;
import unnamed.LogoutConfirmationBinding;
import unnamed.SettingsHomeFragment;
import unnamed.SupportHomeFragment;

/**
 * The settings panel's support screen: its header and rows show, and its log-out row ends the session on the server and
 * returns the user to the launcher and login.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreenTest {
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

    /** Signs in and opens support from the settings panel; the support screen's binding. */
    static AccountSettingsBinding openSupport(ReplacementServer server, String msisdn, String nationalNumber) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, nationalNumber, "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        // The settings panel's support row.
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openHelp();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SupportHomeFragment.TAG) != null));
        SupportHomeFragment screen = (SupportHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SupportHomeFragment.TAG);
        return (AccountSettingsBinding) screen.binding;
    }

    @Test
    public void theSupportScreenShowsItsRowsAndLogsOut() throws Exception {
        AccountSettingsBinding binding = openSupport(server, "+447400300071", "7400300071");

        // The header's title, the log-out row; no account deletion (the config doesn't enable it); the personal data
        // request (a UK number: the program's GDPR countries include the UK).
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.funds_home_support),
                SignedInUser.find(binding.toolbar.getRoot(), TextView.class).getText().toString());
        assertEquals(View.VISIBLE, binding.footerFrame.getVisibility());
        assertEquals(View.GONE, binding.contentFrame.getVisibility());
        // (once the signed-in user, whose country it depends on, has loaded)
        assertTrue(ProgramHost.idleUntil(() -> binding.footerLayout.getVisibility() == View.VISIBLE));

        // Log out, confirmed in the dialog: the session ends on the server.
        binding.footerFrame.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LogoutConfirmationBinding dialog = DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        dialog.mboundView1.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("DELETE /auth/v1/session")));
        // The home closes; the launcher, started again, sends the user to login.
        Intent next = ProgramHost.nextStartedActivity();
        while (next.getComponent() == null) {
            next = ProgramHost.nextStartedActivity();
        }
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((Activity) binding.getRoot().getContext()).isFinishing());
        Robolectric.buildActivity(LaunchActivity.class, next).setup();
        assertEquals(LoginActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aEuropeanUsersPersonalDataRequestOpensTheirCountrysPage() throws Exception {
        AccountSettingsBinding binding = openSupport(server, "+447400300072", "7400300072");
        assertTrue(ProgramHost.idleUntil(() -> binding.footerLayout.getVisibility() == View.VISIBLE));
        // (on a German-language phone: the page follows the account's country, not the phone's language)
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            binding.footerLayout.performClick();
        } finally {
            Locale.setDefault(language);
        }
        Intent page = ProgramHost.nextStartedActivity();
        assertEquals("https://company.example/app/gdpr-sar-en-gb.html", page.getStringExtra("EXTRA_WEB_URL"));
    }
}
