package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.data.ChatMessage;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;

import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.MessagingSdk;
import unnamed.PoppersFragment;

/**
 * The chat's right-hand panel: once the user is loaded and a location permission is granted, ChatActivity puts the
 * poppers panel there (the magic-words app, "magicwords2"), whose web view opens the app's page as the server
 * describes it; the panel's drawer is unlocked, and the user swipes it open. The page talks to the program through its
 * bridge (app_bridge).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class PoppersPanelTest {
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

    /** Ada, with location granted, opens a chat: its side panel's web view, once it has opened the app's page. */
    private static WebView magicWordsPanel(String ada, String page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+" + ada, ada.substring(2), "Ada");
        server.registerPoppersApp("magicwords2", "Magic words", page);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300132"))
                .setup().get();
        assertTrue(ProgramHost.idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG) != null));
        WebView web = ((PoppersFragment) chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG))
                .binding.poppersView.getWebview();
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(page + "?")));
        chat.binding.drawerLayout.openDrawer(chat.binding.rightPanel, false);
        return web;
    }

    /** Delivers the pushes the server has for the number from the given one on, as FCM would, to the running service. */
    private static void deliverPushes(String msisdn, int from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        List<Map<String, String>> pushes = server.pushesTo(msisdn);
        for (Map<String, String> data : pushes.subList(from, pushes.size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
    }

    @Test
    public void withLocationGrantedTheChatsSidePanelShowsTheMagicWordsApp() throws Exception {
        WebView web = magicWordsPanel("447400300131", server.baseUrl() + "apps/magicwords/index.html");
        assertTrue(ProgramHost.idleUntil(web::isShown));
    }

    /**
     * The app's page plays an audio stream through the page's bridge (app_bridge.playAudioStream, called here as the
     * page's script would): the program starts its poppers audio service, which shows the now-playing notification.
     */
    @Test
    public void aStreamTheMagicWordsAppPlaysShowsTheNowPlayingNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebView web = magicWordsPanel("447400300133", server.baseUrl() + "apps/magicwords/index.html");
        Object bridge = shadowOf(web).getJavascriptInterface("app_bridge");
        String stream = server.baseUrl() + "apps/magicwords/song.mp3";
        bridge.getClass().getMethod("playAudioStream", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "r1", "s1", stream, "audio/mpeg", null);
        Intent[] play = new Intent[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (PoppersAudioService.class.getName().equals(started.getComponent().getClassName())) {
                    play[0] = started;
                }
            }
            return play[0] != null;
        }));
        // The system starts it: the manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(play[0], 0));
        ServiceController<PoppersAudioService> audio = Robolectric.buildService(PoppersAudioService.class, play[0]).create().startCommand(0, 1);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(audio.get()).getLastForegroundNotification() != null));
        assertEquals(app.getPackageName() + "_NOW_PLAYING", shadowOf(audio.get()).getLastForegroundNotification().getChannelId());
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("GET /apps/magicwords/song.mp3")));
        audio.destroy();
    }

    /**
     * In Ada's chat with Bea, the app's page makes its instance (app_bridge.initInstance) and posts a text
     * (app_bridge.postMessage): the program puts a placeholder in the chat, the server posts the text as Ada's message,
     * and once its push arrives the chat shows it in the placeholder's place.
     */
    @Test
    public void aTextTheMagicWordsAppPostsShowsInTheChat() throws Exception {
        server.signUpElsewhere("+447400300132", "Bea");
        server.sendFromElsewhere("+447400300137", "+447400300132", "Dinner?");
        WebView web = magicWordsPanel("447400300137", server.baseUrl() + "apps/magicwords/index.html");
        deliverPushes("+447400300137", 0);
        View chat = ((Activity) web.getContext()).getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(chat, "Dinner?") == 1));
        Object bridge = shadowOf(web).getJavascriptInterface("app_bridge");
        bridge.getClass().getMethod("initInstance", String.class, String.class, String.class).invoke(bridge, "r1", null, "init");
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"r1\"")));
        bridge.getClass().getMethod("postMessage", String.class, String.class, String.class).invoke(bridge, "r2", "Pizza at Luigi's", null);
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"r2\"")));
        deliverPushes("+447400300137", 1);
        // Once the server's copy has replaced the placeholder (a pending row until then), the text shows once.
        assertTrue(ProgramHost.idleUntil(() -> AppEventRegistry.getStorage(RuntimeEnvironment.getApplication())
                .getMessages("+447400300132", null, -1L, -1, null).stream()
                .anyMatch(m -> "Pizza at Luigi's".equals(m.body) && m.status == ChatMessage.ChatMessageStatus.SENT)
                && ProgramHost.shown(chat, "Pizza at Luigi's") == 1));
    }

    /**
     * From Ada's chat with Dee, the chat's quick-switch row goes to her chat with Cy: the side panel opens the app again
     * for Cy's chat, and the text the app posts there shows in Cy's chat.
     */
    @Test
    public void afterTheQuickSwitchRowGoesToAnotherChatTheMagicWordsAppPostsIntoThatChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.signUpElsewhere("+447400300140", "Dee");
        server.signUpElsewhere("+447400300139", "Cy");
        server.sendFromElsewhere("+447400300136", "+447400300140", "Supper?");
        server.sendFromElsewhere("+447400300136", "+447400300139", "Lunch?");
        SignedInUser.signIn(server, "+447400300136", "7400300136", "Ada");
        String page = server.baseUrl() + "apps/magicwords/index.html";
        server.registerPoppersApp("magicwords2", "Magic words", page);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(app, "+447400300140")).setup();
        ChatActivity chat = opened.get();
        assertTrue(ProgramHost.idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG) != null));
        PoppersFragment first = (PoppersFragment) chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG);
        deliverPushes("+447400300136", 0);
        int seen = server.pushesTo("+447400300136").size();
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Supper?") > 0));
        // Ada leaves the chat and comes back: its quick-switch row lists both chats.
        opened.pause().resume();
        RecyclerView quickSwitch = chat.findViewById(R.id.chat_quick_switch);
        assertTrue(ProgramHost.idleUntil(() -> quickSwitch.getAdapter().getItemCount() == 2));
        SendMessageTest.tapQuickSwitchRow(quickSwitch, "+447400300139");
        WebView[] web = new WebView[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            PoppersFragment panel = (PoppersFragment) chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG);
            web[0] = panel == null || panel == first || panel.binding == null ? null : panel.binding.poppersView.getWebview();
            return web[0] != null && String.valueOf(shadowOf(web[0]).getLastLoadedUrl()).startsWith(page + "?");
        }));
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Lunch?") > 0));
        Object bridge = shadowOf(web[0]).getJavascriptInterface("app_bridge");
        bridge.getClass().getMethod("initInstance", String.class, String.class, String.class).invoke(bridge, "r1", null, "init");
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web[0]).getLastEvaluatedJavascript()).contains("\"r1\"")));
        bridge.getClass().getMethod("postMessage", String.class, String.class, String.class).invoke(bridge, "r2", "Pizza at Luigi's", null);
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web[0]).getLastEvaluatedJavascript()).contains("\"r2\"")));
        deliverPushes("+447400300136", seen);
        assertTrue(ProgramHost.idleUntil(() -> AppEventRegistry.getStorage(RuntimeEnvironment.getApplication())
                .getMessages("+447400300139", null, -1L, -1, null).stream()
                .anyMatch(m -> "Pizza at Luigi's".equals(m.body) && m.status == ChatMessage.ChatMessageStatus.SENT)
                && ProgramHost.shown(screen, "Pizza at Luigi's") == 1));
    }
}
