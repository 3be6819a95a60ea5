/*
 * Bundles several unrelated callbacks into one stateless class that is used through six shared
 * instances. As a reactive BiFunction it takes a payment-method list and an in-app-purchase flag
 * and drops Google Play in-app purchase when the flag is false. As a Predicate it reports whether
 * a DisplayDetails is a group. The extractor-factory methods delegate to helper classes, passing
 * this instance along, and the WebView reply forwards its value to a static handler.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.obnezo.app.payment.common.response.PaymentMethod;
import com.obnezo.app.payment.common.response.PaymentMethods;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Map;

public final class CompositeCallbacks implements ExtractorsFactory,
                                          com.applovin.impl.r2.a,
                                          BiFunction,
                                          com.applovin.impl.t8,
                                          Predicate,
                                          GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    /**
     * The class has no instance fields, so these six instances behave identically; only identity
     * comparisons tell them apart.
     */
    public static final CompositeCallbacks primaryInstance = new CompositeCallbacks();
    public static final CompositeCallbacks secondaryInstance = new CompositeCallbacks();
    public static final CompositeCallbacks tertiaryInstance = new CompositeCallbacks();
    public static final CompositeCallbacks quaternaryInstance = new CompositeCallbacks();
    public static final CompositeCallbacks quinaryInstance = new CompositeCallbacks();
    public static final CompositeCallbacks senaryInstance = new CompositeCallbacks();
    @Override
    public Object apply(Object first, Object second) {
        PaymentMethods paymentMethods = (PaymentMethods) first;
        Boolean isIAPOn = (Boolean) second;
        // An empty list is returned as is, and isIAPOn is not unboxed in that case, so a null flag
        // only throws when methods exist.
        if (!paymentMethods.methods.isEmpty()) {
            // Removals go to this copy because removing from the list being iterated would fail
            // with ConcurrentModificationException.
            ArrayList<PaymentMethod> paymentMethodList = new ArrayList<>(paymentMethods.methods);

            // Google Play in-app purchase is dropped when it is not enabled
            if (!isIAPOn) {
                for (PaymentMethod paymentMethod : paymentMethods.methods) {
                    // The match ignores case, so every entry typed "GooglePlayIAP" is removed too;
                    // for example [card, googleplayiap] with the flag false becomes [card].
                    if (paymentMethod.getType().equalsIgnoreCase("googleplayiap")) {
                        paymentMethodList.remove(paymentMethod);
                    }
                }
            }

            // The filtered list replaces the field on the caller's object, so the returned object
            // is the same instance with its contents changed.
            paymentMethods.methods = paymentMethodList;
        }

        return paymentMethods;
    }

    public static Object getExtraParameter(com.applovin.impl.sdk.k sdk, String str) {
        return sdk.g0().getExtraParameters().get(str);
    }

    /**
     * The first argument is the StyleSpan style, and low and high bound the styled range.
     */
    public static void setStyleSpan(int i, SpannableStringBuilder spannableStringBuilder, int low, int high, int flags) {
        spannableStringBuilder.setSpan(new StyleSpan(i), low, high, flags);
    }

    @Override
    public com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.xo.b(bundle);
    }

    @Override
    public com.applovin.impl.p8[] a() {
        return com.applovin.impl.ad.i();
    }

    @Override
    public com.applovin.impl.p8[] a(Uri uri, Map map) {
        // Passes this instance so the helper can build on the factory's no-argument extractor
        // list.
        return MediaExtractorFactories.createExtractorsFor(this, uri, map);
    }

    @Override
    public Extractor[] createExtractors() {
        return FlvExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorFactoryKt.createExtractors(this, uri, map);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorFactoryKt.experimentalSetTextTrackTranscodingEnabled(this, z);
    }

    @Override
    public void reply(Object object) {
        // A non-null value that is not a Void throws ClassCastException here.
        WebViewClientHostApiImpl.WebViewClientImpl.c((Void) object);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.setSubtitleParserFactory(this, factory);
    }

    @Override
    public boolean test(Object object) {
        // Any object that is not a DisplayDetails throws ClassCastException.
        return ((DisplayDetails) object).isGroup();
    }
}
