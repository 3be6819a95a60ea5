package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Shared callbacks for subscribers: a consumer that ignores its value, a default error consumer
 * that hands an unhandled error to RxJavaPlugins, and holders that always give the same value
 * (used as error suppliers of failing sources).
 */
public final class RxFunctions {

    /** Ignores whatever it gets. */
    public static final Consumer<Object> EMPTY_CONSUMER = new Consumer<Object>() {
        @Override
        public void accept(Object o) {
        }

        @Override
        public String toString() {
            return "EmptyConsumer";
        }
    };

    /** Reports an error nobody handled to RxJavaPlugins.onError. */
    public static final Consumer<Throwable> DEFAULT = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable error) {
            RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
        }
    };

    private RxFunctions() {
    }

    /** Gives the same value on every call, whatever the input. */
    public static class ConstantValue<T> implements Callable<T>, Function<Object, T> {
        public final T value;

        public ConstantValue(T value) {
            this.value = value;
        }

        @Override
        public T call() {
            return value;
        }

        @Override
        public T apply(Object ignored) {
            return value;
        }
    }

    /** Holds an error and gives it on every call, as error sources take their error supplier. */
    public static final class ErrorHolder<T> implements Callable<Throwable>, Function<Object, Throwable> {
        public final Throwable error;

        public ErrorHolder(Throwable error) {
            this.error = error;
        }

        @Override
        public Throwable call() {
            return error;
        }

        @Override
        public Throwable apply(Object ignored) {
            return error;
        }
    }
}
