/*
 * Function that runs a selector over an upstream Observable and moves the selected stream's events
 * onto the given scheduler.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;

import java.util.Objects;

public final class SelectorObserveOn<T, R> implements Function {

    public final Function<? super Observable<T>, ? extends ObservableSource<R>> selector;

    public final Scheduler scheduler;

    public SelectorObserveOn(Function<? super Observable<T>, ? extends ObservableSource<R>> selector, Scheduler scheduler) {
        this.selector = selector;
        this.scheduler = scheduler;
    }

    @Override
    public Object apply(Object upstream) throws Exception {
        final Observable<T> ot = (Observable<T>) upstream;
        // A selector that returns null makes apply throw a NullPointerException carrying this
        // message.
        @SuppressWarnings("unchecked")
        final ObservableSource<R> apply = Objects.requireNonNull(
                ((Function<Observable<T>, ObservableSource<R>>) selector).apply(ot), "The selector returned a null ObservableSource"
        );
        // wrap turns the ObservableSource into an Observable so that observeOn can be applied;
        // subscribers then receive its events on the scheduler.
        return Observable.wrap(apply).observeOn(scheduler);
    }

}
