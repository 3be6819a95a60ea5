/*
 * Adapts an Observer into an Action whose run only signals onComplete to that observer.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.functions.Action;

public final class OnCompleteAction<T> implements Action {

    public final Observer<T> observer;

    public OnCompleteAction(Observer<T> observer) {
        this.observer = observer;
    }

    @Override
    public void run() throws Exception {
        observer.onComplete();
    }
}
