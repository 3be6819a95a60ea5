package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;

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

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.ChatContentFragment;
import unnamed.ChatFooterBinding;
import unnamed.MessagingSdk;

/**
 * A signed-in user opens a conversation (ChatActivity.createIntent, the live chat screen), types a text
 * into its input bar and taps send: the messaging SDK stores it as a TEXT message of that conversation. The chat's
 * list shows it once the SDK holds the conversation: a chat opened with a number is made on the server by its first
 * message, and the SDK syncs it when the chat push arrives (FCM, delivered here by hand as the host has no FCM).
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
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
     * Every message the SDK holds for the conversation, whatever its state, in one read: a sent message's local row is
     * replaced by the server's copy (another id) meanwhile, so one read per state could see it twice.
     */
    private static List<ChatMessage> messagesOf(String conversationId) {
        return AppEventRegistry.getStorage(RuntimeEnvironment.getApplication()).getMessages(conversationId, null, -1L, -1, null);
    }

    /** How many shown TextViews under the view hold exactly this text. */
    private static int shown(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shown(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    @Test
    public void aTextSentInAChatWithANumberIsStoredAsItsTextMessageAndShowsAsARowOfTheChatList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300031", "7400300031", "Ada");
        String conversation = "+447400300088";
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, conversation))
                .setup().get();
        ProgramHost.idleUntil(() -> chat.getChatFragment() != null && chat.getChatFragment().fragmentService != null);
        ChatContentFragment content = chat.getChatFragment();
        assertNotNull(content);
        ChatFooterBinding input = content.fragmentService.headerBinding.includedLayout;
        input.messageInput.setText("See you at eight");
        input.sendButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> !messagesOf(conversation).isEmpty()));
        List<ChatMessage> messages = messagesOf(conversation);
        assertEquals(1, messages.size());
        assertEquals(ChatMessage.MessageType.TEXT, messages.get(0).type);
        assertEquals("See you at eight", messages.get(0).body);
        assertEquals(conversation, messages.get(0).conversationId);
        assertEquals("", input.messageInput.getText().toString());
        assertTrue(ProgramHost.idleUntil(() -> !server.pushesTo("+447400300031").isEmpty()));
        // The push handler binds the program's running messaging service, as the system would hand it.
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300031")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> shown(screen, "See you at eight") > 0));
        assertEquals(1, shown(screen, "See you at eight"));
    }
}
