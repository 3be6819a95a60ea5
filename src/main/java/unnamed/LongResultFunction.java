/*
 * Stores each Long it receives into the shared LongHolder and returns that same holder, so every
 * emission yields one mutable object.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class LongResultFunction implements Function {

    public final LongHolder holder;

    public LongResultFunction(LongHolder longHolder) {
        this.holder = longHolder;
    }

    @Override
    public final Object apply(Object obj) {
        holder.value = (Long) obj;
        return holder;
    }
}
