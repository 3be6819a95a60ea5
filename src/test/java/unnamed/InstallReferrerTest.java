package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** The store's install-referrer broadcast (manifest receiver TrackingReceiver): the decoded referrer is kept in the session. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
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
    public void theStoresInstallReferrerIsKeptDecodedInTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300901", "7400300901", "Ada");
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dnews%26refCode%3DAB12"));
        JsonPreferences kept = ((AppComponentImpl) ((AppComponent3) App.component).sessionManager.get().getSession())
                .analyticsTracker.get();
        assertTrue(ProgramHost.idleUntil(() -> "utm_source=news&refCode=AB12".equals(kept.getString("referrer", null))));
    }
}
