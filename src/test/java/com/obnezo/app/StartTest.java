package com.obnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.login.LoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
 * The program starts as the system starts it (App, then the launcher activity) against the replacement
 * server; the visible texts of the launcher screen are written to target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void appStartsWholeAndTheLauncherSendsANewUserToLogin() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate ran whole: the application graph is built and the session manager is reachable.
        assertNotNull(App.component);
        assertNotNull(((unnamed.AppComponent3) App.component).getSessionManager());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launch.viewModel);
        // A new user (no session) is routed on to login once the launch migrations have run.
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        List<String> texts = new ArrayList<>();
        visibleTexts(launch.getWindow().getDecorView(), texts);
        File out = new File("target/start-screen.txt");
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), ("LaunchActivity\n" + String.join("\n", texts) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }
}
