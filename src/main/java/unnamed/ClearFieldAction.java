/*
 * When run, this Rx action clears the owner repository's pending request by setting the field to
 * null.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class ClearFieldAction implements Action {
    public final PackageRepository owner;

    public ClearFieldAction(PackageRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PackageRepository owner = this.owner;
        owner.pendingRequest = null;
    }
}
