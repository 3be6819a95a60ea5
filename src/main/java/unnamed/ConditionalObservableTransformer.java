/*
 * Gates a stream by a boolean stream: items from the source pass through only while the latest
 * enabled value is true.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class ConditionalObservableTransformer<T> implements ObservableTransformer<T, T> {

    public final Observable<Boolean> enabled;

    public ConditionalObservableTransformer(Observable<Boolean> enabled) {
        this.enabled = enabled;
    }

    @Override
    public ObservableSource<T> apply(final Observable<T> source) {
        final Function<Boolean, Observable<T>> observableFunction = enable -> {
            if (enable) {
                return source;
            } else {
                return Observable.never();
            }
        };

        // switchOnNext drops the previous inner stream on each new flag, so every true subscribes
        // to the source again and every false silences it.
        return Observable.switchOnNext( enabled.map(observableFunction) );
    }
}
