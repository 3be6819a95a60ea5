/*
 * Serves unrelated roles from one stateless class. It is a Predicate that passes a TransferPage
 * only when its items are non-null, and an ExtractorsFactory whose no-argument createExtractors
 * returns only the transport-stream extractors. It also carries two static helpers, one for
 * Compose density and one for a window background. The three static instances hold no state and
 * differ only in identity.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;


import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * One stateless class serving three unrelated interfaces. instance, instance2 and instance3 are
 * separate objects of it. (A Firebase library-version extractor lambda that the shrinker had merged
 * in here stays with its SDK.)
 */
public final class ExtractorsProvider implements ExtractorsFactory, Predicate {
    public static final ExtractorsProvider instance = new ExtractorsProvider();

    public static final ExtractorsProvider instance2 = new ExtractorsProvider();

    @Override
    public boolean test(Object items) {
        // Any other argument type throws ClassCastException; a page with null items is filtered
        // out.
        BossShareFundsViewModel.TransferPage items1 = (BossShareFundsViewModel.TransferPage) items;
        return items1.items != null;
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(subtitleParserFactory);
    }

    @Override
    public Extractor[] createExtractors() {
        // Only TS extractors are offered, so other container formats get no extractor from this
        // path.
        return TsExtractor.FACTORY.createExtractors();
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(textTrackTranscodingEnabled);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }


    public static final ExtractorsProvider instance3 = new ExtractorsProvider();

    public static Object consumeDensity(Composer $composer, int $changed) {
        // Starts a replaceable group keyed by $changed and does not end it; the caller must call
        // endReplaceableGroup.
        $composer.startReplaceableGroup($changed);
        return $composer.consume(CompositionLocalsKt.getLocalDensity());
    }

    public static void setBackgroundColor(int color, Window window) {
        // Each call allocates a new ColorDrawable for the given color.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
