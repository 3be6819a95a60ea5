package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;

import java.time.Duration;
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

/**
 * The dialpad tab's recents bar lists the user's call history (the calling API's callhistories): a user the
 * signed-in user has called, known to the app from a chat, shows there by name.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest {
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
    public void aCalledUserShowsByNameInTheDialpadsRecents() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300061", "7400300061", "Ada");
        server.signUpElsewhere("+447400300062", "Bea");
        server.sendFromElsewhere("+447400300062", "+447400300061", "Call me");
        server.callFromElsewhere("+447400300061", "+447400300062");
        // The program starts again, then FCM delivers the chat push: Bea becomes a known contact.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300061")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // The recents bar looks each callee up once, as it loads: Bea is a known contact before the home screen opens.
        ConversationController contacts = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> contacts.conversationCache.getAll().size() == 1));

        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Bea") > 0));
        assertEquals(1, ProgramHost.shown(screen, "Bea"));
    }

    /** A called user who is in the address book (cached under the contact's lookup key) shows there by her book name. */
    @Test
    public void aCalledAddressBookContactShowsByNameInTheDialpadsRecents() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        server.signUpElsewhere("+447400300088", "Grace");
        Intent home = SignedInUser.signIn(server, "+447400300063", "7400300063", "Ada");
        server.callFromElsewhere("+447400300063", "+447400300088");
        // The home's contact sync finds Grace's account (it retries until the messaging SDK holds the user).
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        ConversationController contacts = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return contacts.conversationCache.getAll().stream().anyMatch(c -> !c.getUserId().isEmpty());
        }));

        // The home opened again: its recents bar looks each callee up as it loads.
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Grace Hopper") > 0));
    }
}
