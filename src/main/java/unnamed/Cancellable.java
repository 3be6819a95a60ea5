package unnamed;

/**
 * Something that can be cancelled and reports its progress.
 */
public interface Cancellable {
    /**
     * Implementations stop their work on cancel and report how far it got through getProgress.
     */
    void cancel();
    int getProgress();
}
