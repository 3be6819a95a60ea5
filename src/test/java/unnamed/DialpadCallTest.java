package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.calling.internal.CallService;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;

/**
 * The dialpad tab (the home screen's first tab): a number typed on its keys is called with its call button, sent an SMS
 * with its message button, and its conversation opened with its chat button; its settings button opens the settings drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class DialpadCallTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void aTypedNumberIsCalledThroughTheCallingApi() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900123", "7700900123", "Ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        CallService calls = ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The home screen opens the tab the sign-in's landing picked (the dialpad, 1) once the landing ends
        // (the program posts that end from HomeActivity.onCreate).
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DialpadBinding pad = tab.binding.dialpad;

        // +44 7700 900456: a long press on 0 types the '+'.
        pad.buttonZero.getRoot().performLongClick();
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonFour, pad.buttonFour, pad.buttonSeven,
                pad.buttonSeven, pad.buttonZero, pad.buttonZero, pad.buttonNine, pad.buttonZero, pad.buttonZero,
                pad.buttonFour, pad.buttonFive, pad.buttonSix}) {
            key.getRoot().performClick();
        }
        assertEquals("+447700900456", tab.viewModel.countryRepository.phoneInput.e164Number);
        ((DialpadBindingImpl2) pad).mboundView7.performClick();
        ProgramHost.callAnywayIfAskedAboutLowFunds(() -> !server.callsPlaced().isEmpty());
        ProgramHost.idleUntil(() -> !server.callsPlaced().isEmpty());

        assertEquals(1, server.callsPlaced().size());
        JSONObject call = server.callsPlaced().get(0);
        assertEquals("447700900456", call.getString("callee"));
        assertEquals("447700900123", call.getString("msisdn"));
        // The call goes out over SIP (the Linphone stand-in's core); the service's lock guards its calls.
        assertTrue(ProgramHost.idleUntil(() -> {
            synchronized (calls) {
                return calls.callManagers.values().stream().anyMatch(m ->
                        m.activeClient instanceof SipCallingClient && ((SipCallingClient) m.activeClient).outboundCall != null);
            }
        }));
    }

    /** A number typed the national way (07400 ...) is the user's country's: the pad's region is the user's. */
    @Test
    public void aNationalNumberIsCalledInTheUsersCountry() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300045", "7400300045", "Ann");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        ProgramHost.idleUntil(() -> tab.viewModel.countryRepository.user != null);
        DialpadBinding pad = tab.binding.dialpad;
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonZero, pad.buttonSeven, pad.buttonFour,
                pad.buttonZero, pad.buttonZero, pad.buttonThree, pad.buttonZero, pad.buttonZero, pad.buttonZero,
                pad.buttonFour, pad.buttonSix}) {
            key.getRoot().performClick();
        }
        ((DialpadBindingImpl2) pad).mboundView7.performClick();
        ProgramHost.callAnywayIfAskedAboutLowFunds(() -> server.callsPlaced().stream().anyMatch(c -> "447400300045".equals(c.optString("msisdn"))));
        ProgramHost.idleUntil(() -> server.callsPlaced().stream().anyMatch(c -> "447400300045".equals(c.optString("msisdn"))));

        assertEquals("447400300046", server.callsPlaced().stream().filter(c -> "447400300045".equals(c.optString("msisdn")))
                .findFirst().orElseThrow().getString("callee"));
    }

    /** The pad's message button sends a typed number to the phone's SMS app. */
    @Test
    public void aTypedNumberGetsAnSmsFromThePadsMessageButton() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300047", "7400300047", "Ann");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DialpadBinding pad = tab.binding.dialpad;
        // Typed as a national number: the message goes to it in the user's country.
        assertTrue(ProgramHost.idleUntil(() -> tab.viewModel.countryRepository.user != null));
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonZero, pad.buttonSeven,
                pad.buttonSeven, pad.buttonZero, pad.buttonZero, pad.buttonNine, pad.buttonZero, pad.buttonZero,
                pad.buttonSeven, pad.buttonEight, pad.buttonNine}) {
            key.getRoot().performClick();
        }
        ((DialpadBindingImpl2) pad).mboundView8.performClick();
        Intent sms = ProgramHost.nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+447700900789", sms.getDataString());
    }

    /** The pad's settings button slides the settings drawer open. */
    @Test
    public void thePadsSettingsButtonOpensTheSettingsDrawer() throws Exception {
        Intent home = SignedInUser.signIn(server, "447400300048", "7400300048", "Ann");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DrawerLayout drawer = SignedInUser.find(activity.getWindow().getDecorView(), DrawerLayout.class);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        ((DialpadBindingImpl) tab.binding).settingsContainer.performClick();
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        }));
    }

    /** A number typed on the pad that the user chats with: the pad's chat button opens that conversation. */
    @Test
    public void theChatButtonOpensTheConversationWithATypedNumber() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300061", "7400300061", "Ann");
        server.signUpElsewhere("+447400300062", "Bea");
        server.sendFromElsewhere("+447400300062", "+447400300061", "Lunch at noon?");
        // The program starts again (its launcher runs the migrations), then FCM delivers the chat push.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300061")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // The pad looks the typed number up in the published chats as it is typed: Bea's chat is published before.
        ConversationController chats = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> chats.conversationCacheEvents.getValue() != null && chats.conversationCacheEvents
                .getValue().getAll().stream().anyMatch(c -> c.isConfirmedNumber("+447400300062") && c.hasConversationId())));
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 1);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DialpadBinding pad = tab.binding.dialpad;
        // The pad's search listens for the typed number (it subscribes in the background) before the typing.
        assertTrue(ProgramHost.idleUntil(() -> tab.viewModel.countryRepository.searchSubject.hasObservers()));
        pad.buttonZero.getRoot().performLongClick();
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonFour, pad.buttonFour, pad.buttonSeven,
                pad.buttonFour, pad.buttonZero, pad.buttonZero, pad.buttonThree, pad.buttonZero, pad.buttonZero,
                pad.buttonZero, pad.buttonSix, pad.buttonTwo}) {
            key.getRoot().performClick();
        }
        assertTrue(ProgramHost.idleUntil(() -> tab.viewModel.countryRepository.displayDetails.hasConversationId()));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        ((DialpadBindingImpl2) pad).mboundView5.performClick();
        Intent chat = ProgramHost.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(tab.viewModel.countryRepository.displayDetails.getConversationId(),
                chat.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"));
    }

    /** A number called with no network: the call error dialog says there is no internet, and its OK button closes it. */
    @Test
    public void aCallWithNoNetworkSaysSoInADialogThatItsOkButtonCloses() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400310061", "7400310061", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DialpadBinding pad = tab.binding.dialpad;
        pad.buttonZero.getRoot().performLongClick();
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonFour, pad.buttonFour, pad.buttonSeven,
                pad.buttonSeven, pad.buttonZero, pad.buttonZero, pad.buttonNine, pad.buttonZero, pad.buttonZero,
                pad.buttonFour, pad.buttonFive, pad.buttonSeven}) {
            key.getRoot().performClick();
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((DialpadBindingImpl2) pad).mboundView7.performClick();
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String noInternet = app.getString(net.synovo.um.android.bossrevapp.R.string.call_error_no_internet);
        ErrorDialogBinding error = DataBindingUtil.findBinding(withText(dialog.getWindow().getDecorView(), noInternet));
        assertEquals(noInternet, error.titleView.getText().toString());
        assertEquals("OK", error.badgeView.getText().toString());
        error.badgeView.performClick();
        assertFalse(dialog.isShowing());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
