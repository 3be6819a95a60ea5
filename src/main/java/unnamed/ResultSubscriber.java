/*
 * Delivers one result to its fragment. On success it opens the result only when animateTransitions
 * is false, then disposes upstream; errors only dispose.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class ResultSubscriber extends DisposableObserverBase2 {
    public final HomeLandingFragment owner;

    public ResultSubscriber(HomeLandingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        if (!owner.animateTransitions) {
            owner.openVista((PoppersInstanceParcel) t);
        }
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
    }
}
