package com.obnezo.app.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;
import unnamed.CallActivityBinding3;
import unnamed.DialpadBindingImpl2;
import unnamed.DialpadFragment;

/** The call screen: the ongoing call's notification opens it on the call in progress, showing the other party. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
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
    public void theOngoingCallNotificationOpensTheCallInProgress() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900321", "7700900321", "Bea");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // A number handed to the app to dial (a tel: link) fills the dialpad; its call button calls it.
        home.setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel:+447700900789"));
        ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The tel: link makes the home screen pick the dialpad tab (1); it opens once the landing ends (the
        // program posts that end from HomeActivity.onCreate).
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        ((DialpadBindingImpl2) tab.binding.dialpad).mboundView7.performClick();

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ProgramHost.callAnywayIfAskedAboutLowFunds(() -> !server.callsPlaced().isEmpty());
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(48) != null));
        Notification ongoing = shadowOf(notifications).getNotification(48);
        Intent callScreen = shadowOf(ongoing.contentIntent).getSavedIntent();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, callScreen).setup().get();

        CallActivityBinding3 binding = (CallActivityBinding3) screen.binding;
        // The screen shows the call in progress with the other party (the dialled number, no contact of the
        // user's), once the party's details are loaded.
        assertTrue(ProgramHost.idleUntil(() -> binding.ongoingCallBinding.getRoot().getVisibility() == View.VISIBLE
                && "+447700900789".contentEquals(binding.ongoingCallBinding.statusText.getText())));
        // Hang-up, mute, keypad; none of the other call screens.
        assertEquals(View.GONE, binding.incomingCallBinding.getRoot().getVisibility());
        assertEquals(View.GONE, binding.postCallBinding.getRoot().getVisibility());
        assertEquals(View.VISIBLE, binding.ongoingCallBinding.hangupButton.getVisibility());
    }
}
