/*
 * Implements a filtering Flowable operator. subscribeActual wraps the downstream in one of two
 * subscribers that test each upstream item with the predicate and forward only those that pass.
 * Each rejected item is replaced by a request(1) upstream, so dropped items do not use up the
 * downstream's demand. When queue fusion is active, onNext only signals the downstream and
 * filtering moves into poll, which loops over the fused queue until an item passes or the queue is
 * empty.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

/**
 * Filters the items emitted by a Publisher.
 *
 * @param <T> the value type
 */
public final class FlowableFilter<T> extends UpstreamFlowable<T, T> {

    public final Predicate<? super T> predicate;

    public FlowableFilter(Flowable<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(ItemSubscriber<? super T> s) {
        // A downstream that reports acceptance gets the conditional variant, so items it rejects
        // also trigger a replacement request.
        if (s instanceof ValuePredicate) {
            ValuePredicate<? super T> cs = (ValuePredicate<? super T>) s;
            source.subscribe(new ConditionalFilterSubscriber<T>(cs, predicate));
        } else {
            source.subscribe(new FilterSubscriber<T>(s, predicate));
        }
    }

    public static final class FilterSubscriber<T> extends FuseableSubscriber2<T, T> implements ValuePredicate<T> {

        public final Predicate<? super T> predicate;

        public FilterSubscriber(ItemSubscriber<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // A false result (rejected item or finished stream) asks upstream for one more item to
            // keep the downstream's requested count.
            if (!matches(t)) {
                upstream.request(1L);
            }
        }

        @Override
        public boolean matches(T t) {
            if (done) {
                return false;
            }

            // When fused, onNext carries no item: the null tells the downstream to drain, and the
            // predicate runs later in poll.
            if (fusionMode != 0) {
                downstream.onNext(null);
                return true;
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                upstream.cancel();
                onError(e);
                return true;
            }
            if (b) {
                downstream.onNext(t);
            }
            return b;
        }

        @Override
        public int mapIndex(int mode) {
            return requestFusion(mode);
        }

        @Override
        public T poll() throws Exception {
            FusedQueue<T> qs = queue;
            Predicate<? super T> predicate = this.predicate;

            // Loops past rejected items so one poll call returns the next passing item, or null
            // when the queue is currently empty.
            for (;;) {
                T v = qs.poll();
                if (v == null) {
                    return null;
                }

                if (predicate.test(v)) {
                    return v;
                }

                // Only in fusion mode 2 does each rejected item request one more from the fused
                // queue.
                if (fusionMode == 2) {
                    qs.request(1L);
                }
            }
        }
    }

    public static final class ConditionalFilterSubscriber<T> extends FuseableSubscriber<T, T> {

        public final Predicate<? super T> predicate;

        public ConditionalFilterSubscriber(ValuePredicate<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            if (!matches(t)) {
                upstream.request(1L);
            }
        }

        @Override
        public boolean matches(T t) {
            if (done) {
                return false;
            }

            if (sourceMode != 0) {
                // When fused, the downstream gets a null signal and its own answer is returned.
                return downstream.matches(null);
            }

            boolean b;

            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                fail(e);
                return true;
            }
            if (b) {
                // A passing item still counts as rejected if the downstream rejects it, which
                // makes onNext request a replacement.
                return downstream.matches(t);
            }
            return b;
        }

        @Override
        public int mapIndex(int mode) {
            return requestFusion(mode);
        }

        @Override
        public T poll() throws Exception {
            FusedQueue<T> qs = queue;
            Predicate<? super T> predicate = this.predicate;

            for (;;) {
                T v = qs.poll();
                if (v == null) {
                    return null;
                }

                if (predicate.test(v)) {
                    return v;
                }

                // As in FilterSubscriber, a replacement is requested per rejected item only in
                // fusion mode 2.
                if (sourceMode == 2) {
                    qs.request(1L);
                }
            }
        }
    }
}
