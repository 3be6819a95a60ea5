package com.zoho.livechat.android.modules.messages.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.MethodChannel;
import unnamed.AppComponent3;
import unnamed.FlutterHost;

/** A bot's triggered chat is on its way: the chat screen holds the visitor's input for at most 5 seconds. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTriggeredChatTest {
    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    @Test
    public void theInputIsHeldWhileATriggeredChatIsAwaited() throws Exception {
        LiveChatUtil.saveChat(new SalesIQChat("chat-4", "visitor-3", System.currentTimeMillis(), 2));
        // The chat screen opens as the Flutter side asks the chat module to show the chat.
        FlutterHost host = ((AppComponent3) App.component).flutterHost.get();
        host.initFlutterEngine();
        Map<String, Object> payload = new HashMap<>();
        payload.put("chatId", "chat-4");
        Map<String, Object> args = new HashMap<>();
        args.put("type", "chat");
        args.put("payload", payload);
        new MethodChannel(host.flutterEngine.getDartExecutor().getDartSideMessenger(), MobilistenPlugin.CHAT_CHANNEL)
                .invokeMethod("showPayloadChat", args);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, ProgramHost.nextStartedActivity()).setup().get();
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager()
                .findFragmentById(net.synovo.um.android.bossrevapp.R.id.fragment_container);

        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("receivelivechat")
                .putExtra("message", "triggered_chat").putExtra("bot_id", "bot-1").putExtra("has_to_wait", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.chatViewHolder.msgEditText.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(chat.chatViewHolder.msgEditText.isEnabled());
    }
}
