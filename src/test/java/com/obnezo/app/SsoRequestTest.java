package com.obnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.obnezo.app.migration.MigrationController;
import com.obnezo.app.sso.RWorker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppUtils2;
import unnamed.IntentActions;

/** A partner app asks the signed-in program for a sign-in: the exported receiver hands a request signed like that app to the sign-in worker. */
@RunWith(RobolectricTestRunner.class)
public class SsoRequestTest {
    private static final String PARTNER = "com.example.partner";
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

    /** Installs an app signed with this certificate and a receiver of sign-in answers; returns its certificate hash. */
    private static String install(String packageName, byte[] certificate) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.signatures = new Signature[] {new Signature(certificate)};
        shadowOf(pm).installPackage(info);
        ComponentName receiver = new ComponentName(packageName, packageName + ".SsoReceiver");
        shadowOf(pm).addReceiverIfNotPresent(receiver);
        IntentFilter answers = new IntentFilter(IntentActions.ssoResponse());
        answers.addAction(IntentActions.responseAction());
        shadowOf(pm).addIntentFilterForReceiver(receiver, answers);
        return AppUtils2.getSigningCertHash(app, packageName);
    }

    /** Runs the main looper until the migrations the receiver waits for have run. */
    private static void receiverDone() throws InterruptedException {
        MigrationController migrations = ((AppComponent3) App.component).migrationController.get();
        for (int i = 0; i < 600 && migrations.isUnfinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPartnersRequestIsTakenUpByTheSignInWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {9, 8, 7, 6, 5, 4})};
        String partnerHash = install(PARTNER, new byte[] {1, 2, 3, 4, 5, 6});
        server.registerPartnerApp(PARTNER, partnerHash);
        SignedInUser.signIn(server, "+447400300061", "7400300061", "Ada");

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Receiver.class))
                .putExtra("c", "r").putExtra("d", "req-1").putExtra("e", PARTNER).putExtra("f", partnerHash));
        receiverDone();

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("req-1").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(RWorker.class.getName()));
        assertEquals("req-1", ((AppComponent3) App.component).packageRepository.get().pendingRequestId);
        // The worker answers the partner with a sign-in token the server issued for the signed-in user.
        assertTrue(ProgramHost.idleUntil(() -> answerTo(PARTNER) != null));
        Intent answer = answerTo(PARTNER);
        assertEquals("s", answer.getStringExtra("c"));
        assertEquals("req-1", answer.getStringExtra("d"));
        assertEquals("+447400300061", server.ssoTokenOwner(answer.getStringExtra("g")));
    }

    /** The broadcast the program sent to the package's receiver (null if none). */
    private static Intent answerTo(String packageName) {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.getComponent() != null && packageName.equals(sent.getComponent().getPackageName())) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void aSisterAppSignedLikeTheProgramIsToldTheUserIsSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4, 5, 6})};
        install(PARTNER, new byte[] {1, 2, 3, 4, 5, 6});
        SignedInUser.signIn(server, "+447400300063", "7400300063", "Ada");

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Receiver.class))
                .putExtra("c", "p").putExtra("d", "ask-1").putExtra("e", PARTNER));
        receiverDone();

        assertTrue(ProgramHost.idleUntil(() -> answerTo(PARTNER) != null));
        assertEquals(IntentActions.responseAction(), answerTo(PARTNER).getAction());
        assertEquals("q", answerTo(PARTNER).getStringExtra("c"));
        assertEquals("ask-1", answerTo(PARTNER).getStringExtra("d"));
    }

    @Test
    public void aRequestSignedWithAnotherCertificateIsNotAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {9, 8, 7, 6, 5, 4})};
        String partnerHash = install(PARTNER, new byte[] {1, 2, 3, 4, 5, 6});
        server.registerPartnerApp(PARTNER, partnerHash);
        String otherHash = install("com.example.other", new byte[] {6, 6, 6, 6});
        SignedInUser.signIn(server, "+447400300062", "7400300062", "Ada");

        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, Receiver.class))
                .putExtra("c", "r").putExtra("d", "req-2").putExtra("e", PARTNER).putExtra("f", otherHash));
        receiverDone();

        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("req-2").get().isEmpty());
        assertNull(((AppComponent3) App.component).packageRepository.get().pendingRequestId);
    }
}
