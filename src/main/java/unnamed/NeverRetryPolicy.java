/*
 * Subclass whose L override returns false for every throwable.
 */
package unnamed;

public final class NeverRetryPolicy extends h43 {
    public NeverRetryPolicy(i33 newWrapper) {
        super(newWrapper);
    }

    @Override
    public boolean L(Throwable throwable) {
        return false;
    }
}
