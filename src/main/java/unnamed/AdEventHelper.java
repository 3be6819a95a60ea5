/*
 * Static hook taking a tracking object and an ad, returning nothing.
 */
package unnamed;

public final class AdEventHelper {

    public static void onAdEvent(final com.applovin.impl.gr trackings, final com.applovin.impl.k9 ad) {

    }
}
