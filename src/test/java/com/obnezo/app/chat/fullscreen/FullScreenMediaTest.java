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
import unnamed.AppDependencyComponent;
import unnamed.ChatMediaItemBinding;
import unnamed.FullScreenMediaBinding;
import unnamed.MessagingSdk;

/** The full-screen media viewer, opened from a photo in a chat. */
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

    /** The shown bindings of the given kind under the view. */
    private static <T> List<T> shownBindings(View view, Class<T> kind, List<T> found) {
        if (kind.isInstance(DataBindingUtil.getBinding(view)) && view.isShown()) {
            found.add(kind.cast(DataBindingUtil.getBinding(view)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownBindings(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
        return found;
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
        assertTrue(ProgramHost.idleUntil(() -> !shownBindings(screen, ChatMediaItemBinding.class, rows).isEmpty()));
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
}
