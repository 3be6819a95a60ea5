package com.obnezo.app.chat.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;
import unnamed.AppEventRegistry;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;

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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.MessagingSdk;

/**
 * A photo shared from another app (the system's share sheet, ACTION_SEND to ChatShareActivity): the share screen lists
 * the user's chats, and the chat picked gets the photo as an image message, which reaches the chat's other member
 * with the photo the program uploaded; several photos shared together (ACTION_SEND_MULTIPLE) are each sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFromAnotherAppTest {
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

    /** The shown TextView holding exactly this text (null if none). */
    private static View shownText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ada, who has a chat with Bea, shares from another app: the share screen opens and Bea's chat is picked. */
    private static void shareToBea(Intent share) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300141", "7400300141", "Ada");
        String bea = "+447400300142";
        server.signUpElsewhere(bea, "Bea");
        server.sendFromElsewhere("+447400300141", bea, "Hi Ada");
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300141")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // The share screen lists the chats of the conversation cache as it opens (one snapshot): Bea's is awaited there.
        ConversationController chats = ((AppDependencyComponent) MessagingSdk.instance).conversationControllerProvider.get();
        assertTrue(ProgramHost.idleUntil(() -> !messagesOf(bea).isEmpty() && chats.contactCacheEvents.hasValue()
                && !chats.observeValidContacts().blockingFirst().isEmpty()));

        share.setComponent(new ComponentName(app, ChatShareActivity.class));
        ChatShareActivity screen = Robolectric.buildActivity(ChatShareActivity.class, share).setup().get();
        View decor = screen.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> shownText(decor, "Bea") != null));
        View row = shownText(decor, "Bea");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent home = ProgramHost.nextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    @Test
    public void aPhotoSharedFromAnotherAppIsSentToTheChatPickedOnTheShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "beach.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16});
        shareToBea(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        String bea = "+447400300142";
        assertTrue(ProgramHost.idleUntil(() -> messagesOf(bea).stream().anyMatch(m -> m.type == ChatMessage.MessageType.ATTACHMENT)));
        ChatMessage sent = messagesOf(bea).stream().filter(m -> m.type == ChatMessage.MessageType.ATTACHMENT).findFirst().get();
        assertTrue(String.valueOf(sent.attachment.getMimeType()).startsWith("image/jpeg"));
        // It reaches Bea: her chat's latest message is the photo, and its address serves the bytes the program uploaded.
        assertTrue(ProgramHost.idleUntil(() -> server.chatsOf(bea).get(0).optJSONObject("latest_message").has("attachment")));
        JSONObject image = server.chatsOf(bea).get(0).getJSONObject("latest_message").getJSONObject("attachment");
        assertTrue(image.getString("content_type").startsWith("image/jpeg"));
        try (InputStream in = new URL(image.getString("url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void twoPhotosSharedTogetherAreBothSentToTheChatPicked() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        for (String name : new String[] {"one.jpg", "two.jpg"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16});
            photos.add(Uri.fromFile(photo));
        }
        shareToBea(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg").putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos));
        assertTrue(ProgramHost.idleUntil(() -> messagesOf("+447400300142").stream()
                .filter(m -> m.type == ChatMessage.MessageType.ATTACHMENT).count() == 2));
    }
}
