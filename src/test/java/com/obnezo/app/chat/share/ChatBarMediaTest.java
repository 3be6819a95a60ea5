package com.obnezo.app.chat.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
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
import unnamed.AppEventRegistry;
import unnamed.ChatFooterBinding;
import unnamed.MessagingSdk;

/**
 * Media from the chat's input bar: a photo taken with its camera button, and a video picked from the gallery button
 * that its expand button shows, are sent into the chat. The camera and the gallery are other apps: the test hands
 * their result back, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class ChatBarMediaTest {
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

    /** FCM delivers Ada's pushes from the given one on; the number delivered so far. */
    private static int deliverPushes(String ada, int from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        List<Map<String, String>> pushes = server.pushesTo(ada);
        for (Map<String, String> data : pushes.subList(from, pushes.size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        return pushes.size();
    }

    /** Ada's chat with Bea (Ada greeted her from another device), open with its input bar shown. */
    private static ChatActivity chatWithBea(String ada, String bea) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, ada, ada.substring(3), "Ada");
        server.signUpElsewhere(bea, "Bea");
        server.sendFromElsewhere(ada, bea, "Hi Bea");
        deliverPushes(ada, 0);
        assertTrue(ProgramHost.idleUntil(() -> !messagesOf(bea).isEmpty()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, bea)).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> chat.getChatFragment() != null && chat.getChatFragment().fragmentService != null
                && footer(chat).cameraButton.isShown()));
        return chat;
    }

    private static ChatFooterBinding footer(ChatActivity chat) {
        return chat.getChatFragment().fragmentService.headerBinding.includedLayout;
    }

    @Test
    public void aPhotoTakenWithTheChatBarsCameraIsSentIntoTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatActivity chat = chatWithBea("+447400300161", "+447400300162");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The device's MIME table (Robolectric's is empty).
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        footer(chat).cameraButton.performClick();
        // The camera app writes its photo where the program asked, and reports it taken.
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(ProgramHost.idleUntil(() -> messagesOf("+447400300162").stream()
                .anyMatch(m -> m.type == ChatMessage.MessageType.ATTACHMENT && m.status == ChatMessage.ChatMessageStatus.SENT)));
        // It reaches Bea: her copy of the chat ends with the photo.
        assertEquals("image/jpeg", server.chatsOf("+447400300162").get(0).getJSONObject("latest_message").getJSONObject("attachment")
                .getString("content_type"));
    }

    /**
     * The expand button shows the gallery button; a video picked there is uploaded and transcoded by the server: it
     * waits as TRANSCODING until the server's push tells the task ended, then it is sent, at the server's address, and
     * the other member gets it once.
     */
    @Test
    public void aVideoPickedFromTheExpandedChatBarIsSentOnceTheServerTranscodedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatActivity chat = chatWithBea("+447400300163", "+447400300164");
        int delivered = server.pushesTo("+447400300163").size();
        footer(chat).menuButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> footer(chat).galleryButton.isShown()));
        footer(chat).galleryButton.performClick();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        assertTrue(ProgramHost.idleUntil(() -> messagesOf("+447400300164").stream()
                .anyMatch(m -> m.status == ChatMessage.ChatMessageStatus.TRANSCODING && m.taskId != null)));
        deliverPushes("+447400300163", delivered);
        assertTrue(ProgramHost.idleUntil(() -> messagesOf("+447400300164").stream()
                .anyMatch(m -> m.type == ChatMessage.MessageType.ATTACHMENT && m.status == ChatMessage.ChatMessageStatus.SENT)));
        ChatMessage video = messagesOf("+447400300164").stream().filter(m -> m.type == ChatMessage.MessageType.ATTACHMENT).findFirst().get();
        String latest = server.chatsOf("+447400300164").get(0).getJSONObject("latest_message").getJSONObject("attachment").getString("url");
        assertEquals(latest, video.attachment.getUrl());
        assertEquals("video/mp4", video.attachment.getMimeType());
        // Bea is pushed the video once.
        assertEquals(1, server.pushesTo("+447400300164").stream()
                .filter(p -> p.get("meta_data").contains("messagenew") && p.get("meta_data").contains("\"attachment\"")).count());
    }
}
