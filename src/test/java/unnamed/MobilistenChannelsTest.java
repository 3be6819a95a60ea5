package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zohosalesiq.plugin.MobilistenPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The live-chat plugin's module handlers, reached from the Flutter side of the program's engine. */
@RunWith(RobolectricTestRunner.class)
public class MobilistenChannelsTest {
    private MethodChannel dartSide(String channel) {
        FlutterHost host = ((AppComponent3) App.component).flutterHost.get();
        host.initFlutterEngine();
        return new MethodChannel(host.flutterEngine.getDartExecutor().getDartSideMessenger(), channel);
    }

    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    @Test
    public void aChatPayloadFromTheFlutterSideOpensThatChat() throws Exception {
        Map<String, Object> payload = new HashMap<>();
        payload.put("chatId", "chat-7");
        Map<String, Object> args = new HashMap<>();
        args.put("type", "chat");
        args.put("payload", payload);
        dartSide(MobilistenPlugin.CHAT_CHANNEL).invokeMethod("showPayloadChat", args);

        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chat-7", next.getStringExtra("chid"));
    }

    @Test
    public void theKnowledgeBaseRefusesAnUnknownResourceType() {
        Map<String, Object> args = new HashMap<>();
        args.put("type", 5);
        AtomicReference<String> answer = new AtomicReference<>();
        dartSide(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL).invokeMethod("isEnabled", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.set("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answer.set("not implemented");
            }
        });
        assertEquals("error 100 Invalid resource type", answer.get());
    }
}
