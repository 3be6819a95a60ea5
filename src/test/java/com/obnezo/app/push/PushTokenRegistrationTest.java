package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.ReplacementServer;

/**
 * A new FCM token reaches the push service, which hands it to the registration worker: the worker registers it
 * with the server for the signed-in account; it is registered again when the session's access token is refreshed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenRegistrationTest {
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
    public void aNewTokenIsRegisteredWithTheServerForTheSignedInAccount() throws Exception {
        SignedInUser.signIn(server, "+447400300011", "7400300011", "Ada");

        Robolectric.buildService(PushFcmListenerService.class).create().get().onNewToken("fcm-token-7");

        assertTrue(ProgramHost.idleUntil(() -> server.pushRegistrationOf("+447400300011") != null
                && "fcm-token-7".equals(server.pushRegistrationOf("+447400300011").optString("push_token"))));
    }

    @Test
    public void aTokenReceivedBeforeSignInIsRegisteredByTheSessionsRegistrationCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The token comes while no one is signed in: the worker keeps it and registers nothing.
        Robolectric.buildService(PushFcmListenerService.class).create().get().onNewToken("fcm-token-8");
        assertTrue(ProgramHost.idleUntil(() -> workState(app, "PUSH_REG_WORKER_NEW_TOKEN") == WorkInfo.State.FAILED));

        SignedInUser.signIn(server, "+447400300012", "7400300012", "Bea");

        // The session's start schedules the registration check, which registers the kept token.
        assertTrue(ProgramHost.idleUntil(() -> workState(app, "PUSH_REG_WORKER_CHECK") == WorkInfo.State.SUCCEEDED));
        assertEquals("fcm-token-8", server.pushRegistrationOf("+447400300012").optString("push_token"));
    }

    @Test
    public void aRefreshedAccessTokenRegistersThePushTokenAgain() throws Exception {
        android.content.Intent home = SignedInUser.signIn(server, "+447400300013", "7400300013", "Cy");
        Robolectric.buildService(PushFcmListenerService.class).create().get().onNewToken("fcm-token-9");
        assertTrue(ProgramHost.idleUntil(() -> server.pushRegistrationOf("+447400300013") != null));
        long before = server.requests().stream().filter("PUT /account/pushtoken"::equals).count();

        // The access token runs out; home's first request refreshes it, and the session's new token is told the push token.
        server.expireAccessTokenOf("+447400300013");
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertTrue(ProgramHost.idleUntil(() -> server.requests().stream().filter("PUT /account/pushtoken"::equals).count() > before));
        assertTrue(server.requests().contains("POST /auth/v1/refresh/session"));
        assertEquals("fcm-token-9", server.pushRegistrationOf("+447400300013").optString("push_token"));
    }

    private static WorkInfo.State workState(Application app, String name) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (InterruptedException | java.util.concurrent.ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
