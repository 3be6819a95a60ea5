package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.sdk.data.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
import unnamed.AppEventRegistry;
import unnamed.ChatContentFragment;
import unnamed.ChatFooterBinding;

/**
 * A signed-in user opens a conversation (ChatActivity.createIntent, the live chat screen), types a text
 * into its input bar and taps send: the messaging SDK stores it as a TEXT message of that conversation.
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

    /** Every message the SDK holds for the conversation, whatever its state (one each: its state may change meanwhile). */
    private static List<ChatMessage> messagesOf(String conversationId) {
        Map<String, ChatMessage> found = new LinkedHashMap<>();
        for (ChatMessage.ChatMessageStatus status : ChatMessage.ChatMessageStatus.values()) {
            for (ChatMessage message : AppEventRegistry.getStorage(RuntimeEnvironment.getApplication())
                    .queryMessages(status, conversationId, null, null)) {
                found.put(message.clientRefId != null ? message.clientRefId : message.id, message);
            }
        }
        return new ArrayList<>(found.values());
    }

    @Test
    public void aTextTypedAndSentInAnOpenChatIsStoredAsATextMessageOfThatConversation() throws Exception {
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
    }
}
