package com.obnezo.app.push;

import static org.junit.Assert.assertTrue;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/**
 * A new FCM token reaches the push service, which hands it to the registration worker: the worker registers it
 * with the server for the signed-in account.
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
}
