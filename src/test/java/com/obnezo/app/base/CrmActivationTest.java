package com.obnezo.app.base;

import static org.junit.Assert.assertTrue;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

/** The session's start runs the CRM set-up work (CRMInitWorker): a new account is marked activated in its CRM data. */
@RunWith(RobolectricTestRunner.class)
public class CrmActivationTest {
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
    public void aNewAccountIsActivatedInItsCrmData() throws Exception {
        SignedInUser.signIn(server, "+447400300095", "7400300095", "Ada");

        assertTrue(ProgramHost.idleUntil(() -> server.crmUserDataOf("+447400300095").optJSONObject("data") != null
                && server.crmUserDataOf("+447400300095").optJSONObject("data").optBoolean("boss4x_activation")));
    }
}
