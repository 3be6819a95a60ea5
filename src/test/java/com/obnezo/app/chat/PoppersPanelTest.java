package com.obnezo.app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;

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

import unnamed.PoppersFragment;

/**
 * The chat's right-hand panel: once the user is loaded and a location permission is granted, ChatActivity puts the
 * poppers panel there (the magic-words app, "magicwords2"), whose web view opens the app's page as the server
 * describes it; the panel's drawer is unlocked, and the user swipes it open.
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

    @Test
    public void withLocationGrantedTheChatsSidePanelShowsTheMagicWordsApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300131", "7400300131", "Ada");
        String page = server.baseUrl() + "apps/magicwords/index.html";
        server.registerPoppersApp("magicwords2", "Magic words", page);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300132"))
                .setup().get();
        assertTrue(ProgramHost.idleUntil(() -> chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG) != null));
        WebView web = ((PoppersFragment) chat.getSupportFragmentManager().findFragmentByTag(PoppersFragment.TAG))
                .binding.poppersView.getWebview();
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(page + "?")));
        chat.binding.drawerLayout.openDrawer(chat.binding.rightPanel, false);
        assertTrue(ProgramHost.idleUntil(web::isShown));
    }
}
