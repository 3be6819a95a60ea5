/*
 * Wraps one coroutine resume in a Runnable: run() hands the owner dispatcher and Unit to the
 * continuation's y method.
 */
package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

public final class ResumeRunnable implements Runnable {
    public final HandlerDispatcher owner;
    public final CancellableContinuation<Unit> continuation;

    public ResumeRunnable( final HandlerDispatcher owner, final CancellableContinuation<? super Unit> continuation )
       {
       this.owner = owner;

       //noinspection unchecked
       this.continuation = (CancellableContinuation<Unit>) continuation;
       }

    @Override
    public void run()
       {
       continuation.y( owner, Unit.INSTANCE );
       }
    }
