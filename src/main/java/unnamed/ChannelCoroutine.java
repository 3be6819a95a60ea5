/*
 * Coroutine backed by a MessageChannel that also serves as its own output channel, closing that
 * channel when the coroutine finishes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ChannelCoroutine<E> extends ChannelBackedCoroutine implements RemoteConfigListener<E>{

    public ChannelCoroutine(CoroutineContext parentContext, MessageChannel<E> _channel) {
        super(parentContext, _channel, true, true);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        // Cancellation closes the channel with the cause; the cause goes to the context's
        // exception handler only when close returns false and the cause was not already handled.
        if (!channel.close(cause) && !handled) {
            CoroutineExceptions.handleCoroutineException(this.context, cause);
        }
    }

    @Override
    public void onComplete(Object value) {
        Unit unit = (Unit) value;
        // Normal completion closes the channel with the default cause.
        OutputChannel.DefaultImpls.close$default(this.channel, null, 1, null);
    }

    @Override
    public OutputChannel getChannel() {
        return this;
    }
}
