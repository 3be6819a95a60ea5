/*
 * Adapts a Kotlin error callback to SafeObserver. Both handleError and invoke pass the throwable
 * to the same action, and invoke returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorConsumer3 extends SafeObserver {
    public final Function1<Throwable, Unit> onErrorAction;

    public ErrorConsumer3(Function1<? super Throwable, Unit> onErrorAction) {
        this.onErrorAction = (Function1<Throwable, Unit>) onErrorAction;
    }

    @Override
    public void handleError(Throwable error) {
        this.onErrorAction.invoke(error);
    }

    @Override
    public Object invoke(Object value) {
        // A value that is not a Throwable fails here with a ClassCastException before the action
        // runs.
        Throwable error = (Throwable) value;
        this.onErrorAction.invoke(error);
        return Unit.INSTANCE;
    }
}
