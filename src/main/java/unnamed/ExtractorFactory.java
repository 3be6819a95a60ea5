/*
 * One class that fills three unrelated callback roles, with five shared instances that differ only
 * in kind. As an extractors factory, it delegates to Ac4Extractor.FACTORY and ignores the URI, the
 * header map, the subtitle settings and the transcoding settings. As a bundle creator, it restores
 * AudioAttributes for kind 2 and TrackGroupArray for any other kind. As a predicate, it lets
 * through deep-link results whose link is not "none".
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac4Extractor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.TrackGroupArray;

import io.reactivex.functions.Predicate;

import java.util.Map;

public final class ExtractorFactory implements ExtractorsFactory, Bundleable.Creator, Predicate {
    public static final ExtractorFactory TYPE_ZERO = new ExtractorFactory(0);
    public static final ExtractorFactory TYPE_ONE = new ExtractorFactory(1);
    public static final ExtractorFactory TYPE_TWO = new ExtractorFactory(2);
    public static final ExtractorFactory TYPE_THREE = new ExtractorFactory(3);
    public static final ExtractorFactory TYPE_FOUR = new ExtractorFactory(4);
    /**
     * Only fromBundle reads kind; the extractor and predicate methods behave the same on every
     * instance.
     */
    public final int kind;

    public ExtractorFactory(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        // Calls equals on deepLink, so a null deepLink throws a NullPointerException; a result
        // equal to "none" is filtered out.
        return !((DeepLinkResult) obj).deepLink.equals("none");
    }


    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        return Ac4Extractor.FACTORY.createExtractors();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and response headers are dropped, so every source gets the same extractors.
        return createExtractors();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        // Returns this unchanged, so the flag has no effect.
        return this;
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        switch (this.kind) {
            case 2:
                return AudioAttributes.CREATOR.fromBundle(bundle);
            default:
                // Any kind other than 2, including 0, 1, 3 and 4, restores a TrackGroupArray.
                return TrackGroupArray.CREATOR.fromBundle(bundle);
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return this;
    }
}
