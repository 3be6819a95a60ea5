/*
 * Receives an ad event and ignores it, because onEvent does nothing.
 */
package unnamed;

public final class AdEventNoOp {
    public static void onEvent(com.applovin.impl.d7 target, int value, com.applovin.impl.de_2.a listener) {
    }
}
