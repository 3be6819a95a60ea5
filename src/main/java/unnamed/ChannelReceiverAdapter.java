/*
 * Adapts a continuation that receives channel results to the ViewHolderBinder interface. Each bind
 * call is forwarded to that continuation unchanged.
 */
package unnamed;

import kotlin.jvm.JvmField;

public final class ChannelReceiverAdapter<E> implements ViewHolderBinder {
    @JvmField
    public final CancellableContinuation2<ChannelResult<? extends E>> channel;

    public ChannelReceiverAdapter(CancellableContinuation2<? super ChannelResult<? extends E>> continuation) {
        super();
        // Unchecked cast that narrows the super-bounded parameter so the field can hold it under
        // an exact type.
        this.channel = (CancellableContinuation2<ChannelResult<? extends E>>) (CancellableContinuation2) continuation;
    }

    @Override
    public void bind(PointerSegment<?> segments, int viewType) {
        this.channel.bind(segments, viewType);
    }
}
