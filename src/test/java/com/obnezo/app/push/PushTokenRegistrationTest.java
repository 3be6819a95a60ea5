package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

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
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.ReplacementServer;

/**
 * A new FCM token reaches the push service, which hands it to the registration worker in place of the
 * sign-in's pending registration check.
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
    public void aNewTokenReplacesThePendingCheckWithItsOwnRegistration() throws Exception {
        SignedInUser.signIn(server, "+447400300011", "7400300011", "Ada");
        Application app = RuntimeEnvironment.getApplication();
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> check = workManager.getWorkInfosForUniqueWork("PUSH_REG_WORKER_CHECK").get();
        assertEquals(WorkInfo.State.ENQUEUED, check.get(0).getState());

        Robolectric.buildService(PushFcmListenerService.class).create().get().onNewToken("fcm-token-7");

        assertEquals(WorkInfo.State.CANCELLED,
                workManager.getWorkInfosForUniqueWork("PUSH_REG_WORKER_CHECK").get().get(0).getState());
        List<WorkInfo> registration = workManager.getWorkInfosForUniqueWork("PUSH_REG_WORKER_NEW_TOKEN").get();
        assertEquals(1, registration.size());
        assertEquals(WorkInfo.State.ENQUEUED, registration.get(0).getState());
        assertEquals(PushRegistrationWorker.class.getName(), registration.get(0).getTags().iterator().next());
    }
}
