/*
 * Static helpers for AppLovin's media extractor factories. One asks a given factory for its
 * extractors and does not pass on the URI or headers; the other returns an empty array.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class MediaExtractorFactories {

    static {
        com.applovin.impl.t8 defaultFactory = com.applovin.impl.t8.a;
    }

    public static com.applovin.impl.p8[] createExtractorsFor(
            com.applovin.impl.t8 extractorsFactory,
            Uri ignoredUri,
            Map additionalHttpHeaders) {
        return extractorsFactory.a();
    }

    public static com.applovin.impl.p8[] emptyExtractors() {
        return new com.applovin.impl.p8[0];
    }
}
