package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;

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

/** A marketing push (the engagement SDK's) reaches the program's push service, which hands it to that SDK: it shows it. */
@RunWith(RobolectricTestRunner.class)
public class MarketingPushTest {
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
    public void aMarketingPushIsShownAsANotification() throws Exception {
        SignedInUser.signIn(server, "+447400300091", "7400300091", "Ada");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();

        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("_ab", "true").addData("t", "Weekend offer").addData("a", "Double minutes to Mexico").build();
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push);

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Weekend offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Double minutes to Mexico", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
