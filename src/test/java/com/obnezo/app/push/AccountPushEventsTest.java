package com.obnezo.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;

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
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.service.MessagingService;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import unnamed.AppDependencyComponent;
import unnamed.AvatarItemBinding;
import unnamed.BlockedUsersFragment;
import unnamed.DisplayDetails;
import unnamed.FundsHomeFragment;
import unnamed.MessagingSdk;
import unnamed.PhoneFormatter;
import unnamed.PrivacyFragment;
import unnamed.SettingsHomeFragment;

/** The account events the server pushes through FCM (the push service hands them to the session's push handler). */
@RunWith(RobolectricTestRunner.class)
public class AccountPushEventsTest {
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

    /** Signs in, starts the program again (its launcher runs the migrations) and opens home. */
    private static HomeActivity home(String msisdn, String name) throws Exception {
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), name);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    private static void push(String type) {
        push(type, "");
    }

    private static void push(String type, String fields) {
        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("meta_data", "{\"data\":{\"type\":\"" + type + "\"" + fields + "}}").build();
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push);
    }

    @Test
    public void aBalanceCachePushRefreshesTheFundsTabsBalance() throws Exception {
        HomeActivity activity = home("+447400300071", "Ada");
        // 4 is the funds tab.
        activity.homeViewModel.openTab(4);
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG) != null));
        FundsHomeFragment funds = (FundsHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> "$0.00".equals(funds.viewModel.getBalanceDisplay())));

        // A top-up made elsewhere: the server tells the program its balance is stale.
        server.creditBalance("+447400300071", 1250);
        push("clearbalancecache");

        assertTrue(ProgramHost.idleUntil(() -> "$12.50".equals(funds.viewModel.getBalanceDisplay())));
    }

    @Test
    public void aCallFromTheUsersOtherDeviceShowsTheBalanceAfterItOnTheFundsTab() throws Exception {
        server.openAccount("+447400300073");
        server.creditBalance("+447400300073", 1000);
        HomeActivity activity = home("+447400300073", "Ada");
        activity.homeViewModel.openTab(4);
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG) != null));
        FundsHomeFragment funds = (FundsHomeFragment) activity.getSupportFragmentManager().findFragmentByTag(FundsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> "$10.00".equals(funds.viewModel.getBalanceDisplay())));

        // A 2.5-minute call to a UK mobile ($0.05 a minute) from Ada's other device: its calling-event message is pushed.
        server.endCallFromElsewhere("+447400300073", "+447400300074", 150);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300073")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }

        assertTrue(ProgramHost.idleUntil(() -> "$9.85".equals(funds.viewModel.getBalanceDisplay())));
    }

    @Test
    public void aBlockPushFromTheUsersOtherDeviceListsTheContactAsBlocked() throws Exception {
        server.signUpElsewhere("+447400300076", "Bea");
        server.sendFromElsewhere("+447400300076", "+447400300075", "Hi Ada");
        HomeActivity home = home("+447400300075", "Ada");
        // Bea's message reaches this device (the chat push), which keeps her as a contact.
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300075")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // Settings -> privacy counts the blocked users; its blocked-users row lists them.
        SettingsHomeFragment settings = (SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG);
        settings.viewModel.openUsageDetails();
        PrivacyFragment[] privacy = new PrivacyFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            privacy[0] = (PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG);
            return privacy[0] != null && privacy[0].viewModel.conversationManager.loaded
                    && bea(privacy[0]) != null;
        }));
        assertEquals(0, privacy[0].viewModel.getConversationCount());

        // Ada blocks Bea on another device: the server pushes it to this one.
        server.blockFromElsewhere("+447400300075", "+447400300076");
        List<Map<String, String>> pushes = server.pushesTo("+447400300075");
        RemoteMessage.Builder blockPush = new RemoteMessage.Builder("app@fcm.googleapis.com");
        pushes.get(pushes.size() - 1).forEach(blockPush::addData);
        Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(blockPush.build());

        assertTrue(ProgramHost.idleUntil(() -> bea(privacy[0]).isBlocked()));
        home.getSupportFragmentManager().popBackStackImmediate();
        settings.viewModel.openUsageDetails();
        assertTrue(ProgramHost.idleUntil(() -> {
            privacy[0] = (PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG);
            return privacy[0] != null && privacy[0].binding != null && privacy[0].viewModel.getConversationCount() == 1;
        }));
        privacy[0].binding.containerLayout.performClick();
        BlockedUsersFragment[] blocked = new BlockedUsersFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // (frames and delayed loads get their time)
            blocked[0] = (BlockedUsersFragment) home.getSupportFragmentManager().findFragmentByTag(BlockedUsersFragment.TAG);
            return blocked[0] != null && blocked[0].binding != null && blocked[0].binding.settingsList.getChildCount() == 1;
        }));
        AvatarItemBinding row = DataBindingUtil.getBinding(blocked[0].binding.settingsList.getChildAt(0));
        assertEquals(PhoneFormatter.format("+447400300076", null), row.badge.getText().toString());
    }

    /** Bea as the contacts the privacy page reads hold her (null before they do). */
    private static Contact bea(PrivacyFragment privacy) {
        for (DisplayDetails details : privacy.viewModel.conversationManager.conversationCache.getAll()) {
            if (details.contact != null && "Bea".equals(details.contact.firstName)) {
                return details.contact;
            }
        }
        return null;
    }
}
