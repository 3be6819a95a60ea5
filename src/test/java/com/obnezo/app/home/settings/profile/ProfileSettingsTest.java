package com.obnezo.app.home.settings.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
import unnamed.ItemColorPickerBindingImpl;
import unnamed.SettingsHomeFragment;
import unnamed.SettingsProfileBindingImpl;
import unnamed.UserDetailsFragment;

/** The profile settings: the screen shows the user's name and chat colours, and an edited name is saved with the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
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
    public void anEditedNameIsSavedWithTheAccount() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300071", "7400300071", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        // The settings panel's profile row.
        ((SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG))
                .viewModel.openUserDetails();
        SettingsProfileBindingImpl[] screen = new SettingsProfileBindingImpl[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            UserDetailsFragment fragment = (UserDetailsFragment) home.getSupportFragmentManager().findFragmentByTag(UserDetailsFragment.TAG);
            screen[0] = fragment == null ? null : (SettingsProfileBindingImpl) fragment.binding;
            return screen[0] != null && "Ada".equals(screen[0].inputPrimary.getText().toString());
        }));
        // The chat colours: one swatch per colour, the selected one marked.
        int marked = 0;
        for (int i = 0; i < screen[0].colorPicker.getChildCount(); i++) {
            View mark = ((ItemColorPickerBindingImpl) androidx.databinding.DataBindingUtil.getBinding(screen[0].colorPicker.getChildAt(i))).selectedMark;
            marked += mark.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(10, screen[0].colorPicker.getChildCount());
        assertEquals(1, marked);

        screen[0].iconStart.performClick();
        screen[0].inputPrimary.setText("Ada Lovelace");
        screen[0].iconStart.performClick();

        assertTrue(ProgramHost.idleUntil(() -> "Lovelace".equals(server.profileOf("447400300071").optString("lastname"))));
        assertEquals("Ada", server.profileOf("447400300071").optString("firstname"));
    }
}
