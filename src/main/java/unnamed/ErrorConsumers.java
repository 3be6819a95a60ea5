package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Error callback for subscriptions whose errors nobody handles: the error goes to
 * RxJavaPlugins.onError (the global handler) instead of being lost.
 */
public final class ErrorConsumers implements Consumer<Throwable> {
    public static final ErrorConsumers instance = new ErrorConsumers();
    public static final ErrorConsumers DEFAULT = instance;

    @Override
    public void accept(Throwable error) {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(error));
    }
}
