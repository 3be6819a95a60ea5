/*
 * Applies a mapper function to each value a source flowable emits and passes the result
 * downstream. subscribeActual chooses between two subscribers: a conditional one when the
 * subscriber is a ValuePredicate, whose matches answer on the mapped value is passed back up, and
 * a plain one otherwise. Both reject null mapper results and end the stream with an error when the
 * mapper throws. In fused mode both apply the mapper inside poll instead of onNext.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;

import org.reactivestreams.Subscriber;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * Maps each upstream value into another value.
 *
 * @param <T> the input value type
 * @param <U> the output value type
 */
public final class FlowableMap<T, U> extends UpstreamFlowable<T, U> {
    public final Function<? super T, ? extends U> mapper;

    public FlowableMap(Flowable<T> source, Function<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Subscriber<? super U> s) {
        if (s instanceof ValuePredicate) {
            source.subscribe(new ConditionalMapSubscriber<T, U>((ValuePredicate<? super U>)s, mapper));
        } else {
            source.subscribe(new MapSubscriber<T, U>(s, mapper));
        }
    }

    public static final class MapSubscriber<T, U> extends FuseableSubscriber2<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public MapSubscriber(Subscriber<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {

            if (done) {
                return;
            }

            // When fused, onNext carries no real value. The null only tells downstream to drain
            // through poll, where the mapping happens.
            if (fusionMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Other errors cancel the upstream before onError, so
                // no further values arrive after the error.
                Exceptions.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public int mapIndex(int mode) {
            // Fusion negotiation is left to the base class's requestFusion.
            return requestFusion(mode);
        }

        @Override
        public U poll() throws Exception {
            T t = queue.poll();
            // A null from the queue means no value is ready and passes through unmapped. A null
            // from the mapper throws instead.
            return t != null ? Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }
    }

    public static final class ConditionalMapSubscriber<T, U> extends FuseableSubscriber<T, U> {
        public final Function<? super T, ? extends U> mapper;

        public ConditionalMapSubscriber(ValuePredicate<? super U> actual, Function<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }

            U v;

            try {
                v = Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                // Mapper failures go through the base class's fail helper.
                fail(ex);
                return;
            }

            downstream.onNext(v);
        }

        @Override
        public int mapIndex(int mode) {
            return requestFusion(mode);
        }

        @Override
        public U poll() throws Exception {
            T t = queue.poll();
            return t != null ? Objects.requireNonNull(mapper.apply(t), "The mapper function returned a null value.") : null;
        }

        @Override
        public boolean matches(T elem) {
            if (done) {
                return false;
            }
            U v;

            try {
                v = Objects.requireNonNull(mapper.apply(elem), "The mapper function returned a null value.");
            } catch (Throwable ex) {
                fail(ex);
                // Returning true after a failure makes the value count as consumed rather than
                // filtered out.
                return true;
            }

            // The downstream predicate's answer on the mapped value becomes this subscriber's
            // answer.
            return downstream.matches(v);
        }
    }
}
