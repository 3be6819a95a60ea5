package com.obnezo.app.home.settings.notifications;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.ReplacementServer;
import unnamed.BrClubEmailDialogBinding;
import unnamed.NotificationsFragment;
import unnamed.SettingsHomeFragment;

/** The notification settings: the rewards club opt-ins load from the server, and the opt-in worker saves an email opt-in, an SMS opt-in agreed on the club's terms, and an SMS opt-out, there. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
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
    public void anEmailOptInTypedInTheDialogIsSavedWithTheAccount() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300051", "7400300051", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null));
        // The settings panel's notifications row.
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openAccountSettings();
        NotificationsFragment[] shown = new NotificationsFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (NotificationsFragment) home.getSupportFragmentManager()
                .findFragmentByTag(NotificationsFragment.TAG)) != null && shown[0].presenter != null && shown[0].presenter.state != null));
        NotificationsFragment screen = shown[0];
        // The opt-ins the server keeps for a new account: none.
        assertFalse(screen.presenter.state.emailStatus);
        assertFalse(screen.presenter.state.smsStatus);
        // The email row's switch (the binding's field pushSwitch shows emailStatus and takes the email changes).
        assertFalse(screen.binding.pushSwitch.isChecked());

        screen.binding.pushSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        BrClubEmailDialogBinding dialog = DataBindingUtil.getBinding(
                ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        dialog.redeemDialogRedeemInput.setText("ada@example.org");
        dialog.googlePayButton.performClick();

        shadowOf(Looper.getMainLooper()).idle();

        // The screen shows the opt-in, and the opt-in worker takes the request to the server, which keeps it with the account.
        assertTrue(screen.presenter.state.emailStatus);
        assertTrue(ProgramHost.idleUntil(() -> server.optInsOf("+447400300051").contains("ada@example.org")));
    }

    @Test
    public void anSmsOptInAgreedToOnTheClubsTermsIsSavedWithTheAccount() throws Exception {
        // The terms the back office set for the club's texts: the opt-in status names where they are.
        server.setBrClubSmsTerms("Rewards club texts", "Up to 4 texts a month.");
        Intent intent = SignedInUser.signIn(server, "+447400300052", "7400300052", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null));
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openAccountSettings();
        NotificationsFragment[] shown = new NotificationsFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (NotificationsFragment) home.getSupportFragmentManager()
                .findFragmentByTag(NotificationsFragment.TAG)) != null && shown[0].presenter != null && shown[0].presenter.state != null));

        // The SMS row's switch: the terms are fetched and shown; the user agrees.
        shown[0].binding.smsSwitch.setChecked(true);
        AlertDialog[] terms = new AlertDialog[1];
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "Up to 4 texts a month.".contentEquals(shadowOf((AlertDialog) (terms[0] = (AlertDialog) d)).getMessage()))));
        terms[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(ProgramHost.idleUntil(() -> server.optInsOf("+447400300052").contains("sms")));
    }

    @Test
    public void anSmsOptOutConfirmedInTheDialogIsSavedWithTheAccount() throws Exception {
        // The user opted in to the club's texts on another device.
        server.optInToClubTextsElsewhere("+447400300053");
        Intent intent = SignedInUser.signIn(server, "+447400300053", "7400300053", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null));
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openAccountSettings();
        NotificationsFragment[] shown = new NotificationsFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (NotificationsFragment) home.getSupportFragmentManager()
                .findFragmentByTag(NotificationsFragment.TAG)) != null && shown[0].presenter != null && shown[0].presenter.state != null
                && shown[0].binding.smsSwitch.isChecked()));

        // The SMS row's switch turned off asks first; the user opts out.
        shown[0].binding.smsSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> optOut = new ArrayList<>();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content)
                .findViewsWithText(optOut, home.getString(R.string.optout_dialog_confirm), View.FIND_VIEWS_WITH_TEXT);
        optOut.get(0).performClick();

        // The screen shows the opt-out, and the opt-in worker takes it to the server, which drops the account's SMS opt-in.
        assertFalse(shown[0].presenter.state.smsStatus);
        assertTrue(ProgramHost.idleUntil(() -> server.optInsOf("+447400300053").isEmpty()));
    }
}
