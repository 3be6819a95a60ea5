package com.zoho.livechat.android.modules.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppFonts;
import unnamed.FlutterHost;
import unnamed.ImageViewerFragment;
import unnamed.SalesIQMessageManager;

/** The visitor writes in the live chat's screen, opened from the Flutter side of the program. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenSendMessageTest {
    private ActivityController<ChatActivity> screen;

    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    /** Opens the chat screen the way the program does: the Flutter side asks the chat module to show the chat. */
    private ChatFragment openChat(String chatId) throws Exception {
        FlutterHost host = ((AppComponent3) App.component).flutterHost.get();
        host.initFlutterEngine();
        Map<String, Object> payload = new HashMap<>();
        payload.put("chatId", chatId);
        Map<String, Object> args = new HashMap<>();
        args.put("type", "chat");
        args.put("payload", payload);
        new MethodChannel(host.flutterEngine.getDartExecutor().getDartSideMessenger(), MobilistenPlugin.CHAT_CHANNEL)
                .invokeMethod("showPayloadChat", args);
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        screen = Robolectric.buildActivity(ChatActivity.class, next).setup();
        return (ChatFragment) screen.get().getSupportFragmentManager().findFragmentById(net.synovo.um.android.bossrevapp.R.id.fragment_container);
    }

    /** Runs the main looper until the chat's list shows [rows] rows (the refresh reads the chat off the main thread). */
    private static RecyclerView.Adapter<?> awaitRows(ChatFragment chat, int rows) throws InterruptedException {
        ProgramHost.idleUntil(() -> chat.getMessageAdapter() != null && chat.getMessageAdapter().getItemCount() >= rows);
        return chat.getMessageAdapter();
    }

    @Test
    public void aTypedMessageIsSentAndShownInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveChatUtil.saveChat(new SalesIQChat("chat-9", "visitor-3", System.currentTimeMillis(), 2));
        ChatFragment chat = openChat("chat-9");

        chat.chatViewHolder.msgEditText.setText("  Where is my top-up?  ");
        chat.chatViewHolder.sendButton.performClick();

        RecyclerView.Adapter<?> shown = awaitRows(chat, 1);
        List<Message> stored = SalesIQMessageManager.getInstance(app).getMessages("chat-9");
        assertEquals(1, stored.size());
        assertEquals("Where is my top-up?", stored.get(0).messageText());
        assertEquals(Message.d.Sent, stored.get(0).getStatus());
        assertEquals("", chat.chatViewHolder.msgEditText.getText().toString());
        assertEquals(1, shown.getItemCount());
        // The visitor's own message shows its text only (no sender name or id).
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) chat.getView()).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Where is my top-up?", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
    }

    /**
     * An operator's answer in the chat the visitor has open comes over the live chat's realtime connection and shows,
     * not notified; once the chat is closed, the next answer is notified.
     */
    @Test
    public void anOperatorsAnswerShowsInTheOpenChatUnnotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        try (ReplacementServer server = ReplacementServer.start()) {
            // The SDK's settings as its set-up leaves them: the app's keys and the address of its chat server.
            AppFonts.getPreferences().edit().putString("appkey", "app-1").putString("accesskey", "access-1")
                    .putString("wms_server_url", server.liveChatAddress()).apply();
            String visitor = LiveChatUtil.getAnnonID();
            LiveChatUtil.saveChat(new SalesIQChat("chat-11", "visitor-3", System.currentTimeMillis(), 2));
            ChatFragment chat = openChat("chat-11");
            assertTrue(ProgramHost.idleUntil(() -> server.liveChatConnected(visitor)));

            server.answerLiveChat(visitor, "chat-11", "Ana", "Your top-up went through.");
            assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(chat.getView(), "Ana: Your top-up went through.") == 1));
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            assertEquals(0, shadowOf(notifications).size());

            screen.get().getOnBackPressedDispatcher().onBackPressed();
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            server.answerLiveChat(visitor, "chat-11", "Ana", "Anything else?");
            assertTrue(ProgramHost.idleUntil(() -> shadowOf(notifications).size() == 1));
        }
    }

    @Test
    public void aPushForTheChatTheVisitorHasOpenIsNotNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LiveChatUtil.saveChat(new SalesIQChat("conv-10", "chat-10", "visitor-3", System.currentTimeMillis(), 2));
        openChat("chat-10");
        JSONObject addInfo = new JSONObject().put("chid", "chat-10").put("sender", "op-1").put("dname", "Ana")
                .put("rmsg", "Still there?").put("t", "1700000000000");

        new MethodChannel(((AppComponent3) App.component).flutterHost.get().flutterEngine.getDartExecutor().getDartSideMessenger(),
                MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Still there?", "badge", "1"));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(0, LiveChatUtil.getChat("chat-10").getUnreadCount());
    }

    /** The chat's image viewer opens over the chat screen with its pager ready for the chat's images. */
    @Test
    public void theImageViewerOpensOverTheChatWithItsPager() throws Exception {
        LiveChatUtil.saveChat(new SalesIQChat("chat-12", "visitor-3", System.currentTimeMillis(), 2));
        openChat("chat-12");
        ImageViewerFragment viewer = new ImageViewerFragment();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(net.synovo.um.android.bossrevapp.R.id.fragment_container, viewer).commitNow();

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isResumed());
        assertNotNull(viewer.imagePager.getAdapter());
    }
}
