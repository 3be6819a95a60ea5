package unnamed;

/**
 * Always reports itself as inactive and returns the source it was built with.
 */
public final class InactiveSubscription implements vt2 {
    public final SubscriptionSource source;

    public InactiveSubscription(SubscriptionSource source) {
        this.source = source;
    }

    @Override
    public SubscriptionSource b() {
        return this.source;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
