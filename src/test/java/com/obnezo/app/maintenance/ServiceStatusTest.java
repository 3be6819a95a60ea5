package com.obnezo.app.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The service status the program asks for on each screen's resume: a maintenance notice, a forced update. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStatusTest {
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
    public void aMaintenanceOfTheWholeServiceIsShownOverHomeAndCancellingItLeaves() throws Exception {
        server.startMaintenance("all", "Down for maintenance", "We are back at 04:00 UTC.");
        Intent intent = SignedInUser.signIn(server, "+447400300091", "7400300091", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup notice = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Down for maintenance", ((TextView) notice.getChildAt(1)).getText().toString());
        assertEquals("We are back at 04:00 UTC.", ((TextView) notice.getChildAt(2)).getText().toString());

        dialog.cancel();
        assertTrue(ProgramHost.idleUntil(home::isFinishing));
    }

    @Test
    public void aVersionBelowTheServedMinimumMustUpdateFromTheStore() throws Exception {
        server.setAppVersions("net.synovo.um.android.bossrevapp", 5800, null, null);
        Intent intent = SignedInUser.signIn(server, "+447400300092", "7400300092", "Ada");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.maintenance_forced_update_title), shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=net.synovo.um.android.bossrevapp", ProgramHost.nextStartedActivity().getDataString());
    }
}
