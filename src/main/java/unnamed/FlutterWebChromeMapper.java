/*
 * One stateless class serving three callback roles: an RxJava four-argument function that builds a
 * PoppersInstanceParcel, an androidx one-argument function, and a Flutter WebChromeClient reply.
 * The three static instances have no fields and behave identically. Which method runs depends only
 * on the interface the caller uses.
 */
package unnamed;

import androidx.arch.core.util.Function;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;
import io.reactivex.functions.Function4;

public final class FlutterWebChromeMapper implements Function, Function4, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
    public static final FlutterWebChromeMapper instanceFactory = new FlutterWebChromeMapper();
    public static final FlutterWebChromeMapper resultMapper = new FlutterWebChromeMapper();
    public static final FlutterWebChromeMapper voidReply = new FlutterWebChromeMapper();

    @Override // io.reactivex.functions.Function4
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        PoppersInstanceDescriptor poppersInstanceDescriptor = (PoppersInstanceDescriptor) obj;
        String str = (String) obj2;
        String str2 = (String) obj3;
        String str3 = (String) obj4;
        // Writes the user id into the incoming descriptor itself, so the caller's object is
        // changed; the same string is also passed to the parcel.
        poppersInstanceDescriptor.userId = str;
        // The other two strings are handed to StringFormatter.format, together with the fixed
        // section and suggestedCountries query fragments.
        return new PoppersInstanceParcel(poppersInstanceDescriptor, null, StringFormatter.format("section=vista&country=", str2, "&suggestedCountries=", str3), null, str, 2, true);
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return com.applovin.impl.ie.w((com.applovin.impl.wl) obj);
    }

    @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply
    public void reply(Object obj) {
        WebChromeClientHostApiImpl.WebChromeClientImpl.h((Void) obj);
    }
}
