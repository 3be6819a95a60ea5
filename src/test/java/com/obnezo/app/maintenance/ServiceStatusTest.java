package com.obnezo.app.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/** The service status the program asks for on each screen's resume: a maintenance notice, a forced or a suggested update. */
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

    /** Each test publishes its own service status. */
    @After
    public void endProcess() {
        ProgramHost.end();
        server.clearServiceStatus();
    }

    /** The showing status dialog with this title: an update prompt, or a maintenance notice (its second view). */
    private static Dialog shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CharSequence shownTitle = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle()
                    : ((TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getText();
            if (dialog.isShowing() && title.contentEquals(shownTitle)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aMaintenanceOfTheWholeServiceIsShownOverHomeAndCancellingItLeaves() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300091", "7400300091", "Ada");
        server.startMaintenance("all", "Down for maintenance", "We are back at 04:00 UTC.");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Dialog[] shown = new Dialog[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = shown("Down for maintenance")) != null));
        ViewGroup notice = (ViewGroup) ((ViewGroup) shown[0].findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("We are back at 04:00 UTC.", ((TextView) notice.getChildAt(2)).getText().toString());

        shown[0].cancel();
        assertTrue(ProgramHost.idleUntil(home::isFinishing));
    }

    @Test
    public void aVersionBelowTheServedMinimumMustUpdateFromTheStore() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300092", "7400300092", "Ada");
        server.setAppVersions("net.synovo.um.android.bossrevapp", 5800, null, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AlertDialog[] shown = new AlertDialog[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (AlertDialog) shown(home.getString(R.string.maintenance_forced_update_title))) != null));
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=net.synovo.um.android.bossrevapp", ProgramHost.nextStartedActivity().getDataString());
    }

    @Test
    public void aSuggestedUpdatePutOffIsNotAskedAgainWithinItsInterval() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300094", "7400300094", "Ada");
        server.setAppVersions("net.synovo.um.android.bossrevapp", null, 5800, 3);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        String title = home.get().getString(R.string.maintenance_suggested_update_title);
        AlertDialog[] shown = new AlertDialog[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (AlertDialog) shown(title)) != null));
        shown[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The home screen comes back and gets the status again: no update prompt.
        ServiceStatusModel first = home.get().maintenanceChecker.getStatus();
        home.pause().resume();
        assertTrue(ProgramHost.idleUntil(() -> home.get().maintenanceChecker.getStatus() != first));
        assertNull(shown(title));
    }
}
