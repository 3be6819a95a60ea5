package unnamed;

import androidx.work.ListenableWorker;

import io.reactivex.functions.Function;

/**
 * The workers' result step. Kind 0 (TWorker's SSO login) and kind 1 (RWorker's SSO answer): the
 * step's result is the work's result.
 */
public final class MultiCallbackAdapter2 implements Function<Object, Object> {
    public final Object target;
    public final int kind;

    public MultiCallbackAdapter2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        return (ListenableWorker.Result) value;
    }
}
