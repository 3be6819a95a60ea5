package unnamed;

/**
 * Called when a permission rationale or a dialog step is finished with, so that the waiting flow
 * goes on (for example, the next permission request is shown).
 */
public interface DismissCallback {

    void dismiss();

    /** The same call, under the name the dialog button listeners use. */
    default void onDismiss() {
        dismiss();
    }
}
