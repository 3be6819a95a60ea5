/*
 * Wraps a Kotlin one-argument function so it runs as a cancellation handler. It is reached either
 * through onCancel or by calling it as a function through invoke.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes the cancellation cause on to the given handler.
 */
public final class InvokeOnCancel extends AbstractBaseComponent {
    public final Function1<Throwable, Unit> handler;

    @SuppressWarnings("unchecked")
    public InvokeOnCancel(Function1<? super Throwable, Unit> handler) {
        // The unchecked cast only narrows the parameter type: a handler that takes any supertype
        // of Throwable also accepts a Throwable.
        this.handler = (Function1<Throwable, Unit>) handler;
    }

    @Override
    public void onCancel(Throwable throwable) {
        this.handler.invoke(throwable);
    }

    @Override
    public Object invoke(Object cause) {
        // cause must be a Throwable or null, or the cast throws ClassCastException; Unit is
        // returned to satisfy the function contract.
        this.handler.invoke((Throwable) cause);
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "InvokeOnCancel[" + DebugText.simpleClassName(this.handler) + '@' + DebugText.hexIdentity(this) + ']';
    }
}
