package com.obnezo.app.chat.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ReceivedMedia;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.service.MessagingService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import pl.droidsonroids.gif.GifDrawable;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.ButtonGifBinding;
import unnamed.ChatMediaItemBinding;
import unnamed.ChatVideoMessageBinding;
import unnamed.FullScreenMediaBinding;
import unnamed.GifLayoutBinding;
import unnamed.MessagingSdk;

/** The full-screen media viewer, opened from a photo, a GIF or a video in a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class FullScreenMediaTest {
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

    /**
     * Ada sends Bea a photo from her other device; on this one the chat push brings it into her chat with Bea. She taps
     * the photo's row: the full-screen viewer opens on that message and shows the photo, fetched from the message's url.
     */
    @Test
    public void aTappedPhotoInAChatOpensInTheFullScreenViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300121", "7400300121", "Ada");
        server.signUpElsewhere("+447400300122", "Bea");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        String conversation = "+447400300122";
        server.sendMediaFromElsewhere("+447400300121", conversation, "image/jpeg", photo.toByteArray());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, conversation))
                .setup().get();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300121")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        View screen = chat.getWindow().getDecorView();
        List<ChatMediaItemBinding> rows = new ArrayList<>();
        assertTrue(ProgramHost.idleUntil(() -> !ReceivedMedia.shownBindings(screen, ChatMediaItemBinding.class, rows).isEmpty()));
        rows.get(0).thumbnailView.performClick();
        Intent viewer = ProgramHost.nextStartedActivity();
        assertEquals(FullScreenMediaActivity.class.getName(), viewer.getComponent().getClassName());
        FullScreenMediaActivity media = Robolectric.buildActivity(FullScreenMediaActivity.class, viewer).setup().get();
        ImageView shown = ((FullScreenMediaBinding) DataBindingUtil.getBinding(
                ((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0))).imageView;
        assertTrue(ProgramHost.idleUntil(() -> shown.isShown() && shown.getDrawable() != null));
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }

    /** Bea sends a GIF: its row shows the GIF, fetched from the message's url; tapped, the viewer shows it too. */
    @Test
    public void aReceivedGifShowsInItsRowAndOpensInTheFullScreenViewer() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "gif", gif);
        ButtonGifBinding row = ReceivedMedia.row(server, "+447400300123", "+447400300124",
                () -> server.sendMediaFromElsewhere("+447400300124", "+447400300124", "image/gif", gif.toByteArray()), ButtonGifBinding.class);
        // The host's GIF decoder stand-in makes every GIF one blank frame: the drawable, not its pixels, is checked.
        assertTrue(ProgramHost.idleUntil(() -> row.gifImage.getDrawable() instanceof GifDrawable));
        assertTrue(server.requests().contains("GET /" + row.mBannerViewModel.chatMessage.attachment.uri.getPath().substring(1)));
        row.gifImage.performClick();
        Intent viewer = ProgramHost.nextStartedActivity();
        assertEquals("FULL_SCREEN_MEDIA_TYPE_GIF", viewer.getStringExtra("KEY_MESSAGE_TYPE"));
        FullScreenMediaActivity media = Robolectric.buildActivity(FullScreenMediaActivity.class, viewer).setup().get();
        FullScreenMediaBinding shown = (FullScreenMediaBinding) DataBindingUtil.getBinding(
                ((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(ProgramHost.idleUntil(() -> shown.gifView.isShown() && shown.gifView.getDrawable() instanceof GifDrawable));
    }

    /** Bea sends a video: its row shows the video's thumbnail; tapped, the viewer opens the video in its player. */
    @Test
    public void aReceivedVideoShowsInItsRowAndOpensInTheViewersPlayer() throws Exception {
        ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", thumbnail);
        GifLayoutBinding row = ReceivedMedia.row(server, "+447400300125", "+447400300126", () -> server.sendVideoFromElsewhere(
                "+447400300126", "+447400300126", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, thumbnail.toByteArray()), GifLayoutBinding.class);
        assertTrue(row instanceof ChatVideoMessageBinding);
        assertTrue(ProgramHost.idleUntil(() -> row.logoImage.getDrawable() != null));
        row.logoImage.performClick();
        Intent viewer = ProgramHost.nextStartedActivity();
        assertEquals("FULL_SCREEN_MEDIA_TYPE_VIDEO", viewer.getStringExtra("KEY_MESSAGE_TYPE"));
        ActivityController<FullScreenMediaActivity> screen = Robolectric.buildActivity(FullScreenMediaActivity.class, viewer).setup();
        FullScreenMediaActivity media = screen.get();
        FullScreenMediaBinding shown = (FullScreenMediaBinding) DataBindingUtil.getBinding(
                ((ViewGroup) media.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(ProgramHost.idleUntil(() -> shown.videoView.isShown() && shown.playButton.isShown()));
        shown.playButton.performClick();
        assertEquals(row.mScreenModel.chatMessage.attachment.uri,
                media.viewModel.player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(media.viewModel.player.getPlayWhenReady());
        assertTrue(ProgramHost.idleUntil(() -> !shown.playButton.isShown()));
        // Leaving the screen releases the player (and its playback thread).
        screen.pause();
    }
}
