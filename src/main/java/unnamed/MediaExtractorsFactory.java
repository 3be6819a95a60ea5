/*
 * Implements several single-method factory and callback interfaces with stateless methods, so one
 * class can serve as any of them. Every method except test forwards to a static helper; test
 * returns true only for a non-empty list. The seven static instances hold no state, so they behave
 * alike and differ only in identity.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.util.DebugViewProvider;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;

public final class MediaExtractorsFactory implements ExtractorsFactory,  DebugViewProvider, com.applovin.impl.t8, Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Predicate, GeneratedAndroidWebView.WebViewFlutterApi.Reply {
    /**
     * Seven separate instances with the same behaviour; a reference comparison still sees them as
     * distinct objects.
     */
    public static final MediaExtractorsFactory INSTANCE_B = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_C = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_D = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_F = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_G = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_H = new MediaExtractorsFactory();
    public static final MediaExtractorsFactory INSTANCE_I = new MediaExtractorsFactory();

    @Override
    public Extractor[] createExtractors() {
        return OggExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorFactoryKt.createExtractors(this, uri, map);
    }

    @Override
    public void reply(Object obj) {
        // The value is cast to Void, so only null passes; any other object throws
        // ClassCastException.
        WebViewClientFlutterApiImpl.s((Void) obj);
    }

    @Override
    public boolean test(Object obj) {
        // Non-list input fails the cast and null input throws NullPointerException; an empty list
        // is filtered out.
        return !((List) obj).isEmpty();
    }

    @Override
    public com.applovin.impl.p8[] a() {
        return com.applovin.impl.mp.e();
    }

    @Override
    public com.applovin.impl.p8[] a(Uri uri, Map map) {
        // Mirrors the Uri-and-map createExtractors overload for the other extractor interface,
        // again passing this factory itself to the helper.
        return MediaExtractorFactories.createExtractorsFor(this, uri, map);
    }

    @Override
    public Constructor getConstructor() {
        return DefaultExtractorsFactory.b();
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int i, int i2) {
        return PlayerViewFactory.createDebugPreviewSurfaceView(i, i2);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return ThumbRating.b(bundle);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        // Both setters forward to helpers and return their result; this class keeps no subtitle or
        // transcoding setting of its own.
        return ExtractorFactoryKt.setSubtitleParserFactory(this, factory);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorFactoryKt.experimentalSetTextTrackTranscodingEnabled(this, z);
    }
}
