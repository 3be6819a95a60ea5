/*
 * Exposes one shared instance of this Singleton subclass through INSTANCE.
 */
package unnamed;

public final class DefaultSingleton extends Singleton {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
