/*
 * Holds one static method with an empty body, so calling it does nothing.
 */
package unnamed;

public final class AdEventUtils {

    public static void recordAdEvent(com.applovin.impl.oc target, long timeNs) {
    }

}
