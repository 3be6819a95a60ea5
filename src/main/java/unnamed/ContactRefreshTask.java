package unnamed;

/**
 * Redraws a reader row after its contact was replaced; posted to the UI thread, as the bound
 * views may only be touched there.
 */
public final class ContactRefreshTask implements Runnable {
    public final MessageReaderViewModel item;

    public ContactRefreshTask(MessageReaderViewModel item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.notifyChange();
    }
}
