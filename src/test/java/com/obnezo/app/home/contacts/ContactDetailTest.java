package com.obnezo.app.home.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.FullscreenAvatarActivity;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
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
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.AppEventRegistry;
import unnamed.ContactDetailFragment;
import unnamed.EditFormBinding;

/**
 * The contact details the contacts tab's recents bar opens for a user the signed-in user called: its call button calls
 * the contact over the app, its favourite switch makes the contact a favourite on the server, and a favourite set on
 * another of the user's devices shows there, a call reminder made from its reminders list is listed there, and the
 * contact's picture opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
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

    /** Signs in as the number, lets Bea (the next number) chat and be called, and opens her details from the contacts tab. */
    private static ContactDetailFragment beasDetails(String msisdn, String bea) throws Exception {
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        ProgramHost.provideCallService();
        server.signUpElsewhere(bea, "Bea");
        server.sendFromElsewhere(bea, msisdn, "Call me");
        server.callFromElsewhere(msisdn, bea);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                Robolectric.buildService(MessagingService.class).create().get().onBind(bind));
        deliverPushes(msisdn, 0);
        ConversationController contacts = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(ProgramHost.idleUntil(() -> contacts.conversationCache.getAll().size() == 1));

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        View[] bar = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> (bar[0] = shownView(screen.getWindow().getDecorView(), "Bea")) != null));
        while (!bar[0].hasOnClickListeners()) {
            bar[0] = (View) bar[0].getParent();
        }
        bar[0].performClick();
        ContactDetailFragment[] detail = new ContactDetailFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            detail[0] = (ContactDetailFragment) screen.getSupportFragmentManager().findFragmentByTag(ContactDetailFragment.TAG);
            return detail[0] != null && detail[0].binding != null;
        }));
        return detail[0];
    }

    /** FCM delivers the pushes sent to the number's devices from the given one on. */
    private static void deliverPushes(String msisdn, int from) {
        for (Map<String, String> data : server.pushesTo(msisdn).subList(from, server.pushesTo(msisdn).size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
    }

    private static View shownView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCallButtonCallsTheContactOverTheApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        ContactDetailFragment detail = beasDetails("+447400300121", "+447400300122");
        assertEquals("Bea", detail.binding.displayNameText.getText().toString());
        int before = server.callsPlaced().size();
        detail.binding.callButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.callsPlaced().size() > before));
        JSONObject call = server.callsPlaced().get(before);
        assertEquals("447400300122", call.getString("callee"));
        assertEquals("p2p", call.getString("call_type"));
    }

    @Test
    public void theFavouriteSwitchMakesTheContactAFavourite() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactDetailFragment detail = beasDetails("+447400300123", "+447400300124");
        assertEquals(View.VISIBLE, detail.binding.favoriteSwitch.getVisibility());
        detail.binding.favoriteSwitch.setPressed(true);
        detail.binding.favoriteSwitch.performClick();
        assertTrue(detail.binding.favoriteSwitch.isChecked());
        assertTrue(ProgramHost.idleUntil(() -> !server.favoritesOf("+447400300123").isEmpty()));
        assertEquals(List.of("447400300124"), server.favoritesOf("+447400300123"));
    }

    /** The notification switch mutes the chat with the contact (at the server too): her next message is neither notified nor counted unread. */
    @Test
    public void theNotificationSwitchMutesTheChatWithTheContact() throws Exception {
        ContactDetailFragment detail = beasDetails("+447400300138", "+447400300139");
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        detail.binding.reminderSwitch.setPressed(true);
        detail.binding.reminderSwitch.performClick();
        detail.binding.reminderSwitch.setPressed(false); // (a tap's release: the switch is no longer pressed)
        assertTrue(ProgramHost.idleUntil(() -> server.chatsOf("+447400300138").get(0).optBoolean("is_muted")));
        // The details bound again (as on any update of the contact) still show the switch off.
        detail.binding.invalidateAll();
        detail.binding.executePendingBindings();
        assertFalse(detail.binding.reminderSwitch.isChecked());
        StorageHandler storage = AppEventRegistry.getStorage(RuntimeEnvironment.getApplication());
        // (and on the device)
        assertTrue(ProgramHost.idleUntil(() -> storage.getConversation("+447400300138", false, false).muted));
        int delivered = server.pushesTo("+447400300138").size();
        server.sendFromElsewhere("+447400300139", "+447400300138", "Are you there?");
        deliverPushes("+447400300138", delivered);
        assertTrue(ProgramHost.idleUntil(() -> "Are you there?".equals(storage.getLatestMessage("+447400300138").body)));
        // A muted chat counts no unread messages.
        assertTrue(ProgramHost.idleUntil(() -> storage.getConversation("+447400300138", false, false).nrUnread == 0));
        assertFalse(ProgramHost.idleUntil(() -> Arrays.stream(notifications.getActiveNotifications())
                .anyMatch(n -> "Are you there?".equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT))))));
    }

    /** The chat button of an app user whose app can chat (it sent the `gulp` capability) opens the chat with her. */
    @Test
    public void theChatButtonOpensTheChatWithTheContact() throws Exception {
        server.putCapabilitiesElsewhere("+447400300135", "conference,gulp");
        ContactDetailFragment detail = beasDetails("+447400300134", "+447400300135");
        assertTrue(ProgramHost.idleUntil(() -> detail.binding.secondaryActionButton.getVisibility() == View.VISIBLE));
        detail.binding.secondaryActionButton.performClick();
        Intent opened = ProgramHost.nextStartedActivity();
        while (opened.getComponent() == null || !ChatActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = ProgramHost.nextStartedActivity();
        }
        assertEquals(server.chatsOf("+447400300134").get(0).getString("id"), opened.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID"));
    }

    @Test
    public void aFavouriteSetOnAnotherDeviceShowsOnTheDetails() throws Exception {
        ContactDetailFragment detail = beasDetails("+447400300125", "+447400300126");
        assertFalse(detail.binding.favoriteSwitch.isChecked());
        int delivered = server.pushesTo("+447400300125").size();
        server.favoriteFromElsewhere("+447400300125", "+447400300126");
        deliverPushes("+447400300125", delivered);
        assertTrue(ProgramHost.idleUntil(() -> detail.binding.favoriteSwitch.isChecked()));
    }

    @Test
    public void aCallReminderMadeFromTheDetailsIsListedThere() throws Exception {
        ContactDetailFragment detail = beasDetails("+447400300127", "+447400300128");
        FragmentManager screens = detail.getParentFragmentManager();
        // The reminders list starts with its "new reminder" row, which opens the reminder form.
        assertTrue(ProgramHost.idleUntil(() -> detail.binding.reminderList.getChildCount() == 1));
        detail.binding.reminderList.getChildAt(0).performClick();
        assertTrue(ProgramHost.idleUntil(() -> screens.findFragmentByTag("CallReminderDetailsFragment") != null
                && screens.findFragmentByTag("CallReminderDetailsFragment").getView() != null));
        EditFormBinding form = DataBindingUtil.getBinding(screens.findFragmentByTag("CallReminderDetailsFragment").getView());
        form.notesInput.setText("Ask Bea about the trip");
        form.doneButton.performClick();

        // Saved with the timers service, and back on the details the reminder is listed.
        assertTrue(ProgramHost.idleUntil(() -> screens.findFragmentByTag(ContactDetailFragment.TAG) != null
                && screens.findFragmentByTag(ContactDetailFragment.TAG).isResumed()
                && ProgramHost.shown(screens.findFragmentByTag(ContactDetailFragment.TAG).getView(), "Ask Bea about the trip") == 1));
        assertEquals(1, server.remindersOf("+447400300127").size());
        assertEquals("+447400300128", server.remindersOf("+447400300127").get(0).getString("target_user_msisdn"));
    }

    @Test
    public void theContactsPictureOpensFullScreen() throws Exception {
        server.putAvatarElsewhere("+447400300130", server.baseUrl() + "avatars/bea.png");
        ContactDetailFragment detail = beasDetails("+447400300129", "+447400300130");
        detail.binding.avatarImage.performClick();
        Intent picture = ProgramHost.nextStartedActivity();
        assertEquals(FullscreenAvatarActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(server.baseUrl() + "avatars/bea.png", picture.getParcelableExtra("KEY_AVATAR_URI").toString());
        FullscreenAvatarActivity screen = Robolectric.buildActivity(FullscreenAvatarActivity.class, picture).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen.getWindow().getDecorView(), "Bea") == 1));
    }
}
