package com.obnezo.app.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.ChatContentFragment;
import unnamed.ChatFooterBinding;
import unnamed.ChatMessagesBinding;
import unnamed.MessagingSdk;
import unnamed.VoiceMessageBinding;
import unnamed.VoiceRecorderViewModel;

/**
 * A voice note: the chat's mic button held (750 ms) records, released stops; the recorder panel's send button sends the
 * recording (audio/mp4) to the chat. The host has no microphone: the test writes the recording's bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class VoiceNoteTest {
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

    private static List<ChatMessage> messagesOf(String conversationId) {
        return AppEventRegistry.getStorage(RuntimeEnvironment.getApplication()).getMessages(conversationId, null, -1L, -1, null);
    }

    @Test
    public void aVoiceNoteHeldOnTheMicAndSentIsAnAudioMessageOfTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300151", "7400300151", "Ada");
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        String conversation = "+447400300152";
        server.signUpElsewhere(conversation, "Bea");
        server.sendFromElsewhere("+447400300151", conversation, "Hi Ada");
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300151")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        assertTrue(ProgramHost.idleUntil(() -> !messagesOf(conversation).isEmpty()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, conversation))
                .setup().get();
        ProgramHost.idleUntil(() -> chat.getChatFragment() != null && chat.getChatFragment().fragmentService != null);
        ChatContentFragment content = chat.getChatFragment();
        ChatFooterBinding input = content.fragmentService.headerBinding.includedLayout;
        VoiceRecorderViewModel recorder = content.mPresenter.messageListController;
        assertTrue(ProgramHost.idleUntil(() -> recorder.conversation != null));
        long now = SystemClock.uptimeMillis();
        input.micButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(ProgramHost.idleUntil(() -> recorder.recordingState == 1));
        Files.write(new File(recorder.recorder.outputUri.getPath()).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
        now = SystemClock.uptimeMillis();
        input.micButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, recorder.recordingState);
        // The panel's second button (playButton in the binding) sends; its first deletes the recording.
        ((ChatMessagesBinding) content.fragmentService.headerBinding).audioRecordBinding.playButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> messagesOf(conversation).stream().anyMatch(m -> m.type == ChatMessage.MessageType.ATTACHMENT)));
        ChatMessage sent = messagesOf(conversation).stream().filter(m -> m.type == ChatMessage.MessageType.ATTACHMENT).findFirst().get();
        assertEquals("audio/mp4", sent.attachment.getMimeType());
        // It reaches Bea: her copy of the chat ends with the voice note.
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(server.chatsOf(conversation).get(0).optJSONObject("latest_message"))
                .contains("audio")));
    }

    /**
     * Bea answers Ada's greeting with a voice note; in Ada's chat with Bea its row fetches the note from the message's
     * url, and its play button plays the fetched file through the media player.
     */
    @Test
    public void aReceivedVoiceNotePlaysWhenItsPlayButtonIsTapped() throws Exception {
        byte[] note = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '};
        VoiceMessageBinding row = ReceivedMedia.row(server, "+447400300153", "+447400300154",
                () -> server.sendMediaFromElsewhere("+447400300154", "+447400300154", "audio/mp4", note), VoiceMessageBinding.class);
        // The row's player fetches the note into the attachment cache when it is bound.
        assertTrue(ProgramHost.idleUntil(() -> row.mWaveform.file != null && row.mWaveform.file.exists() && !row.mWaveform.loading.get()));
        assertArrayEquals(note, Files.readAllBytes(row.mWaveform.file.toPath()));
        // The host's media player plays a file it is told of: 3 s long, prepared at once.
        DataSource fetched = DataSource.toDataSource(row.mWaveform.file.getAbsolutePath());
        ShadowMediaPlayer.addMediaInfo(fetched, new ShadowMediaPlayer.MediaInfo(3000, 0));
        row.actionButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(AudioPlayerManager.sharedPlayer).getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(fetched, shadowOf(AudioPlayerManager.sharedPlayer).getDataSource());
        assertTrue(row.mWaveform.playing.get());
    }
}
