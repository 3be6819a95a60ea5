package com.obnezo.app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.sdk.service.MessagingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;
import unnamed.AppDependencyComponent;
import unnamed.ChatContentFragment;
import unnamed.ChatMessagesBinding;
import unnamed.MessagingSdk;

/** A media message another member sent, as the chat tests reach its row. */
public final class ReceivedMedia {
    private ReceivedMedia() {
    }

    /**
     * Ada's chat with Bea, opened on this device, after Ada greets Bea from her other device and Bea answers with the
     * media message send sends; the chat pushes are delivered as FCM would. The media row's binding, once shown.
     */
    public static <T> T row(ReplacementServer server, String ada, String bea, Runnable send, Class<T> kind) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, ada, ada.substring(3), "Ada");
        server.signUpElsewhere(bea, "Bea");
        server.sendFromElsewhere(ada, bea, "Hi Bea");
        send.run();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, bea)).setup().get();
        Intent bind = new Intent(app, MessagingService.class);
        MessagingService running = ((AppDependencyComponent) MessagingSdk.instance).appSettingsProvider.get().messagingService;
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessagingService.class),
                running.onBind(bind));
        for (Map<String, String> data : server.pushesTo(ada)) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com");
            data.forEach(push::addData);
            Robolectric.buildService(PushFcmListenerService.class).create().get().onMessageReceived(push.build());
        }
        List<T> rows = new ArrayList<>();
        // The row comes after the greeting's: the list lays it out on a later frame, at its end.
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ChatContentFragment content = chat.getChatFragment();
            if (content != null && content.fragmentService != null) {
                RecyclerView list = ((ChatMessagesBinding) content.fragmentService.headerBinding).recyclerView;
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                }
            }
            return !shownBindings(chat.getWindow().getDecorView(), kind, rows).isEmpty();
        }));
        return rows.get(0);
    }

    /** The shown bindings of the given kind under the view. */
    public static <T> List<T> shownBindings(View view, Class<T> kind, List<T> found) {
        if (kind.isInstance(DataBindingUtil.getBinding(view)) && view.isShown()) {
            found.add(kind.cast(DataBindingUtil.getBinding(view)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownBindings(((ViewGroup) view).getChildAt(i), kind, found);
            }
        }
        return found;
    }
}
