/*
 * Lets concurrent callers of map agree on one value: the first proposal stored by compare-and-set
 * wins, and every caller, including later ones, receives it. Subclasses supply propose, and
 * onDecided runs on every call with the winning value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.Volatile;

public abstract class ConsensusSelect<T> extends ObjectMapper {
    public static final AtomicReferenceFieldUpdater CONSENSUS_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConsensusSelect.class, Object.class, "_consensus");
    @Volatile
    private volatile Object _consensus = be.a;

    @Override // unnamed.ObjectMapper
    public final Object map(Object debug) {
        Object cur = CONSENSUS_UPDATER.get(this);
        if (cur == be.a) {
            // propose may run on several threads at once; only one result is kept and the others
            // are discarded.
            Object proposal = propose((T) debug);
            cur = CONSENSUS_UPDATER.get(this);
            if (cur == be.a) {
                boolean decided;
                // Loops only while the compare-and-set fails and the field still reads be.a; once
                // another value is seen, that winner is read back.
                while (true) {
                    if (CONSENSUS_UPDATER.compareAndSet(this, be.a, proposal)) {
                        decided = true;
                        break;
                    }
                    if (CONSENSUS_UPDATER.get(this) != be.a) {
                        decided = false;
                        break;
                    }
                }
                cur = decided ? proposal : CONSENSUS_UPDATER.get(this);
            }
        }
        onDecided((T) debug, cur);
        return cur;
    }

    public abstract void onDecided(T t, Object decision);

    public abstract Object propose(T affected);
}
