package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.poppers.sdk.audio.PoppersAudioService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubserver.ReplacementServer;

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
        assertTrue(server.requests().contains("GET /apps/magicwords/song.mp3"));
        audio.destroy();
    }
}
