/*
 * Ignores the subscriber count and always supplies a ValueFlow of SharingCommand.START; toString
 * reports SharingStarted.Eagerly.
 */
package unnamed;

public final class EagerSharingStarted implements ProgressSource {
    @Override
    public Flow<SharingCommand> createSource(SyncedMessageFlow<Integer> subscriptionCount) {
        return new ValueFlow(SharingCommand.START);
    }

    @Override
    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
