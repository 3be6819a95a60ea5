package com.obnezo.app.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.ShadowGifInfoHandle;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.service.MessagingService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowToast;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.AppEventRegistry;
import unnamed.AudioMessageBinding2;
import unnamed.AudioMessageItemBindingBase;
import unnamed.BaseChatBinding;
import unnamed.ChatMediaItemBinding;
import unnamed.MessageEditBinding;
import unnamed.MessagingSdk;

/**
 * A long press on a message of the open chat opens its context menu (chat_message_context_menu, one button per action
 * the message offers); the tests tap an action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class)
public class MessageActionsTest {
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

    /** The open chat's screen. */
    private View chatScreen;

    /** The shown TextView under the view holding exactly this text, or null. */
    private static TextView shownText(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ada (signed in here) sends the text to Bea from her other device; the chat push brings it into her open chat with
     * Bea, where she long-presses it: the message's context menu is shown.
     */
    private View menuOfOwnMessage(String ada, String bea, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+" + ada, ada.substring(2), "Ada");
        server.signUpElsewhere("+" + bea, "Bea");
        server.sendFromElsewhere("+" + ada, "+" + bea, text);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+" + bea))
                .setup().get();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo("+" + ada)) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        chatScreen = chat.getWindow().getDecorView();
        assertTrue(ProgramHost.idleUntil(() -> shownText(chatScreen, text) != null));
        shownText(chatScreen, text).performLongClick();
        ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void copyInAMessagesMenuPutsItsTextOnTheClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View menu = menuOfOwnMessage("447400300141", "447400300142", "Meet at the station");
        shownText(menu, app.getString(R.string.chat_contex_menu_copy_button)).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("Meet at the station", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.msg_clip_copy_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteInAMessagesMenuDeletesItOnceConfirmedAndItsRowGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View menu = menuOfOwnMessage("447400300143", "447400300144", "Wrong chat, sorry");
        String id = AppEventRegistry.getStorage(app).getMessages("+447400300144", null, -1L, -1, null).get(0).id;
        shownText(menu, app.getString(R.string.chat_contex_menu_delete_button)).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ProgramHost.idleUntil(() -> app.getString(R.string.msg_deleted_toast).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppEventRegistry.getStorage(app).getMessages("+447400300144", null, -1L, -1, null).isEmpty());
        assertTrue(server.requests().contains("DELETE /conversations/+447400300144/messages/" + id));
        assertTrue(ProgramHost.idleUntil(() -> shownText(chatScreen, "Wrong chat, sorry") == null));
    }

    @Test
    public void retrieveInAMessagesMenuTakesItOutOfTheChatForTheOtherMemberToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View menu = menuOfOwnMessage("447400300147", "447400300148", "Not meant for you");
        shownText(menu, app.getString(R.string.chat_contex_menu_retrieve_button)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ProgramHost.idleUntil(() -> app.getString(R.string.message_retrieved).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ProgramHost.idleUntil(() -> shownText(chatScreen, "Not meant for you") == null));
        // Bea's devices list the chat without it and are told to drop it.
        assertFalse(server.chatsOf("+447400300148").get(0).has("latest_message"));
        assertTrue(server.pushesTo("+447400300148").get(1).get("meta_data").contains("\"messagedeleted\""));
    }

    /** Once Bea has read Ada's text, its menu no longer offers Retrieve: in the open chat, and in the chat opened again. */
    @Test
    public void aTextTheOtherMemberHasReadIsNoLongerOfferedForRetrieve() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String retrieve = app.getString(R.string.chat_contex_menu_retrieve_button);
        assertNotNull(shownText(menuOfOwnMessage("447400300149", "447400300150", "Running late"), retrieve));
        ShadowDialog.getLatestDialog().cancel();
        int seen = server.pushesTo("+447400300149").size();
        server.readFromElsewhere("+447400300150", "+447400300150");
        for (Map<String, String> data : server.pushesTo("+447400300149").subList(seen, seen + 1)) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        // Bea shows as the text's reader (her avatar under it).
        ViewGroup readers = (ViewGroup) ((BaseChatBinding) DataBindingUtil.findBinding(shownText(chatScreen, "Running late")))
                .readUpto.getRoot();
        assertTrue(ProgramHost.idleUntil(() -> readers.getChildCount() == 1));
        View again = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300150")).setup().get()
                .getWindow().getDecorView();
        for (View chat : List.of(chatScreen, again)) {
            assertTrue(ProgramHost.idleUntil(() -> shownText(chat, "Running late") != null));
            shownText(chat, "Running late").performLongClick();
            ProgramHost.idleUntil(() -> true);
            View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(shownText(menu, app.getString(R.string.chat_contex_menu_copy_button)));
            assertNull(shownText(menu, retrieve));
        }
    }

    @Test
    public void editInAMessagesMenuChangesItsTextInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View menu = menuOfOwnMessage("447400300145", "447400300146", "See you at 8");
        shownText(menu, app.getString(R.string.chat_contex_menu_edit_button)).performClick();
        ProgramHost.idleUntil(() -> true);
        MessageEditBinding edit = DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("See you at 8", edit.messageInput.getText().toString());
        edit.messageInput.setText("See you at 9");
        edit.confirmButton.performClick();
        assertTrue(ProgramHost.idleUntil(() -> shownText(chatScreen, "See you at 9") != null));
        assertEquals(1, ProgramHost.shown(chatScreen, "See you at 9"));
        assertEquals(0, ProgramHost.shown(chatScreen, "See you at 8"));
        assertEquals("Message edited", ShadowToast.getTextOfLatestToast());
        // Bea's copy of the chat holds the new text.
        assertTrue(ProgramHost.idleUntil(() -> String.valueOf(server.chatsOf("+447400300146").get(0).optJSONObject("latest_message"))
                .contains("See you at 9")));
    }

    /**
     * Details in a message's menu shows the message, that it was sent (and when), and the chat's other member.
     */
    @Test
    public void detailsInAMessagesMenuShowsTheMessageItsStatusAndTheOtherMember() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View menu = menuOfOwnMessage("447400300155", "447400300156", "On my way");
        // The menu's list shows four actions at a time: the user scrolls down to Details.
        RecyclerView actions = ((AudioMessageBinding2) DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))).actionList;
        actions.scrollToPosition(actions.getAdapter().getItemCount() - 1);
        assertTrue(ProgramHost.idleUntil(() -> shownText(menu, app.getString(R.string.chat_contex_menu_details_button)) != null));
        shownText(menu, app.getString(R.string.chat_contex_menu_details_button)).performClick();
        ProgramHost.idleUntil(() -> true);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AudioMessageItemBindingBase binding = DataBindingUtil.getBinding(
                ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
        assertNotNull(shownText(details, "On my way"));
        assertTrue(binding.subtitle.isShown());
        assertTrue(binding.subtitle.getText().toString().startsWith(app.getString(R.string.chat_context_menu_sent) + " "));
        assertEquals(1, ProgramHost.shown(details, "Bea"));
    }

    /**
     * Bea answers Ada's greeting with a photo; in Ada's chat with Bea a long press on the photo and "Share" fetch it
     * into a file of the app's and start the share chooser with that file.
     */
    @Test
    public void shareInAPhotosMenuStartsTheShareChooserWithThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ChatMediaItemBinding row = ReceivedMedia.row(server, "+447400300149", "+447400300150",
                () -> server.sendMediaFromElsewhere("+447400300150", "+447400300150", "image/jpeg", photo.toByteArray()), ChatMediaItemBinding.class);
        row.thumbnailView.performLongClick();
        ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shownText(menu, app.getString(R.string.chat_contex_menu_share_button)).performClick();
        Intent chooser = ProgramHost.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(file)) {
            assertArrayEquals(photo.toByteArray(), in.readAllBytes());
        }
    }
}
