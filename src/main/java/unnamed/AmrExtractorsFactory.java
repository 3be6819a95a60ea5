/*
 * Supplies a media extractors factory whose createExtractors returns the AMR extractor array, with
 * a shared INSTANCE to reuse instead of constructing new ones.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;

public final class AmrExtractorsFactory implements ExtractorsFactory {
    public static final AmrExtractorsFactory INSTANCE = new AmrExtractorsFactory();

    public AmrExtractorsFactory() {
    }

    @Override
    public final Extractor[] createExtractors() {
        return AmrExtractor.a();
    }
}
