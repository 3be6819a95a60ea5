package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.calling.internal.CallService;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;
import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.FlutterHost;
import unnamed.MessagingSdk;

/** A chat message from another user is shown as a notification (the messaging service tells the program's event listener of the stored conversation); its tap opens home on the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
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
    public void aNewMessageFromAnotherUserIsNotifiedAndItsTapOpensHomeOnTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300081", "7400300081", "Ada");
        server.signUpElsewhere("+447400300082", "Bea");
        server.sendFromElsewhere("+447400300082", "+447400300081", "Lunch at noon?");
        // The program starts again (its launcher runs the migrations), then FCM delivers the chat push; the push
        // handler binds the program's running messaging service, as the system would hand it.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300081")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> notifications.getActiveNotifications().length > 0));
        StatusBarNotification[] shown = notifications.getActiveNotifications();
        assertEquals(1, shown.length);
        Notification message = shown[0].getNotification();
        assertEquals("Lunch at noon?", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Its tap opens home on the conversation.
        shadowOf(app).clearNextStartedActivities();
        message.contentIntent.send();
        Intent home = ProgramHost.nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("+447400300081", home.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"));
        // Home opens its messaging tab, whose Flutter UI (the Dart side, played here) is sent to that chat.
        List<Map<?, ?>> routes = new ArrayList<>();
        ActivityController<HomeActivity> opened = Robolectric.buildActivity(HomeActivity.class, home).create();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> routes.add((Map<?, ?>) call.arguments));
        opened.start().postCreate(null).resume().visible();
        assertTrue(ProgramHost.idleUntil(() -> routes.stream().anyMatch(r -> "/messaging_chat".equals(r.get("route")))));
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> route = routes.get(routes.size() - 1);
        assertEquals("/messaging_chat", route.get("route"));
        JSONObject chat = new JSONObject((String) route.get("args"));
        assertEquals("+447400300081", chat.getString("conversation_id"));
        assertTrue(chat.getBoolean("from_notification"));
    }

    /** A message with a sound emoji (two alarm clocks) plays its sound on the notification stream as it is notified. */
    @Test
    public void aMessageWithASoundEmojiPlaysItsSound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's media player plays the sound files it is given (each half a second long).
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        SignedInUser.signIn(server, "+447400300085", "7400300085", "Ada");
        server.signUpElsewhere("+447400300086", "Bea");
        server.sendFromElsewhere("+447400300086", "+447400300085", "Wake up \u23F0\u23F0");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        deliverPushes("+447400300085", 0);

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> notifications.getActiveNotifications().length > 0
                && players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED)));
        MediaPlayer played = players.stream().filter(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED).findFirst().get();
        assertEquals(AudioManager.STREAM_NOTIFICATION, shadowOf(played).getTheAudioStreamType());
    }

    /** Two messages in one chat: the program listens once for its notification being swiped away. */
    @Test
    public void twoMessagesInOneChatListenOnceForTheirNotificationsDismissal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300087", "7400300087", "Ada");
        server.signUpElsewhere("+447400300088", "Bea");
        server.sendFromElsewhere("+447400300088", "+447400300087", "Lunch at noon?");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        int delivered = deliverPushes("+447400300087", 0);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> notifications.getActiveNotifications().length > 0));

        server.sendFromElsewhere("+447400300088", "+447400300087", "Or at one?");
        deliverPushes("+447400300087", delivered);
        assertTrue(ProgramHost.idleUntil(() -> java.util.Arrays.stream(notifications.getActiveNotifications()).anyMatch(n ->
                "Or at one?".equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT))))));
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("NOTIFICATION_DELETED")).count());
    }

    @Test
    public void anAppCallItsCallerEndsBeforeItIsAnsweredIsNotifiedAsMissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300491", "7400300491", "Ada");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        CallService calls = ProgramHost.provideCallService();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        // Bea calls Ada over the app from her phone: the call push rings.
        server.signUpElsewhere("+447400300492", "Bea");
        String call = server.ringFromElsewhere("+447400300492", "+447400300491");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        int delivered = deliverPushes("+447400300491", 0);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(50) != null));

        // Bea hangs up before Ada answers: her hang-up signal (MQTT, played here) stops the ringing, and the calling
        // service's event reaches Ada's phone as a missed call.
        server.endCallFromElsewhere("+447400300492", "+447400300491", 0);
        String bea = new JSONObject(server.pushesTo("+447400300491").get(0).get("meta_data")).getJSONObject("data").getString("caller_user_id");
        calls.signallingController.handleIncomingMessage(new JSONObject().put("data", new JSONObject().put("type", "hangup")
                .put("from", bea).put("call_id", call)).toString());
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
        deliverPushes("+447400300491", delivered);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification("+447400300491", "+447400300491".hashCode()) != null));
        Notification missed = shadowOf(notifications).getNotification("+447400300491", "+447400300491".hashCode());
        assertEquals("Bea", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Missed call", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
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
