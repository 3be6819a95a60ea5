/*
 * ImageLoadListener subclass whose single shared INSTANCE passes null to the superclass
 * constructor.
 */
package unnamed;

public final class NullSentinel extends ImageLoadListener{
    public NullSentinel() {
        super(null);
    }

    public static final NullSentinel INSTANCE = new NullSentinel();
}
