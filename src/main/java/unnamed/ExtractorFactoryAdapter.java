/*
 * Stateless adapter that acts both as a media3 ExtractorsFactory and as an arch Function; INSTANCE
 * and ALTERNATE_INSTANCE are separate objects that behave the same. The configuration methods and
 * createExtractors_3 hand this object to ExtractorFactoryKt helpers, and createExtractors goes
 * through createExtractors_2 to FlacExtractor.a(). apply casts its input to com.applovin.impl.wl
 * before passing it on, so input of any other type throws ClassCastException.
 */
package unnamed;

import android.net.Uri;

import androidx.arch.core.util.Function;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class ExtractorFactoryAdapter implements ExtractorsFactory, Function {
    public static final ExtractorFactoryAdapter INSTANCE = new ExtractorFactoryAdapter();
    public static final ExtractorFactoryAdapter ALTERNATE_INSTANCE = new ExtractorFactoryAdapter();

    @Override
    public final Object apply(Object input) {
        return com.applovin.impl.sdk.ad.b.S((com.applovin.impl.wl) input);
    }
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return ExtractorFactoryKt.b(this, enabled);
    }

    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.c(this, factory);
    }

    public Extractor[] createExtractors_3(Uri uri, Map map) {
        return ExtractorFactoryKt.a(this, uri, map);
    }

    @Override
    public Extractor[] createExtractors() {
        return createExtractors_2();
    }

    public Extractor[] createExtractors_2() {
        return FlacExtractor.a();
    }
}
