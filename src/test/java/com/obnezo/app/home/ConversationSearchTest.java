package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.custom_views.SearchBoxView;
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
import unnamed.SearchScreenBinding;

/**
 * The home screen's search (the hub's search box, tab 0): a typed name lists the chat it matches; a typed calling
 * code lists its country (CountryItem) with its rate; a longer typed number that matches nothing else is offered as a
 * new number (NumberMatchItem). The typing indicator's GIF decodes through the host's
 * stand-in (ShadowGifInfoHandle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class ConversationSearchTest {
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

    private static SearchBoxView searchBox(View view) {
        if (view instanceof SearchBoxView) {
            return (SearchBoxView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchBoxView found = searchBox(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTypedCallingCodeListsItsCountry() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300071", "7400300071", "Hal");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        SearchBoxView box = searchBox(screen);
        SearchScreenBinding hub = DataBindingUtil.findBinding(box);
        // The session's rate entries (the server's rate plan) have loaded.
        assertTrue(ProgramHost.idleUntil(() -> !hub.viewModel.searchRepository.entries.getValue().isEmpty()));
        box.binding.searchEdit.setText("52");

        // Mexico's calling code: the country is listed under the countries, with its rate.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(hub.searchResultList, "Mexico") > 0));
        assertEquals(1, ProgramHost.shown(hub.searchResultList, "Call rate: 4.5¢"));
        assertEquals(0, ProgramHost.shown(hub.searchResultList, "Germany"));
    }

    @Test
    public void aTypedNumberMatchingNothingIsOfferedAsANewNumber() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300075", "7400300075", "Ivy");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        SearchBoxView box = searchBox(screen);
        SearchScreenBinding hub = DataBindingUtil.findBinding(box);
        assertTrue(ProgramHost.idleUntil(() -> !hub.viewModel.searchRepository.entries.getValue().isEmpty()));
        // Four digits: no country's code starts with them, no chat or contact holds them; the location search runs too.
        box.binding.searchEdit.setText("5255");

        // The number, under Mexico's calling code, is offered as a new number.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(hub.searchResultList, "+5255") > 0));
        assertEquals(0, ProgramHost.shown(hub.searchResultList, "Mexico"));
    }

    @Test
    public void aTypedNameListsTheChatItMatches() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300073", "7400300073", "Cal");
        server.signUpElsewhere("+447400300074", "Dora");
        server.sendFromElsewhere("+447400300074", "+447400300073", "See you there");
        // The program starts again, then FCM delivers the chat push (as in ConversationListTest).
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300073")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        SearchBoxView box = searchBox(screen);
        SearchScreenBinding hub = DataBindingUtil.findBinding(box);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "See you there") > 0));
        // A search with no results keeps the list shown, so "52"'s country (Mexico) replaces the home list first.
        box.binding.searchEdit.setText("52");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(hub.searchResultList, "Dora") == 0));
        box.binding.searchEdit.setText("Do");

        // The chat with Dora is listed under the search's chats, with its last message.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(hub.searchResultList, "Dora") > 0));
        assertEquals(0, ProgramHost.shown(hub.searchResultList, "Mexico"));
        assertTrue(ProgramHost.shown(hub.searchResultList, "See you there") > 0);
    }
}
