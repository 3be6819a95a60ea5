package com.obnezo.app.home.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import stubserver.ReplacementServer;
import unnamed.CallOutboundItemBinding;
import unnamed.FlutterHost;

/**
 * With the server's refer-a-friend switch (config use_dtc_raf, kept on the device as raf_feature_enabled) on, tapping
 * an address-book contact who is no app user opens the Flutter invite-a-friend screen; once Flutter reports the link
 * shared, the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRowReferAFriendTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        server.putConfig(new JSONObject().put("name", "use_dtc_raf").put("value", true));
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
    public void tappingAContactWhoIsNoAppUserOpensTheInviteAFriendScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300043", "7400300043", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        CallOutboundItemBinding[] row = new CallOutboundItemBinding[1];
        assertTrue("no contact row", ProgramHost.idleUntil(() -> (row[0] = ContactRowInviteTest.rowOf(screen.getWindow().getDecorView())) != null));
        List<Object> routes = new ArrayList<>();
        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> routes.add(((Map<?, ?>) call.arguments).get("route")));

        row[0].contentLayout.performClick();
        Intent[] started = new Intent[1];
        assertTrue(ProgramHost.idleUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(RafFlutterActivity.class.getName(), started[0].getComponent().getClassName());
        RafFlutterActivity invite = Robolectric.buildActivity(RafFlutterActivity.class, started[0]).setup().get();
        assertEquals(List.of("/inviteFriend"), routes);

        new MethodChannel(FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger(),
                "io.idtm.flutter/inviteFriend").invokeMethod("didShareLink", null);
        assertTrue(invite.isFinishing());
    }
}
