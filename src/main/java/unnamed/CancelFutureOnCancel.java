/*
 * Cancels a wrapped Future once it receives a non-null Throwable, through either onError or
 * invoke; a null cause leaves it running. cancel(false) does not interrupt a task that is already
 * running.
 */
package unnamed;

import java.util.concurrent.Future;

import kotlin.Unit;

public final class CancelFutureOnCancel extends AbstractBaseComponent {
    public final Future<?> future;

    public CancelFutureOnCancel(Future<?> future) {
        this.future = future;
    }

    @Override
    public void onError(Throwable cause) {
        if (cause != null) {
            this.future.cancel(false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        if ((Throwable) obj != null) {
            this.future.cancel(false);
        }
        // Returning Unit lets this act as a one-argument Kotlin function.
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return CompositeFactory.startBuilder("CancelFutureOnCancel[").append(this.future).append(']').toString();
    }
}
