/*
 * Adapts four callback interfaces in one class: each method casts its single argument and forwards
 * it to one static call or getter, keeping no state, so the four public instances are
 * interchangeable and differ only in the name the caller picks.
 */
package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.Predicate;

public final class CallbackAdapters implements com.applovin.impl.ab.a, Transformer, Predicate,
        GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final CallbackAdapters replyInstance = new CallbackAdapters();
    public static final CallbackAdapters transformerInstance = new CallbackAdapters();
    public static final CallbackAdapters predicateInstance = new CallbackAdapters();
    public static final CallbackAdapters listenerInstance = new CallbackAdapters();

    @Override
    public boolean a(int i, int i2, int i3, int i4, int i5) {
        return com.applovin.impl.ab.c(i, i2, i3, i4, i5);
    }

    @Override // com.google.android.datatransport.Transformer
    public Object apply(Object obj) {
        // Serializes the event extension to bytes; any other input type fails with
        // ClassCastException.
        return ((MessagingClientEventExtension) obj).toByteArray();
    }

    @Override
    public void reply(Object obj) {
        WebViewClientHostApiImpl.WebViewClientImpl.a((Void) obj);
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        // Passes only DisplayDetails items that report isGroup.
        return ((DisplayDetails) obj).isGroup();
    }
}
