package unnamed;

public class CompletionObserver extends BaseCompletableObserver {
    public final MigrationViewModel owner;
    public CompletionObserver(MigrationViewModel owner) {
        this.owner = owner;
    }
    @Override
    public void onComplete() {
        owner.onMigrationComplete();
    }

    /**
     * Errors are only logged, so onMigrationComplete runs solely on successful completion.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error(e, "ignored");
    }
}
