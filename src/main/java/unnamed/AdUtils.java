/*
 * Gives fixed answers: any ad counts as ready, and no ad is returned.
 */
package unnamed;

public final class AdUtils {
    public static boolean isAdReady(com.applovin.impl.de_2 ad) {
        return true;
    }

    public static com.applovin.impl.no getAd(com.applovin.impl.de_2 de) {
        return null;
    }
}
