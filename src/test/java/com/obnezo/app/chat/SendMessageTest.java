package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.conversations.ConversationController;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.AppUtils;
import unnamed.BaseChatBinding;
import unnamed.ChatFooterBinding;
import unnamed.ContactItemBinding3;
import unnamed.ContactSearchBinding;
import unnamed.CreateChatFragment;
import unnamed.QuickSwitchItemBinding;
import unnamed.MessagingSdk;

/**
 * A signed-in user sends a first message to a contact with no chat yet, as the program offers it: the contacts tab's
 * "start conversation" opens the new-chat screen, the contact picked there is sent, the conversation is made on the
 * server (the messaging SDK's conversation creation) and its chat opens with the input bar shown; the text typed there
 * and sent is stored as a TEXT message of that conversation and shows as a row of the chat list.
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
    public void aFirstTextToAContactWithNoChatIsSentFromTheChatTheNewChatScreenMakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.signUpElsewhere("+447400300088", "Grace");
        server.putCapabilitiesElsewhere("+447400300088", "gulp");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300031", "7400300031", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Grace is the address book's app user, found by the contact sync (it retries every 5 s until the messaging SDK
        // holds the signed-in user); the new-chat screen lists the contacts known when it opens.
        ConversationController contacts = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return contacts.conversationCache.getAll().size() == 1 && contacts.conversationCache.getAll().get(0).contact != null;
        }));
        // The contacts tab's recents bar offers "start conversation": the new-chat screen opens.
        View[] item = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> (item[0] = shownView(screen.getWindow().getDecorView(),
                app.getString(R.string.contacts_start_conversation_label))) != null));
        item[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG) != null));
        CreateChatFragment picker = (CreateChatFragment) screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG);
        // Grace's row of its list is tapped: she is picked, then sent.
        ContactItemBinding3[] grace = new ContactItemBinding3[1];
        assertTrue(ProgramHost.idleUntil(() -> (grace[0] = DataBindingUtil.findBinding(
                shownView(((ContactSearchBinding) picker.binding).secondaryList, "Grace Hopper"))) != null));
        grace[0].rootLayout.performClick();
        assertTrue(ProgramHost.idleUntil(grace[0].checkBox::isChecked));
        View send = ((ContactSearchBinding) picker.binding).titleView;
        assertTrue(send.isShown());
        send.performClick();
        // The conversation is made on the server and its chat opens with the input bar shown.
        Intent opened = ProgramHost.nextStartedActivity();
        while (opened.getComponent() == null) { // (what the home started before, without a component, is passed over)
            opened = ProgramHost.nextStartedActivity();
        }
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        String conversation = opened.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
        ProgramHost.idleUntil(() -> chat.getChatFragment() != null && chat.getChatFragment().fragmentService != null);
        ChatFooterBinding input = chat.getChatFragment().fragmentService.headerBinding.includedLayout;
        assertTrue(ProgramHost.idleUntil(() -> input.sendButton.isShown()));
        input.messageInput.setText("See you at eight");
        // Ada types: Grace's device is told.
        assertTrue(ProgramHost.idleUntil(() -> server.pushesTo("+447400300088").stream()
                .anyMatch(push -> push.get("meta_data").contains("\"conversationuseristyping\""))));
        // The server answers once the chat shows both texts (each request waits on its lock): a copy of the first that
        // came back before the chat took the second would give the first row the server's later time meanwhile.
        synchronized (server) {
            input.sendButton.performClick();
            // A second text in the same frame, while the empty chat takes its first row.
            input.messageInput.setText("Or at nine");
            input.sendButton.performClick();
            assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(chat.getWindow().getDecorView(), "See you at eight") == 1
                    && ProgramHost.shown(chat.getWindow().getDecorView(), "Or at nine") == 1));
        }
        // Sent: the server took them and their copies replaced the local rows.
        assertTrue(ProgramHost.idleUntil(() -> messagesOf(conversation).stream().filter(m -> m.status == ChatMessage.ChatMessageStatus.SENT).count() == 2));
        List<ChatMessage> messages = messagesOf(conversation);
        assertEquals(2, messages.size());
        assertTrue(messages.stream().anyMatch(m -> m.type == ChatMessage.MessageType.TEXT && "See you at eight".equals(m.body)));
        // They reach Grace: her devices are sent both.
        assertTrue(ProgramHost.idleUntil(() -> List.of("See you at eight", "Or at nine").stream().allMatch(text ->
                server.pushesTo("+447400300088").stream().anyMatch(push -> push.get("meta_data").contains(text)))));
        assertEquals("", input.messageInput.getText().toString());
        View shown = chat.getWindow().getDecorView();
        // The server's copies replace the pending rows (a later store of a copy then updates it): each text shows once.
        assertTrue(ProgramHost.idleUntil(() -> messages.stream().allMatch(m -> chat.getChatFragment().mPresenter.messages.stream()
                .anyMatch(row -> row.chatMessage != null && m.id.equals(row.chatMessage.id)))
                && ProgramHost.shown(shown, "See you at eight") == 1 && ProgramHost.shown(shown, "Or at nine") == 1));
        // The chat's time stamp row, before the first message.
        long firstSent = messagesOf(conversation).stream().mapToLong(m -> m.createdOn).min().getAsLong();
        assertEquals(1, ProgramHost.shown(shown, AppUtils.formatCallTimestamp(firstSent, false, app)));
    }

    /** Bea writes to Ada first: the chat with Bea that Ada's new-chat screen opens is that chat, and Bea's text shows. */
    @Test
    public void theChatWithAContactWhoWroteFirstShowsHerTextWhenTheNewChatScreenOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Intent home = SignedInUser.signIn(server, "+447400300433", "7400300433", "Ada");
        server.signUpElsewhere("+447400300434", "Bea");
        server.sendFromElsewhere("+447400300434", "+447400300433", "Hi Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        deliverPushes("+447400300433", 0);
        View[] item = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> (item[0] = shownView(screen.getWindow().getDecorView(),
                app.getString(R.string.contacts_start_conversation_label))) != null));
        item[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG) != null));
        CreateChatFragment picker = (CreateChatFragment) screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG);
        // Bea, known from her chat, is picked as her row picks her, then sent: the chat opens.
        ConversationController contacts = picker.viewModel.conversationsRepo;
        assertTrue(ProgramHost.idleUntil(() -> contacts.conversationCache.getAll().size() == 1));
        assertTrue(picker.viewModel.matches(true, contacts.conversationCache.getAll().get(0), null));
        ((ContactSearchBinding) picker.binding).titleView.performClick();
        Intent opened = ProgramHost.nextStartedActivity();
        while (opened.getComponent() == null) {
            opened = ProgramHost.nextStartedActivity();
        }
        View chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(chat, "Hi Ada") > 0));
    }

    /**
     * A text to a group the user has left on another device (this one was not told): the server refuses it, the chat
     * shows it as failed with its retry button, and the retry sends it again.
     */
    @Test
    public void aTextTheServerRefusesShowsAsFailedAndItsRetryButtonSendsItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300401", "7400300401", "Ada");
        server.signUpElsewhere("+447400300402", "Bea");
        String group = server.createGroupElsewhere("+447400300402", "Hikers", "+447400300401", "+447400300403");
        server.sendFromElsewhere("+447400300402", group, "Who's coming?");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, group)).setup().get();
        deliverPushes("+447400300401", 0);
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Who's coming?") > 0));
        server.leaveGroupElsewhere("+447400300401", group);
        ChatFooterBinding input = chat.getChatFragment().fragmentService.headerBinding.includedLayout;
        input.messageInput.setText("Me!");
        input.sendButton.performClick();
        BaseChatBinding[] row = new BaseChatBinding[1];
        assertTrue(ProgramHost.idleUntil(() -> (row[0] = DataBindingUtil.findBinding(shownView(screen, "Me!"))) != null
                && row[0].actionButton.isShown()));
        assertTrue(messagesOf(group).stream().anyMatch(m -> "Me!".equals(m.body) && m.status == ChatMessage.ChatMessageStatus.FAILED));
        row[0].actionButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.requests().stream()
                .filter(("POST /conversations/" + group + "/messages")::equals).count() == 2));
    }

    /** A text sent with no network stays pending (no failed mark) and goes out once the network is back. */
    @Test
    public void aTextSentOfflineWaitsAndGoesOutOnceTheNetworkIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300431", "7400300431", "Ada");
        server.signUpElsewhere("+447400300432", "Bea");
        server.sendFromElsewhere("+447400300431", "+447400300432", "Hi Bea");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300432"))
                .setup().get();
        deliverPushes("+447400300431", 0);
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hi Bea") > 0));
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ChatFooterBinding input = chat.getChatFragment().fragmentService.headerBinding.includedLayout;
        input.messageInput.setText("On my way");
        input.sendButton.performClick();
        // The SDK tries its pending messages again every 5 s.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "On my way") > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        BaseChatBinding row = DataBindingUtil.findBinding(shownView(screen, "On my way"));
        assertFalse(row.actionButton.isShown());
        assertTrue(messagesOf("+447400300432").stream().anyMatch(m -> "On my way".equals(m.body) && m.status == ChatMessage.ChatMessageStatus.PENDING));
        shadowOf(network).setActiveNetworkInfo(connected);
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return messagesOf("+447400300432").stream().anyMatch(m -> "On my way".equals(m.body) && m.status == ChatMessage.ChatMessageStatus.SENT);
        }));
    }

    /** Bea reads Ada's text on her phone: Ada's open chat shows Bea as the text's reader (her avatar under it). */
    @Test
    public void aTextTheOtherMemberReadsShowsHerAsItsReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300435", "7400300435", "Ada");
        server.signUpElsewhere("+447400300436", "Bea");
        server.sendFromElsewhere("+447400300435", "+447400300436", "Hi Bea");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300436"))
                .setup().get();
        deliverPushes("+447400300435", 0);
        View screen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hi Bea") > 0));
        ViewGroup readers = (ViewGroup) ((BaseChatBinding) DataBindingUtil.findBinding(shownView(screen, "Hi Bea"))).readUpto.getRoot();
        assertEquals(0, readers.getChildCount());
        int seen = server.pushesTo("+447400300435").size();
        server.readFromElsewhere("+447400300436", "+447400300436");
        deliverPushes("+447400300435", seen);
        assertTrue(ProgramHost.idleUntil(() -> readers.getChildCount() == 1));
    }

    private static View shownView(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the chat's quick-switch row to the conversation's entry and taps it. */
    static void tapQuickSwitchRow(RecyclerView quickSwitch, String conversation) {
        for (int i = 0; i < quickSwitch.getAdapter().getItemCount(); i++) {
            quickSwitch.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            QuickSwitchItemBinding row = DataBindingUtil.getBinding(quickSwitch.findViewHolderForAdapterPosition(i).itemView);
            if (conversation.equals(row.primaryItem.getDisplayText())) {
                row.containerLayout.performClick();
                return;
            }
        }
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
        View typing = ((QuickSwitchItemBinding) DataBindingUtil.getBinding(quickSwitch.getChildAt(0))).typingIndicator;
        assertFalse(typing.isShown());
        server.typeFromElsewhere("+447400300089", conversation);
        deliverPushes("+447400300032", 2);
        assertTrue(ProgramHost.idleUntil(typing::isShown));
    }

    /** A text typed in Ada's chat with Bea is still in the input when the quick-switch row goes to Cy's chat and back. */
    @Test
    public void aTextTypedInAChatIsKeptWhenTheQuickSwitchRowGoesToAnotherChatAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300437", "7400300437", "Ada");
        server.signUpElsewhere("+447400300438", "Bea");
        server.signUpElsewhere("+447400300439", "Cy");
        server.sendFromElsewhere("+447400300437", "+447400300438", "Hi Bea");
        server.sendFromElsewhere("+447400300437", "+447400300439", "Hi Cy");
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(app, "+447400300438")).setup();
        ChatActivity chat = opened.get();
        deliverPushes("+447400300437", 0);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(chat.getWindow().getDecorView(), "Hi Bea") > 0));
        // The phone holds both chats (the row lists what the phone holds when the chat resumes).
        ConversationController chats = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> List.of("+447400300438", "+447400300439").stream()
                .allMatch(id -> chats.contactCache.getItem(id).conversation != null)));
        // Ada leaves the chat and comes back: its quick-switch row lists both chats.
        opened.pause().resume();
        RecyclerView quickSwitch = chat.findViewById(R.id.chat_quick_switch);
        assertTrue(ProgramHost.idleUntil(() -> quickSwitch.getAdapter().getItemCount() == 2));
        chat.getChatFragment().fragmentService.headerBinding.includedLayout.messageInput.setText("See you at eight");
        for (String conversation : new String[] {"+447400300439", "+447400300438"}) {
            tapQuickSwitchRow(quickSwitch, conversation);
            assertTrue(ProgramHost.idleUntil(() -> chat.getChatFragment() != null && conversation.equals(chat.getChatFragment().mRoom)
                    && chat.getChatFragment().isResumed()));
        }
        assertEquals("See you at eight",
                chat.getChatFragment().fragmentService.headerBinding.includedLayout.messageInput.getText().toString());
    }

    /** A chat left and opened again shows the messages the phone already holds (the chat list fades in once loaded). */
    @Test
    public void aChatOpenedAgainShowsTheMessagesThePhoneHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300033", "7400300033", "Ada");
        server.signUpElsewhere("+447400300087", "Bea");
        server.sendFromElsewhere("+447400300033", "+447400300087", "Hi Bea");
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.createIntent(app, "+447400300087")).setup();
        deliverPushes("+447400300033", 0);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(first.get().getWindow().getDecorView(), "Hi Bea") > 0));
        first.get().finish();
        first.pause().stop().destroy();
        View again = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300087"))
                .setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(again, "Hi Bea") > 0));
    }
}
