package com.obnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.custom_views.HubSwipeView;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifImageView;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.ItemActionBindingImpl;
import unnamed.MessagingSdk;

/**
 * The home screen's conversation list (tab 0): another user writes to the signed-in user, the chat push syncs the
 * conversation, and its one card shows the other party and the last message. The GIF library's native decoder is
 * the host's stand-in (ShadowGifInfoHandle): every card binds the typing indicator's GIF, shown while the other member types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class ConversationListTest {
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

    /** The first swipeable card under the view that shows the text, or null. */
    private static HubSwipeView swipeCard(View view, String text) {
        if (view instanceof HubSwipeView && ProgramHost.shown(view, text) > 0) {
            return (HubSwipeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HubSwipeView found = swipeCard(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Ada (signed in here) gets the chat pushes the server has for her, and her home opens on the conversation list. */
    private static View homeWithChats(Intent home, String ada, String text) throws Exception {
        // The program starts again (its launcher runs the migrations), then FCM delivers the chat push.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ProgramHost.nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService messaging = Robolectric.buildService(MessagingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                messaging.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+" + ada)) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The inbox syncs the pushes started end before she acts on the list: one still running could store again a
        // chat she leaves or deletes.
        boolean idle = false;
        while (!idle) {
            CountDownLatch done = new CountDownLatch(messaging.handlers.convHandlers.size());
            for (Handler handler : messaging.handlers.convHandlers) {
                handler.post(done::countDown);
            }
            assertTrue(done.await(15, TimeUnit.SECONDS));
            idle = true;
            for (Handler handler : messaging.handlers.convHandlers) {
                idle &= handler.getLooper().getQueue().isIdle();
            }
        }

        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 0);
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, text) > 0));
        return screen;
    }

    @Test
    public void aMessageFromAnotherUserShowsAsItsConversationCard() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300051", "7400300051", "Ada");
        server.signUpElsewhere("+447400300052", "Bea");
        server.sendFromElsewhere("+447400300052", "+447400300051", "Lunch at noon?");
        View screen = homeWithChats(home, "447400300051", "Lunch at noon?");
        // One conversation is one card: the other party and the last message show once.
        assertEquals(1, ProgramHost.shown(screen, "Lunch at noon?"));
        assertEquals(1, ProgramHost.shown(screen, "Bea"));
        // Her card's label says she is on the app (groups read "Group").
        assertEquals(1, ProgramHost.shown(screen, "App call"));
        // The tab bar: the chats tab (selected) shows the unread badge; a tap on the contacts tab opens the contacts.
        ArrayList<View> tab = new ArrayList<>();
        screen.findViewsWithText(tab, "Conversations", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ItemActionBindingImpl bar = DataBindingUtil.findBinding(tab.get(0));
        assertTrue(ProgramHost.idleUntil(() -> bar.iconView.isShown()));
        bar.getRoot().findViewsWithText(tab, "Contacts", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tab.get(1).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, app.getString(R.string.contacts_no_permission_btn)) == 1));
        assertEquals(0, ProgramHost.shown(screen, "Lunch at noon?"));
        int selected = app.getColor(R.color.app_primary);
        assertEquals(new PorterDuffColorFilter(selected, PorterDuff.Mode.SRC_ATOP), ((ImageView) tab.get(1)).getColorFilter());
        assertNotEquals(new PorterDuffColorFilter(selected, PorterDuff.Mode.SRC_ATOP), ((ImageView) tab.get(0)).getColorFilter());
    }

    /**
     * Ada has chats with Bea and Cy. A card's swipe menu: its option button asks to delete the chat; once confirmed
     * one card is left, and the server lists Ada one chat (the other member keeps it). The last one deleted, no card
     * is left.
     */
    @Test
    public void aChatDeletedFromItsCardsMenuLeavesTheList() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300053", "7400300053", "Ada");
        server.signUpElsewhere("+447400300054", "Bea");
        server.signUpElsewhere("+447400300055", "Cy");
        server.sendFromElsewhere("+447400300053", "+447400300054", "Old news");
        server.sendFromElsewhere("+447400300053", "+447400300055", "Old news");
        View screen = homeWithChats(home, "447400300053", "Old news");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Old news") == 2));
        ((ViewGroup) swipeCard(screen, "Bea").binding.getRoot()).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Old news") == 1));
        assertEquals(1, server.chatsOf("+447400300053").size());
        assertEquals(2, server.chatsOf("+447400300054").size() + server.chatsOf("+447400300055").size());
        assertEquals("+447400300055", server.chatsOf("+447400300053").get(0).getString("id"));
        // The last chat deleted: its card goes too.
        ((ViewGroup) swipeCard(screen, "Cy").binding.getRoot()).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Old news") == 0));
    }

    /**
     * Bea puts Ada in a group "Hikers" with Cy; its card shows the topic. From the group card's swipe menu Ada leaves
     * it: its card goes, and Cy is told.
     */
    @Test
    public void aGroupLeftFromItsCardsMenuLeavesTheList() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300056", "7400300056", "Ada");
        server.signUpElsewhere("+447400300057", "Bea");
        server.signUpElsewhere("+447400300058", "Cy");
        String group = server.createGroupElsewhere("+447400300057", "Hikers", "+447400300056", "+447400300058");
        server.sendFromElsewhere("+447400300057", group, "Sunday?");
        server.sendFromElsewhere("+447400300056", "+447400300058", "Sunday?");
        View screen = homeWithChats(home, "447400300056", "Sunday?");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Sunday?") == 2));
        // The group card is headed by its topic.
        assertEquals(1, ProgramHost.shown(screen, "Hikers"));
        ((ViewGroup) swipeCard(screen, "Group").binding.getRoot()).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the group's card is gone: one "Sunday?" left and no group label.
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Sunday?") == 1
                && ProgramHost.shown(screen, "Group") == 0));
        assertEquals(1, server.chatsOf("+447400300056").size());
        assertTrue(server.pushesTo("+447400300058").toString().contains("conversationleave"));
    }

    /**
     * A card's swipe menu's Delete takes the card off Ada's list, and a reload (Cy's message) leaves it off; the chat
     * stays on the server, and Bea's next message brings its card back.
     */
    @Test
    public void aCardDeletedFromItsSwipeMenuStaysOffTheListUntilItsNextMessage() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300410", "7400300410", "Ada");
        server.signUpElsewhere("+447400300411", "Bea");
        server.signUpElsewhere("+447400300412", "Cy");
        server.sendFromElsewhere("+447400300411", "+447400300410", "Old news");
        server.sendFromElsewhere("+447400300412", "+447400300410", "Old news");
        View screen = homeWithChats(home, "447400300410", "Old news");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Old news") == 2));
        ((ViewGroup) swipeCard(screen, "Bea").binding.getRoot()).getChildAt(1).performClick();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Bea") == 0));
        int seen = server.pushesTo("+447400300410").size();
        server.sendFromElsewhere("+447400300412", "+447400300410", "Hello again");
        deliverPushes("+447400300410", seen);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hello again") == 1));
        assertEquals(0, ProgramHost.shown(screen, "Bea"));
        assertEquals(2, server.chatsOf("+447400300410").size());
        seen = server.pushesTo("+447400300410").size();
        server.sendFromElsewhere("+447400300411", "+447400300410", "Still there?");
        deliverPushes("+447400300410", seen);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Still there?") == 1));
    }

    /**
     * Ada swipes Bea's card open; Dan's first message brings his card and the list is bound again: Bea's card is still
     * open, Dan's and Cy's are shut.
     */
    @Test
    public void aCardSwipedOpenStaysOpenWhenANewChatsCardJoinsTheList() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300461", "7400300461", "Ada");
        server.signUpElsewhere("+447400300462", "Bea");
        server.signUpElsewhere("+447400300463", "Cy");
        server.signUpElsewhere("+447400300464", "Dan");
        server.sendFromElsewhere("+447400300463", "+447400300461", "Old news");
        server.sendFromElsewhere("+447400300462", "+447400300461", "Old news");
        View screen = homeWithChats(home, "447400300461", "Old news");
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Old news") == 2));
        HubSwipeView card = swipeCard(screen, "Bea");
        // Her finger drags the card from its right edge to the left and lets go.
        long down = SystemClock.uptimeMillis();
        float y = card.getHeight() / 2f;
        float x = card.getWidth() - 2f;
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            card.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 50, MotionEvent.ACTION_MOVE,
                    x - step * card.getWidth() / 10f, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isOpened());
        int seen = server.pushesTo("+447400300461").size();
        server.sendFromElsewhere("+447400300464", "+447400300461", "Hi Ada");
        deliverPushes("+447400300461", seen);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hi Ada") == 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(swipeCard(screen, "Bea").isOpened());
        assertFalse(swipeCard(screen, "Dan").isOpened());
        assertFalse(swipeCard(screen, "Cy").isOpened());
    }

    /** Ada leaves the group "Hikers" on another device: its card goes from this one's list too. */
    @Test
    public void aGroupLeftOnAnotherDeviceLeavesTheList() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300404", "7400300404", "Ada");
        server.signUpElsewhere("+447400300405", "Bea");
        String group = server.createGroupElsewhere("+447400300405", "Hikers", "+447400300404", "+447400300406");
        server.sendFromElsewhere("+447400300405", group, "Sunday?");
        View screen = homeWithChats(home, "447400300404", "Sunday?");
        int seen = server.pushesTo("+447400300404").size();
        server.leaveGroupElsewhere("+447400300404", group);
        deliverPushes("+447400300404", seen);
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(screen, "Hikers") == 0));
    }

    /** Bea types in her chat with Ada: her card on Ada's list shows the typing indicator (its avatar's GIF). */
    @Test
    public void whileTheOtherMemberTypesHerCardShowsTheTypingIndicator() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300407", "7400300407", "Ada");
        server.signUpElsewhere("+447400300408", "Bea");
        server.sendFromElsewhere("+447400300408", "+447400300407", "Lunch at noon?");
        View screen = homeWithChats(home, "447400300407", "Lunch at noon?");
        assertTrue(ProgramHost.idleUntil(() -> !gif(swipeCard(screen, "Lunch at noon?")).isShown()));
        int seen = server.pushesTo("+447400300407").size();
        server.typeFromElsewhere("+447400300408", "+447400300407");
        deliverPushes("+447400300407", seen);
        assertTrue(ProgramHost.idleUntil(() -> gif(swipeCard(screen, "Lunch at noon?")).isShown()));
    }

    /** The first GIF view under the view, or null. */
    private static GifImageView gif(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GifImageView found = gif(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof GifImageView ? (GifImageView) view : null;
    }

    /** FCM hands the number's pushes from the given one on to the running messaging service (the signed-in user's). */
    private static void deliverPushes(String msisdn, int from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessagingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService.onBind(bind));
        for (Map<String, String> data : server.pushesTo(msisdn).subList(from, server.pushesTo(msisdn).size())) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
    }
}
