package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.service.MessagingService;

import java.time.Duration;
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

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.AppUtils;
import unnamed.ChatContentFragment;
import unnamed.ChatFooterBinding;
import unnamed.ConversationItemBinding4;
import unnamed.MessagingSdk;

/**
 * A signed-in user opens a conversation (ChatActivity.createIntent, the live chat screen), types a text
 * into its input bar and taps send: the messaging SDK stores it as a TEXT message of that conversation. The chat's
 * list shows it once the SDK holds the conversation: a chat opened with a number is made on the server by its first
 * message, and the SDK syncs it when the chat push arrives (FCM, delivered here by hand as the host has no FCM).
 * The chat's quick-switch row shows the typing indicator while another member types (its GIF is the host's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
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
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "See you at eight") > 0));
        assertEquals(1, ProgramHost.shown(screen, "See you at eight"));
        // The chat's time stamp row, before the message.
        assertEquals(1, ProgramHost.shown(screen, AppUtils.formatCallTimestamp(messagesOf(conversation).get(0).createdOn, false, app)));
    }

    /** Delivers the pushes the server has for the number from the given one on, as FCM would, to the running service. */
    private static void deliverPushes(String msisdn, int from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        List<Map<String, String>> pushes = server.pushesTo(msisdn);
        for (Map<String, String> data : pushes.subList(from, pushes.size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
    }

    @Test
    public void whileTheOtherMemberTypesTheChatsQuickSwitchRowShowsTheTypingIndicator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300032", "7400300032", "Ada");
        server.signUpElsewhere("+447400300089", "Bea");
        String conversation = "+447400300089";
        server.sendFromElsewhere("+447400300032", conversation, "Hi Bea");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, conversation))
                .setup().get();
        deliverPushes("+447400300032", 0);
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hi Bea") > 0));
        // Bea types: her device tells the server every few seconds. The first event finds no row for the chat, which
        // reloads the quick-switch row; the next one marks it.
        server.typeFromElsewhere("+447400300089", conversation);
        deliverPushes("+447400300032", 1);
        RecyclerView quickSwitch = chat.findViewById(R.id.chat_quick_switch);
        assertTrue(ProgramHost.idleUntil(() -> quickSwitch.getChildCount() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View typing = ((ConversationItemBinding4) DataBindingUtil.getBinding(quickSwitch.getChildAt(0))).typingIndicator;
        assertFalse(typing.isShown());
        server.typeFromElsewhere("+447400300089", conversation);
        deliverPushes("+447400300032", 2);
        assertTrue(ProgramHost.idleUntil(typing::isShown));
    }
}
