package com.obnezo.app.home.settings.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AccountSettingsBinding;
import unnamed.PasswordFormHolder;

/** The support screen's delete row, shown when the config enables account deletion (its own server: the config stays). */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        server.putConfig(new JSONObject().put("name", "account_deletion_enabled").put("value", true));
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
    public void theDeleteRowDeletesTheAccountOnceTheTextIsTypedAndLogsOut() throws Exception {
        AccountSettingsBinding binding = SupportScreenTest.openSupport(server, "+447400300072", "7400300072");
        assertTrue(ProgramHost.idleUntil(() -> binding.contentFrame.getVisibility() == View.VISIBLE));

        // The delete row opens the typed confirmation; its action is enabled once the expected text is typed.
        binding.contentFrame.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordFormHolder dialog = DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        String expected = RuntimeEnvironment.getApplication().getString(R.string.actions_delete);
        dialog.mboundView3.setText(expected.substring(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.button.isEnabled());
        dialog.mboundView3.setText(expected);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.button.isEnabled());

        // Confirmed: the server deletes the account, and the program then logs out.
        dialog.button.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("DELETE /auth/v1/account")));
        assertNull(server.profileOf("+447400300072"));
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("DELETE /auth/v1/session")));
    }
}
