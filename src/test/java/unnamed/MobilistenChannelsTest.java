package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.launch.LaunchActivity;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zohosalesiq.plugin.MobilistenPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.Arrays;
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

    /** The Flutter side's answer to one call on the channel. */
    private String call(String channel, String method, Object args) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        dartSide(channel).invokeMethod(method, args, new MethodChannel.Result() {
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
        ProgramHost.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /** The program's first screen in front, once it has gone on to sign-in (no session) after its migrations. */
    private static Activity frontScreen() throws InterruptedException {
        Activity front = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(ProgramHost.nextStartedActivity());
        return front;
    }

    /** Keeps the knowledge base's articles on the device, as the SDK stores them. */
    private static void storeArticles(JSONObject... articles) {
        AppFonts.getPreferences().edit().putString("kb_resources", new JSONArray(Arrays.asList(articles)).toString()).commit();
    }

    @Test
    public void aStoredArticleTheFlutterSideOpensShowsOnTheArticlePage() throws Exception {
        storeArticles(new JSONObject().put("id", "a-1").put("title", "Topping up abroad").put("content", "<p>Pick a country.</p>"));
        frontScreen();

        assertEquals("success null", call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "openResource", Map.of("type", 0, "id", "a-1")));
        Intent next = ProgramHost.nextStartedActivity();
        assertEquals(ArticlesActivity.class.getName(), next.getComponent().getClassName());
        ArticlesActivity page = Robolectric.buildActivity(ArticlesActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Topping up abroad", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theVisitorLikesAnArticleOnceOnItsPage() throws Exception {
        storeArticles(new JSONObject().put("id", "a-3").put("title", "Calling rates").put("content", "<p>Rates by country.</p>"));
        frontScreen();
        call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "openResource", Map.of("type", 0, "id", "a-3"));
        ArticlesActivity page = Robolectric.buildActivity(ArticlesActivity.class, ProgramHost.nextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleInfoFragment article = (ArticleInfoFragment) page.getSupportFragmentManager()
                .findFragmentById(net.synovo.um.android.bossrevapp.R.id.siq_article_base_frame);

        article.getLikeLayout().performClick();
        article.getLikeLayout().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("1", article.getLikeTextView().getText().toString());
        assertEquals(View.VISIBLE, article.getThanksFeedbackView().getVisibility());
    }

    @Test
    public void theVisitorDislikesAnArticleOnceOnItsPage() throws Exception {
        storeArticles(new JSONObject().put("id", "a-4").put("title", "Calling rates").put("content", "<p>Rates by country.</p>"));
        frontScreen();
        call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "openResource", Map.of("type", 0, "id", "a-4"));
        ArticlesActivity page = Robolectric.buildActivity(ArticlesActivity.class, ProgramHost.nextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleInfoFragment article = (ArticleInfoFragment) page.getSupportFragmentManager()
                .findFragmentById(net.synovo.um.android.bossrevapp.R.id.siq_article_base_frame);

        article.getDislikeLayout().performClick();
        article.getDislikeLayout().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("1", article.getDislikeTextView().getText().toString());
        assertEquals(View.VISIBLE, article.getThanksFeedbackView().getVisibility());
    }

    @Test
    public void theFlutterSideSearchesTheStoredArticles() throws Exception {
        storeArticles(new JSONObject().put("id", "a-1").put("title", "Topping up abroad").put("content", "Pick a country."),
                new JSONObject().put("id", "a-2").put("title", "Calling rates").put("content", "Rates by country."));

        String answer = call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "getResources", Map.of("type", 0, "searchKey", "rates"));
        assertTrue(answer, answer.contains("title=Calling rates"));
        assertFalse(answer, answer.contains("Topping up abroad"));
        assertTrue(answer, answer.contains("more_data_available=false"));
    }

    @Test
    public void theLauncherTheFlutterSideShowsOpensTheChat() throws Exception {
        Activity front = frontScreen();

        dartSide(MobilistenPlugin.LAUNCHER_CHANNEL).invokeMethod("show", Map.of("visibility_mode", 0));
        assertTrue(ProgramHost.idleUntil(() -> ChatLauncher.launchers.get(front.hashCode()) != null
                && ChatLauncher.launchers.get(front.hashCode()).container.isAttachedToWindow()));
        ChatLauncher.launchers.get(front.hashCode()).container.performClick();
        Intent next = ProgramHost.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anOperatorsMessageTheFlutterSideHandsOnIsKeptAndNotifiedAndItsTapOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LiveChatUtil.saveChat(new SalesIQChat("conv-4", "chat-4", System.currentTimeMillis(), 2));
        JSONObject addInfo = new JSONObject().put("chid", "chat-4").put("sender", "op-1").put("dname", "Ana")
                .put("rmsg", "Your top-up went through").put("t", "1700000000000");

        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Your top-up went through", "badge", "1"));

        SalesIQMessageManager messages = SalesIQMessageManager.getInstance(app);
        assertTrue(ProgramHost.idleUntil(() -> messages.getMessages("chat-4").size() == 1));
        assertEquals("Your top-up went through", messages.getMessages("chat-4").get(0).messageText());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Ana", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("chat-4", tap.getStringExtra("chid"));
    }

    @Test
    public void whenTheAppHandlesTapsAPushedMessagesTapHandsItsPayloadToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("setNotificationActionSource", "app");
        JSONObject addInfo = new JSONObject().put("chid", "chat-11").put("sender", "op-1").put("dname", "Ana")
                .put("rmsg", "Your top-up went through").put("t", "1700000000000");

        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Your top-up went through", "badge", "1"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(manager).size() == 1));
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationReceiverActivity.class.getName(), tap.getComponent().getClassName());
        SalesIQNotificationPayload.Chat payload = tap.getParcelableExtra("payload");
        assertEquals("chat-11", payload.getChatId());
        assertEquals("Your top-up went through", payload.getMessage());
    }

    @Test
    public void anEndOfChatTheFlutterSideHandsOnClosesTheChatAndAsksForFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SalesIQChat chat = new SalesIQChat("conv-5", "chat-5", "visitor-5", System.currentTimeMillis(), 2);
        chat.setAttenderName("Ana");
        LiveChatUtil.saveChat(chat);
        JSONObject addInfo = new JSONObject().put("chid", "chat-5").put("groupid", "siq_endchat").put("title", "Chat ended");

        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Ana ended the chat", "badge", "0"));

        assertEquals(4, LiveChatUtil.getChat("chat-5").getStatus());
        SalesIQMessageManager messages = SalesIQMessageManager.getInstance(app);
        assertTrue(ProgramHost.idleUntil(() -> messages.getMessages("chat-5").stream()
                .anyMatch(m -> m.getMessageType() == Message.e.Feedback)));
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Chat ended", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aPickupOfTheChatTheFlutterSideHandsOnIsNotifiedAndItsTapOpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LiveChatUtil.saveChat(new SalesIQChat("conv-8", "chat-8", "visitor-8", System.currentTimeMillis(), 1));
        JSONObject addInfo = new JSONObject().put("chid", "chat-8").put("groupid", "siq_pickupchat").put("title", "Ana joined");

        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Ana is now chatting with you", "badge", "0"));

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Ana joined", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("chat-8", tap.getStringExtra("chid"));
    }

    @Test
    public void aCampaignPushTheFlutterSideHandsOnIsNotifiedAndItsTapOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        JSONObject addInfo = new JSONObject().put("groupid", "siq_customer").put("timeuuid", "t-1")
                .put("title", "Double top-up week").put("targetlink", "https://example.org/offers");

        dartSide(MobilistenPlugin.NOTIFICATION_CHANNEL).invokeMethod("processNotification",
                Map.of("addInfo", addInfo.toString(), "msg", "Top up and get twice the credit", "badge", "1"));

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Double top-up week", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Top up and get twice the credit", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("https://example.org/offers", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aLiveChatPushTheFlutterSideChecksIsReadIntoItsPayload() throws Exception {
        Map<String, Object> push = Map.of("msg", "Your top-up went through", "addInfo", new JSONObject()
                .put("chid", "chat-6").put("dname", "Ana").put("rmsg", "Your top-up went through").toString());
        assertEquals("success true", call(MobilistenPlugin.NOTIFICATION_CHANNEL, "isSDKMessage", push));
        assertEquals("success false", call(MobilistenPlugin.NOTIFICATION_CHANNEL, "isSDKMessage", Map.of("msg", "Hi")));

        String answer = call(MobilistenPlugin.NOTIFICATION_CHANNEL, "getNotificationPayload", push);
        assertTrue(answer, answer.contains("chatId=chat-6"));
        assertTrue(answer, answer.contains("senderName=Ana"));
        assertTrue(answer, answer.contains("message=Your top-up went through"));
    }

    @Test
    public void theNotificationChannelAnswersTheFlutterSidesCall() throws Exception {
        assertEquals("success null", call(MobilistenPlugin.NOTIFICATION_CHANNEL, "setNotificationActionSource", "app"));
    }

    @Test
    public void theKnowledgeBaseRefusesAnUnknownResourceType() throws Exception {
        assertEquals("error 100 Invalid resource type", call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "isEnabled", Map.of("type", 5)));
    }

    @Test
    public void anArticleTheFlutterSideAsksForOfflineIsRefusedWithNoNetwork() throws Exception {
        // The SDK started by the Flutter side with the app's keys, and a stored article.
        AppFonts.getPreferences().edit().putString("appkey", "app-key").putString("accesskey", "access-key").commit();
        storeArticles(new JSONObject().put("id", "a-5").put("title", "Calling abroad").put("content", "<p>Dial the code.</p>"));
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("error 600 No network connection",
                call(MobilistenPlugin.KNOWLEDGE_BASE_CHANNEL, "getSingleResource", Map.of("type", 0, "id", "a-5")));
    }
}
