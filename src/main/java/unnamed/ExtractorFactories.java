/*
 * Acts as a media3 ExtractorsFactory, an ExoPlayer2 CacheKeyFactory and the applovin t8 interface
 * at the same time. The three shared instances have no fields and are created identically, so the
 * shown methods behave the same on each. Every method delegates. Cache keys come from
 * CacheKeys.cacheKeyOf. Extractor arrays come from Mp4Extractor.a, v0.e, MediaExtractorFactories
 * or ExtractorFactoryKt, and the Uri-based and configuration methods pass this instance along to
 * those helpers.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

import java.util.List;
import java.util.Map;

public final class ExtractorFactories implements ExtractorsFactory, com.applovin.impl.t8, CacheKeyFactory {
    /**
     * DEFAULT, WITH_SUBTITLES and MP4_ONLY are built the same way and differ only in the name a
     * caller uses.
     */
    public static final ExtractorFactories DEFAULT = new ExtractorFactories();

    public static final ExtractorFactories WITH_SUBTITLES = new ExtractorFactories();

    public static final ExtractorFactories MP4_ONLY = new ExtractorFactories();

    @Override // com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
    public String buildCacheKey(DataSpec dataSpec) {
        return CacheKeys.cacheKeyOf(dataSpec);
    }

    /**
     * String concatenation calls the Class's toString, so concat("x", String.class) gives "xclass
     * java.lang.String".
     */
    public static String concat(String prefix, Class type) {
        return prefix + type;
    }

    /**
     * The char is appended as a character because the left side is already a String: concat("a",
     * "b", 'c') gives "abc", not a number.
     */
    public static String concat(String first, String second, char last) {
        return first + second + last;
    }

    @Override
    public com.applovin.impl.p8[] a() {
        return com.applovin.impl.v0.e();
    }

    @Override
    public com.applovin.impl.p8[] a(Uri uri, Map map) {
        return MediaExtractorFactories.createExtractorsFor(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return Mp4Extractor.a();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map<String, List<String>> map) {
        // Passes this instance with the Uri and response headers, and returns the helper's result
        // unchanged.
        return ExtractorFactoryKt.createExtractors(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        // Returns whatever factory the helper gives back for this instance and flag.
        return ExtractorFactoryKt.withTextTrackTranscoding(this, z);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.withSubtitleParserFactory(this, factory);
    }
}
