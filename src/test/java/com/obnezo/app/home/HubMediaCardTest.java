package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

/**
 * The home screen's conversation list (tab 0) shows a conversation whose last message is a photo as a photo card: the
 * card's media stub holds the photo (its media layout, bound to the card). The typing indicator's GIF decodes through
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

    /** The photo media bindings of the shown cards under the view. */
    private static List<MediaBinding> photos(View view, List<MediaBinding> found) {
        if (DataBindingUtil.getBinding(view) instanceof MediaBinding && view.isShown()) {
            found.add(DataBindingUtil.getBinding(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                photos(((ViewGroup) view).getChildAt(i), found);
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

    @Test
    public void aConversationWhoseLastMessageIsAPhotoShowsThePhotoOnItsCard() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300061", "7400300061", "Ada");
        server.signUpElsewhere("+447400300062", "Bea");
        server.sendMediaFromElsewhere("+447400300062", "+447400300061", "image/jpeg");
        // The program starts again, then FCM delivers the chat push.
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
        shadowOf(Looper.getMainLooper()).idle();

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> shows(screen, "Bea")));
        // Bea's card shows the photo she sent: its media layout, bound to the card, with the photo's image shown.
        List<MediaBinding> photos = photos(screen, new ArrayList<>());
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).image.isShown());
        assertEquals("/media/msg-1.jpeg", photos.get(0).mItem.getImageUri().getPath());
    }
}
