package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;

import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;

import stubserver.ReplacementServer;
import unnamed.ContactSearchBinding;
import unnamed.ConversationDetailsBinding;
import unnamed.CreateChatFragment;
import unnamed.CreateGroupInfoFragment;
import unnamed.DisplayDetails;

/**
 * A group chat made from the contacts tab: its recents bar's "start conversation" opens the new-chat screen (the
 * contact picker), two contacts are picked, "next" opens the group's info screen, which lists them, and with a name
 * typed its create button asks the messaging API for the conversation (POST conversations); the new group's chat
 * opens. The contacts are in the address book and known from chats; they are picked as a picker row picks them
 * (ContactPickerViewModel.matches).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatTest {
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

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGroupMadeOfTwoContactsIsCreatedWithItsNameAndItsChatOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        // Bea and Cy are in Ada's address book (the group's info screen lists its members from it).
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        for (String[] contact : new String[][] {{"Bea Lee", "+447400300072"}, {"Cy Ray", "+447400300073"}}) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, contact[0]);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1]);
            app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        Intent home = SignedInUser.signIn(server, "+447400300071", "7400300071", "Ada");
        server.signUpElsewhere("+447400300072", "Bea");
        server.signUpElsewhere("+447400300073", "Cy");
        // Bea writes to Ada, and Ada (on another device) to Cy: the chat pushes make both known contacts.
        server.sendFromElsewhere("+447400300072", "+447400300071", "Hi Ada");
        server.sendFromElsewhere("+447400300071", "+447400300073", "Hi Cy");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        for (Map<String, String> data : server.pushesTo("+447400300071")) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // The contacts tab's recents bar offers "start conversation": the new-chat screen opens.
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        View root = screen.getWindow().getDecorView();
        TextView[] item = new TextView[1];
        assertTrue(ProgramHost.idleUntil(() -> (item[0] = find(root, app.getString(R.string.contacts_start_conversation_label))) != null));
        item[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG) != null));
        CreateChatFragment picker = (CreateChatFragment) screen.getSupportFragmentManager().findFragmentByTag(CreateChatFragment.TAG);
        // Bea and Cy are picked as their rows pick them, then "next" opens the group's info screen.
        ConversationController contacts = picker.viewModel.conversationsRepo;
        assertTrue(ProgramHost.idleUntil(() -> contacts.conversationCache.getAll().stream().filter(c -> c.contact != null).count() == 2));
        for (DisplayDetails contact : contacts.conversationCache.getAll()) {
            assertTrue(contact.contact == null || picker.viewModel.matches(true, contact, null));
        }
        ((ContactSearchBinding) picker.binding).titleView.performClick();
        assertTrue(ProgramHost.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(CreateGroupInfoFragment.TAG) != null));
        ConversationDetailsBinding info = (ConversationDetailsBinding) ((CreateGroupInfoFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(CreateGroupInfoFragment.TAG)).binding;
        // Its member list shows Bea and Cy (their avatars' initials).
        assertTrue(ProgramHost.idleUntil(() -> find(info.recyclerView, "BL") != null && find(info.recyclerView, "CR") != null));
        info.searchField.setText("Climbing");
        info.mboundView2.performClick();

        // The group is made on the server with its name and the three members, and its chat opens.
        Intent chat = ProgramHost.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String id = chat.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID");
        JSONObject group = server.chatsOf("+447400300071").stream().filter(c -> id.equals(c.optString("id"))).findFirst().orElseThrow();
        assertEquals("Climbing", group.getString("topic"));
        assertEquals(3, group.getJSONArray("members").length());
    }
}
