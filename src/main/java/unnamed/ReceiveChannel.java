/*
 * Interface for receiving elements of type E through Kotlin coroutine continuations. It offers a
 * suspending receive and a result-wrapped receive, iteration, an emptiness check and cancellation
 * with a cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.channels.ChannelIterator;

import kotlin.coroutines.Continuation;

public interface ReceiveChannel<E> {
    boolean isEmpty();

    ChannelIterator<E> iterator();

    Object k();

    Object receive(Continuation<? super E> cont);

    Object receiveCatching(Continuation<? super ChannelResult<? extends E>> cont);

    void cancel(CancellationException cause);
}
