/*
 * Maps each upstream item to a Publisher and subscribes to these one at a time, forwarding inner
 * values downstream. Upstream items wait in the queue. drain, guarded by wip, takes the next item
 * only while no inner source is active, and requests more from upstream in batches of limit. The
 * object's own counter serialises value delivery against error delivery.
 */
package unnamed;

import org.reactivestreams.Subscriber;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

public final class FlatMapSubscriber<T, R> extends FlatMapSubscriberBase<T, R> {

    public final Subscriber<? super R> downstream;

    /**
     * Counts drain requests. Only the caller that moves it from 0 runs the loop; other callers
     * just raise it so that loop goes round again.
     */
    public final AtomicInteger wip;

    public FlatMapSubscriber(Subscriber<? super R> actual,
                      Function<? super T, ? extends Publisher<? extends R>> mapper, int bufferSize) {
        super(mapper, bufferSize);
        this.downstream = actual;
        this.wip = new AtomicInteger();
    }

    @Override
    public void subscribeActual() {
        downstream.onSubscribe(this);
    }

    /**
     * Errors are gathered in errors. If the collector accepts one, the active inner source is
     * cancelled and the error is sent only when the counter was 0. While a value is being sent,
     * the counter goes from 1 to 2, so innerNext's compareAndSet(1, 0) fails and innerNext sends
     * the error instead. Errors the collector rejects go to UndeliverableErrors.
     */
    @Override
    public void onError(Throwable t) {
        if (ErrorCollector.addThrowable(errors, t)) {
            inner.cancel();

            if (getAndIncrement() == 0) {
                downstream.onError(ErrorCollector.terminate(errors));
            }
        } else {
            UndeliverableErrors.onError(t);
        }
    }

    /**
     * Works like onError, but an inner failure cancels upstream instead of the inner source.
     */
    @Override
    public void innerError(Throwable e) {
        if (ErrorCollector.addThrowable(errors, e)) {
            upstream.cancel();

            if (getAndIncrement() == 0) {
                downstream.onError(ErrorCollector.terminate(errors));
            }
        } else {
            UndeliverableErrors.onError(e);
        }
    }

    /**
     * Drops the value if the counter is not 0 at entry, because an error or another delivery
     * already holds it.
     */
    @Override
    public void innerNext(R value) {
        if (get() == 0 && compareAndSet(0, 1)) {
            downstream.onNext(value);
            if (!compareAndSet(1, 0)) {
                downstream.onError(ErrorCollector.terminate(errors));
            }
        }
    }

    /**
     * Demand is passed straight to the current inner subscriber.
     */
    @Override
    public void request(long n) {
        inner.request(n);
    }

    /**
     * The cancelled flag makes repeat calls do nothing. The first call cancels both the inner and
     * the upstream subscriptions.
     */
    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            inner.cancel();
            upstream.cancel();
        }
    }

    @Override
    public void drain() {
        if (wip.getAndIncrement() != 0) {
            return;
        }
        for (; ; ) {
            if (cancelled) {
                return;
            }

            // A new upstream item is taken only when no inner source is active.
            if (!active) {

                boolean d = done;

                T t;

                try {
                    t = queue.poll();
                } catch (Throwable ex) {
                    ErrorReporter.report(ex);
                    upstream.cancel();
                    ErrorCollector.addThrowable(errors, ex);
                    downstream.onError(ErrorCollector.terminate(errors));
                    return;
                }

                boolean empty = t == null;

                // done is read before polling, so completion is signalled only when upstream had
                // already finished and the queue was still empty.
                if (d && empty) {
                    downstream.onComplete();
                    return;
                }

                if (!empty) {
                    Publisher<? extends R> p;

                    try {
                        p = Objects.requireNonNull(mapper.apply(t), "The mapper returned a null Publisher");
                    } catch (Throwable ex) {
                        ErrorReporter.report(ex);
                        upstream.cancel();
                        ErrorCollector.addThrowable(errors, ex);
                        downstream.onError(ErrorCollector.terminate(errors));
                        return;
                    }

                    // mode 1 is synchronous fusion, which needs no upstream requests
                    if (fusionMode != 1) {
                        // Example: with limit 3, the third consumed item requests 3 more and
                        // resets produced to 0.
                        int c = produced + 1;
                        if (c == limit) {
                            produced = 0;
                            upstream.request(c);
                        } else {
                            produced = c;
                        }
                    }

                    // A Callable publisher is called directly. A null value skips to the next
                    // queued item, and a fused inner gets the value at once without a
                    // subscription.
                    if (p instanceof Callable) {
                        @SuppressWarnings("unchecked")
                        Callable<R> supplier = (Callable<R>) p;

                        R vr;

                        try {
                            vr = supplier.call();
                        } catch (Throwable ex) {
                            ErrorReporter.report(ex);
                            upstream.cancel();
                            ErrorCollector.addThrowable(errors, ex);
                            downstream.onError(ErrorCollector.terminate(errors));
                            return;
                        }

                        if (vr == null) {
                            continue;
                        }

                        if (inner.fused) {
                            if (get() == 0 && compareAndSet(0, 1)) {
                                downstream.onNext(vr);
                                if (!compareAndSet(1, 0)) {
                                    downstream.onError(ErrorCollector.terminate(errors));
                                    return;
                                }
                            }
                            continue;
                        }

                        active = true;
                        inner.setSubscription(new SingleItemSubscription<>(vr, inner));

                    } else {
                        active = true;
                        p.subscribe(inner);
                    }
                }
            }

            // Leaves only when no drain request arrived during the pass; otherwise the loop runs
            // again.
            if (wip.decrementAndGet() == 0) {
                break;
            }
        }
    }
}
