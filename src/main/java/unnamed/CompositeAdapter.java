/*
 * One stateless class serves five unrelated callback interfaces, with a shared instance named for
 * each role. The roles are a predicate that keeps non-group DisplayDetails, an ExoPlayer
 * extractors factory, a Bundle-based creator, a splash-screen keep condition and a WebView Flutter
 * reply. No method reads instance state, so all five instances behave identically and any of them
 * works in any role.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.Predicate;

import java.util.Map;
import java.util.Objects;

public final class CompositeAdapter implements com.applovin.impl.r2.a, ExtractorsFactory, Predicate, SplashScreen.KeepOnScreenCondition, GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final CompositeAdapter bundleCreator = new CompositeAdapter();
    public static final CompositeAdapter extractorsFactory = new CompositeAdapter();
    public static final CompositeAdapter nonGroupFilter = new CompositeAdapter();
    public static final CompositeAdapter keepOnScreenCondition = new CompositeAdapter();
    public static final CompositeAdapter replyHandler = new CompositeAdapter();

    @Override
    public final boolean test(Object obj) {
        // Anything other than a DisplayDetails throws ClassCastException. The result is true for
        // entries that are not groups, so a filter keeps only those.
        return !((DisplayDetails) obj).isGroup();
    }

    /**
     * Only checked is tested, throwing NullPointerException with message when it is null. The
     * returned Failure wraps cause, not checked.
     */
    public static Outcome.Failure failureOf(Throwable checked, String message, Throwable cause) {
        Objects.requireNonNull(checked, message);
        return new Outcome.Failure<>(cause);
    }

    @Override
    public final com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.p1.b(bundle);
    }

    @Override
    public final Extractor[] createExtractors() {
        return Ac3Extractor.a();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Hands the Uri and map to ExtractorsHelper together with this factory.
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewClientFlutterApi.Reply
    public final void reply(Object obj) {
        // The reply value is cast to Void, so only null passes the cast.
        WebViewClientHostApiImpl.WebViewClientImpl.h((Void) obj);
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public final boolean shouldKeepOnScreen() {
        // Follows the launch screen's splash flag, which VisibilityObserver clears.
        return SplashKeepCondition.keep;
    }
}
