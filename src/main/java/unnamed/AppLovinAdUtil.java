/*
 * Static helpers over AppLovin ad data: both getters return null, and configureAd leaves its
 * arguments untouched.
 */
package unnamed;

import com.applovin.impl.xd;

public final class AppLovinAdUtil {

    public static byte[] getAdData(com.applovin.impl.df.b adData) {
        return null;
    }

    public static void configureAd(com.applovin.impl.df.b adData, xd.b config) {
    }

    public static com.applovin.impl.k9 getAdResult(com.applovin.impl.df.b adData) {
        return null;
    }

}
