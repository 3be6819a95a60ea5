package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.sdk.service.MessagingService;

import java.util.List;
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

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;

/** A chat push from FCM reaches the program's push event handling, which keeps its badge count. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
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

    /** The messaging service that the system connects the program's next binds to. */
    static MessagingService messagingServiceForBinds() {
        Application app = RuntimeEnvironment.getApplication();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MessagingService.class), service.onBind(bind));
        return service;
    }

    @Test
    public void aNewMessagePushKeepsItsBadgeCount() throws Exception {
        SignedInUser.signIn(server, "+447400300021", "7400300021", "Ada");
        // The program starts again (its launcher runs the migrations) and opens home.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());

        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("meta_data", "{\"data\":{\"type\":\"messagenew\",\"message\":{\"id\":\"m-1\","
                        + "\"conversation_id\":\"conv-9\",\"body\":\"hello\"}}}")
                .addData("badge", "4")
                .build();
        MessagingService service = messagingServiceForBinds();
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push);
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        assertEquals(4, ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get().getBadgeCount(app));
        assertEquals(4, service.getPreferences().getInt("badgecount", -1));
    }

    @Test
    public void aFavouriteSetElsewhereForANumberWithNoContactHereKeepsTheProcessAlive() throws Exception {
        server.signUpElsewhere("+447400300023", "Bea");
        SignedInUser.signIn(server, "+447400300022", "7400300022", "Ada");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        messagingServiceForBinds();
        // Bea is made a favourite from Ada's other device; this phone holds no contact for her.
        server.favoriteFromElsewhere("+447400300022", "+447400300023");
        List<Map<String, String>> pushes = server.pushesTo("+447400300022");
        RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
        pushes.get(pushes.size() - 1).forEach(push::addData);
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());

        // The push was taken without a crash: the next chat push still keeps its badge count.
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.googleapis.com").addData("meta_data", "{\"data\":{\"type\":\"badgecountupdate\"}}")
                        .addData("badge", "2").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get().getBadgeCount(RuntimeEnvironment.getApplication()));
    }
}
