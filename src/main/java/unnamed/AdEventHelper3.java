/*
 * Accepts an ad event and a flag and ignores both, since handleEvent is empty.
 */
package unnamed;

public final class AdEventHelper3 {
    public static void handleEvent(com.applovin.impl.e8 event, boolean flag) {
    }
}
