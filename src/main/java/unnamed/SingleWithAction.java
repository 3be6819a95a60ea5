package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.single.SingleDoFinally;

/**
 * Mirrors the source and runs the action once, after the source succeeds or fails or the
 * downstream disposes.
 */
public final class SingleWithAction<T> extends Single<T> {
    public final SingleSource<T> source;
    public final Action action;

    public SingleWithAction(SingleSource<T> source, Action action) {
        this.source = source;
        this.action = action;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        new SingleDoFinally<>(source, action).subscribe(observer);
    }
}
