/*
 * One class implementing several unrelated factory interfaces, with five shared instances that
 * differ only in type. Only the Bundle method declared by com.applovin.impl.r2.a reads type: 1
 * goes to one static helper and every other value to another. fetch returns a mandatory cache
 * policy or an empty one. The extractor methods and fromBundle delegate to static helpers and
 * ignore type.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.AdtsExtractor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

import java.util.Map;

public final class MediaBundleFactory implements ExtractorsFactory, com.applovin.impl.r2.a, Bundleable.Creator, ValueFetcher {
    public static final MediaBundleFactory VARIANT_0 = new MediaBundleFactory(0);
    public static final MediaBundleFactory VARIANT_1 = new MediaBundleFactory(1);
    public static final MediaBundleFactory VARIANT_2 = new MediaBundleFactory(2);
    public static final MediaBundleFactory VARIANT_3 = new MediaBundleFactory(3);
    public static final MediaBundleFactory VARIANT_4 = new MediaBundleFactory(4);
    public final int type;

    public MediaBundleFactory(int i) {
        this.type = i;
    }

    @Override
    public CachePolicy fetch(int errorMessage, boolean isMandatory, EventParameterValue o) {
        String name = DeeplinkProcessor.NAME;
        return isMandatory ? new CachePolicy(true, false, 0L) : CachePolicy.empty();
    }

    @Override
    public Extractor[] createExtractors() {
        return AdtsExtractor.a();
    }

    /**
     * Passes this factory into the static helper, so the helper can work on this instance.
     */
    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorFactoryKt.a(this, uri, map);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorFactoryKt.b(this, z);
    }

    @Override
    public com.applovin.impl.r2 a(Bundle bundle) {
        switch (this.type) {
            case 0:
            // Types 0, 2, 3 and 4 all take this branch. Only type 1 differs.
            default:
                return com.applovin.impl.vd.f.b(bundle);
            case 1:
                return com.applovin.impl.d8.c(bundle);
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Every instance restores through the same AdPlaybackState static method, whatever its
        // type.
        return AdPlaybackState.a(bundle);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.c(this, factory);
    }
}
