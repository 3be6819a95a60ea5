package com.obnezo.app.calling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.calling.internal.CallService;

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

import org.json.JSONObject;

import stubserver.ReplacementServer;
import unnamed.CallActivityBinding3;
import unnamed.DialpadBindingImpl2;
import unnamed.DialpadFragment;
import unnamed.SipCallingClient;

/** The controls of the call screen during a call the user dialled: mute, speaker, the in-call keypad and end. */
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
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Bea");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        home.setAction(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number));
        calls = ProgramHost.provideCallService();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) activity.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        ((DialpadBindingImpl2) tab.binding.dialpad).mboundView7.performClick();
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
    public void theEndButtonEndsTheCall() throws Exception {
        CallActivity screen = inCall("+447400300185", "+447700900793");
        ((CallActivityBinding3) screen.binding).ongoingCallBinding.closeButton.performClick();
        assertTrue(screen.isFinishing());
        JSONObject call = server.callsPlaced().get(server.callsPlaced().size() - 1);
        assertEquals("447700900793", call.getString("callee"));
        assertTrue(ProgramHost.idleUntil(() -> "ended".equals(call.optString("state"))));
        assertTrue(ProgramHost.idleUntil(calls::hasNoCalls));
    }

    @Test
    public void theSpeakerButtonPutsTheCallOnTheSpeaker() throws Exception {
        CallActivity screen = inCall("+447400300186", "+447700900794");
        // No Bluetooth device to choose from: the button switches the speaker on.
        ((CallActivityBinding3) screen.binding).ongoingCallBinding.speakerButton.performClick();
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertTrue(ProgramHost.idleUntil(audio::isSpeakerphoneOn));
    }
}
