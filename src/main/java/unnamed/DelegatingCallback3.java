/*
 * A single class that serves four callback interfaces. Each method casts target to the type its
 * call needs and forwards to a helper on that type. Only onMessage reads type: 4 routes to the URL
 * launcher handler, and any other value routes to the WebView host handler. A target of the wrong
 * type makes the call throw ClassCastException.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.common.collect.ImmutableList;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.urllauncher.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

public final class DelegatingCallback3 implements Consumer, ListenerSet.Event, Transformer, BasicMessageChannel.MessageHandler {
    /**
     * Read only by onMessage.
     */
    public final int type;
    public final Object target;

    public DelegatingCallback3(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // com.google.android.datatransport.Transformer
    public Object apply(Object obj) {
        // Target must be an EventGDTLogger; the SessionEvent is passed on and the helper's result
        // is returned.
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Target must be an AnalyticsListener.EventTime, and the argument is the listener being
        // notified.
        DefaultAnalyticsCollector.p0((AnalyticsListener.EventTime) this.target, (AnalyticsListener) obj);
    }

    /**
     * Adds each CuesWithTiming to the ImmutableList.Builder held as target.
     */
    @Override // androidx.media3.common.util.Consumer
    public void accept(Object arg) {
        ((ImmutableList.Builder) this.target).add((CuesWithTiming) arg);
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.type) {
            case 4:
                io.flutter.plugins.urllauncher.a.c((Messages.UrlLauncherApi) this.target, obj, reply);
                return;
            // Any type other than 4 lands here, including values meant for the other interfaces.
            default:
                GeneratedAndroidWebView.WebViewHostApi.q((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }
}
