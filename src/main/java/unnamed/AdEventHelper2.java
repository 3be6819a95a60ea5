/*
 * Offers a static ad-event hook whose body is empty, so calling it does nothing.
 */
package unnamed;

public final class AdEventHelper2 {
    public static void handleAdEvent(com.applovin.impl.u1 ad, com.applovin.impl.k9 adEvent) {

    }
}
