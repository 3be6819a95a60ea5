/*
 * Supplies an Observable of T to callers through observe.
 */
package unnamed;

import io.reactivex.Observable;

public interface ObservableProvider<T> {

    Observable<T> observe();

}
