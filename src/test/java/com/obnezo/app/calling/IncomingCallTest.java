package com.obnezo.app.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenActivity;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.calling.internal.CallService;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import unnamed.FlutterHost;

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
import unnamed.HomeDrawerBinding2;
import unnamed.IncomingCallNotificationBinding;

/** An app call to the user while the program is in the background: its notification rings, and Answer there takes it. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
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
    public void anIncomingCallsNotificationAnswersIt() throws Exception {
        // Bea, who uses the app, has written to the user before: the program keeps her chat.
        server.signUpElsewhere("+447400300182", "Bea");
        server.sendFromElsewhere("+447400300182", "+447400300181", "Call me");
        SignedInUser.signIn(server, "+447400300181", "7400300181", "Ada");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        CallService calls = ProgramHost.provideCallService();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        int delivered = deliverPushes("+447400300181", 0);
        ConversationController chats = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> chats.conversationCache.getAll().size() == 1));
        server.ringFromElsewhere("+447400300182", "+447400300181");
        // FCM delivers the call push.
        deliverPushes("+447400300181", delivered);

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(50) != null));
        Notification ringing = shadowOf(notifications).getNotification(50);
        assertEquals("Bea", ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Decline", ringing.actions[0].title.toString());
        assertEquals("Answer", ringing.actions[1].title.toString());

        // Answer: the system hands the action's intent to the call service.
        Intent answer = shadowOf(ringing.actions[1].actionIntent).getSavedIntent();
        calls.onStartCommand(answer, 0, 1);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(50) == null
                && shadowOf(notifications).getNotification(48) != null
                && "Ongoing call".contentEquals(shadowOf(notifications).getNotification(48).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(1, shadowOf(notifications).getNotification(48).actions.length);
    }

    /** An app call while the home screen is on screen: the home shows it ringing, and its Answer button takes it. */
    @Test
    public void anIncomingCallRingsOnTheHomeScreenAndItsAnswerButtonTakesIt() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300183", "7400300183", "Ada");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        ProgramHost.provideCallService();
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        server.signUpElsewhere("+447400300184", "Bea");
        server.ringFromElsewhere("+447400300184", "+447400300183");
        for (Map<String, String> data : server.pushesTo("+447400300183")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        IncomingCallNotificationBinding ringing = ((HomeDrawerBinding2) screen.binding).incomingCallInclude;
        assertTrue(ProgramHost.idleUntil(() -> ringing.getRoot().getVisibility() == View.VISIBLE));
        ringing.menuButton.performClick();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(48) != null
                && "Ongoing call".contentEquals(shadowOf(notifications).getNotification(48).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void declineInAnIncomingCallsNotificationStopsItsRinging() throws Exception {
        SignedInUser.signIn(server, "+447400300471", "7400300471", "Ada");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        CallService calls = ProgramHost.provideCallService();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        server.signUpElsewhere("+447400300472", "Bea");
        server.ringFromElsewhere("+447400300472", "+447400300471");
        for (Map<String, String> data : server.pushesTo("+447400300471")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(50) != null));
        // Decline: the call is dropped and the idle call service stopped (the system then destroys it).
        calls.onStartCommand(shadowOf(shadowOf(notifications).getNotification(50).actions[0].actionIntent).getSavedIntent(), 0, 1);
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
        assertEquals(CallService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        calls.onDestroy();
        assertNull(shadowOf(notifications).getNotification(50));
    }

    /**
     * The call push also rings on the program's own full-screen call screen (the callkit call names it): the screen hands
     * Flutter the ringing call with its caller, and Flutter's p2pCallScreenPopEvent closes it.
     */
    @Test
    public void anIncomingCallRingsOnTheLockScreenCallScreenUntilFlutterPopsIt() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300185", "7400300185", "Ada");
        ProgramHost.provideCallService();
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BinaryMessenger dart = FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger();
        List<MethodCall> toFlutter = new CopyOnWriteArrayList<>();
        dart.setMessageHandler(FlutterHost.HOST_CHANNEL_ID, (message, reply) -> {
            toFlutter.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
            reply.reply(null);
        });
        MethodChannel host = new MethodChannel(dart, FlutterHost.HOST_CHANNEL_ID);
        host.invokeMethod("appRenderedEvent", null);
        server.signUpElsewhere("+447400300186", "Bea");
        server.putAvatarElsewhere("+447400300186", server.baseUrl() + "media/bea.png");
        String callId = server.ringFromElsewhere("+447400300186", "+447400300185");
        for (Map<String, String> data : server.pushesTo("+447400300185")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> n.fullScreenIntent != null)));
        Notification ringing = shadowOf(notifications).getAllNotifications().stream().filter(n -> n.fullScreenIntent != null).findFirst().get();
        Intent full = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        assertEquals(P2PIncomingCallLockScreenActivity.class.getName(), full.getComponent().getClassName());
        P2PIncomingCallLockScreenActivity screen = Robolectric.buildActivity(P2PIncomingCallLockScreenActivity.class, full).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> toFlutter.stream().anyMatch(c -> "p2pCall".equals(c.method))));
        MethodCall call = toFlutter.stream().filter(c -> "p2pCall".equals(c.method)).findFirst().get();
        assertEquals("ringing", call.argument("call_screen_mode"));
        assertEquals(callId, call.argument("incoming_call_id"));
        assertEquals(server.profileOf("+447400300186").getString("id"), call.argument("caller_id"));
        assertEquals(server.baseUrl() + "media/bea.png", call.argument("call_bg_image"));
        // Flutter pops the screen once the screen listens for that (it subscribes in the background).
        assertTrue(ProgramHost.idleUntil(() -> screen.getFlutterController().getVisibilityRelay().hasObservers()));
        host.invokeMethod("p2pCallScreenPopEvent", null);
        assertTrue(ProgramHost.idleUntil(screen::isFinishing));
    }

    /** The lock-screen call screen opened without a call (as the system may restore it) closes. */
    @Test
    public void theLockScreenCallScreenWithoutACallCloses() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300871", "7400300871", "Ada");
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Robolectric.buildActivity(P2PIncomingCallLockScreenActivity.class).setup().get().isFinishing());
    }

    /** FCM delivers the number's pushes from the given one on; answers how many it has had. */
    private static int deliverPushes(String msisdn, int from) {
        List<Map<String, String>> pushes = server.pushesTo(msisdn);
        for (Map<String, String> data : pushes.subList(from, pushes.size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        return pushes.size();
    }
}
