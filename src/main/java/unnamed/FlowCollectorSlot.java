/*
 * A collector's place in a replaying flow: allocate claims it at the flow's replay index, lowering
 * the flow's minimum collector index if needed. free resets it and lets the flow recompute from
 * the old index, returning continuations to resume.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

public final class FlowCollectorSlot extends FlowSlotBase {
    @JvmField
    public Continuation<? super Unit> continuation;
    @JvmField
    public long slot = -1;

    @Override
    public boolean allocate(Object obj) {
        ReplayFlow flow = (ReplayFlow) obj;
        boolean updateMin = true;
        if (this.slot >= 0) {
            return false;
        }
        long index = flow.replayIndex;
        if (index >= flow.minCollectorIndex) {
            updateMin = false;
        }
        if (updateMin) {
            flow.minCollectorIndex = index;
        }
        this.slot = index;
        return true;
    }

    @Override
    public Continuation[] free(Object obj) {
        ReplayFlow flow = (ReplayFlow) obj;
        long oldIndex = this.slot;
        this.slot = -1;
        this.continuation = null;
        return flow.updateCollectorIndex(oldIndex);
    }
}
