/*
 * Inner observer for one source of the eager concat-map parent: it queues that source's items,
 * either in a queue fused from the upstream or in one it creates, and after every signal calls the
 * parent's drain so the parent pulls from it. The upstream Disposable is this object's own
 * AtomicReference value and can be set only once. done is set on completion, on accepted errors or
 * at once for sync fusion, and tells the parent no more items will come. parent must be a
 * ConcatMapEagerObservable.MainObserver, since each signal casts it.
 */
package unnamed;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.fuseable.SimpleQueue;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Inner observer that queues the items of one source and lets its parent drain them.
 */
public final class ObservableQueueObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    public final InnerObserverParent<T> parent;
    public final int prefetch;
    public SimpleQueue<T> queue;
    /**
     * Volatile because it is written on the source's thread and read by the parent's drain.
     */
    public volatile boolean done;

    /**
     * 0 means no fusion and items go through offer; 1 and 2 are the sync and async modes set in
     * onSubscribe.
     */
    public int fusionMode;


    public ObservableQueueObserver(InnerObserverParent<T> functionalAdapter, int pilAdapter) {
        this.parent = functionalAdapter;
        this.prefetch = pilAdapter;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onComplete() {
        done = true;
        ((ConcatMapEagerObservable.MainObserver) parent).drain();
    }

    @Override
    public void onError(Throwable adMediationRepository) {
        ConcatMapEagerObservable.MainObserver main = (ConcatMapEagerObservable.MainObserver) parent;
        // Errors are gathered in the parent's shared errors; when add refuses one, it goes to the
        // global RxJava handler instead of ending this source.
        if (ErrorCollector.add(main.errors, adMediationRepository)) {
            // In errorMode 1 the parent's upstream is disposed as well.
            if (main.errorMode == 1) {
                main.upstream.dispose();
            }
            done = true;
            main.drain();
        } else {
            RxJavaPlugins.onError(adMediationRepository);
        }
    }

    @Override
    public void onNext(T mediationUtils) {
        // In fused modes the item already sits in the upstream's queue, so only drain is needed.
        if (fusionMode == 0) {
            queue.offer(mediationUtils);
        }
        ((ConcatMapEagerObservable.MainObserver) parent).drain();
    }

    @Override
    public void onSubscribe(Disposable adSubscriptionManager) {
        if (DisposableHelper.setOnce(this, adSubscriptionManager)) {
            if (adSubscriptionManager instanceof FusedQueueDisposable) {
                FusedQueue<T> consumerDisposable = (FusedQueueDisposable<T>) adSubscriptionManager;

                // Asks for mode 3; a reply of 1 means every item is already available, so done is
                // set at once, while 2 means items arrive later through the fused queue.
                int consumerFusionMode = consumerDisposable.requestFusion(3);
                if (consumerFusionMode == 1) {
                    fusionMode = consumerFusionMode;
                    queue = consumerDisposable;
                    done = true;
                    ((ConcatMapEagerObservable.MainObserver) parent).drain();
                    return;
                }
                if (consumerFusionMode == 2) {
                    fusionMode = consumerFusionMode;
                    queue = consumerDisposable;
                    return;
                }
            }

            // no fusion: use an own queue sized from the prefetch
            int actualPrefetch = -prefetch;
            // With prefetch 16, actualPrefetch is -16 and gives SpscLinkedArrayQueue(16). With prefetch -8 it
            // gives BoundedQueue(8), and with prefetch 0 it gives BoundedQueue(0).
            queue = actualPrefetch < 0 ? new SpscLinkedArrayQueue<>(-actualPrefetch) : new BoundedQueue<>(actualPrefetch);
        }
    }
}
