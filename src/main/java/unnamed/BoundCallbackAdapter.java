/*
 * Packs two captured values behind four callback interfaces, so one small object can serve as a
 * contact-select listener, an event-list event, a message-channel reply or a jc.a callback. Each
 * method casts first and second to the types its callback needs and forwards them. The constructor
 * arguments must therefore match the interface the object is used through, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.Dialog;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.applovin.impl.w0;
import com.obnezo.sdk.data.Contact;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.inapppurchase.Messages;

public final class BoundCallbackAdapter implements com.applovin.impl.jc.a, ListenerSet.Event, ProfileSelectAdapter.ContactSelectListener, BasicMessageChannel.Reply {
    public final Object first;
    public final Object second;

    public BoundCallbackAdapter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onContactSelected(Contact contact) {
        CallViewModel2 callViewModel2 = (CallViewModel2) this.first;
        Dialog dialog = (Dialog) this.second;
        // The view model is told which contact was picked before the dialog that hosted the picker
        // is dismissed.
        callViewModel2.startConversationWithContact(contact);
        dialog.dismiss();
    }

    @Override
    public void a(Object obj) {
        w0.e((com.applovin.impl.x0.a) this.first, (String) this.second, (com.applovin.impl.x0) obj);
    }

    @Override
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.r((AnalyticsListener.EventTime) this.first, (Metadata) this.second, (AnalyticsListener) obj);
    }

    @Override
    public void reply(Object obj) {
        Messages.InAppPurchaseCallbackApi.a((Messages.VoidResult) this.first, (String) this.second, obj);
    }
}
