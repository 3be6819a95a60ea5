package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.ToneGenerator;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixneno.call_utilities.CallForegroundService;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.service.MessagingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ReplacementServer;

/** The Flutter UI's calls on the host's channels (the host channel, call_utilities) of the engine that the home screen starts. */
@RunWith(RobolectricTestRunner.class)
public class HostChannelTest {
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

    /** Signs in, opens the home screen (which starts the engine) and returns the Dart side of the host channel. */
    private static MethodChannel hostChannel(String msisdn, AtomicReference<HomeActivity> home) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        home.set(Robolectric.buildActivity(HomeActivity.class, intent).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID));
        return new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartSideMessenger(), FlutterHost.HOST_CHANNEL_ID);
    }

    @Test
    public void theFlutterUnreadCountIsKeptByTheMessagingService() throws Exception {
        MethodChannel host = hostChannel("+447400300031", new AtomicReference<>());
        // The messaging service that the system connects the program's next binds to.
        Application app = RuntimeEnvironment.getApplication();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MessagingService.class), service.onBind(bind));
        host.invokeMethod("badgeCountUpdated", 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, service.getPreferences().getInt("badgecount", -1));
    }

    @Test
    public void loggingOutFromFlutterEndsTheSession() throws Exception {
        MethodChannel host = hostChannel("+447400300032", new AtomicReference<>());
        host.invokeMethod("logout", null);
        com.obnezo.app.base.di.SessionManager sessions = ((AppComponent3) App.component).getSessionManager();
        assertTrue(ProgramHost.idleUntil(() -> !sessions.isSessionActive()));
        // The server's session is ended too.
        assertTrue(server.requests().contains("DELETE /auth/v1/session"));
    }

    @Test
    public void aMessageInTheChatThatFlutterShowsIsNotNotified() throws Exception {
        MethodChannel host = hostChannel("+447400300038", new AtomicReference<>());
        server.signUpElsewhere("+447400300039", "Bea");
        // FCM hands the chat pushes to the program's running messaging service.
        Application app = RuntimeEnvironment.getApplication();
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Flutter, which reports its unread count as it starts, shows the chat with Bea before it has a message: her
        // first message there is not notified.
        host.invokeMethod("badgeCountUpdated", 0);
        shadowOf(Looper.getMainLooper()).idle();
        host.invokeMethod("chatScreen", "+447400300039");
        long notifiedUpTo = running.getPreferences().getLong("eventmessagetime", 0);
        server.sendFromElsewhere("+447400300039", "+447400300038", "Are you free at six?");
        int seen = deliverPushes("+447400300038", 0);
        assertTrue(ProgramHost.idleUntil(() -> running.getPreferences().getLong("eventmessagetime", 0) > notifiedUpTo));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0, notifications.getActiveNotifications().length);
        // Flutter leaves the chat: Bea's next message is notified.
        host.invokeMethod("chatScreen", null);
        server.sendFromElsewhere("+447400300039", "+447400300038", "Lunch at noon?");
        deliverPushes("+447400300038", seen);
        assertTrue(ProgramHost.idleUntil(() -> notifications.getActiveNotifications().length > 0));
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

    @Test
    public void aFlutterCallKeepsItsOngoingCallNotification() throws Exception {
        hostChannel("+447400300035", new AtomicReference<>());
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), "call_utilities").invokeMethod("startCallForegroundService", Map.of(
                "notificationTitle", "Grace Hopper", "notificationMessage", "Ongoing call", "notificationDrawable", "critter_pic_mid"));
        shadowOf(Looper.getMainLooper()).idle();
        // The system starts the service the program asked for.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> CallForegroundService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElseThrow();
        CallForegroundService service = Robolectric.buildService(CallForegroundService.class, start).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Grace Hopper", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ongoing call", ongoing.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aFlutterCallThatNamesNoIconStillKeepsItsOngoingCallNotification() throws Exception {
        hostChannel("+447400300237", new AtomicReference<>());
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), "call_utilities").invokeMethod("startCallForegroundService", Map.of(
                "notificationTitle", "Grace Hopper", "notificationMessage", "Ongoing call"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> CallForegroundService.class.getName().equals(i.getComponent().getClassName())).findFirst().orElseThrow();
        CallForegroundService service = Robolectric.buildService(CallForegroundService.class, start).create().startCommand(0, 1).get();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Grace Hopper", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(ongoing.getSmallIcon() != null && ongoing.getSmallIcon().getResId() != 0);
    }

    @Test
    public void theFlutterCallsKeypadPlaysItsDigitsAsDtmfTones() throws Exception {
        hostChannel("+447400300036", new AtomicReference<>());
        AtomicReference<Object> answer = new AtomicReference<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor()
                .getDartSideMessenger(), "flutter_dtmf").invokeMethod("playTone", Map.of("digits", "1#", "durationMs", 100),
                new MethodChannel.Result() {
                    public void success(Object result) { answer.set(result); }
                    public void error(String code, String message, Object details) { answer.set(code); }
                    public void notImplemented() { answer.set("notImplemented"); }
                });
        assertEquals(Boolean.TRUE, answer.get());
        assertTrue(ProgramHost.idleUntil(() -> ShadowToneGenerator.getPlayedTones().size() >= 2));
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        assertEquals(ToneGenerator.TONE_DTMF_1, tones.get(0).type());
        assertEquals(ToneGenerator.TONE_DTMF_P, tones.get(1).type());
        assertEquals(100, tones.get(1).duration().toMillis());
    }
}
