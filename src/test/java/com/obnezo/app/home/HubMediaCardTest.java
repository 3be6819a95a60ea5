package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;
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
import org.robolectric.annotation.Config;

import stubserver.ReplacementServer;
import unnamed.MediaBinding;
import unnamed.ProfileBinding2;
import unnamed.VideoBinding;

/**
 * The home screen's conversation list (tab 0) shows a conversation whose last message is a photo, a video or a place
 * on a card of its kind: the card's media stub holds the photo, the video's player or the place (its media layout,
 * bound to the card). The typing indicator's GIF decodes through
 * the host's stand-in (ShadowGifInfoHandle).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class HubMediaCardTest {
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

    /** The shown media bindings of the given kind under the view. */
    private static <T> List<T> shownMedia(View view, Class<T> kind, List<T> found) {
        if (kind.isInstance(DataBindingUtil.getBinding(view)) && view.isShown()) {
            found.add(kind.cast(DataBindingUtil.getBinding(view)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownMedia(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
        return found;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Bea sends Ada a media message of the content type; the push reaches the program, and Ada's hub opens on its conversations. */
    private static View hubAfterMediaFromBea(String ada, String bea, String contentType, byte[] file) throws Exception {
        Intent home = SignedInUser.signIn(server, "+" + ada, ada.substring(2), "Ada");
        server.signUpElsewhere("+" + bea, "Bea");
        server.sendMediaFromElsewhere("+" + bea, "+" + ada, contentType, file);
        // The program starts again, then FCM delivers the chat push.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+" + ada)) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        shadowOf(Looper.getMainLooper()).idle();

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> shows(screen, "Bea")));
        return screen;
    }

    @Test
    public void aConversationWhoseLastMessageIsAPhotoShowsThePhotoOnItsCard() throws Exception {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        View screen = hubAfterMediaFromBea("447400300061", "447400300062", "image/jpeg", photo.toByteArray());
        // Bea's card shows the photo she sent: its media layout, bound to the card, with the photo's image shown.
        List<MediaBinding> photos = shownMedia(screen, MediaBinding.class, new ArrayList<>());
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).image.isShown());
        assertTrue(photos.get(0).mItem.getImageUri().getPath().endsWith(".jpeg"));
        // The photo is fetched from the message's url and drawn on the card.
        assertTrue(ProgramHost.idleUntil(() -> photos.get(0).image.getDrawable() != null));
    }

    @Test
    public void aConversationWhoseLastMessageIsAVideoShowsItsPlayerOnItsCard() throws Exception {
        View screen = hubAfterMediaFromBea("447400300063", "447400300064", "video/mp4", new byte[0]);
        // Bea's card shows the video's player in its media, bound to the card.
        List<VideoBinding> videos = shownMedia(screen, VideoBinding.class, new ArrayList<>());
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).playerView.isShown());
        assertNotNull(videos.get(0).playerView.getPlayer());
        assertTrue(videos.get(0).videoItem.getLastMessage().attachment.uri.getPath().endsWith(".mp4"));
    }

    /** Bea's video with no thumbnail, then one with a thumbnail: the card, bound again, shows the new thumbnail. */
    @Test
    public void aVideoWithAThumbnailAfterOneWithoutShowsItsThumbnailOnTheCard() throws Exception {
        View screen = hubAfterMediaFromBea("447400300067", "447400300068", "video/mp4", new byte[0]);
        ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", thumbnail);
        int seen = server.pushesTo("+447400300067").size();
        server.sendVideoFromElsewhere("+447400300068", "+447400300067", new byte[0], thumbnail.toByteArray());
        for (Map<String, String> data : server.pushesTo("+447400300067").subList(seen, server.pushesTo("+447400300067").size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        assertTrue(ProgramHost.idleUntil(() -> shownMedia(screen, VideoBinding.class, new ArrayList<>()).stream()
                .anyMatch(video -> video.videoItem.getThumbnailUri() != null && video.thumbnail.isShown())));
    }

    @Test
    public void aConversationWhoseLastMessageIsAPlaceShowsItsMediaOnItsCard() throws Exception {
        View screen = hubAfterMediaFromBea("447400300065", "447400300066", "x-idtm/place", new byte[0]);
        // Bea's card shows the place's media, bound to the card.
        List<ProfileBinding2> places = shownMedia(screen, ProfileBinding2.class, new ArrayList<>());
        assertEquals(1, places.size());
        assertEquals("Bea", places.get(0).mProfile.getTitleText());
    }
}
