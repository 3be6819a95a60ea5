package com.obnezo.app.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.calling.internal.CallService;

import net.synovo.um.android.bossrevapp.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.linphone.core.LinphoneCore;

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.CallActivityBinding3;
import unnamed.CallControlsBinding;
import unnamed.CallFeedbackBinding;
import unnamed.CallManager;
import unnamed.CallSdk;
import unnamed.CallingComponent;
import unnamed.ConversationHeaderBinding;
import unnamed.DialpadBindingImpl2;
import unnamed.DialpadFragment;
import unnamed.ErrorDialogBinding;
import unnamed.SipCallingClient;

/** The controls of the call screen during a call the user dialled: mute, speaker, the in-call keypad, end and chat. */
@RunWith(RobolectricTestRunner.class)
public class CallControlsTest {
    private static ReplacementServer server;
    private CallService calls;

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

    /** Signs in, dials the number from the dialpad, opens the call screen from the ongoing call's notification and waits until the call is answered. */
    private CallActivity inCall(String msisdn, String number) throws Exception {
        return dial(SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Bea"), number);
    }

    /** Dials the number from the home screen's dialpad (a tel: link) and opens the call screen once the call is answered. */
    private CallActivity dial(Intent home, String number) throws Exception {
        place(home, number);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).getNotification(48) != null));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class,
                shadowOf(shadowOf(notifications).getNotification(48).contentIntent).getSavedIntent()).setup().get();
        CallActivityBinding3 binding = (CallActivityBinding3) screen.binding;
        // The far end answers: the ongoing call's notification says so.
        assertTrue(ProgramHost.idleUntil(() -> binding.ongoingCallBinding.getRoot().getVisibility() == View.VISIBLE
                && "Ongoing call".equals(String.valueOf(shadowOf(notifications).getNotification(48).extras.getCharSequence(Notification.EXTRA_TEXT)))));
        return screen;
    }

    /** Opens the home screen on the dialpad with the number (a tel: link) and taps its call button until the call is placed. */
    private HomeActivity place(Intent home, String number) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        home.setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number));
        calls = ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        int placed = server.callsPlaced().size();
        ((DialpadBindingImpl2) tab.binding.dialpad).mboundView7.performClick();
        ProgramHost.callAnywayIfAskedAboutLowFunds(() -> server.callsPlaced().size() > placed);
        return activity;
    }

    @Test
    public void theMuteButtonMutesTheMicrophone() throws Exception {
        CallActivity screen = inCall("+447400300183", "+447700900791");
        ((CallActivityBinding3) screen.binding).ongoingCallBinding.muteButton.performClick();
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertTrue(ProgramHost.idleUntil(audio::isMicrophoneMute));
    }

    @Test
    public void theKeypadSendsTheDigitsTypedAsTones() throws Exception {
        CallActivity screen = inCall("+447400300184", "+447700900792");
        CallActivityBinding3 binding = (CallActivityBinding3) screen.binding;
        binding.ongoingCallBinding.keypadButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> binding.ongoingDialpadBinding.getRoot().isShown()));
        binding.ongoingDialpadBinding.fiveBinding.getRoot().performClick();
        binding.ongoingDialpadBinding.hashBinding.getRoot().performClick();
        assertTrue(ProgramHost.idleUntil(() -> "5#".contentEquals(binding.ongoingDialpadBinding.phoneNumberView.getText())));
        SipCallingClient client = (SipCallingClient) calls.callManagers.values().iterator().next().activeClient;
        assertTrue(ProgramHost.idleUntil(() -> client.outboundCall.getSentDtmfs().equals(List.of('5', '#'))));
    }

    @Test
    public void theEndButtonEndsTheCallAndTheUserIsAskedToRateIt() throws Exception {
        CallActivity screen = inCall("+447400300185", "+447700900793");
        CallControlsBinding controls = ((CallActivityBinding3) screen.binding).ongoingCallBinding;
        assertTrue(ProgramHost.idleUntil(() -> "00:01".contentEquals(controls.callStatusText.getText())));
        controls.closeButton.performClick();
        assertTrue(screen.isFinishing());
        JSONObject call = server.callsPlaced().get(server.callsPlaced().size() - 1);
        assertEquals("447700900793", call.getString("callee"));
        assertTrue(ProgramHost.idleUntil(() -> "ended".equals(call.optString("state"))));
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
        // The program asks for the user's rating of the call on its feedback screen, which shows how long it lasted.
        Intent asked = ProgramHost.nextStartedActivity();
        while (asked != null && !CallFeedbackActivity.class.getName().equals(asked.getComponent().getClassName())) {
            asked = ProgramHost.nextStartedActivity();
        }
        CallFeedbackActivity feedback = Robolectric.buildActivity(CallFeedbackActivity.class, asked).setup().get();
        ViewGroup content = feedback.findViewById(android.R.id.content);
        ConversationHeaderBinding rating = ((CallFeedbackBinding) DataBindingUtil.getBinding(content.getChildAt(0))).baseBinding;
        assertTrue(rating.durationText.getText().toString().matches("00:0[1-9]"));
        assertEquals("+447700900793", rating.titleText.getText().toString());
        // A thumbs up is thanked, then the screen closes (the program sends the rating nowhere).
        rating.secondButton.performClick();
        assertTrue(ProgramHost.idleUntil(feedback::isFinishing));
    }

    @Test
    public void theCallsOwnThreadEndsWhenTheCallIsEnded() throws Exception {
        CallActivity screen = inCall("+447400300192", "+447700900797");
        SipCallingClient client = (SipCallingClient) calls.callManagers.values().iterator().next().activeClient;
        // The thread the SIP client runs this call's work on.
        Thread[] worker = new Thread[1];
        client.singleThreadScheduler.scheduleDirect(() -> worker[0] = Thread.currentThread());
        assertTrue(ProgramHost.idleUntil(() -> worker[0] != null));
        ((CallActivityBinding3) screen.binding).ongoingCallBinding.closeButton.performClick();
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
        // Once the call's core is gone, its thread ends too.
        assertTrue(ProgramHost.idleUntil(() -> client.linphone == null && !worker[0].isAlive()));
    }

    @Test
    public void theSpeakerButtonPutsTheCallOnTheSpeaker() throws Exception {
        CallActivity screen = inCall("+447400300186", "+447700900794");
        // No Bluetooth device to choose from: the button switches the speaker on.
        ((CallActivityBinding3) screen.binding).ongoingCallBinding.speakerButton.performClick();
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertTrue(ProgramHost.idleUntil(audio::isSpeakerphoneOn));
    }

    @Test
    public void theChatButtonOpensTheConversationWithTheOtherParty() throws Exception {
        // Bea, who uses the app, has written to the user: the program keeps her chat.
        server.signUpElsewhere("+447400300188", "Bea");
        server.sendFromElsewhere("+447400300188", "+447400300187", "Call me");
        Intent home = SignedInUser.signIn(server, "+447400300187", "7400300187", "Ada");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300187")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        ConversationController chats = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> chats.conversationCache.getAll().size() == 1));

        CallActivity screen = dial(home, "+447400300188");
        View chat = ((CallActivityBinding3) screen.binding).ongoingCallBinding.addButton;
        assertTrue(ProgramHost.idleUntil(() -> chat.getVisibility() == View.VISIBLE));
        chat.performClick();
        Intent opened = ProgramHost.nextStartedActivity();
        assertEquals(chats.conversationCache.getAll().get(0).getConversationId(), opened.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallTheFarEndEndsShowsTheCallEndedScreen() throws Exception {
        CallActivity screen = inCall("+447400300189", "+447700900795");
        // The far end hangs up: the SIP stand-in ends the call (CallEnd, then CallReleased) as either side's hang-up does.
        SipCallingClient client = (SipCallingClient) calls.callManagers.values().iterator().next().activeClient;
        client.linphone.terminateCall(client.outboundCall);
        CallActivityBinding3 binding = (CallActivityBinding3) screen.binding;
        assertTrue(ProgramHost.idleUntil(() -> binding.postCallBinding.getRoot().getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, binding.ongoingCallBinding.getRoot().getVisibility());
        assertEquals("+447700900795", binding.postCallBinding.detailView.getText().toString());
        assertTrue(calls.hasNoCalls());
        // The SIP client reports the call ended to the server in the background.
        JSONObject call = server.callsPlaced().get(server.callsPlaced().size() - 1);
        assertTrue(ProgramHost.idleUntil(() -> "ended".equals(call.optString("state"))));
    }

    @Test
    public void aCallTheCalleeRefusesShowsTheCallFailedMessage() throws Exception {
        // The callee's phone is busy: the far end refuses the call while it rings (SIP Error "User is busy.").
        LinphoneCore.refuseCallsAt("447700900796", "User is busy.");
        Intent signedIn = SignedInUser.signIn(server, "+447400300190", "7400300190", "Bea");
        // The call's SIP client, taken while its manager holds it (it drops it when the call ends).
        List<SipCallingClient> clients = new CopyOnWriteArrayList<>();
        ((CallingComponent) CallSdk.instance).repositoryProvider.get().callEndSubject.subscribe(detail -> {
            CallManager manager = calls.callManagers.get(detail.localCallId);
            if (manager != null && manager.activeClient != null) clients.add((SipCallingClient) manager.activeClient);
        });
        int placed = server.callsPlaced().size();
        HomeActivity home = place(signedIn, "+447700900796");
        // The home screen's main thread runs until the call goes out, then is busy until the refused call is released
        // (SIP Released): it reads how the call ended only then.
        assertTrue(ProgramHost.idleUntil(() -> server.callsPlaced().size() > placed));
        for (int i = 0; i < 600 && (clients.isEmpty() || !clients.get(0).ended); i++) {
            Thread.sleep(25);
        }
        assertTrue(clients.get(0).ended);
        // The home screen, the call's view, shows the call failed, and the call is over.
        assertTrue(ProgramHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && DataBindingUtil.getBinding(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()) instanceof ErrorDialogBinding));
        ErrorDialogBinding error = DataBindingUtil.getBinding(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView());
        assertEquals(home.getString(R.string.call_error_general), error.subtitleView.getText().toString());
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
    }
}
