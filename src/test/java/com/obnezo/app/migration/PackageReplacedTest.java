package com.obnezo.app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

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
import unnamed.AppComponent3;
import unnamed.AuthSessionManager;

/** The system's package-replaced broadcast runs the migrations an update from an older version needs. */
@RunWith(RobolectricTestRunner.class)
public class PackageReplacedTest {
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
    public void anUpdateFromAnOldVersionTakesTheAccountsNumberFromTheServerAndRecordsTheVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What an install of version 5100 left: its version code and a number it kept for the user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_versioncode_prev_migr", 5100).commit();
        SignedInUser.signIn(server, "+447400300001", "7400300001", "Ada");
        AuthSessionManager auth = ((AppComponent3) App.component).authSessionManager.get();
        auth.saveMobileNumber("+447400399999");

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        MigrationController migrations = ((AppComponent3) App.component).migrationController.get();
        for (int i = 0; i < 600 && migrations.isUnfinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertFalse(migrations.isUnfinished());
        assertEquals(5799, PreferenceManager.getDefaultSharedPreferences(app).getInt("app_versioncode_prev_migr", 0));
        assertEquals(server.profileOf("+447400300001").getString("msisdn"),
                auth.getStoredMobileNumber().replaceAll("[^0-9]", ""));
    }
}
