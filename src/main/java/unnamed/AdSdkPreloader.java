/*
 * Calling ensureLoaded forces this class to initialize, which runs its static block once.
 */
package unnamed;

public final class AdSdkPreloader {
    static {
        com.applovin.impl.e7.b preloaded = ((com.applovin.impl.e7.b) null).a;
    }

    public static void ensureLoaded() {
    }
}
