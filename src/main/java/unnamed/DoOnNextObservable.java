/*
 * Runs a side-effect Consumer for each item an ObservableSource emits, by wrapping every
 * subscriber in a DoOnNextObserver. Without fusion, each item is forwarded downstream first and
 * the action runs afterwards. When fusion is granted, the action runs instead as each item is
 * pulled through poll().
 */
package unnamed;

import io.reactivex.internal.observers.BasicFuseableObserver;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

public final class DoOnNextObservable<T> extends UpstreamObservable<T, T> {
    public final Consumer<? super T> onNextAction;

    public DoOnNextObservable(ObservableSource<T> observableSource, Consumer<? super T> onNextAction) {
        super(observableSource);
        this.onNextAction = onNextAction;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new DoOnNextObserver<>(observer, this.onNextAction));
    }

    public static final class DoOnNextObserver<T> extends BasicFuseableObserver<T, T> {
        public final Consumer<? super T> onNextAction;

        public DoOnNextObserver(Observer<? super T> downstream, Consumer<? super T> onNextAction) {
            super(downstream);
            this.onNextAction = onNextAction;
        }

        @Override
        public int requestFusion(int mode) {
            // Fusion across a thread boundary is refused, so the action never moves onto the
            // consumer's thread.
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public void onNext(T t) {
            // The item reaches downstream before the action runs. A failing action therefore
            // cannot stop the item from being delivered.
            this.downstream.onNext(t);
            // In fused mode the action runs in poll() instead
            if (this.sourceMode == 0) {
                try {
                    this.onNextAction.accept(t);
                } catch (Throwable e) {
                    // fail disposes the upstream and signals the error downstream, so no later
                    // items arrive.
                    fail(e);
                }
            }
        }

        @Override
        public T poll() throws Exception {
            // qd is the fused upstream queue. Null means it is empty right now, so the action is
            // skipped for that poll.
            T v = this.qd.poll();
            if (v != null) {
                this.onNextAction.accept(v);
            }
            return v;
        }
    }
}
