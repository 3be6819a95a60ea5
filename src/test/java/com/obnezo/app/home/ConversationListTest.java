package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.service.MessagingService;

import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ReplacementServer;

/**
 * The home screen's conversation list (tab 0): another user writes to the signed-in user, the chat push syncs the
 * conversation, and its one card shows the other party and the last message. The GIF library's native decoder is
 * the host's stand-in (ShadowGifInfoHandle): every card binds the typing indicator's GIF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class ConversationListTest {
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
    public void aMessageFromAnotherUserShowsAsItsConversationCard() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300051", "7400300051", "Ada");
        server.signUpElsewhere("+447400300052", "Bea");
        server.sendFromElsewhere("+447400300052", "+447400300051", "Lunch at noon?");
        // The program starts again (its launcher runs the migrations), then FCM delivers the chat push.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300051")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Lunch at noon?") > 0));
        // One conversation is one card: the other party and the last message show once.
        assertEquals(1, ProgramHost.shown(screen, "Lunch at noon?"));
        assertEquals(1, ProgramHost.shown(screen, "Bea"));
    }
}
