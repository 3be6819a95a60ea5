package unnamed;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * A flatMap step that drops its input and goes on with the single it was given (kind 0); the profile
 * save goes from the saved profile on to the chat-colour update this way.
 */
public final class SwitchToSingleFunction implements Function<Object, SingleSource<?>> {
    public final Object target;
    public final int kind;

    public SwitchToSingleFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public SingleSource<?> apply(Object ignored) {
        return (SingleSource<?>) target;
    }
}
