/*
 * Relays stream completion to a MigrationViewModel, if one was given, and logs any error instead
 * of passing it on.
 */
package unnamed;

public class CompletionObserver extends DisposableCompletionObserver {
    public final MigrationViewModel owner;
    public CompletionObserver(MigrationViewModel owner) {
        this.owner = owner;
    }

    /** Fire-and-forget use: completion does nothing, errors are logged (subclasses override both). */
    public CompletionObserver() {
        this.owner = null;
    }

    @Override
    public void onComplete() {
        // The owner is null only through the no-argument constructor, so completion is then a
        // no-op.
        if (owner != null) {
            owner.onMigrationComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "ignored");
    }
}
