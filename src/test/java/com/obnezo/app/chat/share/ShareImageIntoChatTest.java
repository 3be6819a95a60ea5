package com.obnezo.app.chat.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.sdk.data.ChatMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

/**
 * An image shared into a chat: the share screen's conversation item opens the home screen with the program's
 * intent (HomeActivity.buildIntent: conversation, the shared files), which hands the files to the messaging
 * SDK as attachment messages of that conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageIntoChatTest {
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

    private static Uri file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    /**
     * Every message the SDK holds for the conversation, whatever its state, in one read: a sent message's local row is
     * replaced by the server's copy (another id) meanwhile, so one read per state could see it twice.
     */
    private static List<ChatMessage> messagesOf(String conversationId) {
        return AppEventRegistry.getStorage(RuntimeEnvironment.getApplication()).getMessages(conversationId, null, -1L, -1, null);
    }

    @Test
    public void aSharedImageBecomesAnImageMessageOfTheChosenConversationButOtherFilesDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300021", "7400300021", "Ada");
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        ArrayList<Uri> shared = new ArrayList<>();
        Uri photo = file("holiday.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16});
        shared.add(photo);
        shared.add(file("notes.txt", "not a picture".getBytes()));
        String conversation = "+447400300077";
        Robolectric.buildActivity(HomeActivity.class, HomeActivity.buildIntent(app, conversation, shared, null)).setup();
        // The messaging SDK stores the message on its own threads.
        assertTrue(ProgramHost.idleUntil(() -> !messagesOf(conversation).isEmpty()));
        List<ChatMessage> messages = messagesOf(conversation);
        assertEquals(1, messages.size());
        ChatMessage message = messages.get(0);
        assertEquals(ChatMessage.MessageType.ATTACHMENT, message.type);
        assertEquals(conversation, message.conversationId);
        assertTrue(message.attachment.toString(), String.valueOf(message.attachment.getMimeType()).startsWith("image/jpeg"));
    }
}
