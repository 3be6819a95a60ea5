package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;

import java.util.Map;

/**
 * One stateless class fills three unrelated roles. Each static instance is meant for one role,
 * though any of them can answer every method. (An AppLovin SDK lambda, AppLovinNativeAdImpl.x,
 * that the shrinker had merged in here as a Function stays with the served library.)
 */
public final class CompositeFactory implements Bundleable.Creator, ExtractorsFactory, GeneratedAndroidWebView.WebViewFlutterApi.Reply {
    public static final CompositeFactory FUNCTION = new CompositeFactory();
    public static final CompositeFactory BUNDLE_CREATOR = new CompositeFactory();
    public static final CompositeFactory EXTRACTORS_FACTORY = new CompositeFactory();
    public static final CompositeFactory WEBVIEW_REPLY = new CompositeFactory();

    /**
     * Passing null appends the text "null". For example, startBuilder(null).append("x") gives
     * "nullx".
     */
    public static StringBuilder startBuilder(String string1) {
        return new StringBuilder().append(string1);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Returns the FLAC extractors only.
        return FlacExtractor.FACTORY.createExtractors();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Passes this factory to the helper, which gets the Uri and the response headers.
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        return Tracks.Group.CREATOR.fromBundle(bundle);
    }

    @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewFlutterApi.Reply
    public final void reply(Object obj) {
        WebViewClientFlutterApiImpl.m((Void) obj);
    }
}
